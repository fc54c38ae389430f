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

import i4.a.a;

/**
 * Provider that builds a SessionChangeListener from 27 dependencies, even though its name speaks
 * of pricing. Only SessionChanges, ApiServices and SNChatServiceProvider are resolved up front;
 * every other dependency is handed over still wrapped, so the listener can fetch it later, on
 * demand.
 */
public final class PricingHelperFactory implements a<SessionChangeListener> {
    private final a<SessionChanges> sessionChangesProvider;

    private final a<LoanRepository> loanRepositoryProvider;

    private final a<MessageDao> messageDaoProvider;

    private final a<ContactsRepository> contactsRepositoryProvider;

    private final a<PasscodeStore> passcodeStoreProvider;

    private final a<SessionStorage> settingsStoreProvider;

    private final a<AuthSessionManager> expertManagerProvider;

    private final a<PushTokenRepository> pushTokenRepositoryProvider;

    private final a<CountyLimitRepository> loanLimitUtilsProvider;

    private final a<ApiServices> appServiceProvider;

    private final a<SNChatServiceProvider> snChatServiceProvider;

    private final a<Updater> loanUpdaterProvider;

    private final a<AppPreferences> appPreferencesProvider;

    private final a<StatsLogger> statsLoggerProvider;

    private final a<ScannerUtils> scannerUtilsProvider;

    private final a<ScreenshotCache> screenshotCacheProvider;

    private final a<OBUtils> obUtilsProvider;

    private final a<RssCache> rssCacheProvider;

    private final a<LoanAppsRepository> loanAppsRepositoryProvider;

    private final a<PackageRepository> packageRepositoryProvider;

    private final a<AssignmentRepository> assignmentRepositoryProvider;

    private final a<FormRequestRepository> formRequestRepositoryProvider;

    private final a<LinksRepository> linksRepositoryProvider;

    private final a<ItemCache> itemCacheProvider;

    private final a<ChannelSummaryCache> channelSummaryCacheProvider;

    private final a<ChatDao> chatDaoProvider;

    private final a<GlobalApplication> applicationProvider;

    /**
     * Only keeps the providers; no dependency is resolved while the factory is being built.
     */
    public PricingHelperFactory(a<SessionChanges> sessionChangesProvider,
                                a<LoanRepository> loanRepositoryProvider,
                                a<MessageDao> messageDaoProvider,
                                a<ContactsRepository> contactsRepositoryProvider,
                                a<PasscodeStore> passcodeStoreProvider,
                                a<SessionStorage> settingsStoreProvider,
                                a<AuthSessionManager> expertManagerProvider,
                                a<PushTokenRepository> pushTokenRepositoryProvider,
                                a<CountyLimitRepository> loanLimitUtilsProvider,
                                a<ApiServices> appServiceProvider,
                                a<SNChatServiceProvider> snChatServiceProvider,
                                a<Updater> loanUpdaterProvider,
                                a<AppPreferences> appPreferencesProvider,
                                a<StatsLogger> statsLoggerProvider,
                                a<ScannerUtils> scannerUtilsProvider,
                                a<ScreenshotCache> screenshotCacheProvider,
                                a<OBUtils> obUtilsProvider,
                                a<RssCache> rssCacheProvider,
                                a<LoanAppsRepository> loanAppsRepositoryProvider,
                                a<PackageRepository> packageRepositoryProvider,
                                a<AssignmentRepository> assignmentRepositoryProvider,
                                a<FormRequestRepository> formRequestRepositoryProvider,
                                a<LinksRepository> linksRepositoryProvider,
                                a<ItemCache> itemCacheProvider,
                                a<ChannelSummaryCache> channelSummaryCacheProvider,
                                a<ChatDao> chatDaoProvider,
                                a<GlobalApplication> applicationProvider) {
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
        this.applicationProvider = applicationProvider;
    }

