/*
 * Shows the form for a new pricing search inside an OBActivity. While the device is connected,
 * forms emitted by the activity's pricingResults are applied to the screen. Submitting the form
 * sends it through submitForm or submitQuote, depending on the CAN_EDIT_FROM_SEARCH argument.
 * Activity dialogs are dismissed when the view or the fragment is destroyed, and errors dismiss
 * the progress indicator first.
 */
package com.ralmetia.pricing.controllers

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.customform.Form
import com.ralmetia.forms.controllers.CustomFormFragment
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.ui.util.gone
import com.ralmetia.ui.util.isNonEmpty

class OBSearchFragment: CustomFormFragment() {

    // ---- Lifecycle -- //

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        canEdit = arguments?.getBoolean(CAN_EDIT_FROM_SEARCH).isNonEmpty()
        this.view?.findViewById<View>(ViewIds.formHeader).gone()
        setHasOptionsMenu(true)
        requireOBActivity().apply {
            // The observer is registered only when the connection check passes, so results
            // arriving while offline are not applied.
            if (checkConnection())
                pricingResults.observe(viewLifecycleOwner) { form ->
                    dismissDialogs()
                    applyForm(form)
                }
            logUtils.logEvent("ob_search_screen_displayed")
            logUtils.logScreen("OB_new_pricing_form")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.custom_form_fragment_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onDestroy() {
        super.onDestroy()
        requireOBActivity().dismissDialogs()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        requireOBActivity().dismissDialogs()
    }

    // ---- Overrides -- //

    override fun onOptionsItemSelected( item: MenuItem): Boolean {
        // Only the close item is handled, by finishing the activity; any other item returns false
        // without reaching the base class.
        return if (item.itemId == R.id.custom_form_close) {
            requireOBActivity().finish()
            super.onOptionsItemSelected(item)
        } else false
    }

    override fun onFormValidated( form: Form) {
    }

    override fun showFormPage( form: Form) {
        val activity = requireOBActivity()
        if (activity.checkConnection()) {
            activity.apply {
                // Observers are detached before submitting, so this fragment no longer applies
                // forms emitted by pricingResults.
                pricingResults.removeObservers(viewLifecycleOwner)
                if (canEdit) submitForm(form) else submitQuote(form)
            }
        }
    }

    override fun reportError( throwable: Throwable?) {
        requireOBActivity().dismissProgress()
        super.reportError(throwable)
    }

    // ---- Private methods -- //

    private fun requireOBActivity(): OBActivity = requireActivity() as? OBActivity
        ?: throw IllegalArgumentException("Fragment created on wrong activity")

    // ---- Companion object -- //

    companion object {
        const val CAN_EDIT_FROM_SEARCH = "CAN_EDIT_FROM_SEARCH"
    }

    /**
     * Stays false until onViewCreated reads the argument, which routes submissions to submitQuote.
     */
    private var canEdit: Boolean = false
}
