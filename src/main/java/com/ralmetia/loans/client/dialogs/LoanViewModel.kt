/*
 * Holds one loan as LiveData for the dialogs in this package and loads it through LoanRepository.
 * Dependencies are injected from the application component in init, so they are ready before
 * loadLoan can be called. Each load's subscription is handed to addDisposable, and a failure is
 * logged and published as null.
 */
package com.ralmetia.loans.client.dialogs

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNBaseViewModel
import com.ralmetia.loans.client.model.Loan
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.repository.LoanRepository
import com.ralmetia.loans.client.store.LoanDocService
import com.ralmetia.ui.util.safeSetValue
import javax.inject.Inject
import timber.log.Timber

class LoanViewModel constructor(app: Application) : SNBaseViewModel(app) {


    @Inject
    lateinit var loanCache: LoanDocService
    @Inject
    lateinit var loansRepository: LoanRepository


    /**
     * Exposed read-only through getLoan. A null value here means the last load failed.
     */
    private val loanData: MutableLiveData<Loan>

    init {
        GlobalApplication.appComponent.inject(this)
        loanData = MutableLiveData<Loan>()
    }

    fun getLoan(): LiveData<Loan> {
        return loanData
    }

    /**
     * forceReload is passed to the repository unchanged.
     */
    fun loadLoan(loanID: LoanIdentifier, forceReload: Boolean = false) {
        // Looks the loan up in memory, then on disk, then over the network
        addDisposable(
            loansRepository.getAbstractLoan<Loan>(loanID, forceReload).subscribe(
                { loan -> loanData.safeSetValue(loan) }
            ) { throwable -> onLoadError(throwable) }
        )
    }

    private fun onLoadError(e: Throwable) {
        Timber.e(e)
        // Observers such as AdditionalBorrowerBottomSheet.showLoan treat null as a signal to
        // dismiss.
        loanData.safeSetValue(null)
    }

}
