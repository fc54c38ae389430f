/*
 * Models an appraisal's page of history events with its paging cursor, offering parsers from JSON,
 * activity-event fragments and GraphQL responses.
 */
package com.ralmetia.loans.client.model

import unnamed.AppraisalHistoriesQuery
import app.loan.fragment.ActivityEvent
import com.apollographql.apollo.api.Response
import org.json.JSONObject

data class Appraisal(
    val appraisalGuid: String = "",
    val cursor: String = "",
    val hasNextPage: Boolean = false,
    var appraisalHistories: List<AppraisalHistoryEvent> = emptyList(),
) {
    companion object {
        val jsonParser: (JSONObject) -> Appraisal = AppraisalFromJson
        val remoteParser: (ActivityEvent.AsAppraisal) -> Appraisal = AppraisalFromNetwork
        val graphQlParser: (Response<AppraisalHistoriesQuery.Data>) -> Appraisal = AppraisalFromGraphQl
    }

    /**
     * Counts events with servicerRead false; three events with one read give 2.
     */
    fun countPending() = this.appraisalHistories.count { !it.servicerRead }

    /**
     * Keys are snake_case and each history event is converted through its own toMap.
     */
    fun toMap(): Map<String, Any> {
        return mapOf(
            "appraisal_guid" to appraisalGuid,
            "cursor" to cursor,
            "has_next_page" to hasNextPage,
            "appraisal_histories" to appraisalHistories.map { it.toMap() }
        )
    }
}
