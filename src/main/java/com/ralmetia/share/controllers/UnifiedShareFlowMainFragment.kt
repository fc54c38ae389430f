/*
 * Runs the main screen of a share flow, where the user enters a name, phone number and email for
 * either a borrower or a partner, then shares or moves on to later steps. All typed values,
 * per-mode error flags and selections live in an activity-scoped UnifiedShareFlowViewModel, and
 * refreshShareMode rebinds the views from that state whenever the mode changes or the fragment
 * resumes. Text watchers on the three SNUISearchDropdown fields write into prospectForm or
 * sharePartner and start viewModel.search. The observed contactsLive results fill the active
 * dropdown, and picking a result either fills the fields or navigates to a settings screen.
 * Validation methods set error flags first, and updateNextButtonState then recomputes the prompt
 * and buttons from those flags and the field texts.
 */
package com.ralmetia.share.controllers

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.injection.UiInjector
import com.ralmetia.app.di.service.MessageDisplayer
import com.ralmetia.ui.util.digitsOnly
import com.ralmetia.ui.util.formatPhoneNumber
import com.ralmetia.ui.util.getAppName
import com.ralmetia.ui.util.highlight
import com.ralmetia.ui.util.isTestMode
import com.ralmetia.ui.util.isValidEmail
import com.ralmetia.ui.util.isValidPhoneNumber
import com.ralmetia.ui.util.setGone
import com.ralmetia.common.utils.setHighlightedText
import com.ralmetia.ui.util.setVisible
import com.ralmetia.core.controllers.BaseFragment
import com.ralmetia.contacts.LoProfile
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.ImageLoader
import com.ralmetia.snui.widget.SNUIAvatar
import com.ralmetia.snui.widget.SNUICircularButton
import com.ralmetia.snui.widget.SNUIInput
import com.ralmetia.snui.widget.SNUISearchDropdown
import com.ralmetia.snui.widget.SNUISpinner
import com.ralmetia.contact.model.ShareSearchResult
import com.ralmetia.contact.model.ShareType
import com.ralmetia.contact.model.UnifiedShareFlowViewModel
import com.ralmetia.contact.model.UserProfile
import com.ralmetia.share.dialog.UnifiedShareFlowBottomSheet
import javax.inject.Inject
import kotlinx.coroutines.launch

class UnifiedShareFlowMainFragment : BaseFragment() {
    /**
     * Shows the app-name message that each action handler displays when the activity is not in
     * test mode.
     */
    @Inject
    lateinit var toaster: MessageDisplayer

    @Inject
    lateinit var loanClient: ImageLoader

    /**
     * Chooses which controls each role sees: the loan officer role with profile flags gets the
     * mode buttons and partner card, while the partner-or-servicer role gets the lo selector and
     * the note field.
     */
    @Inject
    lateinit var permissions: PermissionChecker

    /**
     * Set in onViewCreated from the system LAYOUT_INFLATER_SERVICE. populateSearchDropdown and
     * populatePartnerSpinner inflate rows with it, so calling them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var inflater: LayoutInflater

    /**
     * Scoped to the activity, so every fragment of the flow shares one instance and the entered
     * data survives navigation to and from the other screens.
     */
    private val viewModel: UnifiedShareFlowViewModel by activityViewModels()

    /**@return true if the inputted data meets validation guidelines
     * false otherwise */
    private fun validateShareInput(): Boolean {
        // Borrower input is valid when at least one filled field passes its check. Both blank
        // gives false. When both are filled, both checks must pass,
        // while both checks still update their error flags and labels.
        var isValid = false
        when (viewModel.shareType) {
            ShareType.BORROWER -> {
                if (view?.findViewById<SNUISearchDropdown>(ViewIds.share_email)?.text.isNullOrBlank().not()) {
                    isValid = validateEmail()
                }
                if (view?.findViewById<SNUISearchDropdown>(ViewIds.share_phone)?.text.isNullOrBlank().not()) {
                    // validatePhone() is evaluated first, so the phone error label updates even
                    // when the email already failed. Worked cases: email blank and phone valid
                    // gives true && (false || true) = true. Email invalid and phone valid gives
                    // true && (false || false) = false. Email valid and phone invalid gives false.
                    isValid = validatePhone() &&
                        (isValid || view?.findViewById<SNUISearchDropdown>(ViewIds.share_email)?.text.isNullOrBlank() == true)
                }
            }
            // && short-circuits, so when the name fails, the phone and email checks do not run and
            // their error labels and flags keep their previous state.
            ShareType.PARTNER -> {
                isValid = isNameValid() && validatePhone() && validateEmail()
            }
            else -> {}
        }
        return isValid
    }

    /**
     * Checks the given text, or the current email field text when none is passed, where a missing
     * view counts as an empty string. It stores the error flag for the current mode before calling
     * updateNextButtonState, because that method reads the flag. Reordering these steps would
     * compute the buttons from the stale flag.
     */
    private fun validateEmail(email: String? = null): Boolean {
        val emailInput = email ?: view?.findViewById<SNUISearchDropdown>(ViewIds.share_email)?.text.orEmpty()
        val isValidEmail = emailInput.isValidEmail()
        when (viewModel.shareType) {
            ShareType.BORROWER -> viewModel.isBorrowerEmailError = !isValidEmail
            ShareType.PARTNER -> viewModel.isPartnerEmailError = !isValidEmail
            else -> {}
        }
        view?.findViewById<View>(ViewIds.share_email_error)?.visibility = if (!isValidEmail) {
            View.VISIBLE
        } else {
            View.GONE
        }
        updateNextButtonState()
        return isValidEmail
    }

    /**
     * Works like validateEmail but for the phone field. The check needs a Context, and
     * requireContext throws if the fragment is detached, so this must only run while attached.
     */
    private fun validatePhone(phone: String? = null): Boolean {
        val isValidPhone = if (phone != null) {
            phone.isValidPhoneNumber(requireContext())
        } else {
            view?.findViewById<SNUISearchDropdown>(ViewIds.share_phone)?.text.orEmpty()
                .isValidPhoneNumber(requireContext())
        }
        // Error flags are kept separately per mode, so switching between borrower and partner
        // restores each mode's own labels in bindBorrowerView and bindPartnerView.
        when (viewModel.shareType) {
            ShareType.BORROWER -> {
                viewModel.isBorrowerPhoneError = !isValidPhone
            }
            ShareType.PARTNER -> {
                viewModel.isPartnerPhoneError = !isValidPhone
            }
            else -> {}
        }
        view?.findViewById<View>(ViewIds.share_phone_error)?.visibility = if (!isValidPhone) {
            View.VISIBLE
        } else {
            View.GONE
        }
        updateNextButtonState()
        return isValidPhone
    }

