package com.ralmetia.loans.client.store

import com.ralmetia.loans.client.model.AbstractLoan
import com.ralmetia.loans.client.model.LoanFilter
import com.ralmetia.ui.util.getDate

/**
 * Compares dates by epoch milliseconds, earliest first.
 */
class DateAscComparator<T>(private val sortFilter: LoanFilter.SortingFilter) :
    Comparator<T> {
    override fun compare(t: T, t1: T): Int {
        return compareValues(
            (t as AbstractLoan).serializedMap.getDate(sortFilter.keyValue).time,
            (t1 as AbstractLoan).serializedMap.getDate(sortFilter.keyValue).time)
    }
}
