/*
 * Assigns a ProfileRepository to a LicenseActivity's profileProvider field; a null argument is
 * stored unchanged.
 */
package com.ralmetia.contacts.controllers;

import com.ralmetia.contact.share.ProfileRepository;

public final class LicenseActivityInjector {
  public static void injectSessionManager(LicenseActivity instance,
      ProfileRepository profileProvider) {
    instance.profileProvider = profileProvider;
  }
}
