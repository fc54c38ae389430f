package com.ralmetia.injection;

import com.ralmetia.cache.dao.ContactsDao;
import com.ralmetia.core.data.SNDatabase;

import f4.b.b;
import i4.a.a;

/**
 * Supplies a ContactsDao from SNDatabase through provideCoreDao.
 */
public final class AccountDaoProvider implements a<ContactsDao> {
    private final DatabaseModule databaseModule;
    private final a<SNDatabase> databaseProvider;

    public AccountDaoProvider(DatabaseModule databaseModule, a<SNDatabase> databaseProvider) {
        this.databaseModule = databaseModule;
        this.databaseProvider = databaseProvider;
    }

    public static AccountDaoProvider create(DatabaseModule databaseModule,
                                            a<SNDatabase> databaseProvider) {
        return new AccountDaoProvider(databaseModule, databaseProvider);
    }

    public static ContactsDao provideAccountDao(DatabaseModule databaseModule,
                                                SNDatabase database) {
        // Calls provideCoreDao and returns the result as ContactsDao. The result passes through
        // b.d.
        return b.d(databaseModule.provideCoreDao(database));
    }

    @Override
    public ContactsDao get() {
        // The database is resolved from its provider on each call.
        return provideAccountDao(databaseModule, databaseProvider.get());
    }
}
