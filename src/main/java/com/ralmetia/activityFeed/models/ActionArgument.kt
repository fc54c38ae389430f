package com.ralmetia.activityFeed.models

/**
 * data is untyped; className is carried alongside it.
 */
data class ActionArgument (
    val className: String,
    val data: Any
)
