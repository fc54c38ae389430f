/*
 * Builds ContactRepository objects for dependency injection from eight providers. get() resolves
 * every provider once per call, in field order, and passes the results to the static
 * createCustomForm, which forwards them in the same order to the ContactRepository constructor, so
 * each call yields a new object. Two of the inputs, ContactsRepository and ContactsMetaStore, are
 * the types that FormStateFactory and ScreenStateFactory in this package construct, so those
 * factories can serve as the formStateProvider and screenStateProvider arguments.
 */
package com.ralmetia.cache.dao;

import com.ralmetia.GlobalApplication;
import com.ralmetia.api.ApiServices;
import com.ralmetia.stats.StatsLogger;
import com.ralmetia.contact.share.ProfileRepository;
import com.ralmetia.contacts2.ContactLoader;
import com.ralmetia.loans.client.repository.LoanSyncManager;

import javax.inject.Provider;

public final class CustomFormFactory implements Provider<ContactRepository> {
    /**
     * The generic type, not the name, tells what each field supplies; for example,
     * analyticsProvider yields ApiServices and locationProvider yields StatsLogger.
     */
    private final Provider<GlobalApplication> applicationProvider;
    private final Provider<ApiServices> analyticsProvider;
    private final Provider<ContactsRepository> formStateProvider;
    private final Provider<ContactsMetaStore> screenStateProvider;
    private final Provider<LoanSyncManager> apiServiceProvider;
    private final Provider<ContactLoader> resourceProvider;
    /**
     * Supplies the ProfileRepository from com.ralmetia.contact.share. That is a different type
     * from the same-named ProfileRepository that FormControllerFactory in this package builds.
     */
    private final Provider<ProfileRepository> configProvider;
    private final Provider<StatsLogger> locationProvider;

    public CustomFormFactory(Provider<GlobalApplication> applicationProvider,
                             Provider<ApiServices> analyticsProvider,
                             Provider<ContactsRepository> formStateProvider,
                             Provider<ContactsMetaStore> screenStateProvider,
                             Provider<LoanSyncManager> apiServiceProvider,
                             Provider<ContactLoader> resourceProvider,
                             Provider<ProfileRepository> configProvider,
                             Provider<StatsLogger> locationProvider) {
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
     * Stores the providers only, so none of them is resolved until get().
     */
    public static CustomFormFactory create(Provider<GlobalApplication> applicationProvider,
                                           Provider<ApiServices> analyticsProvider,
                                           Provider<ContactsRepository> formStateProvider,
                                           Provider<ContactsMetaStore> screenStateProvider,
                                           Provider<LoanSyncManager> apiServiceProvider,
                                           Provider<ContactLoader> resourceProvider,
                                           Provider<ProfileRepository> configProvider,
                                           Provider<StatsLogger> locationProvider) {
        return new CustomFormFactory(applicationProvider, analyticsProvider, formStateProvider,
                screenStateProvider, apiServiceProvider, resourceProvider, configProvider,
                locationProvider);
    }

    /**
     * Lets callers build a ContactRepository without providers when all eight values are already
     * at hand. The arguments reach the constructor in exactly the order they are received.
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
        // Arguments are evaluated left to right, so the provider get() calls run in declaration
        // order. An exception from any of them stops construction and reaches the caller.
        return createCustomForm(this.applicationProvider.get(), this.analyticsProvider.get(),
                this.formStateProvider.get(), this.screenStateProvider.get(),
                this.apiServiceProvider.get(), this.resourceProvider.get(),
                this.configProvider.get(), this.locationProvider.get());
    }
}
