/*
 * Supplies a StatusCache by calling provideStatusCache() on the held CacheModule each time get()
 * runs. The module governs whether the same cache is returned across calls.
 */
package com.ralmetia.injection;

import com.ralmetia.cache.StatusCache;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProfileServiceProvider implements Provider<StatusCache> {
    private final CacheModule serviceRegistryProvider;

    public ProfileServiceProvider(CacheModule serviceRegistryProvider) {
        this.serviceRegistryProvider = serviceRegistryProvider;
    }

    public static ProfileServiceProvider create(CacheModule serviceRegistryProvider) {
        return new ProfileServiceProvider(serviceRegistryProvider);
    }

    public static StatusCache provideProfileService(CacheModule serviceRegistry) {
        // A null from the module becomes a NullPointerException here, so consumers never receive a
        // null StatusCache.
        return Preconditions.checkNotNullFromProvides(serviceRegistry.provideStatusCache());
    }

    @Override
    public StatusCache get() {
        return provideProfileService(serviceRegistryProvider);
    }
}
