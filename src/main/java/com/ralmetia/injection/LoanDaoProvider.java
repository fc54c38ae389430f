/*
 * Produces a ContactStore by calling provideLoansClientDao on the held DatabaseModule, using the
 * SNDatabase fetched from its provider on each get().
 */
package com.ralmetia.injection;

import com.ralmetia.core.data.SNDatabase;
import com.ralmetia.loans.client.repository.ContactStore;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LoanDaoProvider implements Provider<ContactStore> {
    private final DatabaseModule databaseModule;
    private final Provider<SNDatabase> databaseProvider;

    public LoanDaoProvider(DatabaseModule databaseModule, Provider<SNDatabase> databaseProvider) {
        this.databaseModule = databaseModule;
        this.databaseProvider = databaseProvider;
    }

    public static LoanDaoProvider create(DatabaseModule databaseModule, Provider<SNDatabase> databaseProvider) {
        return new LoanDaoProvider(databaseModule, databaseProvider);
    }

    /**
     * The module method's result is the only value returned. Dagger's check turns a null into a
     * NullPointerException before any caller sees it.
     */
    public static ContactStore provideLoanDao(DatabaseModule databaseModule, SNDatabase database) {
        return Preconditions.checkNotNullFromProvides(databaseModule.provideLoansClientDao(database));
    }

    @Override
    public ContactStore get() {
        return provideLoanDao(databaseModule, databaseProvider.get());
    }
}
