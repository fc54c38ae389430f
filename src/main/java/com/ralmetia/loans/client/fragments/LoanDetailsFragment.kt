/*
 * Shows a loan's details as a vertical list of views built from server-supplied sections, and lets
 * the user act on them: open documents and forms, request or toggle access, open an address in
 * maps, or jump to a linked loan. loadLoan is the entry point: with a loanId it fetches the Loan
 * through the repository and passes it to renderLoan, and without one it renders the section list
 * given at creation or restored from saved state. renderLoan clears the container and rebuilds it
 * section by section, using the ViewGroup extensions and addSectionHeader for rows, headers and
 * milestones. Forms started for a result can trigger a forced reload in onActivityResult. The
 * swipe-to-refresh layout is only touched when nestedScroll is false.
 */
package com.ralmetia.loans.client.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.activityViewModels
import com.ralmetia.api.ApiServices
import com.ralmetia.common.converters.mapToJsonString
import com.ralmetia.injection.UiInjector
import com.ralmetia.app.di.feature.CustomSettingsRepository
import com.ralmetia.ui.util.applyColorScheme
import com.ralmetia.ui.util.inflateView
import com.ralmetia.ui.util.isValidEmail
import com.ralmetia.ui.util.isValidWebUrl
import com.ralmetia.ui.util.setVisible as makeVisible
import com.ralmetia.common.utils.openWebView
import com.ralmetia.common.utils.parseBooleanValue
import com.ralmetia.ui.util.showLongToast
import com.ralmetia.ui.util.toTimeOfDay
import com.ralmetia.ui.util.updateValue
import com.ralmetia.contact.share.ProfileRepository
import com.ralmetia.core.controllers.BaseFragment
import com.ralmetia.core.controllers.Reloadable
import com.ralmetia.core.views.SNProgressBar
import com.ralmetia.contacts.dao.FormRequestRepository
import com.ralmetia.customform.AllowableCustomFormRequest
import com.ralmetia.forms.controllers.CustomFormRequestActivity
import com.ralmetia.forms.controllers.CustomFormRequestSenderActivity
import com.ralmetia.loans.client.activities.LoanDetailsActivity
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.controllers.StatusViewModel
import com.ralmetia.loans.client.model.Loan
import com.ralmetia.loans.client.model.LoanDetail
import com.ralmetia.loans.client.model.LoanDetailKeyValue
import com.ralmetia.loans.client.model.LoanDetailSectionLoan
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanMilestone
import com.ralmetia.loans.client.progress.MilestoneRenderer
import com.ralmetia.loans.client.store.LoanRepository
import com.ralmetia.pdf.PdfViewerActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.loan_details.loan_details_container as detailsLayout
import kotlinx.android.synthetic.main.loan_details.swipe_container as swipeRefreshLayout
import kotlinx.android.synthetic.main.loan_details_address_line.view.address_value
import kotlinx.android.synthetic.main.loan_details_line.view.loan_details_line_key
import kotlinx.android.synthetic.main.loan_details_line.view.loan_details_line_value
import kotlinx.android.synthetic.main.loan_details_request_access.view.request_access_button
import kotlinx.android.synthetic.main.loan_details_request_access.view.request_access_message
import kotlinx.android.synthetic.main.loan_details_section_header.view.section_header_alert_count
import kotlinx.android.synthetic.main.loan_details_section_header.view.section_header_link
import kotlinx.android.synthetic.main.loan_details_section_header.view.section_header_title
import org.json.JSONObject
import java.text.NumberFormat
import java.util.Locale
import javax.inject.Inject

class LoanDetailsFragment : BaseFragment(), Reloadable {
    private var percentFormat: NumberFormat? = null

    /**
     * Identifier of the loan to fetch. When it is null the fragment works only from loanDetails,
     * the access toggle sends a null guid, and the custom form sender does nothing.
     */
    private var loanId: LoanIdentifier? = null
    /**
     * Section list that renderLoan draws. It is replaced with loan.loanDetails on every successful
     * load, and it is written to and read back from saved state as one JSON string per section.
     */
    private var loanDetails: List<LoanDetail>? = null

