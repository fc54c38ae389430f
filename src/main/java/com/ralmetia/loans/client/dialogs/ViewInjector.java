/*
 * Puts the given VoaOrderService into the voaOrderService field of a ContactBottomSheetBase.
 */
package com.ralmetia.loans.client.dialogs;

import com.ralmetia.loans.client.store.VoaOrderService;

public final class ViewInjector {
  public static void setController(ContactBottomSheetBase instance,
      VoaOrderService controller) {
    instance.voaOrderService = controller;
  }
}
