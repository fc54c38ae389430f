package com.ralmetia.chat.controllers

import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.chat.utils.ChannelSummaryCache
import com.ralmetia.chat.utils.ChatUtils
import com.ralmetia.core.data.AppPreferences

/**
 * What an inline chat (opened from a custom tab) works with; ChatEventInjector fills it.
 */
class InlineChatController {
    lateinit var channelSummaryCache: ChannelSummaryCache
    lateinit var chatUtils: ChatUtils
    lateinit var appPreferences: AppPreferences
    lateinit var permissionChecker: PermissionChecker
}
