package com.ralmetia.mapping

import com.apollographql.apollo.api.Response
import com.ralmetia.auth.models.CardItem
import com.ralmetia.proto.header.PageHeader
import unnamed.BorrowerContextCheckQuery
import unnamed.BorrowerContextPickerQuery

/** The item mappers of ItemMappers.kt, as the view models call them. */
object ItemMappers {
    fun toItems(response: Response<BorrowerContextPickerQuery.Data>): List<CardItem?> = response.toItems()

    fun toAccount(response: Response<BorrowerContextCheckQuery.Data>): PageHeader? = response.toAccount()
}
