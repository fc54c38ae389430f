package com.ralmetia.chat

import android.content.Intent
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.auth.controllers.RalmeTiaMain
import com.ralmetia.chat.ChatTesting.noCustomTabsBrowser
import com.ralmetia.chat.ChatTesting.texts
import com.ralmetia.chat.controllers.ChatActivity
import com.ralmetia.chat.controllers.ChatActivityStandalone
import com.ralmetia.chat.controllers.ChatCreationFragment
import com.ralmetia.chat.controllers.ChatInputFragment
import com.ralmetia.chat.controllers.ChatSession
import com.ralmetia.chat.controllers.InlineChatActivity
import com.ralmetia.chat.controllers.NotDeliveredBottomSheet
import com.ralmetia.core.receivers.CustomTabBroadcastReceiver
import com.ralmetia.chat.controllers.ChatRoomController
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.OpenScreens
import com.ralmetia.testing.AppTesting.waitUntil
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject
import org.junit.After
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Chat: the channel list, a conversation, sending a message that the other member receives. */
@RunWith(RobolectricTestRunner::class)
class ChatTest {

    /**
     * Opens a chat screen as its callers do; when chat is not ready yet the screen hands over to
     * RalmeTiaMain with "init", which connects chat, loads the channels and opens it again.
     */
    private fun <T : ChatActivity> open(type: Class<T>, intent: Intent = Intent(AppTesting.app, type)): ChatActivity =
        openScreen(type, intent).also { opened = it }

    private var opened: ChatActivity? = null
    @get:Rule
    val screens = OpenScreens()

    /**
     * The app's injector, and so its chat service, outlives a test under Robolectric: the socket of
     * this test's user is closed, so that the next test's messages and typing reach no screen of
     * this one (an endless typing animation there would keep the main looper busy). Its screens
     * are closed first (OpenScreens), as a user leaves chat before it is stopped (settings,
     * sign-out): no open channel or channel list then holds back a later test's notifications, and
     * no conversation's stream is fed by Scarlet from two threads at once (the stop's state change
     * on this thread, the socket's closing events on Scarlet's scheduler), which can break it so
     * that closing the screen never ends.
     */
    @After
    fun closeTheChatSocket() {
        screens.after()
        opened?.snChatServiceProvider?.stop()
    }

    private fun <T : ChatActivity> openScreen(type: Class<T>, intent: Intent): ChatActivity {
        // As on a device, a screen that finishes in onCreate is not started.
        val controller = Robolectric.buildActivity(type, intent).also { screens += it }.create()
        val first = controller.get()
        if (!first.isFinishing) return controller.start().postCreate(null).resume().visible().get()
        val toMain = shadowOf(first).nextStartedActivity
        assertEquals(RalmeTiaMain::class.java.name, toMain.component!!.className)
        val main = Robolectric.buildActivity(RalmeTiaMain::class.java, toMain).setup().get()
        var next: Intent? = null
        waitOnScreen("chat again from the start screen") { shadowOf(main).nextStartedActivity?.also { next = it } != null }
        // With a channel_guid the start screen opens the standalone chat screen.
        val expected = if (intent.hasExtra("channel_guid")) ChatActivityStandalone::class.java else ChatActivity::class.java
        assertEquals(expected.name, next!!.component!!.className)
        return Robolectric.buildActivity(expected, next).also { screens += it }.setup().get()
    }

    /** Connects the chat socket, when it is not, as the start screen does (RalmeTiaMain's startup tasks). */
    private fun connectTheChatSocket(activity: ChatActivity) {
        val chat = activity.snChatServiceProvider
        if (chat.connectionSubject != null) return
        var connected = false
        chat.connect().subscribe { connected = true }
        waitUntil("the chat socket") { connected }
    }

    /** Picks a small PNG with the conversation's attachments button, as from the phone's files; its preview shows. */
    private fun pickAnImage(activity: ChatActivity) {
        val image = java.io.File(AppTesting.app.cacheDir, "receipt.png")
        image.outputStream().use { android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        val button = activity.findViewById<android.view.View>(R.id.attachments_button)
        assertTrue(button.isShown)
        button.performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        shadowOf(activity).receiveResult(pick.intent, android.app.Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(image)))
        waitUntil("the image's preview") { activity.findViewById<android.view.View>(R.id.thumbnail_image).isShown }
    }

