/*
 * Sets three fields of a ShareMockupFragment by plain assignment: the ImageLoader goes into
 * picassoUtils, the ProfileRepository into profileProvider and the ScreenshotCache into
 * screenshotUtils. Each call overwrites only its own field, so the calls may run in any order.
 */
package com.ralmetia.contacts.controllers;

import com.ralmetia.contact.share.ProfileRepository;
import com.ralmetia.loans.client.store.ImageLoader;
import com.ralmetia.loans.client.store.ScreenshotCache;

public final class ContactShareInjector {
  public static void injectLoanClient(ShareMockupFragment instance, ImageLoader picassoUtils) {
    instance.picassoUtils = picassoUtils;
  }

  public static void injectSessionManager(ShareMockupFragment instance,
      ProfileRepository profileProvider) {
    instance.profileProvider = profileProvider;
  }

  public static void injectLoanRepository(ShareMockupFragment instance,
      ScreenshotCache screenshotUtils) {
    instance.screenshotUtils = screenshotUtils;
  }
}
