/*
 * Builds the app's services, repositories, caches and helpers for the component, each one from the
 * bindings named in its parameter list. Building one object therefore pulls in its whole chain:
 * LoanAppsRepository pulls a LoanRepository, which pulls the single LoanSyncManager. A method
 * without @Singleton runs on every request, so each consumer gets its own instance, and such
 * instances share nothing beyond what they are given; a @Singleton method runs once per component
 * and every later request returns that result. Lazy parameters put off building a dependency until
 * its get() is first called. Arguments are passed by position, so their order must follow each
 * constructor's.
 */
package com.ralmetia.common.di

import app.borrower.data.BorrowerContextRepository
import com.ralmetia.GlobalApplication
import com.ralmetia.activityFeed.actions.ActionUtils
import com.ralmetia.api.ApiServices
import com.ralmetia.app.di.feature.CustomSettingsRepository
import com.ralmetia.app.di.service.MessageDisplayer
import com.ralmetia.app.di.service.SettingsRepository
import com.ralmetia.auth.AuthService
import com.ralmetia.auth.utils.ActivityGuard
import com.ralmetia.auth.utils.AuthSessionManager
import com.ralmetia.auth.utils.DynamicLinkResolver
import com.ralmetia.auth.utils.EnvironmentManager
import com.ralmetia.auth.utils.PasscodeStore
import com.ralmetia.auth.utils.PasscodeUtils
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.auth.utils.SessionChangeListener
import com.ralmetia.auth.utils.SessionChanges
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.borrower.dashboard.DashboardActionHandler
import com.ralmetia.cache.AccountCache
import com.ralmetia.cache.OfferCache
import com.ralmetia.cache.ProfileCache
import com.ralmetia.cache.ResponseCache
import com.ralmetia.cache.StatusCache
import com.ralmetia.cache.dao.ContactsDao
import com.ralmetia.cache.dao.ContactsMetaStore
import com.ralmetia.cache.dao.ContactsRepository
import com.ralmetia.chat.controllers.ChatEventInjector
import com.ralmetia.chat.controllers.InlineChatController
import com.ralmetia.chat.data.ChatDao
import com.ralmetia.chat.utils.ChannelSummaryCache
import com.ralmetia.chat.utils.ChatUtils
import com.ralmetia.chat.utils.SNChatServiceProvider
import com.ralmetia.common.executors.BackgroundExecutor
import com.ralmetia.common.executors.DatabaseExecutor
import com.ralmetia.common.executors.DiskExecutor
import com.ralmetia.common.executors.ImageExecutor
import com.ralmetia.common.executors.NetworkExecutor
import com.ralmetia.contact.share.ContactCardBuilder
import com.ralmetia.contact.share.ContactSharer
import com.ralmetia.contact.share.ContactsTabProvider
import com.ralmetia.contact.share.LinksDatabase
import com.ralmetia.contact.share.LinksRepository
import com.ralmetia.contact.share.ProfileImageUploader
import com.ralmetia.contacts.dao.FormRequestDao
import com.ralmetia.contacts.dao.FormRequestRepository
import com.ralmetia.contacts2.ContactLoader
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.credit.flow.CreditOrderManager
import com.ralmetia.di.config.ProgressBus
import com.ralmetia.disclosure.PackageDatabase
import com.ralmetia.disclosure.PackageRepository
import com.ralmetia.feedback.viewmodel.FeedbackLinkViewModel
import com.ralmetia.forms.controllers.ValidatorRegistry
import com.ralmetia.loans.client.dialogs.LoanViewModel
import com.ralmetia.loans.client.repository.ContactStore
import com.ralmetia.loans.client.repository.LoanAppsRepository
import com.ralmetia.loans.client.repository.LoanRepository
import com.ralmetia.loans.client.repository.LoanRepository2
import com.ralmetia.loans.client.repository.LoanSyncManager
import com.ralmetia.loans.client.repository.LoansMetaStore
import com.ralmetia.loans.client.store.AppShortcutManager
import com.ralmetia.loans.client.store.AssignmentRepository
import com.ralmetia.loans.client.store.CountyLimitRepository
import com.ralmetia.loans.client.store.EncryptedImageStore
import com.ralmetia.loans.client.store.FilterSorter
import com.ralmetia.loans.client.store.FilterStore
import com.ralmetia.loans.client.store.ImageLoader
import com.ralmetia.loans.client.store.ItemCache
import com.ralmetia.loans.client.store.LandingRouteResolver
import com.ralmetia.loans.client.store.LoanDocService
import com.ralmetia.loans.client.store.LoanFiltersRepo
import com.ralmetia.loans.client.store.NewLoanDetailDispatcher
import com.ralmetia.loans.client.store.ScreenshotCache
import com.ralmetia.loans.client.store.ShortcutHelper
import com.ralmetia.loans.client.store.Updater
import com.ralmetia.loans.client.store.VoaOrderService
import com.ralmetia.loans.client.util.LoanUtils
import com.ralmetia.messages.data.MessageDao
import com.ralmetia.pdf.PdfRepository
import com.ralmetia.pricing.utils.OBUtils
import com.ralmetia.push.notifications.MessageRepository
import com.ralmetia.push.notifications.NotificationChannels
import com.ralmetia.push.notifications.PushNotificationHandler
import com.ralmetia.push.notifications.PushTokenRepository
import com.ralmetia.rss.data.RssCache
import com.ralmetia.rss.data.RssDao
import com.ralmetia.rss.data.RssPuller
import com.ralmetia.scanner.utils.DocRecommendationRepository
import com.ralmetia.scanner.utils.DocumentUploader
import com.ralmetia.scanner.utils.DocumentWarper
import com.ralmetia.scanner.utils.ImageEnhancer
import com.ralmetia.scanner.utils.OpenCvLoader
import com.ralmetia.scanner.utils.SavedDocsRepository
import com.ralmetia.scanner.utils.ScanImageFilter
import com.ralmetia.scanner.utils.ScanRepository
import com.ralmetia.scanner.utils.ScannerUtils
import com.ralmetia.scanner.utils.debug.OutlineDetector
import com.ralmetia.stats.StatsLogger
import dagger.Lazy
import com.ralmetia.factories.GlossaryRepository
import com.ralmetia.contact.share.RecentContactsCache
import com.ralmetia.auth.utils.ExpertListRepository
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import okhttp3.OkHttpClient

