/*
 * Shows a bottom sheet that asks whether to share by email or by text. A tap calls shareViaEmail
 * or shareViaText on the activity-scoped UnifiedShareFlowViewModel and then dismisses the sheet.
 * onCreateDialog inflates the layout, and onResume calls updateViews, which sets the title,
 * labels, icons and click listeners. The reshare flag given to show is stored in the arguments and
 * decides which title text appears.
 */
package com.ralmetia.share.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.injection.UiInjector
import com.ralmetia.core.context.SNBottomSheet
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.contact.model.UnifiedShareFlowViewModel
import com.ralmetia.snui.widget.SNUICircularButton
import com.ralmetia.share.controllers.setLabel

class UnifiedShareFlowBottomSheet : SNBottomSheet() {

    /**
     * Scoped to the activity, so the share calls reach the same view model instance the host
     * activity and its other fragments use.
     */
    private val viewModel: UnifiedShareFlowViewModel by activityViewModels()

    override fun injectComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun updateViews(forceReload: Boolean) {
        // Before onCreateDialog runs there is no dialog to bind, so nothing happens.
        dialog ?: return

        // Missing arguments count as a first send, not a reshare.
        val reshare = arguments?.getBoolean(ARG_RESHARE) ?: false

        dialog!!.apply {

            findViewById<TextView>(ViewIds.shareTitle).text = getString(if (reshare) R.string.reshare_app_bottom_sheet else R.string.send_app_bottom_sheet)

            findViewById<SNUICircularButton>(ViewIds.shareEmailButton).apply {
                setLabel(context.getString(R.string.email_label))
                setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sn_icon_mail))
                setOnClickListener { onEmailClicked(it) }
            }

            findViewById<SNUICircularButton>(ViewIds.shareTextButton).apply {
                setLabel(context.getString(R.string.text_label))
                setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sn_icon_speech_bubble))
                setOnClickListener {
                    onTextClicked(it)
                }
            }
        }
    }

    /**
     * The content view is set here so that the findViewById calls in updateViews can find the
     * title and both buttons.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        BottomSheetDialog(requireContext()).apply {
            setContentView(LayoutInflater.from(requireContext()).inflate(R.layout.unified_share_flow_bottom_sheet, null))
            show()
        }

    /**
     * Binding on every resume re-applies the labels and listeners each time the sheet returns to
     * the foreground.
     */
    override fun onResume() {
        super.onResume()
        updateViews(false)
    }

    /**
     * The share request goes to the view model before the sheet closes, so the action outlives
     * this fragment.
     */
    private fun onEmailClicked(v: View) {
        viewModel.shareViaEmail()
        dismiss()

    }

    private fun onTextClicked(v: View) {
        viewModel.shareViaText()
        dismiss()
    }

    companion object {

        /**
         * Bundle key written by show and read back in updateViews.
         */
        private const val ARG_RESHARE = "reshare"

        /** This companion, under the name the links page shows the sheet through. */
        val FACTORY get() = this

        /**
         * When fm is null, the sheet is built and returned with its arguments but is never shown.
         */
        fun show(fm: FragmentManager?, reshare: Boolean = false): UnifiedShareFlowBottomSheet {
            val args = Bundle().apply { putBoolean(ARG_RESHARE, reshare) }

            return UnifiedShareFlowBottomSheet().apply {
                fm?.let { this.show(it, "UnifiedShareFlowBottomSheet") }
                this.arguments = args
            }
        }
    }
}
