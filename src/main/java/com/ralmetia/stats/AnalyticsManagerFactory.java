/*
 * Builds a StatsLogger from seven dependencies: the application, FirebaseAnalytics,
 * SessionStorage, PermissionChecker, AppPreferences, a StatsRepository and an EnvironmentManager.
 * The constructor and create only record one provider per dependency. get() asks each provider in
 * turn and passes the values to provideAnalyticsManager, which calls the StatsLogger constructor.
 * Every get() yields a new StatsLogger built from whatever the providers return at that moment.
 */
package com.ralmetia.stats;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralmetia.GlobalApplication;
import com.ralmetia.auth.utils.EnvironmentManager;
import com.ralmetia.auth.utils.PermissionChecker;
import com.ralmetia.auth.utils.SessionStorage;
import com.ralmetia.core.data.AppPreferences;

import javax.inject.Provider;

public final class AnalyticsManagerFactory implements Provider<StatsLogger> {
    private final Provider<GlobalApplication> applicationProvider;
    private final Provider<FirebaseAnalytics> analyticsProvider;
    private final Provider<SessionStorage> authManagerProvider;
    private final Provider<PermissionChecker> tokenStoreProvider;
    private final Provider<AppPreferences> userDataProvider;
    private final Provider<StatsRepository> trackerProvider;
    private final Provider<EnvironmentManager> permissionProvider;

    /**
     * Stores the seven providers without calling them, so the factory can exist before its
     * dependencies are ready.
     */
    public AnalyticsManagerFactory(Provider<GlobalApplication> applicationProvider,
                                   Provider<FirebaseAnalytics> analyticsProvider, Provider<SessionStorage> authManagerProvider,
                                   Provider<PermissionChecker> tokenStoreProvider, Provider<AppPreferences> userDataProvider,
                                   Provider<StatsRepository> trackerProvider, Provider<EnvironmentManager> permissionProvider) {
        this.applicationProvider = applicationProvider;
        this.analyticsProvider = analyticsProvider;
        this.authManagerProvider = authManagerProvider;
        this.tokenStoreProvider = tokenStoreProvider;
        this.userDataProvider = userDataProvider;
        this.trackerProvider = trackerProvider;
        this.permissionProvider = permissionProvider;
    }

    public static AnalyticsManagerFactory create(Provider<GlobalApplication> applicationProvider,
                                                 Provider<FirebaseAnalytics> analyticsProvider, Provider<SessionStorage> authManagerProvider,
                                                 Provider<PermissionChecker> tokenStoreProvider, Provider<AppPreferences> userDataProvider,
                                                 Provider<StatsRepository> trackerProvider, Provider<EnvironmentManager> permissionProvider) {
        return new AnalyticsManagerFactory(applicationProvider, analyticsProvider,
                authManagerProvider, tokenStoreProvider, userDataProvider,
                trackerProvider, permissionProvider);
    }

    /**
     * Argument order follows the StatsLogger constructor. All seven parameter types differ, so a
     * swap is a compile error rather than a silent mix-up.
     */
    public static StatsLogger provideAnalyticsManager(GlobalApplication application,
                                                      FirebaseAnalytics analytics, SessionStorage authManager, PermissionChecker tokenStore, AppPreferences userData,
                                                      StatsRepository tracker, EnvironmentManager permissionManager) {
        return new StatsLogger(application, analytics,
                authManager, tokenStore, userData,
                tracker, permissionManager);
    }

    @Override
    public StatsLogger get() {
        // Providers run left to right, application first and EnvironmentManager last. If one
        // throws, the later ones are skipped and no StatsLogger is created. For example, if the
        // FirebaseAnalytics provider fails, the providers from SessionStorage through
        // EnvironmentManager are never called.
        return provideAnalyticsManager(applicationProvider.get(), analyticsProvider.get(),
                authManagerProvider.get(), tokenStoreProvider.get(), userDataProvider.get(),
                trackerProvider.get(), permissionProvider.get());
    }
}
