/*
 * Shows a bottom sheet with two share options. The first option sets partnerLoading to true and
 * the second sets prospectLoading to true, both on the activity-scoped UnifiedShareFlowViewModel.
 * Each value is then passed to notifyObservers and the sheet dismisses. The sheet loads nothing
 * itself; it only signals through those two values. As with the email/text sheet, onCreateDialog
 * inflates the layout and onResume binds the click listeners through updateViews.
 */
package com.ralmetia.share.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.notifyObservers
import com.ralmetia.core.context.SNBottomSheet
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.contact.model.UnifiedShareFlowViewModel

class UnifiedShareFlowPicBottomSheet : SNBottomSheet() {

    /**
     * Shared with the activity, so observers of the loading values outside this sheet see the
     * changes.
     */
    private val viewModel: UnifiedShareFlowViewModel by activityViewModels()

    override fun injectComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun updateViews(forceReload: Boolean) {
        // Returns early when the dialog has not been created yet.
        dialog ?: return


        dialog!!.apply {

            // The partner option leads to partnerLoading, and the prospect option to
            // prospectLoading.
            findViewById<TextView>(ViewIds.sharePartnerOption).apply {
                setOnClickListener {  onOptionOneClicked(it) }
            }

            findViewById<TextView>(ViewIds.shareProspectOption).apply {
                setOnClickListener {  onOptionTwoClicked(it) }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        BottomSheetDialog(requireContext()).apply {
            setContentView(LayoutInflater.from(requireContext()).inflate(R.layout.unified_share_flow_pic_bottom_sheet, null))
            show()
        }

    override fun onResume() {
        super.onResume()
        updateViews(false)
    }

    /**
     * Sets the value first and then passes the same LiveData-like holder to notifyObservers, so
     * observers see true before the sheet closes.
     */
    private fun onOptionOneClicked(v: View) {
        viewModel.partnerLoading.value = true
        notifyObservers(viewModel.partnerLoading)
        dismiss()
    }

    private fun onOptionTwoClicked(v: View) {

        // Same sequence as the partner option, applied to prospectLoading.
        viewModel.prospectLoading.value = true
        notifyObservers(viewModel.prospectLoading)
        dismiss()
    }

    companion object {

        /**
         * Takes no arguments. A null fm returns a sheet that is never shown.
         */
        fun show(fm: FragmentManager?): UnifiedShareFlowPicBottomSheet {

            return UnifiedShareFlowPicBottomSheet().apply {
                fm?.let { this.show(it, "UnifiedShareFlowPicBottomSheet") }
            }
        }
    }
}
