/*
 * Produces a ContactsTabProvider that wraps the SessionStorage from the held provider, building a
 * new ContactsTabProvider on every get() call.
 */
package com.ralmetia.contact.share;

import com.ralmetia.auth.utils.SessionStorage;

import javax.inject.Provider;

public final class AuthUtilsFactory implements Provider<ContactsTabProvider> {
    private final Provider<SessionStorage> authProvider;

    public AuthUtilsFactory(Provider<SessionStorage> authProvider) {
        this.authProvider = authProvider;
    }

    public static AuthUtilsFactory create(Provider<SessionStorage> authProvider) {
        return new AuthUtilsFactory(authProvider);
    }

    public static ContactsTabProvider provideAuthUtilsBundle(SessionStorage authManager) {
        return new ContactsTabProvider(authManager);
    }

    @Override
    public ContactsTabProvider get() {
        // The provider is queried at call time, so each result gets whatever SessionStorage that
        // provider returns at that moment.
        return provideAuthUtilsBundle(authProvider.get());
    }
}
