package com.ralmetia.loans.client.store;

import com.ralmetia.GlobalApplication;
import com.ralmetia.auth.utils.SessionStorage;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.api.ApiServices;

import i4.a.a;

/**
 * Builds a new CountyLimitRepository on every get() call. Here dataStore comes before authUtils,
 * unlike the order used in AccountManagerFactory.
 */
public final class ScanPresenterFactory implements a<CountyLimitRepository> {
  private final a<GlobalApplication> application;

  private final a<AppPreferences> dataStore;

  private final a<SessionStorage> authUtils;

  private final a<ApiServices> settings;

  public ScanPresenterFactory(a<GlobalApplication> application,
      a<AppPreferences> dataStore, a<SessionStorage> authUtils,
      a<ApiServices> settings) {
    this.application = application;
    this.dataStore = dataStore;
    this.authUtils = authUtils;
    this.settings = settings;
  }

  public static ScanPresenterFactory create(a<GlobalApplication> application,
      a<AppPreferences> dataStore, a<SessionStorage> authUtils,
      a<ApiServices> settings) {
    return new ScanPresenterFactory(application, dataStore, authUtils, settings);
  }

  /**
   * Keep this parameter order in step with the CountyLimitRepository constructor. The types are
   * distinct, so a mismatch fails at compile time.
   */
  public static CountyLimitRepository newInstance(GlobalApplication application,
      AppPreferences dataStore, SessionStorage authUtils, ApiServices settings) {
    return new CountyLimitRepository(application, dataStore, authUtils, settings);
  }

  /**
   * Each call fetches the four dependencies again and returns a fresh instance.
   */
  @Override
  public CountyLimitRepository get() {
    return newInstance(application.get(), dataStore.get(), authUtils.get(), settings.get());
  }
}
