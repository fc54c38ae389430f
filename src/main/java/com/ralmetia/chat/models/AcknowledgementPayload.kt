/*
 * Pairs a message guid with a flag saying whether it was received.
 */
package com.ralmetia.chat.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AcknowledgementPayload(
    val message_guid: String,
    val received: Boolean
)
