/*
 * Immutable value with three required fields, read and written by SentMessagePayloadJsonAdapter.
 */
package com.ralmetia.chat.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SentMessagePayload(
    val channel_guid: String,
    val message: String,
    val attachments: List<SentMessageAttachment>
)