    /**
     * The parameter order here, in the constructor, and in newInstance must stay identical,
     * because every argument is passed by position.
     */
    public static PricingHelperFactory create(a<SessionChanges> sessionChangesProvider,
                                              a<LoanRepository> loanRepositoryProvider,
                                              a<MessageDao> messageDaoProvider,
                                              a<ContactsRepository> contactsRepositoryProvider,
                                              a<PasscodeStore> passcodeStoreProvider,
                                              a<SessionStorage> settingsStoreProvider,
                                              a<AuthSessionManager> expertManagerProvider,
                                              a<PushTokenRepository> pushTokenRepositoryProvider,
                                              a<CountyLimitRepository> loanLimitUtilsProvider,
                                              a<ApiServices> appServiceProvider,
                                              a<SNChatServiceProvider> snChatServiceProvider,
                                              a<Updater> loanUpdaterProvider,
                                              a<AppPreferences> appPreferencesProvider,
                                              a<StatsLogger> statsLoggerProvider,
                                              a<ScannerUtils> scannerUtilsProvider,
                                              a<ScreenshotCache> screenshotCacheProvider,
                                              a<OBUtils> obUtilsProvider,
                                              a<RssCache> rssCacheProvider,
                                              a<LoanAppsRepository> loanAppsRepositoryProvider,
                                              a<PackageRepository> packageRepositoryProvider,
                                              a<AssignmentRepository> assignmentRepositoryProvider,
                                              a<FormRequestRepository> formRequestRepositoryProvider,
                                              a<LinksRepository> linksRepositoryProvider,
                                              a<ItemCache> itemCacheProvider,
                                              a<ChannelSummaryCache> channelSummaryCacheProvider,
                                              a<ChatDao> chatDaoProvider,
                                              a<GlobalApplication> applicationProvider) {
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
     * arrive as ready instances, despite their names; every other parameter arrives as an f4.a
     * wrapper. Swapping one kind for the other changes when that dependency is created.
     */
    public static SessionChangeListener newInstance(SessionChanges sessionChanges,
                                                    f4.a<LoanRepository> loanRepositoryProvider,
                                                    f4.a<MessageDao> messageDaoProvider,
                                                    f4.a<ContactsRepository> contactsRepositoryProvider,
                                                    f4.a<PasscodeStore> passcodeStoreProvider,
                                                    f4.a<SessionStorage> settingsStoreProvider,
                                                    f4.a<AuthSessionManager> expertManagerProvider,
                                                    f4.a<PushTokenRepository> pushTokenRepositoryProvider,
                                                    f4.a<CountyLimitRepository> loanLimitUtilsProvider,
                                                    ApiServices appServiceProvider,
                                                    SNChatServiceProvider snChatServiceProvider,
                                                    f4.a<Updater> loanUpdaterProvider,
                                                    f4.a<AppPreferences> appPreferencesProvider,
                                                    f4.a<StatsLogger> statsLoggerProvider,
                                                    f4.a<ScannerUtils> scannerUtilsProvider,
                                                    f4.a<ScreenshotCache> screenshotCacheProvider,
                                                    f4.a<OBUtils> obUtilsProvider,
                                                    f4.a<RssCache> rssCacheProvider,
                                                    f4.a<LoanAppsRepository> loanAppsRepositoryProvider,
                                                    f4.a<PackageRepository> packageRepositoryProvider,
                                                    f4.a<AssignmentRepository> assignmentRepositoryProvider,
                                                    f4.a<FormRequestRepository> formRequestRepositoryProvider,
                                                    f4.a<LinksRepository> linksRepositoryProvider,
                                                    f4.a<ItemCache> itemCacheProvider,
                                                    f4.a<ChannelSummaryCache> channelSummaryCacheProvider,
                                                    f4.a<ChatDao> chatDaoProvider,
                                                    f4.a<GlobalApplication> applicationProvider) {
        // Passes all 27 arguments straight through, in the same order as the SessionChangeListener
        // constructor.
        return new SessionChangeListener(sessionChanges, loanRepositoryProvider, messageDaoProvider, contactsRepositoryProvider, passcodeStoreProvider, settingsStoreProvider, expertManagerProvider, pushTokenRepositoryProvider, loanLimitUtilsProvider, appServiceProvider, snChatServiceProvider, loanUpdaterProvider, appPreferencesProvider, statsLoggerProvider, scannerUtilsProvider, screenshotCacheProvider, obUtilsProvider, rssCacheProvider, loanAppsRepositoryProvider, packageRepositoryProvider, assignmentRepositoryProvider, formRequestRepositoryProvider, linksRepositoryProvider, itemCacheProvider, channelSummaryCacheProvider, chatDaoProvider, applicationProvider);
    }

    @Override
    public SessionChangeListener get() {
        // Only the three direct dependencies are fetched now. Every other provider is wrapped with
        // f4.b.a.a, and that is the place to change it if a dependency must be created at once.
        // Each call builds a new listener.
        return newInstance(sessionChangesProvider.get(),
                f4.b.a.a(loanRepositoryProvider),
                f4.b.a.a(messageDaoProvider),
                f4.b.a.a(contactsRepositoryProvider),
                f4.b.a.a(passcodeStoreProvider),
                f4.b.a.a(settingsStoreProvider),
                f4.b.a.a(expertManagerProvider),
                f4.b.a.a(pushTokenRepositoryProvider),
                f4.b.a.a(loanLimitUtilsProvider),
                appServiceProvider.get(),
                snChatServiceProvider.get(),
                f4.b.a.a(loanUpdaterProvider),
                f4.b.a.a(appPreferencesProvider),
                f4.b.a.a(statsLoggerProvider),
                f4.b.a.a(scannerUtilsProvider),
                f4.b.a.a(screenshotCacheProvider),
                f4.b.a.a(obUtilsProvider),
                f4.b.a.a(rssCacheProvider),
                f4.b.a.a(loanAppsRepositoryProvider),
                f4.b.a.a(packageRepositoryProvider),
                f4.b.a.a(assignmentRepositoryProvider),
                f4.b.a.a(formRequestRepositoryProvider),
                f4.b.a.a(linksRepositoryProvider),
                f4.b.a.a(itemCacheProvider),
                f4.b.a.a(channelSummaryCacheProvider),
                f4.b.a.a(chatDaoProvider),
                f4.b.a.a(applicationProvider));
    }
}