/**
 * The class and its methods are open, so a subclass instance given to the component builder in
 * place of this one has its overrides called for the bindings it overrides.
 */
@Module
open class Providers {
    /**
     * This executor and the four below are unscoped: each request builds a new executor with the
     * argument shown, so two consumers never hold the same executor object.
     */
    @Provides
    open fun provideNetworkExecutor() = NetworkExecutor(5)

    @Provides
    open fun provideImageExecutor() = ImageExecutor(5)

    @Provides
    open fun provideDiskExecutor() = DiskExecutor(3)

    @Provides
    open fun provideBackgroundExecutor() = BackgroundExecutor(5)

    @Provides
    open fun provideDatabaseExecutor() = DatabaseExecutor(3)

    /**
     * A new repository is built for each request, each one over the same application object.
     */
    @Provides
    open fun provideBorrowerContextRepository(context: GlobalApplication) = BorrowerContextRepository(context)

    /**
     * Asking for ActionUtils builds a fresh LoanDocService, which in turn builds its own
     * LoanRepository, FormRequestRepository and PackageRepository. It also builds a new
     * PasscodeUtils with a PasscodeStore of its own.
     */
    @Provides
    open fun provideActionUtils(
        logUtils: StatsLogger,
        toaster: MessageDisplayer,
        userPermissions: PermissionChecker,
        loanRequestUtils: LoanDocService,
        snServiceProvider: ApiServices,
        passcodeUtils: PasscodeUtils,
    ) = ActionUtils(logUtils, toaster, userPermissions, loanRequestUtils, snServiceProvider, passcodeUtils)

    /**
     * This binding is unscoped, so ContactCardBuilder, the store LoanRepository and Updater each
     * receive a separate instance.
     */
    @Provides
    open fun provideCustomSettingsRepository(
        application: GlobalApplication,
        snServiceProvider: ApiServices,
    ) = CustomSettingsRepository(application, snServiceProvider)

    /**
     * The displayer is built over the application object, not over an activity.
     */
    @Provides
    open fun provideMessageDisplayer(application: GlobalApplication) = MessageDisplayer(application)

    /**
     * Updater receives one of these as featureUtils. Each one is given a newly built
     * SessionStorage and AppPreferences from StateModule.
     */
    @Provides
    open fun provideSettingsRepository(
        snServiceProvider: ApiServices,
        prefs: AppPreferences,
        sessionStorage: SessionStorage,
    ) = SettingsRepository(snServiceProvider, prefs, sessionStorage)

    @Provides
    open fun provideAuthService(snServiceProvider: ApiServices) = AuthService(snServiceProvider)

    /**
     * The PermissionChecker passed in is new, and so is the SessionStorage that StateModule builds
     * for it.
     */
    @Provides
    open fun provideActivityGuard(userPermissions: PermissionChecker) = ActivityGuard(userPermissions)