    /**
     * In borrower mode the name is always valid and its error label is hidden. In partner mode it
     * needs at least one space. "Ana" splits into 1 part and fails. "Ana Diaz" gives 2 parts and
     * passes. "Ana " gives ["Ana", ""], which is also 2 parts and passes.
     */
    private fun isNameValid(): Boolean {
        var isNameValid = true
        if (viewModel.shareType == ShareType.PARTNER) {
            val textNoEmptySpaces = view?.findViewById<SNUISearchDropdown>(ViewIds.share_name)?.text.orEmpty()
            isNameValid = textNoEmptySpaces.isNotBlank() && textNoEmptySpaces.split(" ").size > 1
        }
        view?.findViewById<View>(ViewIds.share_name_error)?.visibility = if (isNameValid) {
            View.GONE
        } else {
            View.VISIBLE
        }
        updateNextButtonState()
        return isNameValid
    }

    /**
     * Builds one row per search result for the given dropdown, laid out by viewModel.searchField,
     * and hands all rows to updateItems at once. An empty result list closes the popup instead.
     */
    private fun populateSearchDropdown(items: List<ShareSearchResult>, dropdown: SNUISearchDropdown) {
        if (items.isNotEmpty()) {
            dropdown.showPopup()
            val views = ArrayList<View>()
            items.forEach { result ->
                val item = inflater.inflate(R.layout.unified_share_flow_search_item, null, false)
                when (viewModel.searchField) {
                    // Name search: the primary line is the full name with the query highlighted,
                    // and the secondary line sums up the contact's email and phone.
                    UnifiedShareFlowViewModel.Search.SearchField.NAME -> {
                        item.findViewById<TextView>(ViewIds.search_item_primary)
                            .setHighlightedText(result.fullName.highlight(viewModel.searchQuery))
                        item.findViewById<TextView>(ViewIds.search_item_primary).setOnClickListener {
                            onNameItemClicked(dropdown, result, it)
                        }
                        val secondary = item.findViewById<TextView>(ViewIds.search_item_secondary)
                        // email and phoneNumber are lists of pairs whose second value is the
                        // address or number. Neither present: the line is hidden and set to "".
                        // Phone only: the first number, formatted. Email only: the first email.
                        // Both: "email, formatted phone".
                        secondary.text = if (result.email.isEmpty() && result.phoneNumber.isEmpty()) {
                            secondary.setGone()
                            ""
                        } else if (result.email.isEmpty() && result.phoneNumber.isNotEmpty()) {
                            result.phoneNumber.firstOrNull()?.second.formatPhoneNumber()
                        } else if (result.phoneNumber.isEmpty() && result.email.isNotEmpty()) {
                            result.email.firstOrNull()?.second
                        } else {
                            "${result.email.firstOrNull()?.second}, " +
                                result.phoneNumber.firstOrNull()?.second.formatPhoneNumber()
                        }
                    }

                    // Email search: the primary line shows the first email that contains the query
                    // (String.contains, case-sensitive), highlighted. If none contains it, null is
                    // passed to highlight. The secondary line is the full name.
                    UnifiedShareFlowViewModel.Search.SearchField.EMAIL -> {
                        item.findViewById<TextView>(ViewIds.search_item_primary).setHighlightedText(
                            result.email.firstOrNull { it.second?.contains(viewModel.searchQuery) == true }
                                ?.second.highlight(viewModel.searchQuery)
                        )
                        item.findViewById<TextView>(ViewIds.search_item_primary).setOnClickListener {
                            onEmailItemClicked(dropdown, result, it)
                        }
                        item.findViewById<TextView>(ViewIds.search_item_secondary).text = result.fullName
                    }

                    // Phone search mirrors the email case, using the first phone entry that
                    // contains the query.
                    UnifiedShareFlowViewModel.Search.SearchField.PHONE -> {
                        item.findViewById<TextView>(ViewIds.search_item_primary).setHighlightedText(
                            result.phoneNumber.firstOrNull { it.second?.contains(viewModel.searchQuery) == true }
                                ?.second.highlight(viewModel.searchQuery)
                        )
                        item.findViewById<TextView>(ViewIds.search_item_primary).setOnClickListener {
                            onPhoneItemClicked(dropdown, result, it)
                        }
                        item.findViewById<TextView>(ViewIds.search_item_secondary).text = result.fullName
                    }
                    else -> {}
                }
                // The whole row is clickable too. Taps on the primary text hit that view's own
                // listener, but every click path ends in dismissing the popup and calling
                // showSearchResultsFor.
                item.setOnClickListener {
                    onSearchItemClicked(dropdown, result, it)
                }
                // Avatar fallback initials take the first word of fullName (or "" when fullName is
                // null) and the separate lastName field (or "").
                val split = result.fullName?.split(" ")
                val firstName = split?.firstOrNull() ?: ""
                val lastName = result.lastName ?: ""
                item.findViewById<SNUIAvatar>(ViewIds.search_item_avatar)
                    .setImageUrlOrDefaultNames(result.img ?: "", firstName to lastName)
                views.add(item)
            }
            dropdown.updateItems(views)
        } else {
            dropdown.dismissPopup()
        }
    }

    /**
     * Closes the popup before the fields are filled, so the list does not stay open over the
     * chosen value.
     */
    private fun onNameItemClicked(dropdown: SNUISearchDropdown, result: ShareSearchResult, view: View) {
        dropdown.dismissPopup()
        showSearchResultsFor(result)
    }

    private fun onEmailItemClicked(dropdown: SNUISearchDropdown, result: ShareSearchResult, view: View) {
        dropdown.dismissPopup()
        showSearchResultsFor(result)
    }

    private fun onPhoneItemClicked(dropdown: SNUISearchDropdown, result: ShareSearchResult, view: View) {
        dropdown.dismissPopup()
        showSearchResultsFor(result)
    }

    private fun onSearchItemClicked(dropdown: SNUISearchDropdown, result: ShareSearchResult, view: View) {
        dropdown.dismissPopup()
        showSearchResultsFor(result)
    }

    /**Displays search results */
    private fun showSearchResults(results: List<ShareSearchResult>) {
        // Sends the results to the dropdown that viewModel.searchField names when contactsLive
        // delivers them. That field is set by whichever input last started a search, so results
        // land under that input. A missing view drops the results.
        when (viewModel.searchField) {
            UnifiedShareFlowViewModel.Search.SearchField.NAME -> {
                val nameDropdown = view?.findViewById<SNUISearchDropdown>(
                    ViewIds.share_name)
                nameDropdown?.let {
                    populateSearchDropdown(results, it)
                }
            }
            UnifiedShareFlowViewModel.Search.SearchField.EMAIL -> {
                val emailDropDown = view?.findViewById<SNUISearchDropdown>(ViewIds.share_email)
                emailDropDown?.let {
                    populateSearchDropdown(results, it)
                }
            }
            UnifiedShareFlowViewModel.Search.SearchField.PHONE -> {
                val phoneDropDown = view?.findViewById<SNUISearchDropdown>(ViewIds.share_phone)
                phoneDropDown?.let {
                    populateSearchDropdown(results, it)
                }
            }

            else -> {}
        }
    }

