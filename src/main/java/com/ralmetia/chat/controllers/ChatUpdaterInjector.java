/*
 * Static setters that assign a ChannelSummaryCache, a SessionStorage and a PermissionChecker to
 * fields of a ChatCreationFragment. The SessionStorage goes into authStore and the
 * PermissionChecker into authManager; nothing is checked, so a null is stored as given.
 */
package com.ralmetia.chat.controllers;

import com.ralmetia.auth.utils.PermissionChecker;
import com.ralmetia.auth.utils.SessionStorage;
import com.ralmetia.chat.utils.ChannelSummaryCache;

public final class ChatUpdaterInjector {


    public static void setMessageStore(ChatCreationFragment instance, ChannelSummaryCache value) {
        instance.channelSummaryCache = value;
    }

    public static void setTokenStore(ChatCreationFragment instance, SessionStorage value) {
        instance.authStore = value;
    }

    public static void setAuthProvider(ChatCreationFragment instance, PermissionChecker value) {
        instance.authManager = value;
    }
}
