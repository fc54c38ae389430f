/*
 * Confirms a loan application's deletion and then performs it, for a LoanIdentifier passed in the
 * arguments. The delete button, rewired once the dialog shows, subscribes to the repository's
 * delete and keeps the dialog open until that completes. Success broadcasts a loan list refresh,
 * shows a toast and dismisses; failure shows a not-connected or a generic message and dismisses
 * too. Cancel only dismisses.
 */
package com.ralmetia.loans.client.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.WindowManager

import com.ralmetia.app.di.service.MessageDisplayer
import com.ralmetia.core.controllers.BaseDialogController
import com.ralmetia.core.controllers.BaseActivity as SNAppCompatActivity
import com.ralmetia.injection.UiInjector
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.repository.LoanAppsRepository
import com.ralmetia.ui.util.isNotConnectedException

import javax.inject.Inject

class DeleteLoanAppDialog : BaseDialogController() {

    @Inject
    lateinit var loanAppsRepo: LoanAppsRepository

    @Inject
    lateinit var toaster: MessageDisplayer

    /**
     * Read once on first access; it throws if the arguments lack LOAN_APP_ID, so the dialog must
     * come from newInstance.
     */
    private val loanAppIdLazy = lazy { arguments?.getParcelable<LoanIdentifier>(LOAN_APP_ID)!! }


    override fun inject(component: UiInjector) {
        component.inject(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dlg = AlertDialog.Builder(activity)

        dlg.setMessage(R.string.delete_loan_app_title)
            .setPositiveButton(
                R.string.delete
            ) { dialog1, id -> onConfirmDelete(dialog1, id) }
            .setNegativeButton(
                R.string.basic_cancel
            ) { dialog1, id -> onCancelDelete(dialog1, id) }

        return dlg.create().apply {
            this.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
            // The delete button's own listener leaves the dialog open (a builder's button closes it
            // as it is pressed, which would drop the delete): it closes when the delete finishes.
            setOnShowListener {
                getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { onConfirmDelete(this, AlertDialog.BUTTON_POSITIVE) }
            }
        }
    }

    val loanAppID: LoanIdentifier
        get() = loanAppIdLazy.value

    private fun onCancelDelete(dialog1: DialogInterface, id: Int) {
        dismiss()
    }

    /**
     * Reached through the listener set in the show listener, which replaces the builder's listener
     * for this button.
     */
    private fun onConfirmDelete(dialog1: DialogInterface, id: Int) {
        deleteLoanApp()
    }

    private fun deleteLoanApp() {
        addDisposable(
            loanAppsRepo.delete(loanAppID)
                .subscribe(
                    { onDeleteSucceeded() },
                    { onDeleteFailed(it) }
                )
        )
    }

    private fun onDeleteSucceeded() {
        // Only a base activity can send the refresh broadcast; on any other host the toast and
        // dismiss still happen.
        if (activity is SNAppCompatActivity) {
            (activity as SNAppCompatActivity).sendBusBroadcast("REFRESH_LOAN_LIST_FRAGMENT")
        }
        toaster.toast(getString(R.string.loan_app_deleted))
        dismiss()
    }

    private fun onDeleteFailed(e: Throwable) {
        // isNotConnectedException selects the connectivity message, and any other error gets the
        // generic one; the dialog closes either way, so a retry means opening it again.
        if (e.isNotConnectedException()) {
            toaster.toastNotConnectedMessage()
        } else {
            toaster.toast(getString(R.string.problem_deleting_loan_app))
        }
        dismiss()
    }

    companion object {
        private const val LOAN_APP_ID = "loan_app_id"

        fun newInstance(loanId: LoanIdentifier): DeleteLoanAppDialog {
            val fragment = DeleteLoanAppDialog()
            val args = Bundle()
            args.putParcelable(LOAN_APP_ID, loanId)
            fragment.arguments = args
            return fragment
        }
    }
}
