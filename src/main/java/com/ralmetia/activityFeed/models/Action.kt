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
)