    /** One shared instance for the app. */
    @Provides
    @Singleton
    open fun provideAuthSessionManager(
        application: GlobalApplication,
        logUtils: StatsLogger,
        storage: SessionStorage,
        prefs: AppPreferences,
        sessionChanges: SessionChanges,
        serviceProvider: ApiServices,
        profileCache: com.ralmetia.cache.dao.ProfileRepository,
    ) = AuthSessionManager(application, logUtils, storage, prefs, sessionChanges, serviceProvider, profileCache)

    /** One shared instance for the app. */
    @Provides
    @Singleton
    open fun provideDynamicLinkResolver(
        logUtils: StatsLogger,
        sessionStorage: SessionStorage,
        permissions: PermissionChecker,
        prefs: AppPreferences,
        snServiceProvider: ApiServices,
        application: GlobalApplication,
    ) = DynamicLinkResolver(logUtils, sessionStorage, permissions, prefs, snServiceProvider, application)

    /** One shared instance for the app. */
    @Provides
    @Singleton
    open fun provideEnvironmentManager(
        application: GlobalApplication,
        prefs: AppPreferences,
        serviceProvider: ApiServices,
    ) = EnvironmentManager(application, prefs, serviceProvider)

    /**
     * This binding is unscoped, so PasscodeUtils and the session listener each hold a separate
     * PasscodeStore over the application.
     */
    @Provides
    open fun providePasscodeStore(application: GlobalApplication) = PasscodeStore(application)

    /**
     * Each request builds a new PasscodeUtils with a new PasscodeStore and SessionStorage, so each
     * ActionUtils gets its own.
     */
    @Provides
    open fun providePasscodeUtils(
        application: GlobalApplication,
        passcodeStore: PasscodeStore,
        sessionStorage: SessionStorage,
        logUtils: StatsLogger,
    ) = PasscodeUtils(application, passcodeStore, sessionStorage, logUtils)

    @Provides
    open fun provideSessionChangeListener(
        sessionChanges: SessionChanges,
        loanUtils: Lazy<com.ralmetia.loans.client.store.LoanRepository>,
        messagesDao: Lazy<MessageDao>,
        contactsDatabase: Lazy<ContactsRepository>,
        passcodeStore: Lazy<PasscodeStore>,
        sessionStorage: Lazy<SessionStorage>,
        sessionUtils: Lazy<AuthSessionManager>,
        pushTokenUtils: Lazy<PushTokenRepository>,
        countyDatabase: Lazy<CountyLimitRepository>,
        serviceProvider: ApiServices,
        snChatServiceProvider: SNChatServiceProvider,
        updater: Lazy<Updater>,
        prefs: Lazy<AppPreferences>,
        logUtils: Lazy<StatsLogger>,
        scannerUtils: Lazy<ScannerUtils>,
        screenshotUtils: Lazy<ScreenshotCache>,
        obUtils: Lazy<OBUtils>,
        rssCache: Lazy<RssCache>,
        loanAppsRepository: Lazy<LoanAppsRepository>,
        disclosurePackageDAO: Lazy<PackageRepository>,
        assignmentProvider: Lazy<AssignmentRepository>,
        cfrRepo: Lazy<FormRequestRepository>,
        linkUtils: Lazy<LinksRepository>,
        loanAppStatusCache: Lazy<ItemCache>,
        channelSummaryCache: Lazy<ChannelSummaryCache>,
        chatDao: Lazy<ChatDao>,
        app: Lazy<GlobalApplication>,
    ) = SessionChangeListener(
        sessionChanges,
        loanUtils,
        messagesDao,
        contactsDatabase,
        passcodeStore,
        sessionStorage,
        sessionUtils,
        pushTokenUtils,
        countyDatabase,
        serviceProvider,
        snChatServiceProvider,
        updater,
        prefs,
        logUtils,
        scannerUtils,
        screenshotUtils,
        obUtils,
        rssCache,
        loanAppsRepository,
        disclosurePackageDAO,
        assignmentProvider,
        cfrRepo,
        linkUtils,
        loanAppStatusCache,
        channelSummaryCache,
        chatDao,
        app,
    )

    /**
     * This takes the same five parameters, in the same order, as NewLoanDetailDispatcher below.
     * Each handler gets its own LoanDocService and AssignmentRepository.
     */
    @Provides
    open fun provideDashboardActionHandler(
        snServiceProvider: ApiServices,
        logUtils: StatsLogger,
        loanRequestUtils: LoanDocService,
        assignmentProvider: AssignmentRepository,
        permission: PermissionChecker,
    ) = DashboardActionHandler(snServiceProvider, logUtils, loanRequestUtils, assignmentProvider, permission)

