/*
 * Writes an ActivityGuard, a StatsLogger and a PermissionChecker into the matching fields of a
 * BaseActivity, with one static setter per field; the setters share no state and need no
 * particular call order.
 */
package com.ralmetia.core.controllers;

import com.ralmetia.auth.utils.ActivityGuard;
import com.ralmetia.auth.utils.PermissionChecker;
import com.ralmetia.stats.StatsLogger;

/**
 * Sets the injected dependencies on {@link BaseActivity}.
 */
public final class ControllerInjector {
  public static void setAuthService(BaseActivity instance,
      ActivityGuard authService) {
    instance.activityPermissions = authService;
  }

  public static void setApiClient(BaseActivity instance, StatsLogger apiClient) {
    instance.logUtils = apiClient;
  }

  public static void setTokenStore(BaseActivity instance,
      PermissionChecker tokenStore) {
    instance.userPermissions = tokenStore;
  }
}
