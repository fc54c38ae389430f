package com.ralmetia.loans.client.fragments

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralmetia.common.di.AppComponent
import com.ralmetia.ui.dialogs.LoadingDialog.DialogHelper
import com.ralmetia.app.di.feature.CustomSettingsRepository
import com.ralmetia.ui.util.lazyOp as fastLazy
import com.ralmetia.ui.util.openLink
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setVisible
import com.ralmetia.ui.util.updateValue
import com.ralmetia.contacts.controllers.ContactBottomSheet
import com.ralmetia.contacts.Link
import com.ralmetia.contacts.isValid
import com.ralmetia.forms.controllers.CustomFormRequestActivity
import com.ralmetia.forms.controllers.FormRequestBottomSheet
import com.ralmetia.customform.CustomFormRequest
import com.ralmetia.loans.client.activities.DocUploadActivity
import com.ralmetia.loans.client.activities.EsignActivity
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.dialogs.DisclosureAssignmentBottomSheet
import com.ralmetia.loans.client.dialogs.LoanRequirementDialog
import com.ralmetia.loans.client.model.ActionOption
import com.ralmetia.loans.client.models.Assignment
import com.ralmetia.loans.client.model.LoanDoc
import com.ralmetia.loans.client.model.LoanDocFolder
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.loans.client.model.PacketItem
import com.ralmetia.loans.client.store.AssignmentRepository
import com.ralmetia.loans.client.repository.LoanAppsRepository as LoanService
import com.ralmetia.loans.client.controllers.StatusViewModel
import com.ralmetia.loans.client.controllers.TodoAdapter
import com.ralmetia.pdf.PdfViewerActivity
import com.ralmetia.twoFactorAuth.controllers.TwoFactorAuthDialog
import javax.inject.Inject
import kotlinx.android.synthetic.main.requested_docs.*
import kotlinx.android.synthetic.main.requested_docs.view.*

class RequestedDocsFragment : LoanDocumentsFragment(), FormRequestBottomSheet.FormRequestListener, DisclosureAssignmentBottomSheet.RequestHandler  {

    // Fetches the redirect for an assignment before the esign, accept, view and print actions open
    // anything.
    @Inject
    lateinit var assignmentsProvider: AssignmentRepository

    // Supplies the header title term when no HEADER_TEXT argument was given.
    @Inject
    lateinit var cRes: CustomSettingsRepository

    @Inject
    lateinit var loanService: LoanService

    private val statusViewModel: StatusViewModel by activityViewModels()
    // Loading dialog created only for the esign action. It is dismissed when the redirect arrives,
    // in handleLoadError and in onDestroy.
    private var dialog: Dialog? = null

    // Both flags are copied from the arguments in onCreate and decide header, progress and child
    // fragment visibility in onViewCreated.
    private var showHeader  = false
    private var showGatewayFragment = false
    // Fallback folder for adding a new document, recomputed in showRequests only when the user can
    // upload documents.
    private var currentFolder: LoanDocFolder? = null

