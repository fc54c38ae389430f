/*
 * Shows a bottom sheet that offers two loan documents, a payroll report and a paystub, and asks
 * the parent fragment for the PDF of the one picked. The companion's show stores both document
 * guids in the arguments bundle. onCreateDialog inflates the layout into a BottomSheetDialog, and
 * onResume then binds the close button and both option groups from those arguments. Every click
 * path reaches the parent through listener, so the sheet has to be shown as a child of a
 * VoieMainFragment.
 */
package com.ralmetia.verification.controllers

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.core.context.SNBottomSheet
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.KeyboardUtils

class VoieViewReportBottomSheet : SNBottomSheet() {

    companion object {
        /**
         * Pass the parent fragment's child fragment manager, because listener uses
         * requireParentFragment and needs a VoieMainFragment parent.
         */
        fun show(fragmentManager: FragmentManager, payrollDocGuid: String, paystubDocGuid: String) {
            val payload = bundleOf(
                PAYROLL_DOC_GUID to payrollDocGuid,
                PAYSTUB_DOC_GUID to paystubDocGuid
            )

            VoieViewReportBottomSheet().apply {
                arguments = payload

                show(fragmentManager, "VOIE_VIEW_REPORT_BOTTOM_SHEET")
            }
        }// End of show(fragmentManager, payrollDocGuid, paystubDocGuid)

        private const val PAYROLL_DOC_GUID = "PAYROLL_DOC_GUID"
        private const val PAYSTUB_DOC_GUID = "PAYSTUB_DOC_GUID"
    }// End of companion

    private fun onCloseClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        dismiss()
    }// End of onCloseClicked(view)

    override fun injectComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }// End of injectComponent(appComponent)

    /**
     * This is looked up again on each access, not stored. A missing parent makes
     * requireParentFragment throw, and a parent of another type throws IllegalStateException here.
     */
    val listener: VoieMainFragment
        get() {
            return requireParentFragment() as? VoieMainFragment
                ?: throw IllegalStateException("Fragment created on wrong fragment")
        }// End of listener{}

    /**
     * Binds nothing if the dialog does not exist yet or if either guid is missing or not a String.
     * Each option click asks the parent for that document's PDF and then dismisses the sheet.
     */
    override fun bindOptions(forceReload: Boolean) {
        val dialog: Dialog = dialog ?: return
        val payrollDocGuid = arguments?.get(PAYROLL_DOC_GUID) as? String ?: return
        val paystubDocGuid = arguments?.get(PAYSTUB_DOC_GUID) as? String ?: return

        dialog.findViewById<ImageButton>(ViewIds.menuCancel)!!.setOnClickListener(::onCloseClicked)

        KeyboardUtils.setClickListener(dialog.findViewById<Group>(ViewIds.payroll_group)!!) {
            listener.requestLoanDocPdf(payrollDocGuid)
            dismiss()
        }// End of payroll_group click

        KeyboardUtils.setClickListener(dialog.findViewById<Group>(ViewIds.paystub_group)!!) {
            listener.requestLoanDocPdf(paystubDocGuid)
            dismiss()
        }// End of paystub_group click
    }// End of bindOptions(forceReload)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog is built on the parent's hostActivity, so listener must already resolve here.
        // With a null root, inflate does not apply the layout params of the layout's root view.
        val dialog = BottomSheetDialog(listener.hostActivity)
        val layoutId = R.layout.voie_view_order_bottom_sheet_layout
        val inflater = LayoutInflater.from(activity)
        val layout = inflater.inflate(layoutId, null)
        dialog.setContentView(layout)
        dialog.show()
        return dialog
    }// End of onCreateDialog(savedInstanceState)

    override fun onResume() {
        super.onResume()

        // Binding happens here and not at creation because bindOptions finds its views through the
        // dialog, which exists once the fragment has resumed.
        bindOptions(false)
    }// End of onResume()
}// End of VoieViewReportBottomSheet
