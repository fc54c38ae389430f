package com.ralmetia.auth.utils;

import com.ralmetia.GlobalApplication;
import com.ralmetia.api.ApiServices;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.stats.StatsLogger;

import i4.a.a;

/**
 * Provider that builds a DynamicLinkResolver from six dependencies, even though its name suggests
 * a session manager.
 */
public final class SessionManagerFactory implements a<DynamicLinkResolver> {
    private final a<StatsLogger> statsLoggerProvider;

    private final a<SessionStorage> sessionStorageProvider;

    private final a<PermissionChecker> permissionCheckerProvider;

    private final a<AppPreferences> appPreferensesProvider;

    private final a<ApiServices> seviceProvider;

    private final a<GlobalApplication> applicationProvider;

    /**
     * Only keeps the providers; nothing is resolved until get is called.
     */
    public SessionManagerFactory(a<StatsLogger> statsLoggerProvider,
                                 a<SessionStorage> sessionStorageProvider,
                                 a<PermissionChecker> permissionCheckerProvider,
                                 a<AppPreferences> appPreferensesProvider,
                                 a<ApiServices> seviceProvider,
                                 a<GlobalApplication> applicationProvider) {
        this.statsLoggerProvider = statsLoggerProvider;
        this.sessionStorageProvider = sessionStorageProvider;
        this.permissionCheckerProvider = permissionCheckerProvider;
        this.appPreferensesProvider = appPreferensesProvider;
        this.seviceProvider = seviceProvider;
        this.applicationProvider = applicationProvider;
    }

    public static SessionManagerFactory create(a<StatsLogger> statsLoggerProvider,
                                               a<SessionStorage> sessionStorageProvider,
                                               a<PermissionChecker> permissionCheckerProvider,
                                               a<AppPreferences> appPreferensesProvider,
                                               a<ApiServices> seviceProvider,
                                               a<GlobalApplication> applicationProvider) {
        return new SessionManagerFactory(statsLoggerProvider, sessionStorageProvider, permissionCheckerProvider, appPreferensesProvider, seviceProvider, applicationProvider);
    }

    /**
     * The argument order must match the DynamicLinkResolver constructor, because several of these
     * parameters are passed by position only.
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
        // Resolves all six providers eagerly, in declaration order, on every call and builds a new
        // resolver each time; each provider decides whether it returns a shared instance.
        return newInstance(statsLoggerProvider.get(), sessionStorageProvider.get(), permissionCheckerProvider.get(), appPreferensesProvider.get(), seviceProvider.get(), applicationProvider.get());
    }
}
