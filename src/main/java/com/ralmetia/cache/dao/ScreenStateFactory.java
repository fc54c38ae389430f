package com.ralmetia.cache.dao;

import com.ralmetia.core.data.AppPreferences;

import i4.a.a;

/**
 * Provider of ContactsMetaStore backed by AppPreferences. Each get() creates a new store.
 */
public final class ScreenStateFactory implements a<ContactsMetaStore> {
    private final a<AppPreferences> appRepositoryProvider;

    public ScreenStateFactory(a<AppPreferences> appRepositoryProvider) {
        this.appRepositoryProvider = appRepositoryProvider;
    }

    public static ScreenStateFactory create(a<AppPreferences> appRepositoryProvider) {
        return new ScreenStateFactory(appRepositoryProvider);
    }

    /**
     * Direct constructor call with no null check on appPreferences.
     */
    public static ContactsMetaStore createScreenState(AppPreferences appPreferences) {
        return new ContactsMetaStore(appPreferences);
    }

    @Override
    public ContactsMetaStore get() {
        // Resolves the preferences provider on every call, so sharing depends on that provider's
        // scope.
        return createScreenState(this.appRepositoryProvider.get());
    }
}
