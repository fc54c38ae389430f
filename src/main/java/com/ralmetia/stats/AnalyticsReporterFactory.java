/*
 * Creates a StatsSender from a StatsRepository, a StatsLogger, AppPreferences and ApiServices,
 * each taken from its provider when get() runs. The constructor only records the providers, and
 * each get() builds a new StatsSender through provideAnalyticsReporter.
 */
package com.ralmetia.stats;

import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.api.ApiServices;

import javax.inject.Provider;

public final class AnalyticsReporterFactory implements Provider<StatsSender> {
    private final Provider<StatsRepository> trackerProvider;
    private final Provider<StatsLogger> managerProvider;
    private final Provider<AppPreferences> userDataProvider;
    private final Provider<ApiServices> httpServiceProvider;

    /**
     * No provider is called here, so wiring this factory does not force a StatsLogger or an
     * ApiServices to be built yet.
     */
    public AnalyticsReporterFactory(Provider<StatsRepository> trackerProvider,
                                    Provider<StatsLogger> managerProvider, Provider<AppPreferences> userDataProvider,
                                    Provider<ApiServices> httpServiceProvider) {
        this.trackerProvider = trackerProvider;
        this.managerProvider = managerProvider;
        this.userDataProvider = userDataProvider;
        this.httpServiceProvider = httpServiceProvider;
    }

    public static AnalyticsReporterFactory create(Provider<StatsRepository> trackerProvider,
                                                  Provider<StatsLogger> managerProvider, Provider<AppPreferences> userDataProvider,
                                                  Provider<ApiServices> httpServiceProvider) {
        return new AnalyticsReporterFactory(trackerProvider, managerProvider, userDataProvider, httpServiceProvider);
    }

    /**
     * Static counterpart of get() for callers that already hold the four objects.
     */
    public static StatsSender provideAnalyticsReporter(StatsRepository tracker,
                                                       StatsLogger manager, AppPreferences userData, ApiServices httpService) {
        return new StatsSender(tracker, manager, userData, httpService);
    }

    @Override
    public StatsSender get() {
        // Lookups run in parameter order. A provider that throws stops the remaining lookups, and
        // the StatsSender is not created.
        return provideAnalyticsReporter(trackerProvider.get(), managerProvider.get(), userDataProvider.get(), httpServiceProvider.get());
    }
}
