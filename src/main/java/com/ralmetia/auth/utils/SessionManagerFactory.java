/*
 * Builds DynamicLinkResolver objects from six providers: a stats logger, session storage, a
 * permission checker, app preferences, the API services and the application. get reads each
 * provider once, left to right, and newInstance passes the values to the DynamicLinkResolver
 * constructor in the same order. No instance is kept, so each get yields a new resolver.
 * RalmeTiaMainInjector and DynamicLinkActivityInjector both take a DynamicLinkResolver.
 */
package com.ralmetia.auth.utils;

import com.ralmetia.GlobalApplication;
import com.ralmetia.api.ApiServices;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.stats.StatsLogger;

import javax.inject.Provider;

public final class SessionManagerFactory implements Provider<DynamicLinkResolver> {
    private final Provider<StatsLogger> statsLoggerProvider;

    private final Provider<SessionStorage> sessionStorageProvider;

    /**
     * WalletFactory builds a PermissionChecker from a SessionStorage, so the resolver can depend
     * on SessionStorage both directly and through the checker.
     */
    private final Provider<PermissionChecker> permissionCheckerProvider;

    private final Provider<AppPreferences> appPreferensesProvider;

    private final Provider<ApiServices> seviceProvider;

    private final Provider<GlobalApplication> applicationProvider;

    /**
     * The six types all differ, so a wrong parameter order fails to compile. The application comes
     * last here, unlike in AuthManagerFactory, where it comes first.
     */
    public SessionManagerFactory(Provider<StatsLogger> statsLoggerProvider,
                                 Provider<SessionStorage> sessionStorageProvider,
                                 Provider<PermissionChecker> permissionCheckerProvider,
                                 Provider<AppPreferences> appPreferensesProvider,
                                 Provider<ApiServices> seviceProvider,
                                 Provider<GlobalApplication> applicationProvider) {
        this.statsLoggerProvider = statsLoggerProvider;
        this.sessionStorageProvider = sessionStorageProvider;
        this.permissionCheckerProvider = permissionCheckerProvider;
        this.appPreferensesProvider = appPreferensesProvider;
        this.seviceProvider = seviceProvider;
        this.applicationProvider = applicationProvider;
    }

    public static SessionManagerFactory create(Provider<StatsLogger> statsLoggerProvider,
                                               Provider<SessionStorage> sessionStorageProvider,
                                               Provider<PermissionChecker> permissionCheckerProvider,
                                               Provider<AppPreferences> appPreferensesProvider,
                                               Provider<ApiServices> seviceProvider,
                                               Provider<GlobalApplication> applicationProvider) {
        return new SessionManagerFactory(statsLoggerProvider, sessionStorageProvider, permissionCheckerProvider, appPreferensesProvider, seviceProvider, applicationProvider);
    }

    /**
     * The parameters appPreferensesProvider and seviceProvider hold plain instances, not
     * providers.
     */
    public static DynamicLinkResolver newInstance(StatsLogger statsLogger,
                                                  SessionStorage sessionStorage,
                                                  PermissionChecker permissionChecker,
                                                  AppPreferences appPreferensesProvider,
                                                  ApiServices seviceProvider,
                                                  GlobalApplication application) {
        return new DynamicLinkResolver(statsLogger, sessionStorage, permissionChecker, appPreferensesProvider, seviceProvider, application);
    }

    @Override
    public DynamicLinkResolver get() {
        // Provider reads run in argument order, from the stats logger first to the application
        // last.
        return newInstance(statsLoggerProvider.get(), sessionStorageProvider.get(), permissionCheckerProvider.get(), appPreferensesProvider.get(), seviceProvider.get(), applicationProvider.get());
    }
}
