/*
 * Builds LoanMilestone values from either a JSONObject or a LoanMilestoneFragment, and writes them
 * back out as a nested map. fromJson reads the completion flags and the notes from the top level,
 * and every other field from the nested "loan_milestone_definition" object. fromStatus reads the
 * fragment through the private accessor extensions at the end of the file. toMap emits the same
 * keys fromJson reads, with the definition fields nested the same way.
 */
package com.ralmetia.loans.client.model

import app.loan.fragment.LoanMilestoneFragment
import com.ralmetia.ui.util.booleanOrDefault
import com.ralmetia.ui.util.intOrDefault
import com.ralmetia.ui.util.isNonEmpty
import com.ralmetia.ui.util.optJsonObject
import com.ralmetia.ui.util.stringOrEmpty
import org.json.JSONObject

/**
 * Every field has a default, so any value that is absent ends up as false, 0 or an empty string.
 */
data class LoanMilestone(
    val isComplete: Boolean = false,
    val step: Int = 0,
    val name: String = "",
    val description: String = "",
    val clientMessage: String = "",
    val partnerMessage: String = "",
    val originatorMessage: String = "",
    val statusMessageCompleted: String = "",
    val statusMessageInProgress: String = "",
    val statusMessageNotStarted: String = "",
    val isCurrentMilestone: Boolean = false
) {
    val complete: Boolean get() = isComplete

    companion object FACTORY {
        /**
         * Here description comes from the top-level "notes" key, not from the definition object.
         * The defaults passed to the helpers match the constructor defaults.
         */
        val fromJson: (JSONObject) -> LoanMilestone = { json ->
            val loanMilestoneDefinition = json.optJsonObject("loan_milestone_definition")
            LoanMilestone(
                isComplete = json.booleanOrDefault("completed", false),
                isCurrentMilestone = json.booleanOrDefault("isCurrentMilestone", false),
                step = loanMilestoneDefinition.intOrDefault("step", 0),
                name = loanMilestoneDefinition.stringOrEmpty("name"),
                description = json.stringOrEmpty("notes"),
                clientMessage = loanMilestoneDefinition.stringOrEmpty("client_msg"),
                partnerMessage = loanMilestoneDefinition.stringOrEmpty("partner_msg"),
                originatorMessage = loanMilestoneDefinition.stringOrEmpty("originator_msg"),
                statusMessageCompleted = loanMilestoneDefinition.stringOrEmpty("status_msg_completed"),
                statusMessageInProgress = loanMilestoneDefinition.stringOrEmpty("status_msg_in_progress"),
                statusMessageNotStarted = loanMilestoneDefinition.stringOrEmpty("status_msg_not_started")
            )
        }

        /**
         * isComplete is true whenever the fragment's completed value passes isNonEmpty, since it
         * is not a boolean here. A null definition yields 0 and empty strings, and the three
         * status messages always keep their empty defaults.
         */
        val fromStatus: (LoanMilestoneFragment) -> LoanMilestone = {
            LoanMilestone(
                isComplete = it.completed().isNonEmpty(),
                isCurrentMilestone = it.isCurrentMilestone(),
                step = it.milestoneDefinition()?.step() ?: 0,
                name = it.milestoneDefinition()?.name() ?: "",
                description = it.milestoneDefinition()?.description() ?: "",
                clientMessage = it.milestoneDefinition()?.clientMessage() ?: "",
                partnerMessage = it.milestoneDefinition()?.partnerMessage() ?: "",
                originatorMessage = it.milestoneDefinition()?.originatorMessage() ?: ""
            )
        }
    }

    /**
     * description is written twice, as top-level "notes" and as "description" inside the
     * definition. fromJson reads back only "notes". All values are non-null, which matches
     * Map<String, Any>.
     */
    fun toMap(): Map<String, Any> {
        return mapOf(
            "completed" to isComplete,
            "isCurrentMilestone" to isCurrentMilestone,
            "notes" to description,
            "loan_milestone_definition" to mapOf(
                "step" to step,
                "name" to name,
                "description" to description,
                "client_msg" to clientMessage,
                "partner_msg" to partnerMessage,
                "originator_msg" to originatorMessage,
                "status_msg_completed" to statusMessageCompleted,
                "status_msg_in_progress" to statusMessageInProgress,
                "status_msg_not_started" to statusMessageNotStarted
            )
        )
    }
}

// The milestone fragment read through the accessor names fromStatus uses.
private fun LoanMilestoneFragment.completed() = completed
/**
 * The comparison with true turns a null flag into false.
 */
private fun LoanMilestoneFragment.isCurrentMilestone() = isCurrentMilestone == true
private fun LoanMilestoneFragment.milestoneDefinition() = loan_milestone_definition
/**
 * step arrives as text and is parsed with toIntOrNull. For example, "3" gives 3, while "3a" gives
 * null, which fromStatus turns into 0.
 */
private fun LoanMilestoneFragment.Loan_milestone_definition.step() = step?.toIntOrNull()
private fun LoanMilestoneFragment.Loan_milestone_definition.name() = name
private fun LoanMilestoneFragment.Loan_milestone_definition.description() = description
private fun LoanMilestoneFragment.Loan_milestone_definition.clientMessage() = client_msg
private fun LoanMilestoneFragment.Loan_milestone_definition.partnerMessage() = partner_msg
private fun LoanMilestoneFragment.Loan_milestone_definition.originatorMessage() = originator_msg