    /**
     * Each request builds a new repository over the ContactsDao binding. ProfileImageUploader,
     * ContactLoader, LoanAppsRepository and LoanSyncManager therefore each receive a separate
     * ContactsRepository.
     */
    @Provides
    open fun provideContactsRepository(contactsDao: ContactsDao) = ContactsRepository(contactsDao)

    /**
     * Two classes are named ProfileRepository; the full package name keeps this cache.dao one
     * apart from contact.share.ProfileRepository. AuthSessionManager's profileCache parameter is
     * of this cache.dao type.
     */
    @Provides
    open fun provideCacheDaoProfileRepository(
        application: GlobalApplication,
        prefs: AppPreferences,
    ) = com.ralmetia.cache.dao.ProfileRepository(application, prefs)

    /**
     * Built once, so ChatUtils, InlineChatController, SNChatServiceProvider's dependencies and the
     * session listener's Lazy all see this same cache.
     */
    @Provides
    @Singleton
    open fun provideChannelSummaryCache(
        snServiceProvider: ApiServices,
        chatDAO: ChatDao,
    ) = ChannelSummaryCache(snServiceProvider, chatDAO)

    /**
     * Built once per component. The first request also builds ChannelSummaryCache if nothing has
     * built it yet, and reuses that cache otherwise.
     */
    @Provides
    @Singleton
    open fun provideChatUtils(
        app: GlobalApplication,
        sessionStorage: SessionStorage,
        chatDAO: ChatDao,
        channelSummaryCache: ChannelSummaryCache,
        logUtils: StatsLogger,
        snServiceProvider: ApiServices,
    ) = ChatUtils(app, sessionStorage, chatDAO, channelSummaryCache, logUtils, snServiceProvider)

    /** The inline chat's controller, filled through ChatEventInjector. */
    @Provides
    open fun provideInlineChatController(
        channelSummaryCache: ChannelSummaryCache,
        chatUtils: ChatUtils,
        prefs: AppPreferences,
        userPermissions: PermissionChecker,
    ) = InlineChatController().also {
        // The four setters run inside also, before the provider returns, so no caller receives a
        // controller with them unset. Each request builds a new controller: the cache and
        // ChatUtils it is given are the component's single instances, while the AppPreferences and
        // PermissionChecker are new.
        ChatEventInjector.setMessageStore(it, channelSummaryCache)
        ChatEventInjector.setRoomProvider(it, chatUtils)
        ChatEventInjector.setDataStore(it, prefs)
        ChatEventInjector.setAuthProvider(it, userPermissions)
    }

    /**
     * Built once per component. The session listener and the push handler take it directly, not as
     * Lazy, so building either of them also builds this provider, ChatUtils and
     * ChannelSummaryCache if they do not exist yet.
     */
    @Provides
    @Singleton
    open fun provideSNChatServiceProvider(
        snServiceProvider: ApiServices,
        sessionStorage: SessionStorage,
        logUtils: StatsLogger,
        chatUtils: ChatUtils,
        chatDAO: ChatDao,
        app: GlobalApplication,
    ) = SNChatServiceProvider(snServiceProvider, sessionStorage, logUtils, chatUtils, chatDAO, app)

    @Provides
    open fun provideContactCardBuilder(
        picassoUtils: ImageLoader,
        userPermissions: PermissionChecker,
        customResources: CustomSettingsRepository,
        prefs: AppPreferences,
    ) = ContactCardBuilder(picassoUtils, userPermissions, customResources, prefs)

    /**
     * The StatusCache binding fills the sharingContentCache slot, and the contact.share
     * ProfileRepository fills profileProvider.
     */
    @Provides
    open fun provideContactSharer(
        app: GlobalApplication,
        serviceProvider: ApiServices,
        profileProvider: com.ralmetia.contact.share.ProfileRepository,
        logUtils: StatsLogger,
        linkUtils: LinksRepository,
        sharingContentCache: StatusCache,
    ) = ContactSharer(app, serviceProvider, profileProvider, logUtils, linkUtils, sharingContentCache)

    @Provides
    open fun provideContactsTabProvider(sessionStorage: SessionStorage) = ContactsTabProvider(sessionStorage)

    /**
     * A new database object is built per request, so each LinksRepository works with one of its
     * own.
     */
    @Provides
    open fun provideLinksDatabase(app: GlobalApplication) = LinksDatabase(app)

    @Provides
    open fun provideLinksRepository(
        prefs: AppPreferences,
        linksDb: LinksDatabase,
        serviceProvider: ApiServices,
        sessionStorage: SessionStorage,
        userPermissions: PermissionChecker,
        app: GlobalApplication,
    ) = LinksRepository(prefs, linksDb, serviceProvider, sessionStorage, userPermissions, app)

