/*
 * Supplies a PackageDatabase by calling the held DatabaseModule's provideLoanDao with the
 * SNDatabase that its provider returns on each get(). The module instance stays fixed for the life
 * of this object.
 */
package com.ralmetia.injection;

import com.ralmetia.core.data.SNDatabase;
import com.ralmetia.disclosure.PackageDatabase;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SyncDaoProvider implements Provider<PackageDatabase> {
    private final DatabaseModule databaseModule;
    private final Provider<SNDatabase> databaseProvider;

    public SyncDaoProvider(DatabaseModule databaseModule, Provider<SNDatabase> databaseProvider) {
        this.databaseModule = databaseModule;
        this.databaseProvider = databaseProvider;
    }

    public static SyncDaoProvider create(DatabaseModule databaseModule,
                                         Provider<SNDatabase> databaseProvider) {
        return new SyncDaoProvider(databaseModule, databaseProvider);
    }

    public static PackageDatabase provideSyncDao(DatabaseModule databaseModule,
                                                 SNDatabase database) {
        // Compiles only if provideLoanDao's return type is assignable to PackageDatabase. A null
        // result becomes a NullPointerException via Dagger's check.
        return Preconditions.checkNotNullFromProvides(databaseModule.provideLoanDao(database));
    }

    @Override
    public PackageDatabase get() {
        return provideSyncDao(databaseModule, databaseProvider.get());
    }
}
