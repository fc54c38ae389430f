/*
 * Holds the user's loan list filters for two sections, loans and loan applications, in LiveData
 * backed by a FilterStore, and supplies the server's filter definitions with a one-day cache.
 * Construction loads the definitions and both filter maps from the store. Every change (add,
 * remove, clear, sorting cleanup) goes through saveFilters, which writes the store first and then
 * sets the LiveData. getFilterType and getSortKey turn the loans map into a GraphQL filter input
 * and a sort string; getFilterType also queries milestone definitions to map milestone names to
 * ids.
 */
package com.ralmetia.loans.client.store

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.ralmetia.GlobalApplication
import com.ralmetia.api.ApiServices
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.LongPreference as LongKey
import com.ralmetia.loans.client.model.CustomLoanFiltersResponse
import com.ralmetia.loans.client.model.LoanFilter
import com.ralmetia.loans.client.model.LoanFilter.BoolLoanFilter
import com.ralmetia.loans.client.model.LoanFilter.FolderLoanFilter
import com.ralmetia.loans.client.model.LoanFilter.MilestoneLoanFilter
import com.ralmetia.loans.client.model.LoanFilter.SortingFilter
import com.ralmetia.loans.client.model.LoanListSection
import com.ralmetia.ui.util.CacheUtils

import app.filter.FilterLoanType

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.coroutines.await

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import unnamed.ServicerLoanMilestonesQuery

