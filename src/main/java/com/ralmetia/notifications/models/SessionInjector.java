/*
 * Writes the given SessionStorage into a NotificationControlViewModel's sessionStorage field,
 * replacing any earlier value.
 */
package com.ralmetia.notifications.models;

import com.ralmetia.auth.utils.SessionStorage;

public final class SessionInjector {
  public static void setSessionManager(NotificationControlViewModel instance,
      SessionStorage sessionManager) {
    instance.sessionStorage = sessionManager;
  }
}
