package com.ralmetia.contacts.views;

import com.ralmetia.loans.client.store.ImageLoader;

/**
 * Sets the injected image loader on {@link ProfileView}.
 */
public final class ProfileViewSetters {
  /**
   * Writes straight to the field; the injected ImageLoader replaces any loader already held.
   */
  public static void setLoanClient(ProfileView instance,
      ImageLoader loanClient) {
    instance.picassoUtils = loanClient;
  }
}
