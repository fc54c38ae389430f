/*
 * Shows the borrower's main dashboard and handles the actions a user picks on its assignment
 * cards. When the view is created it validates the borrower context through the view model shared
 * with the activity. A valid context triggers a dashboard load, and the resulting cards are
 * rendered one by one into a vertical list. The swipe-refresh spinner also acts as a guard:
 * validation and refresh start only when it is not already spinning, and it is cleared when items
 * arrive or validation fails. Assignment actions fetch a redirect, then either open a viewer or
 * e-sign screen with a request code from requestCodeFor, or start the two-factor dialog when the
 * server asks for it.
 */
package com.ralmetia.borrower.dashboard.controllers

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.auth.controllers.BorrowerContextPickerActivity
import com.ralmetia.borrower.dashboard.views.DashboardDocCard
import com.ralmetia.contacts.controllers.ContactBottomSheet
import com.ralmetia.contacts.Link
import com.ralmetia.data.model.isValid
import com.ralmetia.contact.share.ProfileRepository
import com.ralmetia.cards.Card
import com.ralmetia.cards.Card.Document
import com.ralmetia.cards.Card.Spacer
import com.ralmetia.borrower.dashboard.BorrowerDashboardViewModel
import com.ralmetia.borrower.dashboard.DashboardItemViewFactory
import com.ralmetia.proto.header.PageHeader
import com.ralmetia.loans.client.activities.EsignActivity
import com.ralmetia.loans.client.dialogs.DisclosureAssignmentBottomSheet
import com.ralmetia.loans.client.fragments.LoanDocumentsFragment
import com.ralmetia.loans.client.model.ActionOption
import com.ralmetia.loans.client.model.Assignment
import com.ralmetia.loans.client.model.AssignmentRedirectResponse
import com.ralmetia.loans.client.model.LoanDoc
import com.ralmetia.loans.client.model.LoanDocFolder
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.AssignmentRepository
import com.ralmetia.loans.client.store.ImageLoader
import com.ralmetia.pdf.PdfViewerActivity
import com.ralmetia.twoFactorAuth.controllers.TwoFactorAuthDialog
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.applyColorScheme
import com.ralmetia.ui.util.initComplianceFooter
import com.ralmetia.ui.util.openLink
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setVisible
import com.ralmetia.ui.dialogs.LoadingDialog
import com.ralmetia.ui.widgets.SnackbarHelper
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitSingleOrNull
import javax.inject.Inject

class BorrowerDashboardMainFragment: LoanDocumentsFragment(), DisclosureAssignmentBottomSheet.RequestHandler {

    /**
     * Scoped to the hosting activity, so this state, including the announceContext flag, survives
     * this fragment's view being recreated and is shared with anything else that uses the same
     * activity's view model.
     */
    val dashboardViewModel by activityViewModels<BorrowerDashboardViewModel>()
    @Inject
    lateinit var assignmentsProvider: AssignmentRepository
    @Inject
    lateinit var profileProvider: ProfileRepository
    @Inject
    lateinit var picassoUtils: ImageLoader
    /**
     * Assigned in onViewCreated; rendering before that would throw because the property is
     * lateinit.
     */
    lateinit var borrowerDashboardViewHandler: DashboardItemViewFactory
    /**
     * Document cards whose submitStatus currently has an observer attached to this view's
     * lifecycle, kept so the next render can detach exactly those observers.
     */
    private val observedDocuments = mutableListOf<Document>()

    override fun inject(appComponent: UiInjector) {
        appComponent.inject(this)

    }

    fun reloadDashboard() {
        dashboardViewModel.loadDashboardMain()
    }

