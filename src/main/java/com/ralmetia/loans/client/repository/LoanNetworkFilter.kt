/*
 * Same connectivity gate as LoanIdNetworkFilter, applied to loan objects: true unless online is
 * required and the app reports being online.
 */
package com.ralmetia.loans.client.repository

import com.ralmetia.loans.client.model.AbstractLoan
import io.reactivex.functions.Predicate

class LoanNetworkFilter<T : AbstractLoan>(
    private val requireOnline: Boolean,
    private val repository: LoanRepository
) : Predicate<T> {

    override fun test(it: T): Boolean = isAllowed(it)

    private fun isAllowed(it: T): Boolean {
        return !requireOnline || !repository.app.isOnline()
    }
}
