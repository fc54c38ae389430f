package com.ralmetia.message

/**
 * Lightweight metadata for the inbox: unread count, total count, subtitle text.
 *
 * @property unreadCount Number of messages not yet read.
 * @property totalCount Total number of messages.
 * @property subtitle Subtitle text.
 */
data class MessageMetaData(
    var unreadCount: Int,
    var totalCount: Int,
    var subtitle: String,
)