    /**
     * Waits, as the user does, while the screen's timed work runs: Picasso hands over its finished
     * image loads (the start screen's profile image, a conversation's images) in batches 200 ms
     * apart, and a new message is scrolled to after 100 ms (with images in a conversation it may
     * be below the fold until then); the clock only moves on here as time is let pass.
     */
    private fun waitOnScreen(what: String, condition: () -> Boolean) = waitUntil(what) { ChatTesting.elapse(200); condition() }

    /** The first row of the conversation that shows [text], if any. */
    private fun row(activity: ChatActivity, text: String): android.view.View? {
        val list = activity.findViewById<RecyclerView>(R.id.message_list)
        return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { texts(it).contains(text) }
    }

    /** The loan officer's conversation in [channelGuid], once the chat screen shows it. */
    private fun openChannel(channelGuid: String): ChatActivity {
        ChatTesting.signIn(AppTesting.LOAN_OFFICER)
        noCustomTabsBrowser()
        val activity = open(ChatActivity::class.java, Intent(AppTesting.app, ChatActivity::class.java).putExtra("channel_guid", channelGuid))
        waitUntil("the conversation") { activity.activeFragment is ChatInputFragment && header(activity).isNotEmpty() }
        return activity
    }

    /**
     * The texts of the conversation's rows on screen, once the user has swiped down to its end: on
     * the test's small screen a conversation with an image (one a test before sent) is taller than
     * the list, and a sent message is scrolled to only when the list was at its end.
     */
    private fun messages(activity: ChatActivity) = activity.findViewById<RecyclerView>(R.id.message_list)
        .also { it.scrollToPosition(it.adapter!!.itemCount - 1) }.let { texts(it) }

    /** The conversation header's title: the other member's name (or the group's). */
    private fun header(activity: ChatActivity) = activity.findViewById<android.widget.TextView>(R.id.chat_header_title).text.toString()

    @Test
    fun channelListShowsTheUsersChannelsAndOpensOne() {
        ChatTesting.signIn(AppTesting.BORROWER)
        noCustomTabsBrowser()
        val activity = open(ChatActivity::class.java)
        assertTrue(activity.activeFragment is ChatRoomController)
        val list = activity.findViewById<RecyclerView>(R.id.chat_list)
        waitUntil("the channels") { list.childCount >= 2 }
        val channel = list.getChildAt(0).findViewById<android.widget.TextView>(R.id.name).text.toString()
        list.getChildAt(0).performClick()
        waitUntil("the conversation") { activity.activeFragment is ChatInputFragment && header(activity) == channel }
    }

    /**
     * Sends a message in ch-1 as the loan officer (over the chat socket, or without it through the
     * CreateChannelMessage mutation) and checks that the borrower, the channel's other member,
     * receives it on the chat websocket; over the socket, that it is shown delivered and stays so.
     */
    private fun sendToTheBorrower(overTheSocket: Boolean) {
        val received = CopyOnWriteArrayList<JSONObject>()
        val socket = OkHttpClient().newWebSocket(
            Request.Builder().url("ws://localhost:3000/cable?token=dev-token-borrower").build(),
            object : WebSocketListener() {
                override fun onMessage(webSocket: WebSocket, text: String) { received += JSONObject(text) }
                override fun onOpen(webSocket: WebSocket, response: Response) { received += JSONObject().put("open", true) }
            })
        try {
            ChatTesting.signIn(AppTesting.LOAN_OFFICER)
            noCustomTabsBrowser()
            // A tapped chat notification opens the standalone chat screen on its channel.
            val conversation = Intent(AppTesting.app, ChatActivityStandalone::class.java).putExtra("channel_guid", "ch-1")
            var activity = open(ChatActivityStandalone::class.java, conversation)
            waitUntil("the conversation") { activity.activeFragment is ChatInputFragment && header(activity) == "Ben Borrower" }
            waitUntil("the borrower's socket") { received.any { it.optBoolean("open") } }
            val chat = activity.snChatServiceProvider
            if (overTheSocket) connectTheChatSocket(activity)
            else {
                // Chat is stopped with no conversation open (see closeTheChatSocket), which is then opened again.
                screens.after()
                chat.stop()
                activity = open(ChatActivityStandalone::class.java, conversation)
                waitUntil("the conversation again") { activity.activeFragment is ChatInputFragment && header(activity) == "Ben Borrower" }
            }
            assertEquals(overTheSocket, chat.connectionSubject != null)

            val text = "Your appraisal is scheduled ${System.nanoTime()}"
            activity.findViewById<EditText>(R.id.message_input).setText(text)
            val sentAt = System.currentTimeMillis()
            activity.findViewById<android.view.View>(R.id.send_button).performClick()
            waitOnScreen("the message on screen") { messages(activity).contains(text) }
            waitUntil("the message at the borrower") {
                received.any { it.optString("message_type") == "channel_message" && it.getJSONObject("payload").optString("message") == text }
            }
            val frame = received.first { it.optString("message_type") == "channel_message" && it.getJSONObject("payload").optString("message") == text }
            assertEquals("ch-1", frame.getJSONObject("payload").getString("channel_guid"))
            if (overTheSocket) {
                // The app marks a message not delivered when the server has not confirmed it 10 s
                // after sending.
                val list = activity.findViewById<RecyclerView>(R.id.message_list)
                fun row() = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { texts(it).contains(text) }
                val delivered = activity.getString(R.string.chat_status_delivered)
                waitUntil("the message delivered") { row()?.let { texts(it).contains(delivered) } == true }
                while (System.currentTimeMillis() < sentAt + 11_000) { ChatTesting.elapse(100); Thread.sleep(100) }
                waitUntil("the message still shown") { row() != null }
                assertTrue(texts(row()!!).contains(delivered))
                assertTrue(!texts(row()!!).contains(activity.getString(R.string.chat_status_not_delivered)))
            }
        } finally {
            socket.close(1000, null)
        }
    }

