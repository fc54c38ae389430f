/*
 * Static setters that write a ChannelSummaryCache, a ChatDao, ChatUtils, an EnvironmentManager and
 * an ImageLoader into fields of a ChatInputFragment. No argument is checked, so a null is kept and
 * a second call overwrites the first.
 */
package com.ralmetia.chat.controllers;

import com.ralmetia.auth.utils.EnvironmentManager;
import com.ralmetia.chat.data.ChatDao;
import com.ralmetia.chat.utils.ChannelSummaryCache;
import com.ralmetia.chat.utils.ChatUtils;
import com.ralmetia.loans.client.store.ImageLoader;

public final class ChatInputInjector {


    public static void setMessageStore(ChatInputFragment instance, ChannelSummaryCache value) {
        instance.channelSummaryCache = value;
    }

    /**
     * Takes a ChatDao, stored in chatDAO, whatever the method name suggests.
     */
    public static void setParticipant(ChatInputFragment instance, ChatDao value) {
        instance.chatDAO = value;
    }

    public static void setRoomProvider(ChatInputFragment instance, ChatUtils value) {
        instance.chatUtils = value;
    }

    public static void setUserPrefs(ChatInputFragment instance, EnvironmentManager value) {
        instance.envCache = value;
    }

    public static void setStatusProvider(ChatInputFragment instance, ImageLoader value) {
        instance.picasso = value ;
    }
}
