package com.ralmetia.chat.controllers

import android.app.Activity
import android.content.Intent
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.chat.utils.ChannelSummaryCache
import com.ralmetia.chat.utils.ChatUtils
import com.ralmetia.core.data.AppPreferences
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * What an inline chat (opened from a custom tab) works with; ChatEventInjector fills it. It shows
 * the user's chat on the app's chat screen.
 */
class InlineChatController {
    lateinit var channelSummaryCache: ChannelSummaryCache
    lateinit var chatUtils: ChatUtils
    lateinit var appPreferences: AppPreferences
    lateinit var permissionChecker: PermissionChecker

    /**
     * Opens the chat screen on the user's latest channel (the channel list when there is none),
     * with the channels loaded afresh, then closes the inline screen.
     */
    fun show(activity: Activity) {
        channelSummaryCache.getRefreshCompletable().onErrorComplete().observeOn(AndroidSchedulers.mainThread()).subscribe {
            val chat = Intent(activity, ChatActivityStandalone::class.java)
            channelSummaryCache.summaries.firstOrNull()?.let { chat.putExtra("channel_guid", it.channel.guid) }
            activity.startActivity(chat)
            activity.finish()
        }
    }
}