    @Provides
    open fun provideProfileImageUploader(
        serviceProvider: ApiServices,
        sessionStorage: SessionStorage,
        contactsCache: ContactsRepository,
    ) = ProfileImageUploader(serviceProvider, sessionStorage, contactsCache)

    /**
     * OfferCache fills the requestCache slot. LoanDocService gets a new FormRequestRepository each
     * time it is built.
     */
    @Provides
    open fun provideFormRequestRepository(
        requestCache: OfferCache,
        requestsDB: FormRequestDao,
        snServiceProvider: ApiServices,
        sessionStorage: SessionStorage,
        logUtils: StatsLogger,
    ) = FormRequestRepository(requestCache, requestsDB, snServiceProvider, sessionStorage, logUtils)

    @Provides
    open fun provideContactLoader(
        app: GlobalApplication,
        contactsCache: ContactsRepository,
        logUtils: StatsLogger,
    ) = ContactLoader(app, contactsCache, logUtils)

    /** One shared instance for the app: the progress screen follows the order the order screen placed. */
    @Provides
    @Singleton
    open fun provideCreditOrderManager(
        snServiceProvider: ApiServices,
        logUtils: StatsLogger,
        loansRepository: LoanRepository,
        loanUtils: LoanUtils,
        app: GlobalApplication,
    ) = CreditOrderManager(snServiceProvider, logUtils, loansRepository, loanUtils, app)

    /**
     * Each request wraps the PackageDatabase binding in a new repository, so LoanDocService and
     * the session listener's Lazy receive separate ones.
     */
    @Provides
    open fun providePackageRepository(
        packageDB: PackageDatabase,
        snServiceProvider: ApiServices,
    ) = PackageRepository(packageDB, snServiceProvider)

    /**
     * This binding is unscoped, so every consumer gets its own view model, built from its
     * constructor alone.
     */
    @Provides
    open fun provideFeedbackLinkViewModel(
        snServiceProvider: ApiServices,
        logUtils: StatsLogger,
    ) = FeedbackLinkViewModel(snServiceProvider, logUtils)

    /** One shared instance for the app: a form screen and its pages share it. */
    @Provides
    @Singleton
    open fun provideValidatorRegistry() = ValidatorRegistry()

    @Provides
    open fun provideLoanViewModel(app: GlobalApplication) = LoanViewModel(app)

    /**
     * Arguments follow the constructor's order. One request builds a new LoanRepository for
     * loansRepository and a separate LoanRepository2 for cache. That LoanRepository builds yet
     * another LoanRepository2 for itself, so the two are different objects over ContactStore. Only
     * the LoanSyncManager reached through it is shared with other repositories.
     */
    @Provides
    open fun provideLoanAppsRepository(
        app: GlobalApplication,
        loansRepository: LoanRepository,
        inMemoryFormCache: ProfileCache,
        snServiceProvider: ApiServices,
        userPermissions: PermissionChecker,
        loanAppStatusCache: ItemCache,
        sessionStorage: SessionStorage,
        logUtils: StatsLogger,
        prefs: AppPreferences,
        pagedLoansHistory: LoansMetaStore,
        pagedContactsHistory: ContactsMetaStore,
        inMemoryLoanCache: AccountCache,
        cache: LoanRepository2,
        contactsCache: ContactsRepository,
    ) = LoanAppsRepository(
        app,
        loansRepository,
        inMemoryFormCache,
        snServiceProvider,
        userPermissions,
        loanAppStatusCache,
        sessionStorage,
        logUtils,
        prefs,
        pagedLoansHistory,
        pagedContactsHistory,
        inMemoryLoanCache,
        cache,
        contactsCache,
    )

    /**
     * This is the repository package's LoanRepository, imported by its short name. loansPuller is
     * the single LoanSyncManager, so every LoanRepository built here shares one sync manager while
     * keeping its own LoanRepository2 and LoansMetaStore.
     */
    @Provides
    open fun provideLoanRepository(
        app: GlobalApplication,
        prefs: AppPreferences,
        cache: LoanRepository2,
        inMemoryLoanCache: AccountCache,
        inMemoryFormCache: ProfileCache,
        pagedLoansHistory: LoansMetaStore,
        snServiceProvider: ApiServices,
        loansPuller: LoanSyncManager,
    ) = LoanRepository(
        app,
        prefs,
        cache,
        inMemoryLoanCache,
        inMemoryFormCache,
        pagedLoansHistory,
        snServiceProvider,
        loansPuller,
    )

