package com.ralmetia.chat.models

import com.squareup.moshi.JsonClass

/*
    Acknowledgement: sent by server and received by client to tell whether a message was
    delivered to the receiver.
 */
@JsonClass(generateAdapter = true)
data class Acknowledgement(
    val message_type: String,
    val payload: AcknowledgementPayload
)
