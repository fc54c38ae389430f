/*
 * Shows a bottom-sheet dialog of actions for one loan application, named by a LoanIdentifier in
 * the fragment arguments. Each resume subscribes to LoanAppsRepository for the LoanApp; a result
 * flows into bindViews, which shows, hides and wires every action row from the loan app's flags
 * and the user's permissions, while a load error dismisses the sheet. The disposers of those
 * subscriptions are kept in pendingLoads and run on pause, so no result is bound after the sheet
 * pauses. Most actions start an activity with the loan's id as an extra or open another dialog,
 * and several dismiss this sheet afterwards. The Factory companion builds the argument bundle and
 * can show the sheet at once.
 */
package com.ralmetia.loans.client.dialogs

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.injection.UiInjector
import com.ralmetia.app.di.service.MessageDisplayer
import com.ralmetia.stats.StatsLogger
import com.ralmetia.app.util.fromResource
import com.ralmetia.ui.util.lazyValue
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setVisible
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.contacts.controllers.ContactBottomSheet
import com.ralmetia.credit.controllers.CreditOrderActivity
import com.ralmetia.credit.controllers.CreditReportsActivity
import com.ralmetia.loans.client.activities.LetterGenerationMainActivity
import com.ralmetia.loans.client.activities.LoanAppHistoryActivity
import com.ralmetia.loans.client.activities.VOAViewerActivity
import com.ralmetia.loans.client.model.AbstractLoan
import com.ralmetia.loans.client.model.LoanApp
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.VOARefreshPair
import com.ralmetia.loans.client.repository.LoanAppsRepository
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.LoanRepository
import com.ralmetia.verification.controllers.VOIEActivity
import javax.inject.Inject

/**
 * The injected fields below are filled by injectDependencies, so they must not be read before the
 * base class has run that injection.
 */
class LoanAppBottomSheet : ContactBottomSheetBase() {
    @Inject
    lateinit var loanUtils: LoanRepository

    @Inject
    lateinit var loanAppsRepo: LoanAppsRepository

    @Inject
    lateinit var dataSource: MessageDisplayer

    @Inject
    lateinit var logUtils: StatsLogger

    @Inject
    lateinit var userPermissions: PermissionChecker
    /**
     * Read once, on first use, from the NESTED argument; a missing bundle or key gives false. When
     * true, bindViews hides both the continue and view-application rows.
     */
    private val nested by lazyValue {
        arguments?.getBoolean("NESTED") == true
    }
    /**
     * Set to true just before reloadWithPair in reloadAfterVoa, and reset to false before the
     * contact sheet is opened.
     */
    private var reloadRequested = false
    /**
     * One disposer per subscription that loadLoanApp starts; onPause runs them all and empties the
     * list, so it only holds subscriptions made since the last pause.
     */
    private val pendingLoads = mutableListOf<() -> Unit>()

