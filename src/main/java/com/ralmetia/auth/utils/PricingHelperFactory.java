/*
 * Builds a SessionChangeListener from twenty-seven providers, the largest dependency set among
 * these factories. The constructor and create only store the providers. get turns them into
 * arguments, calling three providers at once and wrapping the other twenty-four with
 * DoubleCheck.lazy, then hands everything to newInstance, which calls the listener's constructor.
 * Because fresh wrappers are made on every get, each listener caches its own lazy values and
 * shares no wrapper with another listener. Several inputs are types that sibling factories in this
 * package build: SessionChanges, PasscodeStore, SessionStorage and AuthSessionManager.
 */
package com.ralmetia.auth.utils;

import com.ralmetia.GlobalApplication;
import com.ralmetia.api.ApiServices;
import com.ralmetia.cache.dao.ContactsRepository;
import com.ralmetia.chat.data.ChatDao;
import com.ralmetia.chat.utils.ChannelSummaryCache;
import com.ralmetia.chat.utils.SNChatServiceProvider;
import com.ralmetia.contact.share.LinksRepository;
import com.ralmetia.contacts.dao.FormRequestRepository;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.disclosure.PackageRepository;
import com.ralmetia.loans.client.repository.LoanAppsRepository;
import com.ralmetia.loans.client.store.AssignmentRepository;
import com.ralmetia.loans.client.store.CountyLimitRepository;
import com.ralmetia.loans.client.store.ItemCache;
import com.ralmetia.loans.client.store.LoanRepository;
import com.ralmetia.loans.client.store.ScreenshotCache;
import com.ralmetia.loans.client.store.Updater;
import com.ralmetia.messages.data.MessageDao;
import com.ralmetia.pricing.utils.OBUtils;
import com.ralmetia.push.notifications.PushTokenRepository;
import com.ralmetia.rss.data.RssCache;
import com.ralmetia.scanner.utils.ScannerUtils;
import com.ralmetia.stats.StatsLogger;

import javax.inject.Provider;

/**
 * Creating this factory calls no provider; the first provider call happens inside get.
 */
public final class PricingHelperFactory implements Provider<SessionChangeListener> {
    /**
     * Read eagerly in get, so the SessionChanges exists before the listener does. If this provider
     * is a QuestionnaireFactory, every get produces a separate SessionChanges, because that
     * factory keeps none.
     */
    private final Provider<SessionChanges> sessionChangesProvider;

    /**
     * First of the deferred dependencies. It is wrapped in a Lazy, so no LoanRepository is
     * requested while get runs, only when the listener first calls get on the wrapper.
     */
    private final Provider<LoanRepository> loanRepositoryProvider;

    private final Provider<MessageDao> messageDaoProvider;

    /**
     * Supplies ContactsRepository from com.ralmetia.cache.dao, the same package as the
     * ProfileRepository that ExpertManagerFactory takes.
     */
    private final Provider<ContactsRepository> contactsRepositoryProvider;

    /**
     * PasscodeStoreFactory builds this type from the application alone; here it is deferred like
     * most inputs.
     */
    private final Provider<PasscodeStore> passcodeStoreProvider;

    /**
     * Supplies SessionStorage, the type SettingsFactory builds, despite the settingsStore name.
     */
    private final Provider<SessionStorage> settingsStoreProvider;

    /**
     * Supplies AuthSessionManager. ExpertManagerFactory needs seven providers to build one, so
     * deferring it means that creating the listener does not by itself start that chain of
     * provider calls.
     */
    private final Provider<AuthSessionManager> expertManagerProvider;

    /**
     * Deferred like the other push, loan and cache inputs; only the three eagerly read fields
     * differ.
     */
    private final Provider<PushTokenRepository> pushTokenRepositoryProvider;

    /**
     * Holds a CountyLimitRepository provider, whatever the loanLimitUtils name suggests.
     */
    private final Provider<CountyLimitRepository> loanLimitUtilsProvider;

    /**
     * Supplies ApiServices and is read at once in get, as the tenth argument passed to
     * newInstance.
     */
    private final Provider<ApiServices> appServiceProvider;

    /**
     * Read at once as the eleventh argument. SNChatServiceProvider is the value type, and this
     * field is a javax.inject.Provider of it.
     */
    private final Provider<SNChatServiceProvider> snChatServiceProvider;

    /**
     * Supplies an Updater from the loans client store package.
     */
    private final Provider<Updater> loanUpdaterProvider;

    /**
     * Deferred here, although AuthManagerFactory, ExpertManagerFactory and SessionManagerFactory
     * read AppPreferences as soon as their get runs.
     */
    private final Provider<AppPreferences> appPreferencesProvider;

    /**
     * StatsLogger is likewise deferred, while ExpertManagerFactory, PasscodeManagerFactory and
     * SessionManagerFactory read it eagerly.
     */
    private final Provider<StatsLogger> statsLoggerProvider;

