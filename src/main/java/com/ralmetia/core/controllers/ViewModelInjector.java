/*
 * Writes a StatsLogger, an ApiServices and a PermissionChecker into the matching fields of an
 * SNBaseViewModel, with one static setter per field; each setter only assigns a field, so the
 * calls can come in any order.
 */
package com.ralmetia.core.controllers;

import com.ralmetia.auth.utils.PermissionChecker;
import com.ralmetia.api.ApiServices;
import com.ralmetia.stats.StatsLogger;

/**
 * Sets the injected dependencies on {@link SNBaseViewModel}.
 */
public final class ViewModelInjector {
  public static void setApiClient(SNBaseViewModel instance,
      StatsLogger apiClient) {
    instance.logUtils = apiClient;
  }

  public static void setResponseCache(SNBaseViewModel instance,
      ApiServices responseCache) {
    instance.snServiceProvider = responseCache;
  }

  public static void setTokenStore(SNBaseViewModel instance,
      PermissionChecker tokenStore) {
    instance.userPermissions = tokenStore;
  }
}
