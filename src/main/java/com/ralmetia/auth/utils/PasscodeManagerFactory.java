/*
 * Builds PasscodeUtils objects from four providers: the application, a PasscodeStore, a
 * SessionStorage and a StatsLogger. get asks each provider once, in that order, and passes the
 * results to newInstance, which calls the constructor. Since nothing is stored, every get returns
 * a new PasscodeUtils. PasscodeStore and SessionStorage have their own factories in this package,
 * PasscodeStoreFactory and SettingsFactory, and each of those needs only the application.
 */
package com.ralmetia.auth.utils;

import com.ralmetia.GlobalApplication;
import com.ralmetia.stats.StatsLogger;

import javax.inject.Provider;

public final class PasscodeManagerFactory implements Provider<PasscodeUtils> {

    private final Provider<GlobalApplication> applicationProvider;
    private final Provider<PasscodeStore> passcodeStoreProvider;
    /**
     * Holds SessionStorage providers despite the settingsStore name; SettingsFactory is one
     * provider that builds this type.
     */
    private final Provider<SessionStorage> settingsStoreProvider;
    private final Provider<StatsLogger> statsLoggerProvider;

    public PasscodeManagerFactory(Provider<GlobalApplication> applicationProvider,
                                  Provider<PasscodeStore> passcodeStoreProvider,
                                  Provider<SessionStorage> settingsStoreProvider,
                                  Provider<StatsLogger> statsLoggerProvider) {
        this.applicationProvider = applicationProvider;
        this.passcodeStoreProvider = passcodeStoreProvider;
        this.settingsStoreProvider = settingsStoreProvider;
        this.statsLoggerProvider = statsLoggerProvider;
    }

    public static PasscodeManagerFactory create(Provider<GlobalApplication> applicationProvider,
                                                Provider<PasscodeStore> passcodeStoreProvider,
                                                Provider<SessionStorage> settingsStoreProvider,
                                                Provider<StatsLogger> statsLoggerProvider) {
        return new PasscodeManagerFactory(applicationProvider, passcodeStoreProvider, settingsStoreProvider, statsLoggerProvider);
    }

    /**
     * Takes ready instances for callers outside provider wiring, in the same order as the
     * PasscodeUtils constructor.
     */
    public static PasscodeUtils newInstance(GlobalApplication app,
                                            PasscodeStore passcodeStore,
                                            SessionStorage settingsStore,
                                            StatsLogger statsLogger) {
        return new PasscodeUtils(app, passcodeStore, settingsStore, statsLogger);
    }

    @Override
    public PasscodeUtils get() {
        return newInstance(applicationProvider.get(), passcodeStoreProvider.get(), settingsStoreProvider.get(), statsLoggerProvider.get());
    }
}