    /**
     * This builds the store package's LoanRepository, written in full because the repository
     * package's LoanRepository has the same simple name. Each one wraps a freshly built
     * repository-package LoanRepository and CustomSettingsRepository.
     */
    @Provides
    open fun provideStoreLoanRepository(
        application: GlobalApplication,
        customResources: CustomSettingsRepository,
        snServiceProvider: ApiServices,
        loansRepository: LoanRepository,
        logUtils: StatsLogger,
        userPermissions: PermissionChecker,
    ) = com.ralmetia.loans.client.store.LoanRepository(
        application,
        customResources,
        snServiceProvider,
        loansRepository,
        logUtils,
        userPermissions,
    )

    /**
     * Every request wraps the ContactStore binding in a new LoanRepository2.
     */
    @Provides
    open fun provideLoanRepository2(loansDAO: ContactStore) = LoanRepository2(loansDAO)

    /** One instance: the pulls it holds outlive a screen, as its stale check does. */
    @Provides
    @Singleton
    open fun provideLoanSyncManager(
        pagedLoansHistory: LoansMetaStore,
        pagedContactsHistory: ContactsMetaStore,
        snServiceProvider: ApiServices,
        cache: LoanRepository2,
        contactsCache: ContactsRepository,
        userPermissions: PermissionChecker,
        inMemoryLoanCache: AccountCache,
        prefs: AppPreferences,
        app: GlobalApplication,
    ) = LoanSyncManager(
        pagedLoansHistory,
        pagedContactsHistory,
        snServiceProvider,
        cache,
        contactsCache,
        userPermissions,
        inMemoryLoanCache,
        prefs,
        app,
    )

    /**
     * Each request builds a new LoansMetaStore over AppPreferences, so LoanSyncManager,
     * LoanRepository and LoanAppsRepository each receive their own.
     */
    @Provides
    open fun provideLoansMetaStore(prefs: AppPreferences) = LoansMetaStore(prefs)

    @Provides
    open fun provideAppShortcutManager(
        application: GlobalApplication,
        userPermissions: PermissionChecker,
        logUtils: StatsLogger,
    ) = AppShortcutManager(application, userPermissions, logUtils)

    @Provides
    open fun provideAssignmentRepository(
        application: GlobalApplication,
        serviceProvider: ApiServices,
        assignmentsCache: ResponseCache,
        scannerUtils: ScannerUtils,
    ) = AssignmentRepository(application, serviceProvider, assignmentsCache, scannerUtils)

    @Provides
    open fun provideCountyLimitRepository(
        application: GlobalApplication,
        prefs: AppPreferences,
        sessionStorage: SessionStorage,
        snServiceProvider: ApiServices,
    ) = CountyLimitRepository(application, prefs, sessionStorage, snServiceProvider)

    /**
     * Each store gets its own OpenCvLoader, since that binding is unscoped.
     */
    @Provides
    open fun provideEncryptedImageStore(
        openCVLoaderUtil: OpenCvLoader,
        application: GlobalApplication,
        logUtils: StatsLogger,
    ) = EncryptedImageStore(openCVLoaderUtil, application, logUtils)

    @Provides
    open fun provideFilterSorter(logUtils: StatsLogger) = FilterSorter(logUtils)

    /**
     * The singleton LoanFiltersRepo receives one FilterStore when it is first built and keeps it.
     */
    @Provides
    open fun provideFilterStore(prefs: AppPreferences) = FilterStore(prefs)

    /**
     * Built once per component, over the OkHttpClient binding. ContactCardBuilder, ShortcutHelper,
     * PushNotificationHandler and StateModule's AppState all share this loader.
     */
    @Provides
    @Singleton
    open fun provideImageLoader(application: GlobalApplication, okhttp: OkHttpClient) = ImageLoader(application, okhttp)

    /**
     * The ItemCache binding fills loanAppStatusCache. PushNotificationHandler takes a new resolver
     * each time it is built.
     */
    @Provides
    open fun provideLandingRouteResolver(
        loanAppStatusCache: ItemCache,
        permissions: PermissionChecker,
        prefs: AppPreferences,
    ) = LandingRouteResolver(loanAppStatusCache, permissions, prefs)

    @Provides
    open fun provideLoanDocService(
        snServiceProvider: ApiServices,
        loansRepo: LoanRepository,
        formRequestsRepository: FormRequestRepository,
        packageRepo: PackageRepository,
        userPermissions: PermissionChecker,
    ) = LoanDocService(snServiceProvider, loansRepo, formRequestsRepository, packageRepo, userPermissions)

    /** One instance: the loan list, its paging source and the filter drawer share the filters it holds. */
    @Provides
    @Singleton
    open fun provideLoanFiltersRepo(
        app: GlobalApplication,
        sessionStorage: SessionStorage,
        prefs: AppPreferences,
        loanFiltersCache: FilterStore,
        snServiceProvider: ApiServices,
    ) = LoanFiltersRepo(app, sessionStorage, prefs, loanFiltersCache, snServiceProvider)

