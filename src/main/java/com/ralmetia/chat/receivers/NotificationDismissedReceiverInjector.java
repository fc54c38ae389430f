/*
 * Stores a ChatUtils in a NotificationDismissedReceiver's chatUtils field by plain assignment,
 * replacing whatever it held.
 */
package com.ralmetia.chat.receivers;

import com.ralmetia.chat.utils.ChatUtils;

public final class NotificationDismissedReceiverInjector {
  public static void injectChatUtils(NotificationDismissedReceiver instance, ChatUtils chatUtils) {
    instance.chatUtils = chatUtils;
  }
}
