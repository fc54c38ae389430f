/*
 * Sets six fields of a ChatInputViewModel, one per static method, by plain assignment. Nothing is
 * validated, so a null is stored as given and a second call replaces the first value. The
 * StatsLogger is written to logUtils, and the ChannelSummaryCache, SNChatServiceProvider and
 * ApiServices go to fields of matching names.
 */
package com.ralmetia.chat.utils;

import com.ralmetia.auth.utils.SessionStorage;
import com.ralmetia.api.ApiServices;
import com.ralmetia.stats.StatsLogger;

public final class ChatServiceInjector {
  public static void injectChatManager(ChatInputViewModel instance, ChatUtils chatUtils) {
    instance.chatUtils = chatUtils;
  }

  public static void injectSettings(ChatInputViewModel instance, StatsLogger settings) {
    instance.logUtils = settings;
  }

  public static void injectAuthSession(ChatInputViewModel instance, SessionStorage sessionStorage) {
    instance.sessionStorage = sessionStorage;
  }

  public static void injectChatRepository(ChatInputViewModel instance,
      ChannelSummaryCache snChannelSummaryCache) {
    instance.snChannelSummaryCache = snChannelSummaryCache;
  }

  public static void injectChatService(ChatInputViewModel instance,
      SNChatServiceProvider snChatServiceProvider) {
    instance.snChatServiceProvider = snChatServiceProvider;
  }

  public static void injectApiClient(ChatInputViewModel instance,
      ApiServices snServiceProvider) {
    instance.snServiceProvider = snServiceProvider;
  }
}
