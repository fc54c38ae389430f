/*
 * Reacts to broadcasts carrying an integer action source: by its code it opens the inline chat
 * screen, copies the intent's link to the clipboard and shows a toast, or offers the link through
 * a share chooser.
 */
package com.ralmetia.core.receivers

import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.ralmetia.chat.controllers.InlineChatActivity
import com.ralmetia.loans.client.AppResources.R

class CustomTabBroadcastReceiver:BroadcastReceiver() {
  override fun onReceive(context: Context, intent: Intent) {
    // Returns early only when extras exist without the key; null extras fall through and read the
    // default 0, which matches no branch.
    if (intent.extras?.containsKey("SN_ACTION_SOURCE") == false) return

    when (intent.getIntExtra("SN_ACTION_SOURCE", 0)) {
      CUSTOM_TABS_ACTION_BUTTON_LIVE_CHAT_ID -> {
        val chatIntent = Intent(context, InlineChatActivity::class.java)
        // NEW_TASK is needed because a receiver's context is not an activity.
        chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION)
        context.startActivity(chatIntent)
      }
      CUSTOM_TABS_ACTION_BUTTON_COPY_CLIPBOARD_ID -> {
        // Copy and share both need the intent's data URI and do nothing without it.
        val uri = intent.data ?: return
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newUri(null, uri.toString(), uri)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(context, context.getString(R.string.link_copied_to_clipboard), Toast.LENGTH_SHORT).show()
      }
      CUSTOM_TABS_ACTION_BUTTON_SHARING_ID -> {
        val uri = intent.data ?: return
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
          type = "text/plain"
          putExtra(Intent.EXTRA_TEXT, uri.toString())
        }
        val newShareIntent = Intent.createChooser(shareIntent, "Share link")
        newShareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(newShareIntent)
      }
    }
  }

  companion object {
    /**
     * Codes compared against the SN_ACTION_SOURCE extra; any other value is ignored.
     */
    const val CUSTOM_TABS_ACTION_BUTTON_LIVE_CHAT_ID = 97
    const val CUSTOM_TABS_ACTION_BUTTON_COPY_CLIPBOARD_ID = 98
    const val CUSTOM_TABS_ACTION_BUTTON_SHARING_ID = 99
  }
}
