/*
 * Offers three ways to go back from a scanned page: re-crop it, retake it, or restart scanning.
 * newInstance stores the page and document, the single-choice list records the pick, and OK runs
 * the matching action. Crop and retake pass both objects to the next activity through its intent.
 */
package com.ralmetia.scanner.controllers

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle

import com.ralmetia.injection.UiInjector
import com.ralmetia.core.controllers.BaseDialogController
import com.ralmetia.docs.Document
import com.ralmetia.docs.ScanPage
import com.ralmetia.loans.client.AppResources.R

class BackChoiceDialog : BaseDialogController() {

    /**
     * Index of the checked item. It starts at 0 to match the list's initial check, so pressing OK
     * without tapping an item means crop.
     */
    private var selectedChoice = 0
    private var intentModifier: ScanPage? = null
    private var intentDecorator: Document? = null

    override fun inject(component: UiInjector) = component.inject(this)

    override fun onCreateDialog(savedInstanceState: Bundle?) = AlertDialog.Builder(activity)
            .setTitle(R.string.scanner_back_choice_title)
            .setSingleChoiceItems(resources.getStringArray(R.array.scanner_back_choices), 0) { dialog, which ->
                selectedChoice = which
            }
            .setPositiveButton(R.string.basic_ok) { dialog, which ->
                when (selectedChoice) {
                    0 -> startCropActivity()
                    1 -> startRetakeActivity()
                    2 -> startOver()
                }; dismiss()
            }
            .setNegativeButton(R.string.basic_cancel) { dialog, which -> dismiss() }
            .create()

    private fun startCropActivity() {
        logUtils.logEvent("SCAN_image_re_crop")
        with(Intent(activity, CropActivity::class.java)) {
            // Either object may be null, in which case it adds nothing to the intent.
            intentDecorator?.writeToIntent(this)
            intentModifier?.writeToIntent(this)
            requireActivity().startActivity(this)
        }
    }

    private fun startRetakeActivity() {
        logUtils.logEvent("SCAN_image_retake")
        with( Intent(activity, ScannerActivityBase.COMPANION.getRetakeActivity()) ) {
            intentDecorator?.writeToIntent(this)
            intentModifier?.writeToIntent(this)
            requireActivity().startActivity(this)
        }
    }

    private fun startOver() {
        logUtils.logEvent("SCAN_start_over")
        val intent = Intent(activity, ScannerMain::class.java)
        requireActivity().startActivity(intent)
        dismiss()
        // Finishes the current activity so the restarted scanner is not stacked on top of it; the
        // page and document are not passed along.
        requireActivity().finish()
    }

    companion object {
        fun newInstance(page: ScanPage?, d: Document?) = BackChoiceDialog().apply {
            intentModifier = page
            intentDecorator = d
        }
    }
}
