/*
 * Lets the user pick which phone number and which email of a found contact to keep, then writes
 * those picks into the shared view model and returns to the main share screen. onViewCreated reads
 * the contact from viewModel.includedAgent, along with the share type and the nav flags. It then
 * loads the current phone and email from either the prospect form or the share partner, and builds
 * one row per option. Each click lambda keeps exactly one row checked and records that row's value
 * in selectedPhone or selectedEmail. onSubmitClicked splits the name, saves only the picks whose
 * group is visible, and pops back.
 */
package com.ralmetia.share.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.contact.model.ShareSearchResult
import com.ralmetia.contact.model.ShareType
import com.ralmetia.contact.model.UnifiedShareFlowViewModel
import com.ralmetia.core.controllers.BaseFragment
import com.ralmetia.injection.UiInjector
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.ui.util.formatUsPhone
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setVisible

class UnifiedShareFlowContactInfoSelectFragment : BaseFragment() {

    /**
     * Scoped to the activity, so values written here are seen by the other fragments of the same
     * activity that use this view model.
     */
    private val viewModel: UnifiedShareFlowViewModel by activityViewModels()
    val navArgs: ContactInfoSelectFragmentArgs by navArgs()
    /**
     * Set whenever od rows are built, to the current phone or the first search result. It stays ""
     * otherwise, but then od is hidden and saveSelectedPhone is not called.
     */
    private var selectedPhone: String = ""
    private var currentPhone: String = ""
    private var showCurrentPhone = true
    private var selectedEmail: String = ""
    private var currentEmail: String = ""
    private var showCurrentEmail = true
    /**
     * Assigned in onViewCreated before either populate method runs; reading it earlier throws.
     */
    lateinit var shareSearchResult: ShareSearchResult
    lateinit var inflater: LayoutInflater

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.unified_share_flow_contact_info_select_fragment,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be stored before the populate methods run, because they inflate every option row
        // with it.
        inflater = layoutInflater
        // With no included agent, an empty result is used for the title and both option lists.
        shareSearchResult = viewModel.includedAgent ?: ShareSearchResult()
        showCurrentEmail = navArgs.showCurrentEmail
        showCurrentPhone = navArgs.showCurrentPhone
        view.findViewById<TextView>(ViewIds.l3).text = getString(R.string.contact_info_title_question, shareSearchResult.fullName)
        view.findViewById<Button>(ViewIds.x3).setOnClickListener { onSubmitClicked(it) }

        // Must run before the populate calls, which read currentPhone and currentEmail. For any
        // other share type both stay "", so isNotBlank fails and no current row is added.
        when (viewModel.shareType) {
            ShareType.BORROWER -> {
                currentPhone = viewModel.prospectForm.phone
                currentEmail = viewModel.prospectForm.email
            }
            ShareType.PARTNER -> {
                currentPhone = viewModel.sharePartner.unformattedPhone
                currentEmail = viewModel.sharePartner.email
            }
            else -> {}
        }

