package com.ralmetia.core.controllers;

import com.ralmetia.stats.StatsLogger;

/**
 * Sets the injected logger on {@link BaseFragment}.
 */
public final class SecondaryInjector {
  /**
   * Assigns logUtils on the fragment and nothing else; a null logger is stored as given.
   */
  public static void setSecondaryClient(BaseFragment instance,
      StatsLogger secondaryClient) {
    instance.logUtils = secondaryClient;
  }
}