    @Test
    fun aSentMessageReachesTheOtherMember() = sendToTheBorrower(overTheSocket = true)

    @Test
    fun withoutTheChatSocketAMessageGoesThroughTheMutation() = sendToTheBorrower(overTheSocket = false)

    @Test
    fun theHeaderOpensAndClosesTheParticipantsList() {
        val activity = openChannel("ch-3")
        val participants = activity.findViewById<RecyclerView>(R.id.user_list)
        val chevron = activity.findViewById<android.widget.ImageView>(R.id.chat_header_chevron)
        assertTrue(!participants.isShown)
        activity.findViewById<android.view.View>(R.id.chat_header).performClick()
        ChatTesting.elapse(300)
        waitUntil("the participants") { participants.isShown && texts(participants).containsAll(listOf("Ben Borrower", "Pat Partner")) }
        assertEquals(R.drawable.sn_icon_chevron_up_small, shadowOf(chevron.drawable).createdFromResId)
        activity.findViewById<android.view.View>(R.id.chat_header).performClick()
        ChatTesting.elapse(300)
        waitUntil("the participants closed") { !participants.isShown }
        assertEquals(R.drawable.sn_icon_chevron_down_small, shadowOf(chevron.drawable).createdFromResId)
    }

    @Test
    fun newChatListsPeopleToPickAndStartsAConversation() {
        ChatTesting.signIn(AppTesting.LOAN_OFFICER)
        noCustomTabsBrowser()
        val activity = open(ChatActivity::class.java)
        activity.findViewById<android.view.View>(R.id.new_chat_button).performClick()
        waitUntil("the new chat screen") { activity.activeFragment is ChatCreationFragment }
        val people = activity.findViewById<RecyclerView>(R.id.chat_creation_list)
        waitUntil("people to pick") { (people.adapter?.itemCount ?: 0) > 1 }
        // The search narrows the people to those whose name or email holds it.
        activity.findViewById<EditText>(R.id.chip_search_input).setText("carla")
        waitUntil("the one match") { people.adapter!!.itemCount == 1 && people.childCount == 1 && texts(people.getChildAt(0)).contains("Carla Cole") }
        people.getChildAt(0).performClick()
        waitUntil("the picked person's chip") { texts(activity.findViewById(R.id.chip_container)).contains("Carla Cole") }
    }

    /**
     * An image sent with a caption shows in the sender's own row (the row shows the stored copy of
     * the message, which the server's echo of it replaces), and the server holds it as a PNG.
     */
    @Test
    fun aSentImageShowsInTheSendersRow() {
        val activity = openChannel("ch-2")
        connectTheChatSocket(activity)
        pickAnImage(activity)
        val caption = sendWithTheImage(activity)
        val sent = heldMessages("ch-2").first { it.getString("message") == caption }
        assertEquals("png", sent.getJSONArray("channelMessageAttachments").getJSONObject(0).getString("fileType"))
    }

