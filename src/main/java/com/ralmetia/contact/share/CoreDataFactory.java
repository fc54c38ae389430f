package com.ralmetia.contact.share;

import com.ralmetia.core.data.AppPreferences;

import i4.a.a;

/**
 * Supplies a RecentContactsCache built from the current AppPreferences. No instance is held here,
 * so every get() call builds a new cache.
 */
public final class CoreDataFactory implements a<RecentContactsCache> {
    private final a<AppPreferences> dataProvider;

    public CoreDataFactory(a<AppPreferences> dataProvider) {
        this.dataProvider = dataProvider;
    }

    public static CoreDataFactory create(a<AppPreferences> dataProvider) {
        return new CoreDataFactory(dataProvider);
    }

    public static RecentContactsCache provideCoreDataBundle(AppPreferences prefs) {
        return new RecentContactsCache(prefs);
    }

    @Override
    public RecentContactsCache get() {
        // The preferences provider is asked again on each call, so any scoping of AppPreferences
        // is decided by that provider.
        return provideCoreDataBundle(dataProvider.get());
    }
}
