/*
 * Rx predicate on loan identifiers: true unless requireOnline is set and the app reports being
 * online.
 */
package com.ralmetia.loans.client.repository

import com.ralmetia.loans.client.model.LoanIdentifier
import io.reactivex.functions.Predicate

class LoanIdNetworkFilter(
    private val requireOnline: Boolean,
    private val repository: LoanRepository
) : Predicate<LoanIdentifier> {

    override fun test(it: LoanIdentifier): Boolean = isAllowed(it)

    private fun isAllowed(it: LoanIdentifier): Boolean {
        // Connectivity is read afresh on every test.
        return !requireOnline || !repository.app.isOnline()
    }
}
