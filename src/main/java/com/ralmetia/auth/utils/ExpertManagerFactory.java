package com.ralmetia.auth.utils;

import com.ralmetia.GlobalApplication;
import com.ralmetia.api.ApiServices;
import com.ralmetia.cache.db.UserSettingsRepository;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.stats.StatsLogger;

import i4.a.a;

/**
 * Provider that builds an AuthSessionManager from seven dependencies, although the class name
 * speaks of an expert manager.
 */
public final class ExpertManagerFactory implements a<AuthSessionManager> {

    private final a<GlobalApplication> applicationProvider;

    private final a<StatsLogger> statsLoggerProvider;

    private final a<SessionStorage> settingsStoreProvider;

    private final a<AppPreferences> appPreferencesProvider;

    private final a<SessionChanges> passcodeValidationProvider;

    private final a<ApiServices> appServiceProvider;

    private final a<UserSettingsRepository> settingsProvider;

    /**
     * The second parameter is named statsListenerProvider, but it is stored in
     * statsLoggerProvider.
     */
    public ExpertManagerFactory(a<GlobalApplication> applicationProvider,
                                a<StatsLogger> statsListenerProvider,
                                a<SessionStorage> settingsStoreProvider,
                                a<AppPreferences> appPreferencesProvider,
                                a<SessionChanges> passcodeValidationProvider,
                                a<ApiServices> appServiceProvider,
                                a<UserSettingsRepository> settingsProvider) {
        this.applicationProvider = applicationProvider;
        this.statsLoggerProvider = statsListenerProvider;
        this.settingsStoreProvider = settingsStoreProvider;
        this.appPreferencesProvider = appPreferencesProvider;
        this.passcodeValidationProvider = passcodeValidationProvider;
        this.appServiceProvider = appServiceProvider;
        this.settingsProvider = settingsProvider;
    }

    public static ExpertManagerFactory create(a<GlobalApplication> applicationProvider,
                                              a<StatsLogger> statsListenerProvider,
                                              a<SessionStorage> settingsStoreProvider,
                                              a<AppPreferences> appPreferencesProvider,
                                              a<SessionChanges> passcodeValidationProvider,
                                              a<ApiServices> appServiceProvider,
                                              a<UserSettingsRepository> settingsProvider) {
        return new ExpertManagerFactory(applicationProvider, statsListenerProvider, settingsStoreProvider, appPreferencesProvider, passcodeValidationProvider, appServiceProvider, settingsProvider);
    }

    /**
     * Argument order must match the AuthSessionManager constructor: application, logger, storage,
     * preferences, session changes, services, user settings.
     */
    public static AuthSessionManager newInstance(GlobalApplication application,
                                                 StatsLogger statsLogger,
                                                 SessionStorage settingsStore,
                                                 AppPreferences appPreferences,
                                                 SessionChanges passcodeValidation,
                                                 ApiServices appService,
                                                 UserSettingsRepository userSettings) {
        return new AuthSessionManager(application,
                statsLogger,
                settingsStore,
                appPreferences,
                passcodeValidation,
                appService,
                userSettings);
    }

    @Override
    public AuthSessionManager get() {
        // Resolves all seven providers on every call and builds a new manager each time.
        return newInstance(applicationProvider.get(),
                statsLoggerProvider.get(),
                settingsStoreProvider.get(),
                appPreferencesProvider.get(),
                passcodeValidationProvider.get(),
                appServiceProvider.get(),
                settingsProvider.get());
    }
}
