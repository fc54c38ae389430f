/*
 * Builds an ActivityGuard around a PermissionChecker. get reads the provider and newInstance calls
 * the constructor, so each get gives a new guard.
 */
package com.ralmetia.auth.utils;

import javax.inject.Provider;

public final class RepositoryFactory implements Provider<ActivityGuard> {
    private final Provider<PermissionChecker> permissionCheckerProvider;

    public RepositoryFactory(Provider<PermissionChecker> permissionCheckerProvider) {
        this.permissionCheckerProvider = permissionCheckerProvider;
    }

    public static RepositoryFactory create(Provider<PermissionChecker> permissionCheckerProvider) {
        return new RepositoryFactory(permissionCheckerProvider);
    }

    /**
     * WalletFactory in this package builds PermissionChecker instances from a SessionStorage.
     */
    public static ActivityGuard newInstance(PermissionChecker permissionChecker) {
        return new ActivityGuard(permissionChecker);
    }

    @Override
    public ActivityGuard get() {
        return newInstance(permissionCheckerProvider.get());
    }
}
