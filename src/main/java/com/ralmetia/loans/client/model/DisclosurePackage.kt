/*
 * Describes one disclosure package of a loan, with its assignments split into the user's own and
 * those of others. fromJson builds it from JSON and parses each assignment entry with
 * Assignment.CREATOR.fromJson. toMap writes the same keys back and nests each assignment's own
 * map, so the two round-trip.
 */
package com.ralmetia.loans.client.model

import com.ralmetia.ui.util.optMappedList
import com.ralmetia.ui.util.optStringValue
import org.json.JSONObject

data class DisclosurePackage(
    val guid: String,
    val loanGuid: String,
    val name: String,
    val dueAt: String,
    val startedAt: String,
    val userAssignments: List<Assignment>,
    val otherAssignments: List<Assignment>
) {
    companion object {
        /**
         * Dates are kept as the raw strings read from the JSON, and nothing here parses them.
         */
        val fromJson = { json: JSONObject ->
            DisclosurePackage(
                guid = json.optStringValue("guid"),
                loanGuid = json.optStringValue("loan_guid"),
                name = json.optStringValue("name"),
                dueAt = json.optStringValue("due_at"),
                startedAt = json.optStringValue("started_at"),
                userAssignments = json.optMappedList("user_assignments", Assignment.CREATOR.fromJson),
                otherAssignments = json.optMappedList("other_assignments", Assignment.CREATOR.fromJson)
            )
        }
    }

    /**
     * Used with the total counts below, this gives progress figures: three user assignments with
     * two completed yields 2 here and 3 from countUserAssignments.
     */
    fun countCompletedUserAssignments(): Int = userAssignments.count { it.isCompleted() }

    fun countCompletedOtherAssignments(): Int = otherAssignments.count { it.isCompleted() }

    fun countUserAssignments(): Int = userAssignments.size

    fun countOtherAssignments(): Int = otherAssignments.size

    fun toMap(): Map<String, Any?> {
        return mapOf(
            "guid" to guid,
            "loan_guid" to loanGuid,
            "name" to name,
            "due_at" to dueAt,
            "started_at" to startedAt,
            "user_assignments" to userAssignments.map { it.toMap() },
            "other_assignments" to otherAssignments.map { it.toMap() }
        )
    }
}
