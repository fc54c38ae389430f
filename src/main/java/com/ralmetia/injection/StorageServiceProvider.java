/*
 * Supplies a ProfileCache by calling provideProfileCache() on the held CacheModule whenever get()
 * runs. Repeated calls return whatever the module returns, whether a shared or a new cache.
 */
package com.ralmetia.injection;

import com.ralmetia.cache.ProfileCache;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class StorageServiceProvider implements Provider<ProfileCache> {
    private final CacheModule serviceRegistryProvider;

    public StorageServiceProvider(CacheModule serviceRegistryProvider) {
        this.serviceRegistryProvider = serviceRegistryProvider;
    }

    public static StorageServiceProvider create(CacheModule serviceRegistryProvider) {
        return new StorageServiceProvider(serviceRegistryProvider);
    }

    public static ProfileCache provideStorageService(CacheModule serviceRegistry) {
        // Dagger's null check rejects a null cache with a NullPointerException before it reaches
        // any consumer.
        return Preconditions.checkNotNullFromProvides(serviceRegistry.provideProfileCache());
    }

    @Override
    public ProfileCache get() {
        return provideStorageService(serviceRegistryProvider);
    }
}
