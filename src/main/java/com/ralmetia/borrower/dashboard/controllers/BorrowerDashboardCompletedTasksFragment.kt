/*
 * Shows a borrower's completed loan tasks as a refreshable list of cards and routes the actions
 * picked on those cards. Startup goes through the view model: onViewCreated asks it to validate
 * the borrower context, the context observer then loads the tasks, and the item observer rebuilds
 * the card list through renderItems. The swipe container's refreshing flag is shared by these
 * steps as a marker that a load is in flight, so loads are not started twice. Chosen actions reach
 * onActionSelected, which fetches a redirect for the assignment and opens a PDF viewer, e-sign
 * screen, browser, two-factor check or contact sheet from the response.
 */
package com.ralmetia.borrower.dashboard.controllers

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.viewModels
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.auth.controllers.BorrowerContextPickerActivity
import com.ralmetia.cards.Card as BorrowerDashboardItem
import com.ralmetia.borrower.dashboard.BorrowerDashboardViewModel
import com.ralmetia.borrower.dashboard.DashboardItemViewFactory
import com.ralmetia.borrower.dashboard.views.DashboardDocCard
import com.ralmetia.contacts.controllers.ContactBottomSheet
import com.ralmetia.contacts.Link
import com.ralmetia.contacts.isValid
import com.ralmetia.contact.share.ProfileRepository
import com.ralmetia.loans.client.activities.EsignActivity
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.dialogs.DisclosureAssignmentBottomSheet
import com.ralmetia.loans.client.fragments.LoanDocumentsFragment
import com.ralmetia.loans.client.model.ActionOption
import com.ralmetia.loans.client.model.Assignment
import com.ralmetia.loans.client.model.AssignmentRedirectResponse
import com.ralmetia.loans.client.model.LoanDoc
import com.ralmetia.loans.client.model.LoanDocFolder
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.loans.client.store.AssignmentRepository
import com.ralmetia.loans.client.store.ImageLoader
import com.ralmetia.pdf.PdfViewerActivity
import com.ralmetia.proto.header.PageHeader
import com.ralmetia.twoFactorAuth.controllers.TwoFactorAuthDialog
import com.ralmetia.ui.injection.LoansAppComponent
import com.ralmetia.ui.util.applyColorScheme
import com.ralmetia.ui.util.openLink
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setVisible
import com.ralmetia.ui.dialogs.LoadingDialog
import com.ralmetia.ui.widgets.SnackbarHelper
import javax.inject.Inject

/**
 * Rebuilds its card list from the view model's LiveData and handles assignment actions sent back
 * from the disclosure bottom sheet through RequestHandler.
 */
class BorrowerDashboardCompletedTasksFragment : LoanDocumentsFragment(), DisclosureAssignmentBottomSheet.RequestHandler {

    /**
     * Supplies the redirect response for an assignment, which decides the screen opened for esign,
     * accept, view and print actions.
     */
    @Inject
    lateinit var assignmentsProvider: AssignmentRepository
    @Inject
    lateinit var dashboardStore: ProfileRepository
    @Inject
    lateinit var dashboardSettings: ImageLoader

    /**
     * Set in onViewCreated before any observer is registered, so renderItems can rely on it;
     * touching it earlier throws because it is lateinit.
     */
    lateinit var borrowerDashboardViewHandler: DashboardItemViewFactory

    /**
     * Only when true does renderItems show the submit button, set the pending title and bind the
     * button to the draft count.
     */
    private var submitMode: Boolean = false
    /**
     * Copied into the view model as the folder guid and used for the activity title, with an empty
     * string when null.
     */
    private var folderId: String? = null
    /**
     * Documents whose submitStatus is observed by the current cards, kept so the next render can
     * detach those observers before removing the cards.
     */
    private val observedDocuments = mutableListOf<BorrowerDashboardItem.Document>()

    /**
     * Scoped to this fragment by viewModels(), so it survives configuration changes but is not
     * shared with other fragments.
     */
    private val dashboardViewModel: BorrowerDashboardViewModel by viewModels()

    override fun inject(appComponent: LoansAppComponent) {
        appComponent.inject(this)
    }

