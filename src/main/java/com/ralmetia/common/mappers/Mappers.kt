package com.ralmetia.common.mappers

import com.apollographql.apollo.api.Response
import com.ralmetia.mapping.toAccount
import com.ralmetia.proto.header.PageHeader
import unnamed.BorrowerContextCheckQuery

/** The borrower context (loan or loan app) that the check found, or null (see com.ralmetia.mapping). */
fun toAccount(response: Response<BorrowerContextCheckQuery.Data>): PageHeader? = response.toAccount()
