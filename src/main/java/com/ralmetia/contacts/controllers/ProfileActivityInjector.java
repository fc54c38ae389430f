/*
 * Assigns an ImageLoader to a ProfileActivity's picassoUtils field, replacing any earlier value.
 */
package com.ralmetia.contacts.controllers;

import com.ralmetia.loans.client.store.ImageLoader;

public final class ProfileActivityInjector {
  public static void injectLoanClient(ProfileActivity instance, ImageLoader picassoUtils) {
    instance.picassoUtils = picassoUtils;
  }
}
