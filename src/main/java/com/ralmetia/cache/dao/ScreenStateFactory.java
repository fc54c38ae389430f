/*
 * Builds a ContactsMetaStore from AppPreferences. get() resolves the preferences provider on each
 * call and hands the value to createScreenState, so every call returns a new store, while sharing
 * of the preferences depends on the provider.
 */
package com.ralmetia.cache.dao;

import com.ralmetia.core.data.AppPreferences;

import javax.inject.Provider;

public final class ScreenStateFactory implements Provider<ContactsMetaStore> {
    private final Provider<AppPreferences> appRepositoryProvider;

    public ScreenStateFactory(Provider<AppPreferences> appRepositoryProvider) {
        this.appRepositoryProvider = appRepositoryProvider;
    }

    /**
     * Stores the provider only; nothing is resolved here.
     */
    public static ScreenStateFactory create(Provider<AppPreferences> appRepositoryProvider) {
        return new ScreenStateFactory(appRepositoryProvider);
    }

    public static ContactsMetaStore createScreenState(AppPreferences appPreferences) {
        return new ContactsMetaStore(appPreferences);
    }

    @Override
    public ContactsMetaStore get() {
        return createScreenState(this.appRepositoryProvider.get());
    }
}
