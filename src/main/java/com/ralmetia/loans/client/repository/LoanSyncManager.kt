/*
 * Fetches loans and loan apps from the network and writes them into the loan cache, the contact
 * cache and the paging meta stores, keeping one SourceRefresher per LoansSource. Each refresher
 * holds its own loading, error and loan summary LiveData, which observeLoans, observeErrors and
 * observeLoading hand out. refresh runs a source's refresher at once. refreshIfStale first checks
 * the stored last-update time against an eight-hour window and that the user is logged in. Update
 * times are written only after the cache writes complete, so a failed write leaves the source
 * stale.
 */
package com.ralmetia.loans.client.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralmetia.GlobalApplication
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.api.ApiServices
import com.ralmetia.apiconfig.GraphqlMeta
import com.ralmetia.apiconfig.Meta
import com.ralmetia.cache.AccountCache
import com.ralmetia.ui.util.safeSetValue
import com.ralmetia.cache.dao.ContactsMetaStore
import com.ralmetia.cache.dao.ContactsRepository
import com.ralmetia.contacts.Contact
import com.ralmetia.contacts.ContactId
import com.ralmetia.contacts.ContactType
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.LongPreference as LongKey
import com.ralmetia.loans.client.store.set
import com.ralmetia.loans.client.model.AbstractLoanType
import com.ralmetia.loans.client.model.BorrowerPair
import com.ralmetia.loans.client.model.Loan
import com.ralmetia.loans.client.model.LoanDetail
import com.ralmetia.loans.client.model.LoansSource
import io.reactivex.Completable

