/*
 * Builds AuthSessionManager objects from seven providers: the application, a stats logger, session
 * storage, app preferences, session changes, the API services and a ProfileRepository from
 * com.ralmetia.cache.dao. The public constructor and create only store the providers. get reads
 * each one in turn and passes the values to newInstance, which calls the AuthSessionManager
 * constructor. No instance is kept, so every get creates a new manager.
 */
package com.ralmetia.auth.utils;

import com.ralmetia.GlobalApplication;
import com.ralmetia.api.ApiServices;
import com.ralmetia.cache.dao.ProfileRepository;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.stats.StatsLogger;

import javax.inject.Provider;

public final class ExpertManagerFactory implements Provider<AuthSessionManager> {

    private final Provider<GlobalApplication> applicationProvider;

    /**
     * Filled from the constructor parameter named statsListenerProvider; both hold a StatsLogger
     * provider.
     */
    private final Provider<StatsLogger> statsLoggerProvider;

    /**
     * Supplies SessionStorage, the type SettingsFactory builds, despite the settingsStore name.
     */
    private final Provider<SessionStorage> settingsStoreProvider;

    private final Provider<AppPreferences> appPreferencesProvider;

    /**
     * Supplies SessionChanges; the names speak of passcode validation, but the type is what
     * reaches the constructor.
     */
    private final Provider<SessionChanges> passcodeValidationProvider;

    private final Provider<ApiServices> appServiceProvider;

    /**
     * Provides the cache.dao ProfileRepository, a different type from the contact.share
     * ProfileRepository that the activity injectors take, so the two are not interchangeable.
     */
    private final Provider<ProfileRepository> settingsProvider;

    /**
     * All seven provider types differ, so passing them in a wrong order fails to compile instead
     * of mixing dependencies up. A new dependency needs a field, a parameter here and in create,
     * and a slot in newInstance and get at matching positions.
     */
    public ExpertManagerFactory(Provider<GlobalApplication> applicationProvider,
                                Provider<StatsLogger> statsListenerProvider,
                                Provider<SessionStorage> settingsStoreProvider,
                                Provider<AppPreferences> appPreferencesProvider,
                                Provider<SessionChanges> passcodeValidationProvider,
                                Provider<ApiServices> appServiceProvider,
                                Provider<ProfileRepository> settingsProvider) {
        this.applicationProvider = applicationProvider;
        this.statsLoggerProvider = statsListenerProvider;
        this.settingsStoreProvider = settingsStoreProvider;
        this.appPreferencesProvider = appPreferencesProvider;
        this.passcodeValidationProvider = passcodeValidationProvider;
        this.appServiceProvider = appServiceProvider;
        this.settingsProvider = settingsProvider;
    }

    public static ExpertManagerFactory create(Provider<GlobalApplication> applicationProvider,
                                              Provider<StatsLogger> statsListenerProvider,
                                              Provider<SessionStorage> settingsStoreProvider,
                                              Provider<AppPreferences> appPreferencesProvider,
                                              Provider<SessionChanges> passcodeValidationProvider,
                                              Provider<ApiServices> appServiceProvider,
                                              Provider<ProfileRepository> settingsProvider) {
        return new ExpertManagerFactory(applicationProvider, statsListenerProvider, settingsStoreProvider, appPreferencesProvider, passcodeValidationProvider, appServiceProvider, settingsProvider);
    }

    /**
     * Builds a manager from ready values for callers that already hold the dependencies; the
     * argument order matches the AuthSessionManager constructor exactly.
     */
    public static AuthSessionManager newInstance(GlobalApplication application,
                                                 StatsLogger statsLogger,
                                                 SessionStorage settingsStore,
                                                 AppPreferences appPreferences,
                                                 SessionChanges passcodeValidation,
                                                 ApiServices appService,
                                                 ProfileRepository userSettings) {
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
        // Each provider is asked once per call, left to right, in the order the fields are
        // declared, so the application is resolved before the stats logger and the profile
        // repository last.
        return newInstance(applicationProvider.get(),
                statsLoggerProvider.get(),
                settingsStoreProvider.get(),
                appPreferencesProvider.get(),
                passcodeValidationProvider.get(),
                appServiceProvider.get(),
                settingsProvider.get());
    }
}