    companion object {
        /**
         * Main factory; the two shorter overloads forward to it. A null loanId or forCurrentUser
         * leaves its key out of the bundle, so onCreate keeps the view model's existing value
         * instead of overwriting it.
         */
        fun create(loanId: LoanIdentifier? = null,
                   forCurrentUser: Boolean? = null,
                   nestedScroll: Boolean = false,
                   forceReload: Boolean = false,
                   showHeader: Boolean = false,
                   showGatewayFragment: Boolean = false,
                   headerText: String? = null): RequestedDocsFragment {
            val fragment = RequestedDocsFragment()

            val args = Bundle()
            loanId?.let { args.putParcelable("abstract_loan_id", it) }
            args.putBoolean("force_loan_reload", forceReload)
            // onCreate checks containsKey for this key, so omitting it differs from passing false.
            forCurrentUser?.let { args.putBoolean("FOR_CURRENT_USER_PARAM", it) }
            args.putBoolean("NESTED_SCROLL", nestedScroll)
            args.putBoolean("SHOW_HEADER", showHeader)
            args.putBoolean("SHOW_GATEWAY_FRAGMENT", showGatewayFragment)
            // A null headerText is stored as null, and the header then falls back to the
            // "requested_docs_term" term from cRes.
            args.putString("HEADER_TEXT", headerText)

            fragment.arguments = args

            return fragment
        }

        /** The parameter names the loan details screen creates the task list with. */
        fun create(loanId: LoanIdentifier?, openApplication: Boolean, forceReload: Boolean,
                   showInactiveTasks: Boolean, titleString: String?): RequestedDocsFragment =
            create(loanId, nestedScroll = true, forceReload = forceReload, showHeader = titleString != null,
                showGatewayFragment = openApplication, headerText = titleString)

        /** The parameter names the loan sections create the task list with. */
        fun create(loanId: LoanIdentifier?, isFirstInSequence: Boolean, showTitle: Boolean): RequestedDocsFragment =
            create(loanId, showHeader = showTitle, showGatewayFragment = isFirstInSequence)
    }

    // Built on first use, in onViewCreated, after onCreate has set the selected loan, so the
    // adapter gets that loan. The three function references are the tap callbacks for folders,
    // form requests and assignments.
    val adapter: TodoAdapter by fastLazy {
        TodoAdapter(requireContext(), viewModel.getSelectedLoan(), ::openFolder, ::openRequest, ::openAssignment)
    }