class LoanSyncManager constructor(
        val pagedLoansHistory: LoansMetaStore,
        val pagedContactsHistory: ContactsMetaStore,
        val snServiceProvider: ApiServices,
        val cache: LoanRepository2,
        val contactsCache: ContactsRepository,
        val userPermissions: PermissionChecker,
        val inMemoryLoanCache: AccountCache,
        val prefs: AppPreferences,
        private val app: GlobalApplication
) {

    /**
     * Built eagerly for every LoansSource value, so getValue in the observe methods always finds
     * an entry.
     */
    private val refreshers = LoansSource.values().map { it to SourceRefresher(it) }.toMap()

    private inner class SourceRefresher(private val source: LoansSource) {
        private val _errors = k4.a.a.c<Throwable>()
        private val _loading = MutableLiveData<Boolean>()
        private val _loansSummary = MutableLiveData<List<LoanDetail>>()

        val errors: LiveData<Throwable>
            get() = _errors

        val loading: LiveData<Boolean>
            get() = _loading

        val loansSummary: LiveData<List<LoanDetail>>
            get() = _loansSummary

        // Read once, when the refresher is built; when it is true, neither refresh writes any
        // cache, meta or update time.
        private val multiLoanAppsEnabled = userPermissions.run {
            isAppUser() && checkPermission("multi_loan_apps_enabled")
        }

        // The setter posts each change to loading, so observers see true when a refresh starts and
        // false when it ends, whether it succeeds or fails.
        private var refreshing = false
            set(value) {
                field = value
                _loading.postValue(value)
            }


        private fun buildRequest(pair: BorrowerPair, isCoBorrower: Boolean, loan: Loan): Contact.BorrowerContact? {
            // The id is built from the loan guid, the co-borrower flag and the pair id, so the
            // flag keeps the two contacts of one pair apart.
            val identity = ContactId(ContactType.BORROWER, loan.identity().guid + isCoBorrower + pair.id)

            // A contact is made only when that side of the pair is present and has no appUser;
            // otherwise that side is skipped.
            return when {
                isCoBorrower && pair.coBorrower != null && pair.coBorrower.appUser == null -> {
                    Contact.BorrowerContact(identity, isCoBorrower, pair.coBorrower)
                }
                !isCoBorrower && pair.borrower != null && pair.borrower.appUser == null -> {
                    Contact.BorrowerContact(identity, isCoBorrower, pair.primary)
                }
                else -> null
            }
        }

        // Flattens every loan's borrower pairs into contacts, primary before co-borrower; each
        // pair yields zero, one or two entries.
        private fun toContacts(loanList: List<Loan>): List<Contact> =
            loanList.fold(ArrayList<Contact>()) { list, loan ->
                list.apply {
                    addAll(
                            loan.borrowerPairs.fold(ArrayList()) { list, pair ->
                                list.apply {
                                    addAll(listOfNotNull(
                                            buildRequest(pair, false, loan),
                                            buildRequest(pair, true, loan)))
                                }
                            }
                    )
                }
            }

        // Without the loan app access permission the request is skipped and the completable
        // finishes at once, leaving the caches and the update time untouched.
        private fun refreshLoanApps(): Completable =
                if (!userPermissions.checkPermission("user_has_loan_app_access")) {
                    Completable.complete()
                } else {
                    snServiceProvider.snService.run {
                        requestLoanApps()
                    }.flatMapCompletable { response ->
                        if (!multiLoanAppsEnabled) {
                            pagedLoansHistory.setLastMeta(
                                    source = LoansSource.LOAN_APPS,
                                    meta = Meta.fromSingleCollection(response.loanApps)
                            )

                            inMemoryLoanCache.invalidateAll()

                            // evictAll is called here, before the response's loan apps are
                            // inserted; the update time is saved only when that insert completes.
                            cache.evictAll(AbstractLoanType.LOAN_APP)
                            cache.insert(response.loanApps)
                                    .doOnComplete { prefs[LongKey.LAST_LOAN_APPS_UPDATE] = System.currentTimeMillis() }
                        } else {
                            Completable.complete()
                        }

                    }
                }

        private fun refreshLoans(): Completable =
            snServiceProvider.snService.run {
                requestAllLoans()
            }.flatMapCompletable { response ->
                _loansSummary.safeSetValue(response.loansSummary)

                if (!multiLoanAppsEnabled) {
                    prefs.setMLAPrefs(response.loans)

                    // Remote loans come before local loans in the contact list.
                    val contacts = (toContacts(response.remoteLoans) + toContacts(response.loans))


                    // Example: 3 loans and 2 remote loans store a meta of size 5.
                    pagedLoansHistory.setLastMeta(
                            source = LoansSource.LOANS,
                            meta = Meta.fromSize(
                                    response.loans.count() + response.remoteLoans.count()
                            )
                    )

                    pagedContactsHistory.setLastMeta(
                            contactType = ContactType.BORROWER,
                            graphqlMeta = GraphqlMeta(filteredTotal = contacts.count())
                    )

                    inMemoryLoanCache.invalidateAll()

                    // mergeDelayError runs both replacements to the end even if one fails and then
                    // reports the error; the update time is saved only when both complete.
                    Completable.mergeDelayError(listOf(
                            contactsCache.replaceWith(
                                    contactType = ContactType.BORROWER,
                                    contacts = contacts
                            ),
                            cache.replaceWith(response)
                    )).doOnComplete { prefs[LongKey.LAST_LOANS_UPDATE] = System.currentTimeMillis() }
                } else {
                    Completable.complete()
                }
            }

        fun run() {
            // A second call while a refresh is pending returns without starting another request.
            if (refreshing) {
                return
            }
            refreshing = true

            // The when covers both LoansSource values without an else, so every source has a
            // refresh path.
            when (source) {
                LoansSource.LOANS -> refreshLoans()
                LoansSource.LOAN_APPS -> refreshLoanApps()
            }.subscribe({
                refreshing = false
            }, { e ->
                refreshing = false
                // Errors are logged and also posted to the errors LiveData; refreshing is cleared
                // on both paths so that the next run can start.
                e.printStackTrace()
                _errors.postValue(e)
            })
        }
    }

    /**
     * True if the last loan apps call has gone stale enough to re-issue call.
     */
    private val isLoanAppsStale: Boolean
        get() = prefs.getLongValue(LongKey.LAST_LOAN_APPS_UPDATE) < System.currentTimeMillis() - CACHE_EXPIRATION_MILLIS

    /**
     * True if the last loans call has gone stale enough to re-issue call, or if none has been made
     * yet: the stored time outlives the summary that the call leaves here, and getMultiLoanApps
     * sets it without a call, so My Loan would wait for a summary that never comes.
     */
    private val isLoansStale: Boolean
        get() = observeLoans(LoansSource.LOANS).value == null || prefs.getLongValue(LongKey.LAST_LOANS_UPDATE) < System.currentTimeMillis() - CACHE_EXPIRATION_MILLIS

    fun observeLoans(source: LoansSource): LiveData<List<LoanDetail>> =
            refreshers.getValue(source).loansSummary

    fun observeErrors(source: LoansSource): LiveData<Throwable> =
            refreshers.getValue(source).errors

    fun observeLoading(source: LoansSource): LiveData<Boolean> =
            refreshers.getValue(source).loading

    fun refresh(source: LoansSource) {
        refreshers[source]?.run()
    }

    fun refreshIfStale(source: LoansSource) {
        // Staleness example: with an update saved at time T, a check at T plus eight hours plus
        // one millisecond finds the stored value below now minus the window, so the source is
        // refreshed.
        val isStale = when (source) {
            LoansSource.LOANS -> isLoansStale
            LoansSource.LOAN_APPS -> isLoanAppsStale
        }

        // Nothing is fetched while logged out, even when the data is stale.
        if (isStale && app.isLoggedIn()) {
            refresh(source)
        }
    }

    companion object {
        // Eight hours
        private const val CACHE_EXPIRATION_MILLIS = 28_800_000L
    }

}

/**
 * These private extensions give the calls above local names and pass straight through to the
 * underlying methods.
 */
private fun AccountCache.invalidateAll() = clear()

private fun AppPreferences.setMLAPrefs(loans: List<Loan>) = updateLoanButtonVisibility(loans)

private fun Meta.Companion.fromSingleCollection(collection: Collection<Any?>) = fromCollection(collection)

private fun Meta.Companion.fromSize(size: Int) = forSize(size)

private fun ContactsMetaStore.setLastMeta(contactType: ContactType, graphqlMeta: GraphqlMeta?) =
    saveContactsMeta(contactType, graphqlMeta)

private fun ContactsRepository.replaceWith(contactType: ContactType, contacts: List<Contact>) =
    replaceAsync(contactType, contacts)
