/*
 * Sets eight dependency fields on a MessagesActivity, one static method per field, so an injector
 * can call them after the activity is created. Each method only assigns, so the calls can run in
 * any order and a later call replaces an earlier value. Several names differ from what they set:
 * injectCallbacks stores an ImageLoader in messageRepository, injectSession stores a
 * ProfileRepository in profileProvider, and injectUserStore stores a PermissionChecker in
 * permissions. When wiring, match each method by its parameter type.
 */
package com.ralmetia.messages.controllers;

import com.ralmetia.GlobalApplication;
import com.ralmetia.auth.utils.PermissionChecker;
import com.ralmetia.auth.utils.SessionStorage;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.contact.share.ProfileRepository;
import com.ralmetia.loans.client.store.ImageLoader;
import com.ralmetia.loans.client.store.LandingRouteResolver;
import com.ralmetia.push.notifications.MessageRepository;

public final class MessagesActivityInjector {
    public static void injectApplication(MessagesActivity messagesActivity, GlobalApplication app) {
        messagesActivity.app = app;
    }

    public static void injectPresenter(MessagesActivity messagesActivity, MessageRepository messageUtils) {
        messagesActivity.messageUtils = messageUtils;
    }

    public static void injectLoanManager(MessagesActivity messagesActivity, LandingRouteResolver myLoanActivityResolver) {
        messagesActivity.myLoanActivityResolver = myLoanActivityResolver;
    }

    public static void injectUserStore(MessagesActivity messagesActivity, PermissionChecker permissions) {
        messagesActivity.permissions = permissions;
    }

    public static void injectCallbacks(MessagesActivity messagesActivity, ImageLoader messageRepository) {
        messagesActivity.messageRepository = messageRepository;
    }

    public static void injectDataStore(MessagesActivity messagesActivity, AppPreferences dataStore) {
        messagesActivity.dataStore = dataStore;
    }

    public static void injectSession(MessagesActivity messagesActivity, ProfileRepository profileProvider) {
        messagesActivity.profileProvider = profileProvider;
    }

    public static void injectAuthUtils(MessagesActivity messagesActivity, SessionStorage sessionStorage) {
        messagesActivity.sessionStorage = sessionStorage;
    }
}
