/*
 * Paging source that loads loans from a GraphQL query twenty at a time, using cursor-based keys.
 * Each load builds the query from the stored filters and order, the servicer profile and the
 * search text, then turns the response into a page whose next key carries the end cursor and a
 * page counter. Failures come back as LoadResult.Error rather than being thrown.
 */
package com.ralmetia.loans.client.repository

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.coroutines.await
import com.ralmetia.api.ApiServices
import com.ralmetia.apiconfig.GraphqlMeta
import com.ralmetia.ui.util.isTruthy
import com.ralmetia.ui.util.tryAsync
import com.ralmetia.loans.client.store.LoanFiltersRepo
import com.ralmetia.loans.client.model.Loan
import com.ralmetia.loans.client.search.LoanSearch
import kotlinx.coroutines.CoroutineScope
import app.filter.FilterLoanType
import unnamed.PaginatedLoansQuery

class PaginatedLoansSource(
    private val coroutineScope: CoroutineScope,
    private val snServiceProvider: ApiServices,
    private val loanFiltersRepo: LoanFiltersRepo,
    private val servicerProfileID: String?,
    private val searchQuery: String,
) : PagingSource<GraphqlMeta, Loan>() {

    /**
     * A refresh always starts again from the first page.
     */
    override fun getRefreshKey(state: PagingState<GraphqlMeta, Loan>): GraphqlMeta? = null

    override suspend fun load(params: LoadParams<GraphqlMeta>): LoadResult<GraphqlMeta, Loan> {
        return coroutineScope.tryAsync(coroutineScope.coroutineContext, {

            // Both are null on the first load, when there is no key yet.
            val currentPage = params.key?.page
            val after = params.key?.after

            // Without stored loan filters an empty FilterLoanType is sent in place of the saved
            // one.
            val filters: FilterLoanType = if (!loanFiltersRepo.hasLoans()) {
                FilterLoanType()
            } else {
                loanFiltersRepo.getFilterType()
            }

            // The page size of 20 here must match the 20 put into the next key below.
            val query = PaginatedLoansQuery(
                servicerProfileID = Input.optional(servicerProfileID),
                filters = Input.optional(filters),
                order = Input.optional(loanFiltersRepo.getOrderString()),
                search = Input.optional(searchQuery),
                searchFields = Input.optional(LoanSearch.LOAN_SEARCH_FIELDS),
                after = Input.optional(after),
                first = Input.optional(20),
            )

            val response = snServiceProvider.apolloService.query(query).await()
            // Null nodes are dropped and each remaining one is converted from its snapshot
            // fragment; no data yields an empty page.
            val loans = response.data()?.loans?.nodes?.filterNotNull()
                ?.map { Loan.GraphqlLoan.fromFragment(it.fragments.loanFragment) }
            val total = response.data()?.loans?.filteredTotal
            val endCursor = response.data()?.loans?.pageInfo?.endCursor
            val hasMore = response.data()?.loans?.pageInfo?.hasNextPage
            // A next key is only offered while the server reports further pages
            val nextParam = if (hasMore.isTruthy()) {
                // The counter comes from the key: no key gives next page 1, a key of page 1 gives
                // 2; a missing total becomes 0.
                GraphqlMeta(total ?: 0, endCursor ?: "", 20, true, currentPage?.plus(1) ?: 1)
            } else {
                null
            }

            LoadResult.Page(loans ?: listOf(), params.key, nextParam)

        }, onError = { e ->
            LoadResult.Error<GraphqlMeta, Loan>(e)
        }).await()
    }
}

// The snapshot fragment of a paged node, under the name the converter call reads it by.
private val PaginatedLoansQuery.Node.Fragments.loanFragment get() = paginatedLoanSnapshotFragment
