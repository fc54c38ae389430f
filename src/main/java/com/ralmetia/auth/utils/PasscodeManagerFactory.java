package com.ralmetia.auth.utils;

import com.ralmetia.GlobalApplication;
import com.ralmetia.stats.StatsLogger;

import i4.a.a;

/**
 * Provider that builds PasscodeUtils from the application, the passcode store, session storage and
 * the stats logger.
 */
public final class PasscodeManagerFactory implements a<PasscodeUtils> {

    private final a<GlobalApplication> applicationProvider;
    private final a<PasscodeStore> passcodeStoreProvider;
    private final a<SessionStorage> settingsStoreProvider;
    private final a<StatsLogger> statsLoggerProvider;

    public PasscodeManagerFactory(a<GlobalApplication> applicationProvider,
                                  a<PasscodeStore> passcodeStoreProvider,
                                  a<SessionStorage> settingsStoreProvider,
                                  a<StatsLogger> statsLoggerProvider) {
        this.applicationProvider = applicationProvider;
        this.passcodeStoreProvider = passcodeStoreProvider;
        this.settingsStoreProvider = settingsStoreProvider;
        this.statsLoggerProvider = statsLoggerProvider;
    }

    public static PasscodeManagerFactory create(a<GlobalApplication> applicationProvider,
                                                a<PasscodeStore> passcodeStoreProvider,
                                                a<SessionStorage> settingsStoreProvider,
                                                a<StatsLogger> statsLoggerProvider) {
        return new PasscodeManagerFactory(applicationProvider, passcodeStoreProvider, settingsStoreProvider, statsLoggerProvider);
    }

    /**
     * Argument order must match the PasscodeUtils constructor: app, passcodeStore, settingsStore,
     * statsLogger.
     */
    public static PasscodeUtils newInstance(GlobalApplication app,
                                            PasscodeStore passcodeStore,
                                            SessionStorage settingsStore,
                                            StatsLogger statsLogger) {
        return new PasscodeUtils(app, passcodeStore, settingsStore, statsLogger);
    }

    @Override
    public PasscodeUtils get() {
        // Resolves all four providers on every call and builds new PasscodeUtils each time.
        return newInstance(applicationProvider.get(), passcodeStoreProvider.get(), settingsStoreProvider.get(), statsLoggerProvider.get());
    }
}
