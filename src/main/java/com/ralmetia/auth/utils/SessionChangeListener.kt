/*
 * Wires logout and login cleanup into SessionChanges as soon as the listener is constructed, so no
 * method has to be called for the handlers to exist. On LOGGED_OUT it wipes the app's caches,
 * stores and preferences, tells the server about the logout when a session existed, invalidates
 * session storage and cancels the app's notifications. MANUAL_LOGGED_OUT only clears scanner
 * databases. LOGGED_IN fetches a push token when none is stored and then blocks on a data refresh.
 * Most dependencies are Lazy and resolved with get() inside the handlers, so they are created only
 * when an event fires.
 */
package com.ralmetia.auth.utils

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.Context
import android.util.Log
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
import app.borrower.data.BorrowerContextRepository
import dagger.Lazy

/**
 * collects all session change handlers in one spot
 */
class SessionChangeListener constructor(
    sessionChanges: SessionChanges,
    loanUtils: Lazy<LoanRepository>,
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
) {

    /**
     * Resolves app and the borrower context repository immediately, at construction, rather than
     * waiting for an event.
     */
    init {
        val borrowerContextRepository = BorrowerContextRepository.getInstance(app.get())
        sessionChanges.register(
            "LOGGED OUT HANDLER",
            true,
            SessionChanges.Event.LOGGED_OUT
        ) {
            // Read before the invalidate step further down the array, so that later steps still
            // see whether a session existed. For example, with no session, the logout lambda does
            // nothing and the final entry is null.
            val hadSession = sessionStorage.get().isLoggedIn

            if (hadSession) {
                // Reset only when a user was actually logged in, so repeated logout events leave
                // the value alone.
                logUtils.get().resetLastAppOpen()
            }
            // The steps in this array include the server logout lambda ahead of the sessionStorage
            // invalidate entry. After runAll returns, every notification the app has posted is
            // cancelled.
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
                { borrowerContextRepository.clearBorrowerContext() },
                {
                    // Stops chat and calls the server only for a real session, because it needs
                    // the stored push token and device id.
                    if (hadSession) {
                        snChatServiceProvider.stop()
                        val deviceToken = prefs.get().deviceId
                        // A missing token becomes an empty string, so the logout request is still
                        // sent.
                        val pushToken: String = sessionStorage.get().getString("push_token") ?:""
                        // Tells the server to drop this device's push registration, waiting at most
                        // 500 ms on an io scheduler.
                        serviceProvider.service.logout(pushToken, deviceToken)
                            .subscribeOn(Schedulers.io())
                            .blockingGet(500, TimeUnit.MILLISECONDS)
                    }
                },
                sessionStorage.get()::invalidate,
                if (hadSession) {
                    { sessionUtils.get().purgeAuthStream() }
                } else null,
            ).runAll()

            (app.get()
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .cancelAll()
        }

        // Unlike the other handlers, scannerUtils.get() runs here at construction, so ScannerUtils
        // is created even if this event never fires.
        sessionChanges.register(
            "MANUAL LOGGED OUT HANDLER",
            false,
            SessionChanges.Event.MANUAL_LOGGED_OUT,
            scannerUtils.get()::clearDatabases
        )

        // Runs the login work on the thread that delivers the event. The refresh below can hold
        // that thread for up to 60 seconds.
        sessionChanges.register(
            "LOGGED IN HANDLER",
            true,
            SessionChanges.Event.LOGGED_IN
        ) {
            // Skips all work if storage does not report a logged-in user.
            if (sessionStorage.get().isLoggedIn) {
                // Asks for a token only when none is stored. A successful result is ignored here,
                // and errors are only logged.
                if (sessionStorage.get().getString("push_token")==null) {
                    pushTokenUtils.get()
                        .resolveToken()
                        .subscribe(
                            { },
                            { logUtils.get().logError(it) }
                        )
                }

                // Refreshes everything except the session but including the profile, and waits at
                // most 60 seconds for it.
                updater.get()
                    .excludeSessionRefresh()
                    .includeProfileRefresh()
                    .updateAll()
                    .onErrorComplete { t ->
                        t.printStackTrace()
                        // Errors are printed and logged before they are swallowed.
                        logUtils.get().logError(t)
                        // Returning true for every error turns any failure into normal completion,
                        // so the login handler never throws from the refresh.
                        true
                    }
                    .blockingGet(60L, TimeUnit.SECONDS)
            }
        }
    }

    /**
     * Suppresses the lint check for calling android.util.Log directly.
     */
    @SuppressLint("LogNotTimber")
    fun logRegistration() {
        // Only writes a debug line; the handlers were already registered in init.
        Log.d("SESSION_CHANGE_LISTENER", "Registration Insured")
    }

    // The names the start and settings screens call this by; creating the listener is what
    // registers the handlers.
    fun register() = logRegistration()

    fun onCreate() = logRegistration()
}
