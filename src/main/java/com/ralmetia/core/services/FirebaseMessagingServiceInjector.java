/*
 * Stores dagger.Lazy wrappers for the push token repository and the notification handler in a
 * FirebaseMessagingService. Dagger's Lazy creates its value on the first get() and returns that
 * same value afterwards, so neither dependency is built when these setters run.
 */
package com.ralmetia.core.services;

import com.ralmetia.push.notifications.PushNotificationHandler;
import com.ralmetia.push.notifications.PushTokenRepository;

import dagger.Lazy;

public final class FirebaseMessagingServiceInjector {
    public static void setTokenHandler(FirebaseMessagingService firebaseMessagingService,
                                       Lazy<PushTokenRepository> pushTokenUtils) {
        firebaseMessagingService.pushTokenUtils = pushTokenUtils;
    }

    public static void setMessageHandler(FirebaseMessagingService firebaseMessagingService,
                                         Lazy<PushNotificationHandler> pushUtils) {
        firebaseMessagingService.pushUtils = pushUtils;
    }
}