    /**
     * Turns interaction on or off across the screen, dimming disabled parts to alpha 0.25 and
     * restoring 1 when enabled. The submit button is touched only when includeSubmit is true, and
     * the toolbar chat button only while it is visible, so a hidden button keeps its state.
     */
    fun setDashboardClickable(clickable: Boolean, includeSubmit: Boolean = true) {
        if (includeSubmit) { requireView().findViewById<Button>(ViewIds.submit).isEnabled = clickable }
        (requireActivity().findViewById<ImageButton>(ViewIds.toolbar_chat)).apply {
            if (visibility == View.VISIBLE) {
                requireActivity().findViewById<ImageButton>(ViewIds.toolbar_chat).isClickable = clickable
                requireActivity().findViewById<ImageButton>(ViewIds.toolbar_chat).alpha = if (clickable) 1f else 0.25f
            }
        }
        // Document cards refresh their own clickable state; every child with a subtitle is also
        // toggled and dimmed as a whole.
        requireView().findViewById<ViewGroup>(ViewIds.borrower_dashboard_list).children.forEach { child ->
            if (child is DashboardDocCard) child.refreshClickable(clickable)
            if (child.findViewById<TextView>(ViewIds.subtitle) != null) { // only items that have a subtitle view are toggled
                child.isClickable = clickable
                child.alpha = if (clickable) 1f else 0.25f
            }
        }
    }

    /**
     * Asks the view model for the task list; the result arrives through the dashboardItems
     * observer, which then calls renderItems.
     */
    fun reloadItems() {
        dashboardViewModel.loadDashboardLoanTasks()
    }