class LoanFiltersRepo(
  private val app: GlobalApplication,
  private val sessionStorage: SessionStorage,
  private val prefs: AppPreferences,
  private val loanFiltersCache: FilterStore,
  private val snServiceProvider: ApiServices
) {
  /**
   * Notifies who is listening to Loan Filters changes
   */
  private val loansData = MutableLiveData<Map<String, LoanFilter>>()
  private val loans: LiveData<Map<String, LoanFilter>> = loansData

  private val loanAppsData = MutableLiveData<Map<String, LoanFilter>>()
  private val loanApps: LiveData<Map<String, LoanFilter>> = loanAppsData

  /**
   * Last known definitions, used as the cached source in getFilterDefinitions and replaced by
   * storeFilterDefs after each successful fetch.
   */
  private var filterDefs: CustomLoanFiltersResponse? = null

  init {
    filterDefs = loanFiltersCache.loadFilterSet()
    // postValue applies the value later on the main thread, so right after construction
    // getLoansData().value can still be null and hasLoans returns false.
    loansData.postValue(loanFiltersCache.loadLoanFilters())
    loanAppsData.postValue(loanFiltersCache.loadLoanAppFilters())
  }

  private fun isSessionReady(): Boolean {
    return app.isInitialized() && sessionStorage.isLoggedIn()
  }

  /**
   * The 24 * 60 * 60 * 1000 term is one day in milliseconds, so a last update 25 hours ago counts
   * as stale.
   */
  private fun shouldRefresh(): Boolean {
    val isStale =
      prefs.getLongValue(LongKey.LAST_LOAN_FILTERS_UPDATE) <
        System.currentTimeMillis() - 24 * 60 * 60 * 1000
    return isStale || !loanFiltersCache.hasLoanFilterSet()
  }

  private fun onFiltersFetched(response: CustomLoanFiltersResponse): CustomLoanFiltersResponse {
    // The timestamp is set before the definitions are saved, so shouldRefresh treats them as fresh
    // from now on.
    prefs[LongKey.LAST_LOAN_FILTERS_UPDATE] = System.currentTimeMillis()
    response.loanFilters?.filteringOptions
      ?.find { it.sectionKey == "loan_details" }
      ?.addConnectedFilter()
    storeFilterDefs(response)
    return response
  }

  private fun filtersFor(source: LoanListSection): MutableMap<String, LoanFilter> {
    // Returns a copy, so add and remove edits never change the map the LiveData currently holds
    // until saveFilters publishes it.
    return getLiveData(source).value?.toMutableMap() ?: mutableMapOf()
  }

  private fun requestFromServer(): Maybe<CustomLoanFiltersResponse> {
    return snServiceProvider.snService
      .getCustomLoanFilters()
      .subscribeOn(Schedulers.io())
  }

  private fun storeFilterDefs(response: CustomLoanFiltersResponse) {
    filterDefs = response
    loanFiltersCache.saveFilterSet(response)
  }

  /**
   * Both boxes checked, or neither, gives null, which getFilterType passes on as an absent
   * constraint; only true checked gives true.
   */
  private fun toBoolean(filter: BoolLoanFilter?): Boolean? = filter?.run {
    when {
      isTrueChecked && isFalseChecked -> null
      isTrueChecked -> true
      isFalseChecked -> false
      else -> null
    }
  }

  /**
   * When any non-sorting filter exists, saves and returns only the sorting ones: {a: Bool, s:
   * Sorting} saves {s}. Otherwise nothing is saved and null is returned, even if sorting filters
   * exist.
   */
  fun getSortingFilters(source: LoanListSection): Map<String, LoanFilter>? {
    val needsCleanup = getLiveData(source).value?.filter { (_, value) ->
      value.filterType != "Sorting"
    } ?: emptyMap()

    val sortingFilters = getLiveData(source).value?.filter { (_, value) ->
      value.filterType == "Sorting"
    } ?: emptyMap()

    if (needsCleanup.isNotEmpty()) {
      saveFilters(source, sortingFilters)
      return sortingFilters
    }

    return null
  }

  fun getFilterDefinitions(force: Boolean = false): Maybe<CustomLoanFiltersResponse> {
    val stored = CacheUtils.toMaybe(filterDefs)
    val source = requestFromServer().map { onFiltersFetched(it) }
    // Cached definitions come first unless a refresh is due and the session allows a request
    val resolved =
      if (!force && !shouldRefresh() || !isSessionReady()) Maybe.concat(stored, source).firstElement() else source
    // The server request runs on the io scheduler and the result is delivered on the main thread.
    return resolved.observeOn(AndroidSchedulers.mainThread())
  }

  suspend fun getFilterType(): FilterLoanType {
    // Without a loans map this returns FilterLoanType() and skips the milestone query.
    val filters = getLoansData().value ?: return FilterLoanType()
    val appraisal = toBoolean(filters["has_appraisal"] as? BoolLoanFilter)
    val completedAppraisal = toBoolean(filters["has_completed_appraisal"] as? BoolLoanFilter)
    val creditReports = toBoolean(filters["has_credit_reports"] as? BoolLoanFilter)
    val loanDocs = toBoolean(filters["has_loan_docs"] as? BoolLoanFilter)
    val preQualified = toBoolean(filters["prequal_letter_sent"] as? BoolLoanFilter)
    val preApproved = toBoolean(filters["pre_approval_letter_sent"] as? BoolLoanFilter)
    val rateLocked = toBoolean(filters["rate_locked"] as? BoolLoanFilter)
    val isConnected = toBoolean(filters["is_connected"] as? BoolLoanFilter)
    val folderIds = (filters["loan_folders"] as? FolderLoanFilter)?.foldersSelected?.keys?.toList()

    val milestonesQuery = snServiceProvider.apolloService.query(ServicerLoanMilestonesQuery())
    val allMilestones = milestonesQuery.await().data
      ?.servicerProfile?.organization?.run {
        defaultLoanMilestoneDefinitions
      }
    // Milestones with a null name are dropped; if two share a name, associate keeps the last id.
    val milestoneNamesToId = allMilestones?.filterNotNull()?.filter { milestone ->
      milestone.name != null
    }?.associate { milestone ->
      milestone.name!! to milestone.id
    } ?: emptyMap()

    // Selected milestone names with no matching definition are left out by mapNotNull rather than
    // sent as names.
    val milestones = (filters["loan_milestones"] as? MilestoneLoanFilter)
      ?.milestonesSelected?.keys?.toList()?.mapNotNull { name ->
        milestoneNamesToId[name]
      }

    // The id and numbers arguments are always true, whatever filters are set.
    return FilterLoanType(
      rateLock = Input.optional(rateLocked),
      milestones = Input.optional(milestones),
      id = Input.optional(true),
      numbers = Input.optional(true),
      isConnected = Input.optional(isConnected),
      loanDocs = Input.optional(loanDocs),
      preQualified = Input.optional(preQualified),
      preApproved = Input.optional(preApproved),
      appraisal = Input.optional(appraisal),
      completedAppraisal = Input.optional(completedAppraisal),
      creditReports = Input.optional(creditReports),
      folderIds = Input.optional(folderIds)
    )
  }

  fun getLiveData(source: LoanListSection): LiveData<Map<String, LoanFilter>> =
    when (source) {
      LoanListSection.LOANS -> loans
      LoanListSection.LOAN_APPS -> loanApps
    }

  fun getLoanAppsData() = loanApps

  fun getLoansData() = loans

  fun getSortKey(): String? {
    val filters = loans.value ?: return null
    // Only the three listed server keys are mapped; any other keyValue, or no sorting filter,
    // makes the method return null.
    val sortKey = (filters["loan_sorting_options"] as? SortingFilter)?.let {
      when (it.keyValue) {
        "loan_borrower.first_name" -> SORT_BORROWER_FIRST_NAME
        "loan_borrower.last_name" -> SORT_BORROWER_LAST_NAME
        "updated_at" -> SORT_UPDATED_AT
        else -> null
      }
    } ?: return null
    // Example: last_name key with sortType "Ascending" gives "borrower_last_name ASC"; a missing
    // or other sortType gives DESC.
    val sortOrder =
      if ((filters["ASCENDING_DESCENDING"] as? SortingFilter)?.sortType == "Ascending") {
        "ASC"
      } else {
        "DESC"
      }
    return "$sortKey $sortOrder"
  }

  /**
   * True once any map has been set, including an empty one left by clearFilters.
   */
  fun hasLoans() = loans.value != null

  // The names the list view model and the filter drawer use.
  val loanFilters: LiveData<Map<String, LoanFilter>> get() = loans
  val loanAppFilters: LiveData<Map<String, LoanFilter>> get() = loanApps

  fun getFilterDefinitions2(): Maybe<CustomLoanFiltersResponse> = getFilterDefinitions()

  /**
   * Drops every filter of the source. Null when it had none, so nothing was saved.
   */
  fun clearFilters(source: LoanListSection): Map<String, LoanFilter>? {
    // An already empty or unset section returns null and writes nothing.
    if (filtersFor(source).isEmpty()) return null
    val cleared = emptyMap<String, LoanFilter>()
    saveFilters(source, cleared)
    return cleared
  }

  fun getOrderString(): String? = getSortKey()

  fun removeFilter(source: LoanListSection, key: String): Map<String, LoanFilter>? {
    val filters = filtersFor(source)
    // A key that is absent leaves everything unsaved and returns null; otherwise the map without
    // that key is saved and returned.
    return filters.remove(key)?.let {
      saveFilters(source, filters)
      filters
    }
  }

  fun addFilter(source: LoanListSection, key: String, filter: LoanFilter): Map<String, LoanFilter> {
    val filters = filtersFor(source)
    // Replaces any filter already stored under the same key.
    filters[key] = filter
    saveFilters(source, filters)
    return filters
  }

  /**
   * Persists the provided filters to local cache and in-memory cache.
   */
  fun saveFilters(source: LoanListSection, filters: Map<String, LoanFilter>) {
    // Assigning value is LiveData setValue, which must run on the main thread; the store is
    // written before observers are notified.
    when (source) {
      LoanListSection.LOANS -> {
        loanFiltersCache.saveLoanFilters(filters)
        loansData.value = filters
      }
      LoanListSection.LOAN_APPS -> {
        loanFiltersCache.saveLoanAppFilters(filters)
        loanAppsData.value = filters
      }
    }
  }

  /**
   * A forced fetch whose outcome is dropped: an empty result fails toSingle, and onErrorComplete
   * turns that and any network error into completion.
   */
  fun refreshFilters(): Completable {
    return getFilterDefinitions(true)
      .toSingle()
      .ignoreElement()
      .onErrorComplete()
  }

  /**
   * Sort column names that getSortKey puts in its result in place of the server's sorting keys.
   */
  companion object {
    private const val SORT_BORROWER_FIRST_NAME = "borrower_first_name"
    private const val SORT_BORROWER_LAST_NAME = "borrower_last_name"
    private const val SORT_UPDATED_AT = "updated_at"
  }
}

