/*
 * Supplies an OfferCache by calling provideOfferCache() on the held CacheModule on every get().
 * The module alone decides whether calls share one cache.
 */
package com.ralmetia.injection;

import com.ralmetia.cache.OfferCache;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SyncServiceProvider implements Provider<OfferCache> {
    private final CacheModule serviceRegistryProvider;

    public SyncServiceProvider(CacheModule serviceRegistryProvider) {
        this.serviceRegistryProvider = serviceRegistryProvider;
    }

    public static SyncServiceProvider create(CacheModule serviceRegistryProvider) {
        return new SyncServiceProvider(serviceRegistryProvider);
    }

    public static OfferCache provideSyncService(CacheModule serviceRegistry) {
        // A null cache from the module fails here with a NullPointerException instead of being
        // injected.
        return Preconditions.checkNotNullFromProvides(serviceRegistry.provideOfferCache());
    }

    @Override
    public OfferCache get() {
        return provideSyncService(serviceRegistryProvider);
    }
}
