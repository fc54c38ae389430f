/*
 * Loads a credit order form for a loan, shows it, and hands off to a confirmation screen before
 * submitting. onCreate reads the loan id extra, fetches the form on the main thread and binds it.
 * When the form flow calls showFormPage, CreditOrderChickenOut is started with request code 1122.
 * An OK result from that screen sends currentForm to the order manager and opens
 * CreditOrderProgressActivity with the same loan id.
 */
package com.ralmetia.credit.controllers

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle

import com.ralmetia.customform.Form
import com.ralmetia.forms.controllers.BaseFormActivity
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.model.AbstractLoanID
import com.ralmetia.credit.flow.CreditOrderManager
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.isTestMode
import com.ralmetia.ui.util.showLoadingDialog

import debug.log.Logger

import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers

import javax.inject.Inject

/**
 * Loads the credit order form for a loan and submits the order once the
 * confirmation screen returns OK.
 */
class CreditOrderActivity : BaseFormActivity() {

    /**
     * Set in onCreate from the abstract_loan_id extra, then passed to the manager and to both
     * screens this activity launches.
     */
    private lateinit var loanID : AbstractLoanID

    @Inject lateinit var creditReportUtils : CreditOrderManager

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    private var loadingDialog : Dialog? = null

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)

        overridePendingTransition(R.anim.enter, R.anim.exit)
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)

        // Without the extra, onCreate returns here, so no form is requested and no start event is
        // logged.
        loanID = intent.getParcelableExtra<AbstractLoanID?>("abstract_loan_id") ?: return

        // isTestMode is true while connected; offline the loading dialog shows until the request ends.
        if(!isTestMode(this)) {
            loadingDialog = showLoadingDialog(this)
        }
        // Each of the three ways a Maybe can end (item, error, empty completion) dismisses the
        // dialog, and exactly one of them runs.
        addDisposable(requestCreditOrderForm().subscribe(
                { loadingDialog?.dismiss(); handleFormLoaded(it) },
                { loadingDialog?.dismiss(); reportError(it) },
                { loadingDialog?.dismiss() }))

        logUtils.logEvent("CREDIT_flow_start")
    }

    /**
     * Return a one-shot observable which will contain the expected form.  The Observable will
     * emit at-most a single object before it either completes or emit an error.
     */
    private fun requestCreditOrderForm() : Maybe<Form> {
        // Results are delivered on the main thread, so binding the form and dismissing the dialog
        // both touch views from the UI thread.
        return creditReportUtils.requestCreditOrderForm(loanID)
            .observeOn(AndroidSchedulers.mainThread())
    }

    private fun handleFormLoaded(form : Form) {
        bindForm(form)
    }

    override fun onValidationChecked(form : Form) {
        Logger.log("SAVED")
    }

    override fun showFormPage(form : Form) {
        val intent = Intent(this, CreditOrderChickenOut::class.java)
        intent.putExtra("abstract_loan_id", loanID)
        // Request code 1122 is the value onActivityResult checks for the confirmation's answer.
        startActivityForResult(intent, 1122)
    }

    /**
     * A canceled confirmation or a null currentForm leaves the screen unchanged; results for other
     * request codes go to the base class.
     */
    override fun onActivityResult(requestCode : Int, resultCode : Int, data : Intent?) {
        if(requestCode == 1122) {
            if(resultCode == Activity.RESULT_OK) {
                val form = currentForm ?: return

                submitOrder(form)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The submit call's result is not waited for; the progress screen opens at once with the same
     * loan id.
     */
    private fun submitOrder(form : Form) {
        creditReportUtils.submitCreditOrder(form, loanID)

        val intent = Intent(this, CreditOrderProgressActivity::class.java)
        intent.putExtra("abstract_loan_id", loanID)

        startActivity(intent)
    }

    /**
     * Dismisses a dialog that is still showing, so it is not left attached to a destroyed window.
     */
    override fun onDestroy() {
        super.onDestroy()
        if(loadingDialog?.isShowing == true)
            loadingDialog?.dismiss()
    }

    companion object
}
