/*
 * Static setters that store a ChannelSummaryCache, a ProfileRepository and an
 * SNChatServiceProvider in fields of a ChatActivity. Each is an unchecked assignment, so a null is
 * accepted and a later call replaces the earlier value.
 */
package com.ralmetia.chat.controllers;

import com.ralmetia.chat.utils.ChannelSummaryCache;
import com.ralmetia.chat.utils.SNChatServiceProvider;
import com.ralmetia.contact.share.ProfileRepository;

public final class ChatActivityInjector {



    public static void setMessageStore(ChatActivity instance, ChannelSummaryCache value) {
        instance.channelSummaryCache = value;
    }

    public static void setSessionManager(ChatActivity instance, ProfileRepository value) {
        instance.profileProvider = value;
    }

    public static void setChatService(ChatActivity instance, SNChatServiceProvider value) {
        instance.snChatServiceProvider = value;
    }
}
