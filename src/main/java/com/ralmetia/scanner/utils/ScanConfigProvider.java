package com.ralmetia.scanner.utils;

import com.ralmetia.GlobalApplication;
import com.ralmetia.api.ApiServices;
import com.ralmetia.auth.utils.SessionStorage;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.stats.StatsLogger;

import i4.a.a;

/**
 * Factory to provide DocRecommendationRepository
 */
public final class ScanConfigProvider implements a<DocRecommendationRepository> {
  /**
   * Providers are resolved in order on each get(); the same order is passed to the constructor.
   */
  private final a<GlobalApplication> appProvider;

  private final a<AppPreferences> dataProvider;

  private final a<SessionStorage> authHelperProvider;

  private final a<ApiServices> trackerProvider;

  private final a<StatsLogger> configProvider;

  public ScanConfigProvider(a<GlobalApplication> appProvider,
      a<AppPreferences> dataProvider, a<SessionStorage> authHelperProvider,
      a<ApiServices> trackerProvider, a<StatsLogger> configProvider) {
    this.appProvider = appProvider;
    this.dataProvider = dataProvider;
    this.authHelperProvider = authHelperProvider;
    this.trackerProvider = trackerProvider;
    this.configProvider = configProvider;
  }

  public static ScanConfigProvider create(a<GlobalApplication> appProvider,
      a<AppPreferences> dataProvider, a<SessionStorage> authHelperProvider,
      a<ApiServices> trackerProvider, a<StatsLogger> configProvider) {
    return new ScanConfigProvider(appProvider, dataProvider, authHelperProvider, trackerProvider, configProvider);
  }

  /**
   * The argument order must match the DocRecommendationRepository constructor.
   */
  public static DocRecommendationRepository createScanConfig(GlobalApplication app,
      AppPreferences prefs, SessionStorage authHelper, ApiServices trackingHelper,
      StatsLogger config) {
    return new DocRecommendationRepository(app, prefs, authHelper, trackingHelper, config);
  }

  /**
   * Returns a new repository on every call.
   */
  @Override
  public DocRecommendationRepository get() {
    return createScanConfig(appProvider.get(), dataProvider.get(), authHelperProvider.get(), trackerProvider.get(), configProvider.get());
  }
}
