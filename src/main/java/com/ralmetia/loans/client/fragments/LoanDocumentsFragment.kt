/*
 * Drives the document actions of a loan screen: picking, scanning, uploading, viewing, rejecting,
 * renaming and deleting loan documents, with state shared through an activity-scoped
 * LoanDocumentViewModel. Entry points such as uploadDocument, scanDocument and uploadDoc store the
 * chosen folder, assignment or app user in fields or the view model, then launch an activity with
 * a request code. onActivityResult dispatches on that code, and for picked files runs
 * uploadScannedDoc, which builds a Document and imports it through ScannerUtils. A successful
 * import either routes into the borrower dashboard or opens DocSendActivity, whose OK result
 * triggers a reload. Because the selection is read back when the result arrives, it must be stored
 * before the activity is started.
 */
package com.ralmetia.loans.client.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import com.google.android.material.snackbar.Snackbar
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardActivity
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardFolderFragment
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.core.controllers.BaseFragment
import com.ralmetia.core.controllers.ContainerActivity
import com.ralmetia.core.controllers.Reloadable
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.PreferenceKey2
import com.ralmetia.forms.controllers.CustomFormRequestSenderActivity
import com.ralmetia.contacts.ContactId
import com.ralmetia.contacts.ContactType
import com.ralmetia.shared.contacts.model.Contact
import com.ralmetia.customform.AllowableCustomFormRequest
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.dialogs.RejectLoanDocDialog
import com.ralmetia.loans.client.model.ActionOption
import com.ralmetia.loans.client.model.Assignment
import com.ralmetia.loans.client.model.LoanDoc
import com.ralmetia.loans.client.model.LoanDocFolder
import com.ralmetia.loans.client.model.LoanDocumentViewModel
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.loans.client.store.DocumentCallback
import com.ralmetia.pdf.PdfViewerActivity
import com.ralmetia.pdf.PdfViewerFragmentNew
import com.ralmetia.scanner.controllers.DocNameChooserDialog
import com.ralmetia.scanner.controllers.DocRequestActivity
import com.ralmetia.scanner.controllers.DocSendActivity
import com.ralmetia.scanner.controllers.RequestDocumentDialog
import com.ralmetia.scanner.controllers.ScanModeDialogFragment
import com.ralmetia.scanner.utils.ScannerUtils
import com.ralmetia.docs.Document
import com.ralmetia.ui.dialogs.ConfirmDialogs
import com.ralmetia.ui.widgets.SnackbarHelper
import com.ralmetia.ui.util.getLastChildFragment
import com.ralmetia.ui.util.isTestMode
import com.ralmetia.ui.util.getAppVersion
import com.ralmetia.ui.util.showLongToast
import com.ralmetia.ui.util.showShortToast
import javax.inject.Inject

/**
 * Implements the DocumentCallback hooks so a document list can hand its actions to this fragment;
 * it is abstract, so a concrete screen must extend it.
 */
abstract class LoanDocumentsFragment : BaseFragment(), DocumentCallback, Reloadable {
    @Inject
    lateinit var scannerUtils: ScannerUtils

    @Inject
    lateinit var userPermissions: PermissionChecker

    @Inject
    lateinit var prefs: AppPreferences

    /**
     * Set by the upload and scan entry points and read when the picker result arrives; null
     * together with no assignment makes onActivityResult ask for a folder.
     */
    private var selectedFolder: LoanDocFolder? = null
    /**
     * Only uploadDocument sets this; when non-null, the uploaded document's sender becomes that
     * app user instead of the view model's loan request.
     */
    private var selectedAppUserGuid: String? = null

    /**
     * Scoped to the activity, so other fragments in the same activity see the same selected loan,
     * assignment and document name.
     */
    protected val viewModel: LoanDocumentViewModel by activityViewModels()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // These are the two codes uploadDoc uses: 9 when an assignment was given, so the
            // stored selectedAssignment applies, and 1 when none was, so any stored assignment is
            // ignored.
            1, 9 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val assignment = if (requestCode == 9) {
                        viewModel.selectedAssignment
                    } else {
                        null
                    }

