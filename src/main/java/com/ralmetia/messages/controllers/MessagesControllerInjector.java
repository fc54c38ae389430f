/*
 * Assigns a MessageRepository and a MessageDao into the matching fields of a MessagesViewModel;
 * each call overwrites its field, and neither checks for null.
 */
package com.ralmetia.messages.controllers;

import com.ralmetia.messages.data.MessageDao;
import com.ralmetia.push.notifications.MessageRepository;

public final class MessagesControllerInjector {
    public static void injectModel(MessagesViewModel messagesViewModel, MessageRepository messageUtils) {
        messagesViewModel.messageUtils = messageUtils;
    }

    public static void injectRepository(MessagesViewModel messagesViewModel, MessageDao messagesDao) {
        messagesViewModel.messagesDAO = messagesDao;
    }
}
