/*
 * Builds a ContactSharer from six collaborators: the application, the ApiServices client, a
 * ProfileRepository, a StatsLogger, a LinksRepository and a StatusCache. Each one is obtained from
 * its stored provider only when get() is called, and every call yields a new ContactSharer. The
 * static create and provideServiceBundle methods let callers construct the factory or the product
 * without going through get().
 */
package com.ralmetia.contact.share;

import com.ralmetia.GlobalApplication;
import com.ralmetia.api.ApiServices;
import com.ralmetia.cache.StatusCache;
import com.ralmetia.stats.StatsLogger;

import javax.inject.Provider;

public final class ServiceBundleFactory implements Provider<ContactSharer> {
    private final Provider<GlobalApplication> appProvider;
    private final Provider<ApiServices> clientProvider;
    private final Provider<ProfileRepository> sessionProvider;
    private final Provider<StatsLogger> managerProvider;
    private final Provider<LinksRepository> userSessionProvider;
    private final Provider<StatusCache> configProvider;

    /**
     * Only stores the six providers and does not touch any dependency, so building the factory
     * needs none of them to be available yet.
     */
    public ServiceBundleFactory(Provider<GlobalApplication> appProvider, Provider<ApiServices> clientProvider,
                                Provider<ProfileRepository> sessionProvider, Provider<StatsLogger> managerProvider,
                                Provider<LinksRepository> userSessionProvider, Provider<StatusCache> configProvider) {
        this.appProvider = appProvider;
        this.clientProvider = clientProvider;
        this.sessionProvider = sessionProvider;
        this.managerProvider = managerProvider;
        this.userSessionProvider = userSessionProvider;
        this.configProvider = configProvider;
    }

    public static ServiceBundleFactory create(Provider<GlobalApplication> appProvider, Provider<ApiServices> clientProvider,
                                              Provider<ProfileRepository> sessionProvider, Provider<StatsLogger> managerProvider,
                                              Provider<LinksRepository> userSessionProvider, Provider<StatusCache> configProvider) {
        return new ServiceBundleFactory(appProvider, clientProvider, sessionProvider, managerProvider, userSessionProvider, configProvider);
    }

    /**
     * Parameter order matches the ContactSharer constructor. All six types differ, so the compiler
     * rejects a swap.
     */
    public static ContactSharer provideServiceBundle(GlobalApplication application, ApiServices client, ProfileRepository profileRepository,
                                                     StatsLogger analyticsManager, LinksRepository userSession, StatusCache config) {
        return new ContactSharer(application, client, profileRepository, analyticsManager, userSession, config);
    }

    @Override
    public ContactSharer get() {
        // Provider calls run in argument order. If one throws, the later ones are never invoked
        // and no ContactSharer is created.
        return provideServiceBundle(appProvider.get(), clientProvider.get(), sessionProvider.get(),
                managerProvider.get(), userSessionProvider.get(), configProvider.get());
    }
}
