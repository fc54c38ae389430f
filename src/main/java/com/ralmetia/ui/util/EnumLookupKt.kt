/*
 * Maps integer ids to ContactType or LoanType by a linear scan over values(), so the first
 * constant with a matching id wins. When nothing matches, the lookups return null or the given
 * default.
 */
package com.ralmetia.ui.util

import com.ralmetia.contacts.ContactType
import com.ralmetia.loans.client.model.LoanType

/**
 * A null Int becomes 0.
 */
fun Int?.intOrZero(): Int = if (this == null) 0 else this

fun findTypeByValue(id: Int): ContactType? {
    for (t in ContactType.values()) {
        if (t.id == id) {
            return t
        }
    }
    return null
}

fun findTypeOrDefault(id: Int, defaultType: ContactType): ContactType {
    for (t in ContactType.values()) {
        if (t.id == id) {
            return t
        }
    }
    return defaultType
}

fun findLoanTypeOrDefault(id: Int, defaultType: LoanType): LoanType {
    for (t in LoanType.values()) {
        if (t.id == id) {
            return t
        }
    }
    return defaultType
}

fun Int.isOne(): Boolean = this == 1
