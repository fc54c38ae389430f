/*
 * Shows one loan-document folder of the borrower dashboard as a vertical list of cards, and routes
 * the actions a borrower picks on an assignment. On view creation the fragment asks the view model
 * to validate the borrower context. A valid context leads to a folder load, and the loaded items
 * are rendered by renderItems through DashboardItemViewFactory. Submit-button state follows the
 * view model's drafts list, and actions are dimmed while drafts are being submitted. Assignment
 * actions either fetch a redirect and open a PDF viewer, e-sign screen, link or two-factor screen,
 * or hand off to the inherited upload and scan flows.
 */
package com.ralmetia.borrower.dashboard.controllers

import android.app.AlertDialog
import android.content.DialogInterface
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
import androidx.lifecycle.lifecycleScope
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
import com.ralmetia.contacts.ContactId
import com.ralmetia.contact.share.ProfileRepository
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
import com.ralmetia.proto.header.PageHeader
import com.ralmetia.twoFactorAuth.controllers.TwoFactorAuthDialog
import com.ralmetia.ui.dialogs.LoadingDialog
import com.ralmetia.ui.widgets.SnackbarHelper
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.applyColorScheme
import com.ralmetia.ui.util.openLink
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setVisible
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BorrowerDashboardFolderFragment : LoanDocumentsFragment(), DisclosureAssignmentBottomSheet
.RequestHandler {

    // Assigned in onViewCreated, so it must be set before the first dashboardItems emission
    // reaches renderItems.
    lateinit var borrowerDashboardViewHandler: DashboardItemViewFactory
    // Documents whose submitStatus the current cards observe; each render removes these observers
    // before building new cards, so discarded cards stop getting updates.
    private val observedDocuments = mutableListOf<BorrowerDashboardItem.Document>()
    @Inject lateinit var actionService: ImageLoader
    @Inject lateinit var assignmentsProvider: AssignmentRepository
    @Inject lateinit var dataService: ProfileRepository

    // Scoped to this fragment, so it lives as long as the fragment and is shared by all the
    // observers registered in onViewCreated.
    val dashboardViewModel: BorrowerDashboardViewModel by viewModels()

    override fun inject(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    // Dims to alpha 0.25 and disables the chat button, document cards and option rows, or restores
    // them at alpha 1.0. Passing includeSubmit = false leaves the submit button alone, so its
    // drafts-driven state is kept.
    fun setActionsEnabled(
        clickable: Boolean,
        includeSubmit: Boolean = true,
    ) {
        if (includeSubmit) {
            requireView().findViewById<Button>(ViewIds.submitButton).isEnabled = clickable
        }
        // The chat button is only changed while it is visible, so a hidden button is never made
        // clickable.
        if (requireActivity().findViewById<ImageButton>(ViewIds.toolbar_chat).visibility == View.VISIBLE) {
            requireActivity().findViewById<ImageButton>(ViewIds.toolbar_chat).isClickable =
                clickable
            requireActivity().findViewById<ImageButton>(ViewIds.toolbar_chat).alpha =
                if (clickable) 1.0f else 0.25f
        }
        // Only direct children of the list are visited; document cards update themselves, and any
        // child holding an option_button is toggled as a whole.
        requireView().findViewById<ViewGroup>(ViewIds.borrower_dashboard_list).children.forEach { view ->
            if (view is DashboardDocCard) {
                view.refreshClickable(clickable)
            }
            if (view.findViewById<TextView>(ViewIds.option_button) != null) {
                view.isClickable = clickable
                view.alpha = if (clickable) 1.0f else 0.25f
            }
        }
    }

    /** Enables or dims every action, the submit button included. */
    fun setActionsEnabledDefaults(clickable: Boolean) = setActionsEnabled(clickable)

    // Receives the outcome of validateContext. A null header means validation failed: the spinner
    // stops and a non-cancelable alert offers only the context picker. A non-null header triggers
    // a folder reload.
    private fun handleContextLoaded(view: View, context: PageHeader?) {
        if (context != null) {
            // The flag is cleared right away, so the snackbar shows once per context change and
            // not on later emissions.
            if (dashboardViewModel.isContextChanged) {
                dashboardViewModel.isContextChanged = false
                requireActivity().supportFragmentManager
                    .findFragmentById(ViewIds.contextContainer)
                // For example, a LOAN header titled "Smith" gives "Viewing loan for Smith"; any
                // other type gives "Viewing Smith".
                val displayText = if (context.contextType == PageHeader.ContextType.LOAN)
                    "Viewing loan for ${context.title}" else "Viewing ${context.title}"
                val snackBar = SnackbarHelper.make(view, displayText)
                // The "X" action only dismisses; the snackbar otherwise hides itself after 5000
                // ms.
                snackBar.setAction("X") { dismissSnackbar(snackBar, it) }
                    .setDuration(5000)
                    .show()
            }
            reloadDashboard()
        } else {
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_container)
                .setRefreshing(false)
            // Non-cancelable, so the user can only leave this state by picking a new context.
            val builder = AlertDialog.Builder(requireContext())
            builder.setTitle(getString(R.string.context_validation_failed_title))
                .setMessage(getString(R.string.context_validation_failed_subject))
                .setPositiveButton(getString(R.string.context_validation_failed_action)) {
                        dialog, _ -> openContextPicker(dialog) }
                .setCancelable(false)
                .show()
        }
    }

    private fun dismissSnackbar(
        snackBar: Snackbar,
        view: View,
    ) {
        snackBar.dismiss()
    }

    private fun openContextPicker(dialog: DialogInterface) {
        val intent = Intent(requireActivity(), BorrowerContextPickerActivity::class.java)
        startActivity(intent)
    }

    // Stops the pull-to-refresh spinner before rendering, so it also stops when the list comes
    // back empty.
    private fun onDashboardItemsLoaded(result: MutableList<BorrowerDashboardItem>) {
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_container)
            .setRefreshing(false)

        renderItems(result)
    }

    // Fed by draftsSubmitting. When true, the chat button is restored, and after a 2000 ms pause
    // in lifecycleScope the activity goes back. When false, every action except the submit button
    // is re-enabled.
    private fun onSessionExpiryChanged(isExpired: Boolean) {
        if (isExpired) {
            lifecycleScope.launch {
                if (requireActivity().findViewById<ImageButton>(ViewIds.toolbar_chat).visibility == View.VISIBLE) {
                    requireActivity()
                        .findViewById<ImageButton>(ViewIds.toolbar_chat).isClickable = true
                    requireActivity()
                        .findViewById<ImageButton>(ViewIds.toolbar_chat).alpha = 1.0f
                }
                delay(2000L)
                requireActivity().onBackPressed()
            }
        } else {
            setActionsEnabled(true, false)
        }
    }

    // Rebuilds the whole card list from scratch on each emission. Flags are reset, the folder
    // title and submit button are updated, old observers are dropped, views are cleared, then each
    // item is merged with any matching draft and inflated.
    private fun renderItems(borrowerDashboardItems: MutableList<BorrowerDashboardItem>) {
        borrowerDashboardItems.forEach { item ->
            if (item is BorrowerDashboardItem.Document) {
                // Clears replacingRejectedDoc flags left by an earlier pass, so a previous merge
                // cannot hide a card now.
                item.replacingRejectedDoc = false // Reset the flag
            }
        }
        // When no folder header is in the list, the pending title is left as it is.
        val folderHeader = borrowerDashboardItems.firstOrNull {
            // The first FolderHeaderFragment in the list supplies the activity's pending title.
            it is BorrowerDashboardItem.FolderHeaderFragment
        } as BorrowerDashboardItem.FolderHeaderFragment?

        folderHeader?.let { (requireActivity() as BorrowerDashboardActivity).setPendingTitle(it.title) }
        requireView().findViewById<Button>(ViewIds.submitButton)
            .setVisible()
        // Every drafts change sets the submit button's label and enabled state.
        dashboardViewModel.drafts.observe(viewLifecycleOwner) {
            updateSubmitButton(it)
        }
        requireView().findViewById<Button>(ViewIds.submitButton).setOnClickListener {
                onSubmitClicked(it)
            }

        // Must run before removeAllViews, while observedDocuments still lists the documents bound
        // to the old cards.
        observedDocuments.forEach { it.submitStatus.removeObservers(viewLifecycleOwner) }
        observedDocuments.clear()
        val itemList = requireView().findViewById<LinearLayout>(ViewIds.borrower_dashboard_list)
        itemList.removeAllViews()
        // An empty list leaves the container empty after removeAllViews.
        if (borrowerDashboardItems.isNotEmpty()) {
            // The check keeps a re-rendered list from getting a second trailing Spacer, since the
            // Spacer(8.0) is added to the list passed in.
            if (borrowerDashboardItems.last() !is BorrowerDashboardItem.Spacer) {
                borrowerDashboardItems.add(BorrowerDashboardItem.Spacer(8.0))
            }

            borrowerDashboardItems.forEach {  originalItem ->
                val item = dedupeItem(originalItem, borrowerDashboardItems)
                // Documents whose merged result carries replacingRejectedDoc are not drawn here,
                // because dedupeItem already showed their draft copy earlier in the list.
                if (!(item is BorrowerDashboardItem.Document && item.replacingRejectedDoc)) {
                    val view = borrowerDashboardViewHandler.getDashboardItemView(item)
                    requireView().findViewById<LinearLayout>(ViewIds.borrower_dashboard_list).addView(view)
                    val dashboardActivity = requireActivity() as BorrowerDashboardActivity
                    // The last child of the list is the view just added, so the elevation goes
                    // onto the card for this item.
                    dashboardActivity.applyItemElevation(
                    dashboardActivity.findViewById<LinearLayout>(ViewIds.borrower_dashboard_list).children.last(), item)
                    if (item is BorrowerDashboardItem.Document) {
                        // Binds the new card to this document's submitStatus and records the
                        // document, so the next render can unbind it.
                        item.submitStatus.observe(viewLifecycleOwner, (view as DashboardDocCard).cardObserver)
                        observedDocuments.add(item)
                        item.replacingRejectedDoc = false // Reset the flag
                    }
                }
            }
        }
    }

    // Also reports the draft count to the activity. For example, 3 drafts enable the button with
    // the submit_multiple label formatted with 3; 0 drafts disable it and show the plain submit
    // label.
    private fun updateSubmitButton(drafts: List<BorrowerDashboardItem.Document>) {
        (requireActivity() as BorrowerDashboardActivity).setPendingDialogId(drafts.size)
        requireView().findViewById<Button>(ViewIds.submitButton)
            .setElevation(0f)
        if (drafts.isNotEmpty()) {
            requireView().findViewById<Button>(ViewIds.submitButton)
                .isEnabled = true
            requireView().findViewById<Button>(ViewIds.submitButton)
                .text = getString(R.string.submit_multiple, drafts.size)
        } else {
            requireView().findViewById<Button>(ViewIds.submitButton)
                .isEnabled = false
            requireView().findViewById<Button>(ViewIds.submitButton)
                .text = getString(R.string.submit)
        }
    }

    // All actions, submit included, are dimmed first so nothing is tapped while submitDrafts runs;
    // draftsSubmitting later restores them.
    private fun onSubmitClicked(button: View) {
        setActionsEnabled(false)
        dashboardViewModel.submitDrafts()
    }

    // Used for view, accept and print. Unlike handleRedirectResult, it does not check
    // allowOnMobile or urlType, and it always opens the PDF viewer unless two-factor is needed.
    private fun openAssignmentRedirect(
        actionOption: ActionOption,
        assignment: Assignment,
        response: AssignmentRedirectResponse,
    ) {
        if (!response.twoFactorNeeded) {
            val url = response.url
            val openPdfManualIntent = Intent(requireContext(), PdfViewerActivity::class.java)
            openPdfManualIntent.putExtra(
                "URL_EXTRA",
                url
            )
            openPdfManualIntent.putExtra(
                "URL_DIRECT",
                true
            )
            // Accepting turns sharing off and marks the viewer as an accept flow; view and print
            // may share.
            if (actionOption.type == "accept") {
                openPdfManualIntent.putExtra("ALLOW_SHARE", false)
                openPdfManualIntent.putExtra("ACCEPT_EXTRA", true)
            } else {
                openPdfManualIntent.putExtra("ALLOW_SHARE", true)
                openPdfManualIntent.putExtra("ACCEPT_EXTRA", false)
            }
            // The request code comes from the action type, so the result can be told apart per
            // action.
            startActivityForResult(openPdfManualIntent, requestCodeFor(actionOption))
        } else {
            // Two-factor goes to a separate screen with the assignment and action as extras, under
            // fixed request code 11 and origin 103.
            val intent = Intent(requireContext(), TwoFactorAuthDialog::class.java)
            intent.putExtra("assignment", assignment)
            intent.putExtra("actionOption", actionOption)
            intent.putExtra("origin", 103)
            startActivityForResult(intent, 11)
        }
    }

    // Success path for e-sign redirects. The loading dialog is dismissed first on every branch,
    // then urlType decides the screen.
    private fun handleRedirectResult(
        loadingDialog: LoadingDialog,
        actionOption: ActionOption,
        assignment: Assignment,
        response: AssignmentRedirectResponse,
    ) {
        loadingDialog.dismiss()

        if (!response.twoFactorNeeded) {
            if (response.allowOnMobile) {

                // "docmagic" opens in an external browser, "view" and "pdf" use the PDF viewer
                // with sharing allowed, and any other type goes to EsignActivity titled with the
                // assignment label.
                when (response.urlType) {
                    "docmagic" -> requireActivity().openLink(
                        Link(linkUrl = response.url, forExternalBrowser = true),
                        false
                    )
                    "view", "pdf" -> {
                        val url = response.url
                        val openPdfManualIntent = Intent(context,
                            PdfViewerActivity::class.java)
                        openPdfManualIntent.putExtra(
                            "URL_EXTRA",
                            url
                        )
                        openPdfManualIntent.putExtra(
                            "URL_DIRECT",
                            true
                        )
                        openPdfManualIntent.putExtra("ALLOW_SHARE", true)
                        openPdfManualIntent.putExtra("ACCEPT_EXTRA", false)
                        startActivityForResult(openPdfManualIntent, requestCodeFor(actionOption))
                    }
                    else -> {
                        val intent = Intent(requireContext(), EsignActivity::class.java)
                        intent.putExtra("esign_url", response.url)
                        intent.putExtra("title", assignment.label)
                        startActivityForResult(intent, requestCodeFor(actionOption))
                    }
                }
            } else {
                // When the redirect is not allowed on mobile, only an informational alert is shown
                // and nothing is opened.
                val builder = AlertDialog.Builder(requireContext())
                builder.setTitle(R.string.unable_to_complete_on_mobile)
                builder.setMessage(R.string.unable_to_complete_on_mobile_message)
                builder.setPositiveButton(R.string.basic_ok, null)
                builder.setCancelable(false)
                builder.show()
            }
        } else {
            val intent = Intent(requireContext(), TwoFactorAuthDialog::class.java)
            intent.putExtra("assignment", assignment)
            intent.putExtra("actionOption", actionOption)
            intent.putExtra("origin", 103)
            startActivityForResult(intent, 11)
        }
    }

    // Maps an action type to the request code used with startActivityForResult; any unlisted type
    // returns -1.
    private fun requestCodeFor(actionOption: ActionOption): Int {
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

    // Replaces a document with a copy of the draft that has the same non-empty guid, and flags
    // that draft in the list as replacingRejectedDoc. For example, with [A(guid g1), B(guid g1,
    // draft)], rendering A yields a copy of B and marks B. With no drafts in the view model, or no
    // match, the item is returned unchanged.
    fun dedupeItem(item: BorrowerDashboardItem, items: List<BorrowerDashboardItem> ): BorrowerDashboardItem {
        // The drafts LiveData acts as a cheap gate: with no pending drafts, no list search is
        // done.
        if (item is BorrowerDashboardItem.Document && !dashboardViewModel.drafts.value.isNullOrEmpty()) {
            val guid: String? = item.guid
            val draft = items.filterIsInstance<BorrowerDashboardItem.Document>()
                .firstOrNull { it.isDraft && !it.guid.isNullOrEmpty() && it.guid == guid }
            if (draft != null) {
                val item = draft.copy()
                (items[items.indexOf(draft)] as BorrowerDashboardItem.Document).replacingRejectedDoc = true
                return item
            }
        }
        return item
    }

    // The forceReload argument is ignored; every reload loads the folder again.
    override fun reload(forceReload: Boolean) {
        reloadDashboard()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.borrower_dashboard_folder_fragment, container, false)
    }

    // On first display, onViewCreated has already set the spinner, so no second request is made.
    // On later resumes it starts a refresh unless one is in progress.
    override fun onResume() {
        super.onResume()

        if (!requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).isRefreshing) {
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_container)
                .setRefreshing(true)
            dashboardViewModel.refreshDashboard()
        }

        (activity as BorrowerDashboardActivity).apply {
            configureToolbar("")
            findViewById<FrameLayout>(ViewIds.datePickerContainer).setGone()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_container)
            .applyColorScheme()
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_container)
            .setOnRefreshListener {
                dashboardViewModel.refreshDashboard()
            }

        // The "guid" argument is both the activity's current title and the folder the view model
        // loads; a missing argument gives an empty title and a null folder guid.
        val folderTitle = arguments?.getString("guid")
        (context as BorrowerDashboardActivity).setCurrentTitle(folderTitle ?: "")
        dashboardViewModel.loanDocFolderGuid = folderTitle

        borrowerDashboardViewHandler = DashboardItemViewFactory(requireActivity()
            as BorrowerDashboardActivity)

        // All observers are registered before validateContext is called below, so its result
        // reaches handleContextLoaded, which calls reloadDashboard, whose dashboardItems emission
        // reaches renderItems.
        dashboardViewModel.borrowerContext.observe(viewLifecycleOwner) {
            handleContextLoaded(view, it)
        }
        dashboardViewModel.dashboardItems.observe(viewLifecycleOwner) {
            onDashboardItemsLoaded(it)
        }

        // draftsSubmitting drives onSessionExpiryChanged.
        dashboardViewModel.draftsSubmitting.observe(viewLifecycleOwner) {
            onSessionExpiryChanged(it)
        }
        // Validation starts only when no refresh is running, and the spinner is set first so
        // onResume does not start another refresh.
        if (!requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).isRefreshing) {
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_container)
                .setRefreshing(true)
            dashboardViewModel.validateContext(
                (requireActivity() as BorrowerDashboardActivity)
                    .resolveBorrowerContext())
        }
    }

    // Dispatches on the action type string; types not listed below do nothing.
    override fun onActionSelected(assignment: Assignment, actionOption: ActionOption) {
        when (actionOption.type) {

            "esign" -> {
                // The loading dialog is dismissed in both the success and error callbacks, so it
                // never stays up after the redirect request ends.
                val loadingDialog = LoadingDialog.show(requireContext(),
                    R.string.disclosures_loading_esign
                )
                val disposable = assignmentsProvider
                    .getAssignmentRedirect(assignment).subscribe({
                    handleRedirectResult(loadingDialog, actionOption, assignment, it)
                }, {
                    loadingDialog.dismiss()
                    handleLoadError(it)
                })
                // The subscription is handed to addViewModelDisposable rather than kept here.
                addViewModelDisposable(disposable)
            }

            "contact" -> {
                val assignee = assignment.assignee
                val contactId: ContactId? = assignee?.contactId
                // A valid contact id is preferred. Otherwise the sheet is built from the assignee
                // itself, and with no assignee nothing is shown.
                if (contactId != null && contactId.isValid()) {
                    ContactBottomSheet.fromContactId(contactId)
                        .show(
                            childFragmentManager,
                            "ContactBottomSheet")
                } else {
                    assignment.assignee?.let {
                        ContactBottomSheet.fromAssignee(it).show(
                            childFragmentManager,
                            "ContactBottomSheet")
                    }
                }
            }

            "view",
            "accept",
            "print" -> {
                val disposable = assignmentsProvider
                    .getAssignmentRedirect(assignment)
                    .subscribe({
                    openAssignmentRedirect(actionOption, assignment, it)
                }, {
                    handleLoadError(it)
                })
                addViewModelDisposable(disposable)
            }

            "upload",
            "upload_disclosure_doc" -> {
                // The target is an unnamed folder on a LOAN identifier taken from the activity's
                // current borrower context, with an empty guid when no context is set.
                val aLoanIdentifier = LoanIdentifier(LoanType.LOAN,
                    (requireActivity() as BorrowerDashboardActivity).currentBorrowerContext()?.guid
                        ?: "")
                val aLoanDoc = LoanDocFolder(name = "", loanId = aLoanIdentifier)
                uploadDoc(assignment, aLoanDoc)
            }

            "scan",
            "scan_disclosure_doc" -> {
                val aLoanIdentifier = LoanIdentifier(LoanType.LOAN,
                    (requireActivity() as BorrowerDashboardActivity).currentBorrowerContext()?.guid
                        ?: "")
                val aLoanDoc = LoanDocFolder(name = "", loanId = aLoanIdentifier)
                scanDoc(assignment, folder = aLoanDoc)
            }
            else -> {

            }
        }
    }

    // Loads the folder whose guid onViewCreated stored on the view model; results arrive through
    // dashboardItems.
    fun reloadDashboard() {
        dashboardViewModel.loadDashboardFolder()
    }

}
