/*
 * Supplies a FormRequestDao by calling provideAccountDao on the held DatabaseModule with the
 * SNDatabase fetched from its provider at each get(). The module's method, not this class, decides
 * how the DAO is obtained from the database.
 */
package com.ralmetia.injection;

import com.ralmetia.contacts.dao.FormRequestDao;
import com.ralmetia.core.data.SNDatabase;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SettingsDaoProvider implements Provider<FormRequestDao> {
    private final DatabaseModule databaseModule;
    private final Provider<SNDatabase> databaseProvider;

    public SettingsDaoProvider(DatabaseModule databaseModule,
                               Provider<SNDatabase> databaseProvider) {
        this.databaseModule = databaseModule;
        this.databaseProvider = databaseProvider;
    }

    public static SettingsDaoProvider create(DatabaseModule databaseModule,
                                             Provider<SNDatabase> databaseProvider) {
        return new SettingsDaoProvider(databaseModule, databaseProvider);
    }

    public static FormRequestDao provideSettingsDao(DatabaseModule databaseModule,
                                                    SNDatabase database) {
        // Compiles only if provideAccountDao returns a FormRequestDao or a subtype. A null result
        // throws a NullPointerException via Dagger's check.
        return Preconditions.checkNotNullFromProvides(databaseModule.provideAccountDao(database));
    }

    @Override
    public FormRequestDao get() {
        return provideSettingsDao(databaseModule, databaseProvider.get());
    }
}
