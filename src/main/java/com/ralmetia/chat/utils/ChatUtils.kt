/*
 * Routes chat messages into local storage, the channel summary cache and system notifications, and
 * marks channels as read. handleMessage stores new messages, refreshes the channel's summary and
 * decides whether to notify. handlePushMessage builds a message from push fields and passes it to
 * handleMessage on a background coroutine. The shared fields activeChannelGuid and pushEnabled
 * gate those notifications and are set through the extension functions at the end. markChannelRead
 * runs a server mutation and then clears the channel's notification and local read state, while
 * updateAvatars fills the avatar slots on a chat fab.
 */
package com.ralmetia.chat.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.FrameLayout
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.app.RemoteInput
import androidx.core.content.ContextCompat
import com.ralmetia.GlobalApplication
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.chat.data.ChatDao
import com.ralmetia.chat.models.Channel
import com.ralmetia.chat.models.ChannelSummary
import com.ralmetia.chat.models.ChannelUpdate
import com.ralmetia.chat.models.ChatMessage
import com.ralmetia.chat.models.User
import com.ralmetia.chat.receivers.NotificationClickedReceiver
import com.ralmetia.chat.receivers.NotificationDismissedReceiver
import com.ralmetia.chat.receivers.NotificationQuickReplyReceiver
import com.ralmetia.api.ApiServices
import com.ralmetia.stats.StatsLogger
import com.ralmetia.ui.util.mutateWithProvider
import com.ralmetia.ui.util.second
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.push.notifications.PushNotificationUtils
import com.ralmetia.snui.widget.SNUIAvatar
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.CreateOrUpdateChannelReadMutation

/**
 * All notification work goes through app, and every message and read-state write goes through
 * chatDAO.
 */
