package com.ralmetia.chat.models

import java.util.Date

/**
 * Both dates default to the construction time, so a default Channel looks freshly updated.
 */
data class Channel(
    val channelId: Int = 0,
    val guid: String = "",
    val displayName: String = "",
    val unread: Boolean = false,
    val previewText: String = "",
    val updatedAt: Date = Date(),
    val lastFailedMessage: Date = Date()
) {
    /** Whether the channel has unread messages (unread). */
    val hasUnread: Boolean
        get() = unread
}

/**
 * A channel under the argument names the GraphQL mappers use: id is channelId,
 * lastMessageTimestamp is updatedAt and lastMessageSeen is the seventh field, lastFailedMessage.
 */
fun Channel(
    id: Int,
    guid: String,
    displayName: String,
    unread: Boolean,
    previewText: String,
    lastMessageTimestamp: Date,
    lastMessageSeen: Date?
): Channel = Channel(id, guid, displayName, unread, previewText, lastMessageTimestamp, lastMessageSeen ?: Date(0L))