    /**
     * Fills the fields from the chosen search result, or opens the selection screen
     * when the result has more than one email or phone number
     */
    private fun showSearchResultsFor(shareSearchResult: ShareSearchResult) {
        // The keyboard is hidden and the source field loses focus, so the field watchers see no
        // focus and close the popup instead of starting a new search when the text is set below.
        hideKeyboard()
        when (viewModel.searchField) {
            UnifiedShareFlowViewModel.Search.SearchField.NAME -> {
                view?.findViewById<SNUISearchDropdown>(ViewIds.share_name)?.clearFocus()
                // A result with at most one email and one phone is applied in place: the searched
                // field is overwritten and the other two are filled only when blank, which keeps
                // what the user already typed. A result with two emails, for example, goes to the
                // settings screen to choose one instead.
                if (shareSearchResult.email.size <= 1 && shareSearchResult.phoneNumber.size <= 1) {
                    view?.findViewById<SNUISearchDropdown>(ViewIds.share_name)?.text = shareSearchResult.fullName ?: ""
                    if (view?.findViewById<SNUISearchDropdown>(ViewIds.share_email)?.text.isNullOrBlank()) {
                        view?.findViewById<SNUISearchDropdown>(ViewIds.share_email)?.text =
                            shareSearchResult.email.firstOrNull()?.second ?: ""
                    }
                    if (view?.findViewById<SNUISearchDropdown>(ViewIds.share_phone)?.text.isNullOrBlank()) {
                        view?.findViewById<SNUISearchDropdown>(ViewIds.share_phone)?.text =
                            shareSearchResult.phoneNumber.firstOrNull()?.second ?: ""
                    }
                } else {
                    // The result is stored in the shared view model for the settings screen to
                    // read. From name search no arguments are passed, while email search passes
                    // isPhoneNumberSelected = false and phone search passes isEmailSelected =
                    // false.
                    viewModel.setShareSearchResult(shareSearchResult)
                    val action = UnifiedShareFlowSettingsFragmentDirections.actionUnifiedShareFlowSettingsFragment()
                    view?.findViewById<View>(ViewIds.share_main_root)?.findNavController()?.navigate(action)
                }
            }
            UnifiedShareFlowViewModel.Search.SearchField.EMAIL -> {
                view?.findViewById<SNUISearchDropdown>(ViewIds.share_email)?.clearFocus()
                if (shareSearchResult.email.size <= 1 && shareSearchResult.phoneNumber.size <= 1) {
                    view?.findViewById<SNUISearchDropdown>(ViewIds.share_email)?.clearFocus()
                    view?.findViewById<SNUISearchDropdown>(ViewIds.share_email)?.text =
                        shareSearchResult.email.firstOrNull()?.second ?: ""
                    if (view?.findViewById<SNUISearchDropdown>(ViewIds.share_name)?.text.isNullOrBlank()) {
                        view?.findViewById<SNUISearchDropdown>(ViewIds.share_name)?.text = shareSearchResult.fullName ?: ""
                    }
                    if (view?.findViewById<SNUISearchDropdown>(ViewIds.share_phone)?.text.isNullOrBlank()) {
                        view?.findViewById<SNUISearchDropdown>(ViewIds.share_phone)?.text =
                            shareSearchResult.phoneNumber.firstOrNull()?.second ?: ""
                    }
                } else {
                    viewModel.setShareSearchResult(shareSearchResult)
                    val action = UnifiedShareFlowSettingsFragmentDirections.actionUnifiedShareFlowSettingsFragment(isPhoneNumberSelected = false)
                    view?.findViewById<View>(ViewIds.share_main_root)?.findNavController()?.navigate(action)
                }
            }
            UnifiedShareFlowViewModel.Search.SearchField.PHONE -> {
                view?.findViewById<SNUISearchDropdown>(ViewIds.share_phone)?.clearFocus()
                if (shareSearchResult.email.size <= 1 && shareSearchResult.phoneNumber.size <= 1) {
                    view?.findViewById<SNUISearchDropdown>(ViewIds.share_phone)?.clearFocus()
                    view?.findViewById<SNUISearchDropdown>(ViewIds.share_phone)?.text =
                        shareSearchResult.phoneNumber.firstOrNull()?.second ?: ""
                    if (view?.findViewById<SNUISearchDropdown>(ViewIds.share_email)?.text.isNullOrBlank()) {
                        view?.findViewById<SNUISearchDropdown>(ViewIds.share_email)?.text =
                            shareSearchResult.email.firstOrNull()?.second ?: ""
                    }
                    if (view?.findViewById<SNUISearchDropdown>(ViewIds.share_name)?.text.isNullOrBlank()) {
                        view?.findViewById<SNUISearchDropdown>(ViewIds.share_name)?.text = shareSearchResult.fullName ?: ""
                    }
                } else {
                    viewModel.setShareSearchResult(shareSearchResult)
                    val action = UnifiedShareFlowSettingsFragmentDirections.actionUnifiedShareFlowSettingsFragment(isEmailSelected = false)
                    view?.findViewById<View>(ViewIds.share_main_root)?.findNavController()?.navigate(action)
                }
            }

            else -> {}
        }
        // Runs after every branch, including after navigation, so the error flags, labels and
        // button state match the newly filled text.
        validateShareInput()
    }

    /**
     * Fills the loan officer selector with the given profiles
     */
    private fun populatePartnerSpinner(profiles: List<UserProfile>) {
        // Only the partner-or-servicer role sees the lo selector, and the observer for
        // servicerProfilesLive is only registered for that role.
        if (permissions.isPartnerOrServicer()) {
            view?.findViewById<View>(ViewIds.lo_selector_title)?.setVisible()

            val spinner = view?.findViewById<SNUISpinner>(ViewIds.lo_selector) as SNUISpinner
            // The preselected profile is chosen in this order: the one already picked, then the
            // one matching the loaded officer's guid, then the first profile. An empty list with
            // no match leaves the selector unfilled.
            val selectedProfile = viewModel.selectedLo
                ?: profiles.firstOrNull { it.guid == viewModel.loProfileLive.value?.user?.guid }
                ?: profiles.firstOrNull()
                ?: return

            // This separate view is the spinner's displayed selection. onProfileSelected receives
            // it and rewrites it in place when another profile is picked.
            val selectedView = inflater.inflate(R.layout.spinner_icon_textview, null, false)
            selectedView.findViewById<TextView>(ViewIds.spinner_textview).text =
                selectedProfile.firstName + " " + selectedProfile.lastName
            selectedView.findViewById<SNUIAvatar>(ViewIds.spinner_avatar).setImageUrlOrDefaultNames(
                selectedProfile.profileImgUrl, selectedProfile.firstName to selectedProfile.lastName)
            spinner.select(selectedView, selectedProfile.guid)

            // The preselected profile and its guid under the "servicer" key are written back
            // immediately, so the view model holds the same choice the spinner shows even if the
            // user never opens the list.
            viewModel.setSelectedLo(selectedProfile)
            viewModel.setServicer("servicer", selectedProfile.guid)

            val views = ArrayList<View>()
            // Every row's click handler gets the same selectedView, so choosing a row updates the
            // one displayed selection.
            profiles.forEach { sp ->
                val item = inflater.inflate(R.layout.spinner_icon_textview, null, false)
                item.findViewById<TextView>(ViewIds.spinner_textview).text = sp.firstName + " " + sp.lastName
                item.findViewById<SNUIAvatar>(ViewIds.spinner_avatar)
                    .setImageUrlOrDefaultNames(sp.profileImgUrl, sp.firstName to sp.lastName)
                item.setOnClickListener {
                    onProfileSelected(spinner, selectedView, sp, it)
                }
                views.add(item)
            }
            spinner.updateItems(views)
            spinner.setVisible()
        }
    }

