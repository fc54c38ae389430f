/*
 * Refreshes the app's server-backed data as one Completable. updateAll optionally refreshes the
 * session first; once that completes, it runs the per-area refreshes together under
 * mergeDelayError, so one failing area does not stop the others and the error surfaces after all
 * of them end. PermissionChecker decides which areas apply, and skipped ones return
 * Completable.complete(). The chaining methods set flags in a Bundle that updateAll reads while
 * building the chain, so they take effect only when called before it, and they stay set for later
 * calls on the same instance.
 */
package com.ralmetia.loans.client.store

import android.os.Bundle
import com.ralmetia.app.di.feature.CustomSettingsRepository
import com.ralmetia.app.di.service.SettingsRepository
import com.ralmetia.auth.utils.AuthSessionManager
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.contact.share.LinksRepository
import com.ralmetia.contact.share.ProfileRepository
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.loans.client.repository.LoanAppsRepository
import com.ralmetia.push.notifications.MessageRepository
import com.ralmetia.scanner.utils.DocRecommendationRepository
import com.ralmetia.stats.StatsLogger
import io.reactivex.Completable
import kotlinx.coroutines.rx2.rxCompletable
import timber.log.Timber

class Updater(
    private val profileProvider: ProfileRepository,
    private val userPermissions: PermissionChecker,
    private val logUtils: StatsLogger,
    private val loanUtils: LoanRepository,
    private val loanAppsRepository: LoanAppsRepository,
    private val countyDatabase: CountyLimitRepository,
    private val linkUtils: LinksRepository,
    private val docRecommendationProvider: DocRecommendationRepository,
    private val customResources: CustomSettingsRepository,
    private val messageUtils: MessageRepository,
    private val assignmentProvider: AssignmentRepository,
    private val featureUtils: SettingsRepository,
    private val prefs: AppPreferences
) {

    companion object

    /**
     * An unset flag reads as false, so the session and profile refreshes run unless excluded.
     */
    private val extras = Bundle()

    /**
     * Each flag method returns this instance, so calls chain into updateAll.
     */
    fun excludeSessionRefresh(): Updater = apply { extras.putBoolean("exclude_session_refresh", true) }

    fun includeProfileRefresh(): Updater = apply { extras.putBoolean("exclude_profile_refresh", false) }

    fun includeSessionRefresh(): Updater = apply { extras.putBoolean("exclude_session_refresh", false) }

    /** Everything updateAll refreshes, under the name a push's refresh command runs it by. */
    fun refresh(): Completable = updateAll()

    /**
     * With no AuthSessionManager, as in refresh(), the session step completes at once. If the
     * session refresh errors, andThen subscribes to none of the other steps. Every helper is
     * called while the list is built, so permission and flag checks happen when updateAll is
     * called, not at subscription. listOfNotNull drops the pricing step for non-servicers.
     */
    fun updateAll(sessionUtils: AuthSessionManager? = null): Completable {
        // There aare a few steps to the loanapp update
        return refreshSession(sessionUtils)
            .andThen(Completable.mergeDelayError(listOfNotNull(
                updateCustomResources("mobile_terms"),

                updateCustomResources("two_factor_auth"),
                updateCustomResources("loan_detail_fields"),
                updateMessages(),
                updateProfile(),
                updateLoanStatus(),
                updateCounties(),
                updateLinks(),
                updateAssignments(),
                updateFeatureSettings(),

                if (userPermissions.isServicer) updatePricingSettings() else null,

                updateMultiLoanLoanApps()
            )))

    }

    private fun refreshSession(sessionUtils: AuthSessionManager?): Completable {
        if (sessionUtils == null || extras.getBoolean("exclude_session_refresh", false)) {
            return Completable.complete()
        }

        Timber.d("REFRESHING SESSION")
        return sessionUtils.refreshSession(true).ignoreElement()

    }

    private fun updateAssignments(): Completable {
        // Only servicers holding user_has_disclosures fetch assignments; the fetched value is
        // dropped.
        if (!userPermissions.isServicer || !userPermissions.checkPermission("user_has_disclosures")) {
            return Completable.complete()
        }

        return assignmentProvider.getIncompleteAssignments(true).ignoreElement()
    }

    private fun updateCustomResources(key: String): Completable {
        return customResources.fetchCustomSettings(key)
    }

    private fun updateFeatureSettings(): Completable {
        return featureUtils.fetchSettings()
    }

    private fun updatePricingSettings(): Completable {
        return featureUtils.fetchPricingVendor()
    }

    /**
     * Waits for the links response and discards it.
     */
    private fun updateLinks(): Completable =
        linkUtils.getLinksResponse(true)
            .flatMapCompletable { Completable.complete() }

    private fun updateCounties(): Completable {
        // County errors are printed and logged inside the subscription rather than passed on.
        return RxSchedulers.instance.completeAsync {
            countyDatabase
                .refreshCountyLimits()
                .subscribe(
                    { Timber.d("UPDATE_LOG UPDATING COUNTIES COMPLETE") },
                    {
                        it.printStackTrace()
                        logUtils.logError(it)
                    }
                )
        }
    }


    private fun updateMessages(): Completable {
        // getMetaData runs on subscription, and its return value is not used.
        return Completable.fromAction { messageUtils.getMetaData() }
    }

    private fun updateProfile(): Completable {
        if (extras.getBoolean("exclude_profile_refresh", false)) {
          return  Completable.complete()
        }

        return profileProvider
            .getProfile(true)
            .toSingle()
            .ignoreElement()
    }

    private fun updateLoanStatus(): Completable {
        // Runs only for app users whose bx_refresh__home_and_profile_enabled permission is off.
        if (!userPermissions.isAppUser || userPermissions.checkPermission("bx_refresh__home_and_profile_enabled")) {
            return Completable.complete()
        }

        Timber.d("UPDATING LOAN STATUS")
        return loanAppsRepository.updateStatus()
            .doOnComplete { Timber.d("UPDATE_LOG UPDATING LOAN STATUS COMPLETE") }
    }

    private fun updateMultiLoanLoanApps(): Completable {
        // Runs only for app users that have multi_loan_apps_enabled and lack loan_context.
        if (!userPermissions.isAppUser
            || !userPermissions.checkPermission("multi_loan_apps_enabled")
            || userPermissions.checkPermission("loan_context")
        ) {
            return Completable.complete()
        }

        // rxCompletable runs the suspending call in a coroutine and completes when it returns,
        // dropping its result.
        return rxCompletable { loanAppsRepository.getMultiLoanApps() }
    }
}

// Reloads the messages' unread counts, under the name updateMessages calls it by.
private fun MessageRepository.getMetaData() = fetchMetaData()
