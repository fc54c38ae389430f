/*
 * Models one milestone event of a remote loan as read from a JSON object. The companion converter
 * fills each field from a snake_case key with an explicit default of 0, false or an empty string.
 * toMap writes most fields back under the same keys. The getters below add a title, a completion
 * flag and a single contact number derived from the stored fields.
 */
package com.ralmetia.loans.client.model

import com.ralmetia.ui.util.isMeaningful
import com.ralmetia.ui.util.optBooleanOrDefault
import com.ralmetia.ui.util.optLongOrDefault
import com.ralmetia.ui.util.optStringOrDefault

import org.json.JSONObject

/**
 * One milestone event of a remote loan, together with the contact details
 * of the associate attached to it.
 */
data class RemoteLoanMilestoneEvent(
    val id: Long = 0,
    val remoteLoanId: Long = 0,
    val eventName: String = "",
    val completed: Boolean = false,
    val associateName: String = "",
    val associateEmail: String = "",
    val associateCell: String = "",
    val associatePhone: String = "",
    // The milestone's messages, shown by MilestoneEventAdapter under their labels when present.
    val clientMessage: String = "",
    val partnerMessage: String = "",
    val originatorMessage: String = "",
) {
    /**
     * Aliases that expose eventName and completed as title and complete; they add no logic of
     * their own.
     */
    val title: String get() = eventName
    val complete: Boolean get() = completed

    /** The associate's cell number if it is meaningful, otherwise the
     *  phone number, otherwise an empty string. */
    val contactPhone: String
        get() = when {
            // The cell number wins over the phone number when both are set. isMeaningful decides
            // whether a number counts.
            associateCell.isMeaningful() -> associateCell
            associatePhone.isMeaningful() -> associatePhone
            else -> ""
        }

    companion object {
        /**
         * Reads client_msg, partner_msg and originator_msg into the three message fields; all
         * other keys match the toMap keys.
         */
        val converter: (JSONObject) -> RemoteLoanMilestoneEvent = { json ->
            RemoteLoanMilestoneEvent(
                id = json.optLongOrDefault("id", 0L),
                remoteLoanId = json.optLongOrDefault("remote_loan_id", 0L),
                eventName = json.optStringOrDefault("event_name", ""),
                completed = json.optBooleanOrDefault("completed", false),
                associateName = json.optStringOrDefault("associate_name", ""),
                associateEmail = json.optStringOrDefault("associate_email", ""),
                associateCell = json.optStringOrDefault("associate_cell", ""),
                associatePhone = json.optStringOrDefault("associate_phone", ""),
                clientMessage = json.optStringOrDefault("client_msg", ""),
                partnerMessage = json.optStringOrDefault("partner_msg", ""),
                originatorMessage = json.optStringOrDefault("originator_msg", ""),
            )
        }
    }

    /**
     * The three message fields are not included, so the map carries only the id, loan, event,
     * completion and associate fields.
     */
    fun toMap(): Map<String, Any> = mapOf(
        "id" to id,
        "remote_loan_id" to remoteLoanId,
        "event_name" to eventName,
        "completed" to completed,
        "associate_name" to associateName,
        "associate_email" to associateEmail,
        "associate_cell" to associateCell,
        "associate_phone" to associatePhone,
    )
}

/**
 * A second name for the same type, used by RemoteLoanMilestoneEventsResponse.associates.
 */
typealias LoanMilestoneEvent = RemoteLoanMilestoneEvent