    /**
     * A picked image opens full screen from its preview, and is still the one to send when back
     * returns to the conversation: its preview shows, one send posts the caption once, with the
     * image, and a following text is posted once.
     */
    @Test
    fun aPickedImageLookedAtFullScreenIsSentOnce() {
        val activity = openChannel("ch-2")
        connectTheChatSocket(activity)
        pickAnImage(activity)
        activity.findViewById<android.view.View>(R.id.thumbnail_image).performClick()
        waitUntil("the image full screen") { activity.activeFragment is ChatSession }
        activity.onBackPressed()
        waitUntil("the conversation again") { activity.activeFragment is ChatInputFragment }
        assertTrue("the image's preview after back", activity.findViewById<android.view.View>(R.id.thumbnail_image).isShown)
        val caption = sendWithTheImage(activity)
        val text = "Thanks ${System.nanoTime()}"
        activity.findViewById<EditText>(R.id.message_input).setText(text)
        activity.findViewById<android.view.View>(R.id.send_button).performClick()
        waitUntil("the text on the server") { heldMessages("ch-2").any { it.getString("message") == text } }
        val held = heldMessages("ch-2")
        val sent = held.filter { it.getString("message") == caption }
        assertEquals(1, sent.size)
        assertEquals("png", sent[0].getJSONArray("channelMessageAttachments").getJSONObject(0).getString("fileType"))
        assertEquals(1, held.count { it.getString("message") == text })
    }

    /**
     * A conversation opened from a new chat, left for the same person picked again from its own
     * new-chat field and then returned to with back, posts a message once.
     */
    @Test
    fun aConversationReturnedToFromANewChatSendsOnce() {
        ChatTesting.signIn(AppTesting.LOAN_OFFICER)
        noCustomTabsBrowser()
        val activity = open(ChatActivity::class.java)
        connectTheChatSocket(activity)
        fun conversationOtherThan(other: Any?) = activity.activeFragment.let { it is ChatInputFragment && it !== other && activity.findViewById<RecyclerView>(R.id.message_list).childCount > 0 }
        activity.findViewById<android.view.View>(R.id.new_chat_button).performClick()
        waitUntil("the new chat screen") { activity.activeFragment is ChatCreationFragment }
        val people = activity.findViewById<RecyclerView>(R.id.chat_creation_list)
        activity.findViewById<EditText>(R.id.chip_search_input).setText("ben")
        fun ben() = (0 until people.childCount).map { people.getChildAt(it) }.firstOrNull { texts(it).contains("Ben Borrower") }
        waitUntil("Ben to pick") { ben() != null }
        ben()!!.performClick()
        // Tapping the message box looks up the conversation with Ben (ch-1).
        activity.activeFragment!!.requireView().findViewById<EditText>(R.id.message_input).requestFocus()
        waitUntil("Ben's conversation") { conversationOtherThan(null) }
        val first = activity.activeFragment
        // The new chat field above it (focused, as the test's screen is not in touch mode) opens
        // the new chat screen on the person last picked, Ben, and so his conversation again.
        activity.findViewById<EditText>(R.id.new_chat_message_editable).apply { clearFocus(); requestFocus() }
        waitUntil("Ben's conversation again") { conversationOtherThan(first) }
        activity.onBackPressed()
        val moment = System.currentTimeMillis() + 1_000
        waitUntil("the first conversation again, a moment") { activity.activeFragment === first && System.currentTimeMillis() > moment }
        val text = "Back again ${System.nanoTime()}"
        activity.findViewById<EditText>(R.id.message_input).setText(text)
        activity.findViewById<android.view.View>(R.id.send_button).performClick()
        waitOnScreen("the message on screen") { messages(activity).contains(text) }
        assertEquals(1, heldMessages("ch-1").count { it.getString("message") == text })
    }

    /**
     * Types a caption of its own while the picked image uploads, sends it and waits until the
     * sender's row shows it with the image; returns the caption.
     */
    private fun sendWithTheImage(activity: ChatActivity): String {
        val typed = System.currentTimeMillis() + 2_000
        waitUntil("the caption typed") { System.currentTimeMillis() > typed }
        val caption = "The signed contract ${System.nanoTime()}"
        activity.findViewById<EditText>(R.id.message_input).setText(caption)
        activity.findViewById<android.view.View>(R.id.send_button).performClick()
        waitOnScreen("the image in the sender's row") {
            row(activity, caption)?.findViewById<android.view.ViewGroup>(R.id.attachments_layout)
                ?.let { it.childCount == 1 && it.getChildAt(0).findViewById<android.widget.ImageView>(R.id.thumbnail).drawable != null } == true
        }
        return caption
    }

