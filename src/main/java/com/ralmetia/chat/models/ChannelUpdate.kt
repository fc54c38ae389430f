package com.ralmetia.chat.models

import java.util.Date

/**
 * When a channel was last marked read (the LastUpdated table): one row a channel.
 */
data class ChannelUpdate(
    val channel_guid: String,
    val date: Date
)
