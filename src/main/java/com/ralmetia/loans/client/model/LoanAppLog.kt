package com.ralmetia.loans.client.model

import com.ralmetia.ui.util.optIntOrDefault
import com.ralmetia.ui.util.optStringOrEmpty

import org.json.JSONObject

/**
 * One log entry of a loan application: the event, who caused it, its
 * label and when it was created.
 */
data class LoanAppLog(
    val phase: Int? = null,
    val event: String = "",
    val actorName: String = "",
    val actorEmail: String = "",
    val label: String = "",
    val createdAt: String = "",
) {
    /** The line the history list shows for this entry: its label. */
    val message: String get() = label

    /**
     * Values are Any? because phase may be null when an instance is built directly rather than
     * decoded.
     */
    fun toMap(): Map<String, Any?> = mapOf(
        "phase" to phase,
        "event" to event,
        "actor_name" to actorName,
        "actor_email" to actorEmail,
        "label" to label,
        "created_at" to createdAt,
    )

    companion object {
        fun getParser(): (JSONObject) -> LoanAppLog = converter

        // A missing phase becomes 0 here, not the null default of the constructor, so decoded
        // entries never carry a null phase.
        val converter: (JSONObject) -> LoanAppLog = { json ->
            LoanAppLog(
                phase = json.optIntOrDefault("phase", 0),
                event = json.optStringOrEmpty("event"),
                actorName = json.optStringOrEmpty("actor_name"),
                actorEmail = json.optStringOrEmpty("actor_email"),
                label = json.optStringOrEmpty("label"),
                createdAt = json.optStringOrEmpty("created_at"),
            )
        }
    }
}
