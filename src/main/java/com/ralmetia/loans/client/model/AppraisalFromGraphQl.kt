/*
 * Converts an appraisal-histories GraphQL response into an Appraisal, using empty strings, false
 * or an empty list wherever the data or any nested level is null.
 */
package com.ralmetia.loans.client.model

import unnamed.AppraisalHistoriesQuery
import com.apollographql.apollo.api.Response

object AppraisalFromGraphQl : (Response<AppraisalHistoriesQuery.Data>) -> Appraisal {
    override fun invoke(response: Response<AppraisalHistoriesQuery.Data>): Appraisal {
        val appraisal = response.data?.appraisal
        return Appraisal(
            appraisal?.guid ?: "",
            appraisal?.appraisalHistories?.pageInfo?.endCursor ?: "",
            appraisal?.appraisalHistories?.pageInfo?.hasNextPage ?: false,
            appraisal?.appraisalHistories?.edges?.map {
                // A null edge passes a null node on to fromRecord.
                AppraisalHistoryEvent.fromRecord(it?.node)
            } ?: emptyList()
        )
    }
}
