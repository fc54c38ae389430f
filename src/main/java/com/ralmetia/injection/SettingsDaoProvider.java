package com.ralmetia.injection;

import com.ralmetia.contacts.dao.FormRequestDao;
import com.ralmetia.core.data.SNDatabase;

import f4.b.b;
import i4.a.a;

/**
 * Supplies a FormRequestDao from SNDatabase through provideAccountDao.
 */
public final class SettingsDaoProvider implements a<FormRequestDao> {
    private final DatabaseModule databaseModule;
    private final a<SNDatabase> databaseProvider;

    public SettingsDaoProvider(DatabaseModule databaseModule,
                               a<SNDatabase> databaseProvider) {
        this.databaseModule = databaseModule;
        this.databaseProvider = databaseProvider;
    }

    public static SettingsDaoProvider create(DatabaseModule databaseModule,
                                             a<SNDatabase> databaseProvider) {
        return new SettingsDaoProvider(databaseModule, databaseProvider);
    }

    public static FormRequestDao provideSettingsDao(DatabaseModule databaseModule,
                                                    SNDatabase database) {
        // Calls provideAccountDao and returns the result as FormRequestDao. The result passes
        // through b.d.
        return b.d(databaseModule.provideAccountDao(database));
    }

    @Override
    public FormRequestDao get() {
        // The database is resolved from its provider on each call.
        return provideSettingsDao(databaseModule, databaseProvider.get());
    }
}
