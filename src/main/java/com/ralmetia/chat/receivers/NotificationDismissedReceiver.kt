/*
 * Handles the dismissal of a chat notification by passing the broadcast's channel guid to
 * updateLastUpdated2, without opening any screen.
 */
package com.ralmetia.chat.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.ralmetia.GlobalApplication
import com.ralmetia.chat.utils.ChatUtils
import com.ralmetia.chat.utils.updateLastUpdated2
import javax.inject.Inject

class NotificationDismissedReceiver : BroadcastReceiver() {

  @Inject lateinit var chatUtils: ChatUtils

  init {
    GlobalApplication.appComponent.inject(this)
  }

  override fun onReceive(context: Context, intent: Intent) {
    // A missing extra is turned into an empty guid rather than ending the call.
    val channelGuid = intent.getStringExtra("channel_guid") ?: ""
    chatUtils.updateLastUpdated2(channelGuid)
  }
}
