/*
 * Maps the servicer loan's doc definition nodes to name and slug pairs; a null at any level gives
 * an empty list, and a null node gives empty strings.
 */
package com.ralmetia.mapping

import unnamed.ServicerLoanDocDefinitionsQuery
import com.apollographql.apollo.api.Response
import com.ralmetia.docs.DocDefinition

/*
 * Adapter for mapping GraphQL types to app models
 */
fun Response<ServicerLoanDocDefinitionsQuery.Data>.toKeyValues(): List<DocDefinition> {
    return data?.getServicerLoan()?.getDocDefinitions()?.getNodes()?.mapNotNull {
        DocDefinition(name = it?.getFragments()?.getDocDefinition()?.getName().orEmpty(), slug = it?.getFragments()?.getDocDefinition()?.getSlug() ?: "")
    }.orEmpty()
}
