/*
 * Backs the loan and loan-app lists. A search term and each section's filters merge into a Query,
 * and every new Query reruns the repository search, then filters, sorts and counts the rows on
 * Dispatchers.Default. Each count is posted into that section's list title. Pull state and errors
 * come straight from the sync manager. The list properties are lazy, so they read the injected
 * fields only after init has injected them.
 */
package com.ralmetia.loans.client.controllers

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNBaseViewModel
import com.ralmetia.loans.client.model.LoanApp
import com.ralmetia.loans.client.model.Loan
import com.ralmetia.loans.client.model.LoanDetail
import com.ralmetia.loans.client.model.LoanFilter
import com.ralmetia.loans.client.model.LoanListSection
import com.ralmetia.loans.client.model.LoanListSection.LOANS
import com.ralmetia.loans.client.model.LoanListSection.LOAN_APPS
import com.ralmetia.loans.client.repository.LoanAppsRepository
import com.ralmetia.loans.client.repository.LoanRepository
import com.ralmetia.loans.client.repository.LoanSyncManager
import com.ralmetia.loans.client.store.FilterSorter
import com.ralmetia.loans.client.store.FilterStore
import com.ralmetia.loans.client.store.LoanFiltersRepo
import com.ralmetia.ui.util.getString
import com.ralmetia.ui.util.set
import com.ralmetia.viewmodel.transform
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class LoansViewModel(app: Application) : SNBaseViewModel(app), CoroutineScope {

  @Inject
  lateinit var loansRepo: LoanRepository
  @Inject
  lateinit var loanAppsRepo: LoanAppsRepository
  @Inject
  lateinit var loansPuller: LoanSyncManager
  @Inject
  lateinit var filtersCache: FilterStore
  @Inject
  lateinit var filtersRepo: LoanFiltersRepo
  @Inject
  lateinit var filterService: FilterSorter

  // Loan list coroutine
  private val scope = SupervisorJob()

  /**
   * SupervisorJob keeps one failed child from cancelling its siblings; work launched on this scope
   * runs on Dispatchers.IO.
   */
  override val coroutineContext: CoroutineContext
    get() = scope + Dispatchers.IO

  /**
   * Search term shared by both queries; it has no value until setSearchQuery posts one, so the
   * filter sources fall back to an empty term.
   */
  private val queryLiveData = MutableLiveData<String>()
  /**
   * List title: init sets the bare label, and the transforms replace it with the label plus the
   * row count.
   */
  private val loanAppsStatus = MutableLiveData<String>()
  private val loansStatus = MutableLiveData<String>()
  /**
   * Emits a Query when the term changes, paired with the cached loan filters, or when loanFilters
   * changes, paired with the current term.
   */
  private val loansQuery: MediatorLiveData<Query> by lazy {
    val query = MediatorLiveData<Query>()
    val q1 = queryLiveData.map { Query(it, filtersCache.getLoanFilters()) }
    val q2 = filtersRepo.loanFilters.map { Query(queryLiveData.value ?: "", it) }
    query.addSource(q1) { query.set(it) }
    query.addSource(q2) { query.set(it) }
    query
  }
  /**
   * Same merge as loansQuery, using the loan-app filters.
   */
  private val loanAppsQuery: MediatorLiveData<Query> by lazy {
    val query = MediatorLiveData<Query>()
    val q1 = queryLiveData.map { Query(it, filtersCache.getLoanAppFilters()) }
    val q2 = filtersRepo.loanAppFilters.map { Query(queryLiveData.value ?: "", it) }
    query.addSource(q1) { query.set(it) }
    query.addSource(q2) { query.set(it) }
    query
  }
  val loans: LiveData<List<Loan>> by lazy {
    // switchMap drops the previous search on each new Query, so only the latest term and filters
    // reach transformLoans and the observers.
    loansQuery.switchMap { query ->
      loansRepo.searchLoans(query.searchTerm)
        .transform(this@LoansViewModel.viewModelScope) { transformLoans(it, query) }
    }
  }
  val loanApps: LiveData<List<LoanApp>> by lazy {
    loanAppsQuery.switchMap { query ->
      loansRepo.searchLoanApps(query.searchTerm)
        .transform(viewModelScope) {
          transformLoanApps(it, query)
        }
    }
  }
  /** The names the loan list tab and MyLoanActivity read the lists and errors by. */
  val loansList: LiveData<List<Loan>>
    get() = loans
  val loanAppsList: LiveData<List<LoanApp>>
    get() = loanApps
  fun pullErrorsFor(source: LoanListSection): LiveData<Throwable> = getPullErrorsFor(source)

  /**
   * Set only by setPulling and shared by both sections, so it holds the last request for either
   * one.
   */
  var isPulling = false
    private set

  // Loan list logic
  private data class Query(val searchTerm: String, val filters: Map<String, LoanFilter>)

  /**
   * The titles need only getString, so they can be set before injection fills the lateinit fields.
   */
  init {
    // Init list titles
    loanAppsStatus.set(getString(LOAN_APPS.label))
    loansStatus.set(getString(LOANS.label))

    // Inject dependencies
    GlobalApplication.appComponent.inject(this)
  }

  fun getLoanPullsFor(source: LoanListSection): LiveData<List<LoanDetail>> =
    loansPuller.observeLoans(source)

  fun getPullErrorsFor(source: LoanListSection): LiveData<Throwable> =
    loansPuller.observeErrors(source)

  fun isPullingFor(source: LoanListSection) =
    loansPuller.observeLoading(source)

  /**
   * Returns the title holder, not the search term. The when has no else, so each LoanListSection
   * value needs a branch here.
   */
  fun getQueryLiveDataFor(source: LoanListSection): LiveData<String> =
    when (source) {
      LOAN_APPS -> loanAppsStatus
      LOANS -> loansStatus
    }

  /** Starts the lists with no search term, so the loans and loan apps load once. */
  fun loadInitial() = setSearchQuery()

  /**
   * postValue works from any thread; if several terms are posted before the main thread delivers
   * them, only the last one arrives.
   */
  fun setSearchQuery(queryString: String = "") {
    queryLiveData.postValue(queryString)
  }

  /**
   * true forces a refresh; false refreshes only if the sync manager finds the data stale.
   */
  fun setPulling(source: LoanListSection, isPulling: Boolean) {
    this.isPulling = isPulling
    if (isPulling)
      loansPuller.refresh(source)
    else
      loansPuller.refreshIfStale(source)
  }

  private suspend fun transformLoanApps(
    list: List<LoanApp>,
    query: Query
  ): List<LoanApp> = withContext(Dispatchers.Default) {
    // Stop pulling when there is no data
    if (list.isNullOrEmpty()) setPulling(LOAN_APPS, false)

    // Filter and sort the loan apps
    val data: List<LoanApp> = filterService.filterAndSort(list, query.filters)

    // Update the list title with the count
    this@LoansViewModel.loanAppsStatus.postValue("${getString(LOAN_APPS.label)} (${data.size})")

    // Return the result to the observers
    return@withContext data
  }

  /**
   * Mirrors transformLoanApps for the loans section and its title.
   */
  private suspend fun transformLoans(
    list: List<Loan>,
    query: Query
  ): List<Loan> = withContext(Dispatchers.Default) {
    // Stop pulling when there is no data
    if (list.isNullOrEmpty()) setPulling(LOANS, false)

    // Filter and sort the loans
    val data: List<Loan> = filterService.filterAndSort(list, query.filters)

    // Update the list title with the count
    this@LoansViewModel.loansStatus.postValue("${getString(LOANS.label)} (${data.size})")

    // Return the result to the observers
    return@withContext data
  }
}
