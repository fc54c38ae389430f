package com.ralmetia.auth.utils

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.Context
import android.util.Log
import g4.a.e
import io.reactivex.f
import io.reactivex.t
import com.ralmetia.GlobalApplication
import com.ralmetia.chat.data.ChatDao
import com.ralmetia.chat.utils.ChannelSummaryCache
import com.ralmetia.chat.utils.SNChatServiceProvider
import com.ralmetia.api.ApiServices
import com.ralmetia.stats.StatsLogger
import com.ralmetia.common.util.runAll
import com.ralmetia.cache.dao.ContactsRepository
import com.ralmetia.contact.share.LinksRepository
import com.ralmetia.contacts.dao.FormRequestRepository
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.disclosure.PackageRepository
import com.ralmetia.loans.client.repository.LoanAppsRepository
import com.ralmetia.loans.client.store.AssignmentRepository
import com.ralmetia.loans.client.store.CountyLimitRepository
import com.ralmetia.loans.client.store.ItemCache
import com.ralmetia.loans.client.store.LoanRepository
import com.ralmetia.loans.client.store.ScreenshotCache
import com.ralmetia.loans.client.store.Updater
import com.ralmetia.messages.data.MessageDao
import com.ralmetia.pricing.utils.OBUtils
import com.ralmetia.push.notifications.PushTokenRepository
import com.ralmetia.rss.data.RssCache
import com.ralmetia.scanner.utils.ScannerUtils
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * collects all session change handlers in one spot
 */
class SessionChangeListener constructor(
    sessionChanges: SessionChanges,
    loanUtils: f4.a<LoanRepository>,
    messagesDao: f4.a<MessageDao>,
    contactsDatabase: f4.a<ContactsRepository>,
    passcodeStore: f4.a<PasscodeStore>,
    sessionStorage: f4.a<SessionStorage>,
    sessionUtils: f4.a<AuthSessionManager>,
    pushTokenUtils: f4.a<PushTokenRepository>,
    countyDatabase: f4.a<CountyLimitRepository>,
    serviceProvider: ApiServices,
    snChatServiceProvider: SNChatServiceProvider,
    updater: f4.a<Updater>,
    prefs: f4.a<AppPreferences>,
    logUtils: f4.a<StatsLogger>,
    scannerUtils: f4.a<ScannerUtils>,
    screenshotUtils: f4.a<ScreenshotCache>,
    obUtils: f4.a<OBUtils>,
    rssCache: f4.a<RssCache>,
    loanAppsRepository: f4.a<LoanAppsRepository>,
    disclosurePackageDAO: f4.a<PackageRepository>,
    assignmentProvider: f4.a<AssignmentRepository>,
    cfrRepo: f4.a<FormRequestRepository>,
    linkUtils: f4.a<LinksRepository>,
    loanAppStatusCache: f4.a<ItemCache>,
    channelSummaryCache: f4.a<ChannelSummaryCache>,
    chatDao: f4.a<ChatDao>,
    app: f4.a<GlobalApplication>,
) {

    /**
     * Built from the application context once at construction, not per logout event.
     */
    init {
        val borrowerContextRepository = g4.a.a.a(app.get())
        sessionChanges.register(
            "LOGGED OUT HANDLER",
            true,
            SessionChanges.Event.LOGGED_OUT
        ) {
            // Read once before any cleanup runs, because sessionStorage is invalidated later in
            // this handler and would then always report no session.
            val hadSession = sessionStorage.get().isLoggedIn

            if (hadSession) {
                logUtils.get().resetLastAppOpen()
            }
            // Each cleanup is a separate entry so runAll can invoke them all in order; the session
            // is invalidated near the end so earlier steps still see stored values.
            arrayOf(
                loanUtils.get()::clearCache,
                messagesDao.get()::clearAll,
                contactsDatabase.get()::clearAll,
                countyDatabase.get()::clearCache,
                passcodeStore.get()::clearAll,
                screenshotUtils.get()::clearCachedScreenshots,
                prefs.get()::resetPreferences,
                obUtils.get()::clearCache,
                rssCache.get()::clearAll,
                loanAppsRepository.get()::resetEditableStream,
                disclosurePackageDAO.get()::clear,
                assignmentProvider.get()::clearCache,
                cfrRepo.get()::clear,
                linkUtils.get()::clearCache,
                loanAppStatusCache.get()::clear,
                channelSummaryCache.get()::clearCache,
                chatDao.get()::deleteAllMessages,
                { borrowerContextRepository.e() },
                {
                    // Push re-registration only happens when a session existed; a logout with no
                    // prior session skips the network call and chat stop.
                    if (hadSession) {
                        snChatServiceProvider.stop()
                        // Device id and push token are read here, before sessionStorage and prefs
                        // are cleared further down the array.
                        val deviceToken = prefs.get().deviceId
                        val pushToken: String = sessionStorage.get().getString("push_token") ?:""
                        // Tells the server to drop this device's push registration, waiting at most
                        // 500 ms on an io scheduler.
                        serviceProvider.service.logout(pushToken, deviceToken)
                            .subscribeOn(Schedulers.io())
                            .f(500, TimeUnit.MILLISECONDS)
                    }
                },
                sessionStorage.get()::invalidate,
                if (hadSession) {
                    // A null entry is passed when there was no session, so runAll must tolerate
                    // nulls in the array.
                    { sessionUtils.get().purgeAuthStream() }
                } else null,
            ).runAll()

            (app.get()
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .cancelAll()
        }

        // Scanned documents are deleted only on a manual logout, not on every logged-out event.
        sessionChanges.register(
            "MANUAL LOGGED OUT HANDLER",
            false,
            SessionChanges.Event.MANUAL_LOGGED_OUT,
            scannerUtils.get()::clearDatabases
        )

        sessionChanges.register(
            "LOGGED IN HANDLER",
            true,
            SessionChanges.Event.LOGGED_IN
        ) {
            // The LOGGED_IN event is ignored unless storage confirms an active session.
            if (sessionStorage.get().isLoggedIn) {
                // A push token is fetched only when none is stored yet; fetch errors are logged
                // and otherwise swallowed.
                if (sessionStorage.get().getString("push_token")==null) {
                    pushTokenUtils.get()
                        .resolveToken()
                        .subscribe(
                            { },
                            { logUtils.get().logError(it) }
                        )
                }

                // Refreshes the profile but not the session, blocking up to 60 seconds.
                updater.get()
                    .excludeSessionRefresh()
                    .includeProfileRefresh()
                    .updateAll()
                    .t { t ->
                        t.printStackTrace()
                        // Returning true treats any update error as handled, so the handler
                        // finishes normally.
                        logUtils.get().logError(t)
                        true
                    }
                    .f(60L, TimeUnit.SECONDS)
            }
        }
    }

    /**
     * Uses android.util.Log directly, which the lint suppression allows.
     */
    @SuppressLint("LogNotTimber")
    fun logRegistration() {
        Log.d("SESSION_CHANGE_LISTENER", "Registration Insured")
    }

    // The names the start and settings screens call this by; creating the listener is what
    // registers the handlers.
    fun register() = logRegistration()

    fun onCreate() = logRegistration()
}
