package com.ralmetia.loans.client.model

import unnamed.AppraisalHistoriesQuery
import e4.a.a.h.q
import com.apollographql.apollo.api.b

object AppraisalFromGraphQl : (q<AppraisalHistoriesQuery.Data>) -> Appraisal {
    override fun invoke(response: q<AppraisalHistoriesQuery.Data>): Appraisal {
        // A response with no data gives an Appraisal with every default value.
        val appraisal = response.b()?.appraisal
        return Appraisal(
            appraisal?.guid ?: "",
            appraisal?.appraisalHistories?.pageInfo?.endCursor ?: "",
            appraisal?.appraisalHistories?.pageInfo?.hasNextPage ?: false,
            appraisal?.appraisalHistories?.edges?.map {
                // Null edges are passed on as null nodes, so the list keeps one entry per edge.
                AppraisalHistoryEvent.fromRecord(it?.node)
            } ?: emptyList()
        )
    }
}
