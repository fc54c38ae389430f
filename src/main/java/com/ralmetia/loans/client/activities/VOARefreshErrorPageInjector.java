/*
 * Stores a VoaOrderService in the voaUtils field of a VOARefreshErrorPage, replacing any earlier
 * value.
 */
package com.ralmetia.loans.client.activities;

import com.ralmetia.loans.client.store.VoaOrderService;

public final class VOARefreshErrorPageInjector {
  public static void injectDependency(VOARefreshErrorPage target, VoaOrderService dependency) {
    target.voaUtils = dependency;
  }
}
