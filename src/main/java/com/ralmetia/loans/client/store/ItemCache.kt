/*
 * Keeps loan app statuses in memory keyed by loan identifier guid, with a null identifier stored
 * and read under the key default.
 */
package com.ralmetia.loans.client.store

import com.ralmetia.loans.client.model.LoanAppStatus
import com.ralmetia.loans.client.model.LoanIdentifier

class ItemCache {
    private val entries = mutableMapOf<String, LoanAppStatus?>()

    fun clear() = entries.clear()

    // entry stored without a loan identifier, under the "default" key
    fun getDefault() = getForKey(null)

    /**
     * A stored null and a missing entry both return null.
     */
    fun getForKey(loanIdentifier: LoanIdentifier?) =
        entries[loanIdentifier?.guid ?: "default"]

    fun getStatus(loanIdentifier: LoanIdentifier?) = getForKey(loanIdentifier)

    fun setStatus(loanIdentifier: LoanIdentifier?, value: LoanAppStatus?) = put(loanIdentifier, value)

    fun put(loanIdentifier: LoanIdentifier?, value: LoanAppStatus?) {
        entries[loanIdentifier?.guid ?: "default"] = value
    }
}
