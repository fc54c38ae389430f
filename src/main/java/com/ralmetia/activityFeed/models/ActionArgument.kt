package com.ralmetia.activityFeed.models

/**
 * data is untyped; className is carried alongside it.
 */
data class ActionArgument (
    val className: String,
    val data: Any
) {
    companion object {
        /** A text argument; a missing text is kept as an empty one. */
        operator fun invoke(className: String, text: String?): ActionArgument = ActionArgument(className, (text ?: "") as Any)
    }

    /** The argument's data. */
    val value: Any = data

    /** The GraphQL type of the argument's data (className). */
    val type: String = className
}