    @Provides
    open fun provideNewLoanDetailDispatcher(
        snServiceProvider: ApiServices,
        logUtils: StatsLogger,
        loanRequestUtils: LoanDocService,
        assignmentProvider: AssignmentRepository,
        permission: PermissionChecker,
    ) = NewLoanDetailDispatcher(snServiceProvider, logUtils, loanRequestUtils, assignmentProvider, permission)

    @Provides
    open fun provideScreenshotCache(app: GlobalApplication, prefs: AppPreferences) = ScreenshotCache(app, prefs)

    @Provides
    open fun provideShortcutHelper(
        application: GlobalApplication,
        picassoUtils: ImageLoader,
    ) = ShortcutHelper(application, picassoUtils)

    /**
     * This is the longest chain here: one Updater builds new LoanRepository objects from both
     * packages, a LoanAppsRepository with its own repositories, and new AssignmentRepository,
     * CountyLimitRepository and LinksRepository objects, among others. The session listener and
     * the push handler take it as Lazy, so this work runs only on their first get().
     */
    @Provides
    open fun provideUpdater(
        profileProvider: com.ralmetia.contact.share.ProfileRepository,
        userPermissions: PermissionChecker,
        logUtils: StatsLogger,
        loanUtils: com.ralmetia.loans.client.store.LoanRepository,
        loanAppsRepository: LoanAppsRepository,
        countyDatabase: CountyLimitRepository,
        linkUtils: LinksRepository,
        docRecommendationProvider: DocRecommendationRepository,
        customResources: CustomSettingsRepository,
        messageUtils: MessageRepository,
        assignmentProvider: AssignmentRepository,
        featureUtils: SettingsRepository,
        prefs: AppPreferences,
    ) = Updater(
        profileProvider,
        userPermissions,
        logUtils,
        loanUtils,
        loanAppsRepository,
        countyDatabase,
        linkUtils,
        docRecommendationProvider,
        customResources,
        messageUtils,
        assignmentProvider,
        featureUtils,
        prefs,
    )

    @Provides
    open fun provideVoaOrderService(
        snServiceProvider: ApiServices,
        loansRepository: LoanRepository,
        loanAppsRepository: LoanAppsRepository,
    ) = VoaOrderService(snServiceProvider, loansRepository, loanAppsRepository)

    /**
     * The ProgressBus binding fills the progressStream slot.
     */
    @Provides
    open fun providePdfRepository(
        application: GlobalApplication,
        logUtils: StatsLogger,
        snServiceProvider: ApiServices,
        progressStream: ProgressBus,
    ) = PdfRepository(application, logUtils, snServiceProvider, progressStream)

    @Provides
    open fun provideOBUtils(snServiceProvider: ApiServices) = OBUtils(snServiceProvider)

    /**
     * Built once per component, so every Updater built receives this same MessageRepository.
     */
    @Provides
    @Singleton
    open fun provideMessageRepository(
        application: GlobalApplication,
        snServiceProvider: ApiServices,
        sessionStorage: SessionStorage,
        messagesDAO: MessageDao,
        prefs: AppPreferences,
        logUtils: StatsLogger,
    ) = MessageRepository(application, snServiceProvider, sessionStorage, messagesDAO, prefs, logUtils)

    @Provides
    open fun provideNotificationChannels(application: GlobalApplication) = NotificationChannels(application)

    /**
     * The handler is unscoped and takes Updater as Lazy. Building it resolves its other thirteen
     * dependencies straight away, including a new LoanAppsRepository and the singleton chat
     * provider, but leaves Updater until the first get().
     */
    @Provides
    open fun providePushNotificationHandler(
        application: GlobalApplication,
        prefs: AppPreferences,
        picassoUtils: ImageLoader,
        profileProvider: com.ralmetia.contact.share.ProfileRepository,
        updater: Lazy<Updater>,
        sessionStorage: SessionStorage,
        serviceProvider: ApiServices,
        logUtils: StatsLogger,
        userPermissions: PermissionChecker,
        chatUtils: ChatUtils,
        loanUtils: com.ralmetia.loans.client.store.LoanRepository,
        loanAppRepository: LoanAppsRepository,
        snChatServiceProvider: SNChatServiceProvider,
        myLoanActivityResolver: LandingRouteResolver,
    ) = PushNotificationHandler(
        application,
        prefs,
        picassoUtils,
        profileProvider,
        updater,
        sessionStorage,
        serviceProvider,
        logUtils,
        userPermissions,
        chatUtils,
        loanUtils,
        loanAppRepository,
        snChatServiceProvider,
        myLoanActivityResolver,
    )

