/*
 * Static setters that assign a ChannelSummaryCache, ChatUtils, AppPreferences and a
 * PermissionChecker to fields of an InlineChatController. Each method is a single unchecked
 * assignment, so a null argument is stored and repeated calls keep only the last value.
 */
package com.ralmetia.chat.controllers;

import com.ralmetia.auth.utils.PermissionChecker;
import com.ralmetia.chat.utils.ChannelSummaryCache;
import com.ralmetia.chat.utils.ChatUtils;
import com.ralmetia.core.data.AppPreferences;

public final class ChatEventInjector {

    public static void setMessageStore(InlineChatController instance, ChannelSummaryCache value) {
        instance.channelSummaryCache = value;
    }

    public static void setRoomProvider(InlineChatController instance, ChatUtils value) {
        instance.chatUtils = value;
    }

    public static void setDataStore(InlineChatController instance, AppPreferences value) {
        instance. appPreferences = value;
    }

    public static void setAuthProvider(InlineChatController instance, PermissionChecker value) {
        instance.permissionChecker = value;
    }
}
