/*
 * Outgoing message whose message_type defaults to channel_message unless one is given.
 */
package com.ralmetia.chat.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SentMessage(
  val message_type: String = "channel_message",
  val message_guid: String,
  val payload: SentMessagePayload,
)
