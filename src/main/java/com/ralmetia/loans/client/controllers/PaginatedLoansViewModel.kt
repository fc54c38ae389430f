/*
 * Holds the paged loan list and the filtered loan total for the current servicer profile, search
 * text and stored filters. The total is fetched through a GraphQL TotalLoansQuery by
 * loadFilteredTotal or refresh. The pages come from a Pager whose sources read the search text as
 * it stands when each source is created. setSearchQuery therefore only stores the text, and
 * callers must reload the total or the pages for it to take effect.
 */
package com.ralmetia.loans.client.controllers

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.coroutines.await
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNBaseViewModel
import com.ralmetia.loans.client.repository.PaginatedLoansSource
import com.ralmetia.loans.client.store.LoanFiltersRepo
import app.filter.FilterLoanType
import unnamed.TotalLoansQuery
import javax.inject.Inject

class PaginatedLoansViewModel(app: Application) : SNBaseViewModel(app) {
    companion object {
        /**
         * These are the fields the search text is matched against, sent as searchFields.
         */
        private val LOAN_SEARCH_FIELDS = listOf("loanNumber", "borrower", "borrowerEmail")

        fun getSearchFields(): List<String> {
            return LOAN_SEARCH_FIELDS
        }
    }
    @Inject
    lateinit var loanFiltersRepo: LoanFiltersRepo

    /**
     * The total starts at 0 until the first query returns.
     */
    private val _filteredTotal = MutableLiveData<Int>(0)
    val filteredTotal: LiveData<Int> = _filteredTotal

    /**
     * This has no initial value, so every reader falls back to "".
     */
    private val _searchQuery = MutableLiveData<String>()
    val searchQuery: LiveData<String> = _searchQuery

    init {
        // Injection runs in init, before the loans initializer below, which reads loanFiltersRepo.
        GlobalApplication.appComponent.inject(this)
    }

    /** The names the loan list tab reads the count, the pages and the reload by. */
    val loanCount: LiveData<Int>
        get() = filteredTotal
    val pagedLoans
        get() = loans
    fun refresh() = loadFilteredTotal()

    fun setSearchQuery(search: String) {
        _searchQuery.value = search
    }

    /**
     * This is null when the user has no servicer profile.
     */
    private val servicerProfileId: String?
        get() =
            if (userPermissions.hasServicerProfile()) userPermissions.servicerProfile.id else null

    fun loadFilteredTotal() {
        // Without a servicer profile, no query is sent and the total keeps its last value.
        servicerProfileId?.let { servicerProfileId ->
            launchTask {
                val filters =
                    if (!loanFiltersRepo.hasLoans())
                        FilterLoanType()
                    else loanFiltersRepo.getFilterType()
                val response = snServiceProvider.apolloService.query(
                    TotalLoansQuery(
                        servicerProfileID = Input.optional(servicerProfileId),
                        filters = Input.optional(filters),
                        search = Input.optional(_searchQuery.value ?: ""),
                        searchFields = Input.optional(getSearchFields())
                    )
                ).await()
                // A response with no data sets the total to null.
                _filteredTotal.value = response.data?.loans?.filteredTotal
            }
        }
    }

    // The servicer profile is read once, when the pager is created.
    val loans = servicerProfileId.let { spid ->
        Pager(
            config = PagingConfig(pageSize = 20),
            pagingSourceFactory = {
                PaginatedLoansSource(
                    viewModelScope,
                    snServiceProvider,
                    loanFiltersRepo,
                    spid,
                    _searchQuery.value ?: ""
                )
            }
        ).flow.cachedIn(viewModelScope)
    }
}
