/*
 * Provides a FirebaseAnalytics instance by passing the GlobalApplication from the held provider to
 * the AnalyticsModule's provideFirebaseAnalytics. The module instance is reused across calls, and
 * the application is requested again each time get() runs.
 */
package com.ralmetia.injection;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralmetia.GlobalApplication;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FirebaseAnalyticsProvider implements Provider<FirebaseAnalytics> {
    private final AnalyticsModule analyticsModule;
    private final Provider<GlobalApplication> applicationProvider;

    public FirebaseAnalyticsProvider(AnalyticsModule analyticsModule, Provider<GlobalApplication> applicationProvider) {
        this.analyticsModule = analyticsModule;
        this.applicationProvider = applicationProvider;
    }

    public static FirebaseAnalyticsProvider create(AnalyticsModule analyticsModule,
                                                   Provider<GlobalApplication> applicationProvider) {
        return new FirebaseAnalyticsProvider(analyticsModule, applicationProvider);
    }

    /**
     * Static, so the same construction path serves both get() and callers that already have a
     * module and an application. Dagger's null check throws a NullPointerException if the module
     * returns null.
     */
    public static FirebaseAnalytics provideFirebaseAnalytics(AnalyticsModule analyticsModule,
                                                             GlobalApplication application) {
        return Preconditions.checkNotNullFromProvides(analyticsModule.provideFirebaseAnalytics(application));
    }

    @Override
    public FirebaseAnalytics get() {
        return provideFirebaseAnalytics(analyticsModule, applicationProvider.get());
    }
}
