package com.ralmetia.auth.utils;

import i4.a.a;

/**
 * Provider that builds a PermissionChecker from SessionStorage, although the class name speaks of
 * a wallet.
 */
public final class WalletFactory implements a<PermissionChecker> {
    private final a<SessionStorage> sessionStorageProvider;

    public WalletFactory(a<SessionStorage> sessionStorageProvider) {
        this.sessionStorageProvider = sessionStorageProvider;
    }

    public static WalletFactory create(a<SessionStorage> sessionStorageProvider) {
        return new WalletFactory(sessionStorageProvider);
    }

    public static PermissionChecker newInstance(SessionStorage settings) {
        return new PermissionChecker(settings);
    }

    @Override
    public PermissionChecker get() {
        // Builds a new checker on every call, over whatever storage the provider returns.
        return newInstance(sessionStorageProvider.get());
    }
}