    @Provides
    open fun providePushTokenRepository(
        sessionStorage: SessionStorage,
        serviceProvider: ApiServices,
        logUtils: StatsLogger,
    ) = PushTokenRepository(sessionStorage, serviceProvider, logUtils)

    /**
     * Each request builds a new cache. RssPuller keeps the one it received when first built, and
     * the session listener's Lazy<RssCache> gets a different one.
     */
    @Provides
    open fun provideRssCache(rssDAO: RssDao) = RssCache(rssDAO)

    @Provides
    @Singleton
    open fun provideRssPuller(
        app: GlobalApplication,
        profileProvider: com.ralmetia.contact.share.ProfileRepository,
        snServiceProvider: ApiServices,
        rssCache: RssCache,
        prefs: AppPreferences,
    ) = RssPuller(app, profileProvider, snServiceProvider, rssCache, prefs)

    @Provides
    open fun provideDocRecommendationRepository(
        application: GlobalApplication,
        prefs: AppPreferences,
        sessionStorage: SessionStorage,
        snServiceProvider: ApiServices,
        logUtils: StatsLogger,
    ) = DocRecommendationRepository(application, prefs, sessionStorage, snServiceProvider, logUtils)

    /**
     * ScannerUtils here is the singleton, while the EncryptedImageStore and its OpenCvLoader are
     * new for each uploader.
     */
    @Provides
    open fun provideDocumentUploader(
        prefs: AppPreferences,
        sessionStorage: SessionStorage,
        cryptoUtils: EncryptedImageStore,
        scannerUtils: ScannerUtils,
        serviceProvider: ApiServices,
        userPermissions: PermissionChecker,
    ) = DocumentUploader(prefs, sessionStorage, cryptoUtils, scannerUtils, serviceProvider, userPermissions)

    @Provides
    open fun provideDocumentWarper(openCvLoader: OpenCvLoader) = DocumentWarper(openCvLoader)

    /**
     * ScanImageFilter receives one of these as shadowRemover.
     */
    @Provides
    open fun provideImageEnhancer() = ImageEnhancer()

    /**
     * This binding has no scope and no arguments, so each consumer gets a separate loader. A first
     * ScannerUtils request creates five: its own, OutlineDetector's, ScanImageFilter's,
     * DocumentWarper's and EncryptedImageStore's. It creates four if OutlineDetector already
     * exists.
     */
    @Provides
    open fun provideOpenCvLoader() = OpenCvLoader()

    /**
     * ScannerUtils ends up with two separate ScanRepository objects: the one inside this
     * SavedDocsRepository and the one it takes as scansDatabase.
     */
    @Provides
    open fun provideSavedDocsRepository(
        app: GlobalApplication,
        scansDatabase: ScanRepository,
    ) = SavedDocsRepository(app, scansDatabase)

    @Provides
    open fun provideScanImageFilter(
        shadowRemover: ImageEnhancer,
        openCVLoaderUtil: OpenCvLoader,
    ) = ScanImageFilter(shadowRemover, openCVLoaderUtil)

    @Provides
    open fun provideScanRepository(app: GlobalApplication) = ScanRepository(app)

    /** One instance: it keeps the save jobs it runs. */
    @Provides
    @Singleton
    open fun provideScannerUtils(
        openCVLoaderUtil: OpenCvLoader,
        documentDetector: OutlineDetector,
        documentFilter: ScanImageFilter,
        edgeDetectUtil: DocumentWarper,
        application: GlobalApplication,
        docsDatabase: SavedDocsRepository,
        scansDatabase: ScanRepository,
        logUtils: StatsLogger,
        cryptoUtils: EncryptedImageStore,
    ) = ScannerUtils(
        openCVLoaderUtil,
        documentDetector,
        documentFilter,
        edgeDetectUtil,
        application,
        docsDatabase,
        scansDatabase,
        logUtils,
        cryptoUtils,
    )

    /** One instance: the camera clears the outline history that the page detection seeds from. */
    @Provides
    @Singleton
    open fun provideOutlineDetector(openCvLoader: OpenCvLoader) =
        OutlineDetector().apply { openCVLoaderUtil = openCvLoader }

    @Provides
    open fun provideExpertListRepository(application: GlobalApplication, serviceProvider: ApiServices) =
        ExpertListRepository(application, serviceProvider)

    @Provides
    open fun provideRecentContactsCache(prefs: AppPreferences) = RecentContactsCache(prefs)

    @Provides
    open fun provideGlossaryRepository(application: GlobalApplication, prefs: AppPreferences, snServiceProvider: ApiServices) =
        GlossaryRepository(application, prefs, snServiceProvider)

    /**
     * The companion object is empty; every binding is an instance method, called on the module
     * object the component holds.
     */
    companion object
}
