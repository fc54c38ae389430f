package com.ralmetia.injection;

import com.ralmetia.GlobalApplication;
import com.ralmetia.core.data.SNDatabase;

import f4.b.b;
import i4.a.a;

/**
 * Supplies the main SNDatabase created by DatabaseModule for the application.
 */
public final class MainDatabaseProvider implements a<SNDatabase> {
    private final DatabaseModule databaseModule;
    private final a<GlobalApplication> applicationProvider;

    public MainDatabaseProvider(DatabaseModule databaseModule, a<GlobalApplication> applicationProvider) {
        this.databaseModule = databaseModule;
        this.applicationProvider = applicationProvider;
    }

    public static MainDatabaseProvider create(DatabaseModule databaseModule,
                                              a<GlobalApplication> applicationProvider) {
        return new MainDatabaseProvider(databaseModule, applicationProvider);
    }

    public static SNDatabase provideMainDatabase(DatabaseModule databaseModule,
                                                 GlobalApplication application) {
        // The module's result passes through b.d before it is returned.
        return b.d(databaseModule.provideSNDatabase(application));
    }

    @Override
    public SNDatabase get() {
        // Each get() call asks the module again. Any reuse of the database must come from the
        // module or from scoping.
        return provideMainDatabase(databaseModule, applicationProvider.get());
    }
}
