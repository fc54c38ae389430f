/*
 * Lets the user review the quote's extra fields before pricing, in one of two modes chosen from
 * the fragment arguments. In the editable mode the inherited custom form is built from the
 * activity's quote options. In the other mode a read-only list of field titles is shown, with a
 * button that starts the pricing flow. A menu action asks the activity for pricing results and
 * raises a flag, and the pricing-results observer clears that flag, so only the next result after
 * a click starts the pricing flow.
 */
package com.ralmetia.pricing.controllers

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.customform.Form
import com.ralmetia.forms.controllers.CustomFormFragment
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.snui.widget.SNUIInput
import com.ralmetia.ui.util.DimensionUtils
import com.ralmetia.ui.util.setEndPadding
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setStartPadding

class OBExtraFieldsFragment : CustomFormFragment() {
    private fun getObActivity(): OBActivity {
        return requireActivity() as? OBActivity
            ?: throw IllegalArgumentException("Fragment created on wrong activity")
    }

    private var missingLosFields = false
    private var updateLosFieldsEnabled = false
    /**
     * Set only by the menu action and cleared by the pricing-results observer. Without it the
     * observer would start the pricing flow on every emission, including the value LiveData
     * delivers as soon as observing begins.
     */
    private var awaitingPricingResults = false
    private fun shouldShowExtraFields(): Boolean {
        // The editable form is shown unless LOS fields are missing and updating them is disabled.
        return !missingLosFields || updateLosFieldsEnabled
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.ob_extra_info_menu, menu)
        menu.findItem(R.id.scenario_only_button)?.actionView?.let {
            // With push updates enabled, the action's label becomes the edit-loan-details string;
            // otherwise the layout's own text stays.
            if (getObActivity().isPushUpdatesEnabled()) {
                it.findViewById<TextView>(ViewIds.scenario_only_text)?.text =
                    getString(R.string.ob_edit_loan_details)
            }
            it.setOnClickListener {
                // The single observer registered in onViewCreated starts the pricing flow once
                // for the next result.
                awaitingPricingResults = true
                getObActivity().loadPricingResults()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        // Read here because onCreateView runs before onViewCreated, so both methods pick the same
        // mode. A missing bundle or key counts as false, and false/false gives the editable form.
        missingLosFields = arguments?.getBoolean(
            "MISSING_LOS_FIELDS",
        ) ?: false
        updateLosFieldsEnabled = arguments?.getBoolean(
            "UPDATE_LOS_FIELDS_ENABLED",
        ) ?: false
        // The read-only mode inflates its own layout instead of the form's, which is why
        // onViewCreated skips the superclass setup in that case.
        return if (shouldShowExtraFields())
            super.onCreateView(inflater, container, savedInstanceState)
        else
            inflater.inflate(R.layout.ob_extra_fields_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (shouldShowExtraFields()) {
            super.onViewCreated(view, savedInstanceState)
        } else {
            // Only the read-only layout has this button, and it starts the pricing flow with the
            // same argument the menu path uses.
            requireView().findViewById<LinearLayout>(ViewIds.extra_fields_button).setOnClickListener {
                getObActivity().startPricingFlow(true)
            }
        }
        setHasOptionsMenu(true)
        getObActivity().pricingResults.observe(viewLifecycleOwner) {
            if (awaitingPricingResults) {
                awaitingPricingResults = false
                getObActivity().startPricingFlow(true)
            }
        }
        this.view?.findViewById<View>(ViewIds.form_hidden_view)?.setGone()
        // Replaces the up arrow with a white exit icon; tapping it arrives as android.R.id.home
        // and finishes the activity.
        val drawable = getObActivity().getDrawable(R.drawable.sn_icon_exit)
        drawable?.setTint(Color.WHITE)
        getObActivity().supportActionBar?.setHomeAsUpIndicator(drawable)
        // Quote options are observed only if checkConnection returns true at view creation;
        // otherwise nothing fills the form or the list in this view.
        if (getObActivity().checkConnection()) {
            getObActivity().quoteOptions.observe(viewLifecycleOwner) {
                getObActivity().dismissDialogs()
                if (shouldShowExtraFields())
                    applyForm(it)
                else
                    populateFields(it)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        getObActivity().dismissDialogs()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        getObActivity().dismissDialogs()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                getObActivity().finish()
                super.onOptionsItemSelected(item)
            }

            else -> false
        }
    }

    /**
     * Takes the same quote form as the editable mode but shows only the titles, dropping the field
     * keyed obResultsType and any remote custom field. A new adapter is created on each quote
     * emission.
     */
    private fun populateFields(quote: Form) {
        requireView().findViewById<RecyclerView>(ViewIds.extra_fields_list).layoutManager =
            LinearLayoutManager(getObActivity())
        requireView().findViewById<RecyclerView>(ViewIds.extra_fields_list).adapter =
            FieldAdapter(getObActivity()).apply {
                submitList(quote.fieldDefinitions.filter { it.key != "obResultsType" && !it.isRemoteCustom }.map { it.title })
            }
    }

    inner class FieldAdapter(private val context: Context) :
        ListAdapter<String, FieldAdapter.FieldViewHolder>(DIFF_CALLBACK) {
        /**
         * Each row is a non-editable SNUIInput padded 16dp at the start and the end; a view of any
         * other type is left unbound.
         */
        override fun onBindViewHolder(holder: FieldViewHolder, position: Int) {
            (holder.itemView as? SNUIInput)?.let { input ->
                input.text = getItem(position)
                input.isEditable = false
                input.setStartPadding(
                    DimensionUtils.dpToPx(16f, input.context.resources),
                )
                input.setEndPadding(
                    DimensionUtils.dpToPx(16f, input.context.resources),
                )
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            FieldViewHolder(SNUIInput(context))

        inner class FieldViewHolder(view: View) : RecyclerView.ViewHolder(view)
    }

    /**
     * Page submission goes to the activity's submitForm, not to submitCustomForm as in the
     * compliance fragment.
     */
    override fun showFormPage(form: Form) {
        getObActivity().submitForm(form)
    }


    override fun onFormValidated(form: Form) = Unit

    companion object {
        /**
         * Items are bare titles, so identity and content are both plain string equality, and
         * duplicate titles count as the same item.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<String>() {
            override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem
            override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
        }
    }
}
