/*
 * Confirmation screen for a credit order that shows a title naming the borrower and reports the
 * user's choice to its caller as an activity result. onCreate reads the loan id extra, subscribes
 * to the repository lookup to fill in the title, and wires the confirm and cancel buttons. Confirm
 * finishes with RESULT_OK, which CreditOrderActivity treats as the signal to submit. Cancel
 * finishes with RESULT_CANCELED.
 */
package com.ralmetia.credit.controllers

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.model.AbstractLoan
import com.ralmetia.loans.client.model.AbstractLoanID
import com.ralmetia.loans.client.model.Loan
import com.ralmetia.loans.client.model.LoanApp
import com.ralmetia.loans.client.repository.LoanRepository
import com.ralmetia.injection.UiInjector
import com.ralmetia.app.di.feature.CustomSettingsRepository
import com.ralmetia.ui.util.isMeaningful

import javax.inject.Inject

import kotlin.text.replace

class CreditOrderChickenOut : BaseActivity() {

    @Inject lateinit var loansRepository: LoanRepository
    @Inject lateinit var cRes: CustomSettingsRepository

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    /**
     * Back finishes the activity with the default canceled result, then plays the reverse
     * transition.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        overridePendingTransition(R.anim.enter, R.anim.exit)
        setContentView(R.layout.credit_flow_chicken_out)

        getNavigator().toolbar().hide()

        // If the extra is missing, onCreate returns before any lookup runs and before the buttons
        // get click listeners.
        val loanID = intent.getParcelableExtra<AbstractLoanID?>("abstract_loan_id")
                ?: return

        val repository = loansRepository

        // Looks the loan up in memory, then over the network
        val localSources = repository.getAbstractLoan<AbstractLoan>(loanID)

        // The title is filled in only after the lookup emits; errors go to onLoadError.
        addDisposable(localSources.subscribe( { updateConfirmationText(it) },
                { onLoadError(it)} ))

        findViewById<Button>(ViewIds.confirmButton).setOnClickListener { onConfirmClick(it) }
        findViewById<Button>(ViewIds.cancelButton).setOnClickListener { onCancelClick(it) }
    }

    private fun onLoadError(it: Throwable) {
    }

    private fun updateConfirmationText(u : AbstractLoan) {
        // A Loan supplies its primary borrower name and a LoanApp its name; any other AbstractLoan
        // falls back to the this_borrower string.
        val borrowerNameInsert = when (u) {
            is Loan -> u.primaryBorrowerName
            is LoanApp -> u.name
            else -> getString(R.string.this_borrower)
        }

        // No title text set if the borrower's name isn't known.
        if (borrowerNameInsert.isMeaningful()) {
            // Every {BORROWER_NAME} placeholder in the custom confirmation template is replaced
            // with the chosen name.
            findViewById<TextView>(ViewIds.confirmationTitle).text = cRes.getCustomString("credit_auth_flow_confirmation").replace("{BORROWER_NAME}", borrowerNameInsert)
        }
    }

    private fun onConfirmClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // RESULT_OK is what CreditOrderActivity's onActivityResult checks before it submits the
        // order.
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun onCancelClick(@Suppress("UNUSED_PARAMETER") view: View) {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }
}
