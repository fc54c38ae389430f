/*
 * Collects a borrower's contact, identity and address details, pre-fills them from an optional
 * formData argument, and submits them to the parent page fragment as an OrderVoieInput.
 * onCreateView inflates the layout, builds the state spinner and fills the fields, and
 * onViewCreated wires the submit button. On click, submitForm first runs validateForm. That check
 * stops at the first failing field, reports it through the host activity's showError and returns
 * false. Only when every check passes are the fields read again and packed into the order input.
 */
package com.ralmetia.verification.controllers

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.snui.widget.SNUIInput
import com.ralmetia.snui.widget.SNUISpinner
import com.ralmetia.ui.util.getStateCodes
import com.ralmetia.ui.util.getStateName
import com.ralmetia.ui.util.isValidEmail
import com.ralmetia.ui.util.isValidPhoneNumber
import com.ralmetia.ui.util.isZipCode
import com.ralmetia.ui.util.parseDate
import com.ralmetia.verification.models.VOIEOrderFormData
import com.apollographql.apollo.api.Input
import app.filter.OrderVoieInput

class VoieFormFragment : BorrowerPageViewHolderBase() {

    /**
     * Checks fields in a fixed order (email, name, phone, date of birth, SSN, address) and returns
     * at the first failure, so each submit attempt shows at most one error message.
     */
    private fun validateForm(): Boolean {
        val view = requireView()

        if (!isValidEmail(view.findViewById<SNUIInput>(ViewIds.voie_email).text)) {
            parentPageFragment.hostActivity().showError("Please enter valid email")
            return false
        }

        val firstName = view.findViewById<SNUIInput>(ViewIds.voie_first_name).text
        val lastName = view.findViewById<SNUIInput>(ViewIds.voie_last_name).text
        if (firstName.isBlank() || lastName.isBlank()) {
            parentPageFragment.hostActivity().showError("Please enter full name")
            return false
        }

        if (!isValidPhoneNumber(view.findViewById<SNUIInput>(ViewIds.voie_phone).text, parentPageFragment.hostActivity())) {
            parentPageFragment.hostActivity().showError("Please enter valid phone number")
            return false
        }

        // Only whether parseDate returns null matters here; the parsed value is discarded, and
        // submitForm sends the raw text as dob.
        parseDate(view.findViewById<SNUIInput>(ViewIds.voie_dob).text) ?: run {
            parentPageFragment.hostActivity().showError("Please enter valid date of birth")
            return false
        }
        // Only the length is checked, so the text must be exactly 9 characters; an entry typed
        // with two dashes has 11 and fails.
        if (view.findViewById<SNUIInput>(ViewIds.voie_ssn).text.length != 9) {
            parentPageFragment.hostActivity().showError("Please enter valid SSN")
            return false
        }

        val street1 = view.findViewById<SNUIInput>(ViewIds.voie_address1).text
        // The selected value is the state code; leaving the spinner on its leading empty entry
        // gives a blank state, which fails this check.
        val state = view.findViewById<SNUISpinner>(ViewIds.voie_state).selected
        val city = view.findViewById<SNUIInput>(ViewIds.voie_city).text
        val zip = view.findViewById<SNUIInput>(ViewIds.voie_zip).text
        // The second address line is not checked.
        if (street1.isBlank() || state.isBlank() || city.isBlank() || !isZipCode(zip)) {
            parentPageFragment.hostActivity().showError("Please enter valid address info")
            return false
        }

        return true
    }

    /**
     * Runs when a state item is tapped. It closes the popup, writes the state's name into the
     * shared selectedView (empty if getStateName returns null) and records stateCode as the
     * spinner selection, which validateForm and submitForm later read through selected.
     */
    private fun selectState(
        stateSpinner: SNUISpinner,
        selectedView: View,
        stateCode: String,
        view: View,
    ) {
        stateSpinner.hidePopup()
        selectedView.findViewById<TextView>(ViewIds.spinner_textview).text = getStateName(stateCode) ?: ""
        stateSpinner.select(selectedView, stateCode)
    }

