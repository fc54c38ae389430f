package com.ralmetia.loans.client.store

import com.ralmetia.loans.client.model.AbstractLoan
import com.ralmetia.loans.client.model.LoanFilter
import com.ralmetia.ui.util.getString
import java.util.Locale

/**
 * Mirror of the ascending comparator with the operands swapped, giving descending order.
 */
class StringDescComparator<T>(private val sortFilter: LoanFilter.SortingFilter) :
    Comparator<T> {
    override fun compare(t: T, t1: T): Int {
        // Reads from t1 on purpose; swapping t and t1 is what reverses the order.
        val a = if (sortFilter.keyValue.contains("loan_borrower")) {
            val remoteValue: String = sortFilter.keyValue.replace("loan_borrower", "remote_loan_borrower")
            (t1 as AbstractLoan).serializedMap.getString(sortFilter.keyValue,
                (t1).serializedMap.getString(remoteValue, ""),
            ).lowercase(Locale.getDefault())
        } else {
            (t1 as AbstractLoan).serializedMap.getString(sortFilter.keyValue,
                ""
            ).lowercase(Locale.getDefault())
        }
        val b = if (sortFilter.keyValue.contains("loan_borrower")) {
            val remoteValue: String = sortFilter.keyValue.replace("loan_borrower", "remote_loan_borrower")
            (t as AbstractLoan).serializedMap.getString(sortFilter.keyValue,
                (t).serializedMap.getString(remoteValue, ""),
            ).lowercase(Locale.getDefault())
        } else {
            (t as AbstractLoan).serializedMap.getString(sortFilter.keyValue,
                ""
            ).lowercase(Locale.getDefault())
        }
        // Empty values therefore sort last here.
        return compareValues(a, b)
    }
}