    override fun injectDependencies(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    /**
     * Does nothing when the arguments or the abstract_loan_id entry are missing, leaving the
     * layout's default views. The reload flag is true if the caller asks for it or INITIAL_RELOAD
     * was set, so with create(..., initialReload = true) even onResume's call with false forces a
     * reload on every resume, because that flag never changes.
     */
    override fun loadLoanApp(forceReload: Boolean) {
        arguments?.let { bundle ->
            val abstractLoanId = bundle.getParcelable<LoanIdentifier>("abstract_loan_id")
            if (abstractLoanId != null) {
                val load = loanAppsRepo.getLoanApp2(abstractLoanId, forceReload || this.isInitialReload)
                    .subscribe(
                        { loanApp -> onLoanAppLoaded(loanApp) },
                        { e -> onLoadError(e) }
                    )
                // Registering dispose here is what lets onPause cancel a load still in flight.
                pendingLoads.add { load.dispose() }
            }
        }
    }

    /**
     * Any failure closes the sheet; the throwable is not inspected or shown.
     */
    private fun onLoadError(e: Throwable) {
        dismiss()
    }

    private fun onLoanAppLoaded(loanApp: LoanApp) {
        // Passing dialog lets bindViews skip binding when the sheet has no dialog.
        bindViews(dialog, loanApp)
    }

    /**
     * Read lazily from the INITIAL_RELOAD argument; missing arguments or key give false.
     */
    private val isInitialReload: Boolean by lazyValue {
        arguments?.getBoolean("INITIAL_RELOAD") == true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The super result is discarded; the layout is inflated with the activity's inflater and
        // no parent, so this returns null if the fragment is not attached to an activity.
        super.onCreateView(inflater, container, savedInstanceState)
        return activity?.layoutInflater?.inflate(R.layout.loan_app_bottom_sheet, null)
    }

    override fun onResume() {
        super.onResume()
        // Loading on every resume, not just on creation, rebinds the sheet with current data after
        // returning from any activity it started.
        loadLoanApp(false)
    }

    override fun onPause() {
        // Disposers run before super.onPause so no subscriber callback reaches bindViews once the
        // sheet is paused.
        pendingLoads.forEach { it() }
        pendingLoads.clear()
        super.onPause()
    }

    private fun bindViews(dialog: Dialog?, loanApp: LoanApp?) {
        // Either null means there is nothing to bind to, and every view keeps its previous state.
        if (dialog == null || loanApp == null) return
        requireView().findViewById<LinearLayout>(ViewIds.back)
            .setOnClickListener { dismissSheet() }
        requireView().findViewById<TextView>(ViewIds.application_for_text).text =
            getString(R.string.application_for, loanApp.displayableName.fromResource(requireContext()))
                .trim()
        requireView().findViewById<TextView>(ViewIds.loan_app_status).text = loanApp.statusWithDate

        // Three cases: a servicer-owned loan app not yet submitted (isSubmitted2 false) outside a
        // nested sheet gets Continue; any other loan app outside a nested sheet gets View; in a
        // nested sheet both rows are hidden. For example, servicer-owned, unsubmitted and nested
        // falls through to the last case.
        if (loanApp.isServicerOwned && !loanApp.isSubmitted2 && !isNested()) {
            // Opens the loan app's own editing activity at its clamped phase with
            // IS_LOAN_APP_DETAILS false, then dismisses this sheet.
            val onContinue: (View) -> Unit = {
                val intent = Intent(activity, loanApp.activityClass).apply {
                    putExtra("abstract_loan_id", loanApp.abstractLoanId)
                    putExtra("phase_number", loanApp.clampedPhases)
                    putExtra("IS_LOAN_APP_DETAILS", false)
                }
                startActivity(intent)
                dismiss()
            }
            requireView().findViewById<ConstraintLayout>(ViewIds.edit_application).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.full_loan_app_btn).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(ViewIds.edit_application)
                .setOnClickListener { onContinue(it) }
            requireView().findViewById<TextView>(ViewIds.full_loan_app_btn).setOnClickListener { onContinue(it) }
            requireView().findViewById<TextView>(ViewIds.full_loan_app_btn)
                .setText(R.string.continue_loan_application)
        } else {
            if (!isNested()) {
                // Opens the details activity with request code 123 and, unlike Continue, leaves
                // this sheet open.
                val onView: (View) -> Unit = {
                    val intent = Intent(activity, loanApp.detailsActivityClass).apply {
                        putExtra("abstract_loan_id", loanApp.abstractLoanId)
                    }
                    startActivityForResult(intent, 123)
                }
                requireView().findViewById<ConstraintLayout>(ViewIds.edit_application).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.full_loan_app_btn).visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(ViewIds.edit_application)
                    .setOnClickListener { onView(it) }
                requireView().findViewById<TextView>(ViewIds.full_loan_app_btn).setOnClickListener { onView(it) }
                requireView().findViewById<TextView>(ViewIds.full_loan_app_btn)
                    .setText(R.string.view_loan_application)
            } else {
                requireView().findViewById<ConstraintLayout>(ViewIds.edit_application).visibility = View.GONE
                requireView().findViewById<TextView>(ViewIds.full_loan_app_btn).visibility = View.GONE
            }
        }

        val loanId = loanApp.loanId
        // Sharing is offered only when the loan app has a loan id and that id has a GUID.
        if (loanId != null && loanId.hasGuid()) {
            requireView().findViewById<TextView>(ViewIds.share_button).setVisible()
            requireView().findViewById<TextView>(ViewIds.share_button).setOnClickListener { shareLoanId(loanId) }
        } else {
            requireView().findViewById<TextView>(ViewIds.share_button).setGone()
        }

