/*
 * Builds a PermissionChecker from a SessionStorage. get reads the storage provider and newInstance
 * wraps the value in a new checker on each call.
 */
package com.ralmetia.auth.utils;

import javax.inject.Provider;

public final class WalletFactory implements Provider<PermissionChecker> {
    private final Provider<SessionStorage> sessionStorageProvider;

    public WalletFactory(Provider<SessionStorage> sessionStorageProvider) {
        this.sessionStorageProvider = sessionStorageProvider;
    }

    public static WalletFactory create(Provider<SessionStorage> sessionStorageProvider) {
        return new WalletFactory(sessionStorageProvider);
    }

    /**
     * RepositoryFactory and SessionManagerFactory take PermissionChecker providers, and
     * AppSettingsActivityInjector stores one in its permissions field.
     */
    public static PermissionChecker newInstance(SessionStorage settings) {
        return new PermissionChecker(settings);
    }

    @Override
    public PermissionChecker get() {
        return newInstance(sessionStorageProvider.get());
    }
}
