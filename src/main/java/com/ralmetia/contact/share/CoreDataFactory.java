/*
 * Creates a RecentContactsCache over the AppPreferences fetched from the held provider; each get()
 * returns a newly constructed cache.
 */
package com.ralmetia.contact.share;

import com.ralmetia.core.data.AppPreferences;

import javax.inject.Provider;

public final class CoreDataFactory implements Provider<RecentContactsCache> {
    private final Provider<AppPreferences> dataProvider;

    public CoreDataFactory(Provider<AppPreferences> dataProvider) {
        this.dataProvider = dataProvider;
    }

    public static CoreDataFactory create(Provider<AppPreferences> dataProvider) {
        return new CoreDataFactory(dataProvider);
    }

    /**
     * Usable without a factory instance when the caller already holds an AppPreferences; get()
     * routes through here.
     */
    public static RecentContactsCache provideCoreDataBundle(AppPreferences prefs) {
        return new RecentContactsCache(prefs);
    }

    @Override
    public RecentContactsCache get() {
        return provideCoreDataBundle(dataProvider.get());
    }
}
