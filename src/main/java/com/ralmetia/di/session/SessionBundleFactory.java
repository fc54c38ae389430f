/*
 * Builds an AuthInterceptor from the application, a SessionStorage, a SessionChanges source and
 * AppPreferences, each fetched from its provider when get() is called. The constructor and create
 * only record the providers. provideSessionBundle does the construction and is shared by get() and
 * by any caller that already holds the four objects. Each get() returns a new AuthInterceptor.
 */
package com.ralmetia.di.session;

import com.ralmetia.GlobalApplication;
import com.ralmetia.auth.utils.SessionChanges;
import com.ralmetia.auth.utils.SessionStorage;
import com.ralmetia.core.data.AppPreferences;

import javax.inject.Provider;

public final class SessionBundleFactory implements Provider<AuthInterceptor> {
    private final Provider<GlobalApplication> applicationProvider;
    private final Provider<SessionStorage> authManagerProvider;
    private final Provider<SessionChanges> credentialStoreProvider;
    private final Provider<AppPreferences> userDataProvider;

    public SessionBundleFactory(Provider<GlobalApplication> applicationProvider,
                                Provider<SessionStorage> authManagerProvider, Provider<SessionChanges> credentialStoreProvider,
                                Provider<AppPreferences> userDataProvider) {
        this.applicationProvider = applicationProvider;
        this.authManagerProvider = authManagerProvider;
        this.credentialStoreProvider = credentialStoreProvider;
        this.userDataProvider = userDataProvider;
    }

    public static SessionBundleFactory create(Provider<GlobalApplication> applicationProvider,
                                              Provider<SessionStorage> authManagerProvider, Provider<SessionChanges> credentialStoreProvider,
                                              Provider<AppPreferences> userDataProvider) {
        return new SessionBundleFactory(applicationProvider, authManagerProvider, credentialStoreProvider, userDataProvider);
    }

    /**
     * Arguments pass through to the AuthInterceptor constructor in the same order. The four types
     * are distinct, so a swapped pair would fail to compile.
     */
    public static AuthInterceptor provideSessionBundle(GlobalApplication application,
                                                       SessionStorage authManager, SessionChanges credentialStore, AppPreferences userData) {
        return new AuthInterceptor(application, authManager, credentialStore, userData);
    }

    @Override
    public AuthInterceptor get() {
        // Evaluated left to right, application first and AppPreferences last. An exception from
        // any provider prevents the later lookups and the interceptor's creation.
        return provideSessionBundle(applicationProvider.get(), authManagerProvider.get(),
                credentialStoreProvider.get(), userDataProvider.get());
    }
}
