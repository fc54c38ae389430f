/*
 * Gives an existing JsBridge its StatsLogger by writing its logUtils field directly.
 */
package com.ralmetia.app.di.service;

import com.ralmetia.stats.StatsLogger;

public final class ServiceInjector {
  public static void injectScreenConfig(JsBridge instance, StatsLogger logUtils) {
    instance.logUtils = logUtils;
  }
}
