/*
 * Constructs a ProfileImageUploader from an ApiServices, a SessionStorage and a
 * ContactsRepository, each taken from its provider at get() time. Each call builds a new uploader.
 * The static methods give the same result for callers that already hold the factory's inputs or
 * the dependencies themselves.
 */
package com.ralmetia.contact.share;

import com.ralmetia.auth.utils.SessionStorage;
import com.ralmetia.cache.dao.ContactsRepository;
import com.ralmetia.api.ApiServices;

import javax.inject.Provider;

public final class SessionHolderFactory implements Provider<ProfileImageUploader> {
    private final Provider<ApiServices> httpServiceProvider;
    private final Provider<SessionStorage> authManagerProvider;
    private final Provider<ContactsRepository> settingsRepositoryProvider;

    /**
     * Stores providers rather than instances, so the dependencies are resolved lazily, once per
     * get().
     */
    public SessionHolderFactory(Provider<ApiServices> httpServiceProvider, Provider<SessionStorage> authManagerProvider,
                                Provider<ContactsRepository> settingsRepositoryProvider) {
        this.httpServiceProvider = httpServiceProvider;
        this.authManagerProvider = authManagerProvider;
        this.settingsRepositoryProvider = settingsRepositoryProvider;
    }

    public static SessionHolderFactory create(Provider<ApiServices> httpServiceProvider,
                                              Provider<SessionStorage> authManagerProvider, Provider<ContactsRepository> settingsRepositoryProvider) {
        return new SessionHolderFactory(httpServiceProvider, authManagerProvider, settingsRepositoryProvider);
    }

    public static ProfileImageUploader provideSessionHolder(ApiServices httpService,
                                                            SessionStorage authManager, ContactsRepository settingsRepository) {
        return new ProfileImageUploader(httpService, authManager, settingsRepository);
    }

    @Override
    public ProfileImageUploader get() {
        // Dependencies are fetched in the order ApiServices, SessionStorage, ContactsRepository,
        // which is also the order passed to the uploader's constructor.
        return provideSessionHolder(httpServiceProvider.get(), authManagerProvider.get(), settingsRepositoryProvider.get());
    }
}