    // The cast assumes the root of requested_docs is a FrameLayout.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): FrameLayout {
        return inflater.inflate(R.layout.requested_docs, container, false) as FrameLayout
    }

    // Fills the @Inject fields above from the app component.
    override fun inject(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    // Starts the form editor with request code 4 and the request GUID. Does nothing if the
    // fragment has no context.
    override fun onRequestSelected(formRequest: CustomFormRequest) {
        context?.let {
            startActivityForResult(Intent(it, CustomFormRequestActivity::class.java).apply {
                putExtra("REQUEST_GUID", formRequest.guid)
            }, 4)
        }
    }

    // Opens the viewer on the folder's unwrapped document.
    fun onLinkSelected(folder: LoanDocFolder) {
        openDocViewer(folder.unwrap(), false)
    }

    // The form sheet hands on the completed form's document.
    override fun onLinkSelected(link: LoanDoc) = onLinkSelected(link.toDetail())

    fun onReload(forceReload: Boolean) {
        viewModel.reload(forceReload)
    }

    // Every reload, whether inherited or from a listener, ends in viewModel.reload with the same
    // flag.
    override fun reload(forceReload: Boolean) = onReload(forceReload)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // Sets the loan before the adapter is first built, since the adapter captures the
            // selected loan.
            it.getParcelable<LoanIdentifier>("abstract_loan_id")?.let { id ->  viewModel.setSelectedLoan(id) }

            showHeader = it.getBoolean("SHOW_HEADER")
            showGatewayFragment = it.getBoolean("SHOW_GATEWAY_FRAGMENT")
        }
        if (arguments?.containsKey("FOR_CURRENT_USER_PARAM") == true) {
            viewModel.setAppUserMode(arguments?.getBoolean("FOR_CURRENT_USER_PARAM") ?: false)
        }
        // A missing key reads as false, so the reload is only forced when create was asked for it.
        viewModel.setForceReload(arguments?.getBoolean("force_loan_reload", false) ?: false)
    }

    override fun onDestroy() {
        // Dismisses a loading dialog that is still showing, so it does not outlive the fragment.
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so the list is refreshed after returning from the upload,
        // e-sign, PDF or form activities.
        viewModel.reload()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val layoutManager = LinearLayoutManager(requireContext()).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        // No item animator, so resubmitting the list does not animate every changed row.
        requested_docs_list.itemAnimator = null
        requested_docs_list.layoutManager = layoutManager
        requested_docs_list.adapter = adapter

        // When embedded in an outer scrolling screen, the list does not scroll by itself and the
        // outer container scrolls it.
        if (arguments?.getBoolean("NESTED_SCROLL") == true) {
            requested_docs_list.isNestedScrollingEnabled = false
        }

        if (showGatewayFragment) {
            // Puts a LoanStatusFragment for the same loan into the container. replace rather than
            // add avoids stacking a second copy when the view is recreated.
            childFragmentManager.beginTransaction().replace(R.id.loan_app_fragment_container, LoanStatusFragment.create(loanId = viewModel.getSelectedLoan())).commit()
        }

        val header = requested_docs_header
        if (!showHeader) {
            header.setGone()
        } else {
            header.setVisible()
            header.requested_docs_header_title.text = arguments?.getString("HEADER_TEXT") ?: cRes.getTerm("requested_docs_term")

            viewModel.getStatusText().observe(viewLifecycleOwner, Observer {
                // A null status text shows an ellipsis until the real text arrives.
                header.requested_docs_status.text = it ?: getString(R.string.ellipsis)
            })
        }

        // Example: with showHeader true and showGatewayFragment false, only
        // requested_docs_progress spins and the list is shown. With the gateway shown, the list
        // stays hidden behind progress until showRequests reveals it.
        requested_docs_progress.visibility = if (showHeader && !showGatewayFragment) View.VISIBLE else View.GONE
        progress.visibility = if (showGatewayFragment) View.VISIBLE else View.GONE
        nested_scroll_view.visibility = if (showGatewayFragment) View.GONE else View.VISIBLE

        // Each emission of packet items refreshes the list through showRequests.
        viewModel.getAssignments().observe(viewLifecycleOwner, Observer { showRequests(it) })
    }

    // Dispatches on the action type string; types not listed do nothing.
    override fun onActionSelected(assignment: Assignment, actionOption: ActionOption) {
        when (actionOption.type) {
            "esign" -> {
                dialog = DialogHelper.create(requireContext(), R.string.disclosures_loading_esign)
                // The subscription is registered through addSubscription; errors go to
                // handleLoadError, which also closes the loading dialog.
                addSubscription(assignmentsProvider.getAssignmentRedirect(assignment).subscribe({

                    dialog?.dismiss()

                    // A redirect that needs two-factor opens TwoFactorAuthDialog with request code
                    // 11 and origin 100, and neither the mobile check nor the URL type is looked
                    // at.
                    if (!it.twoFactorNeeded) {
                        if (it.allowOnMobile) {
                            // pdf and view open the PDF viewer with sharing on and no accept step.
                            // docmagic goes to an external browser with no result expected. Any
                            // other type opens EsignActivity titled with the assignment label.
                            when(it.urlType) {
                                "pdf", "view" -> {
                                    val intent = Intent(context, PdfViewerActivity::class.java).apply {
                                        putExtra(PdfViewerActivity.URL_EXTRA, it.url)
                                        putExtra(PdfViewerActivity.URL_DIRECT, true)
                                        putExtra(PdfViewerActivity.ALLOW_SHARE, true)
                                        putExtra(PdfViewerActivity.ACCEPT_EXTRA, false)
                                    }
                                    // For esign, getRequestID gives 8.
                                    startActivityForResult(intent, actionOption.getRequestID())
                                }
                                "docmagic" -> {
                                    requireActivity().openLink(Link(linkUrl = it.url,
                                        forExternalBrowser = true), false)
                                }
                                else -> {
                                    val intent = Intent(requireContext(), EsignActivity::class.java).apply {
                                        putExtra(EsignActivity.EXTRA_URL, it.url)
                                        putExtra(EsignActivity.TITLE, assignment.label)
                                    }
                                    startActivityForResult(intent, actionOption.getRequestID())
                                }
                            }
                        } else {
                            // A non-dismissible alert with a single OK button, because this
                            // redirect cannot be completed on mobile.
                            AlertDialog.Builder(requireContext()).apply {
                                setTitle(R.string.unable_to_complete_on_mobile)
                                setMessage(R.string.unable_to_complete_on_mobile_message)
                                setPositiveButton(R.string.basic_ok, null)
                                setCancelable(false)
                            }.show()
                        }
                    }
                    else {
                        val intent = Intent(requireContext(), TwoFactorAuthDialog::class.java).apply {
                            putExtra("assignment", assignment)
                            putExtra("actionOption", actionOption)
                            putExtra("origin", 100)
                        }
                        startActivityForResult(intent, 11)
                    }
                }, this::handleLoadError))
            }
            "upload",
            "upload_disclosure_doc" -> {
                startUpload(assignment)
            }
            "scan",
            "scan_disclosure_doc" -> {
                startScan(assignment)
            }
            "contact" -> {
                // A valid contact id is looked up by id. Otherwise the sheet is built from the
                // assignee object itself, and nothing happens when there is no assignee.
                if (assignment.assignee?.contactId != null && assignment.assignee?.contactId?.isValid() == true) {
                    ContactBottomSheet.FACTORY.newInstanceForId(assignment.assignee!!.contactId!!).show(childFragmentManager, "ContactBottomSheet")
                } else if (assignment.assignee != null){
                    ContactBottomSheet.FACTORY.newInstance(assignment.assignee!!).show(childFragmentManager, "ContactBottomSheet")
                }
            }
            "accept",
            "view",
            "print" -> {
                // Unlike esign, no loading dialog is shown while this redirect loads.
                addSubscription(assignmentsProvider.getAssignmentRedirect(assignment).subscribe({
                    if (!it.twoFactorNeeded) {
                        val intent = Intent(requireContext(), PdfViewerActivity::class.java).apply {
                            putExtra(PdfViewerActivity.URL_EXTRA, it.url)
                            putExtra(PdfViewerActivity.URL_DIRECT, true)

                            // Accept turns sharing off and asks the viewer for an accept step.
                            // View and print allow sharing without it.
                            if (actionOption.type == "accept") {
                                putExtra(PdfViewerActivity.ALLOW_SHARE, false)
                                putExtra(PdfViewerActivity.ACCEPT_EXTRA, true)
                            } else {
                                putExtra(PdfViewerActivity.ALLOW_SHARE, true)
                                putExtra(PdfViewerActivity.ACCEPT_EXTRA, false)
                            }
                        }
                        // Request code 6 for accept, 5 for view and 7 for print.
                        startActivityForResult(intent, actionOption.getRequestID())
                    }
                    else {
                        val intent = Intent(requireContext(), TwoFactorAuthDialog::class.java).apply {
                            putExtra("assignment", assignment)
                            putExtra("actionOption", actionOption)
                            putExtra("origin", 100)
                        }
                        startActivityForResult(intent, 11)
                    }
                }, this::handleLoadError))
            }
            else -> { }
        }
    }

    // Maps an action type to its activity request code, for example "esign" to 8. Any type not
    // listed, such as "scan" or "contact", gives -1.
    private fun ActionOption.getRequestID() = when (type) {
        "accept" -> 6
        "custom_form_request" -> 10
        "upload" -> 1
        "view" -> 5
        "esign" -> 8
        "print" -> 7
        "upload_disclosure_doc" -> 9
        else -> -1
    }

    // Runs the base error handling first, then closes the esign loading dialog if it is open.
    override fun handleLoadError(throwable: Throwable) {
        super.handleLoadError(throwable)
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
    }

    // Example: a request that is already completed, or that the user may not complete, falls
    // through to the read-only bottom sheet.
    private fun openRequest(request: CustomFormRequest) {
        if (request.allowChanges && !request.completed && userPermissions.canCompleteTasks()) {
            onRequestSelected(request)
            return
        }

        FormRequestBottomSheet.showRequest(childFragmentManager, viewModel.getSelectedLoan(), request)
    }

    private fun openAssignment(assignment: Assignment) {
        // Stored before any action runs, so later screens and result handling can read the chosen
        // assignment.
        viewModel.setSelectedAssignment(assignment)

        // With exactly one option and permission to complete tasks, that option runs at once
        // (last() is then the only one). Otherwise the bottom sheet offers the choices.
        if (assignment.actionOptions.size == 1 && (userPermissions.canCompleteTasks())) {
            onActionSelected(assignment, assignment.actionOptions.last())
        }
        else {
            DisclosureAssignmentBottomSheet.newInstance(childFragmentManager, viewModel.getSelectedLoan(), assignment)
        }
    }

    // A null folder means "add a new document": currentFolder stands in and isAddNewDoc is set. If
    // currentFolder is also null, nothing stands in and everything below receives a null folder.
    private fun openFolder(folder: LoanDocFolder?) {
        var isAddNewDoc = false
        var loanDocFolder = folder
        if (folder == null && currentFolder != null) {
            isAddNewDoc = true
            loanDocFolder = currentFolder
        }

        viewModel.setSelectedDocName(loanDocFolder?.name)
        viewModel.setSelectedDocGuid(loanDocFolder?.guid)

        // loanDocFolder differs from folder only in the add-new case. There the requirements
        // dialog wins when the permission asks for it, and gets a document only if currentFolder
        // is wrapped.
        if (userPermissions.showsRequirementsOnAdd() && loanDocFolder != folder) {
            LoanRequirementDialog.launcher.showLoanRequirements(childFragmentManager, viewModel.getSelectedLoan(),
                doc = if (currentFolder?.isWrapped == true) currentFolder?.unwrap() else null)
        } else if (userPermissions.canUploadDocs()) {
            // The upload activity gets its arguments as one nested bundle under "fragment_args";
            // loan id and folder are left out when null.
            startActivity(Intent(activity, DocUploadActivity::class.java).apply {
                val args = Bundle().apply {
                    putBoolean("isAddNewDoc", isAddNewDoc)
                    loanDocFolder?.let { putParcelable("loan_doc_folder", it) }
                    viewModel.getSelectedLoan()?.let { putParcelable("loan_id", it) }
                }
                putExtra("fragment_args", args)
            })
        } else {
            // Users who cannot upload see the requirements for the tapped folder instead.
            LoanRequirementDialog.launcher.showLoanRequirements(childFragmentManager, viewModel.getSelectedLoan(),
                doc = loanDocFolder?.unwrap())
        }
    }

    private fun showRequests(documents: List<PacketItem>) {
        // Data has arrived, so both spinners are hidden and the list is revealed, whichever layout
        // onViewCreated picked.
        requested_docs_progress.setGone()
        progress.setGone()
        nested_scroll_view.setVisible()

        if (userPermissions.canUploadDocs()) {
            val docRequests = documents.filterIsInstance<PacketItem.DocRequest>()
            // Prefers the first document request whose category contains "other".
            currentFolder = docRequests.firstOrNull { it.loanDocFolder.category.contains("other") }?.loanDocFolder
            if (currentFolder == null) {
                when (viewModel.getSelectedLoan()?.type) {
                    LoanType.LOAN_APP -> { }
                    LoanType.LOAN -> { }
                    else -> { }
                }

                // Otherwise builds an empty folder carrying the loan and loan app ids of the last
                // document request. With no document requests, both ids are null.
                val lastFolder = docRequests.lastOrNull()?.loanDocFolder
                currentFolder = LoanDocFolder(loanId = lastFolder?.loanId, loanAppId = lastFolder?.loanAppId)
            }
        }
        // Shows the new items and scrolls back to the top of the list.
        adapter.submitRequests(documents)
        (requested_docs_list.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(0, 0)

        // Tells the activity-scoped status view model that the requests have loaded.
        statusViewModel.requestsLoaded.updateValue(true)
    }
}
