/*
 * Fetches, stores and clears loans of three kinds, with in-memory loan and form caches over a
 * persistent store fed from the server. Server results go into the persistent store first and into
 * memory only once that insert succeeds. getAbstractLoan serves memory before the network and
 * records the last local loan's guid. clearAll drops memory entries, list paging metadata and
 * stored rows together.
 */
package com.ralmetia.loans.client.repository

import androidx.lifecycle.LiveData
import com.ralmetia.GlobalApplication
import com.ralmetia.api.ApiServices
import com.ralmetia.cache.AccountCache
import com.ralmetia.cache.ProfileCache
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.PreferenceKey2
import com.ralmetia.customform.Form
import com.ralmetia.loans.client.model.AbstractLoan
import com.ralmetia.loans.client.model.Loan
import com.ralmetia.loans.client.model.Loan.LocalLoan
import com.ralmetia.loans.client.model.Loan.RemoteLoan
import com.ralmetia.loans.client.model.LoanApp
import com.ralmetia.loans.client.model.LoanAppResponse
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanListSection
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.ui.util.applySchedulers
import io.reactivex.Maybe
import io.reactivex.Completable

class LoanRepository(
    internal val app: GlobalApplication,
    internal val prefs: AppPreferences,
    private val cache: LoanRepository2,
    private val inMemoryLoanCache: AccountCache,
    private val inMemoryFormCache: ProfileCache,
    private val pagedLoansHistory: LoansMetaStore,
    private val snServiceProvider: ApiServices,
    private val loansPuller: LoanSyncManager
) {

    private val sourceMap = mutableMapOf<LoanListSection, Any>()


    /**
     * The when must cover every LoanType, so a new type needs a branch here before this compiles.
     */
    private fun loadByType(loanID: LoanIdentifier): Maybe<out AbstractLoan> {
        return when (loanID.loanType) {
            LoanType.LOAN -> requestLoan(loanID)
            LoanType.REMOTE_LOAN -> requestRemoteLoan(loanID)
            LoanType.LOAN_APP -> requestLoanApp(loanID)
        }
    }

    /**
     * Server Maybe, then persistent insert, then memory; an empty server result skips both caches.
     */
    private fun requestLoan(loanID: LoanIdentifier): Maybe<LocalLoan> {
        return snServiceProvider.snService.requestLoan(loanID.guid)
            .flatMap(cache::insert)
            .doOnSuccess(inMemoryLoanCache::store)
    }

    private fun requestRemoteLoan(loanID: LoanIdentifier): Maybe<RemoteLoan> {
        return snServiceProvider.snService.requestRemoteLoan(loanID.guid)
            .flatMap(cache::insert)
            .doOnSuccess(inMemoryLoanCache::store)
    }

    /**
     * Runs before extractLoanApp drops the form, so inactive apps still reach both memory caches.
     */
    private fun cacheLoanAppResponse(response: LoanAppResponse) {
        inMemoryFormCache.store(response.loanApp.id, response.form)
        inMemoryLoanCache.store(response.loanApp)
    }

    private fun extractLoanApp(response: LoanAppResponse): LoanApp {
        return response.loanApp
    }

    // Only active loan apps are persisted; inactive ones are passed through as is
    private fun cacheOrPassLoanApp(loanApp: LoanApp): Maybe<LoanApp> {
        return if (loanApp.isActive) cache.insert(loanApp) else Maybe.just(loanApp)
    }

    /**
     * The memory entries go at once; the stored row is removed through the returned Completable.
     */
    fun clearLoan(id: LoanIdentifier): Completable {
        inMemoryLoanCache.remove(id.guid)
        inMemoryFormCache.remove(id.guid)
        return cache.deleteById(id)
    }

    fun clearAll() {
        inMemoryLoanCache.clear()
        inMemoryFormCache.clear()
        // Paging metadata for every list section is cleared, as clearMeta(null) would.
        LoanListSection.values().forEach { pagedLoansHistory.clearMeta(it) }
        cache.clearAll()
    }

    fun getCache() = cache

    fun clearCache() = clearAll()

    fun <T : AbstractLoan> insert(loan: T): Maybe<T> = saveLoan(loan)

    fun delete(id: LoanIdentifier): Completable = clearLoan(id)

    /**
     * Memory first, then the server; a forced reload goes straight to the server. The stored copy
     * is a list's row (getMultiLoanApps stores loans without their details or milestones), so it
     * does not stand in for the loan. A null id stands for the last local loan shown.
     */
    fun <T : AbstractLoan> getAbstractLoan(loanID: LoanIdentifier?, forceReload: Boolean = false): Maybe<T> {
        // A missing id is read from the key LastLoanGuidSaver writes and is always treated as a
        // LOAN.
        val id = loanID ?: LoanIdentifier(LoanType.LOAN, prefs.getDeviceIdOrDefault(PreferenceKey2.LAST_LOAN_GUID).orEmpty())
        val fromNetwork = loadByType(id).map { it as AbstractLoan }
        val loan = if (forceReload) fromNetwork
            else inMemoryLoanCache[id.guid]?.let { Maybe.just(it) } ?: fromNetwork
        @Suppress("UNCHECKED_CAST")
        // The server's loan is stored with Room, which refuses the main thread: the lookup runs on
        // io and the callers (screens) get the loan on the main thread.
        return loan.doOnSuccess(LastLoanGuidSaver(this)).map { it as T }.applySchedulers()
    }


    /**
     * The memory cache receives the loan only after the persistent insert emits it.
     */
    fun <T : AbstractLoan> saveLoan(loan: T): Maybe<T> {
        return cache.insert(loan).doOnSuccess(inMemoryLoanCache::store)
    }

    /**
     * A null id sends a null guid to the service.
     */
    fun requestLoanApp(loanAppID: LoanIdentifier?): Maybe<LoanApp> {
        return snServiceProvider.snService.requestLoanApp(loanAppID?.guid)
            .doOnSuccess(::cacheLoanAppResponse)
            .map(::extractLoanApp)
            .flatMap(::cacheOrPassLoanApp)
    }


    /**
     * Both searches query the persistent store only, skipping memory and server.
     */
    fun searchLoanApps(query: String): LiveData<List<LoanApp>> {
        return cache.searchLoanApps(query)
    }

    fun searchLoans(query: String): LiveData<List<Loan>> {
        return cache.searchLoans(query)
    }

    companion object
}

/**
 * Adapters giving the caches a store name for the method references above.
 */
private fun AccountCache.store(loan: AbstractLoan) = put(loan)

private fun ProfileCache.store(id: String, form: Form) = put(id, form)
