package com.ralmetia.activityFeed.models

/**
 * orderId is optional and defaults to null.
 */
data class Action (
    val action: ActionType,
    val actionName: String,
    val argument: ActionArgument,
    val text: String,
    val icon: String,
    val orderId: String? = null
) {
    /** The action's kind (action). */
    val actionType: ActionType
        get() = action

    /** What the action acts on (argument). */
    val payload: ActionArgument
        get() = argument
}
