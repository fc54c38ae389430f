/*
 * Injects six dependencies into a ChatSearchViewModel. Each static method assigns its argument
 * directly to one field with no null check, so the last call for a field wins. The
 * GlobalApplication goes to app, the ChatDao to chatDAO, the StatsLogger to logUtils, the
 * SessionStorage to authUtils and the ApiServices to snServiceProvider.
 */
package com.ralmetia.chat.utils;

import com.ralmetia.GlobalApplication;
import com.ralmetia.auth.utils.SessionStorage;
import com.ralmetia.chat.data.ChatDao;
import com.ralmetia.api.ApiServices;
import com.ralmetia.stats.StatsLogger;

public final class ChatSessionInjector {
  public static void injectApplication(ChatSearchViewModel instance, GlobalApplication app) {
    instance.app = app;
  }

  public static void injectChatRepository(ChatSearchViewModel instance,
      ChannelSummaryCache channelSummaryCache) {
    instance.channelSummaryCache = channelSummaryCache;
  }

  public static void injectChatDataStore(ChatSearchViewModel instance, ChatDao chatDAO) {
    instance.chatDAO = chatDAO;
  }

  public static void injectSettings(ChatSearchViewModel instance, StatsLogger settings) {
    instance.logUtils = settings;
  }

  public static void injectAuthSession(ChatSearchViewModel instance, SessionStorage authUtils) {
    instance.authUtils = authUtils;
  }

  public static void injectApiClient(ChatSearchViewModel instance, ApiServices serviceProvider) {
    instance.snServiceProvider = serviceProvider;
  }
}
