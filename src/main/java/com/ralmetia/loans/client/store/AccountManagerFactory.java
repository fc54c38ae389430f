package com.ralmetia.loans.client.store;

import com.ralmetia.GlobalApplication;
import com.ralmetia.auth.utils.SessionStorage;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.api.ApiServices;

import i4.a.a;

/**
 * Builds a new LoanFiltersRepo on every get() call. It pulls each dependency from its field in the
 * order the LoanFiltersRepo constructor expects.
 */
public final class AccountManagerFactory implements a<LoanFiltersRepo> {
  private final a<GlobalApplication> application;

  private final a<SessionStorage> authUtils;

  private final a<AppPreferences> dataStore;

  private final a<FilterStore> taskState;

  private final a<ApiServices> client;

  public AccountManagerFactory(a<GlobalApplication> application,
      a<SessionStorage> authUtils, a<AppPreferences> dataStore,
      a<FilterStore> taskState, a<ApiServices> client) {
    this.application = application;
    this.authUtils = authUtils;
    this.dataStore = dataStore;
    this.taskState = taskState;
    this.client = client;
  }

  public static AccountManagerFactory create(a<GlobalApplication> application,
      a<SessionStorage> authUtils, a<AppPreferences> dataStore,
      a<FilterStore> taskState, a<ApiServices> client) {
    return new AccountManagerFactory(application, authUtils, dataStore, taskState, client);
  }

  /**
   * Argument order must match the LoanFiltersRepo constructor. Swapping two arguments of the same
   * type would still compile, so check the order by hand.
   */
  public static LoanFiltersRepo newInstance(GlobalApplication application,
      SessionStorage authUtils, AppPreferences dataStore, FilterStore taskState,
      ApiServices client) {
    return new LoanFiltersRepo(application, authUtils, dataStore, taskState, client);
  }

  /**
   * Calls get() on all five fields each time, so there is no caching here. Whether a dependency is
   * shared depends only on what its own get() returns.
   */
  @Override
  public LoanFiltersRepo get() {
    return newInstance(application.get(), authUtils.get(), dataStore.get(), taskState.get(), client.get());
  }
}
