package com.ralmetia.loans.client.store

import com.ralmetia.loans.client.model.AbstractLoan
import com.ralmetia.loans.client.model.LoanFilter
import com.ralmetia.ui.util.getDate

/**
 * Operands are swapped relative to the ascending version, so the latest date comes first.
 */
class DateDescComparator<T>(private val sortFilter: LoanFilter.SortingFilter) :
    Comparator<T> {
    override fun compare(t: T, t1: T): Int {
        return compareValues(
            (t1 as AbstractLoan).serializedMap.getDate(sortFilter.keyValue).time,
            (t as AbstractLoan).serializedMap.getDate(sortFilter.keyValue).time
        )
    }
}
