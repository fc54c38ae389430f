/*
 * Maps an appraisal activity-event fragment to an Appraisal, mirroring the GraphQL parser but
 * building each history event with fromNotice instead of fromRecord.
 */
package com.ralmetia.loans.client.model

import app.loan.fragment.ActivityEvent

internal object AppraisalFromNetwork : (ActivityEvent.AsAppraisal) -> Appraisal {
    override fun invoke(appraisal: ActivityEvent.AsAppraisal): Appraisal {
        // A null guid, page info or edges list falls back to an empty string, false or an empty
        // list.
        return Appraisal(
            appraisal.guid ?: "",
            appraisal.appraisalHistories?.pageInfo?.endCursor ?: "",
            appraisal.appraisalHistories?.pageInfo?.hasNextPage ?: false,
            appraisal.appraisalHistories?.edges?.map {
                AppraisalHistoryEvent.fromNotice(it?.node)
            } ?: emptyList()
        )
    }
}

// The appraisal's history page under the name invoke reads it by.
private val ActivityEvent.AsAppraisal.appraisalHistories get() = appraisal_histories
