/*
 * Stores the given MessageDisplayer in a NotificationControlActivity's toaster field and does
 * nothing else.
 */
package com.ralmetia.notifications.activities;

import com.ralmetia.app.di.service.MessageDisplayer;

public final class NotificationControlActivityInjector {
  public static void setUserInfo(NotificationControlActivity instance, MessageDisplayer toaster) {
    instance.toaster = toaster;
  }
}
