/*
 * Sets three fields of a ChatActivityViewModel by direct assignment: the ChatUtils goes to
 * settingsStore, the StatsLogger to logUtils and the ApiServices to snServiceProvider. The calls
 * are independent, and each one overwrites its field.
 */
package com.ralmetia.chat.utils;

import com.ralmetia.api.ApiServices;
import com.ralmetia.stats.StatsLogger;

public final class ChatHelperInjector {
  public static void injectChatService(ChatActivityViewModel instance, ChatUtils chatService) {
    instance.settingsStore = chatService;
  }

  public static void injectSettings(ChatActivityViewModel instance, StatsLogger settings) {
    instance.logUtils = settings;
  }

  public static void injectApiClient(ChatActivityViewModel instance, ApiServices snServiceProvider) {
    instance.snServiceProvider = snServiceProvider;
  }
}
