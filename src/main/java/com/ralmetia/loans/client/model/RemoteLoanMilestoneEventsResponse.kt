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
        val parser: (JSONObject) -> RemoteLoanMilestoneEventsResponse = { json ->
            RemoteLoanMilestoneEventsResponse(
                events = json.optMappedList("remote_loan_milestone_events", RemoteLoanMilestoneEvent.converter),
                meta = json.optObject("meta", Meta.factory),
            )
        }

        /**
         * Serializes through toMap, so the request body uses the same keys that converter reads
         * back.
         */
        val requestConverter: Converter<*, RequestBody> =
            mapRequestConverter { it: RemoteLoanMilestoneEventsResponse -> it.toMap() }

        val converter: Converter<ResponseBody, RemoteLoanMilestoneEventsResponse> =
            jsonObjectResponseConverter(parser)
    }

    /**
     * Meta is written as null when absent, so the key is always present in the map.
     */
    /** The events, each naming the associate to contact about it. */
    val associates: List<LoanMilestoneEvent> get() = events

    fun toMap(): Map<String, Any?> = mapOf(
        "remote_loan_milestone_events" to events.map { it.toMap() },
        "meta" to meta?.toMap(),
    )
}

typealias LoanMilestones = RemoteLoanMilestoneEventsResponse

typealias TitleFragment = RemoteLoanMilestoneEventsResponse
