/*
 * Orders loans in reverse alphabetical order by the string under the sorting filter's key in each
 * loan's serialized map, ignoring case by lowercasing in the default locale.
 */
package com.ralmetia.loans.client.store

import com.ralmetia.loans.client.model.AbstractLoan
import com.ralmetia.loans.client.model.LoanFilter
import com.ralmetia.loans.client.store.MapValues
import java.util.Locale

class StringDescComparator<T>(private val sortFilter: LoanFilter.SortingFilter) :
    Comparator<T> {
    override fun compare(t: T, t1: T): Int {
        // Reading a from t1 and b from t turns the ascending comparison into a descending one.
        val a = if (sortFilter.getKeyValue().contains("loan_borrower")) {
            // For keys containing loan_borrower, getString also receives the value under the
            // remote key, e.g. loan_borrower_name reads remote_loan_borrower_name.
            val remoteValue: String = sortFilter.getKeyValue().replace("loan_borrower", "remote_loan_borrower")
            MapValues.getString(
                (t1 as AbstractLoan).serializedMap,
                sortFilter.getKeyValue(),
                MapValues.getString((t1).serializedMap, remoteValue, ""),
            ).lowercase(Locale.getDefault())
        } else {
            MapValues.getString(
                (t1 as AbstractLoan).serializedMap,
                sortFilter.getKeyValue(),
                ""
            ).lowercase(Locale.getDefault())
        }
        val b = if (sortFilter.getKeyValue().contains("loan_borrower")) {
            val remoteValue: String = sortFilter.getKeyValue().replace("loan_borrower", "remote_loan_borrower")
            MapValues.getString(
                (t as AbstractLoan).serializedMap,
                sortFilter.getKeyValue(),
                MapValues.getString((t).serializedMap, remoteValue, ""),
            ).lowercase(Locale.getDefault())
        } else {
            MapValues.getString(
                (t as AbstractLoan).serializedMap,
                sortFilter.getKeyValue(),
                ""
            ).lowercase(Locale.getDefault())
        }
        // Compares by UTF-16 code units, not by locale collation.
        return compareValues(a, b)
    }
}
