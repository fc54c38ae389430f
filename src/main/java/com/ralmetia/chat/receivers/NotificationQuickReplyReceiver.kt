/*
 * Sends the text typed into a chat notification's inline reply field. The RemoteInput result under
 * "reply" becomes a ChatMessage from the signed-in user, and SNChatServiceProvider.send delivers
 * it as a retry. Once delivery succeeds, the channel is marked read.
 */
package com.ralmetia.chat.receivers

import android.app.RemoteInput
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.ralmetia.GlobalApplication
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.chat.models.ChatMessage
import com.ralmetia.chat.utils.ChannelSummaryCache
import com.ralmetia.chat.utils.ChatUtils
import com.ralmetia.chat.utils.SNChatServiceProvider
import java.util.Date
import javax.inject.Inject

class NotificationQuickReplyReceiver : BroadcastReceiver() {

  @Inject lateinit var snChatServiceProvider: SNChatServiceProvider

  @Inject lateinit var chatHelper: ChannelSummaryCache
  @Inject lateinit var sessionStorage: SessionStorage
  @Inject lateinit var chatUtils: ChatUtils

  init {
    // Injection runs in the constructor, so the lateinit fields are set before onReceive reads
    // them.
    GlobalApplication.appComponent.inject(this)
  }

  override fun onReceive(context: Context, intent: Intent) {
    // Nothing is sent when the intent has no RemoteInput results or no "reply" entry.
    val replyText = RemoteInput.getResultsFromIntent(intent)?.getCharSequence("reply") ?: return
    if (replyText.isBlank()) return
    val channelGuid = intent.getStringExtra("channel_guid") ?: ""
    val reply = ChatMessage(
      channelGuid = channelGuid,
      fromMe = true,
      name = fullName,
      date = Date(),
      text = replyText.toString()
    )
    // Because retry is true, send skips its 10 second delivery check. onErrorComplete drops any
    // markChannelRead error, so it is neither logged nor thrown.
    snChatServiceProvider.send(reply, true, callback = { chatUtils.markChannelRead(channelGuid).onErrorComplete().subscribe() })
  }

  /**
   * Built once per receiver instance from the session's first and last names, joined by a space.
   */
  private val fullName by lazy {
    "${sessionStorage["first_name"]} ${sessionStorage["last_name"]}"
  }
}
