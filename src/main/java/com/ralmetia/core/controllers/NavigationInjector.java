package com.ralmetia.core.controllers;

import com.ralmetia.stats.StatsLogger;

/**
 * Sets the injected logger on {@link BaseDialogController}.
 */
public final class NavigationInjector {
  /**
   * Only logUtils is set here; no other BaseDialogController field is touched.
   */
  public static void setNavigationClient(BaseDialogController instance,
      StatsLogger navigationClient) {
    instance.logUtils = navigationClient;
  }
}
