/*
 * Builds a StatsRepository around the GlobalApplication fetched from the held provider, creating a
 * new repository on each get() call.
 */
package com.ralmetia.stats;

import com.ralmetia.GlobalApplication;

import javax.inject.Provider;

public final class AnalyticsSetupFactory implements Provider<StatsRepository> {
    private final Provider<GlobalApplication> applicationProvider;

    public AnalyticsSetupFactory(Provider<GlobalApplication> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static AnalyticsSetupFactory create(Provider<GlobalApplication> applicationProvider) {
        return new AnalyticsSetupFactory(applicationProvider);
    }

    /**
     * Usable directly when the application is already available, which skips the provider lookup;
     * get() delegates here.
     */
    public static StatsRepository provideAnalyticsTracker(GlobalApplication application) {
        return new StatsRepository(application);
    }

    @Override
    public StatsRepository get() {
        return provideAnalyticsTracker(applicationProvider.get());
    }
}
