/*
 * Handles a tap on a chat notification: it reads the channel guid from the broadcast, opens
 * ChatActivityStandalone with that guid, then calls updateLastUpdated2 for the channel.
 */
package com.ralmetia.chat.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.ralmetia.GlobalApplication
import com.ralmetia.chat.controllers.ChatActivityStandalone
import com.ralmetia.chat.utils.ChatUtils
import com.ralmetia.chat.utils.updateLastUpdated2
import javax.inject.Inject

class NotificationClickedReceiver : BroadcastReceiver() {

  @Inject lateinit var chatUtils: ChatUtils

  init {
    GlobalApplication.appComponent.inject(this)
  }

  override fun onReceive(context: Context, intent: Intent) {
    // A missing extra becomes an empty guid, which is still passed to the activity and to
    // updateLastUpdated2.
    val channelGuid = intent.getStringExtra("channel_guid") ?: ""
    val starter = Intent(context, ChatActivityStandalone::class.java)
    // A receiver's context is not an activity, so Android needs FLAG_ACTIVITY_NEW_TASK to start an
    // activity from it.
    starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    starter.putExtra("channel_guid", channelGuid)
    context.startActivity(starter)
    chatUtils.updateLastUpdated2(channelGuid)
  }
}
