/*
 * Turns channel and user records from three GraphQL response shapes (a created channel, a single
 * fetched channel and a node of the channel list) and from a user-details fragment into the app's
 * chat Channel and User models. Each channel mapper fills missing text with an empty string and a
 * missing timestamp with Date(0L), and reads the last-seen time from the ChatDao by channel guid.
 * The summary builders map the channel first, then its users, into a ChannelSummary. The three
 * one-line functions at the end only rename those builders for their callers.
 */
package unnamed

import app.loan.fragment.ChatUserDetails
import com.ralmetia.chat.data.ChatDao
import com.ralmetia.chat.models.Channel
import com.ralmetia.chat.models.ChannelSummary
import java.util.Date

/**
 * Maps a created channel; lastMessageSeen comes from the DAO's last sync time for this guid and
 * falls back to Date(0L), so a channel never synced sorts as seen before any real message time.
 */
fun CreateChannelMutation.Channel.toChatModelFromQuery(chatDAO: ChatDao): Channel {
    return Channel(
        id = this.id.toInt(),
        guid = this.guid,
        displayName = this.displayName ?: "",
        unread = this.unread,
        previewText = this.previewText ?: "",
        lastMessageTimestamp = this.updatedAt ?: Date(0L),
        lastMessageSeen = chatDAO.getLastSyncTime(this.guid) ?: Date(0L)
    )
}

/**
 * Same mapping for a fetched channel, except that the unread flag is read from isUnread.
 */
fun GetChannelQuery.Channel.toChatModelFromMutation(chatDAO: ChatDao): Channel {
    return Channel(
        id = this.id.toInt(),
        guid = this.guid,
        displayName = this.displayName ?: "",
        unread = this.isUnread,
        previewText = this.previewText ?: "",
        lastMessageTimestamp = this.updatedAt ?: Date(0L),
        lastMessageSeen = chatDAO.getLastSyncTime(this.guid) ?: Date(0L)
    )
}

/**
 * Same mapping for one node of the channel list; toChannelSummary reaches it through the summary
 * builder below.
 */
fun GetChannelsQuery.Node.toChatModelFromSubscription(chatDAO: ChatDao): Channel {
    return Channel(
        id = this.id.toInt(),
        guid = this.guid,
        displayName = this.displayName ?: "",
        unread = this.isUnread,
        previewText = this.previewText ?: "",
        lastMessageTimestamp = this.updatedAt ?: Date(0L),
        lastMessageSeen = chatDAO.getLastSyncTime(this.guid) ?: Date(0L)
    )
}


/**
 * Mapping the channel first does the single DAO read; a null user list becomes an empty list, so
 * ChannelSummary never receives null users.
 */
fun CreateChannelMutation.Channel.toChatModelWithMessagesFromQuery(chatDAO: ChatDao): ChannelSummary {
    val channel = this.toChatModelFromQuery(chatDAO)
    val users = this.users?.map { it.toMessageModelFromQuery() } ?: emptyList()

    return ChannelSummary(channel, users)
}

/**
 * Same as the builder above but for a fetched channel and its users.
 */
fun GetChannelQuery.Channel.toChatModelWithMessagesFromMutation(chatDAO: ChatDao): ChannelSummary {
    val channel = this.toChatModelFromMutation(chatDAO)
    val users = this.users?.map { it.toMessageModelFromMutation() } ?: emptyList()

    return ChannelSummary(channel, users)
}

/**
 * Same as the builder above but for a channel-list node, whose users come typed as User1.
 */
fun GetChannelsQuery.Node.toChatModelWithMessagesFromSubscription(chatDAO: ChatDao): ChannelSummary {
    val channel = this.toChatModelFromSubscription(chatDAO)
    val users = this.users?.map { it.toMessageModelFromSubscription() } ?: emptyList()

    return ChannelSummary(channel, users)
}

/**
 * The response's name field becomes firstName, and lastName passes through without a fallback;
 * missing image URL, email and contact type become empty strings.
 */
fun CreateChannelMutation.User.toMessageModelFromQuery(): com.ralmetia.chat.models.User {
    return com.ralmetia.chat.models.User(
        guid = this.guid,
        firstName = this.name,
        lastName = this.lastName,
        imageUrl = this.profileImageUrl ?: "",
        isCurrentUser = this.isMe,
        email = this.email ?: "",
        contactType = this.contactTypeFormatted ?: ""
    )
}

/**
 * Same field mapping as above for users of a fetched channel.
 */
fun GetChannelQuery.User.toMessageModelFromMutation(): com.ralmetia.chat.models.User {
    return com.ralmetia.chat.models.User(
        guid = this.guid,
        firstName = this.name,
        lastName = this.lastName,
        imageUrl = this.profileImageUrl ?: "",
        isCurrentUser = this.isMe,
        email = this.email ?: "",
        contactType = this.contactTypeFormatted ?: ""
    )
}

/**
 * Same field mapping as above for users of a channel-list node.
 */
fun GetChannelsQuery.User1.toMessageModelFromSubscription(): com.ralmetia.chat.models.User {
    return com.ralmetia.chat.models.User(
        guid = this.guid,
        firstName = this.name,
        lastName = this.lastName,
        imageUrl = this.profileImageUrl ?: "",
        isCurrentUser = this.isMe,
        email = this.email ?: "",
        contactType = this.contactTypeFormatted ?: ""
    )
}

/**
 * Unlike the three mappers above, the fragment carries firstName and fullName directly, so
 * fullName is set here and imageUrl and contactType are read under their own names.
 */
fun ChatUserDetails.UserFields.toMessageModelFromFragment(): com.ralmetia.chat.models.User {
    return com.ralmetia.chat.models.User(
        guid = this.guid,
        firstName = this.firstName,
        lastName = this.lastName,
        fullName = this.fullName,
        imageUrl = this.imageUrl ?: "",
        isCurrentUser = this.isMe,
        email = this.email ?: "",
        contactType = this.contactType ?: ""
    )
}

/** The channel with its users, under the name the chat search calls it by for a queried channel. */
fun GetChannelQuery.Channel.toChatModelFromQuery(chatDAO: ChatDao): ChannelSummary =
    toChatModelWithMessagesFromMutation(chatDAO)

/** The channel with its users, under the name the chat search calls it by for a created channel. */
fun CreateChannelMutation.Channel.toChatModelFromMutation(chatDAO: ChatDao): ChannelSummary =
    toChatModelWithMessagesFromQuery(chatDAO)

/** A channel of the channel list with its users, as the channel summary cache stores it. */
fun GetChannelsQuery.Node.toChannelSummary(chatDAO: ChatDao): ChannelSummary =
    toChatModelWithMessagesFromSubscription(chatDAO)