                    val folder = selectedFolder
                    // Example: uploadDoc() with no folder returns code 1, so the folder is null
                    // and the assignment is null, and the folder picker opens; its callback reuses
                    // the original data intent and result code.
                    if (folder == null && assignment == null) {
                        DocNameChooserDialog.showDocFolderPicker(childFragmentManager, userPermissions) { _, chosenFolder, _ ->
                            uploadScannedDoc(data, resultCode, assignment, chosenFolder)
                        }
                    } else {
                        uploadScannedDoc(data, resultCode, assignment, folder)
                    }
                }
            }

            2 -> {
                if (resultCode == Activity.RESULT_OK) {
                    reload(true)
                }
            }

            3 -> {
                // A result of 400 from the viewer opens the reject dialog for the name
                // openDocViewer stored in selectedDocName; 600, the same value onFinishRequested
                // sets, only reloads.
                if (resultCode == 400) {
                    val docName = viewModel.selectedDocName
                    showRejectDialog(docName)
                } else if (resultCode == 600) {
                    reload(true)
                }
            }

            4 -> {
                if (resultCode == Activity.RESULT_OK) {
                    reload(true)
                }
            }

            // These codes reload whatever the result code is, including a cancelled activity.
            5, 6, 7, 10 -> reload(true)

            8 -> {
                if (resultCode == Activity.RESULT_OK) {
                    reload(true)
                }
            }

            11 -> {
                // The check against RequestedDocsFragment lets onActionSelected be called on this;
                // a missing assignment or action extra ends handling with no action.
                if (resultCode == Activity.RESULT_OK && data != null && this is RequestedDocsFragment) {
                    val assignment = data.getParcelableExtra<Assignment>("assignment") ?: return
                    val actionOption = data.getParcelableExtra<ActionOption>("actionOption") ?: return

                    onActionSelected(assignment, actionOption)
                }
            }

            12 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // show message that the doc was sent successfully
                    SnackbarHelper.show(
                        requireView(),
                        getString(R.string.send_request_success),
                        resources.getDrawable(R.drawable.sn_icon_check_circle, null),
                        5000
                    )?.also {
                        // The hide action dismisses the same snackbar; the action is shown only if
                        // setAction returned one.
                        it.setAction(getString(R.string.snackbar_hide)) { view ->
                            dismissSnackbar(it, view)
                        }.also { action ->
                            action?.show()
                        }
                    }
                }
            }
        }
    }

    private fun dismissSnackbar(snackbar: Snackbar, view: View) {
        snackbar.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as BaseActivity).registerReceiver("REFRESH_LOAN_DOCS") {
            // The host activity must be a BaseActivity, or the cast fails; each broadcast under
            // this name forces a reload.
            reload(true)
        }

        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so
        // onFinishRequested never runs against a dead view.
        viewModel.deleted.observe(viewLifecycleOwner) { isFinished ->
            onFinishRequested(isFinished)
        }
    }

    private fun onFinishRequested(isFinished: Boolean) {
        // The host closes with result 600 only when deletion finished and multi-loan docs are
        // enabled; otherwise nothing happens.
        if(isFinished && userPermissions.hasMultiLoanDocs()){
            activity?.setResult(600)
            activity?.finish()
        }
    }

    /**
     * Without an assignment, the name comes from selectedDocGuid when it is non-empty
     * (uploadDocument may store a folder name there); with one, the assignment's guid and label
     * win.
     */
    private fun uploadScannedDoc(data: Intent?, resultCode: Int, assignment: Assignment?, folder: LoanDocFolder?) {
        val doc = Document.create(folder)
        if(assignment == null){
            viewModel.selectedDocGuid?.let {
                if(it.isNotEmpty()) {
                    doc.name = it
                }
            }
        } else {
            doc.assignmentId = assignment.guid
            doc.name = assignment.label
        }

        doc.contactFrom = if (selectedAppUserGuid == null) {
            viewModel.loanRequestValue
        } else {
            Contact(ContactId(ContactType.APP_USER, selectedAppUserGuid ?: ""))
        }

        // The subscription is handed to addDisposable so it is tied to the fragment's disposal;
        // success and failure go to the two handlers below.
        addDisposable(
            scannerUtils.importFromIntent(requireContext(), data, resultCode, doc)
                .subscribe(
                    {
                        onUploadSuccess(it)
                    },

                    {
                        onUploadError(it)
                    }
                )
        )
    }

    private fun onUploadSuccess(file: Document) {

        // All three checks must pass to take the dashboard route; any other user gets the send
        // screen.
        if(userPermissions.isAppUser() && userPermissions.checkPermission("borrower_dashboard") && userPermissions.checkPermission(
                "borrower_multi_doc_upload_enabled")) {
            if ((context as BorrowerDashboardActivity).pendingTitle == null) {
                val intent = Intent(context, BorrowerDashboardActivity::class.java)
                // The folder guid falls back from the document to selectedFolder to an empty
                // string; for example, a file without a folder guid and a selected folder with
                // guid g gives g, and with neither it gives "". The folder name follows the same
                // chain.
                val folderGuid = file.loanDocFolderGuid ?: selectedFolder?.guid ?: ""
                intent.putExtra("folder_guid", folderGuid)
                val folderName = file.folderName ?: selectedFolder?.name ?: ""
                intent.putExtra("folder_name", folderName)
                startActivity(intent)
            } else {
                // navigate to the folder unless the folder screen already shows a title
                if(context is BorrowerDashboardActivity &&
                    (context as BorrowerDashboardActivity).supportFragmentManager.getLastChildFragment() !is BorrowerDashboardFolderFragment
                    ||  (context as BorrowerDashboardActivity).currentTitle.isNullOrEmpty()){
                    val dashboard = context as BorrowerDashboardActivity
                    // Navigates with currentTitle passed as the guid argument and pendingTitle as
                    // the title.
                    dashboard.navController.navigate(R.id.BorrowerDashboardFolderFragment, bundleOf("guid" to dashboard.currentTitle, "title" to dashboard.pendingTitle))
                }
            }

        } else {
            val intent = Intent(context, DocSendActivity::class.java)
            file.writeToIntent(intent)
            // Request code 2 makes onActivityResult reload once the send screen returns OK.
            startActivityForResult(intent, 2)
        }
    }

    private fun onUploadError(error: Throwable) {
        when (error) {
            is ScannerUtils.NotAPdfException -> {
                context?.showShortToast(getString(R.string.file_must_be_pdf))
            }

            // When PDF is locked
            is SecurityException -> {
                context?.showShortToast(getString(R.string.cant_send_locked_doc))
            }

            else -> {
                logUtils.logException(error)
                context?.showShortToast(getString(R.string.problem_loading_file))
            }
        }
    }

    override fun onDocumentLoaded(doc: LoanDoc) {
        // Documents loaded through the callback always open with rejection allowed.
        openDocViewer(doc, true)
    }

    override fun rejectDocument(doc: LoanDoc) {
        // The document id serves as the name that rejectDocument later receives.
        showRejectDialog(doc.id)
    }

    override fun onDocumentSaved(doc: LoanDoc) {
        // The chooser starts with the current name, and the chosen name is saved against the
        // document guid.
        DocNameChooserDialog.showDocNameChooser(childFragmentManager, doc.name) { chosenDocName, _, _ ->
            viewModel.renameDocument(doc.guid, chosenDocName)
        }
    }

    protected fun openDocViewer(doc: LoanDoc, allowReject: Boolean) {
        // App users inside a ContainerActivity get the viewer as an in-place fragment with no
        // result; anyone else gets PdfViewerActivity on code 3, after the id is stored for a
        // possible 400 reject result.
        if(userPermissions.isAppUser() && activity is ContainerActivity ) {
            (activity as ContainerActivity).showFragment(PdfViewerFragmentNew.newInstance(doc))
        } else {
            viewModel.selectedDocName = doc.id
            context?.let { ctx ->
                val intent = Intent(ctx, PdfViewerActivity::class.java)
                intent.putExtra("URL_EXTRA", "/app_api/v1/view_doc/loan_doc/${doc.guid}")
                intent.putExtra("LOAN_DOC_GUID", doc.guid)
                intent.putExtra("REJECT_EXTRA", allowReject)
                startActivityForResult(intent, 3)
            }
        }
    }

    override fun uploadDocument(folder: LoanDocFolder?,event: String,appUserGuid: String?) {
        this.selectedFolder = folder
        this.selectedAppUserGuid = appUserGuid

        // Example: with multi-loan docs on and a folder that is not rejected, the value is null;
        // with multi-loan docs on and a rejected folder named W2, it is W2; with no folder, it is
        // always null.
        viewModel.selectedDocGuid = if((userPermissions.hasMultiLoanDocs() && folder?.isRejected() != true) || folder == null) null else folder.name
        recordUploadEvent(event)

        uploadDoc()
    }

    /**
     * The folder is stored before showScanDialog because that dialog reads selectedFolder; the app
     * user guid goes only to the dialog and is not stored.
     */
    override fun scanDocument(folder: LoanDocFolder?,event: String,appUserGuid: String?) {
        this.selectedFolder = folder
        showScanDialog(folder?.name, appUserGuid = appUserGuid)
        recordUploadEvent(event)
    }

    private fun recordUploadEvent(event: String) {
        // The event is saved under the current-upload-event key through setDeviceId.
        prefs.setDeviceId(PreferenceKey2.CURRENT_DOC_UPLOAD_EVENT, event)
    }

    override fun onDocumentDeleted(doc: LoanDoc) {
        confirmDeleteDoc(doc.guid)
    }

    /**
     * Deletion runs only from the confirm button's callback, and only while the fragment still has
     * a context.
     */
    fun confirmDeleteDoc(docGuid: String) {
        ConfirmDialogs.showConfirmDialog(
            childFragmentManager,
            R.string.delete_doc_confirmation,
            deleteButtonTextRes = R.string.delete
        ) {
            context?.let {
                // isTestMode() is the connection check: without a connection the confirm button
                // shows the no-connection message (getAppVersion()) instead of deleting.
                if (!it.isTestMode()) {
                    it.showLongToast(it.getAppVersion())
                } else {
                    viewModel.removeDocument(docGuid)
                }
            }
        }
    }

    override fun onDocumentError(formType: AllowableCustomFormRequest) {
        val intent = Intent(requireContext(), CustomFormRequestSenderActivity::class.java)
        intent.putExtra("FORM_TYPE", formType)
        intent.putExtra("abstract_loan_id", viewModel.selectedLoan)
        // Code 10 reloads on any result.
        startActivityForResult(intent, 10)
    }

    override fun onDocumentResult(loanID: LoanIdentifier) {
        // Only the first loan identifier is kept; later calls never replace one already set.
        if (viewModel.selectedLoan == null) {
            viewModel.selectedLoan = loanID
        }
    }

    override fun requestDocument(doc: LoanDoc?) {
        logUtils.logEvent("SCAN_from_loan")
        val intent = Intent(requireContext(), DocRequestActivity::class.java)
        // the guid extra depends on whether the selected item is a loan, a loan app or neither
        when (viewModel.selectedLoan?.type) {
            LoanType.LOAN -> intent.putExtra("loan_guid", viewModel.selectedLoan?.guid)
            LoanType.LOAN_APP -> intent.putExtra("loan_app_guid", viewModel.selectedLoan?.guid)
            else -> intent.putExtra("app_user_guid", viewModel.loanRequest.value?.id?.guid)
        }
        // Code 12 shows the success snackbar when the request screen returns OK.
        startActivityForResult(intent, 12)
    }

    private fun showScanDialog(docName: String?, assignmentId: String? = null, appUserGuid: String? = null) {
        // The recipient is the loan request's contact id unless an app user guid is given.
        val recipient = if (appUserGuid == null) {
            viewModel.loanRequestValue?.id
        } else {
            ContactId(ContactType.APP_USER, appUserGuid)
        }

        ScanModeDialogFragment.show(
            childFragmentManager,
            docName ?:"" ,
            recipient,
            assignmentGuid = assignmentId,
            folder = selectedFolder
        )
        // Set right after the dialog is shown, so the next load is forced.
        viewModel.forceReload = true
    }

    /** Uploads a picked file for the assignment (the name the requested-docs list calls it by). */
    fun startUpload(assignment: Assignment) = uploadDoc(assignment)

    /** Scans a document for the assignment (the name the requested-docs list calls it by). */
    fun startScan(assignment: Assignment) = scanDoc(assignment)

    // allows user to pick pdfs
    fun uploadDoc(assignment: Assignment? = null, folder: LoanDocFolder? = null) {

        folder?.let {
            selectedFolder = folder
        }
        logUtils.logEvent("SCAN_chose_send_file")

        // The code tells onActivityResult whether to apply selectedAssignment: 9 with an
        // assignment, 1 without.
        val requestCode = if (assignment == null) {
            1
        } else {
            9
        }

        // A given assignment replaces the one stored; a call without one keeps the stored value.
        if (assignment != null) {
            // A given assignment replaces the stored one; a call without one keeps the stored
            // value, which code 1 then ignores.
            viewModel.selectedAssignment = assignment
        }

        startActivityForResult(scannerUtils.createPdfPickerIntent(), requestCode)
    }


    fun scanDoc(assignment: Assignment, appUserGuid: String? = null, folder: LoanDocFolder? = null) {
        folder?.let {
            // set the folder first so we can use it in showScanDialog
            selectedFolder =  folder
        }
        // The assignment's label becomes the suggested document name and its guid the assignment
        // id.
        showScanDialog(assignment.label, assignment.guid, appUserGuid)
    }

    open fun scanDocument(folder: LoanDocFolder?) {
        logUtils.logEvent("SCAN_from_loan")
        // selectedLoan must already be set, for example by onDocumentResult, or the non-null
        // assertion throws when a name is chosen.
        DocNameChooserDialog.showDocNameChooser(childFragmentManager, folder?.name ?: "" ) { chosenDocName, _, _ ->
            RequestDocumentDialog.newInstance(childFragmentManager, viewModel.selectedLoan!!, viewModel.loanRequestValue, chosenDocName)
        }
    }

    private fun showRejectDialog(docName: String?) {
        // A reason is sent only when the user accepts; a dismissed dialog changes nothing.
        RejectLoanDocDialog.showRejectDialog(childFragmentManager, docName) { accepted, reason ->
            if (accepted) {
                viewModel.rejectDocument(docName, reason)
            }
        }
    }

    /**
     * Empty companion, so subclasses or extensions can attach static-style members.
     */
    companion object
}

// The document's sender as uploadScannedDoc sets it: a loaded app user or a contact known by id;
// the document keeps the sender's contact id.
private var Document.contactFrom: Any?
    get() = contact
    set(value) {
        // AppUserContact is checked first and stores its id, any other Contact stores its
        // contactId, and anything else, null included, clears the contact; the getter returns that
        // stored id, not the object assigned.
        contact = when (value) {
            is com.ralmetia.contacts.Contact.AppUserContact -> value.id
            is Contact -> value.contactId
            else -> null
        }
    }