    /**
     * ScannerUtils is the type RalmeTiaMainInjector stores in its scannerUtils field; the listener
     * receives only a deferred handle.
     */
    private final Provider<ScannerUtils> scannerUtilsProvider;

    private final Provider<ScreenshotCache> screenshotCacheProvider;

    private final Provider<OBUtils> obUtilsProvider;

    private final Provider<RssCache> rssCacheProvider;

    /**
     * LoanAppsRepository also reaches RalmeTiaMain through its injector; this listener gets it
     * lazily.
     */
    private final Provider<LoanAppsRepository> loanAppsRepositoryProvider;

    private final Provider<PackageRepository> packageRepositoryProvider;

    private final Provider<AssignmentRepository> assignmentRepositoryProvider;

    private final Provider<FormRequestRepository> formRequestRepositoryProvider;

    /**
     * Comes from com.ralmetia.contact.share, the package of the ProfileRepository the activity
     * injectors take, not the cache.dao one.
     */
    private final Provider<LinksRepository> linksRepositoryProvider;

    private final Provider<ItemCache> itemCacheProvider;

    /**
     * ChannelSummaryCache is the type that ChatFieldInjector and RalmeTiaMainInjector store in a
     * channelSummaryCache field; this listener gets a deferred handle to one.
     */
    private final Provider<ChannelSummaryCache> channelSummaryCacheProvider;

    private final Provider<ChatDao> chatDaoProvider;

    /**
     * Comes last and is deferred, while every other factory here that needs the application reads
     * it eagerly in get.
     */
    private final Provider<GlobalApplication> applicationProvider;

    /**
     * All twenty-seven types differ, so passing two providers in swapped positions fails to
     * compile instead of mixing dependencies. A new dependency needs a field, a parameter here and
     * in create, a slot in newInstance and in the listener constructor, and an argument in get,
     * each at the same position.
     */
    public PricingHelperFactory(Provider<SessionChanges> sessionChangesProvider,
                                Provider<LoanRepository> loanRepositoryProvider,
                                Provider<MessageDao> messageDaoProvider,
                                Provider<ContactsRepository> contactsRepositoryProvider,
                                Provider<PasscodeStore> passcodeStoreProvider,
                                Provider<SessionStorage> settingsStoreProvider,
                                Provider<AuthSessionManager> expertManagerProvider,
                                Provider<PushTokenRepository> pushTokenRepositoryProvider,
                                Provider<CountyLimitRepository> loanLimitUtilsProvider,
                                Provider<ApiServices> appServiceProvider,
                                Provider<SNChatServiceProvider> snChatServiceProvider,
                                Provider<Updater> loanUpdaterProvider,
                                Provider<AppPreferences> appPreferencesProvider,
                                Provider<StatsLogger> statsLoggerProvider,
                                Provider<ScannerUtils> scannerUtilsProvider,
                                Provider<ScreenshotCache> screenshotCacheProvider,
                                Provider<OBUtils> obUtilsProvider,
                                Provider<RssCache> rssCacheProvider,
                                Provider<LoanAppsRepository> loanAppsRepositoryProvider,
                                Provider<PackageRepository> packageRepositoryProvider,
                                Provider<AssignmentRepository> assignmentRepositoryProvider,
                                Provider<FormRequestRepository> formRequestRepositoryProvider,
                                Provider<LinksRepository> linksRepositoryProvider,
                                Provider<ItemCache> itemCacheProvider,
                                Provider<ChannelSummaryCache> channelSummaryCacheProvider,
                                Provider<ChatDao> chatDaoProvider,
                                Provider<GlobalApplication> applicationProvider) {
        // No argument is checked, so a null provider goes unnoticed here and fails only once get
        // uses it.
        this.sessionChangesProvider = sessionChangesProvider;
        this.loanRepositoryProvider = loanRepositoryProvider;
        this.messageDaoProvider = messageDaoProvider;
        this.contactsRepositoryProvider = contactsRepositoryProvider;
        this.passcodeStoreProvider = passcodeStoreProvider;
        this.settingsStoreProvider = settingsStoreProvider;
        this.expertManagerProvider = expertManagerProvider;
        this.pushTokenRepositoryProvider = pushTokenRepositoryProvider;
        this.loanLimitUtilsProvider = loanLimitUtilsProvider;
        this.appServiceProvider = appServiceProvider;
        this.snChatServiceProvider = snChatServiceProvider;
        this.loanUpdaterProvider = loanUpdaterProvider;
        this.appPreferencesProvider = appPreferencesProvider;
        this.statsLoggerProvider = statsLoggerProvider;
        this.scannerUtilsProvider = scannerUtilsProvider;
        this.screenshotCacheProvider = screenshotCacheProvider;
        this.obUtilsProvider = obUtilsProvider;
        this.rssCacheProvider = rssCacheProvider;
        this.loanAppsRepositoryProvider = loanAppsRepositoryProvider;
        this.packageRepositoryProvider = packageRepositoryProvider;
        this.assignmentRepositoryProvider = assignmentRepositoryProvider;
        this.formRequestRepositoryProvider = formRequestRepositoryProvider;
        this.linksRepositoryProvider = linksRepositoryProvider;
        this.itemCacheProvider = itemCacheProvider;
        this.channelSummaryCacheProvider = channelSummaryCacheProvider;
        this.chatDaoProvider = chatDaoProvider;
        // The last assignment matches the last parameter, and the listener also receives the
        // application last.
        this.applicationProvider = applicationProvider;
    }

