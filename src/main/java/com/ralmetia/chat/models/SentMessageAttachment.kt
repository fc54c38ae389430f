package com.ralmetia.chat.models

import com.squareup.moshi.JsonClass

/**
 * The uploaded attachments that go with a sent message; the Moshi adapter is
 * SentMessageAttachmentJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class SentMessageAttachment(
    val attachment_guids: List<String>
)
