/*
 * Holds the borrower context (a loan or a loan application) and checks it against the server.
 * borrowerContext mirrors the repository's flow as LiveData. checkValidBorrowerContext sends the
 * current contact's guid together with the context guid placed in the slot that matches its type.
 * If the server returns an account, it stores that account in the repository and reports true;
 * otherwise it reports false. Loan-app button data loads separately into its own LiveData.
 */
package com.ralmetia.contacts.controllers

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import app.borrower.data.BorrowerContextRepository
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.toInput
import com.apollographql.apollo.coroutines.await
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNBaseViewModel
import com.ralmetia.contacts.LoanAppButton
import com.ralmetia.proto.header.PageHeader as BorrowerContext
import com.ralmetia.ui.util.safeSetValue
import com.ralmetia.mapping.ItemMappers
import com.ralmetia.mapping.toProfile
import unnamed.BorrowerContextCheckQuery
import graphql.LoanAppButtonQuery
import shared.livedata.state.validBorrowerContextLiveData
import kotlinx.coroutines.launch

class HomeViewModel(app: Application) : SNBaseViewModel(app) {
    init {
        GlobalApplication.appComponent.inject(this)
    }

    var repository = BorrowerContextRepository.getInstance(app)
        private set
    private val loanAppButtonStore = MutableLiveData<LoanAppButton?>()
    val loanAppButtonData: LiveData<LoanAppButton?> = loanAppButtonStore

    val validBorrowerContext: MutableLiveData<Boolean> = validBorrowerContextLiveData()
    /**
     * asLiveData collects the flow only while this LiveData is observed, so value can be null
     * before any observer or emission.
     */
    val borrowerContext: LiveData<BorrowerContext> = repository.borrowerContextFlow.asLiveData()

    fun checkValidBorrowerContext() {
        // The context is read on the calling thread before launching, so the check uses whatever
        // context is current at call time. When none is available, the proto's default instance is
        // used.
        val context = borrowerContext.value ?: BorrowerContext.getDefaultInstance()
        launch {

            val contact = userPermissions.currentContact().guid.toInput()
            // Example: a LOAN context with guid "g1" sends loanGuid "g1" and leaves loanAppGuid
            // absent. LOAN_APP is the reverse, and any other type sends only the contact guid.
            val loanGuid = if (context.contextType == BorrowerContext.ContextType.LOAN) context.guid.toInput() else Input.absent<String>()
            val loanAppGuid = if (context.contextType == BorrowerContext.ContextType.LOAN_APP) context.guid.toInput() else Input.absent<String>()

            val response = snServiceProvider.apolloService.query(BorrowerContextCheckQuery(
                contact,
                loanGuid,
                loanAppGuid
            )).await()
            val account = ItemMappers.toAccount(response)

            // When no account is mapped from the response, the repository is left unchanged.
            if (account == null) {
                validBorrowerContext.safeSetValue(false)
            } else {
                // The repository is updated before true is posted.
                repository.updateBorrowerContext(account)
                validBorrowerContext.safeSetValue(true)
            }
        }
    }

    /**
     * This only forwards its arguments to getLoanAppButtonData.
     */
    fun loadLoanAppButtonData(loanGuid: String? = null, loanAppGuid: String? = null) = getLoanAppButtonData(loanGuid, loanAppGuid)

    fun getLoanAppButtonData(loanGuid: String? = null, loanAppGuid: String? = null) {
        launch {
            val response = snServiceProvider.apolloService.query(LoanAppButtonQuery(loanGuid.toInput(), loanAppGuid.toInput())).await()
            // toProfile may produce null, which is why the LiveData type is nullable.
            loanAppButtonStore.safeSetValue(response.toProfile())
        }
    }
}
