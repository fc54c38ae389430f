/*
 * Supplies the SNDatabase by calling provideSNDatabase on the held DatabaseModule with the
 * GlobalApplication from its provider. Each get() calls the module again, so whether one database
 * instance is shared is up to the module.
 */
package com.ralmetia.injection;

import com.ralmetia.GlobalApplication;
import com.ralmetia.core.data.SNDatabase;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MainDatabaseProvider implements Provider<SNDatabase> {
    private final DatabaseModule databaseModule;
    private final Provider<GlobalApplication> applicationProvider;

    public MainDatabaseProvider(DatabaseModule databaseModule, Provider<GlobalApplication> applicationProvider) {
        this.databaseModule = databaseModule;
        this.applicationProvider = applicationProvider;
    }

    public static MainDatabaseProvider create(DatabaseModule databaseModule,
                                              Provider<GlobalApplication> applicationProvider) {
        return new MainDatabaseProvider(databaseModule, applicationProvider);
    }

    public static SNDatabase provideMainDatabase(DatabaseModule databaseModule,
                                                 GlobalApplication application) {
        // A null database from the module raises a NullPointerException here instead of
        // propagating into injected code.
        return Preconditions.checkNotNullFromProvides(databaseModule.provideSNDatabase(application));
    }

    @Override
    public SNDatabase get() {
        return provideMainDatabase(databaseModule, applicationProvider.get());
    }
}
