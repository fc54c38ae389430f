/*
 * Builds a SessionStorage from the application alone. get reads the provider and newInstance calls
 * the constructor, so each get creates a new storage object.
 */
package com.ralmetia.auth.utils;

import com.ralmetia.GlobalApplication;

import javax.inject.Provider;

public final class SettingsFactory implements Provider<SessionStorage> {

    private final Provider<GlobalApplication> applicationProvider;

    public SettingsFactory(Provider<GlobalApplication> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static SettingsFactory create(Provider<GlobalApplication> applicationProvider) {
        return new SettingsFactory(applicationProvider);
    }

    /**
     * PasscodeManagerFactory, ExpertManagerFactory, SessionManagerFactory, WalletFactory and
     * PricingHelperFactory all take SessionStorage providers.
     */
    public static SessionStorage newInstance(GlobalApplication application) {
        return new SessionStorage(application);
    }

    @Override
    public SessionStorage get() {
        return newInstance(applicationProvider.get());
    }
}