    /**
     * Forwards all twenty-seven providers to the constructor unchanged and in declaration order.
     */
    public static PricingHelperFactory create(Provider<SessionChanges> sessionChangesProvider,
                                              Provider<LoanRepository> loanRepositoryProvider,
                                              Provider<MessageDao> messageDaoProvider,
                                              Provider<ContactsRepository> contactsRepositoryProvider,
                                              Provider<PasscodeStore> passcodeStoreProvider,
                                              Provider<SessionStorage> settingsStoreProvider,
                                              Provider<AuthSessionManager> expertManagerProvider,
                                              Provider<PushTokenRepository> pushTokenRepositoryProvider,
                                              Provider<CountyLimitRepository> loanLimitUtilsProvider,
                                              Provider<ApiServices> appServiceProvider,
                                              Provider<SNChatServiceProvider> snChatServiceProvider,
                                              Provider<Updater> loanUpdaterProvider,
                                              Provider<AppPreferences> appPreferencesProvider,
                                              Provider<StatsLogger> statsLoggerProvider,
                                              Provider<ScannerUtils> scannerUtilsProvider,
                                              Provider<ScreenshotCache> screenshotCacheProvider,
                                              Provider<OBUtils> obUtilsProvider,
                                              Provider<RssCache> rssCacheProvider,
                                              Provider<LoanAppsRepository> loanAppsRepositoryProvider,
                                              Provider<PackageRepository> packageRepositoryProvider,
                                              Provider<AssignmentRepository> assignmentRepositoryProvider,
                                              Provider<FormRequestRepository> formRequestRepositoryProvider,
                                              Provider<LinksRepository> linksRepositoryProvider,
                                              Provider<ItemCache> itemCacheProvider,
                                              Provider<ChannelSummaryCache> channelSummaryCacheProvider,
                                              Provider<ChatDao> chatDaoProvider,
                                              Provider<GlobalApplication> applicationProvider) {
        // Hands every provider over in the declared order; nothing is resolved yet.
        return new PricingHelperFactory(sessionChangesProvider,
                loanRepositoryProvider,
                messageDaoProvider,
                contactsRepositoryProvider,
                passcodeStoreProvider,
                settingsStoreProvider,
                expertManagerProvider,
                pushTokenRepositoryProvider,
                loanLimitUtilsProvider,
                appServiceProvider,
                snChatServiceProvider,
                loanUpdaterProvider,
                appPreferencesProvider,
                statsLoggerProvider,
                scannerUtilsProvider,
                screenshotCacheProvider,
                obUtilsProvider,
                rssCacheProvider,
                loanAppsRepositoryProvider,
                packageRepositoryProvider,
                assignmentRepositoryProvider,
                formRequestRepositoryProvider,
                linksRepositoryProvider,
                itemCacheProvider,
                channelSummaryCacheProvider,
                chatDaoProvider,
                applicationProvider);
    }

