package com.ralmetia.auth.utils;

import com.ralmetia.GlobalApplication;

import i4.a.a;

/**
 * Provider that builds SessionStorage from the application, although the class name speaks of
 * settings.
 */
public final class SettingsFactory implements a<SessionStorage> {

    private final a<GlobalApplication> applicationProvider;

    public SettingsFactory(a<GlobalApplication> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static SettingsFactory create(a<GlobalApplication> applicationProvider) {
        return new SettingsFactory(applicationProvider);
    }

    public static SessionStorage newInstance(GlobalApplication application) {
        return new SessionStorage(application);
    }

    @Override
    public SessionStorage get() {
        // Builds new SessionStorage on every call.
        return newInstance(applicationProvider.get());
    }
}
