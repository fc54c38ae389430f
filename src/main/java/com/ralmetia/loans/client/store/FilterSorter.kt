/*
 * Filters a loan list so that only items every LoanFilter accepts remain, then sorts them with
 * comparators built from the SortingFilter entries. The comparators are chained in the filter
 * map's iteration order, and each one breaks ties left by the ones before it. The SortingFilter
 * under the ASCENDING_DESCENDING key sorts nothing by itself but sets the direction of every
 * comparator. Filtering and sorting each catch exceptions, log them through StatsLogger and return
 * their input unchanged.
 */
package com.ralmetia.loans.client.store

import com.ralmetia.loans.client.model.AbstractLoan
import com.ralmetia.loans.client.model.Loan
import com.ralmetia.loans.client.model.LoanFilter
import com.ralmetia.stats.StatsLogger
import com.ralmetia.loans.client.store.MapValues

class FilterSorter(private val logUtils: StatsLogger) {
    fun <T : AbstractLoan> filterAndSort(items: List<T>?, filters: Map<String, LoanFilter>): List<T> {
        if (items.isNullOrEmpty()) {
            return listOf()
        }
        if (filters.isEmpty()) {
            // With no filters the input list itself is returned, not a sorted or filtered copy.
            return items
        }
        return sortItems(applyFilters(items, filters), filters)
    }

    private fun <T : AbstractLoan> applyFilters(
        items: List<T>, filters: Map<String, LoanFilter>
    ): List<T> {
        return try {
            // One exception from any item or filter discards all filtering and returns the whole
            // input list.
            items.filter { item ->
                filters.values.all { filter ->
                    passesFilter(item, filter)
                }
            }
        } catch (e: Exception) {
            logUtils.logError(e)
            items
        }
    }

    private fun passesFilter(item: AbstractLoan, filter: LoanFilter): Boolean {
        return when (filter) {
            is LoanFilter.BoolLoanFilter -> {
                // A bool filter with neither box checked accepts every item.
                if (!filter.isAnyChecked()) {
                    return true
                }
                // Checking both true and false accepts every item; checking only true keeps items
                // whose key value is truthy, and checking only false keeps the rest.
                val isTrue = MapValues.isTruthy(item.serializedMap[filter.getKeyValue()])
                (filter.isTrueChecked() && isTrue) || (filter.isFalseChecked() && !isTrue)
            }

            is LoanFilter.MilestoneLoanFilter -> {
                // Only Loan items can match milestone or folder filters; any other loan kind is
                // dropped once such a filter is present.
                when (item) {
                    is Loan -> matchesSelected(
                        filter.milestonesSelected, item.getCurrentMilestone()?.name
                    )

                    else -> false
                }
            }

            is LoanFilter.FolderLoanFilter -> {
                when (item) {
                    is Loan -> matchesSelected(
                        filter.foldersSelected, item.loanFolder
                    )

                    else -> false
                }
            }

            else -> {
                true
            }
        }
    }

    private fun matchesSelected(selected: Map<String, Boolean>, type: String?): Boolean {
        // An empty selection, or one with no entry set to true, matches nothing; a null type never
        // matches because the keys are non-null strings.
        return selected.isNotEmpty() && selected.any {
            it.value && it.key == type
        }
    }

    private fun isAscending(filters: Map<String, LoanFilter>): Boolean {
        val desc = (filters["ASCENDING_DESCENDING"] as? LoanFilter.SortingFilter)
        // A missing direction filter, or one that is not a SortingFilter, counts as ascending;
        // only the exact sort type Descending flips it.
        return desc?.getSortType() != "Descending"
    }

    /**
     * Chains a list of comparators
     */
    private fun <T> chainComparators(comparators: List<Comparator<T>>): Comparator<T>? {
        // Returns null for an empty list; otherwise the first comparator decides and each later
        // one is consulted only on ties.
        var comp: Comparator<T>? = null
        comparators.forEachIndexed { i, c ->
            when (i) {
                0 -> comp = c
                else -> comp = comp?.then(c)
            }
        }

        return comp
    }

    private fun <T : AbstractLoan> sortItems(
        items: List<T>, filters: Map<String, LoanFilter>
    ): List<T> {
        return try {
            when (val comp = chainComparators(
                filters.values.mapNotNull { it as? LoanFilter.SortingFilter }
                    .filter { it.getKeyValue() != "ASCENDING_DESCENDING" }
                    .mapNotNull {
                        // Sort types other than String and Date produce no comparator and are
                        // skipped.
                        when (it.getSortType()) {
                            "String" -> {
                                if (isAscending(filters)) StringAscComparator<T>(it)
                                else StringDescComparator<T>(it)
                            }

                            "Date" -> {
                                if (isAscending(filters)) DateAscComparator<T>(it)
                                else DateDescComparator<T>(it)
                            }

                            else -> null
                        }
                    })) {
                // With no usable comparator the filtered list is returned unsorted; sortedWith is
                // stable, so fully tied items keep their filtered order.
                null -> items
                else -> items.sortedWith(comp)
            }
        } catch (e: Exception) {
            logUtils.logError(e)
            items
        }
    }
}
