/*
 * Loads one loan's borrowers for a chosen custom form type, publishes them as LiveData and sends
 * form requests for the borrowers a caller picks. loadForm must run first: it stores formType and
 * loanID, which submitRequests reads, and starts the loan fetch. publishBorrowers then flattens
 * each borrower pair into entries and posts them to the LiveData that observeBorrowers, selected,
 * selectedCount and getSelectedAt all read. Until that fetch succeeds, the accessors return empty
 * or zero results.
 */
package com.ralmetia.customform

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNBaseViewModel
import com.ralmetia.contacts.dao.FormRequestRepository
import com.ralmetia.loans.client.model.BorrowerPair
import com.ralmetia.loans.client.model.Loan
import com.ralmetia.loans.client.model.LoanBorrower
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.repository.LoanRepository
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.app.di.service.MessageDisplayer
import com.ralmetia.ui.util.safeSetValue
import io.reactivex.Completable
import javax.inject.Inject
import timber.log.Timber

class CustomFormRequestViewModel(app: Application): SNBaseViewModel(app) {
    init {
        GlobalApplication.appComponent.inject(this)
    }

    /**
     * One entry per person: pairID groups a primary and co-borrower from the same pair, and
     * isCoBorrower tells them apart.
     */
    data class SelectedBorrower(val pairID: String, val isCoBorrower: Boolean, val borrower: LoanBorrower)

    lateinit var formType: AllowableCustomFormRequest
    @Inject lateinit var loansRepository: LoanRepository
    @Inject lateinit var customFormRequestsRepository: FormRequestRepository
    @Inject lateinit var toaster: MessageDisplayer

    private val borrowers = MutableLiveData<List<SelectedBorrower>>()

    private lateinit var loanID: LoanIdentifier

    fun loadForm(formType: AllowableCustomFormRequest, loanID: LoanIdentifier) {
        this.formType = formType
        this.loanID = loanID
        // The subscription is registered through addDisposable; errors are only logged, so on
        // failure the borrower list is never set.
        addDisposable(loansRepository.getAbstractLoan<Loan>(loanID, false).subscribe({
            loan ->
            publishBorrowers(loan)
        }, Timber::e))
    }

    fun observeBorrowers(owner: LifecycleOwner, obs: Observer<List<SelectedBorrower>>) {
        borrowers.observe(owner, obs)
    }

    /**
     * formType and loanID are lateinit, so calling this before loadForm throws; the toast shows
     * only on completion, and errors pass through to the caller.
     */
    fun submitRequests(selected: List<SelectedBorrower>): Completable {
        val borrowerGuids = selected.map { it.borrower.loanBorrowerGuid }.toTypedArray()
        return customFormRequestsRepository.issueFormRequest(
            formType = formType.formType,
            loanID = loanID,
            borrowerGuids = borrowerGuids
        ).doOnComplete { showRequestsSentToast() }
    }

    private fun publishBorrowers(loan: Loan) {
        val entries = arrayListOf<SelectedBorrower>()
        for (pair in loan.borrowerPairs) {
            val pairEntries = toBorrowerEntries(pair)
            entries.addAll(pairEntries)
        }
        borrowers.safeSetValue(entries)
    }

    /**
     * Counts every published entry, not just the ones a user picked; this is 0 before the loan
     * loads.
     */
    val selectedCount: Int get() = borrowers.value?.size ?: 0
    val selected: List<SelectedBorrower> get() = borrowers.value ?: emptyList()
    fun getSelectedAt(i: Int): SelectedBorrower? = borrowers.value?.getOrNull(i)


    private fun showRequestsSentToast() {
        toaster.showMessage(app.getString(R.string.requests_sent))
    }

    /**
     * The primary borrower comes before the co-borrower, each only when non-null, so a pair with
     * both gives two entries with the same pairID and a pair with neither gives none.
     */
    private fun toBorrowerEntries(pair: BorrowerPair): List<SelectedBorrower> {
        val result = arrayListOf<SelectedBorrower>()
        pair.borrower?.let {
            b ->
            result.add(SelectedBorrower(pair.pairId ?: "", false, b))
        }
        pair.coBorrower?.let {
            b ->
            result.add(SelectedBorrower(pair.pairId ?: "", true, b))
        }
        return result
    }
}
