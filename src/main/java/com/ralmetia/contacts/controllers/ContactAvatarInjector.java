/*
 * Assigns a SessionStorage to a CrmViewModel's sessionStorage field, replacing any value already
 * there.
 */
package com.ralmetia.contacts.controllers;

import com.ralmetia.auth.utils.SessionStorage;

public final class ContactAvatarInjector {
  public static void injectAuthSession(CrmViewModel instance, SessionStorage sessionStorage) {
    instance.sessionStorage = sessionStorage;
  }
}
