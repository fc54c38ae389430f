package com.ralmetia.activityFeed.models

/**
 * One loan task from the activity feed: what happened (event, actor, object), the actions it
 * offers and whether it has been resolved.
 */
data class LoanTask(
    override val eventId: String,
    override val eventName: String,
    val verb: String,
    val activityActorGuid: String,
    val activityActorClassName: String,
    val activityObjectGuid: String,
    val activityObjectClassName: String,
    override val title: String,
    override val subtitle: String,
    override val actions: List<Action>,
    override val icon: String,
    val createdAt: String,
    val guid: String,
    val completedAt: String,
    val viewedAt: String,
    val cursor: String,
    var isCompleted: Boolean = false,
) : AbstractLoanTask() {

    /** Whether its action buttons are shown on the card. */
    var expanded: Boolean = false

    /** Whether the user has acted on it from its card. */
    var resolved: Boolean = false

    var completed: Boolean
        get() = isCompleted
        @JvmName("assignCompleted") set(value) {
            isCompleted = value
        }

    /** The id the server marks completed (guid). */
    val id: String
        get() = guid

    val orderId: String
        get() = guid

    /** When it happened, as shown on its card (createdAt). */
    val date: String
        get() = createdAt

    /** The loan it belongs to, when its object is a loan or loan application. */
    val loanGuid: String?
        get() = activityObjectGuid.takeIf {
            activityObjectClassName in setOf("Loan", "UserLoanApp", "RemoteLoan") && it.isNotEmpty()
        }
}

/** A loan task (LoanTask). */
typealias LoanTask2 = LoanTask
