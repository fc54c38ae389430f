package com.ralmetia.contact.share;

import com.ralmetia.auth.utils.PermissionChecker;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.app.di.feature.CustomSettingsRepository;
import com.ralmetia.loans.client.store.ImageLoader;

import i4.a.a;

/**
 * Supplies a ContactCardBuilder from four providers. Nothing is cached here, so each get() call
 * yields a fresh builder.
 */
public final class LoanClientFactory implements a<ContactCardBuilder> {
    private final a<ImageLoader> loanServiceProvider;
    private final a<PermissionChecker> tokenStoreProvider;
    private final a<CustomSettingsRepository> eventSinkProvider;
    private final a<AppPreferences> userDataProvider;

    public LoanClientFactory(a<ImageLoader> loanServiceProvider, a<PermissionChecker> tokenStoreProvider,
                             a<CustomSettingsRepository> eventSinkProvider, a<AppPreferences> userDataProvider) {
        this.loanServiceProvider = loanServiceProvider;
        this.tokenStoreProvider = tokenStoreProvider;
        this.eventSinkProvider = eventSinkProvider;
        this.userDataProvider = userDataProvider;
    }

    public static LoanClientFactory create(a<ImageLoader> loanServiceProvider, a<PermissionChecker> tokenStoreProvider,
                                           a<CustomSettingsRepository> eventSinkProvider, a<AppPreferences> userDataProvider) {
        return new LoanClientFactory(loanServiceProvider, tokenStoreProvider, eventSinkProvider, userDataProvider);
    }

    /**
     * The parameter order must stay aligned with the ContactCardBuilder constructor, because the
     * factory passes the arguments straight through positionally.
     */
    public static ContactCardBuilder provideLoanClient(ImageLoader loanService,
                                                       PermissionChecker tokenStore, CustomSettingsRepository eventSink, AppPreferences userData) {
        return new ContactCardBuilder(loanService, tokenStore, eventSink, userData);
    }

    @Override
    public ContactCardBuilder get() {
        // Providers are resolved left to right on every call. Their scoping alone decides whether
        // the builder shares instances with other consumers.
        return provideLoanClient(loanServiceProvider.get(), tokenStoreProvider.get(), eventSinkProvider.get(), userDataProvider.get());
    }
}
