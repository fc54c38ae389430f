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
)
