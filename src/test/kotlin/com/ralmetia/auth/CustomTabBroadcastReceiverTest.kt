package com.ralmetia.auth

import android.app.PendingIntent
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.ralmetia.auth.controllers.AppSettingsActivity
import com.ralmetia.chat.controllers.InlineChatActivity
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.AppTesting.waitUntil
import com.ralmetia.ui.util.openUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The Custom Tab's menu items and chat button, which the app hands to CustomTabBroadcastReceiver. */
@RunWith(RobolectricTestRunner::class)
class CustomTabBroadcastReceiverTest {
    private val pendingIntentKey = "android.support.customtabs.customaction.PENDING_INTENT"

    @Test
    fun theCustomTabsCopyLinkItemAndChatButtonReachTheReceiver() {
        AuthTesting.signIn(AppTesting.BORROWER)
        val screen = Robolectric.buildActivity(AppSettingsActivity::class.java).setup().get()
        screen.openUrl("http://localhost:3000/legal/privacy", null, true)
        val tab = AuthTesting.nextStarted(screen, "the Custom Tab")
        assertEquals(Intent.ACTION_VIEW, tab.action)
        val page = tab.data!!

        @Suppress("DEPRECATION")
        val menu = tab.getParcelableArrayListExtra<Bundle>("android.support.customtabs.extra.MENU_ITEMS")!!
        val copy = menu.first { it.getString("android.support.customtabs.customaction.MENU_ITEM_TITLE") == screen.getString(com.ralmetia.loans.client.AppResources.R.string.copy_link_label) }
        // The browser fills in the page's address when it fires the item.
        @Suppress("DEPRECATION")
        (copy.getParcelable<PendingIntent>(pendingIntentKey)!!).send(AppTesting.app, 0, Intent().setData(page))
        val clipboard = AppTesting.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        waitUntil("the link on the clipboard") { clipboard.primaryClip?.getItemAt(0)?.uri == page }
        assertTrue(page.toString().startsWith("https://"))

        @Suppress("DEPRECATION")
        val chat = tab.getBundleExtra("android.support.customtabs.extra.ACTION_BUTTON_BUNDLE")!!.getParcelable<PendingIntent>(pendingIntentKey)!!
        chat.send(AppTesting.app, 0, Intent().setData(Uri.parse(page.toString())))
        val opened = AuthTesting.nextStarted(screen, "the inline chat")
        assertEquals(InlineChatActivity::class.java.name, opened.component!!.className)
        assertTrue(opened.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }
}