    /**
     * forceReload is ignored: every reload goes straight to loadDashboardMain and skips context
     * validation.
     */
    override fun reload(forceReload: Boolean) {
        reloadDashboard()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.borrower_dashboard_main_fragment,container,false)
    }

    override fun onResume() {
        super.onResume()
        // Because onViewCreated runs first and switches the spinner on for its validation, the
        // first resume skips this block, so no second request is sent. Later resumes, with the
        // spinner off, trigger a context refresh.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).apply {
            if(!isRefreshing) {
                isRefreshing = true
                dashboardViewModel.refreshContext()
            }
        }
        (activity as BorrowerDashboardActivity).apply {
            configureToolbar(getString(R.string.my_loan_title))
            setVisible(findViewById<FrameLayout>(ViewIds.bottom_bar_include))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).apply {
            applyColorScheme(this)
            setOnRefreshListener {
                dashboardViewModel.refreshContext()
            }
        }
        borrowerDashboardViewHandler = DashboardItemViewFactory(requireActivity() as BorrowerDashboardActivity)

        // A non-null header means the context is valid and the dashboard is reloaded. A null
        // header stops the spinner and shows a dialog that cannot be dismissed, whose only button
        // opens the context picker.
        dashboardViewModel.validatedContext.observe(viewLifecycleOwner) { pageHeader ->
            if (null != pageHeader) {
                // The flag is cleared before the snackbar is built, so a later emission of the
                // same context does not announce it again.
                if (dashboardViewModel.announceContext) {
                    dashboardViewModel.announceContext = false
                    requireActivity().supportFragmentManager.findFragmentById(ViewIds.fragment_container)
                    // For example, a LOAN context titled "Smith" gives "Viewing loan for Smith",
                    // and any other context type gives "Viewing Smith".
                    val snackbarText = (if (pageHeader.contextType == PageHeader.ContextType.LOAN) {
                        "Viewing loan for "
                    } else {
                        "Viewing "
                    }) + pageHeader.title
                    // The "X" action only dismisses the snackbar; otherwise it stays up for the
                    // 5000 ms duration.
                    val snackBar = SnackbarHelper.make(view, snackbarText)
                    snackBar.setAction("X") {
                        snackBar.dismiss()
                    }
                            .setDuration(5000)
                            .show()
                }
                reloadDashboard()
            } else {
                requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).isRefreshing = false
                // Not cancelable, so back or an outside tap cannot leave the user on a dashboard
                // with an invalid context.
                AlertDialog.Builder(requireContext())
                        .setTitle(getString(R.string.context_validation_failed_title))
                        .setMessage(getString(R.string.context_validation_failed_subject))
                        .setPositiveButton(getString(R.string.context_validation_failed_action)) { dialog, which ->
                            startActivity(Intent(requireActivity(), BorrowerContextPickerActivity::class.java))
                        }
                        .setCancelable(false)
                        .show()
            }
        }

        // Any exception while loading the profile is turned into null, and the compliance footer
        // is then simply not set up.
        lifecycleScope.launch {
            val profile = try {
                profileProvider.loadCurrentProfile(forceRefresh = false).awaitSingleOrNull()
            } catch (e: Exception) {
                null
            }
            profile?.let {
                requireActivity().initComplianceFooter(it, picassoUtils, logUtils)
            }
        }

        // Each new list stops the spinner and replaces the whole rendered list.
        dashboardViewModel.dashboardItems.observe(viewLifecycleOwner) { list ->
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).isRefreshing = false
            renderDashboardItems(list)
        }

        // This is the first-load entry point: the spinner is switched on and the context that the
        // activity resolves is validated. Rendering happens only once validatedContext and then
        // dashboardItems emit.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).apply {
            if(!isRefreshing) {
                isRefreshing = true
                dashboardViewModel.validateContext(
                        (requireActivity() as BorrowerDashboardActivity).resolveBorrowerContext()
                )
            }
        }
    }

    private fun renderDashboardItems(borrowerDashboardItems: MutableList<Card>) {
        // Observers are removed before the list is cleared and the views dropped; otherwise old
        // cards would keep pushing status into views that are no longer shown.
        observedDocuments.forEach { it.submitStatus.removeObservers(viewLifecycleOwner) }
        observedDocuments.clear()
        requireView().findViewById<LinearLayout>(ViewIds.borrower_dashboard_list).removeAllViews()

        if (borrowerDashboardItems.isNotEmpty()) {
            // Always add a spacer at the end of our list if not already present
            if (borrowerDashboardItems.last() !is Spacer) {
                // This mutates the list passed in, which is the one the view model emitted. For
                // example, [Document, Document] becomes [Document, Document, Spacer(8.0)], and a
                // later render of the same list finds the Spacer already last and adds none. An
                // empty list renders nothing and gets no spacer.
                borrowerDashboardItems.add(Spacer(8.0))
            }

            for (card in borrowerDashboardItems) {
                val view = borrowerDashboardViewHandler.createView(card)
                requireView().findViewById<LinearLayout>(ViewIds.borrower_dashboard_list).addView(view)
                (requireActivity() as BorrowerDashboardActivity).apply {
                    // The view just added is the list's last child.
                    applyItemElevation(findViewById<LinearLayout>(ViewIds.borrower_dashboard_list).children.last(), card)
                }
                if (card is Document) {
                    // The factory's view for a Document is cast to DashboardDocCard; if it returns
                    // any other view type, this throws. The observer is tied to the view
                    // lifecycle, so it also stops when the view is destroyed.
                    card.submitStatus.observe(viewLifecycleOwner, (view as DashboardDocCard).cardObserver)
                    observedDocuments.add(card)
                }
            }
        }

        val bottomBar = requireActivity().findViewById<FrameLayout>(ViewIds.bottom_bar_include)
        // The list's bottom spacer follows the activity's bottom bar, so an INVISIBLE bar counts
        // as hidden and the spacer is set to gone.
        if (bottomBar.visibility != View.VISIBLE) {
            setGone(requireView().findViewById(ViewIds.bottom_bar_spacer))
        } else {
            setVisible(requireView().findViewById(ViewIds.bottom_bar_spacer))
        }
    }

    /**
     * Dispatches on the action's type string; a type not matched below does nothing.
     */
    override fun onActionSelected(assignment: Assignment, actionOption: ActionOption) {
        when (actionOption.type) {
            "contact" -> {
                // A valid loan-officer profile on the contact takes precedence. Otherwise the
                // plain contact is shown, and with no contact at all nothing opens.
                if (assignment.contact?.loProfile != null && assignment.contact!!.loProfile!!.isValid()) {
                    ContactBottomSheet.forLoProfile(assignment.contact!!.loProfile!!).show(childFragmentManager, "ContactBottomSheet")
                } else if (assignment.contact != null) {
                    ContactBottomSheet.forContact(assignment.contact!!).show(childFragmentManager, "ContactBottomSheet")
                }
            }

            "view", "accept", "print" -> {
                // The subscription is handed to addViewModelDisposable, and any failure of the
                // redirect request goes to reportError.
                addViewModelDisposable(assignmentsProvider.fetchAssignmentRedirect(assignment).subscribe(
                        { e ->

                            if (!e.twoFactorNeeded) {
                                val url: String = e.url
                                val intent = Intent(requireContext(), PdfViewerActivity::class.java)
                                intent.putExtra("URL_EXTRA", url)
                                intent.putExtra("URL_DIRECT", true)
                                // Only "accept" turns off sharing and marks the viewer as an
                                // acceptance. "view" and "print" allow sharing. The request codes
                                // come from requestCodeFor: accept 6, view 5, print 7.
                                if (actionOption.type == "accept") {
                                    intent.putExtra("ALLOW_SHARE", false)
                                    intent.putExtra("ACCEPT_EXTRA", true)
                                } else {
                                    intent.putExtra("ALLOW_SHARE", true)
                                    intent.putExtra("ACCEPT_EXTRA", false)
                                }
                                startActivityForResult(intent, requestCodeFor(actionOption))
                            } else {
                                // The assignment and chosen action are passed along, so the
                                // two-factor screen has what it needs for the same action; its
                                // result comes back under request code 11.
                                val intent = Intent(requireContext(), TwoFactorAuthDialog::class.java)
                                intent.putExtra("assignment", assignment)
                                intent.putExtra("actionOption", actionOption)
                                intent.putExtra("origin", 103)
                                startActivityForResult(intent, 11)

                            }
                        }, ::reportError)
                )
            }

            "upload", "upload_disclosure_doc" -> {
                // Both upload types share one path; only "upload" and "upload_disclosure_doc" have
                // request codes (1 and 9) in requestCodeFor.
                launchScannerPath(assignment)
            }

            "scan", "scan_disclosure_doc" -> {
                scanDocPath(assignment)
            }

            "esign" -> {
                // The loading dialog is dismissed in both the success branch and the error branch.
                val dialog = LoadingDialog.showLoading(requireContext(), R.string.disclosures_loading_esign)

                // The loading dialog is closed first in both callbacks, so it never outlives the
                // request.
                addViewModelDisposable(assignmentsProvider.fetchAssignmentRedirect(assignment).subscribe(
                        { e : AssignmentRedirectResponse ->
                            dialog.dismiss()

                            if (!e.twoFactorNeeded) {
                                // When the server says the task cannot be done on mobile, only an
                                // informational dialog is shown and nothing is launched.
                                if (e.allowOnMobile) {
                                    // "docmagic" opens in an external browser with no result
                                    // expected. "view" and "pdf" open the PDF viewer with sharing
                                    // allowed. Any other URL type goes to EsignActivity, titled
                                    // with the assignment's label. Both activity paths use request
                                    // code 8 for "esign".
                                    when (e.urlType) {
                                        "docmagic" -> {
                                            requireActivity().openLink(Link(linkUrl = e.url, forExternalBrowser = true), false)
                                        }

                                        "view", "pdf" -> {
                                            val intent = Intent(context, PdfViewerActivity::class.java)
                                            intent.putExtra("URL_EXTRA", e.url)
                                            intent.putExtra("URL_DIRECT", true)
                                            intent.putExtra("ALLOW_SHARE", true)
                                            intent.putExtra("ACCEPT_EXTRA", false)

                                            startActivityForResult(intent, requestCodeFor(actionOption))
                                        }

                                        else -> {
                                            val intent = Intent(requireContext(), EsignActivity::class.java)
                                            intent.putExtra("esign_url", e.url)
                                            intent.putExtra("title", assignment.label)
                                            startActivityForResult(intent, requestCodeFor(actionOption))
                                        }
                                    }
                                } else {
                                    AlertDialog.Builder(requireContext())
                                            .setTitle(R.string.unable_to_complete_on_mobile)
                                            .setMessage(R.string.unable_to_complete_on_mobile_message)
                                            .setPositiveButton(R.string.basic_ok, null)
                                            .setCancelable(false)
                                            .show()
                                }
                            } else {
                                val intent = Intent(requireContext(), TwoFactorAuthDialog::class.java)
                                intent.putExtra("assignment", assignment)
                                intent.putExtra("actionOption", actionOption)
                                intent.putExtra("origin", 103)
                                startActivityForResult(intent, 11)
                            }
                        }
                ) { error ->
                    dialog.dismiss()
                    reportError(error)
                })
            }
        }
    }

    // Request code used when starting an activity for the given action
    private fun requestCodeFor(actionOption: ActionOption): Int {
        // Maps an action type to the code used by startActivityForResult. For example, "esign"
        // gives 8 and "upload_disclosure_doc" gives 9, while any unlisted type, such as "scan" or
        // "contact", gives -1.
        return when (actionOption.type) {
            "accept" -> 6
            "custom_form_request" -> 10
            "upload" -> 1
            "view" -> 5
            "esign" -> 8
            "print" -> 7
            "upload_disclosure_doc" -> 9
            else -> -1
        }
    }

    private fun scanDocPath(assignment: Assignment) {
        // Builds a LOAN identifier from the activity's current borrower context guid, falling back
        // to an empty string when there is no context, and scans into a folder for that loan.
        val loanIdentifier = LoanIdentifier(LoanType.LOAN, (requireActivity() as BorrowerDashboardActivity).borrowerContext?.guid ?: "")
        val loanDoc = LoanDocFolder(loanId = loanIdentifier)
        scanDoc(assignment, folder = loanDoc)
    }

    private fun launchScannerPath(assignment: Assignment) {
        // Same folder construction as scanDocPath, but hands the folder to uploadDoc instead of
        // scanDoc.
        val loanIdentifier = LoanIdentifier(LoanType.LOAN, (requireActivity() as BorrowerDashboardActivity).borrowerContext?.guid ?: "")
        val loanDoc = LoanDocFolder(loanId = loanIdentifier)
        uploadDoc(assignment, loanDoc)
    }

}