    /**
     * The forceReload flag has no effect here; every reload goes through reloadItems.
     */
    override fun reload(forceReload: Boolean) {
        reloadItems()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.borrower_dashboard_completed_tasks_fragment, container, false)
    }

    /**
     * The refreshing check guards against a second load: when onViewCreated has just started
     * context validation and set the spinner, the first onResume sees it spinning and skips
     * loadDashboardMain.
     */
    override fun onResume() {
        super.onResume()
        if (requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).isRefreshing != true) {
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).isRefreshing = true
            dashboardViewModel.loadDashboardMain()
        }

        (activity as BorrowerDashboardActivity).run {
            configureToolbar(getString(R.string.completed_tasks))
            setGone(findViewById<FrameLayout>(ViewIds.inbox))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A swipe restarts the main load, which ends in the dashboardItems observer clearing the
        // spinner.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).applyColorScheme()
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).setOnRefreshListener { dashboardViewModel.loadDashboardMain() }

        (context as BorrowerDashboardActivity).apply {
            setCurrentTitle(folderId ?: "")
        }

        // Must be set before any load is triggered below so the view model loads for this folder.
        dashboardViewModel.loanDocFolderGuid = folderId

        borrowerDashboardViewHandler = DashboardItemViewFactory(requireActivity() as BorrowerDashboardActivity)


        // Observers are tied to viewLifecycleOwner so they stop when the view is destroyed; each
        // emission ends the spinner and redraws every card.
        dashboardViewModel.dashboardItems.observe(viewLifecycleOwner) { borrowerDashboardItems ->
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).isRefreshing = false

            renderItems(borrowerDashboardItems)
        }

        // Receives the result of validateContext: a non-null context leads to a reload, while null
        // means validation failed.
        dashboardViewModel.borrowerContext.observe(viewLifecycleOwner) { context ->
            if (context != null) {
                // The change flag is cleared before showing the snackbar so the notice appears
                // once per context switch, not on every later emission.
                if (dashboardViewModel.isContextChanged) {
                    dashboardViewModel.isContextChanged = false
                    requireActivity().supportFragmentManager.findFragmentById(ViewIds.borrower_dashboard_container)
                    // The prefix depends on the context type, for example a loan context titled
                    // "Main St" gives "Viewing loan for Main St", any other type gives "Viewing
                    // Main St".
                    val prefix = if (context.contextType == PageHeader.ContextType.LOAN) "Viewing loan for " else "Viewing "
                    SnackbarHelper.make(view, "$prefix${context.title}").apply {
                        setAction("X") {
                            this.dismiss()
                        }
                        // Keeps the notice on screen for 5000 ms unless the X action dismisses it
                        // first.
                        duration = 5000
                    }.show()
                }
                reloadItems()
            } else {
                // No load follows a failed validation, so the spinner is stopped here or it would
                // keep spinning.
                requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).isRefreshing = false

                val builder = AlertDialog.Builder(requireContext())
                builder.setTitle(getString(R.string.context_validation_failed_title))
                builder.setMessage(getString(R.string.context_validation_failed_subject))
                builder.setPositiveButton(getString(R.string.context_validation_failed_action)) { _, _ ->
                    startActivity(Intent(requireActivity(), BorrowerContextPickerActivity::class.java))
                }
                // The dialog cannot be dismissed; its only button opens the context picker, so the
                // user must pick a valid context.
                builder.setCancelable(false)
                builder.show()
            }
        }

        // First load path: spinner on, then context validation, whose observer above calls
        // reloadItems.
        if (requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).isRefreshing != true) {
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).isRefreshing = true
            dashboardViewModel.validateContext((requireActivity() as BorrowerDashboardActivity).resolveBorrowerContext())
        }
    }

    /**
     * Dispatches on the action type string; types not listed fall through and do nothing.
     */
    override fun onActionSelected(assignment: Assignment, actionOption: ActionOption) {
        when (actionOption.type) {
            "upload_disclosure_doc", "upload" -> {
                // With no borrower context the guid becomes an empty string and the loan
                // identifier is built from it anyway.
                val guid = (requireActivity() as BorrowerDashboardActivity).borrowerContext?.guid ?: ""
                val activeLoan = LoanIdentifier(LoanType.LOAN, guid)
                // The folder is built with an empty name and only the loan identifier set.
                uploadDoc(assignment, LoanDocFolder(
                    name = "",
                    loanId = activeLoan)
                )
            }
            "scan_disclosure_doc", "scan" -> {
                val guid = (requireActivity() as BorrowerDashboardActivity).borrowerContext?.guid ?: ""
                val activeLoan = LoanIdentifier(LoanType.LOAN, guid)
                scanDoc(assignment, folder = LoanDocFolder(
                    name = "",
                    loanId = activeLoan)
                )
            }
            "esign" -> {
                // Only the esign branch shows a loading dialog; accept, view and print fetch the
                // redirect without one.
                val loadingDialog = LoadingDialog.show(requireContext(), R.string.disclosures_loading_esign)
                // The loading dialog is dismissed on success and on error. Errors then go to
                // handleLoadError.
                val disposable = assignmentsProvider.getAssignmentRedirect(assignment).subscribe(
                    { assignmentRedirectResponse: AssignmentRedirectResponse ->
                        loadingDialog.dismiss()
                        // A response that needs two-factor goes to the check first, whatever
                        // allowOnMobile or urlType say.
                        if (!assignmentRedirectResponse.twoFactorNeeded) {
                            if (assignmentRedirectResponse.allowOnMobile) {
                                // "docmagic" opens in an external browser, "view" and "pdf" open
                                // the shareable viewer without acceptance, and any other type
                                // opens the e-sign screen.
                                when (assignmentRedirectResponse.urlType) {
                                    "docmagic" -> requireActivity().openLink(Link(linkUrl = assignmentRedirectResponse.url, forExternalBrowser = true), false)
                                    "view", "pdf" -> {
                                        val url = assignmentRedirectResponse.url
                                        val intent = Intent(context, PdfViewerActivity::class.java)
                                        intent.putExtra(PdfViewerActivity.URL_EXTRA, url)
                                        intent.putExtra(PdfViewerActivity.URL_DIRECT, true)
                                        intent.putExtra(PdfViewerActivity.ALLOW_SHARE, true)
                                        intent.putExtra(PdfViewerActivity.ACCEPT_EXTRA, false)
                                        // The request code comes from the action type, so "esign"
                                        // uses 8.
                                        startActivityForResult(intent, actionOption.getRequestID())
                                    }
                                    else -> {
                                        val intent = Intent(requireContext(), EsignActivity::class.java)
                                        intent.putExtra("esign_url", assignmentRedirectResponse.url)
                                        intent.putExtra("title", assignment.label)
                                        startActivityForResult(intent, actionOption.getRequestID())
                                    }
                                }
                            } else {
                                // Shown when the response says the assignment cannot be completed
                                // on mobile; the OK button only closes it.
                                val builder = AlertDialog.Builder(requireContext())
                                builder.setTitle(R.string.unable_to_complete_on_mobile)
                                builder.setMessage(R.string.unable_to_complete_on_mobile_message)
                                builder.setPositiveButton(R.string.basic_ok, null)
                                builder.setCancelable(false)
                                builder.show()
                            }
                        } else {
                            // The assignment and action are passed along with an origin value, and
                            // the check is launched with request code 11.
                            val intent = Intent(requireContext(), TwoFactorAuthDialog::class.java)
                            intent.putExtra("assignment", assignment)
                            intent.putExtra("actionOption", actionOption)
                            intent.putExtra("origin", 103)
                            startActivityForResult(intent, 11)
                        }
                    },
                    { error: Throwable ->
                        loadingDialog.dismiss()
                        handleLoadError(error)
                    }
                )
                // Registered with the parent fragment through addDisposable rather than kept
                // locally.
                addDisposable(disposable)
            }
            "accept", "view", "print" -> {
                // Errors here go straight to handleLoadError.
                val disposable = assignmentsProvider.getAssignmentRedirect(assignment).subscribe(
                    { assignmentRedirectResponse: AssignmentRedirectResponse ->
                        if (!assignmentRedirectResponse.twoFactorNeeded) {
                            val url = assignmentRedirectResponse.url
                            val intent = Intent(requireContext(), PdfViewerActivity::class.java)
                            intent.putExtra(PdfViewerActivity.URL_EXTRA, url)
                            intent.putExtra(PdfViewerActivity.URL_DIRECT, true)
                            // Accepting turns acceptance on and sharing off; viewing and printing
                            // do the reverse.
                            if (actionOption.type == "accept") {
                                intent.putExtra(PdfViewerActivity.ALLOW_SHARE, false)
                                intent.putExtra(PdfViewerActivity.ACCEPT_EXTRA, true)
                            } else {
                                intent.putExtra(PdfViewerActivity.ALLOW_SHARE, true)
                                intent.putExtra(PdfViewerActivity.ACCEPT_EXTRA, false)
                            }
                            // Request codes differ per type: view 5, accept 6, print 7.
                            startActivityForResult(intent, actionOption.getRequestID())
                        } else {
                            val intent = Intent(requireContext(), TwoFactorAuthDialog::class.java)
                            intent.putExtra("assignment", assignment)
                            intent.putExtra("actionOption", actionOption)
                            intent.putExtra("origin", 103)
                            startActivityForResult(intent, 11)
                        }
                    },
                    ::handleLoadError
                )
                addDisposable(disposable)
            }
            "contact" -> {
                // A valid contact id is preferred so the sheet loads that contact; otherwise the
                // assignee object is shown as given, and with no assignee nothing opens.
                if ((assignment.assignee?.contactId != null) && (assignment.assignee!!.contactId.isValid())) {
                    ContactBottomSheet.forContactId(assignment.assignee!!.contactId)
                        .show(childFragmentManager, "ContactBottomSheet")
                } else if (assignment.assignee != null) {
                    ContactBottomSheet.forContact(assignment.assignee!!)
                        .show(childFragmentManager, "ContactBottomSheet")
                }
            }
        }
    }

    /**
     * Maps an action type to its activity request code, for example "print" gives 7; unknown
     * types, including scan and contact, give -1.
     */
    private fun ActionOption.getRequestID(): Int {
        return when (type) {
            "upload" -> 1
            "upload_disclosure_doc" -> 9
            "esign" -> 8
            "view" -> 5
            "accept" -> 6
            "print" -> 7
            "custom_form_request" -> 10
            else -> -1
        }
    }

    /**
     * Returns the item to render in place of a document: when drafts exist and the list holds a
     * draft document with the same non-empty guid, a copy of that draft is returned and the draft
     * entry in the list is flagged as replacing a rejected document. Non-documents, and all items
     * when there are no drafts, come back unchanged.
     */
    fun resolveDashboardItem(borrowerDashboardItem: BorrowerDashboardItem, items: List<BorrowerDashboardItem>): BorrowerDashboardItem {
        var item = borrowerDashboardItem
        if (borrowerDashboardItem is BorrowerDashboardItem.Document) {
            val drafts = dashboardViewModel.drafts.value
            if (!drafts.isNullOrEmpty()) {
                val rejectedDoc  = items
                    .firstOrNull {
                        item -> item is BorrowerDashboardItem.Document
                        && item.isDraft
                        && !item.guid.isNullOrEmpty()
                        && item.guid == borrowerDashboardItem.guid
                    } as? BorrowerDashboardItem.Document
                if (rejectedDoc != null) {
                    // The copy is taken before the flag is set on the list entry.
                    item = rejectedDoc.copy()
                    (items[items.indexOf(rejectedDoc)] as BorrowerDashboardItem.Document).replacingRejectedDoc = true
                }
            }
        }
        return item
    }

    /**
     * Redraws the whole card list from scratch; the list passed in may be changed by appending a
     * trailing spacer.
     */
    private fun renderItems(borrowerDashboardItems: MutableList<BorrowerDashboardItem>) {
        // Every replacement flag is reset before resolving, so marks left by a
        // previous render can't hide cards.
        borrowerDashboardItems.forEach { item ->
            if (item is BorrowerDashboardItem.Document) {
                item.replacingRejectedDoc = false
            }
        }
        // The title comes from the first FolderHeaderFragment; the cast expects one to be present
        // and throws if the list holds none.
        if (submitMode) {
            val activity = requireActivity() as BorrowerDashboardActivity
            val title = (borrowerDashboardItems.firstOrNull { item -> item is BorrowerDashboardItem.FolderHeaderFragment } as BorrowerDashboardItem.FolderHeaderFragment).title
            activity.setPendingTitle(title)
            setVisible(view?.findViewById(ViewIds.submit))
            // Each draft emission passes the count to the activity and updates the button, for
            // example 3 drafts give an enabled button labelled with 3, while 0 drafts give a
            // disabled plain "submit" label.
            dashboardViewModel.drafts.observe(viewLifecycleOwner) { drafts ->
                (requireActivity() as BorrowerDashboardActivity).setPendingDialogId(drafts.size)
                requireView().findViewById<Button>(ViewIds.submit).elevation = 0f
                if (drafts.isNotEmpty()) {
                    requireView().findViewById<Button>(ViewIds.submit).isEnabled = true
                    requireView().findViewById<Button>(ViewIds.submit).text = getString(R.string.submit_multiple, drafts.size)
                } else {
                    requireView().findViewById<Button>(ViewIds.submit).isEnabled = false
                    requireView().findViewById<Button>(ViewIds.submit).text = getString(R.string.submit)
                }
            }
            // Interaction is locked before submitting so no card can be used while drafts are
            // sent.
            requireView().findViewById<Button>(ViewIds.submit).setOnClickListener {
                setDashboardClickable(false)
                dashboardViewModel.submitDrafts()
            }
        }

        // Detaches the previous cards' status observers before their views are removed, so old
        // cards stop receiving updates.
        observedDocuments.forEach { it.submitStatus.removeObservers(viewLifecycleOwner) }
        observedDocuments.clear()
        val dashboardCards = view?.findViewById<LinearLayout>(ViewIds.borrower_dashboard_list)!!
        dashboardCards.removeAllViews()

        if (borrowerDashboardItems.isNotEmpty()) {

            // The check keeps repeated renders of the same list from stacking spacers: only one
            // 8.0 spacer is added at the end.
            if (borrowerDashboardItems.last() !is BorrowerDashboardItem.Spacer) {
                borrowerDashboardItems.add(BorrowerDashboardItem.Spacer(8.0))
            }

            // resolveDashboardItem only flags entries and never adds or removes them, so iterating
            // the list it reads is allowed.
            borrowerDashboardItems.iterator().forEach { borrowerDashboardItem ->
                val item = resolveDashboardItem(borrowerDashboardItem, borrowerDashboardItems)
                // Items whose resolved version carries the replacement flag get no card.
                val isReplacingRejectedDoc = (item is BorrowerDashboardItem.Document) && item.replacingRejectedDoc

                if (!isReplacingRejectedDoc) {
                    val view = borrowerDashboardViewHandler.createView(item)
                    dashboardCards.addView(view)

                    val activity = requireActivity() as BorrowerDashboardActivity
                    // Elevation is applied to the view just added, the list's last child.
                    activity.applyItemElevation(activity.findViewById<LinearLayout>(ViewIds.borrower_dashboard_list).children.last(), item)

                    if (item is BorrowerDashboardItem.Document) {
                        // Each document card follows its document's submit status until the next
                        // render detaches it.
                        item.submitStatus.observe(viewLifecycleOwner, (view as DashboardDocCard).cardObserver)
                        observedDocuments.add(item)
                        // The flag is cleared once the card is drawn so it does not carry into
                        // later resolutions.
                        item.replacingRejectedDoc = false
                    }
                }

                if (item is BorrowerDashboardItem.TaskCard) {

                    // open the disclosure task the activity is waiting for
                    val activity = requireActivity() as BorrowerDashboardActivity
                    // Only a disclosure task card whose assignment guid equals the activity's
                    // openDisclosure opens automatically.
                    if (item.guidType == "DisclosureAssignment"
                        && item.assignment != null
                        && item.assignment?.guid == activity.openDisclosure ) {
                        // The pending id is cleared before the click, so later renders of the same
                        // list do not open the task again.
                        activity.setOpenDisclosure("")
                        activity.onBorrowerItemClicked(item)
                    }
                }
            }
        }
    }
}
