package com.ralmetia.contact.share;

import com.ralmetia.GlobalApplication;
import com.ralmetia.auth.utils.PermissionChecker;
import com.ralmetia.auth.utils.SessionStorage;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.api.ApiServices;

import i4.a.a;

/**
 * Supplies a LinksRepository from six providers. A fresh repository is built on every get() call.
 */
public final class UserSessionFactory implements a<LinksRepository> {
    private final a<AppPreferences> userDataProvider;
    private final a<LinksDatabase> applicationContextProvider;
    private final a<ApiServices> httpServiceProvider;
    private final a<SessionStorage> authManagerProvider;
    private final a<PermissionChecker> tokenStoreProvider;
    private final a<GlobalApplication> applicationProvider;

    public UserSessionFactory(a<AppPreferences> userDataProvider, a<LinksDatabase> applicationContextProvider,
                              a<ApiServices> httpServiceProvider, a<SessionStorage> authManagerProvider,
                              a<PermissionChecker> tokenStoreProvider, a<GlobalApplication> applicationProvider) {
        this.userDataProvider = userDataProvider;
        this.applicationContextProvider = applicationContextProvider;
        this.httpServiceProvider = httpServiceProvider;
        this.authManagerProvider = authManagerProvider;
        this.tokenStoreProvider = tokenStoreProvider;
        this.applicationProvider = applicationProvider;
    }

    public static UserSessionFactory create(a<AppPreferences> userDataProvider,
                                            a<LinksDatabase> applicationContextProvider, a<ApiServices> httpServiceProvider,
                                            a<SessionStorage> authManagerProvider, a<PermissionChecker> tokenStoreProvider,
                                            a<GlobalApplication> applicationProvider) {
        return new UserSessionFactory(userDataProvider, applicationContextProvider, httpServiceProvider, authManagerProvider, tokenStoreProvider, applicationProvider);
    }

    /**
     * The order is forwarded positionally to the LinksRepository constructor. Reordering
     * parameters of distinct types breaks compilation, while the remaining order must still match
     * the constructor exactly.
     */
    public static LinksRepository provideUserSession(AppPreferences userData,
                                                     LinksDatabase applicationContext, ApiServices httpService, SessionStorage authManager,
                                                     PermissionChecker tokenStore, GlobalApplication application) {
        return new LinksRepository(userData, applicationContext, httpService, authManager, tokenStore, application);
    }

    @Override
    public LinksRepository get() {
        // Every provider is resolved on each call. Any provider that returns a new instance per
        // call gives each repository its own copy of that dependency.
        return provideUserSession(userDataProvider.get(), applicationContextProvider.get(), httpServiceProvider.get(),
                authManagerProvider.get(), tokenStoreProvider.get(), applicationProvider.get());
    }
}
