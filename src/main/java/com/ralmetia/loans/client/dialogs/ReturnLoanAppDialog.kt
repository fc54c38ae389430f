package com.ralmetia.loans.client.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.BaseDialogController
import com.ralmetia.injection.UiInjector
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.loans.client.model.LoanApp
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.repository.LoanAppsRepository
import com.ralmetia.ui.util.showShortToast
import javax.inject.Inject

/**
 * Asks the loan officer for a message and returns the loan application to the borrower for
 * revision at the phase the borrower has reached; the host hears of the changed loan app.
 */
class ReturnLoanAppDialog : BaseDialogController() {

    /** Implemented by the host activity to receive the returned loan app. */
    interface Listener {
        fun onLoanAppChanged(loanApp: LoanApp)
    }

    @Inject
    lateinit var application: GlobalApplication

    @Inject
    lateinit var loanAppsRepo: LoanAppsRepository

    private val loanAppId: LoanIdentifier by lazy {
        requireArguments().getParcelable<LoanIdentifier>(LOAN_APP_ID)!!
    }

    override fun inject(component: UiInjector) = component.inject(this)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogView = requireActivity().layoutInflater.inflate(R.layout.message_dialog, null)
        val messageInput = dialogView.findViewById<EditText>(ViewIds.messageInput)
        messageInput.hint = getString(R.string.return_loan_app_message_hint)
        return AlertDialog.Builder(activity)
            .setView(dialogView)
            .setMessage(R.string.request_borrower_revision)
            .setPositiveButton(R.string.send_camel_case) { _, _ -> returnLoanApp(messageInput.text.toString()) }
            .setNegativeButton(R.string.basic_cancel) { _, _ -> dismiss() }
            .create()
    }

    private fun returnLoanApp(message: String) {
        val listener = activity as? Listener
        addDisposable(loanAppsRepo.getLoanApp(loanAppId, false)
            .flatMap { loanApp -> loanAppsRepo.returnLoanApp(loanAppId, message, loanApp.clampedPhases) }
            .subscribe({ loanApp ->
                listener?.onLoanAppChanged(loanApp)
                application.showShortToast(application.getString(R.string.return_loan_app_sent))
            }, {
                application.showShortToast(application.getString(R.string.error_completing_request))
            }))
    }

    companion object {
        private const val LOAN_APP_ID = "loan_app_id"

        fun newInstance(loanAppId: LoanIdentifier): ReturnLoanAppDialog =
            ReturnLoanAppDialog().apply {
                arguments = Bundle().apply { putParcelable(LOAN_APP_ID, loanAppId) }
            }
    }
}
