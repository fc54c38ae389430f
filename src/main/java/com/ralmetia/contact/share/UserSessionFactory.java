/*
 * Creates a LinksRepository from six dependencies: AppPreferences, LinksDatabase, ApiServices,
 * SessionStorage, PermissionChecker and GlobalApplication. The constructor only records their
 * providers. get() asks each provider for a value in that order and hands the values to
 * provideUserSession, which calls the LinksRepository constructor. Every get() produces a new
 * repository, and create and provideUserSession are static alternatives to the constructor and
 * get().
 */
package com.ralmetia.contact.share;

import com.ralmetia.GlobalApplication;
import com.ralmetia.auth.utils.PermissionChecker;
import com.ralmetia.auth.utils.SessionStorage;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.api.ApiServices;

import javax.inject.Provider;

public final class UserSessionFactory implements Provider<LinksRepository> {
    private final Provider<AppPreferences> userDataProvider;
    private final Provider<LinksDatabase> applicationContextProvider;
    private final Provider<ApiServices> httpServiceProvider;
    private final Provider<SessionStorage> authManagerProvider;
    private final Provider<PermissionChecker> tokenStoreProvider;
    private final Provider<GlobalApplication> applicationProvider;

    /**
     * No provider is invoked during construction, so providers can be wired before the objects
     * they supply exist.
     */
    public UserSessionFactory(Provider<AppPreferences> userDataProvider, Provider<LinksDatabase> applicationContextProvider,
                              Provider<ApiServices> httpServiceProvider, Provider<SessionStorage> authManagerProvider,
                              Provider<PermissionChecker> tokenStoreProvider, Provider<GlobalApplication> applicationProvider) {
        this.userDataProvider = userDataProvider;
        this.applicationContextProvider = applicationContextProvider;
        this.httpServiceProvider = httpServiceProvider;
        this.authManagerProvider = authManagerProvider;
        this.tokenStoreProvider = tokenStoreProvider;
        this.applicationProvider = applicationProvider;
    }

    public static UserSessionFactory create(Provider<AppPreferences> userDataProvider,
                                            Provider<LinksDatabase> applicationContextProvider, Provider<ApiServices> httpServiceProvider,
                                            Provider<SessionStorage> authManagerProvider, Provider<PermissionChecker> tokenStoreProvider,
                                            Provider<GlobalApplication> applicationProvider) {
        // Equivalent to calling the constructor; lets callers obtain a factory through a static
        // method.
        return new UserSessionFactory(userDataProvider, applicationContextProvider, httpServiceProvider, authManagerProvider, tokenStoreProvider, applicationProvider);
    }

    /**
     * Parameter order mirrors the LinksRepository constructor exactly. Since the six types differ,
     * a reordering would fail to compile rather than silently mix up arguments.
     */
    public static LinksRepository provideUserSession(AppPreferences userData,
                                                     LinksDatabase applicationContext, ApiServices httpService, SessionStorage authManager,
                                                     PermissionChecker tokenStore, GlobalApplication application) {
        return new LinksRepository(userData, applicationContext, httpService, authManager, tokenStore, application);
    }

    @Override
    public LinksRepository get() {
        // Providers are called left to right. A provider that throws stops the remaining ones from
        // running, and no LinksRepository is built.
        return provideUserSession(userDataProvider.get(), applicationContextProvider.get(), httpServiceProvider.get(),
                authManagerProvider.get(), tokenStoreProvider.get(), applicationProvider.get());
    }
}
