/*
 * Assigns an ImageLoader to a ProfileActionsFragment's viewModelFactory field, overwriting
 * whatever it held.
 */
package com.ralmetia.contacts.controllers;

import com.ralmetia.loans.client.store.ImageLoader;

public final class ContactExportInjector {
  public static void injectLoanClient(ProfileActionsFragment instance, ImageLoader viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
