package com.ralmetia.chat.models

import com.squareup.moshi.JsonClass

/*
    ReceivedMessage: sent by server and received by client
 */
@JsonClass(generateAdapter = true)
data class ReceivedMessage(
    val message_type: String,
    val payload: ReceivedMessagePayload
)
