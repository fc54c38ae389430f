/*
 * Pairs a payload with a message_type that defaults to "typing_indicator".
 */
package com.ralmetia.chat.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TypingIndicator(
    val message_type: String = "typing_indicator",
    val payload: TypingIndicatorPayload
)
