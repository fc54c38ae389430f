/*
 * Builds LoanFiltersRepo objects from five injected providers. create wraps the providers in a
 * factory, and get resolves each one and hands the values to newInstance, which calls the
 * LoanFiltersRepo constructor. Nothing is cached, so every get call yields a new LoanFiltersRepo.
 */
package com.ralmetia.loans.client.store;

import com.ralmetia.GlobalApplication;
import com.ralmetia.auth.utils.SessionStorage;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.api.ApiServices;

import javax.inject.Provider;

public final class AccountManagerFactory implements Provider<LoanFiltersRepo> {
  private final Provider<GlobalApplication> application;

  private final Provider<SessionStorage> authUtils;

  private final Provider<AppPreferences> dataStore;

  /**
   * Supplies the FilterStore the repository is built with; UserProfileFactory is one provider of
   * this type.
   */
  private final Provider<FilterStore> taskState;

  private final Provider<ApiServices> client;

  public AccountManagerFactory(Provider<GlobalApplication> application,
      Provider<SessionStorage> authUtils, Provider<AppPreferences> dataStore,
      Provider<FilterStore> taskState, Provider<ApiServices> client) {
    this.application = application;
    this.authUtils = authUtils;
    this.dataStore = dataStore;
    this.taskState = taskState;
    this.client = client;
  }

  public static AccountManagerFactory create(Provider<GlobalApplication> application,
      Provider<SessionStorage> authUtils, Provider<AppPreferences> dataStore,
      Provider<FilterStore> taskState, Provider<ApiServices> client) {
    return new AccountManagerFactory(application, authUtils, dataStore, taskState, client);
  }

  public static LoanFiltersRepo newInstance(GlobalApplication application,
      SessionStorage authUtils, AppPreferences dataStore, FilterStore taskState,
      ApiServices client) {
    return new LoanFiltersRepo(application, authUtils, dataStore, taskState, client);
  }

  /**
   * Java evaluates arguments left to right, so the providers are asked in constructor order:
   * application, authUtils, dataStore, taskState, client. Whether the resolved objects are shared
   * between calls is up to those providers.
   */
  @Override
  public LoanFiltersRepo get() {
    return newInstance(application.get(), authUtils.get(), dataStore.get(), taskState.get(), client.get());
  }
}
