/*
 * Supplies a ContactsDao by asking the DatabaseModule's provideCoreDao for one built from the
 * SNDatabase that the held provider returns. The result goes through Dagger's null check, so a
 * null from the module becomes a NullPointerException instead of an injected null.
 */
package com.ralmetia.injection;

import com.ralmetia.cache.dao.ContactsDao;
import com.ralmetia.core.data.SNDatabase;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AccountDaoProvider implements Provider<ContactsDao> {
    /**
     * Held as a direct instance, not a provider, so the same module object serves every get().
     */
    private final DatabaseModule databaseModule;
    private final Provider<SNDatabase> databaseProvider;

    public AccountDaoProvider(DatabaseModule databaseModule, Provider<SNDatabase> databaseProvider) {
        this.databaseModule = databaseModule;
        this.databaseProvider = databaseProvider;
    }

    public static AccountDaoProvider create(DatabaseModule databaseModule,
                                            Provider<SNDatabase> databaseProvider) {
        return new AccountDaoProvider(databaseModule, databaseProvider);
    }

    public static ContactsDao provideAccountDao(DatabaseModule databaseModule,
                                                SNDatabase database) {
        return Preconditions.checkNotNullFromProvides(databaseModule.provideCoreDao(database));
    }

    @Override
    public ContactsDao get() {
        return provideAccountDao(databaseModule, databaseProvider.get());
    }
}
