/*
 * Shows one form request in a bottom sheet dialog, loaded by GUID from the repository each time
 * the sheet resumes. Each result is bound into the dialog views, and rows shown only for completed
 * or changeable requests report clicks to a FormRequestListener found on the host. Load errors
 * show a message, log the error and dismiss the sheet.
 */
package com.ralmetia.forms.controllers

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.injection.UiInjector
import com.ralmetia.app.di.service.MessageDisplayer
import com.ralmetia.ui.util.lazyValue
import com.ralmetia.ui.util.resolveString
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setVisible
import com.ralmetia.core.context.SNBottomSheet
import com.ralmetia.customform.CustomFormRequest
import com.ralmetia.contacts.dao.FormRequestRepository
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.model.LoanDoc
import com.ralmetia.loans.client.model.LoanIdentifier
import javax.inject.Inject
import timber.log.Timber

class FormRequestBottomSheet : SNBottomSheet() {

    /**
     * Requires the REQUEST_GUID argument; showRequest sets it only for a non-null request, and
     * reading it without one throws.
     */
    private val requestGuid: String by lazyValue {
        arguments?.getString("REQUEST_GUID")!!
    }

    @Inject
    lateinit var formRequestsRepo: FormRequestRepository

    @Inject
    lateinit var toaster: MessageDisplayer

    override fun injectComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun reloadRequest(forceReload: Boolean) {
        // Skips loading until the dialog exists. The subscription is handed to addDisposable.
        val dialog = this.dialog ?: return
        val disposable = formRequestsRepo.getFormRequest(requestGuid, forceReload)
            .subscribe(
                { formRequest -> bindRequest(dialog, this, formRequest) },
                { e -> onLoadError(this, e) },
                { onLoadComplete(this) })
        addDisposable(disposable)
    }

    /**
     * Looks for a listener on the host activity, then the parent fragment, then the first fragment
     * in the activity's fragment manager. Returns null if none implements it.
     */
    private fun getRequestListener(): FormRequestListener? {
        val hostActivity = activity
        if (hostActivity is FormRequestListener) {
            return hostActivity
        }
        val parent = parentFragment
        if (parent is FormRequestListener) {
            return parent
        }
        val fragmentManager = activity?.supportFragmentManager ?: return null
        val activityFragment = fragmentManager.fragments.firstOrNull()
        return if (activityFragment is FormRequestListener) {
            activityFragment
        } else null
    }

    public override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext())

        // Inflated without a parent because the dialog provides the container.
        @SuppressLint("InflateParams") val view = LayoutInflater.from(requireContext())
            .inflate(R.layout.custom_form_request_bottom_sheet, null)
        dialog.setContentView(view)
        dialog.show()
        return dialog
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume without forcing a refresh.
        reloadRequest(false)
    }

    interface FormRequestListener {
        fun onRequestSelected(formRequest: CustomFormRequest)
        fun onLinkSelected(link: LoanDoc)
    }

    companion object {

        /**
         * Creates the sheet, stores the request GUID and loan id as arguments when present, and
         * shows it under a fixed tag.
         */
        fun showRequest(
            manager: FragmentManager,
            loanId: LoanIdentifier?,
            request: CustomFormRequest?
        ): FormRequestBottomSheet {
            val sheet = FormRequestBottomSheet()
            val args = Bundle()
            if (request != null) {
                args.putString("REQUEST_GUID", request.guid)
            }
            if (loanId != null) {
                args.putParcelable("abstract_loan_id", loanId)
            }
            sheet.arguments = args
            sheet.show(manager, "FORM_REQUEST_BOTTOM_SHEET")
            return sheet
        }

        private fun bindRequest(dialog: Dialog, fragment: FormRequestBottomSheet, formRequest: CustomFormRequest) {
            dialog.findViewById<TextView>(ViewIds.rank).text = formRequest.name
            dialog.findViewById<TextView>(ViewIds.rsu_name).text = fragment.getString(R.string.form_requests_request_status, formRequest.status)

            // All optional rows start hidden, so rebinding after a reload does not leave rows from
            // an earlier state visible.
            setGone(dialog.findViewById(ViewIds.request_bs_btn_borrower_res_key))
            setGone(dialog.findViewById<View>(ViewIds.request_bs_btn_coborrower_res_key))
            setGone(dialog.findViewById<View>(ViewIds.request_bs_link_row))
            setGone(dialog.findViewById<View>(ViewIds.request_bs_request_row))
            setGone(dialog.findViewById<View>(ViewIds.request_bs_padding))
            // Result buttons appear only for completed requests, and the co-borrower button only
            // when there is a co-borrower.
            if (formRequest.isCompleted) {
                setVisible(dialog.findViewById(ViewIds.request_bs_btn_borrower_res_key))
                dialog.findViewById<TextView>(ViewIds.request_bs_btn_borrower_res_key).text = formRequest.borrowerResKey.resolveString(dialog.context)
                if (formRequest.isHasCoborrower) {
                    setVisible(dialog.findViewById<View>(ViewIds.request_bs_btn_coborrower_res_key))
                    dialog.findViewById<TextView>(ViewIds.request_bs_btn_coborrower_res_key).text = formRequest.coBorrowerResKey.resolveString(dialog.context)
                }
            }
            if (formRequest.completedLoanDoc != null) {
                // The padding row shows if either the link row or the request row shows.
                setVisible(dialog.findViewById<View>(ViewIds.request_bs_padding))
                setVisible(dialog.findViewById<View>(ViewIds.request_bs_link_row))
                dialog.findViewById<View>(ViewIds.request_bs_link_row).setOnClickListener { v -> onLinkRowClick(fragment, formRequest, v) }
            }
            if (formRequest.isAllowChanges) {
                setVisible(dialog.findViewById<View>(ViewIds.request_bs_padding))
                setVisible(dialog.findViewById<View>(ViewIds.request_bs_request_row))
                dialog.findViewById<View>(ViewIds.request_bs_request_row).setOnClickListener { v -> onRequestRowClick(fragment, formRequest, v) }
            }
        }

        private fun onLinkRowClick(fragment: FormRequestBottomSheet, formRequest: CustomFormRequest, v: View) {
            val listener = fragment.getRequestListener()
            // The non-null assertion relies on bindRequest attaching this click only when
            // completedLoanDoc is set.
            listener?.onLinkSelected(formRequest.completedLoanDoc!!)
            // Dismisses even when no listener was found.
            fragment.dismiss()
        }

        private fun onRequestRowClick(fragment: FormRequestBottomSheet, formRequest: CustomFormRequest, v: View) {
            val listener = fragment.getRequestListener()
            listener?.onRequestSelected(formRequest)
            fragment.dismiss()
        }

        private fun onLoadError(fragment: FormRequestBottomSheet, e: Throwable) {
            fragment.toaster.showLongMessage(fragment.getString(R.string.problem_loading_request))
            Timber.e(e)
            fragment.dismiss()
        }

        private fun onLoadComplete(fragment: FormRequestBottomSheet) {
            fragment.dismiss()
        }
    }
}