    /**
     * Closes the list, copies the chosen profile's name and avatar into the displayed selection
     * view, and records it as selectedLo and as the "servicer" guid. It also hides the error that
     * onShareButtonClicked shows when nothing was selected.
     */
    private fun onProfileSelected(spinner: SNUISpinner, view: View, sp: UserProfile, view1: View) {
        spinner.hidePopup()
        view.findViewById<TextView>(ViewIds.spinner_textview).text = sp.firstName + " " + sp.lastName
        view.findViewById<SNUIAvatar>(ViewIds.spinner_avatar)
            .setImageUrlOrDefaultNames(sp.profileImgUrl, sp.firstName to sp.lastName)
        view.findViewById<SNUIAvatar>(ViewIds.spinner_avatar).setVisible()
        spinner.select(view, sp.guid)
        viewModel.setSelectedLo(sp)
        viewModel.setServicer("servicer", sp.guid)
        if (this.view?.findViewById<View>(ViewIds.lo_selector_error)?.visibility == View.VISIBLE) {
            this.view?.findViewById<View>(ViewIds.lo_selector_error)?.setGone()
        }
    }

    /** Enables the share and skip buttons once the partner's email, phone and full name are filled in */
    fun updateButtonsEnabled() {
        // Reads only the sharePartner values and ignores the error flags, while
        // updateNextButtonState also checks the flags. The partner watchers call this after the
        // text changes, so the state of both buttons comes from whichever of the two methods ran
        // last.
        val enabled = !(viewModel.sharePartner.email.isBlank() ||
            viewModel.sharePartner.phone.isBlank() ||
            viewModel.sharePartner.fullName.isBlank())
        view?.findViewById<Button>(ViewIds.share_button)?.isEnabled = enabled
        view?.findViewById<Button>(ViewIds.skip_button)?.isEnabled = enabled
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Only inflates the layout. Listeners and data are bound in onViewCreated and onResume.
        return inflater.inflate(R.layout.unified_share_flow_main_fragment, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Rebinds every time the screen returns to the front, so values chosen on other screens of
        // the flow, such as selectedPartner, appear here.
        refreshShareMode()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be set before any observer below can deliver data, because the populate methods
        // inflate rows with it.
        inflater =
            context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // Set the default share type to PARTNER if sharing is enabled
        if (viewModel.sharingEnabledLive.value == true) {
            // Binds partner mode at once. onResume later binds it again from the same state.
            viewModel.setShareType(ShareType.PARTNER)
            refreshShareMode()
        }

        // Display borrower and partner options based on certain conditions
        if (permissions.isLoanOfficer() && permissions.hasProfileFlag("user_has_cobrand") &&
            permissions.hasProfileFlag("allowCreatePartner")) {
            val borrowerButton = view.findViewById<SNUICircularButton>(ViewIds.borrower_button)
            borrowerButton.apply {
                label = context.getString(R.string.unified_share_flow_borrower)
                setImageDrawable(ContextCompat.getDrawable(requireContext(),
                    R.drawable.sn_icon_home_door))
                depressed()
                setOnClickListener {
                    selectBorrowerType(it)
                }
                setVisible()
            }
            val partnerButton = view.findViewById<SNUICircularButton>(ViewIds.partner_button)
            partnerButton.apply {
                label = context.getString(R.string.unified_share_flow_partner)
                setImageDrawable(ContextCompat.getDrawable(requireContext(),
                    R.drawable.sn_icon_case))
                depressed()
                setOnClickListener {
                    selectPartnerType(it)
                }
                setVisible()
            }
        } else {
            viewModel.setShareType(ShareType.BORROWER)
        }

        // Observe the contacts to display the search result
        viewModel.contactsLive.observe(viewLifecycleOwner) { contacts ->
            showSearchResults(contacts)
        }
        // The load starts before the observer is registered. Because LiveData delivers its current
        // value to a new observer, a value that is already loaded still reaches onContactSelected.
        viewModel.loadLoProfile()
        viewModel.loProfileLive.observe(viewLifecycleOwner) { loProfile ->
            onContactSelected(loProfile)
        }
        // Servicer profiles are loaded and observed only for the partner-or-servicer role, and
        // each delivery repopulates the lo selector.
        if (permissions.isPartnerOrServicer()) {
            viewModel.loadServicerProfiles()
            viewModel.servicerProfilesLive.observe(viewLifecycleOwner) {
                onProfilesLoaded(it)
            }
        }
    }

    /**
     * Sets up the views for the current share type
     */
    private fun refreshShareMode() {
        // Borrower mode presses the borrower button and releases the partner one. Partner mode
        // hides both buttons when sharing is enabled, leaving partner as the only mode. Otherwise
        // it shows both buttons with partner pressed.
        when (viewModel.shareType) {
            ShareType.BORROWER -> {
                view?.findViewById<SNUICircularButton>(ViewIds.partner_button)?.depressed()
                view?.findViewById<SNUICircularButton>(ViewIds.borrower_button)?.pressed()
                bindBorrowerView()
            }
            ShareType.PARTNER -> {
                if (viewModel.sharingEnabledLive.value == true) {
                    view?.findViewById<View>(ViewIds.borrower_button)?.setGone()
                    view?.findViewById<View>(ViewIds.partner_button)?.setGone()
                    bindPartnerView()
                } else {
                    view?.findViewById<SNUICircularButton>(ViewIds.borrower_button)?.depressed()
                    view?.findViewById<View>(ViewIds.borrower_button)?.setVisible()
                    view?.findViewById<View>(ViewIds.partner_button)?.setVisible()
                    view?.findViewById<SNUICircularButton>(ViewIds.partner_button)?.pressed()
                    bindPartnerView()
                }
            }
            else -> {}
        }
    }

    /**
     * Restores the borrower form from prospectForm: error labels from the borrower flags, field
     * texts, the partner card or the include-partner link, and hides the partner-only toggles.
     * Share starts enabled when the email or the phone is non-blank, before the revalidation below
     * can change it.
     */
    private fun bindBorrowerView() {
        setUpNameField()
        view?.findViewById<View>(ViewIds.share_phone_error)?.visibility =
            if (viewModel.isBorrowerPhoneError) View.VISIBLE else View.GONE
        view?.findViewById<View>(ViewIds.share_email_error)?.visibility =
            if (viewModel.isBorrowerEmailError) View.VISIBLE else View.GONE
        view?.findViewById<View>(ViewIds.share_prompt)?.setVisible()
        view?.findViewById<TextView>(ViewIds.share_prompt)?.text = getString(R.string.borrower_share_prompt_text)
        view?.findViewById<View>(ViewIds.share_button)?.setVisible()
        view?.findViewById<Button>(ViewIds.share_button)?.isEnabled =
            viewModel.prospectForm.email.isNotBlank() || viewModel.prospectForm.phone.isNotBlank()
        view?.findViewById<Button>(ViewIds.share_button)?.text = getString(R.string.share_app_button)
        view?.findViewById<Button>(ViewIds.share_button)?.setOnClickListener(::onShareButtonClicked)
        view?.findViewById<View>(ViewIds.skip_button)?.setGone()
        // The name is rebuilt as "first last". A stored first name "Ana" with an empty last name
        // shows as "Ana ".
        if (viewModel.prospectForm.firstName.isNotBlank() || viewModel.prospectForm.lastName.isNotBlank()) {
            view?.findViewById<SNUISearchDropdown>(ViewIds.share_name)?.text =
                viewModel.prospectForm.firstName + " " + viewModel.prospectForm.lastName
        } else {
            view?.findViewById<SNUISearchDropdown>(ViewIds.share_name)?.text = ""
        }
        if (viewModel.prospectForm.email.isNotBlank()) {
            view?.findViewById<SNUISearchDropdown>(ViewIds.share_email)?.text = viewModel.prospectForm.email
            // Revalidated only when non-blank, so an empty optional field is not flagged as an
            // error.
            validateEmail()
        } else {
            view?.findViewById<SNUISearchDropdown>(ViewIds.share_email)?.text = ""
        }
        if (viewModel.prospectForm.phone.isNotBlank()) {
            // The watcher stores only digits, so the stored value is passed through
            // formatPhoneNumber for display.
            view?.findViewById<SNUISearchDropdown>(ViewIds.share_phone)?.text =
                viewModel.prospectForm.phone.formatPhoneNumber()
            validatePhone()
        } else {
            view?.findViewById<SNUISearchDropdown>(ViewIds.share_phone)?.text = ""
        }
        // With a chosen partner, the loan officer role with cobrand sees the partner card with
        // edit and remove actions. The partner-or-servicer role has the partner attached without a
        // card. With no partner, the include-partner link shows only for the loan officer role
        // with cobrand.
        if (viewModel.selectedPartner != null && permissions.isLoanOfficer() &&
            permissions.hasProfileFlag("user_has_cobrand")) {
            viewModel.attachPartner(viewModel.selectedPartner)
            view?.findViewById<View>(ViewIds.share_partner_title)?.setVisible()
            view?.findViewById<View>(ViewIds.share_partner_card)?.setVisible()
            view?.findViewById<TextView>(ViewIds.partner_name)?.text = viewModel.selectedPartner?.fullName
            view?.findViewById<SNUIAvatar>(ViewIds.partner_avatar)?.setImageUrlOrDefaultNames(
                viewModel.selectedPartner?.profileImgUrl ?: "",
                (viewModel.selectedPartner?.firstName ?: "") to (viewModel.selectedPartner?.lastName ?: ""))
            view?.findViewById<View>(ViewIds.share_partner_card)?.setOnClickListener {
                navigateToAgentSelectionFromAvatar(it)
            }
            view?.findViewById<ImageView>(ViewIds.partner_remove_button)?.setOnClickListener {
                clearSelectedContact(it)
            }
        } else if (viewModel.selectedPartner != null && permissions.isPartnerOrServicer()) {
            viewModel.attachPartner(viewModel.selectedPartner)
        } else {
            view?.findViewById<View>(ViewIds.share_include_partner)?.visibility =
                if (permissions.isLoanOfficer() && permissions.hasProfileFlag("user_has_cobrand")) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }
        // This listener is set in every case, but the link is visible only where the branches
        // above make it so.
        view?.findViewById<TextView>(ViewIds.share_include_partner)?.setOnClickListener {
            navigateToAgentSelection(it)
        }
        // The notification toggles belong to partner mode and are hidden for borrowers.
        view?.findViewById<View>(ViewIds.primary_contact_toggle)?.setGone()
        view?.findViewById<View>(ViewIds.primary_contact_label)?.setGone()
        view?.findViewById<View>(ViewIds.email_milestone_toggle)?.setGone()
        view?.findViewById<View>(ViewIds.email_milestone_label)?.setGone()
        view?.findViewById<View>(ViewIds.push_milestone_toggle)?.setGone()
        view?.findViewById<View>(ViewIds.push_milestone_label)?.setGone()
        view?.findViewById<View>(ViewIds.push_document_toggle)?.setGone()
        view?.findViewById<View>(ViewIds.push_document_label)?.setGone()
    }

    /**
     * Restores the partner form from sharePartner: error labels from the partner flags, fields,
     * and toggles. It hides the borrower-only partner card and link.
     */
    private fun bindPartnerView() {
        setUpNameField()
        view?.findViewById<View>(ViewIds.share_phone_error)?.visibility =
            if (viewModel.isPartnerPhoneError) View.VISIBLE else View.GONE
        view?.findViewById<View>(ViewIds.share_email_error)?.visibility =
            if (viewModel.isPartnerEmailError) View.VISIBLE else View.GONE
        view?.findViewById<View>(ViewIds.share_include_partner)?.setGone()
        view?.findViewById<View>(ViewIds.share_partner_card)?.setGone()
        view?.findViewById<View>(ViewIds.share_partner_title)?.setGone()
        view?.findViewById<View>(ViewIds.share_prompt)?.setVisible()
        view?.findViewById<TextView>(ViewIds.share_prompt)?.text = getString(R.string.partner_share_prompt)
        view?.findViewById<View>(ViewIds.share_button)?.setVisible()
        // With sharing enabled the main button shares through the bottom sheet and Skip is hidden.
        // Otherwise it reads Continue, runs the existing-user check, and shows Skip.
        if (viewModel.isSharingEnabled) {
            view?.findViewById<Button>(ViewIds.share_button)?.text = getString(R.string.share_app_button)
            view?.findViewById<Button>(ViewIds.share_button)?.setOnClickListener(::onPartnerShareClicked)
        } else {
            view?.findViewById<Button>(ViewIds.share_button)?.text = getString(R.string.continue_button)
            view?.findViewById<Button>(ViewIds.share_button)?.setOnClickListener(::onContinueClicked)
        }
        view?.findViewById<View>(ViewIds.skip_button)?.visibility =
            if (viewModel.isSharingEnabled) View.GONE else View.VISIBLE
        view?.findViewById<Button>(ViewIds.skip_button)?.setOnClickListener(::onSkipClicked)
        val partner = viewModel.sharePartner
        if (partner.firstName.isNotBlank() || partner.lastName.isNotBlank()) {
            view?.findViewById<SNUISearchDropdown>(ViewIds.share_name)?.text =
                partner.firstName + " " + partner.lastName
        } else {
            view?.findViewById<SNUISearchDropdown>(ViewIds.share_name)?.text = ""
        }
        if (partner.email.isNotBlank()) {
            view?.findViewById<SNUISearchDropdown>(ViewIds.share_email)?.text = partner.email
            validateEmail()
        } else {
            view?.findViewById<SNUISearchDropdown>(ViewIds.share_email)?.text = ""
        }
        if (partner.phone.isNotBlank()) {
            view?.findViewById<SNUISearchDropdown>(ViewIds.share_phone)?.text =
                partner.phone.formatPhoneNumber()
            validatePhone()
        } else {
            view?.findViewById<SNUISearchDropdown>(ViewIds.share_phone)?.text = ""
        }
        // The checked states are restored before the listeners are set below. Any listener left
        // from an earlier bind writes back the same value it was given. The listeners map
        // primary_contact to the primary-contact flag, email_milestone to email milestone
        // progress, push_milestone to push milestone progress, and push_document to
        // document-upload notifications.
        view?.findViewById<View>(ViewIds.primary_contact_toggle)?.setVisible()
        view?.findViewById<ToggleButton>(ViewIds.primary_contact_toggle)?.isChecked = partner.isPrimaryContact
        view?.findViewById<View>(ViewIds.primary_contact_label)?.setVisible()
        view?.findViewById<View>(ViewIds.email_milestone_toggle)?.setVisible()
        view?.findViewById<ToggleButton>(ViewIds.email_milestone_toggle)?.isChecked =
            partner.isEmailMilestoneProgress
        view?.findViewById<View>(ViewIds.email_milestone_label)?.setVisible()
        view?.findViewById<View>(ViewIds.push_milestone_toggle)?.setVisible()
        view?.findViewById<ToggleButton>(ViewIds.push_milestone_toggle)?.isChecked =
            partner.isPushMilestoneProgress
        view?.findViewById<View>(ViewIds.push_milestone_label)?.setVisible()
        view?.findViewById<View>(ViewIds.push_document_toggle)?.setVisible()
        view?.findViewById<ToggleButton>(ViewIds.push_document_toggle)?.isChecked =
            partner.isPushDocumentUploadNotification
        view?.findViewById<View>(ViewIds.push_document_label)?.setVisible()
        view?.findViewById<ToggleButton>(ViewIds.primary_contact_toggle)?.setOnCheckedChangeListener {
                button, isChecked -> onNameToggled(button, isChecked)
        }
        view?.findViewById<ToggleButton>(ViewIds.email_milestone_toggle)?.setOnCheckedChangeListener {
                button, isChecked -> onEmailToggled(button, isChecked)
        }
        view?.findViewById<ToggleButton>(ViewIds.push_milestone_toggle)?.setOnCheckedChangeListener {
                button, isChecked -> onPhoneToggled(button, isChecked)
        }
        view?.findViewById<ToggleButton>(ViewIds.push_document_toggle)?.setOnCheckedChangeListener {
                button, isChecked -> onLoanToggled(button, isChecked)
        }
    }

    /**
     * Sets up the name, phone and email inputs and the note field for whichever mode is current.
     * Each watcher reads viewModel.shareType when the text changes, so one setup serves both
     * modes.
     */
    private fun setUpNameField() {
        view?.findViewById<View>(ViewIds.share_name)?.setVisible()
        val etName = view?.findViewById<SNUISearchDropdown>(ViewIds.share_name)
        if (etName != null) {
            etName.hint = etName.context.getString(R.string.unified_share_flow_name)
            etName.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME
            etName.textWatcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable) {}
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    val split = s.toString().split(" ")
                    // Everything before the last word is the first name, the last word is the last name
                    when (viewModel.shareType) {
                        ShareType.PARTNER -> {
                            // "Mary Ann Lee" gives first "Mary Ann" and last "Lee". "Cher" gives
                            // first "" and last "Cher". Blank text splits to [""], so both parts
                            // are empty. split always returns at least one element, so last()
                            // cannot throw.
                            viewModel.sharePartner.setFirstName(split.dropLast(1).joinToString(" ").trim())
                            viewModel.sharePartner.setLastName(split.last().trim())
                            // Only partner mode recomputes the buttons on each keystroke. Borrower
                            // mode leaves them to the phone and email checks.
                            updateButtonsEnabled()
                        }
                        ShareType.BORROWER -> {
                            viewModel.prospectForm.setFirstName(split.dropLast(1).joinToString(" ").trim())
                            viewModel.prospectForm.setLastName(split.last().trim())
                        }
                        else -> {}
                    }
                    // This only hides a shown name error when the text becomes blank. A non-blank
                    // name keeps the error until isNameValid passes on a focus change.
                    if (view?.findViewById<View>(ViewIds.share_name_error)?.visibility == View.VISIBLE) {
                        view?.findViewById<View>(ViewIds.share_name_error)?.visibility =
                            if (s.isBlank()) View.GONE else View.VISIBLE
                    }

                    // Searches only while the field has focus and is non-blank. Text set in code
                    // while the field is unfocused closes the popup instead of starting a search.
                    if (etName.hasFocus() && s.isNotBlank()) {
                        viewModel.searchField = UnifiedShareFlowViewModel.Search.SearchField.NAME
                        viewModel.search(s.toString())
                    } else {
                        etName.dismissPopup()
                    }
                }
            }
            // Runs on both gaining and losing focus. It recomputes the buttons, validates a
            // non-blank name, and searches again when focus was gained.
            etName.setFocusChangeListener {
                updateNextButtonState()
                if (view?.findViewById<SNUISearchDropdown>(ViewIds.share_name)?.text.isNullOrBlank().not()) {
                    isNameValid()
                    if (etName.hasFocus()) {
                        viewModel.searchField = UnifiedShareFlowViewModel.Search.SearchField.NAME
                        viewModel.search(view?.findViewById<SNUISearchDropdown>(ViewIds.share_name)?.text.orEmpty())
                    }
                }
            }
        }
        view?.findViewById<View>(ViewIds.share_phone)?.setVisible()
        val etPhone = view?.findViewById<SNUISearchDropdown>(ViewIds.share_phone)
        if (etPhone != null) {
            etPhone.hint = etPhone.context.getString(R.string.unified_share_flow_phone_number)
            etPhone.inputType = InputType.TYPE_CLASS_PHONE
            etPhone.textWatcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable) {}
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // The digits-only value is what gets stored and searched, while the field
                    // keeps showing what was typed.
                    val digitsOnly = s.toString().digitsOnly()
                    when (viewModel.shareType) {
                        ShareType.PARTNER -> {
                            viewModel.sharePartner.setPhone(digitsOnly)
                            updateButtonsEnabled()
                        }
                        ShareType.BORROWER -> {
                            viewModel.prospectForm.setPhone(digitsOnly)
                        }
                        else -> {}
                    }
                    // Live validation runs only while an error is shown. Errors first appear on
                    // focus loss or submit, and they clear as soon as the input becomes valid.
                    if (view?.findViewById<View>(ViewIds.share_phone_error)?.visibility == View.VISIBLE) {
                        validatePhone()
                    }
                    if (etPhone.hasFocus() && s.isNotBlank()) {
                        viewModel.searchField = UnifiedShareFlowViewModel.Search.SearchField.PHONE
                        viewModel.search(digitsOnly)
                        if (view?.findViewById<View>(ViewIds.share_phone_error)?.visibility == View.VISIBLE) {
                            validatePhone(s.toString())
                        }
                    } else {
                        etPhone.dismissPopup()
                    }
                }
            }

            // A non-blank number is reformatted and validated on every focus change. A blank one
            // clears the error flag and label, because an empty phone field is not an error in its
            // own right.
            etPhone.setFocusChangeListener {
                if (view?.findViewById<SNUISearchDropdown>(ViewIds.share_phone)?.text.isNullOrBlank().not()) {
                    view?.findViewById<SNUISearchDropdown>(ViewIds.share_phone)?.text =
                        view?.findViewById<SNUISearchDropdown>(ViewIds.share_phone)?.text.formatPhoneNumber()
                    validatePhone()
                    if (etPhone.hasFocus()) {
                        viewModel.searchField = UnifiedShareFlowViewModel.Search.SearchField.PHONE
                        viewModel.search(view?.findViewById<SNUISearchDropdown>(ViewIds.share_phone)?.text.orEmpty())
                    }
                } else {
                    when (viewModel.shareType) {
                        ShareType.BORROWER -> {
                            viewModel.isBorrowerPhoneError = false
                        }
                        ShareType.PARTNER -> {
                            viewModel.isPartnerPhoneError = false
                        }
                        else -> {}
                    }
                    view?.findViewById<View>(ViewIds.share_phone_error)?.setGone()
                    updateNextButtonState()
                }
            }
        }

        view?.findViewById<View>(ViewIds.share_email)?.setVisible()
        val etEmai = view?.findViewById<SNUISearchDropdown>(ViewIds.share_email)
        if (etEmai != null) {
            etEmai.hint = etEmai.context.getString(R.string.unified_share_flow_email)
            etEmai.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            etEmai.textWatcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable) {}
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    when (viewModel.shareType) {
                        ShareType.PARTNER -> {
                            // Email is stored exactly as typed, with no trimming.
                            viewModel.sharePartner.setEmail(s.toString())
                            updateButtonsEnabled()
                        }
                        ShareType.BORROWER -> viewModel.prospectForm.setEmail(s.toString())
                        else -> {}
                    }
                    if (view?.findViewById<View>(ViewIds.share_email_error)?.visibility == View.VISIBLE) {
                        validateEmail(null)
                    }
                    if (etEmai.hasFocus() && s.isNotBlank()) {
                        viewModel.searchField = UnifiedShareFlowViewModel.Search.SearchField.EMAIL
                        viewModel.search(s.toString())
                        if (view?.findViewById<View>(ViewIds.share_email_error)?.visibility == View.VISIBLE) {
                            validateEmail(s.toString())
                        }
                    } else {
                        etEmai.dismissPopup()
                    }
                }
            }
            // Same rules as the phone field, but the text is not reformatted.
            etEmai.setFocusChangeListener {
                if (view?.findViewById<SNUISearchDropdown>(ViewIds.share_email)?.text.isNullOrBlank().not()) {
                    validateEmail(null)
                    if (etEmai.hasFocus()) {
                        viewModel.searchField = UnifiedShareFlowViewModel.Search.SearchField.EMAIL
                        viewModel.search(view?.findViewById<SNUISearchDropdown>(ViewIds.share_email)?.text.orEmpty())
                    }
                } else {
                    when (viewModel.shareType) {
                        ShareType.BORROWER -> viewModel.isBorrowerEmailError = false
                        ShareType.PARTNER -> viewModel.isPartnerEmailError = false
                        else -> {}
                    }
                    view?.findViewById<View>(ViewIds.share_email_error)?.setGone()
                    updateNextButtonState()
                }
            }
        }

        // The note field appears only for the partner-or-servicer role. onShareButtonClicked
        // copies its text into prospectForm.
        if (permissions.isPartnerOrServicer()) {
            val noteInput = view?.findViewById<SNUIInput>(ViewIds.share_note)
            if (noteInput != null) {
                noteInput.hint = noteInput.context.getString(R.string.note_about_contact)
                noteInput.setVisible()
            }
            view?.findViewById<View>(ViewIds.share_note_label)?.setVisible()
        } else {
            view?.findViewById<View>(ViewIds.share_note)?.setGone()
            view?.findViewById<View>(ViewIds.share_note_label)?.setGone()
        }
    }

    /**
     * Each toggle handler writes one notification flag straight into sharePartner, and
     * bindPartnerView reads these flags back on the next bind.
     */
    private fun onNameToggled(buttonToggleNameStatus: CompoundButton?, isChecked: Boolean) {
        viewModel.sharePartner.setPrimaryContact(isChecked)
    }

    private fun onEmailToggled(buttonToggleEmailStatus: CompoundButton?, isChecked: Boolean) {
        viewModel.sharePartner.setEmailMilestoneProgress(isChecked)
    }

    private fun onPhoneToggled(buttonTogglePhoneStatus: CompoundButton?, isChecked: Boolean) {
        viewModel.sharePartner.setPushMilestoneProgress(isChecked)
    }

    private fun onLoanToggled(buttonToggleLoanStatus: CompoundButton?, isChecked: Boolean) {
        viewModel.sharePartner.setPushDocumentUploadNotification(isChecked)
    }

    /**
     * The lo profile's email becomes prospectForm's SacID, or "" when the profile is null, and the
     * profile itself is stored in the view model.
     */
    private fun onContactSelected(profile: LoProfile?) {
        viewModel.prospectForm.setSacID(profile?.email ?: "")
        viewModel.setLoProfile(profile)
    }

    private fun onProfilesLoaded(profiles: List<UserProfile>) {
        populatePartnerSpinner(profiles)
    }

    override fun inject(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    /**
     * Does nothing beyond the app-name message unless the activity is in test mode. In test mode,
     * the partner-or-servicer role must first pick an lo when the selector is visible. The input
     * is then validated, and the channel follows which contact fields are set: both open the
     * bottom sheet to choose, email only shares by email, and phone only shares by text.
     */
    private fun onShareButtonClicked(v: View) {
        if (activity?.isTestMode() == true) {
            if (permissions.isPartnerOrServicer()) {
                if (view?.findViewById<View>(ViewIds.lo_selector)?.visibility == View.VISIBLE &&
                    viewModel.selectedLo == null) {
                    view?.findViewById<View>(ViewIds.lo_selector_error)?.setVisible()
                    return
                }
            }

            if (validateShareInput()) {
                if (permissions.isPartnerOrServicer()) {
                    viewModel.prospectForm.setNote(view?.findViewById<SNUIInput>(ViewIds.share_note)?.text.orEmpty())
                }
                if (viewModel.prospectForm.isPhoneAndEmail()) {
                    UnifiedShareFlowBottomSheet.show(activity?.supportFragmentManager)
                } else if (viewModel.prospectForm.isEmailOnly()) {
                    viewModel.shareViaEmail()
                } else if (viewModel.prospectForm.isPhoneOnly()) {
                    viewModel.shareViaText()
                }
            }
        } else {
            toaster.showMessage(activity?.getAppName() ?: "")
        }
    }

    /**
     * Reached from the include-partner link. It uses the same navigation action as the avatar card
     * below.
     */
    private fun navigateToAgentSelection(view: View) {
        view.findNavController().navigate(R.id.action_unifiedShareFlowMainFragment_to_unifiedShareFlowAgentSelectionFragment)
    }

    private fun navigateToAgentSelectionFromAvatar(view: View) {
        view.findNavController().navigate(R.id.action_unifiedShareFlowMainFragment_to_unifiedShareFlowAgentSelectionFragment)
    }

    /**
     * Clears the chosen partner, calls attachPartner with no argument, and swaps the partner card
     * back for the include-partner link.
     */
    private fun clearSelectedContact(view: View) {
        viewModel.selectedPartner = null
        viewModel.attachPartner()
        this.view?.findViewById<View>(ViewIds.share_include_partner)?.setVisible()
        this.view?.findViewById<View>(ViewIds.share_partner_title)?.setGone()
        this.view?.findViewById<View>(ViewIds.share_partner_card)?.setGone()
    }

    /**
     * Used when sharing is enabled in partner mode. Valid input opens the bottom sheet without the
     * existing-user flag.
     */
    private fun onPartnerShareClicked(v: View) {
        if (activity?.isTestMode() == true) {
            if (validateShareInput()) {
                UnifiedShareFlowBottomSheet.show(activity?.supportFragmentManager)
            }
        } else {
            toaster.showMessage(activity?.getAppName() ?: "")
        }
    }

    /**
     * Runs in lifecycleScope because searchEmail suspends. Validation happens inside the coroutine
     * before the lookup. An existing user opens the bottom sheet with true. Otherwise the flow
     * navigates to the customize screen.
     */
    private fun onContinueClicked(v: View) {
        if (activity?.isTestMode() == true) {
            lifecycleScope.launch {
                if (!validateShareInput()) {
                    return@launch
                }
                val userExists = viewModel.searchEmail(viewModel.sharePartner.email)
                if (userExists) {
                    UnifiedShareFlowBottomSheet.show(activity?.supportFragmentManager, true)
                } else {
                    view?.findViewById<View>(ViewIds.share_button)?.findNavController()
                        ?.navigate(R.id.action_unifiedShareFlowMainFragment_to_unifiedShareFlowAppCustomizeFragment)
                }
            }
        } else {
            activity as UnifiedShareFlowActivity
            toaster.showMessage(activity?.getAppName() ?: "")
        }
    }

    /**
     * Validates synchronously, then starts a coroutine so that the suspending searchEmail result
     * can be passed to the bottom sheet as its flag.
     */
    private fun onSkipClicked(v: View) {
        if (activity?.isTestMode() == true) {
            if (validateShareInput()) {
                lifecycleScope.launch {
                    UnifiedShareFlowBottomSheet.show(
                        activity?.supportFragmentManager,
                        viewModel.searchEmail(viewModel.sharePartner.email)
                    )
                }
            }
        } else {
            activity as UnifiedShareFlowActivity
            toaster.showMessage(activity?.getAppName() ?: "")
        }
    }

    /**
     * Mode switches go through the view model first, so refreshShareMode binds from the new mode.
     */
    private fun selectBorrowerType(v: View) {
        viewModel.setShareType(ShareType.BORROWER)
        refreshShareMode()
    }

    private fun selectPartnerType(v: View) {
        viewModel.setShareType(ShareType.PARTNER)
        refreshShareMode()
    }

    /**
     * Enables share and skip together, hides the prompt when input is acceptable and shows it
     * otherwise. A borrower with a valid phone, a blank email and both flags false passes. A
     * partner with any blank field does not.
     */
    private fun updateNextButtonState() {
        when (viewModel.shareType) {
            ShareType.BORROWER -> {
                // A borrower needs no field errors and at least a phone number or an email
                val isNextButtonEnabled = !viewModel.isBorrowerEmailError && !viewModel.isBorrowerPhoneError &&
                    (view?.findViewById<SNUISearchDropdown>(ViewIds.share_phone)?.text.isNullOrBlank().not() ||
                        view?.findViewById<SNUISearchDropdown>(ViewIds.share_email)?.text.isNullOrBlank().not())
                if (isNextButtonEnabled) {
                    view?.findViewById<View>(ViewIds.share_prompt)?.setGone()
                } else {
                    view?.findViewById<View>(ViewIds.share_prompt)?.setVisible()
                }
                view?.findViewById<Button>(ViewIds.share_button)?.isEnabled = isNextButtonEnabled
                view?.findViewById<Button>(ViewIds.skip_button)?.isEnabled = isNextButtonEnabled
            }
            ShareType.PARTNER -> {
                // A partner needs no field errors and all of name, phone number and email
                val isNextButtonEnabled = !viewModel.isPartnerEmailError && !viewModel.isPartnerPhoneError &&
                    view?.findViewById<SNUISearchDropdown>(ViewIds.share_name)?.text.isNullOrBlank().not() &&
                    view?.findViewById<SNUISearchDropdown>(ViewIds.share_phone)?.text.isNullOrBlank().not() &&
                    view?.findViewById<SNUISearchDropdown>(ViewIds.share_email)?.text.isNullOrBlank().not()
                if (isNextButtonEnabled) {
                    view?.findViewById<View>(ViewIds.share_prompt)?.setGone()
                } else {
                    view?.findViewById<View>(ViewIds.share_prompt)?.setVisible()
                }
                view?.findViewById<Button>(ViewIds.share_button)?.isEnabled = isNextButtonEnabled
                view?.findViewById<Button>(ViewIds.skip_button)?.isEnabled = isNextButtonEnabled
            }
            else -> {}
        }
    }

}
