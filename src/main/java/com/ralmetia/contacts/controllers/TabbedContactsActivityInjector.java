/*
 * Sets two fields of a TabbedContactsActivity by direct assignment: the ProfileRepository goes
 * into profileProvider and the ApiServices into analyticsTracker. Each call overwrites its own
 * field.
 */
package com.ralmetia.contacts.controllers;

import com.ralmetia.api.ApiServices;
import com.ralmetia.contact.share.ProfileRepository;

public final class TabbedContactsActivityInjector {
  public static void injectSessionManager(TabbedContactsActivity instance,
      ProfileRepository profileProvider) {
    instance.profileProvider = profileProvider;
  }

  public static void injectApiClient(TabbedContactsActivity instance,
      ApiServices analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }
}