class ChatUtils(private val app: GlobalApplication,
                         val sessionStorage: SessionStorage,
                         val chatDAO: ChatDao,
                         val channelSummaryCache: ChannelSummaryCache,
                         private val logUtils: StatsLogger,
                         private val snServiceProvider: ApiServices) {
    /**
     * Messages in this channel do not trigger notifications from handleMessage (unless
     * showNotification is true), handlePushMessage or setMessageFailed.
     */
    var activeChannelGuid: String? = null
    /**
     * When false, handlePushMessage does nothing and handleMessage only notifies if
     * showNotification is true; setMessageFailed ignores this flag.
     */
    var pushEnabled = true

    // Full name of the signed-in user
    private val name: String by lazy {
        "${sessionStorage.getString("first_name")} ${sessionStorage.getString("last_name")}"
    }

    // Puts the message into the cached channel summary, or loads the summary when it is not cached
    private suspend fun updateSummaryForMessage(message: ChatMessage, unread: Boolean): ChannelSummary? {
        // If the summary is not cached, or clone returns null, the result comes from
        // fetchChannelSummary, which may itself be null.
        val summary = channelSummaryCache.getCachedSummary(message.channelGuid)
        var updatedSummary: ChannelSummary? = null
        if (summary != null) {
            val clonedSummary = summary.clone(message, unread)
            if (clonedSummary != null) {
                channelSummaryCache.addOrReplace(clonedSummary)
                updatedSummary = clonedSummary
            }
        }
        return updatedSummary ?: channelSummaryCache.fetchChannelSummary(message.channelGuid)
    }

    /**
     * showNotification skips the checks on pushEnabled, sender, duplicates and the active channel,
     * but a notification still needs a non-null summary.
     */
    suspend fun handleMessage(message: ChatMessage, showNotification: Boolean = false) {
        // This lookup decides whether the message is new or redelivered, which controls both the
        // writes and the notification.
        val storedMessage = chatDAO.getMessageByGuid(message.messageGuid)
        val messageExists = storedMessage != null

        // Only update for new messages
        if (!messageExists) {
            chatDAO.updateMessage(message)
        }
        // The summary is refreshed even for a duplicate, and it is marked unread for any message
        // not sent by this user.
        val updatedSummary = updateSummaryForMessage(message, !message.fromMe)
        // Example: with push enabled, a new message from another user in a channel that is not
        // open notifies; the same guid delivered again has messageExists true and does not notify,
        // unless showNotification is set.
        if (updatedSummary != null &&
                (showNotification || (pushEnabled && !message.fromMe && !messageExists && message.channelGuid != activeChannelGuid))) {
            // Get last 5 messages: those before the moment after this one (loadMessages takes the
            // messages before its cutoff, newest first), oldest first so the notification ends
            // with this one.
            val beforeDate = message.date.time + 1
            // This returns at most five messages, and fewer if the channel holds fewer before the
            // cutoff.
            val newMessageList = chatDAO.loadMessages(message.channelGuid, beforeDate, 5).reversed()
            showMessageNotification(updatedSummary.channel, newMessageList)
        }
        // An existing message is replaced in its stored row (same id) in one write, so observers of
        // the DAO see a change but never the channel without it; this runs after the notification
        // so the notification reads the stored copy.
        if (storedMessage != null) {
            chatDAO.updateMessage(message.copy(id = storedMessage.id))
        }

    }

    /**
     * This returns at once; the lookup and the handling run on Dispatchers.IO in GlobalScope,
     * which is not tied to any screen. handleMessage applies the same pushEnabled and
     * active-channel checks again.
     */
    fun handlePushMessage(messageGuid: String, channelGuid: String, userGuid: String, messageText: String) {
        if (pushEnabled && channelGuid != activeChannelGuid) {
            GlobalScope.launch(Dispatchers.IO) {
                // If no summary is found the push is dropped, because the sender's name and the
                // channel come from it.
                val summary = channelSummaryCache.getSummary(channelGuid)
                if (summary != null) {
                    val user = summary.users.firstOrNull { it.guid == userGuid }
                    // A sender found in the channel's users is named "first last" with the spaces
                    // trimmed, so first "Ana" with an empty last name gives "Ana". An unknown
                    // sender falls back to the channel's display name.
                    val chatMessage = ChatMessage(
                            messageGuid = messageGuid,
                            channelGuid = channelGuid,
                            name = user?.let { "${it.firstName} ${it.lastName}".trim() } ?: summary.channel.displayName,
                            date = Date(),
                            text = messageText
                    )
                    // showNotification stays false, so a message already stored from another path
                    // does not notify a second time.
                    handleMessage(chatMessage)
                }
            }

        }
    }

    /**
     * Only users who are not isMe count. With 0 both layouts are hidden; with 1 only the single
     * avatar shows; with 2 or more the first two fill the group slots and any others are not
     * shown.
     */
    fun updateAvatars(userList: List<User>, fab: View, listImage: Boolean = false, middle: String = "") {
        val nonMeUsers = ArrayList<User>()
        for (user in userList) {
            if (!user.isMe) {
                nonMeUsers.add(user)
            }
        }
        val singleVisibility = if (nonMeUsers.size == 1) View.VISIBLE else View.GONE
        fab.findViewById<SNUIAvatar>(com.ralmetia.loans.client.AppResources.R.id.chat_fab_avatar_single).visibility = singleVisibility
        val groupVisibility = if (nonMeUsers.size > 1) View.VISIBLE else View.GONE
        fab.findViewById<FrameLayout>(com.ralmetia.loans.client.AppResources.R.id.chat_fab_avatar_multiple).visibility = groupVisibility
        // Images are cleared in whichever layout is hidden, so a later hidden-to-visible switch
        // does not show leftover avatars.
        if (fab.findViewById<SNUIAvatar>(com.ralmetia.loans.client.AppResources.R.id.chat_fab_avatar_single).visibility == View.GONE) {
            fab.findViewById<SNUIAvatar>(com.ralmetia.loans.client.AppResources.R.id.chat_fab_avatar_single).setImageDrawable(null)
        }
        if (fab.findViewById<FrameLayout>(com.ralmetia.loans.client.AppResources.R.id.chat_fab_avatar_multiple).visibility == View.GONE) {
            fab.findViewById<SNUIAvatar>(com.ralmetia.loans.client.AppResources.R.id.chat_fab_avatar_multiple_1).setImageDrawable(null)
            fab.findViewById<SNUIAvatar>(com.ralmetia.loans.client.AppResources.R.id.chat_fab_avatar_multiple_2).setImageDrawable(null)
        }

        when (nonMeUsers.size) {
            0 -> {
                // Do nothing
            }
            1 -> {
                val user = nonMeUsers.first()
                fab.findViewById<SNUIAvatar>(com.ralmetia.loans.client.AppResources.R.id.chat_fab_avatar_single)
                        .bindAvatar(user.firstName, user.lastName, user.imageUrl, false, listImage, middle)
            }
            else -> {
                val topUser = nonMeUsers.first()
                fab.findViewById<SNUIAvatar>(com.ralmetia.loans.client.AppResources.R.id.chat_fab_avatar_multiple_1)
                        .bindAvatar(topUser.firstName, topUser.lastName, topUser.imageUrl, true, listImage, middle)
                // second() is reached only when the list holds at least two users.
                val bottomUser = nonMeUsers.second()
                fab.findViewById<SNUIAvatar>(com.ralmetia.loans.client.AppResources.R.id.chat_fab_avatar_multiple_2)
                        .bindAvatar(bottomUser.firstName, bottomUser.lastName, bottomUser.imageUrl, true, listImage)
            }
        }
    }

    fun markChannelReadByChannel(channel: Channel): Completable {
        return markChannelRead(channel.guid, channel.channelId)
    }

    /**
     * Local changes happen only after the mutation emits. If it emits nothing, firstElement is
     * empty and the Completable completes without running the block; if it errors, the error
     * passes through and nothing local changes.
     */
    fun markChannelRead(guid: String, channelId: Int? = null): Completable {
        return CreateOrUpdateChannelReadMutation(guid).mutateWithProvider(snServiceProvider)
            .firstElement()
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .flatMapCompletable {
            // Without a channelId, both the notification dismissal and the local read/delivered
            // update are skipped.
            if (channelId != null)  {
                dismissNotification(channelId)
                updateLastUpdated(guid)
            }
            val channelSummary = channelSummaryCache.getCachedSummary(guid)
            if (channelSummary != null) {
                // The cached entry is replaced with the result of clone(), so observers of the
                // cache get a new object.
                channelSummaryCache.addOrReplace(channelSummary.clone())
            }
            Completable.complete()
        }
    }

    /**
     * failed is set on the caller's object itself, not only on the stored copy.
     */
    suspend fun setMessageFailed(message: ChatMessage) {
        message.failed = true
        // The failed message is written over its stored row (same id) in one write, as in
        // handleMessage, so observers see the change but never the channel without it.
        chatDAO.updateMessage(message.copy(id = chatDAO.getMessageByGuid(message.messageGuid)?.id ?: message.id))
        val updatedSummary = updateSummaryForMessage(message, false)
        // Failures notify even when push is disabled, and only the failed message is shown.
        if (updatedSummary != null && message.channelGuid != activeChannelGuid) {
            showMessageNotification(updatedSummary.channel, listOf(message))
        }
    }

    /**
     * The last message decides the mode. A failed message goes to the shared channel "failed_id"
     * with a random notification id, so each failure gets its own notification, with no delete
     * intent, no messaging style and no reply action. Otherwise the channel guid is the
     * notification channel and channel.channelId is the notification id, so each new post replaces
     * the channel's previous one and dismissNotification(channelId) removes it.
     */
    fun showMessageNotification(channel: Channel, messages: List<ChatMessage>) {
        if (messages.isEmpty()) {
            return
        }
        val isFailed = messages.last().failed
        val channelId = if (isFailed) "failed_id" else channel.guid
        val notificationId = if (isFailed) Random().nextInt() else channel.channelId
        val displayName: String = if (isFailed) app.getString(R.string.message_failed) else channel.displayName
        // On API 26+ a channel must exist before posting; creating one again with the same id is
        // allowed, so this runs on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel(channelId, displayName, importance)
            val notificationManager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(mChannel)
        }

        // When the user taps the notification, go directly to that chat
        val lCompatNotificationClicked = Intent(app, NotificationClickedReceiver::class.java)
        lCompatNotificationClicked.setPackage("com.ralmetia.loans.client.s__7470")
        lCompatNotificationClicked.putExtra("channel_guid", channel.guid)
        val lCompatNotificationDismissed = Intent(app, NotificationDismissedReceiver::class.java)
        lCompatNotificationDismissed.setPackage("com.ralmetia.loans.client.s__7470")
        lCompatNotificationDismissed.putExtra("channel_guid", channel.guid)
        // The content, delete and reply intents share notificationId as request code but target
        // different receivers, so they stay separate. FLAG_UPDATE_CURRENT refreshes their extras
        // on each post.
        val pendingContentIntent =
            PendingIntent.getBroadcast(app, notificationId, lCompatNotificationClicked, PendingIntent.FLAG_UPDATE_CURRENT)
        var pendingDeleteIntent: PendingIntent? = null
        if (!isFailed) {
            pendingDeleteIntent =
                PendingIntent.getBroadcast(app, notificationId, lCompatNotificationDismissed, PendingIntent.FLAG_UPDATE_CURRENT)
        }
        val user = Person.Builder()
            .setName(name)
            .build()
        // A null style leaves a failed notification showing just its title and text.
        var style: NotificationCompat.MessagingStyle? = null
        if (!isFailed) {
            style = NotificationCompat.MessagingStyle(user)
        }
        for (message in messages) {
            val messageAuthor = Person.Builder()
                .setName(message.name)
                .build()
            // Messages sent by this user are attributed to the signed-in user's Person, so they
            // appear as the user's own replies.
            style?.addMessage(
                message.previewText,
                message.date.time,
                if (message.fromMe) user else messageAuthor
            )
        }
        val notificationBuilder = NotificationCompat.Builder(app, channelId)
            .setSmallIcon(R.drawable.notification_img)
            .setContentTitle(displayName)
            .setContentText(messages.last().previewText)
            .setContentIntent(pendingContentIntent)
            .setStyle(style)
            .setColor(ContextCompat.getColor(app, R.color.theme_color))
            .setAutoCancel(true)
            .setDeleteIntent(pendingDeleteIntent)
                .setGroup(PushNotificationUtils.GROUP_NOTIFICATION)
            .setPriority(NotificationCompat.PRIORITY_MAX)
        // Quick reply needs API 24+ and is never offered on failure notifications.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !isFailed) {
            val quickReplyReceiver = Intent(app, NotificationQuickReplyReceiver::class.java)
            quickReplyReceiver.setPackage("com.ralmetia.loans.client.s__7470")
            quickReplyReceiver.putExtra("channel_guid", channel.guid)
            quickReplyReceiver.putExtra("channel_ID", channel.channelId)
            quickReplyReceiver.putExtra("channel_name", channel.displayName)
            val pendingReplyIntent =
                PendingIntent.getBroadcast(app, notificationId, quickReplyReceiver, PendingIntent.FLAG_UPDATE_CURRENT)
            // The reply text is carried in the RemoteInput result under the key "reply".
            val remoteInput = RemoteInput.Builder("reply")
                .setLabel(app.getString(R.string.reply))
                .build()
            val reply = NotificationCompat.Action.Builder(
                R.drawable.ic_baseline_reply_24,
                app.getString(R.string.reply), pendingReplyIntent
            )
                .addRemoteInput(remoteInput)
                .build()
            notificationBuilder.addAction(reply)
        }
        // The same notificationId is used here and in the pending intents, which ties them to this
        // notification.
        PushNotificationUtils.showNotification(app, notificationBuilder, notificationId)
    }

    /**
     * This matches only non-failed notifications, which are posted under channel.channelId;
     * failure notifications use random ids and are not cancelled here.
     */
    fun dismissNotification(channelId: Int) {
        val notificationManager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(channelId)
    }

    /**
     * This launches on GlobalScope's default dispatcher and returns the Job. markChannelRead does
     * not wait on it, so the read state may land after its Completable completes.
     */
    fun updateLastUpdated(channelGuid: String): Job = GlobalScope.launch {
        // The messages are marked read and delivered before the ChannelUpdate is inserted, so the
        // recorded time follows those writes.
        chatDAO.markMessagesRead(channelGuid)
        chatDAO.markMessageDelivered(channelGuid)
        val lastUpdate = Date()
        val channelUpdate = ChannelUpdate(channelGuid, lastUpdate)
        chatDAO.insertChat(channelUpdate)
    }

    companion object
}

/** The guid of the channel that is open on screen, or null (activeChannelGuid). */
fun ChatUtils.setActiveChannelGuid(channelGuid: String?) {
    // Pass null when no chat is open, so every channel can notify again.
    activeChannelGuid = channelGuid
}

fun ChatUtils.getActiveChannelGuid(): String? = activeChannelGuid

/** Turns chat notifications on or off (pushEnabled). */
fun ChatUtils.setNotificationsEnabled(enabled: Boolean) {
    pushEnabled = enabled
}

/** Shows the users' avatars on a chat fab (updateAvatars). */
fun ChatUtils.addAvatars(userList: List<User>, fab: View, listImage: Boolean = false, middle: String = "") =
    updateAvatars(userList, fab, listImage, middle)

/** Marks the channel read now (updateLastUpdated). */
fun ChatUtils.updateLastUpdated2(channelGuid: String): Job = updateLastUpdated(channelGuid)
