/*
 * Sets a Short1003GatewayActivity's authUtils from a PermissionChecker and its prefs from
 * AppPreferences, via two static field writes that do not depend on each other.
 */
package com.ralmetia.loans.client.activities;

import com.ralmetia.auth.utils.PermissionChecker;
import com.ralmetia.core.data.AppPreferences;

public final class Short1003GatewayActivityInjector {
  public static void injectDependency(Short1003GatewayActivity target, PermissionChecker dependency) {
    target.authUtils = dependency;
  }

  public static void injectSecondDependency(Short1003GatewayActivity target,
      AppPreferences dependency) {
    target.prefs = dependency;
  }
}