        if (loanApp.logs.isNotEmpty()) {
            requireView().findViewById<TextView>(ViewIds.loan_app_history).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.loan_app_history)
                .setOnClickListener { openHistory(loanApp) }
        } else {
            requireView().findViewById<TextView>(ViewIds.loan_app_history).visibility = View.GONE
        }

        // isDraft gates viewing credit reports and isSubmitted gates ordering them; both differ
        // from isSubmitted2, which drives the Continue and Order VOA rows.
        if (loanApp.isDraft) {
            requireView().findViewById<TextView>(ViewIds.loan_app_view_credit_reports).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.loan_app_view_credit_reports)
                .setOnClickListener { openCreditReports(loanApp) }
        } else {
            requireView().findViewById<TextView>(ViewIds.loan_app_view_credit_reports).visibility = View.GONE
        }

        if (loanApp.isSubmitted) {
            requireView().findViewById<TextView>(ViewIds.loan_app_order_credit_reports).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.loan_app_order_credit_reports)
                .setOnClickListener { openCreditOrder(loanApp) }
        } else {
            requireView().findViewById<TextView>(ViewIds.loan_app_order_credit_reports).visibility = View.GONE
        }

        // Each letter row needs both the user permission and the matching loan-app flag;
        // loanAppSendLetter then shows or hides it.
        loanAppSendLetter(
            loanApp,
            userPermissions.checkPermission("user_has_prequal") && loanApp.isAllowPrequal,
            requireView().findViewById(ViewIds.prequal_action),
            "prequal",
            "LOAN_APP_generate_prequal_letter"
        )
        loanAppSendLetter(
            loanApp,
            userPermissions.checkPermission("user_has_pre_approval") && loanApp.isAllowPreApproval,
            requireView().findViewById(ViewIds.pre_approval_action),
            "pre_approval",
            "LOAN_APP_generate_preapproval_letter"
        )

        // The VOIE row depends only on the user's permission and servicer role, not on any
        // loan-app state.
        if (userPermissions.checkPermission("voie_enabled") && userPermissions.isServicer) {
            requireView().findViewById<TextView>(ViewIds.loan_app_voie).setVisible()
            requireView().findViewById<TextView>(ViewIds.loan_app_voie).setOnClickListener { onVoieClick(loanApp) }
        } else {
            requireView().findViewById<TextView>(ViewIds.loan_app_voie).setGone()
        }

        // Both VOA rows need createdAtIndex 0 and non-null details; View shows only when no orders
        // await report approval, and the review row only when some do, so at most one appears.
        // With 2 pending orders the review row shows with count text "2".
        if (loanApp.hasVoaOrder && loanApp.createdAtIndex == 0 && loanApp.neededReportApprovalVoaOrders == 0 && loanApp.details != null) {
            requireView().findViewById<TextView>(ViewIds.loan_app_view_voa).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.loan_app_view_voa)
                .setOnClickListener { openVoaViewer(loanApp) }
        } else {
            requireView().findViewById<TextView>(ViewIds.loan_app_view_voa).visibility = View.GONE
        }

        if (loanApp.neededReportApprovalVoaOrders > 0 && loanApp.createdAtIndex == 0 && loanApp.details != null) {
            requireView().findViewById<TextView>(ViewIds.orders_needing_asset_review_count).text =
                loanApp.neededReportApprovalVoaOrders.toString()
            requireView().findViewById<LinearLayout>(ViewIds.orders_needing_asset_review).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(ViewIds.orders_needing_asset_review)
                .setOnClickListener { openVoaReview(loanApp) }
        } else {
            requireView().findViewById<LinearLayout>(ViewIds.orders_needing_asset_review).visibility = View.GONE
        }

        // This row covers the other side of the createdAtIndex test: any value above 0 shows
        // propose, and the two VOA rows above stay hidden.
        if (loanApp.createdAtIndex > 0) {
            requireView().findViewById<LinearLayout>(ViewIds.propose_loan_app).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(ViewIds.propose_loan_app).setOnClickListener {
                startVoaRequest(loanApp)
            }
        } else {
            requireView().findViewById<LinearLayout>(ViewIds.propose_loan_app).visibility = View.GONE
        }

        val loanAppDetails = loanApp.details
        if (loanAppDetails == null) {
            requireView().findViewById<TextView>(ViewIds.contact_name).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(ViewIds.contact_name).visibility = View.VISIBLE
            // An empty name falls back to the default borrower string before being put into the
            // contact-person text.
            val contactNameAsRead = loanAppDetails.name
                .ifEmpty {
                    getString(R.string.loan_bottom_sheet_default_borrower_name)
                }
            requireView().findViewById<TextView>(ViewIds.contact_name).text = getString(
                R.string.loan_bottom_sheet_contact_person,
                contactNameAsRead
            )
            // The listener is set only in this branch, where details is non-null, which
            // openContactSheet's details!! depends on.
            requireView().findViewById<TextView>(ViewIds.contact_name)
                .setOnClickListener { openContactSheet(loanApp) }
        }

        if (!loanApp.isAllowReturn) {
            requireView().findViewById<TextView>(ViewIds.return_loan_app).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(ViewIds.return_loan_app).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.return_loan_app).setOnClickListener {
                openReturnDialog(loanApp)
            }
        }

        if (!loanApp.isAllowDelete) {
            requireView().findViewById<TextView>(ViewIds.delete_application).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(ViewIds.delete_application).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.delete_application).setOnClickListener {
                openDeleteDialog(loanApp)
            }
        }

        // Ordering VOA needs the hasVoa permission, the loan app's own flag, a submitted state and
        // non-null details all at once.
        if (userPermissions.checkPermission("hasVoa") &&
            loanApp.isAllowVoaOrder && loanApp.isSubmitted2 && loanApp.details != null
        ) {
            requireView().findViewById<TextView>(ViewIds.order_voa).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.order_voa).setOnClickListener {
                reloadAfterVoa(loanApp)
            }
        } else {
            requireView().findViewById<TextView>(ViewIds.order_voa).visibility = View.GONE
        }
    }

    private fun onVoieClick(loanApp: LoanApp) {
        openVoieActivity(loanApp)
    }

    private fun isNested(): Boolean {
        return nested
    }

    /**
     * The credit-reports screen is started first and the view event is logged after it.
     */
    private fun openCreditReports(loanApp: LoanApp) {
        Intent(activity, CreditReportsActivity::class.java).apply {
            putExtra("abstract_loan_id", loanApp.abstractLoanId)
            startActivity(this)
        }
        logUtils.logEvent("LOAN_view_credit_reports")
    }

    private fun openCreditOrder(loanApp: LoanApp) {
        Intent(activity, CreditOrderActivity::class.java).apply {
            putExtra("abstract_loan_id", loanApp.abstractLoanId)
            startActivity(this)
        }
        // An order from here is logged under two event names, one per area.
        logUtils.logEvent("LOAN_order_credit_report")
        logUtils.logEvent("CREDIT_order_from_loan_app")
    }

    private fun openVoaViewer(loanApp: LoanApp) {
        Intent(activity, VOAViewerActivity::class.java).apply {
            // Same viewer as openVoaReview, but with review off and no result expected.
            putExtra("ALLOW_VOA_REVIEW", false)
            putExtra("VOA_REFRESH_PAIR", VOARefreshPair(loanApp.abstractLoanId))
            startActivity(this)
        }
    }

    private fun openVoaReview(loanApp: LoanApp) {
        Intent(activity, VOAViewerActivity::class.java).apply {
            // Review mode, started with request code 222.
            putExtra("ALLOW_VOA_REVIEW", true)
            putExtra("VOA_REFRESH_PAIR", VOARefreshPair(loanApp.abstractLoanId))
            startActivityForResult(this, 222)
        }
    }

    private fun startVoaRequest(loanApp: LoanApp) {
        requestVoa(VOARefreshPair(loanApp.abstractLoanId))
    }

    private fun openContactSheet(loanApp: LoanApp) {
        // The contact sheet is shown on the activity's fragment manager before this sheet
        // dismisses itself, so it does not depend on this sheet staying open.
        val sheet = ContactBottomSheet.FACTORY.newInstance(loanApp.details!!.contactId!!)
        reloadRequested = false
        sheet.show(requireActivity().supportFragmentManager, "ContactBottomSheet")
        dismiss()
    }

    private fun openReturnDialog(loanApp: LoanApp) {
        // Unlike delete, returning leaves this sheet open beneath the dialog.
        ReturnLoanAppDialog.newInstance(loanApp.abstractLoanId)
            .show(requireActivity().supportFragmentManager, "ReturnLoanAppDialog")
    }

    private fun openDeleteDialog(loanApp: LoanApp) {
        DeleteLoanAppDialog.newInstance(loanApp.abstractLoanId)
            .show(requireActivity().supportFragmentManager, "DeleteLoanAppDialog")
        // The delete event is logged when the dialog opens, before the user confirms anything.
        logUtils.logEvent("LOAN_delete_application")
        dismiss()
    }

    private fun reloadAfterVoa(loanApp: LoanApp) {
        // The flag is set before reloadWithPair is called.
        reloadRequested = true
        reloadWithPair(VOARefreshPair(loanApp.abstractLoanId))
    }

    private fun dismissSheet() {
        dismiss()
    }

    private fun shareLoanId(loanId: LoanIdentifier) {
        // Hands the activity's fragment manager, possibly null, and the loan id to
        // LoanBottomSheet, then closes this sheet.
        LoanBottomSheet.newInstance(activity?.supportFragmentManager, loanId)
        dismiss()
    }

    private fun openHistory(loanApp: LoanApp) {
        logUtils.logEvent("LOAN_APP_view_history")
        Intent(activity, LoanAppHistoryActivity::class.java).apply {
            putExtra("abstract_loan_id", loanApp.abstractLoanId)
            startActivity(this)
        }
    }

    /**
     * Starts letter generation for the given letter type and loan id, then logs the caller's event
     * name.
     */
    private fun openLetterGeneration(letterType: String, loan: AbstractLoan, eventName: String) {
        val intent = Intent(activity, LetterGenerationMainActivity::class.java).apply {
            putExtra("letter_type", letterType)
            putExtra("abstract_loan_id", loan.abstractLoanId)
        }
        startActivity(intent)
        logUtils.logEvent(eventName)
    }


    /**
     * Shared by the prequal and pre-approval rows: with allowed false the row is just hidden.
     */
    private fun loanAppSendLetter(
        loan: AbstractLoan,
        allowed: Boolean,
        actionTextView: TextView,
        letterType: String,
        eventName: String,
    ) {
        if (allowed) {
            actionTextView.visibility = View.VISIBLE
            // The label's term comes from loanUtils.getApprovalTerm for this letter type.
            actionTextView.text = getString(
                R.string.loan_bottom_sheet_send_letter,
                loanUtils.getApprovalTerm(letterType),
            )
            actionTextView.setOnClickListener {
                openLetterGeneration(letterType, loan, eventName)
            }
        } else {
            actionTextView.visibility = View.GONE
        }
    }

    private fun openVoieActivity(loanApp: LoanApp?) {
        // The loan app parameter is nullable; with null the VOIE_LOAN_APP_ID extra is put as null.
        val intent = Intent(context, VOIEActivity::class.java)
        intent.putExtra("VOIE_LOAN_APP_ID", loanApp?.abstractLoanId)
        startActivity(intent)
    }

    companion object Factory {
        private const val TAG = "LoanAppBottomSheet"

        /**
         * Writes the three argument keys read by loadLoanApp, nested and isInitialReload; both
         * flags default to false. With a null fragment manager the sheet is only built, and the
         * caller must show it.
         */
        fun create(
            fragmentManager: FragmentManager?,
            loanAppID: LoanIdentifier,
            nested: Boolean = false,
            initialReload: Boolean = false
        ): LoanAppBottomSheet {
            val bottomSheet = LoanAppBottomSheet()
            val bundle = Bundle()
            bundle.putParcelable("abstract_loan_id", loanAppID)
            bundle.putBoolean("NESTED", nested)
            bundle.putBoolean("INITIAL_RELOAD", initialReload)
            bottomSheet.arguments = bundle
            if (fragmentManager != null) {
                bottomSheet.show(fragmentManager, TAG)
            }
            return bottomSheet
        }

        /** The name the loan list and the loan sheet open this sheet by. */
        fun newInstance(fragmentManager: FragmentManager?, loanAppID: LoanIdentifier): LoanAppBottomSheet =
            create(fragmentManager, loanAppID)
    }
}

// The borrower's name under the property name refreshContent shows it by.
private val com.ralmetia.contacts.Contact.AppUserContact.name: String get() = fullName
