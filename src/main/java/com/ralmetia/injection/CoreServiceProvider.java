package com.ralmetia.injection;

import com.ralmetia.cache.ResponseCache;

import f4.b.b;
import i4.a.a;

/**
 * Supplies the ResponseCache created by CacheModule. This needs no other providers.
 */
public final class CoreServiceProvider implements a<ResponseCache> {
    private final CacheModule serviceRegistryProvider;

    public CoreServiceProvider(CacheModule serviceRegistryProvider) {
        this.serviceRegistryProvider = serviceRegistryProvider;
    }

    public static CoreServiceProvider create(CacheModule serviceRegistryProvider) {
        return new CoreServiceProvider(serviceRegistryProvider);
    }

    public static ResponseCache provideCoreService(CacheModule serviceRegistry) {
        // The module's result passes through b.d. Each call asks the module again, so reuse
        // depends on the module.
        return b.d(serviceRegistry.provideResponseCache());
    }

    @Override
    public ResponseCache get() {
        return provideCoreService(serviceRegistryProvider);
    }
}