    /**
     * Chooses the nested layout over the swipe-refresh one, and every use of swipeRefreshLayout is
     * skipped when it is true. It is saved across recreation and read in onCreateView before
     * inflation.
     */
    private var nestedScroll: Boolean = false

    /**
     * Passed as forceReload to the first loadLoan call in onViewCreated.
     */
    private var initialReload = false
    /**
     * Forwarded into every render. When it is true, the tasks section's RequestedDocsFragment is
     * created with forceReload set even on a normal load.
     */
    private var customFormsReload = false

    @Inject
    internal lateinit var loanUtils: LoanRepository

    @Inject
    internal lateinit var analytics: ProfileRepository

    @Inject
    internal lateinit var snServiceProvider: ApiServices

    @Inject
    internal lateinit var preferences: FormRequestRepository

    @Inject
    internal lateinit var cRes: CustomSettingsRepository

    companion object factory {
        private const val LOAN_DETAILS_KEY = "LOAN_DETAILS"
        private const val LOAN_ID_KEY = "LOAN_ID"
        private const val NESTED_SCROLL_KEY = "NESTED_SCROLL"

        /**
         * Builds a fragment that fetches its loan. The options are written to fields on the new
         * instance rather than to an arguments bundle, so after recreation values come back only
         * through onSaveInstanceState, which covers loanId, loanDetails and nestedScroll.
         */
        fun newInstance(id: LoanIdentifier, nestedScroll : Boolean = false, initialReload : Boolean = false, customFormsReload : Boolean = false) = LoanDetailsFragment().apply {
            loanId = id
            this.nestedScroll = nestedScroll
            this.initialReload = initialReload
            this.customFormsReload = customFormsReload
        }

        /** The parameter names MyLoanActivity creates the details with. */
        fun newInstance(id: LoanIdentifier, withHeaderGroup: Boolean, preferRefresh: Boolean) =
            newInstance(id, nestedScroll = withHeaderGroup, initialReload = preferRefresh)

        /** The parameter name the loan officer's details screen creates the details with. */
        fun newInstance(id: LoanIdentifier, showPermission: Boolean) = newInstance(id, nestedScroll = false)

        /**
         * Builds a fragment with no loanId, so loadLoan skips the fetch and renders these sections
         * with no Loan. The status fragment, the milestones and the tasks fragment's loan id are
         * then absent.
         */
        fun newInstanceFromDetails(loanDetails: List<LoanDetail>, nestedScroll : Boolean, initialReload: Boolean) = LoanDetailsFragment().apply {
            this.loanDetails = loanDetails
            this.nestedScroll = nestedScroll
            this.initialReload = initialReload
        }
    }

    /**
     * View model scoped to the host activity, so it is shared with the activity's other fragments.
     */
    private val loanDetailsViewModel: StatusViewModel by activityViewModels()

    /**
     * Success callback of the fetch: it stops the refresh spinner, keeps the loan's sections so
     * they can be saved, then rebuilds the view.
     */
    private fun onLoanLoaded(forceReload: Boolean, loan: Loan) {
        if(!nestedScroll) {
            swipeRefreshLayout.isRefreshing = false
        }
        loanDetails = loan.loanDetails
        renderLoan(loan, forceReload, customFormsReload)
    }

    /**
     * Failure callback: it stops the spinner and hands the error to reportError, and the views
     * from the previous render stay in place.
     */
    private fun onLoadError(error: Throwable) {
        if(!nestedScroll) {
            swipeRefreshLayout.isRefreshing = false
        }
        reportError(error)
    }

