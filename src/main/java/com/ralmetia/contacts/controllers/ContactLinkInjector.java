/*
 * Assigns an ImageLoader to a ProfileInfoFragment's viewModelFactory field, replacing any earlier
 * value.
 */
package com.ralmetia.contacts.controllers;

import com.ralmetia.loans.client.store.ImageLoader;

public final class ContactLinkInjector {
  public static void injectLoanClient(ProfileInfoFragment instance, ImageLoader viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
