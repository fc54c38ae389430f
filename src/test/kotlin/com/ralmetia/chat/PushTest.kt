package com.ralmetia.chat

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import androidx.core.app.RemoteInput
import com.google.firebase.messaging.FirebaseMessagingService.ACTION_MESSAGING_EVENT
import com.ralmetia.activityFeed.controllers.ActivityFeedActivity
import com.ralmetia.chat.controllers.ChatActivityStandalone
import com.ralmetia.chat.receivers.NotificationClickedReceiver
import com.ralmetia.chat.receivers.NotificationDismissedReceiver
import com.ralmetia.chat.receivers.NotificationQuickReplyReceiver
import com.ralmetia.chat.utils.SNChatServiceProvider
import com.ralmetia.core.services.FirebaseMessagingService
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.AppTesting.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Push messages: the Firebase service hands them to PushNotificationHandler, which posts the
 * notification, or, for a chat push without the chat socket, hands the message to chat. And the
 * three receivers of a chat notification's tap, dismissal and quick reply.
 */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app get() = AppTesting.app
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    /** Delivers a push as Firebase does: the MESSAGING_EVENT intent with the data as extras. */
    private fun push(vararg data: Pair<String, String>) {
        val intent = Intent(ACTION_MESSAGING_EVENT).setClass(app, FirebaseMessagingService::class.java)
        data.forEach { (k, v) -> intent.putExtra(k, v) }
        Robolectric.buildService(FirebaseMessagingService::class.java, intent).create().startCommand(0, 1)
    }

    private fun title(n: Notification) = n.extras.getCharSequence(Notification.EXTRA_TITLE)?.toString()
    private fun text(n: Notification) = n.extras.getCharSequence(Notification.EXTRA_TEXT)?.toString()

    @Test
    fun aLoanTaskPushPostsANotificationThatOpensTheTaskPage() {
        ChatTesting.signIn(AppTesting.LOAN_OFFICER)
        push("title" to "New task", "msg" to "Ben Borrower uploaded a document", "sent_for_loan_task" to "true")
        waitUntil("the notification") { notifications.any { title(it) == "New task" } }
        val n = notifications.first { title(it) == "New task" }
        assertEquals("Ben Borrower uploaded a document", text(n))
        val opens = shadowOf(n.contentIntent).savedIntent
        assertEquals(ActivityFeedActivity::class.java.name, opens.component!!.className)
        assertEquals(1, opens.getIntExtra("fragmentNumber", 0))
    }

    /** Asks the chat store, read-only (false until the app has created it): a read-write open sets its own journal mode and locale in the app's store. */
    private fun chatDb(block: (SQLiteDatabase) -> Boolean): Boolean = runCatching {
        val db = SQLiteDatabase.openDatabase(app.getDatabasePath("chat_db").path, null, SQLiteDatabase.OPEN_READONLY)
        try { block(db) } finally { db.close() }
    }.getOrDefault(false)

    /** A chat push for a new message: stored for the chat screens, and notified with the message last. */
    @Test
    fun aChatPushWithoutTheChatSocketStoresTheMessageAndNotifiesIt() {
        ChatTesting.signIn(AppTesting.LOAN_OFFICER)
        val main = Robolectric.buildActivity(com.ralmetia.auth.controllers.RalmeTiaMain::class.java).create().get()
        waitUntil("the start screen's injection") { runCatching { main.snChatServiceProvider }.isSuccess }
        // The start screen connects the chat socket once its startup tasks run; it is then closed.
        waitUntil("the chat socket") { main.snChatServiceProvider.connectionSubject != null }
        main.snChatServiceProvider.stop()
        val pushText = "Did you get my pay stubs? ${System.nanoTime()}"
        push("cmd" to "chat_message_action", "chat_message_guid" to "push-${System.nanoTime()}", "chat_channel_guid" to "ch-1",
            "from_user_guid" to "user-bo-1", "msg" to pushText)
        waitUntil("the message in the chat store") {
            chatDb { db -> db.rawQuery("SELECT name FROM ChatMessage WHERE channel_guid = 'ch-1' AND text = ?", arrayOf(pushText)).use { it.moveToFirst() } }
        }
        waitUntil("the notification") { notifications.any { text(it) == pushText } }
        val n = notifications.first { text(it) == pushText }
        assertEquals("Ben Borrower", title(n))
        val shown = androidx.core.app.NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(n)!!.messages
        assertEquals(pushText, shown.last().text.toString())
        assertEquals("Ben Borrower", shown.last().person!!.name.toString())
    }

    /** The receivers get the intents that ChatUtils.showMessageNotification puts in a chat notification. */
    @Test
    fun chatNotificationTapDismissAndQuickReplyReachTheReceivers() {
        ChatTesting.signIn(AppTesting.LOAN_OFFICER)
        // Tapped: the channel opens on its own screen, and is marked seen.
        val before = System.currentTimeMillis()
        app.sendBroadcast(Intent(app, NotificationClickedReceiver::class.java).putExtra("channel_guid", "ch-1"))
        waitUntil("the chat screen") { shadowOf(app).peekNextStartedActivity() != null }
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(ChatActivityStandalone::class.java.name, opened.component!!.className)
        assertEquals("ch-1", opened.getStringExtra("channel_guid"))
        waitUntil("ch-1 marked seen") {
            chatDb { db -> db.rawQuery("SELECT Last_sync_time FROM ChannelUpdate WHERE Guid = 'ch-1'", null).use { it.moveToFirst() && it.getLong(0) >= before } }
        }

        // Dismissed: the channel is marked seen.
        val beforeDismiss = System.currentTimeMillis()
        app.sendBroadcast(Intent(app, NotificationDismissedReceiver::class.java).putExtra("channel_guid", "ch-2"))
        waitUntil("ch-2 marked seen") {
            chatDb { db -> db.rawQuery("SELECT Last_sync_time FROM ChannelUpdate WHERE Guid = 'ch-2'", null).use { it.moveToFirst() && it.getLong(0) >= beforeDismiss } }
        }

        // Quick reply: the typed text is sent to the channel, and the channel, where the borrower has
        // just written, is marked read on the server.
        fun unread() = Server.graphql("dev-token-lo", "{ channel(guid: \"ch-1\") { unread } }").getJSONObject("channel").getBoolean("unread")
        Server.graphql("dev-token-borrower", "mutation { createChannelMessage(channelGuid: \"ch-1\", messageGuid: \"bo-${System.nanoTime()}\", message: \"Are we still on for Friday?\") { channelMessage { guid } } }")
        assertTrue(unread())
        val reply = Intent(app, NotificationQuickReplyReceiver::class.java)
            .putExtra("channel_guid", "ch-1").putExtra("channel_ID", 801).putExtra("channel_name", "Ben Borrower")
        val replyText = "Yes, thanks! ${System.nanoTime()}"
        RemoteInput.addResultsToIntent(arrayOf(RemoteInput.Builder("reply").build()), reply, Bundle().apply { putCharSequence("reply", replyText) })
        app.sendBroadcast(reply)
        waitUntil("the reply on the server", 10_000) {
            Server.graphql("dev-token-borrower", "{ channel(guid: \"ch-1\") { channelMessages(order: \"createdAt DESC\", first: 100) { nodes { message } } } }")
                .toString().contains(replyText)
        }
        waitUntil("ch-1 read on the server", 10_000) { !unread() }
    }
}
