/*
 * Records the id of each local loan emitted through an Rx chain, so a later lookup without an id
 * can reopen it.
 */
package com.ralmetia.loans.client.repository

import com.ralmetia.core.data.PreferenceKey2
import com.ralmetia.loans.client.model.AbstractLoan
import com.ralmetia.loans.client.model.Loan.LocalLoan
import io.reactivex.functions.Consumer

class LastLoanGuidSaver<T : AbstractLoan>(private val repository: LoanRepository) : Consumer<T> {

    override fun accept(loan: T) {
        saveLastLoanGuid(loan)
    }

    private fun saveLastLoanGuid(loan: T) {
        // Other loan kinds pass without effect.
        if (loan is LocalLoan)
            repository.prefs.setDeviceId(PreferenceKey2.LAST_LOAN_GUID, loan.id)
    }
}
