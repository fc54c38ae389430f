/*
 * Builds a DocRecommendationRepository from five supplied providers. The constructor and create
 * only store the providers, and nothing is resolved until get runs. Each get asks every provider
 * for a value and passes the five results to createScanConfig, so every call yields a new
 * repository.
 */
package com.ralmetia.scanner.utils;

import com.ralmetia.GlobalApplication;
import com.ralmetia.api.ApiServices;
import com.ralmetia.auth.utils.SessionStorage;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.stats.StatsLogger;

import javax.inject.Provider;

/**
 * Factory to provide DocRecommendationRepository
 */
public final class ScanConfigProvider implements Provider<DocRecommendationRepository> {
  private final Provider<GlobalApplication> appProvider;

  private final Provider<AppPreferences> dataProvider;

  private final Provider<SessionStorage> authHelperProvider;

  /**
   * Despite its name, this provider supplies ApiServices, which becomes the trackingHelper
   * argument.
   */
  private final Provider<ApiServices> trackerProvider;

  /**
   * Supplies the StatsLogger, not a configuration object; it becomes the last constructor
   * argument.
   */
  private final Provider<StatsLogger> configProvider;

  public ScanConfigProvider(Provider<GlobalApplication> appProvider,
      Provider<AppPreferences> dataProvider, Provider<SessionStorage> authHelperProvider,
      Provider<ApiServices> trackerProvider, Provider<StatsLogger> configProvider) {
    this.appProvider = appProvider;
    this.dataProvider = dataProvider;
    this.authHelperProvider = authHelperProvider;
    this.trackerProvider = trackerProvider;
    this.configProvider = configProvider;
  }

  public static ScanConfigProvider create(Provider<GlobalApplication> appProvider,
      Provider<AppPreferences> dataProvider, Provider<SessionStorage> authHelperProvider,
      Provider<ApiServices> trackerProvider, Provider<StatsLogger> configProvider) {
    return new ScanConfigProvider(appProvider, dataProvider, authHelperProvider, trackerProvider, configProvider);
  }

  /**
   * Lets a caller that already holds all five dependencies build the repository directly; get
   * delegates here, so both paths construct it the same way.
   */
  public static DocRecommendationRepository createScanConfig(GlobalApplication app,
      AppPreferences prefs, SessionStorage authHelper, ApiServices trackingHelper,
      StatsLogger config) {
    return new DocRecommendationRepository(app, prefs, authHelper, trackingHelper, config);
  }

  @Override
  public DocRecommendationRepository get() {
    // Java evaluates arguments left to right, so the providers are queried in parameter order,
    // which matters only if one of them has side effects.
    return createScanConfig(appProvider.get(), dataProvider.get(), authHelperProvider.get(), trackerProvider.get(), configProvider.get());
  }
}
