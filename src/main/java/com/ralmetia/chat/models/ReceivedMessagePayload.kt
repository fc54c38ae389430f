package com.ralmetia.chat.models

import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * The fields use snake_case names so they match the JSON keys directly.
 */
@JsonClass(generateAdapter = true)
data class ReceivedMessagePayload(
  val message_guid: String,
  val channel_guid: String,
  val from_name: String,
  val from_guid: String,
  val sent_at: Date,
  val message: String,
  val from_first_name: String,
  val from_last_name: String,
  val from_me: Boolean,
  val is_system_message: Boolean,
  val preview_text: String,
  val attachments: List<Attachment>,
) {
  /**
   * delivered takes from_me: a message this user sent has reached the server. The first and last
   * name fields and from_guid are not carried over.
   */
  fun toEntity() = ChatMessage(
      messageGuid = message_guid,
      channelGuid = channel_guid,
      fromMe = from_me,
      name = from_name,
      date = sent_at,
      text = message,
      delivered = from_me,
      _previewText = preview_text,
      isSystemMessage = is_system_message,
      attachments = attachments,
  )

  fun toChatMessage() = toEntity()
}
