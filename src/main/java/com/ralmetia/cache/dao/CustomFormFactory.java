package com.ralmetia.cache.dao;

import com.ralmetia.GlobalApplication;
import com.ralmetia.api.ApiServices;
import com.ralmetia.stats.StatsLogger;
import com.ralmetia.contact.share.ProfileRepository;
import com.ralmetia.contacts2.ContactLoader;
import com.ralmetia.loans.client.repository.LoanSyncManager;

import i4.a.a;

/**
 * Provider of ContactRepository. Each get() builds a new instance from eight providers that are
 * resolved at that moment.
 */
public final class CustomFormFactory implements a<ContactRepository> {
    private final a<GlobalApplication> applicationProvider;
    private final a<ApiServices> analyticsProvider;
    /**
     * formStateProvider yields a ContactsRepository, which FormStateFactory can supply.
     */
    private final a<ContactsRepository> formStateProvider;
    /**
     * screenStateProvider yields a ContactsMetaStore, which ScreenStateFactory can supply.
     */
    private final a<ContactsMetaStore> screenStateProvider;
    private final a<LoanSyncManager> apiServiceProvider;
    private final a<ContactLoader> resourceProvider;
    private final a<ProfileRepository> configProvider;
    /**
     * Field names do not match their types. For example, apiServiceProvider supplies a
     * LoanSyncManager and locationProvider supplies a StatsLogger.
     */
    private final a<StatsLogger> locationProvider;

    /**
     * Stores the providers only; resolution is deferred to get().
     */
    public CustomFormFactory(a<GlobalApplication> applicationProvider,
                             a<ApiServices> analyticsProvider,
                             a<ContactsRepository> formStateProvider,
                             a<ContactsMetaStore> screenStateProvider,
                             a<LoanSyncManager> apiServiceProvider,
                             a<ContactLoader> resourceProvider,
                             a<ProfileRepository> configProvider,
                             a<StatsLogger> locationProvider) {
        this.applicationProvider = applicationProvider;
        this.analyticsProvider = analyticsProvider;
        this.formStateProvider = formStateProvider;
        this.screenStateProvider = screenStateProvider;
        this.apiServiceProvider = apiServiceProvider;
        this.resourceProvider = resourceProvider;
        this.configProvider = configProvider;
        this.locationProvider = locationProvider;
    }

    /**
     * Static equivalent of the constructor with identical parameter order.
     */
    public static CustomFormFactory create(a<GlobalApplication> applicationProvider,
                                           a<ApiServices> analyticsProvider,
                                           a<ContactsRepository> formStateProvider,
                                           a<ContactsMetaStore> screenStateProvider,
                                           a<LoanSyncManager> apiServiceProvider,
                                           a<ContactLoader> resourceProvider,
                                           a<ProfileRepository> configProvider,
                                           a<StatsLogger> locationProvider) {
        return new CustomFormFactory(applicationProvider, analyticsProvider, formStateProvider,
                screenStateProvider, apiServiceProvider, resourceProvider, configProvider,
                locationProvider);
    }

    /**
     * Eight positional arguments go straight to ContactRepository. Several adjacent types are
     * distinct, so a reorder fails to compile rather than silently swapping values.
     */
    public static ContactRepository createCustomForm(GlobalApplication globalApplication,
                                                           ApiServices apiServices,
                                                           ContactsRepository contactsRepository,
                                                           ContactsMetaStore contactsMetaStore,
                                                           LoanSyncManager loanSyncManager,
                                                           ContactLoader loanResourceProvider,
                                                           ProfileRepository profileProvider,
                                                           StatsLogger statsLogger) {
        return new ContactRepository(globalApplication, apiServices, contactsRepository,
                contactsMetaStore, loanSyncManager, loanResourceProvider, profileProvider,
                statsLogger);
    }

    @Override
    public ContactRepository get() {
        // Providers are resolved left to right in constructor order. A provider that fails stops
        // construction before later ones run.
        return createCustomForm(this.applicationProvider.get(), this.analyticsProvider.get(),
                this.formStateProvider.get(), this.screenStateProvider.get(),
                this.apiServiceProvider.get(), this.resourceProvider.get(),
                this.configProvider.get(), this.locationProvider.get());
    }
}
