package com.ralmetia.messages

import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.chat.ChatTesting.noCustomTabsBrowser
import com.ralmetia.chat.ChatTesting.texts
import com.ralmetia.chat.Server
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.message.Message
import com.ralmetia.messages.controllers.MessagesActivity
import com.ralmetia.notifications.activities.NotificationControlActivity
import com.ralmetia.notifications.ui.NotificationControlViewHolder
import com.ralmetia.chat.ChatTesting
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.AppTesting.waitUntil
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The push-message inbox and the notification settings. */
@RunWith(RobolectricTestRunner::class)
class MessagesTest {

    @Test
    fun inboxShowsTheUsersPushMessagesAndOpensTheLinkedScreen() {
        ChatTesting.signIn(AppTesting.BORROWER)
        noCustomTabsBrowser()
        val activity = Robolectric.buildActivity(MessagesActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.list)
        // Other tests add messages to this inbox too: find the seeded one in the list and scroll to it.
        val adapter = list.adapter as androidx.paging.PagedListAdapter<*, *>
        waitUntil("the messages") { adapter.currentList?.any { (it as? Message)?.title == "Milestone reached" } == true }
        // Another user's message is not in this inbox.
        assertTrue(adapter.currentList!!.none { (it as? Message)?.title == "New upload" })
        list.scrollToPosition(adapter.currentList!!.indexOfFirst { (it as? Message)?.title == "Milestone reached" })
        waitUntil("the message's card") { (0 until list.childCount).any { texts(list.getChildAt(it)).contains("Milestone reached") } }
        val card = (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains("Milestone reached") }
        assertTrue(texts(card).toString(), texts(card).contains("From Ava Your loan moved to Underwriting."))
        card.performClick()
        var next: android.content.Intent? = null
        waitUntil("the loan screen") { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
        assertNotNull(next!!.component)
        // The app marks the message read on a background thread, so the server is asked until it holds it.
        waitUntil("pm-2 marked as read on the server") {
            val records = Server.graphql("dev-token-borrower", "{ user { push_message_record_service { records(first: 1000) { nodes { id marked_as_read } } } } }")
                .getJSONObject("user").getJSONObject("push_message_record_service").getJSONObject("records").getJSONArray("nodes")
            (0 until records.length()).map { records.getJSONObject(it) }.first { it.getString("id") == "pm-2" }.getBoolean("marked_as_read")
        }
    }

    @Test
    fun notificationSettingsShowTheServersSettingsAndChangeOne() {
        ChatTesting.signIn(AppTesting.LOAN_OFFICER)
        val activity = Robolectric.buildActivity(NotificationControlActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil("the settings") { texts(list).contains("Chat messages") }
        val index = (0 until list.childCount).first { texts(list.getChildAt(it)).contains("Chat messages") }
        val holder = list.getChildViewHolder(list.getChildAt(index)) as NotificationControlViewHolder
        val before = holder.pushButton.depressed
        holder.pushButton.findViewById<android.view.View>(R.id.button).performClick()
        waitUntil("the changed setting on the server") {
            val settings = Server.graphql("dev-token-lo", "{ get_notifications { slug push_enabled } }").getJSONArray("get_notifications")
            (0 until settings.length()).map { settings.getJSONObject(it) }.first { it.getString("slug") == "chat_messages" }.getBoolean("push_enabled") != before
        }
    }
}
