package com.ralmetia.injection;

import com.ralmetia.cache.OfferCache;

import f4.b.b;
import i4.a.a;

/**
 * Supplies the OfferCache created by CacheModule.
 */
public final class SyncServiceProvider implements a<OfferCache> {
    private final CacheModule serviceRegistryProvider;

    public SyncServiceProvider(CacheModule serviceRegistryProvider) {
        this.serviceRegistryProvider = serviceRegistryProvider;
    }

    public static SyncServiceProvider create(CacheModule serviceRegistryProvider) {
        return new SyncServiceProvider(serviceRegistryProvider);
    }

    public static OfferCache provideSyncService(CacheModule serviceRegistry) {
        // The result passes through b.d. Each call asks the module again, so any reuse is decided
        // by CacheModule.
        return b.d(serviceRegistry.provideOfferCache());
    }

    @Override
    public OfferCache get() {
        return provideSyncService(serviceRegistryProvider);
    }
}