// The milestones query's profile under the name getFilterType reads it by.
private val ServicerLoanMilestonesQuery.Data.servicerProfile get() = servicer_profile

/**
 * The loan filter input under the argument names getFilterType passes, each handed to its
 * FilterLoanType field (id and numbers are the active and display switches).
 */
@Suppress("FunctionName")
private fun FilterLoanType(
  rateLock: Input<Boolean>,
  milestones: Input<List<String>>,
  id: Input<Boolean>,
  numbers: Input<Boolean>,
  isConnected: Input<Boolean>,
  loanDocs: Input<Boolean>,
  preQualified: Input<Boolean>,
  preApproved: Input<Boolean>,
  appraisal: Input<Boolean>,
  completedAppraisal: Input<Boolean>,
  creditReports: Input<Boolean>,
  folderIds: Input<List<String>>
): FilterLoanType = FilterLoanType(
  rate_locked = rateLock,
  completed_milestones = milestones,
  active = id,
  display = numbers,
  is_connected = isConnected,
  has_loan_docs = loanDocs,
  has_prequal_letter_sent = preQualified,
  has_pre_approval_letter_sent = preApproved,
  has_appraisals = appraisal,
  has_completed_appraisals = completedAppraisal,
  has_credit_reports = creditReports,
  loan_folders = folderIds
)
