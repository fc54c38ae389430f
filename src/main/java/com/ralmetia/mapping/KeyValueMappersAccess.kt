package com.ralmetia.mapping

import com.apollographql.apollo.api.Response
import com.ralmetia.docs.DocDefinition
import unnamed.ServicerLoanDocDefinitionsQuery

/** The key-value mappers of KeyValueMappers.kt, as the document request view model calls them. */
object KeyValueMappers {
    fun toKeyValues(response: Response<ServicerLoanDocDefinitionsQuery.Data>): List<DocDefinition> =
        response.toKeyValues()
}