        populatePhoneOptions()
        populateEmailOptions()
    }

    private fun onSubmitClicked(view: View) {
        // The first name is the full name without the last name at its end
        when (viewModel.shareType) {
            ShareType.BORROWER -> {
                // Only a trailing last name is stripped, then trailing spaces are trimmed. With full
                // name "Ann Lee" and last name "Lee" the first name becomes "Ann"; if the full name
                // does not end with the last name, it is kept whole.
                viewModel.prospectForm.firstName = shareSearchResult.fullName?.removeSuffix(shareSearchResult.lastName ?: "")?.trimEnd() ?:""
                viewModel.prospectForm.lastName = shareSearchResult.lastName ?:""
            }
            ShareType.PARTNER -> {
                // Same name split as the borrower branch, written to the partner instead.
                viewModel.sharePartner.firstName = shareSearchResult.fullName?.removeSuffix(shareSearchResult.lastName ?: "")?.trimEnd() ?:""
                viewModel.sharePartner.lastName = shareSearchResult.lastName ?:""
            }
            else -> {}
        }

        // od is visible only when the search result had phone numbers; otherwise the stored phone
        // is left as it was.
        if (requireView().findViewById<View>(ViewIds.od).isVisible) {
            saveSelectedPhone()
        }

        // Same rule for email: a hidden Z5 keeps the stored email unchanged.
        if (requireView().findViewById<View>(ViewIds.Z5).isVisible) {
            saveSelectedEmail()
        }

        // Passing false keeps unifiedShareFlowMainFragment on the stack, so navigation lands on it
        // rather than removing it.
        view.findNavController().popBackStack(R.id.unifiedShareFlowMainFragment, false)
    }

    private fun populateEmailOptions() {
        // Each RadioButton pe sits inside its own inflated row rather than directly in the group,
        // so single choice is enforced here. The lambda unchecks every checked pe in Z5's rows,
        // checks the clicked row and remembers its email.
        val click: (String, View) -> Unit = { email, clickedView ->

            requireView().findViewById<ViewGroup>(ViewIds.Z5)
                .children
                .forEach {
                    if (it.findViewById<RadioButton>(ViewIds.pe).isChecked) {
                        it.findViewById<RadioButton>(ViewIds.pe).isChecked = false
                    }
                }
            clickedView.findViewById<RadioButton>(ViewIds.pe).isChecked = true
            this.selectedEmail = email
        }

        // An empty email list hides S5 and Z5, which also makes onSubmitClicked skip
        // saveSelectedEmail.
        if (shareSearchResult.email.isNotEmpty()) {
            view?.findViewById<View>(ViewIds.S5).setVisible()
            view?.findViewById<View>(ViewIds.Z5).setVisible()
            // Counts the rows added so far; only the row numbered 1 starts checked.
            var optionNumber = 1

            // When present and allowed, the current email becomes the first row, checked and
            // selected, and raises optionNumber to 2. As a result, no search-result row is
            // prechecked. Example: current "a@x" plus two results gives three rows with only "a@x"
            // checked. If the current email is blank or showCurrentEmail is false, the first
            // result is checked instead.
            if (currentEmail.isNotBlank() && showCurrentEmail) {

                val optionView =
                    inflater.inflate(
                        R.layout.sn_radio_button,
                        view?.findViewById<ViewGroup>(ViewIds.Z5),
                        false
                    )
                optionView.findViewById<RadioButton>(ViewIds.pe).isChecked = true
                optionView.findViewById<TextView>(ViewIds.re).text = currentEmail
                optionView.findViewById<TextView>(ViewIds.se).text = getString(R.string.current)
                optionView.findViewById<RadioButton>(ViewIds.pe).setOnClickListener {
                    click(currentEmail, optionView)
                }
                optionView.setOnClickListener {
                    click(currentEmail, optionView)
                }
                selectedEmail = currentEmail
                requireView().findViewById<RadioGroup>(ViewIds.Z5).addView(optionView)
                optionNumber++
            }

            // For each entry, second goes into re and first into se. A null second is selected and
            // saved as "".
            shareSearchResult.email.forEach {

                val optionView =
                    inflater.inflate(
                        R.layout.sn_radio_button,
                        view?.findViewById<ViewGroup>(ViewIds.Z5),
                        false
                    )
                if (optionNumber == 1) {
                    optionView.findViewById<RadioButton>(ViewIds.pe).isChecked = true
                    // Only reached for the first result, and only when no current row was added.
                    selectedEmail = it.second ?: ""
                }
                optionView.findViewById<TextView>(ViewIds.re).text = it.second
                optionView.findViewById<TextView>(ViewIds.se).text = it.first
                optionView.findViewById<RadioButton>(ViewIds.pe).setOnClickListener { clicked ->
                    click(it.second ?: "", optionView)
                }
                optionView.setOnClickListener { clicked ->
                    click(it.second ?: "", optionView)
                }
                requireView().findViewById<RadioGroup>(ViewIds.Z5).addView(optionView)
                optionNumber++
            }
        } else {
            view?.findViewById<View>(ViewIds.S5).setGone()
            view?.findViewById<View>(ViewIds.Z5).setGone()
        }
    }

    /**
     * Mirrors populateEmailOptions over the od and jd views, with phone values instead of email.
     */
    private fun populatePhoneOptions() {
        val click: (String, View) -> Unit = { phone, clickedView ->

            requireView().findViewById<ViewGroup>(ViewIds.od)
                .children
                .forEach {
                    if (it.findViewById<RadioButton>(ViewIds.pe).isChecked) {
                        it.findViewById<RadioButton>(ViewIds.pe).isChecked = false
                    }
                }
            clickedView.findViewById<RadioButton>(ViewIds.pe).isChecked = true
            this.selectedPhone = phone
        }

        if (shareSearchResult.phoneNumber.isNotEmpty()) {
            view?.findViewById<View>(ViewIds.jd).setVisible()
            view?.findViewById<View>(ViewIds.od).setVisible()
            var optionNumber = 1

            // Same current-first rule as for email. A current phone shifts the checked default
            // away from the first search result.
            if (currentPhone.isNotBlank() && showCurrentPhone) {

                val optionView =
                    inflater.inflate(
                        R.layout.sn_radio_button,
                        view?.findViewById<ViewGroup>(ViewIds.Z5),
                        false
                    )
                optionView.findViewById<RadioButton>(ViewIds.pe).isChecked = true
                // Only the displayed text goes through formatUsPhone; selectedPhone keeps
                // currentPhone unformatted, so the raw string is what gets saved.
                optionView.findViewById<TextView>(ViewIds.re).text = currentPhone.formatUsPhone()
                optionView.findViewById<TextView>(ViewIds.se).text = optionView.context.getString(R.string.current)
                optionView.findViewById<RadioButton>(ViewIds.pe).setOnClickListener {
                    click(currentPhone, optionView)
                }
                optionView.setOnClickListener {
                    click(currentPhone, optionView)
                }
                selectedPhone = currentPhone
                requireView().findViewById<RadioGroup>(ViewIds.od).addView(optionView)
                optionNumber++
            }

            shareSearchResult.phoneNumber.forEach {

                val optionView =
                    inflater.inflate(
                        R.layout.sn_radio_button,
                        view?.findViewById<ViewGroup>(ViewIds.Z5),
                        false
                    )
                if (optionNumber == 1) {
                    optionView.findViewById<RadioButton>(ViewIds.pe).isChecked = true
                    // As with email, the first result is preselected only when there is no current
                    // row before it.
                    selectedPhone = it.second?:""
                }
                // The displayed number is formatted, but the click handlers pass the raw second,
                // so the saved phone is unformatted.
                optionView.findViewById<TextView>(ViewIds.re).text = it.second.formatUsPhone()
                optionView.findViewById<TextView>(ViewIds.se).text = it.first
                optionView.findViewById<RadioButton>(ViewIds.pe).setOnClickListener { clicked ->
                    click(it.second ?: "", optionView)
                }
                optionView.setOnClickListener { clicked ->
                    click(it.second ?: "", optionView)
                }
                requireView().findViewById<RadioGroup>(ViewIds.od).addView(optionView)
                optionNumber++
            }
        } else {
            view?.findViewById<View>(ViewIds.od).setGone()
            view?.findViewById<View>(ViewIds.jd).setGone()
        }
    }

    /**
     * Writes to prospectForm for BORROWER or to sharePartner.unformattedPhone for PARTNER. Any
     * other share type writes nothing.
     */
    fun saveSelectedPhone() {
        when (viewModel.shareType) {
            ShareType.BORROWER -> viewModel.prospectForm.phone = selectedPhone
            ShareType.PARTNER -> viewModel.sharePartner.unformattedPhone = selectedPhone
            else -> {}
        }
    }

    /**
     * Same routing as saveSelectedPhone, storing selectedEmail; other share types leave both forms
     * unchanged.
     */
    fun saveSelectedEmail() {
        when (viewModel.shareType) {
            ShareType.BORROWER -> viewModel.prospectForm.email = selectedEmail
            ShareType.PARTNER -> viewModel.sharePartner.email = selectedEmail
            else -> {}
        }
    }

    override fun inject(appComponent: UiInjector) {
        appComponent.inject(this)
    }
}
