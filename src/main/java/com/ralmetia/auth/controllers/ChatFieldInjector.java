/*
 * Fills three fields of an AppSettingsViewModel, not an activity: a chat summary cache, an
 * AuthSessionManager and a chat service provider, each by plain assignment that a later call
 * overwrites.
 */
package com.ralmetia.auth.controllers;

import com.ralmetia.auth.utils.AuthSessionManager;
import com.ralmetia.chat.utils.ChannelSummaryCache;
import com.ralmetia.chat.utils.SNChatServiceProvider;

public final class ChatFieldInjector {

    public static void setChatHelper(AppSettingsViewModel instance, ChannelSummaryCache chatHelper) {
        instance.channelSummaryCache = chatHelper;
    }

    public static void setExpertManager(AppSettingsViewModel instance, AuthSessionManager expertManager) {
        instance.sessionUtils = expertManager;
    }

    public static void setChatService(AppSettingsViewModel instance, SNChatServiceProvider chatService) {
        instance.snChatServiceProvider = chatService;
    }

}
