/*
 * Static setters that store a ChannelSummaryCache, ChatUtils, an SNChatServiceProvider and a
 * PermissionChecker in fields of a ChatRoomController. Each is a plain assignment with no
 * validation, so null passes through and a repeat call replaces the earlier value.
 */
package com.ralmetia.chat.controllers;

import com.ralmetia.auth.utils.PermissionChecker;
import com.ralmetia.chat.utils.ChannelSummaryCache;
import com.ralmetia.chat.utils.ChatUtils;
import com.ralmetia.chat.utils.SNChatServiceProvider;

public final class ChatRoomInjector {


    public static void setMessageStore(ChatRoomController instance, ChannelSummaryCache value) {
        instance.channelSummaryCache = value;
    }

    public static void setRoomProvider(ChatRoomController instance, ChatUtils value) {
        instance.chatUtils = value;
    }

    public static void setChatService(ChatRoomController instance, SNChatServiceProvider value) {
        instance.chatServiceProvider = value;
    }

    public static void setAuthProvider(ChatRoomController instance, PermissionChecker value) {
        instance.userPermissions = value;
    }
}
