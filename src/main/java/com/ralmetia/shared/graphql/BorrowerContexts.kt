package com.ralmetia.shared.graphql

import com.apollographql.apollo.api.Response
import com.ralmetia.mapping.toAccount
import com.ralmetia.proto.header.PageHeader
import unnamed.BorrowerContextCheckQuery

/**
 * The loan (or loan application) the server's context check names for the user, or null when it
 * names none (no context at all, or only the user), so the start flow knows the loan context is
 * absent.
 */
fun borrowerContextFrom(response: Response<BorrowerContextCheckQuery.Data>): PageHeader? =
    response.toAccount()?.takeIf { it.contextType != PageHeader.ContextType.USER }
