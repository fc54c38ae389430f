/*
 * Returns an RssDatabase from the held DatabaseModule's provideRssDatabase, called with the
 * GlobalApplication that its provider yields on each get(). The module is the same object on every
 * call.
 */
package com.ralmetia.injection;

import com.ralmetia.GlobalApplication;
import com.ralmetia.rss.data.RssDatabase;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RssDatabaseProvider implements Provider<RssDatabase> {
    private final DatabaseModule databaseModule;
    private final Provider<GlobalApplication> applicationProvider;

    public RssDatabaseProvider(DatabaseModule databaseModule, Provider<GlobalApplication> applicationProvider) {
        this.databaseModule = databaseModule;
        this.applicationProvider = applicationProvider;
    }

    public static RssDatabaseProvider create(DatabaseModule databaseModule, Provider<GlobalApplication> applicationProvider) {
        return new RssDatabaseProvider(databaseModule, applicationProvider);
    }

    public static RssDatabase provideRssDatabase(DatabaseModule databaseModule, GlobalApplication application) {
        // Dagger's null check converts a null database into a NullPointerException at this point,
        // before it is handed to any consumer.
        return Preconditions.checkNotNullFromProvides(databaseModule.provideRssDatabase(application));
    }

    @Override
    public RssDatabase get() {
        return provideRssDatabase(databaseModule, applicationProvider.get());
    }
}