    /**
     * Fields are re-read after validation rather than reused from validateForm. Only street2 is
     * wrapped in Input.optional, to match the optional field of OrderVoieInput; the others are
     * passed as plain strings.
     */
    private fun submitForm(view: View) {
        if (!validateForm()) {
            return
        }

        val rootView = requireView()
        val email = rootView.findViewById<SNUIInput>(ViewIds.voie_email).text
        val firstName = rootView.findViewById<SNUIInput>(ViewIds.voie_first_name).text
        val lastName = rootView.findViewById<SNUIInput>(ViewIds.voie_last_name).text
        val phone = rootView.findViewById<SNUIInput>(ViewIds.voie_phone).text
        val ssn = rootView.findViewById<SNUIInput>(ViewIds.voie_ssn).text
        val dob = rootView.findViewById<SNUIInput>(ViewIds.voie_dob).text
        val street1 = rootView.findViewById<SNUIInput>(ViewIds.voie_address1).text
        val street2 = Input.optional(rootView.findViewById<SNUIInput>(ViewIds.voie_address2).text)
        val city = rootView.findViewById<SNUIInput>(ViewIds.voie_city).text
        val state = rootView.findViewById<SNUISpinner>(ViewIds.voie_state).selected
        val zip = rootView.findViewById<SNUIInput>(ViewIds.voie_zip).text

        parentPageFragment.orderVoie(
            OrderVoieInput(
                email = email,
                first_name = firstName,
                last_name = lastName,
                ssn = ssn,
                dob = dob,
                street1 = street1,
                street2 = street2,
                city = city,
                state = state,
                zip = zip,
                phone = phone,
            ),
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.voie_form_fragment, container, false)

        // formData is optional; when it is absent, every field keeps its inflated default and the
        // spinner starts on the empty entry.
        val formData = arguments?.getParcelable<VOIEOrderFormData>("formData")

        val stateSpinner = view.findViewById<SNUISpinner>(ViewIds.voie_state)
        // An empty entry first, so no state is preselected
        val states: List<String> = listOf("") + getStateCodes()
        // One selectedView is shared: it displays the current choice and is captured by every
        // item's click handler, so each tap rewrites the same view.
        val selectedView = inflater.inflate(R.layout.spinner_selected_textview, null, false)
        val spinnerItems = mutableListOf<View>()
        // Each item's click handler captures its own code; for example, tapping the third item
        // passes states[2], the second code returned by getStateCodes.
        for (stateCode in states) {
            val stateItemView = inflater.inflate(R.layout.spinner_textview, null, false)
            stateItemView.findViewById<TextView>(ViewIds.spinner_textview).movementMethod = ScrollingMovementMethod()
            stateItemView.findViewById<TextView>(ViewIds.spinner_textview).text = getStateName(stateCode) ?: ""
            stateItemView.setOnClickListener {
                selectState(
                    stateSpinner,
                    selectedView,
                    stateCode,
                    it,
                )
            }
            spinnerItems.add(stateItemView)
        }
        stateSpinner.updateItems(spinnerItems)
        // The initial selection is formData.state when it is given, otherwise states.first(), the
        // empty entry, so a fresh form shows no state chosen.
        selectedView.findViewById<TextView>(ViewIds.spinner_textview).text = getStateName(
            formData?.state
                ?: states.first(),
        )
        stateSpinner.select(selectedView, formData?.state ?: states.first())

        // Only non-null fields overwrite the inputs. State is not set here because the spinner
        // selection above already used formData.state.
        formData?.also {
            formData.email?.let { view.findViewById<SNUIInput>(ViewIds.voie_email).text = it }
            formData.firstName?.let { view.findViewById<SNUIInput>(ViewIds.voie_first_name).text = it }
            formData.lastName?.let { view.findViewById<SNUIInput>(ViewIds.voie_last_name).text = it }
            formData.phone?.let { view.findViewById<SNUIInput>(ViewIds.voie_phone).text = it }
            formData.ssn?.let { view.findViewById<SNUIInput>(ViewIds.voie_ssn).text = it }
            formData.dob?.let { view.findViewById<SNUIInput>(ViewIds.voie_dob).text = it }
            // Address info
            formData.street1?.let { view.findViewById<SNUIInput>(ViewIds.voie_address1).text = it }
            formData.street2?.let { view.findViewById<SNUIInput>(ViewIds.voie_address2).text = it }
            formData.city?.let { view.findViewById<SNUIInput>(ViewIds.voie_city).text = it }
            formData.zip?.let { view.findViewById<SNUIInput>(ViewIds.voie_zip).text = it }
        }

        return view
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The listener is attached after the view exists because submitForm and validateForm read
        // every field through requireView(), which throws if the view is gone.
        requireView().findViewById<Button>(ViewIds.voie_form_submit_button).setOnClickListener {
            submitForm(it)
        }
    }
}
