/*
 * Builds CountyLimitRepository objects from the application, AppPreferences, a SessionStorage and
 * the API services. get resolves the four providers in that order and hands them to newInstance,
 * producing a new repository per call. LoanFlowFactory takes this type as its county-limit input.
 */
package com.ralmetia.loans.client.store;

import com.ralmetia.GlobalApplication;
import com.ralmetia.auth.utils.SessionStorage;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.api.ApiServices;

import javax.inject.Provider;

public final class ScanPresenterFactory implements Provider<CountyLimitRepository> {
  private final Provider<GlobalApplication> application;

  private final Provider<AppPreferences> dataStore;

  /**
   * Typed SessionStorage, not the PermissionChecker that several sibling factories hold under the
   * same field name.
   */
  private final Provider<SessionStorage> authUtils;

  private final Provider<ApiServices> settings;

  public ScanPresenterFactory(Provider<GlobalApplication> application,
      Provider<AppPreferences> dataStore, Provider<SessionStorage> authUtils,
      Provider<ApiServices> settings) {
    this.application = application;
    this.dataStore = dataStore;
    this.authUtils = authUtils;
    this.settings = settings;
  }

  public static ScanPresenterFactory create(Provider<GlobalApplication> application,
      Provider<AppPreferences> dataStore, Provider<SessionStorage> authUtils,
      Provider<ApiServices> settings) {
    return new ScanPresenterFactory(application, dataStore, authUtils, settings);
  }

  public static CountyLimitRepository newInstance(GlobalApplication application,
      AppPreferences dataStore, SessionStorage authUtils, ApiServices settings) {
    return new CountyLimitRepository(application, dataStore, authUtils, settings);
  }

  @Override
  public CountyLimitRepository get() {
    return newInstance(application.get(), dataStore.get(), authUtils.get(), settings.get());
  }
}
