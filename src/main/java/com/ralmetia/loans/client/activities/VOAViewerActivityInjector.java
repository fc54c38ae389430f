/*
 * Sets a VOAViewerActivity's appData to the given AppPreferences and its voaUtils to a
 * VoaOrderService; the two setters write separate fields and run in either order.
 */
package com.ralmetia.loans.client.activities;

import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.loans.client.store.VoaOrderService;

public final class VOAViewerActivityInjector {
  public static void injectDependency(VOAViewerActivity target, AppPreferences dependency) {
    target.appData = dependency;
  }

  public static void injectSecondDependency(VOAViewerActivity target,
      VoaOrderService dependency) {
    target.voaUtils = dependency;
  }
}
