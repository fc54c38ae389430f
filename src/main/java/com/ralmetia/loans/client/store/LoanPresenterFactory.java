/*
 * Resolves an ItemCache, a PermissionChecker and AppPreferences from providers and passes them, in
 * that order, to the LandingRouteResolver constructor via newInstance. Each get call returns a new
 * resolver.
 */
package com.ralmetia.loans.client.store;

import com.ralmetia.auth.utils.PermissionChecker;
import com.ralmetia.core.data.AppPreferences;

import javax.inject.Provider;

/**
 * Creates {@link LandingRouteResolver}.
 */
public final class LoanPresenterFactory implements Provider<LandingRouteResolver> {
  /**
   * Takes the ItemCache type, which TaskStateFactory can supply. That factory hands out a new
   * ItemCache per get, so resolvers built through it would not share one cache.
   */
  private final Provider<ItemCache> taskState;

  private final Provider<PermissionChecker> authUtils;

  private final Provider<AppPreferences> dataStore;

  public LoanPresenterFactory(Provider<ItemCache> taskState,
      Provider<PermissionChecker> authUtils, Provider<AppPreferences> dataStore) {
    this.taskState = taskState;
    this.authUtils = authUtils;
    this.dataStore = dataStore;
  }

  public static LoanPresenterFactory create(Provider<ItemCache> taskState,
      Provider<PermissionChecker> authUtils, Provider<AppPreferences> dataStore) {
    return new LoanPresenterFactory(taskState, authUtils, dataStore);
  }

  public static LandingRouteResolver newInstance(ItemCache taskState,
      PermissionChecker authUtils, AppPreferences dataStore) {
    return new LandingRouteResolver(taskState, authUtils, dataStore);
  }

  @Override
  public LandingRouteResolver get() {
    return newInstance(taskState.get(), authUtils.get(), dataStore.get());
  }
}