    /**
     * loan is null when rendering from stored details only, and every loan-dependent section then
     * degrades to nothing or to null ids.
     */
    private fun renderLoan(loan: Loan? = null, forceReload: Boolean, customFormsReload: Boolean) {
        // Every render starts from an empty container, so repeated reloads replace rows rather
        // than append them.
        detailsLayout.removeAllViews()

        val loanId = loan?.loanAppId?.guid
        if (!loanId.isNullOrEmpty()) {
            // The status fragment goes into its fixed container only when the loan has a non-empty
            // app guid. commitAllowingStateLoss lets this run from an async callback after state
            // has been saved, at the cost of that transaction not being kept in the saved state.
            childFragmentManager.beginTransaction().replace(R.id.short_1003_fragment, LoanStatusFragment.create(loanAppId = loan?.loanAppId)).commitAllowingStateLoss()
        }

        // Sections are drawn in list order, and types not matched below are skipped.
        loanDetails?.also { details ->
            details.forEach { section ->
                when (section.sectionType) {
                    LoanDetail.SectionType.HTML -> {
                        val textView = requireContext().inflateView(R.layout.loan_details_loan_header) as TextView
                        // Only the first value of the section is rendered, as HTML. A missing list
                        // or value gives an empty text view.
                        textView.text = HtmlCompat.fromHtml(section.sectionValue?.firstOrNull()?.value ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
                        detailsLayout.addView(textView)
                    }

                    LoanDetail.SectionType.HEADER -> {
                        val textView = requireContext().inflateView(R.layout.loan_summary_header, inflateFromXml = true) as TextView
                        textView.text = section.sectionLabel
                        detailsLayout.addView(textView)
                    }

                    LoanDetail.SectionType.DIVIDER -> {
                        val view = View(requireContext())
                        // One density-independent pixel converted to physical pixels and
                        // truncated: density 2.0 gives 2 px, and density 1.5 gives 1 px.
                        val height = (1 * view.resources.displayMetrics.density).toInt()
                        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
                        view.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.lightgray))

                        detailsLayout.addView(view)
                    }

                    // Both types draw a header followed by one row per key-value entry through
                    // addDetailRows.
                    LoanDetail.SectionType.FORM_REQUEST,
                    LoanDetail.SectionType.KEY_VALUE -> {
                        addSectionHeader(section)

                        detailsLayout.addDetailRows(section.sectionValue)
                    }

                    LoanDetail.SectionType.LOAN_PROGRESS -> {
                        val milestones = loan?.loanMilestones ?: emptyList()
                        // The header is drawn only when there are milestones, so without a loan
                        // this section produces nothing.
                        if (milestones.isNotEmpty()) {
                            addSectionHeader(section)

                            // The last completed milestone is shown above the current one only
                            // when the loan flags it as visible. addMilestone drops a null
                            // milestone.
                            if (loan?.isLastCompletedMilestoneVisible == true) {
                                detailsLayout.addMilestone(loan, loan.lastCompletedMilestone)
                            }
                            detailsLayout.addMilestone(loan, loan?.currentMilestone)
                        }
                    }

                    LoanDetail.SectionType.GRANT_OR_REVOKE_ACCESS -> {
                        addSectionHeader(section)

                        val textView = requireContext().inflateView(R.layout.basic_textview, inflateFromXml = true) as TextView
                        val checkbox = requireContext().inflateView(R.layout.themed_checkbox, inflateFromXml = true) as CheckBox
                        // Stays null when the fragment has no context, and the toggle handler then
                        // skips showing and hiding it.
                        var snProgressBar : SNProgressBar? = null

                        // Add loading progress bar, hide it for now.
                        if (context != null) {
                            snProgressBar = SNProgressBar(context as Context)
                            snProgressBar.visibility = View.GONE
                            // Added before the text and the checkbox, so the bar sits between the
                            // section header and them.
                            detailsLayout.addView(snProgressBar)
                        }

                        // Entries fill the description, the checkbox label and the checked state.
                        // Only a PARTNER_HAS_ACCESS entry attaches the click listener.
                        section.sectionValue?.forEach { detail ->
                            when (detail.valueType) {
                                LoanDetailKeyValue.ValueType.DESCRIPTION -> {
                                    textView.text = detail.value
                                }

                                LoanDetailKeyValue.ValueType.ACTION_TEXT -> {
                                    checkbox.text = detail.value
                                }
                                LoanDetailKeyValue.ValueType.PARTNER_HAS_ACCESS -> {
                                    // The listener captures this render-time value, so each click
                                    // requests the opposite of the state at render time, not of
                                    // the checkbox's current state.
                                    val partnerHasAccess = parseBooleanValue(detail.value)
                                    checkbox.isChecked = partnerHasAccess
                                    checkbox.setOnClickListener {
                                        onToggleAccessClicked(snProgressBar, partnerHasAccess, it)
                                    }
                                }
                                else -> {}
                            }
                        }

                        detailsLayout.addView(textView)
                        detailsLayout.addView(checkbox)
                    }

                    LoanDetail.SectionType.LOAN_TASKS -> {
                        // The container gets a freshly generated id on each render so the child
                        // transaction has a target inside the rebuilt list. The earlier container
                        // was removed by removeAllViews.
                        val fragmentContainer = FrameLayout(requireContext())
                        fragmentContainer.layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT)
                        fragmentContainer.id = View.generateViewId()
                        detailsLayout.addView(fragmentContainer)

                        childFragmentManager.beginTransaction().replace(
                            fragmentContainer.id,
                            RequestedDocsFragment.create(
                                loan?.loanId,
                                openApplication = true,
                                forceReload = forceReload || customFormsReload,
                                showInactiveTasks = true,
                                titleString = section.sectionLabel
                            )
                        ).commitAllowingStateLoss()
                    }
                    LoanDetail.SectionType.REQUEST_INFO -> {
                        addSectionHeader(section)

                        val requestContainer = requireContext().inflateView(R.layout.loan_details_request_access, inflateFromXml = true)
                        detailsLayout.addView(requestContainer)

                        // The message and button labels come from the custom settings repository
                        // under these keys.
                        requestContainer.request_access_message.text = cRes.getCustomString("loan_info_access_message")
                        requestContainer.request_access_button.text = cRes.getCustomString("loan_info_access_button")
                        requestContainer.request_access_button.setOnClickListener {
                            onRequestAccessClicked(loan, it)
                        }
                    }
                    else -> {}
                }
            }
        }

        // After each render, including one with no sections, true is passed for the shared view
        // model's loanAppsFlag.
        updateValue(loanDetailsViewModel.loanAppsFlag, true)
    }

    /**
     * Shows the bar, then asks the service to set partner access to the inverse of
     * partnerHasAccess.
     */
    private fun onToggleAccessClicked(progressBar : SNProgressBar?, partnerHasAccess : Boolean, view: View?) {
        progressBar?.visibility = View.VISIBLE

        val snService = snServiceProvider.service
        // The toggle uses the fragment's loanId and not the loan passed to renderLoan. A failed
        // request is logged and hides the progress bar.
        snService.newLoanAccessRequest(loanId?.guid, !partnerHasAccess)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response -> onToggleAccessResponse(progressBar, response) },
                    { error ->
                        progressBar?.visibility = View.GONE
                        onRequestAccessError(error)
                    })
    }

    /**
     * Hides the bar, then reads the request_link string from the response and opens it in a web
     * view from the host activity. The link is opened only while the fragment is attached to an
     * activity.
     */
    private fun onToggleAccessResponse(progressBar: SNProgressBar?, response: Map<String, Any?>) {
        progressBar?.visibility = View.GONE

        activity?.let { hostActivity ->
            val requestLink = response.getValue("request_link") as String
            hostActivity.openWebView(requestLink, null, false, requestCode = resources.getInteger(R.integer.webview_request_code))
        }
    }

    /**
     * Sends an access request for the loan's id, or an empty string when there is none. The
     * subscription is registered through addDisposable. Success only shows a toast and does not
     * reload the details.
     */
    private fun onRequestAccessClicked(loan: Loan?, view: View?) {
        val snService = snServiceProvider.service
        addDisposable(snService.requestLoanAccess(loan?.loanId?.guid ?: "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        showAccessRequestedMessage()
                    },
                    { error ->
                        onRequestAccessError(error)
                    }))
    }

    private fun showAccessRequestedMessage() {
        requireContext().showLongToast(getString(R.string.loan_bottom_sheet_successfully_requested_access))
    }

    /**
     * Errors are printed and logged only, and the user sees no message.
     */
    private fun onRequestAccessError(error: Throwable) {
        error.printStackTrace()
        logUtils.logException(error)
    }

    /**
     * Adds one view per entry to the receiver, in list order. Value types without a branch add
     * nothing, and a null list adds nothing.
     */
    private fun ViewGroup.addDetailRows(details: List<LoanDetailKeyValue>?) {
        details?.forEach { detail ->
            when (detail.valueType) {
                // Address rows use their own layout. applyLinkify makes the value open the maps
                // app on tap rather than turning the text into a link.
                LoanDetailKeyValue.ValueType.ADDRESS -> {
                    val addressView =
                        requireContext().inflateView(R.layout.loan_details_address_line, inflateFromXml = true)
                    addressView.address_value.text = detail.value
                    addressView.address_value.also { textView ->
                        this@LoanDetailsFragment.applyLinkify(textView, detail.value ?: "", detail.valueType)
                    }
                    addView(addressView)
                }

                // The three types share the key/value line layout and differ only in the linking
                // that applyLinkify applies.
                LoanDetailKeyValue.ValueType.TEXT,
                LoanDetailKeyValue.ValueType.EMAIL,
                LoanDetailKeyValue.ValueType.PHONE -> {
                    val kvView =
                        requireContext().inflateView(R.layout.loan_details_line, inflateFromXml = true)
                    kvView.loan_details_line_key.text = detail.key
                    kvView.loan_details_line_value.text = detail.value
                    kvView.loan_details_line_value.also { textView ->
                        this@LoanDetailsFragment.applyLinkify(textView, detail.value ?: "", detail.valueType)
                    }
                    addView(kvView)
                }

                LoanDetailKeyValue.ValueType.TIMESTAMP -> {
                    val view =
                        requireContext().inflateView(R.layout.loan_details_line, inflateFromXml = true)
                    view.loan_details_line_key.text = detail.key
                    // Timestamp values are shown through toTimeOfDay and get no linking.
                    view.loan_details_line_value.text = detail.value.toTimeOfDay()
                    addView(view)
                }

                // The entry's value becomes the button label, and its guid identifies the document
                // opened in the PDF viewer.
                LoanDetailKeyValue.ValueType.VIEW_DOC_ACTION -> {
                    val button =
                        requireContext().inflateView(R.layout.loan_details_generic_button, inflateFromXml = true) as TextView
                    button.text = detail.value
                    button.setOnClickListener { view ->
                        onViewDocClicked(detail, view)
                    }
                    addView(button)
                }

                LoanDetailKeyValue.ValueType.FORM_REQUEST_ACTION -> {
                    val button =
                        requireContext().inflateView(R.layout.loan_details_generic_button, inflateFromXml = true) as TextView
                    button.text = detail.value
                    button.setOnClickListener { view ->
                        onFormCompleteClicked(detail, view)
                    }
                    addView(button)
                }

                LoanDetailKeyValue.ValueType.FORM_COMPLETE_ACTION -> {
                    val button =
                        requireContext().inflateView(R.layout.loan_details_generic_button, inflateFromXml = true) as TextView
                    button.text = detail.value
                    button.setOnClickListener { view ->
                        onFormRequestClicked(detail, view)
                    }
                    addView(button)
                }
                else -> {}
            }
        }
    }

    private fun onViewDocClicked(detail : LoanDetailKeyValue, view: View?) {
        // A missing guid becomes an empty string, and the viewer is still opened.
        openPdfViewer(detail.guid ?: "")
    }

    private fun onFormRequestClicked(detail : LoanDetailKeyValue, view: View?) {
        openFormRequest(detail.guid ?: "")
    }

    private fun onFormCompleteClicked(detail : LoanDetailKeyValue, view: View?) {
        // Builds the request from the entry's form type and label, using empty strings for missing
        // values.
        openCustomFormSender(AllowableCustomFormRequest(formType = detail.formType ?: "", buttonLabel = detail.value ?: ""))
    }

    /**
     * Adds a milestone row only when both the loan and the milestone are present.
     * MilestoneRenderer fills in the inflated item.
     */
    private fun ViewGroup.addMilestone(loan: Loan?, milestone: LoanMilestone?) {
        if (milestone != null && loan != null) {
            val view = requireContext().inflateView(R.layout.loan_milestone_list_item, this)

            MilestoneRenderer.bind(requireContext(), view, loan, milestone)

            addView(view)
        }
    }

    private fun openPdfViewer(docGuid : String) {
        val intent = Intent(requireContext(), PdfViewerActivity::class.java).apply {
            // The viewer receives the server path for the document built from its guid, the guid
            // itself, and permission to share.
            putExtra("URL_EXTRA", "/app_api/v1/view_doc/loan_doc/$docGuid")
            putExtra("LOAN_DOC_GUID", docGuid)
            putExtra("ALLOW_SHARE", true)
        }

        startActivity(intent)
    }

    /**
     * Chooses linking per value type. Emails are linked only when the value validates and phone
     * numbers always. Addresses get a tap listener to maps instead of Linkify. Any other type is
     * linked only when the value is a valid web URL.
     */
    private fun applyLinkify(textView: TextView, value: String, type: LoanDetailKeyValue.ValueType?) {
        when (type) {
            LoanDetailKeyValue.ValueType.EMAIL -> {
                if (value.isValidEmail()) {
                    Linkify.addLinks(textView, Linkify.EMAIL_ADDRESSES)
                }
            }

            LoanDetailKeyValue.ValueType.PHONE -> {
                Linkify.addLinks(textView, Linkify.PHONE_NUMBERS)
            }

            LoanDetailKeyValue.ValueType.ADDRESS -> {
                bindAddressMapLink(textView, value)
            }

            else -> {
                if (value.isValidWebUrl()) {
                    Linkify.addLinks(textView, Linkify.WEB_URLS)
                }
            }
        }
    }

    private fun openCustomFormSender(formType: AllowableCustomFormRequest) {
        // Does nothing without a loanId. Request code 102 makes onActivityResult reload the loan
        // whatever the result.
        if(loanId != null) {
            val intent = Intent(requireContext(), CustomFormRequestSenderActivity::class.java).apply {
                putExtra("FORM_TYPE", formType)
                putExtra("abstract_loan_id", loanId)
            }

            startActivityForResult(intent, 102)
        }
    }

    private fun bindAddressMapLink(addressView: View, address: String) {
        addressView.setOnClickListener { openAddressInMaps(address, it) }
    }

    // Opens the address in a maps app.
    private fun openAddressInMaps(address: String, v: View) {
        // For example, "1 Main St" becomes geo:0,0?q=1%20Main%20St, where the zero coordinates
        // plus a q query ask the maps app to search for the address. Locale.ENGLISH keeps the
        // formatting independent of the device locale.
        val formattedUri = String.format(Locale.ENGLISH, "geo:0,0?q=%s", Uri.encode(address))

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(formattedUri))

        logUtils.logEvent("my_loan_view_property")
        startActivity(intent)
    }

    private fun openFormRequest(formGuid : String) {
        val intent = Intent(requireContext(), CustomFormRequestActivity::class.java).apply {
            putExtra("REQUEST_GUID", formGuid)
        }
        // Request code 101: onActivityResult reloads only when the form activity returns
        // RESULT_OK.
        startActivityForResult(intent, 101)
    }

    private fun onRefreshRequested() {
        // Pull to refresh always forces the reload so cached data is bypassed.
        loadLoan(true)
    }

    /**
     * Reloadable hook that lets the host trigger the same load path.
     */
    override fun reload(forceReload: Boolean) = loadLoan(forceReload)

    override fun inject(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    /**
     * Turns the spinner on before the fetch, and the success and failure callbacks clear it. The
     * fetch subscription is registered through addDisposable.
     */
    fun loadLoan(forceReload: Boolean) {
        if(!nestedScroll) {
            swipeRefreshLayout.isRefreshing = true
        }

        if(loanId != null) {
            // The !! holds because of the null check just above. loanId is a mutable property, so
            // Kotlin cannot smart-cast it.
            addDisposable(loanUtils.getLoan(loanId!!, forceReload)
                    .subscribe(
                            { loan ->
                                onLoanLoaded(forceReload, loan)
                            },
                            { error ->
                                onLoadError(error)
                            }))
        } else {
            // Without a loanId the render runs at once from loanDetails, with no Loan.
            renderLoan(forceReload = forceReload, customFormsReload = customFormsReload)
        }
    }

    /**
     * The header is added to the container before returning, so rows added afterwards appear below
     * it.
     */
    private fun addSectionHeader(section : LoanDetail) : View {
        val view = requireContext().inflateView(R.layout.loan_details_section_header, inflateFromXml = true)
        view.section_header_title.text = section.sectionLabel

        (section.sectionLoan)?.also { loanRef ->
            if(loanRef.alertCount > 0) {
                view.section_header_alert_count.also { alertsTextView ->
                    alertsTextView.makeVisible()
                    alertsTextView.text = loanRef.alertCount.toString()
                }
            }

            // The header becomes a link only when both type and guid are present, which is what
            // makes the !! in onSectionHeaderClicked hold.
            if(loanRef.type != null && loanRef.guid != null) {
                view.section_header_link.makeVisible()

                view.setOnClickListener {
                    onSectionHeaderClicked(loanRef, it)
                }
            }
        }

        detailsLayout.addView(view)

        return view
    }

    private fun onSectionHeaderClicked(section : LoanDetailSectionLoan, v: View?) {
        val intent = Intent(activity, LoanDetailsActivity::class.java)
        // Opens another details screen for the referenced loan, passed under the same extra key
        // that openCustomFormSender uses.
        intent.putExtra("abstract_loan_id", LoanIdentifier(section.type!!, section.guid!!))
        startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Matches the request codes of openCustomFormSender (102) and openFormRequest (101). Other
        // codes go to the superclass.
        when (requestCode) {
            102 -> {
                loadLoan(true)
            }

            101 -> {
                if (resultCode == Activity.RESULT_OK) {
                    loadLoan(true)
                }
            }

            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // nestedScroll must be restored here, before inflation, because it picks the layout.
        // onViewCreated reads it again.
        savedInstanceState?.also { state -> nestedScroll = state.getBoolean(NESTED_SCROLL_KEY) }
        // Returns null when the fragment has no activity.
        return activity?.inflateView(if(nestedScroll) R.layout.loan_details_nested else R.layout.loan_details)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Each section is saved as its map converted to a JSON string, and onViewCreated parses
        // them back with LoanDetail.fromJson in the same order.
        loanDetails?.also { details ->
            val json = ArrayList<String>()
            details.forEach { detail ->
                json.add(detail.toMap().mapToJsonString())
            }
            outState.putStringArrayList(LOAN_DETAILS_KEY, json)
        }

        loanId?.also { id ->
            outState.putParcelable(LOAN_ID_KEY, id)
        }

        outState.putBoolean(NESTED_SCROLL_KEY, nestedScroll)

        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Restoring overwrites the values set by the factory methods. If the state holds no saved
        // loanId, loanId becomes null.
        savedInstanceState?.also { state ->
            state.getStringArrayList(LOAN_DETAILS_KEY)?.also { detailsArray ->
                loanDetails = arrayListOf()
                detailsArray.forEach { detailString ->
                    (loanDetails as MutableList<LoanDetail>).add(LoanDetail.fromJson(JSONObject(detailString)))
                }
            }

            loanId = state.getParcelable(LOAN_ID_KEY)
            nestedScroll = state.getBoolean(NESTED_SCROLL_KEY)
        }

        // US percent format with exactly two fraction digits, so 0.1234 formats as 12.34%.
        percentFormat = NumberFormat.getPercentInstance(Locale.US)
        percentFormat?.minimumFractionDigits = 2
        percentFormat?.maximumFractionDigits = 2

        // Pull-to-refresh wiring exists only in the non-nested layout.
        if (!nestedScroll) {
            swipeRefreshLayout.applyColorScheme()
            swipeRefreshLayout.setOnRefreshListener {
                onRefreshRequested()
            }
        }

        // Passes true for the shared view model's loansFlag when the view is created, before
        // loading starts.
        updateValue(loanDetailsViewModel.loansFlag, true)

        // First load, where initialReload decides whether it is forced.
        loadLoan(initialReload)

        logUtils.logScreenView("LOAN_details_view")
    }
}
