package com.ralmetia.chat.models

data class ChannelSummary(
    val channel: Channel,
    val users: MutableList<User>
) {
    /**
     * Shadows the generated copy; unread always resets to false unless passed, even without a
     * message.
     */
    fun copy(message: ChatMessage? = null, unread: Boolean = false): ChannelSummary {
        val newChannel = Channel(
            channel.channelId,
            channel.guid,
            channel.displayName,
            unread,
            message?.getDisplayText() ?: channel.previewText,
            message?.date ?: channel.updatedAt,
            if (message?.failed == true) message.date else channel.lastFailedMessage
        )
        // The users list is shared, not copied, between the old and new summary.
        return ChannelSummary(newChannel, users)
    }

    /** The summary with this message as its latest (copy). */
    fun clone(message: ChatMessage? = null, unread: Boolean = false): ChannelSummary = copy(message, unread)
}

/** A summary from a read-only user list (copied into the summary's own list). */
fun ChannelSummary(channel: Channel, users: List<User>): ChannelSummary = ChannelSummary(channel, users.toMutableList())
