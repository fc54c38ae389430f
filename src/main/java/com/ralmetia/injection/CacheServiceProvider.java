/*
 * Supplies an AccountCache by calling provideAccountCache() on the held CacheModule each time
 * get() runs. The module decides whether the same cache comes back on each call.
 */
package com.ralmetia.injection;

import com.ralmetia.cache.AccountCache;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CacheServiceProvider implements Provider<AccountCache> {
    private final CacheModule serviceRegistryProvider;

    public CacheServiceProvider(CacheModule serviceRegistryProvider) {
        this.serviceRegistryProvider = serviceRegistryProvider;
    }

    public static CacheServiceProvider create(CacheModule serviceRegistryProvider) {
        return new CacheServiceProvider(serviceRegistryProvider);
    }

    public static AccountCache provideCacheService(CacheModule serviceRegistry) {
        // A null from the module fails here with a NullPointerException rather than being
        // injected.
        return Preconditions.checkNotNullFromProvides(serviceRegistry.provideAccountCache());
    }

    @Override
    public AccountCache get() {
        return provideCacheService(serviceRegistryProvider);
    }
}
