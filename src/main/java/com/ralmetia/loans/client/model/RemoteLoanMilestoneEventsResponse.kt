package com.ralmetia.loans.client.model

import com.ralmetia.apiconfig.Meta
import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.converters.mapRequestConverter
import com.ralmetia.ui.util.optMappedList
import com.ralmetia.ui.util.optObject

import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Converter

/**
 * A list of remote loan milestone [events] with an optional [meta] block.
 * Used both as a request body and as a response.
 */
data class RemoteLoanMilestoneEventsResponse(
    val events: List<RemoteLoanMilestoneEvent> = ArrayList(),
    val meta: Meta? = null,
) {
    companion object {
        /**
         * Events are read from "remote_loan_milestone_events"; meta stays null when the block is
         * absent.
         */
        val converter: (JSONObject) -> RemoteLoanMilestoneEventsResponse = { json ->
            RemoteLoanMilestoneEventsResponse(
                events = json.optMappedList("remote_loan_milestone_events", RemoteLoanMilestoneEvent.converter),
                meta = json.optObject("meta", Meta.converter),
            )
        }

        /**
         * Serializes through toMap, so the request body uses the same keys that converter reads
         * back.
         */
        val requestConverter: Converter<*, RequestBody> =
            mapRequestConverter { it: RemoteLoanMilestoneEventsResponse -> it.toMap() }

        val responseConverter: Converter<ResponseBody, RemoteLoanMilestoneEventsResponse> =
            jsonObjectResponseConverter(converter)
    }

    /**
     * Meta is written as null when absent, so the key is always present in the map.
     */
    fun toMap(): Map<String, Any?> = mapOf(
        "remote_loan_milestone_events" to events.map { it.toMap() },
        "meta" to meta?.toMap(),
    )
}
