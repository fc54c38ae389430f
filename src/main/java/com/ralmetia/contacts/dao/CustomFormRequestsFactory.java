/*
 * Builds FormRequestRepository instances for dependency injection. It holds one provider for each
 * constructor argument, and on every get call it pulls a value from each provider and passes them
 * to newInstance. create is a static shortcut for the constructor, and newInstance skips providers
 * for callers that already hold the five values.
 */
package com.ralmetia.contacts.dao;

import com.ralmetia.auth.utils.SessionStorage;
import com.ralmetia.api.ApiServices;
import com.ralmetia.cache.OfferCache;
import com.ralmetia.stats.StatsLogger;

import javax.inject.Provider;

public final class CustomFormRequestsFactory implements Provider {
    private final Provider<OfferCache> repositoryProvider;
    private final Provider<FormRequestDao> daoProvider;
    private final Provider<ApiServices> configProvider;
    private final Provider<SessionStorage> sessionProvider;
    private final Provider<StatsLogger> settingsProvider;

    public CustomFormRequestsFactory(Provider<OfferCache> repository, Provider<FormRequestDao> dao, Provider<ApiServices> apiServices, Provider<SessionStorage> sessionManager, Provider<StatsLogger> settingsRepository) {
        this.repositoryProvider = repository;
        this.daoProvider = dao;
        this.configProvider = apiServices;
        this.sessionProvider = sessionManager;
        this.settingsProvider = settingsRepository;
    }

    @Override
    public FormRequestRepository get() {
        // Nothing is cached: every call builds a new repository, and each provider decides whether
        // the value it hands out is shared.
        return newInstance(this.repositoryProvider.get(), this.daoProvider.get(), this.configProvider.get(), this.sessionProvider.get(), this.settingsProvider.get());
    }

    public static CustomFormRequestsFactory create(Provider<OfferCache> repository, Provider<FormRequestDao> dao, Provider<ApiServices> apiServices, Provider<SessionStorage> sessionManager, Provider<StatsLogger> settingsRepository) {
        return new CustomFormRequestsFactory(repository, dao, apiServices, sessionManager, settingsRepository);
    }

    /**
     * Argument order must match the FormRequestRepository constructor.
     */
    public static FormRequestRepository newInstance(OfferCache repository, FormRequestDao dao, ApiServices apiServices, SessionStorage sessionManager, StatsLogger settingsRepository) {
        return new FormRequestRepository(repository, dao, apiServices, sessionManager, settingsRepository);
    }
}
