/*
 * Orders loans newest first by the date read from each loan's serialized map under the sorting
 * filter's key.
 */
package com.ralmetia.loans.client.store

import com.ralmetia.loans.client.model.AbstractLoan
import com.ralmetia.loans.client.model.LoanFilter
import com.ralmetia.loans.client.store.MapValues

class DateDescComparator<T>(private val sortFilter: LoanFilter.SortingFilter) :
    Comparator<T> {
    override fun compare(t: T, t1: T): Int {
        // Passing t1 before t reverses the ascending comparison.
        return compareValues(
            MapValues.getDate((t1 as AbstractLoan).serializedMap, sortFilter.getKeyValue()).time,
            MapValues.getDate((t as AbstractLoan).serializedMap, sortFilter.getKeyValue()).time
        )
    }
}
