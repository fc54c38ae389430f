/*
 * Produces the contact.share ProfileRepository by delegating to StateFactory.createState.
 * createState receives the application, AppPreferences, SessionStorage, ImageLoader, ApiServices
 * and a second, separately packaged ProfileRepository from cache.dao. The StateFactory is stored
 * directly and reused, while the six other inputs are pulled from providers at each get(). The
 * result passes through Dagger's null check, so a null from createState surfaces as a
 * NullPointerException.
 */
package com.ralmetia.injection;

import com.ralmetia.GlobalApplication;
import com.ralmetia.auth.utils.SessionStorage;
import com.ralmetia.contact.share.ProfileRepository;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.api.ApiServices;
import com.ralmetia.loans.client.store.ImageLoader;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SessionServiceProvider implements Provider<ProfileRepository> {
    private final StateFactory serviceModule;
    private final Provider<GlobalApplication> applicationProvider;
    private final Provider<AppPreferences> userDataProvider;
    private final Provider<SessionStorage> authManagerProvider;
    private final Provider<ImageLoader> loanServiceProvider;
    private final Provider<ApiServices> httpServiceProvider;
    /**
     * Fully qualified because the imported ProfileRepository is the contact.share type being
     * provided, while this one is the cache.dao type used only as an input.
     */
    private final Provider<com.ralmetia.cache.dao.ProfileRepository> syncRepositoryProvider;

    /**
     * Only stores references. None of the providers is called until get(), so dependencies are
     * resolved lazily.
     */
    public SessionServiceProvider(StateFactory serviceModule, Provider<GlobalApplication> applicationProvider,
                                  Provider<AppPreferences> userDataProvider, Provider<SessionStorage> authManagerProvider,
                                  Provider<ImageLoader> loanServiceProvider, Provider<ApiServices> httpServiceProvider,
                                  Provider<com.ralmetia.cache.dao.ProfileRepository> syncRepositoryProvider) {
        this.serviceModule = serviceModule;
        this.applicationProvider = applicationProvider;
        this.userDataProvider = userDataProvider;
        this.authManagerProvider = authManagerProvider;
        this.loanServiceProvider = loanServiceProvider;
        this.httpServiceProvider = httpServiceProvider;
        this.syncRepositoryProvider = syncRepositoryProvider;
    }

    public static SessionServiceProvider create(StateFactory serviceModule,
                                                Provider<GlobalApplication> applicationProvider, Provider<AppPreferences> userDataProvider,
                                                Provider<SessionStorage> authManagerProvider, Provider<ImageLoader> loanServiceProvider,
                                                Provider<ApiServices> httpServiceProvider, Provider<com.ralmetia.cache.dao.ProfileRepository> syncRepositoryProvider) {
        return new SessionServiceProvider(serviceModule, applicationProvider, userDataProvider, authManagerProvider, loanServiceProvider, httpServiceProvider, syncRepositoryProvider);
    }

    public static ProfileRepository provideSessionService(StateFactory serviceModule,
                                                          GlobalApplication application, AppPreferences userData, SessionStorage authManager,
                                                          ImageLoader loanService, ApiServices httpService, com.ralmetia.cache.dao.ProfileRepository syncRepository) {
        // Arguments go to createState in parameter order. The return type is the contact.share
        // ProfileRepository while the last argument is the cache.dao one, so the two cannot be
        // confused at compile time.
        return Preconditions.checkNotNullFromProvides(serviceModule.createState(application,
                userData, authManager, loanService, httpService, syncRepository));
    }

    @Override
    public ProfileRepository get() {
        // Providers are invoked left to right, application first and the cache.dao repository
        // last. A throwing provider halts the rest, and nothing is built.
        return provideSessionService(serviceModule, applicationProvider.get(),
                userDataProvider.get(), authManagerProvider.get(), loanServiceProvider.get(),
                httpServiceProvider.get(), syncRepositoryProvider.get());
    }
}
