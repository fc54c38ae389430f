/*
 * Fills four fields of a NotificationQuickReplyReceiver. Each static method writes one dependency
 * straight into the instance without a null check, so a null argument is stored as given and a
 * repeated call replaces the earlier value. The methods do not depend on one another and may run
 * in any order.
 */
package com.ralmetia.chat.receivers;

import com.ralmetia.auth.utils.SessionStorage;
import com.ralmetia.chat.utils.ChannelSummaryCache;
import com.ralmetia.chat.utils.ChatUtils;
import com.ralmetia.chat.utils.SNChatServiceProvider;

public final class NotificationQuickReplyReceiverInjector {
  public static void injectChatUtils(NotificationQuickReplyReceiver instance, ChatUtils chatUtils) {
    instance.chatUtils = chatUtils;
  }

  public static void injectAuthSession(NotificationQuickReplyReceiver instance,
      SessionStorage sessionStorage) {
    instance.sessionStorage = sessionStorage;
  }

  /**
   * The ChannelSummaryCache is stored in the field named chatHelper.
   */
  public static void injectChatRepository(NotificationQuickReplyReceiver instance,
      ChannelSummaryCache channelSummaryCache) {
    instance.chatHelper = channelSummaryCache;
  }

  public static void injectChatService(NotificationQuickReplyReceiver instance,
      SNChatServiceProvider snChatServiceProvider) {
    instance.snChatServiceProvider = snChatServiceProvider;
  }
}
