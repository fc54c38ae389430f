/*
 * Two required strings mapped by key name; the camel-case getters return the same values
 * unchanged.
 */
package com.ralmetia.chat.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TypingIndicatorPayload(
    val channel_guid: String,
    val chat_user_guid: String
) {
    val channelGuid: String
        get() = channel_guid

    val chatUserGuid: String
        get() = chat_user_guid
}