    /** The messages the server holds in [channelGuid], latest first, with their attachments' file types. */
    private fun heldMessages(channelGuid: String) =
        Server.graphql("dev-token-lo", "{ channel(guid: \"$channelGuid\") { channelMessages(order: \"createdAt DESC\", first: 100) { nodes { message channelMessageAttachments { fileType } } } } }")
            .getJSONObject("channel").getJSONObject("channelMessages").getJSONArray("nodes")
            .let { nodes -> (0 until nodes.length()).map { nodes.getJSONObject(it) } }

    /**
     * The borrower sends an image with [caption] in [channelGuid] as her app does: uploads it, then
     * sends the message with it over her chat socket.
     */
    private fun imageFromTheBorrower(channelGuid: String, caption: String) {
        val png = java.io.ByteArrayOutputStream().also { android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        val upload = JSONObject().put("channel_guid", channelGuid).put("image_type", "png")
            .put("image_data", android.util.Base64.encodeToString(png.toByteArray(), android.util.Base64.NO_WRAP))
        val attachment = OkHttpClient().newCall(Request.Builder().url("http://localhost:3000/chat/upload_file")
            .header("Authorization", "Token token=dev-token-borrower")
            .post(upload.toString().toRequestBody("application/json".toMediaType())).build()).execute()
            .use { JSONObject(it.body!!.string()).getString("channel_message_attachment_guid") }
        withTheBorrowersSocket { send ->
            send(JSONObject().put("channel_guid", channelGuid).put("message", caption)
                .put("attachments", org.json.JSONArray().put(JSONObject().put("attachment_guids", org.json.JSONArray().put(attachment)))))
            waitUntil("the image on the server") {
                Server.graphql("dev-token-borrower", "{ channel(guid: \"$channelGuid\") { channelMessages(order: \"createdAt DESC\", first: 100) { nodes { message } } } }")
                    .toString().contains(caption)
            }
        }
    }

    /** Opens the borrower's chat socket, runs [block] with a sender of channel messages over it, then closes the socket. */
    private fun withTheBorrowersSocket(block: (send: (payload: JSONObject) -> Unit) -> Unit) {
        val opened = CountDownLatch(1)
        val socket = OkHttpClient().newWebSocket(Request.Builder().url("ws://localhost:3000/cable?token=dev-token-borrower").build(),
            object : WebSocketListener() { override fun onOpen(webSocket: WebSocket, response: Response) = opened.countDown() })
        try {
            assertTrue(opened.await(10, TimeUnit.SECONDS))
            block { payload -> socket.send(JSONObject().put("message_type", "channel_message").put("message_guid", UUID.randomUUID().toString()).put("payload", payload).toString()) }
        } finally {
            socket.close(1000, null)
        }
    }

    /** A tapped image in a conversation shows full screen, with no progress over it; back returns to the conversation. */
    @Test
    fun aTappedImageShowsFullScreenAndBackReturns() {
        val caption = "The appraiser's photo ${System.nanoTime()}"
        imageFromTheBorrower("ch-1", caption)
        val activity = openChannel("ch-1")
        fun thumbnail() = row(activity, caption)?.findViewById<android.widget.ImageView>(R.id.thumbnail)
        waitOnScreen("the image in the conversation") { thumbnail()?.drawable != null }
        thumbnail()!!.performClick()
        waitOnScreen("the image full screen") {
            (activity.activeFragment as? ChatSession)?.view?.let { it.isShown && (it as android.widget.ImageView).drawable != null } == true
        }
        assertTrue(!activity.findViewById<android.view.View>(R.id.progress_layout).isShown)
        activity.onBackPressed()
        waitUntil("the conversation again") { activity.activeFragment is ChatInputFragment && row(activity, caption) != null }
    }

    /**
     * In a conversation longer than the screen, read to its end, a message the borrower sends is
     * scrolled into view.
     */
    @Test
    fun aNewMessageBelowALongConversationIsScrolledTo() {
        withTheBorrowersSocket { send ->
            fun fromTheBorrower(text: String) = send(JSONObject().put("channel_guid", "ch-1").put("message", text))
            val earlier = (1..12).map { "Note $it ${System.nanoTime()}" }
            earlier.forEach { fromTheBorrower(it) }
            waitUntil("the notes on the server") { heldMessages("ch-1").any { it.getString("message") == earlier.last() } }
            val activity = openChannel("ch-1")
            connectTheChatSocket(activity)
            val list = activity.findViewById<RecyclerView>(R.id.message_list)
            waitOnScreen("the conversation's end") { row(activity, earlier.last()) != null && !list.canScrollVertically(1) }
            assertTrue(list.canScrollVertically(-1))
            val text = "Note 13 ${System.nanoTime()}"
            fromTheBorrower(text)
            waitOnScreen("the new message in view") { row(activity, text) != null && !list.canScrollVertically(1) }
        }
    }

    /**
     * The custom tab's chat action opens the inline chat screen, which shows the borrower's latest
     * channel on the chat screen, where a message is sent.
     */
    @Test
    fun theCustomTabsChatActionShowsTheUsersChannelAndSendsAMessage() {
        ChatTesting.signIn(AppTesting.BORROWER)
        noCustomTabsBrowser()
        val app = AppTesting.app
        app.sendBroadcast(Intent(app, CustomTabBroadcastReceiver::class.java)
            .putExtra("SN_ACTION_SOURCE", CustomTabBroadcastReceiver.CUSTOM_TABS_ACTION_BUTTON_LIVE_CHAT_ID))
        waitUntil("the inline chat screen") { shadowOf(app).peekNextStartedActivity() != null }
        val next = shadowOf(app).nextStartedActivity
        assertEquals(InlineChatActivity::class.java.name, next.component!!.className)
        val inline = Robolectric.buildActivity(InlineChatActivity::class.java, next).also { screens += it }.setup().get()
        var chat: Intent? = null
        waitUntil("the chat screen") { shadowOf(inline).nextStartedActivity?.also { chat = it } != null }
        assertEquals(ChatActivityStandalone::class.java.name, chat!!.component!!.className)
        assertTrue(inline.isFinishing)

        // The borrower's channels, latest first, as the server holds them.
        val channels = Server.graphql("dev-token-borrower", "{ channels { edges { node { guid updatedAt } } } }")
            .getJSONObject("channels").getJSONArray("edges").let { edges -> (0 until edges.length()).map { edges.getJSONObject(it).getJSONObject("node") } }
        val latest = channels.maxByOrNull { it.getString("updatedAt") }!!.getString("guid")
        assertEquals(latest, chat!!.getStringExtra("channel_guid"))
        val activity = open(ChatActivityStandalone::class.java, chat!!)
        waitUntil("the conversation") { activity.activeFragment is ChatInputFragment && header(activity).isNotEmpty() }

        val text = "Is my rate locked? ${System.nanoTime()}"
        activity.findViewById<EditText>(R.id.message_input).setText(text)
        activity.findViewById<android.view.View>(R.id.send_button).performClick()
        waitOnScreen("the message on screen") { messages(activity).contains(text) }
        waitUntil("the message on the server", 10_000) {
            Server.graphql("dev-token-lo", "{ channel(guid: \"$latest\") { channelMessages(order: \"createdAt DESC\", first: 100) { nodes { message } } } }")
                .toString().contains(text)
        }
    }

    @Test
    fun anUndeliveredMessageCanBeDiscarded() {
        val activity = openChannel("ch-2")
        // Offline, a sent message is marked not delivered.
        val connectivity = AppTesting.app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val text = "Offline note ${System.nanoTime()}"
        activity.findViewById<EditText>(R.id.message_input).setText(text)
        activity.findViewById<android.view.View>(R.id.send_button).performClick()
        val list = activity.findViewById<RecyclerView>(R.id.message_list)
        val notDelivered = activity.getString(R.string.chat_status_not_delivered)
        fun row() = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { texts(it).contains(text) }
        waitOnScreen("the undelivered message") { row()?.let { texts(it).contains(notDelivered) } == true }
        row()!!.findViewById<android.view.View>(R.id.delivery_status).performClick()
        var sheet: NotDeliveredBottomSheet? = null
        waitUntil("the not-delivered sheet") { activity.supportFragmentManager.fragments.filterIsInstance<NotDeliveredBottomSheet>().firstOrNull()?.also { sheet = it } != null }
        sheet!!.dialog!!.findViewById<android.view.View>(R.id.discard_option).performClick()
        waitUntil("the message discarded") { row() == null }
    }
}