    /**
     * The mix of types matters. sessionChanges, appServiceProvider and snChatServiceProvider
     * arrive as ready instances, despite their names; every other parameter arrives as a dagger.Lazy
     * wrapper. Swapping one kind for the other changes when that dependency is created.
     */
    public static SessionChangeListener newInstance(SessionChanges sessionChanges,
                                                    dagger.Lazy<LoanRepository> loanRepositoryProvider,
                                                    dagger.Lazy<MessageDao> messageDaoProvider,
                                                    dagger.Lazy<ContactsRepository> contactsRepositoryProvider,
                                                    dagger.Lazy<PasscodeStore> passcodeStoreProvider,
                                                    dagger.Lazy<SessionStorage> settingsStoreProvider,
                                                    dagger.Lazy<AuthSessionManager> expertManagerProvider,
                                                    dagger.Lazy<PushTokenRepository> pushTokenRepositoryProvider,
                                                    dagger.Lazy<CountyLimitRepository> loanLimitUtilsProvider,
                                                    ApiServices appServiceProvider,
                                                    SNChatServiceProvider snChatServiceProvider,
                                                    dagger.Lazy<Updater> loanUpdaterProvider,
                                                    dagger.Lazy<AppPreferences> appPreferencesProvider,
                                                    dagger.Lazy<StatsLogger> statsLoggerProvider,
                                                    dagger.Lazy<ScannerUtils> scannerUtilsProvider,
                                                    dagger.Lazy<ScreenshotCache> screenshotCacheProvider,
                                                    dagger.Lazy<OBUtils> obUtilsProvider,
                                                    dagger.Lazy<RssCache> rssCacheProvider,
                                                    dagger.Lazy<LoanAppsRepository> loanAppsRepositoryProvider,
                                                    dagger.Lazy<PackageRepository> packageRepositoryProvider,
                                                    dagger.Lazy<AssignmentRepository> assignmentRepositoryProvider,
                                                    dagger.Lazy<FormRequestRepository> formRequestRepositoryProvider,
                                                    dagger.Lazy<LinksRepository> linksRepositoryProvider,
                                                    dagger.Lazy<ItemCache> itemCacheProvider,
                                                    dagger.Lazy<ChannelSummaryCache> channelSummaryCacheProvider,
                                                    dagger.Lazy<ChatDao> chatDaoProvider,
                                                    dagger.Lazy<GlobalApplication> applicationProvider) {
        // Arguments pass through by position: the three plain values sit at positions one, ten and
        // eleven, and the twenty-four Lazy handles fill every other slot.
        return new SessionChangeListener(sessionChanges, loanRepositoryProvider, messageDaoProvider, contactsRepositoryProvider, passcodeStoreProvider, settingsStoreProvider, expertManagerProvider, pushTokenRepositoryProvider, loanLimitUtilsProvider, appServiceProvider, snChatServiceProvider, loanUpdaterProvider, appPreferencesProvider, statsLoggerProvider, scannerUtilsProvider, screenshotCacheProvider, obUtilsProvider, rssCacheProvider, loanAppsRepositoryProvider, packageRepositoryProvider, assignmentRepositoryProvider, formRequestRepositoryProvider, linksRepositoryProvider, itemCacheProvider, channelSummaryCacheProvider, chatDaoProvider, applicationProvider);
    }

    /**
     * Each call builds a separate listener. Three provider calls happen now, and twenty-four new
     * DoubleCheck wrappers are made, none shared with listeners from earlier calls.
     */
    @Override
    public SessionChangeListener get() {
        // Worked case: two get calls give listeners A and B. If A calls get twice on its
        // LoanRepository handle, loanRepositoryProvider.get runs once for A, because DoubleCheck
        // caches the first result. B's handle is a different wrapper, so B's first use asks the
        // provider again, and whether B then sees the same LoanRepository as A depends only on how
        // that provider is scoped. sessionChangesProvider, appServiceProvider and
        // snChatServiceProvider are each called once per get, in that order.
        return newInstance(sessionChangesProvider.get(),
                dagger.internal.DoubleCheck.lazy(loanRepositoryProvider),
                dagger.internal.DoubleCheck.lazy(messageDaoProvider),
                dagger.internal.DoubleCheck.lazy(contactsRepositoryProvider),
                dagger.internal.DoubleCheck.lazy(passcodeStoreProvider),
                dagger.internal.DoubleCheck.lazy(settingsStoreProvider),
                dagger.internal.DoubleCheck.lazy(expertManagerProvider),
                dagger.internal.DoubleCheck.lazy(pushTokenRepositoryProvider),
                dagger.internal.DoubleCheck.lazy(loanLimitUtilsProvider),
                appServiceProvider.get(),
                snChatServiceProvider.get(),
                dagger.internal.DoubleCheck.lazy(loanUpdaterProvider),
                dagger.internal.DoubleCheck.lazy(appPreferencesProvider),
                dagger.internal.DoubleCheck.lazy(statsLoggerProvider),
                dagger.internal.DoubleCheck.lazy(scannerUtilsProvider),
                dagger.internal.DoubleCheck.lazy(screenshotCacheProvider),
                dagger.internal.DoubleCheck.lazy(obUtilsProvider),
                dagger.internal.DoubleCheck.lazy(rssCacheProvider),
                dagger.internal.DoubleCheck.lazy(loanAppsRepositoryProvider),
                dagger.internal.DoubleCheck.lazy(packageRepositoryProvider),
                dagger.internal.DoubleCheck.lazy(assignmentRepositoryProvider),
                dagger.internal.DoubleCheck.lazy(formRequestRepositoryProvider),
                dagger.internal.DoubleCheck.lazy(linksRepositoryProvider),
                dagger.internal.DoubleCheck.lazy(itemCacheProvider),
                dagger.internal.DoubleCheck.lazy(channelSummaryCacheProvider),
                dagger.internal.DoubleCheck.lazy(chatDaoProvider),
                dagger.internal.DoubleCheck.lazy(applicationProvider));
    }
}
