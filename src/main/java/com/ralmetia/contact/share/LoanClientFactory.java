/*
 * Assembles a ContactCardBuilder from four dependencies, each pulled from its own provider at the
 * moment get() runs. The static create and provideLoanClient methods mirror the constructor and
 * get(), so code can build either the factory or the product directly. Each call makes a new
 * ContactCardBuilder.
 */
package com.ralmetia.contact.share;

import com.ralmetia.auth.utils.PermissionChecker;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.app.di.feature.CustomSettingsRepository;
import com.ralmetia.loans.client.store.ImageLoader;

import javax.inject.Provider;

public final class LoanClientFactory implements Provider<ContactCardBuilder> {
    private final Provider<ImageLoader> loanServiceProvider;
    private final Provider<PermissionChecker> tokenStoreProvider;
    private final Provider<CustomSettingsRepository> eventSinkProvider;
    private final Provider<AppPreferences> userDataProvider;

    /**
     * The four providers are stored as given, and none is invoked until get(), so building the
     * factory does no dependency lookup.
     */
    public LoanClientFactory(Provider<ImageLoader> loanServiceProvider, Provider<PermissionChecker> tokenStoreProvider,
                             Provider<CustomSettingsRepository> eventSinkProvider, Provider<AppPreferences> userDataProvider) {
        this.loanServiceProvider = loanServiceProvider;
        this.tokenStoreProvider = tokenStoreProvider;
        this.eventSinkProvider = eventSinkProvider;
        this.userDataProvider = userDataProvider;
    }

    public static LoanClientFactory create(Provider<ImageLoader> loanServiceProvider, Provider<PermissionChecker> tokenStoreProvider,
                                           Provider<CustomSettingsRepository> eventSinkProvider, Provider<AppPreferences> userDataProvider) {
        return new LoanClientFactory(loanServiceProvider, tokenStoreProvider, eventSinkProvider, userDataProvider);
    }

    public static ContactCardBuilder provideLoanClient(ImageLoader loanService,
                                                       PermissionChecker tokenStore, CustomSettingsRepository eventSink, AppPreferences userData) {
        return new ContactCardBuilder(loanService, tokenStore, eventSink, userData);
    }

    @Override
    public ContactCardBuilder get() {
        // Arguments are fetched left to right in provideLoanClient's parameter order: ImageLoader,
        // PermissionChecker, CustomSettingsRepository, AppPreferences. Since all four types
        // differ, misordered arguments would fail to compile.
        return provideLoanClient(loanServiceProvider.get(), tokenStoreProvider.get(), eventSinkProvider.get(), userDataProvider.get());
    }
}
