/*
 * Supplies a ResponseCache by calling provideResponseCache() on the held CacheModule on every
 * get(). The module alone decides whether repeated calls share one cache.
 */
package com.ralmetia.injection;

import com.ralmetia.cache.ResponseCache;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CoreServiceProvider implements Provider<ResponseCache> {
    private final CacheModule serviceRegistryProvider;

    public CoreServiceProvider(CacheModule serviceRegistryProvider) {
        this.serviceRegistryProvider = serviceRegistryProvider;
    }

    public static CoreServiceProvider create(CacheModule serviceRegistryProvider) {
        return new CoreServiceProvider(serviceRegistryProvider);
    }

    public static ResponseCache provideCoreService(CacheModule serviceRegistry) {
        // Dagger's check makes a null cache fail at this point with a NullPointerException, before
        // any consumer receives it.
        return Preconditions.checkNotNullFromProvides(serviceRegistry.provideResponseCache());
    }

    @Override
    public ResponseCache get() {
        return provideCoreService(serviceRegistryProvider);
    }
}
