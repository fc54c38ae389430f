/*
 * Routes a tap on a loan detail list item to one action. dispatchLoanDetail first stores the
 * topmost fragment of the activity's fragment manager as the document callback, then branches on
 * the item's subtype to one private handler. Each handler starts another activity, shows a dialog
 * or bottom sheet, swaps in a fragment, or calls a service through RxJava and acts on the result.
 * A disclosure task with one action option is resolved by that option's type, and several types go
 * through an assignment redirect that may first demand two-factor authentication.
 */
package com.ralmetia.loans.client.store

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.api.ApiServices
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.borrowerTasks.controllers.BorrowerTaskActivity
import com.ralmetia.contacts.Link
import com.ralmetia.contacts.controllers.ContactBottomSheet
import com.ralmetia.shared.model.isValid
import com.ralmetia.core.views.SNProgressBar
import com.ralmetia.forms.controllers.CustomFormRequestActivity
import com.ralmetia.ui.dialogs.LoadingDialog
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.activities.EmbeddedLoanAppActivity
import com.ralmetia.loans.client.activities.EsignActivity
import com.ralmetia.loans.client.activities.NewMyLoanActivity
import com.ralmetia.loans.client.dialogs.DisclosureAssignmentBottomSheet
import com.ralmetia.loans.client.dialogs.LoanRequirementDialog
import com.ralmetia.loans.client.dialogs.StartNewLoanDialog
import com.ralmetia.loans.client.fragments.LoanDocumentsFragment
import com.ralmetia.loans.client.fragments.NewLoanDetailsFragment
import com.ralmetia.loans.client.model.ActionOption
import com.ralmetia.loans.client.model.LoanDetailItem
import com.ralmetia.loans.client.model.LoanDetailItem.LoanDetailBorrowerTask
import com.ralmetia.loans.client.model.LoanDetailItem.LoanDetailButton
import com.ralmetia.loans.client.model.LoanDetailItem.LoanDetailButton.ButtonAction
import com.ralmetia.loans.client.model.LoanDetailItem.LoanDetailGrantOrRevokeAccess
import com.ralmetia.loans.client.model.LoanDetailItem.LoanDetailGroup
import com.ralmetia.loans.client.model.LoanDetailItem.LoanDetailHeader
import com.ralmetia.loans.client.model.LoanDetailItem.LoanDetailLoanAppStatus
import com.ralmetia.loans.client.model.LoanDetailItem.LoanDetailLoanProgress
import com.ralmetia.loans.client.model.LoanDetailItem.LoanDetailLoanTask
import com.ralmetia.loans.client.model.LoanDetailItem.LoanDetailLoanTask.TaskType
import com.ralmetia.loans.client.model.LoanDetailItem.LoanDetailRequestInfo
import com.ralmetia.loans.client.model.LoanDetailItem.LoanDetailsUploadButtons
import com.ralmetia.loans.client.model.LoanDocFolder
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanStatus
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.pdf.PdfViewerActivity
import com.ralmetia.pdf.PdfViewerFragmentNew
import com.ralmetia.stats.StatsLogger
import com.ralmetia.twoFactorAuth.controllers.TwoFactorAuthDialog
import com.ralmetia.ui.util.openLink
import com.ralmetia.common.ui.openWebLink
import com.ralmetia.ui.util.showLongToast
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Holds the services the branches call; the permission checker decides how a loan document opens
 * and whether the viewer offers rejection.
 */
class NewLoanDetailDispatcher(
    private val snServiceProvider: ApiServices,
    private val logUtils: StatsLogger,
    private val loanRequestUtils: LoanDocService,
    private val assignmentProvider: AssignmentRepository,
    private val permission: PermissionChecker
) {

    /**
     * Reassigned on every dispatchLoanDetail call and read only by handleDocumentUpload, so it
     * always reflects the fragment on top at tap time; reading it before the first dispatch throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var handler: DocumentCallback

    /**
     * Sends an access request for the loan, with a null loan guid sent as an empty string; success
     * shows a toast and failure prints and logs the error without telling the user.
     */
    private fun requestAccess(activity: NewMyLoanActivity, loanDetailInfo: LoanDetailRequestInfo) {
        // observeOn moves both callbacks to the main thread, which the toast needs.
        snServiceProvider.service.requestLoanAccess(loanDetailInfo.loanGuid.orEmpty())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                activity.showLongToast(activity.getString(R.string.loan_bottom_sheet_successfully_requested_access))
            }, { error ->
                error.printStackTrace()
                logUtils.logError(error)
            })
    }


    /**
     * With no loan app guid, starts a new application: straight into the embedded loan app flow
     * when the activity reports it is empty, otherwise through the start-new-loan dialog. With a
     * guid, reopens that loan app by passing a LOAN_APP identifier.
     */
    private fun openAbstractLoan(activity: NewMyLoanActivity, loanAppAccess: LoanDetailLoanAppStatus) {
        if (loanAppAccess.loanAppGuid.isNullOrBlank()) {
            // Same branching as CREATE_NEW_LOAN_APP in handleCreateNewLoanApp, so a change here
            // likely belongs there too.
            if (activity.isEmpty()) {
                activity.startActivity(Intent(activity, EmbeddedLoanAppActivity::class.java).putExtra("for_multi_loan_app", true))
            } else {
                StartNewLoanDialog.createDialog(activity).show()
            }
        } else {
            activity.startActivity(Intent(activity, EmbeddedLoanAppActivity::class.java).putExtra(
                "abstract_loan_id",
                LoanIdentifier(LoanType.LOAN_APP, loanAppAccess.loanAppGuid.orEmpty())))
        }
    }

    /**
     * Builds a document folder from the button's guids, named after the title of the topmost
     * fragment, and hands it to the document callback. The topmost fragment must be a
     * NewLoanDetailsFragment or the cast throws. Scan is checked before upload, so a button with
     * both flags scans; with neither nothing happens.
     */
    private fun handleDocumentUpload(activity: NewMyLoanActivity, buttonItem: LoanDetailsUploadButtons) {
        val curFragment = (activity.supportFragmentManager.fragments.last()) as NewLoanDetailsFragment
        val curName = curFragment.title.orEmpty()
        if (buttonItem.isScan) {
            // Null guids become empty strings, and the second argument is a fixed tag that differs
            // between the scan and upload paths.
            handler.scanDocument(LoanDocFolder(guid = buttonItem.folderGuid.orEmpty(), name = curName, loanId = LoanIdentifier(LoanType.LOAN, buttonItem.loanGuid.orEmpty()), loanAppId = LoanIdentifier(LoanType.LOAN_APP, buttonItem.loanAppGuid.orEmpty())),
                "DOCS_add_new_take_picture",
                buttonItem.appUserGuid)
        } else if (buttonItem.isUpload) {
            handler.uploadDocument(LoanDocFolder(guid = buttonItem.folderGuid.orEmpty(), name = curName, loanId = LoanIdentifier(LoanType.LOAN, buttonItem.loanGuid.orEmpty()), loanAppId = LoanIdentifier(LoanType.LOAN_APP, buttonItem.loanAppGuid.orEmpty())),
                "DOCS_add_new_send_file",
                buttonItem.appUserGuid)
        }
    }

    private fun openBorrowerTask(activity: NewMyLoanActivity, taskSelectRequestVo: LoanDetailBorrowerTask) {
        // Only the task's activation route is passed on; the borrower task screen works from that
        // route alone.
        activity.startActivity(Intent(activity, BorrowerTaskActivity::class.java).putExtra("route", taskSelectRequestVo.activationRoute))
    }

    // Request code used when launching the screen for an action option
    private fun mapActionToCode(markView: ActionOption): Int = when (markView.type) {
        "view" -> 5
        "upload" -> 1
        "custom_form_request" -> 10
        "upload_disclosure_doc" -> 9
        "accept" -> 6
        "print" -> 7
        "esign" -> 8
        else -> -1
    }

    /**
     * Toggles partner access: the request sends the opposite of partnerHasAccess, e.g. true when
     * the partner has no access yet. On success the returned request link opens as a web link
     * under the activity's webview request code, so the result comes back to the activity.
     */
    private fun loadRequestLink(activity: NewMyLoanActivity, taskUrlRequest: LoanDetailGrantOrRevokeAccess) {
        // The progress bar is hidden when the request succeeds or fails.
        activity.findViewById<SNProgressBar>(ViewIds.progress_bar).visibility = View.VISIBLE
        activity.addDisposable4(snServiceProvider.service.newLoanAccessRequest(taskUrlRequest.loanGuid, !taskUrlRequest.partnerHasAccess)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                activity.findViewById<SNProgressBar>(ViewIds.progress_bar).visibility = View.GONE

                // Expects request_link to hold a String; any other value makes the cast throw.
                val url = it.getValue("request_link") as String
                activity.openWebLink(
                    link = url,
                    shortUrl = null,
                    showProgressBar = false,
                    requestCode = activity.resources.getInteger(R.integer.webview_request_code)
                )
            }, {
                activity.findViewById<SNProgressBar>(ViewIds.progress_bar).visibility = View.GONE
                activity.showError(it)
            }))
    }

    /**
     * Flips the group's expanded flag in place and redraws. Collapsing reloads the loan whose id
     * is the key without its "group" prefix, e.g. key "group42" selects loan "42"; expanding
     * passes the full key and a copy of the group's children to updateDetailsList. A null key
     * becomes an empty string.
     */
    private fun toggleGroupExpansion(activity: NewMyLoanActivity, loanDetailGroup: LoanDetailGroup) {
        if (loanDetailGroup.expanded) {
            loanDetailGroup.expanded = false
            activity.selectLoanById(loanDetailGroup.key?.removePrefix("group") ?: "")
        } else {
            loanDetailGroup.expanded = true
            activity.updateDetailsList(loanDetailGroup.key ?: "", loanDetailGroup.list.toMutableList())
        }
    }

    /**
     * Does nothing when the task has no assignment. With exactly one action option its type picks
     * the flow; with zero or several options the disclosure bottom sheet opens so the user can
     * choose.
     */
    private fun handleDisclosureAction(activity: NewMyLoanActivity, task: LoanDetailLoanTask) {
        val assignment = task.assignment
        if (assignment != null) {
            if (assignment.actionOptions.size == 1) {
                // last() is the single option here because the size check above passed.
                when (assignment.actionOptions.last().type) {
                    "esign" -> {
                        // The loading dialog is dismissed first in both callbacks, before any
                        // navigation or error display.
                        val loadingDialog = LoadingDialog.showLoading(activity, R.string.disclosures_loading_esign)
                        activity.addDisposable4(assignmentProvider.fetchAssignmentRedirect(
                            assignment).subscribe({ assignmentRedirectDto ->
                                loadingDialog.dismiss()
                                // Decision order is two-factor first, then whether mobile
                                // completion is allowed, then urlType: docmagic opens in an
                                // external browser, pdf or view opens the PDF viewer with sharing
                                // allowed, and anything else opens the e-sign screen.
                                if (!assignmentRedirectDto.twoFactorNeeded) {
                                    if (assignmentRedirectDto.allowOnMobile) {
                                        if (assignmentRedirectDto.urlType == "docmagic") {
                                            activity.openLink(Link(
                                                linkUrl = assignmentRedirectDto.url,
                                                forExternalBrowser = true), false)
                                        } else if (assignmentRedirectDto.urlType == "pdf" || assignmentRedirectDto.urlType == "view") {
                                            val intent = Intent(activity, PdfViewerActivity::class.java)
                                            intent.putExtra("URL_EXTRA", assignmentRedirectDto.url)
                                            intent.putExtra("URL_DIRECT", true)
                                            intent.putExtra("ALLOW_SHARE", true)
                                            intent.putExtra("ACCEPT_EXTRA", false)
                                            // Only the esign option reaches this branch, so
                                            // mapActionToCode yields request code 8 here and in
                                            // the e-sign launch below.
                                            activity.startActivityForResult(intent, mapActionToCode(assignment.actionOptions.last()))
                                        } else {
                                            val intent = Intent(activity, EsignActivity::class.java)
                                            intent.putExtra("esign_url", assignmentRedirectDto.url)
                                            intent.putExtra("title", assignment.title)
                                            activity.startActivityForResult(intent, mapActionToCode(assignment.actionOptions.last()))
                                        }
                                    } else {
                                        // Mobile completion is not allowed, so the user only gets
                                        // a non-cancelable notice and no screen is opened.
                                        AlertDialog.Builder(activity)
                                            .setTitle(R.string.unable_to_complete_on_mobile)
                                            .setMessage(R.string.unable_to_complete_on_mobile_message)
                                            .setPositiveButton(R.string.basic_ok, null)
                                            .setCancelable(false)
                                            .show()
                                    }
                                } else {
                                    // The two-factor dialog receives the assignment, its single
                                    // action option and origin 103, and reports back under request
                                    // code 11.
                                    activity.startActivityForResult(Intent(activity, TwoFactorAuthDialog::class.java).putExtra("assignment", assignment).putExtra("actionOption",
                                        assignment.actionOptions.last()).putExtra("origin", 103),
                                        11)
                                }
                            }, {
                                loadingDialog.dismiss()
                                activity.showError(it)
                            }))
                    }

                    "contact" -> {
                        // A valid contact id opens the sheet by id; otherwise an embedded contact
                        // object is shown directly; with no contact nothing appears.
                        if (assignment.contact?.contactId != null && assignment.contact.contactId.isValid()) {
                            ContactBottomSheet.FACTORY.newInstanceWithId(assignment.contact.contactId).show(activity.supportFragmentManager, "ContactBottomSheet")
                        } else if (assignment.contact != null) {
                            ContactBottomSheet.FACTORY.newInstance(assignment.contact).show(activity.supportFragmentManager, "ContactBottomSheet")
                        }
                    }


                    "scan", "scan_disclosure_doc" -> {
                        // Scanning needs the documents fragment on top; any other topmost fragment
                        // makes the method return without feedback.
                        val frag = (activity.supportFragmentManager.fragments.last() as? LoanDocumentsFragment)
                            ?: return
                        frag.scanDoc(assignment)
                    }


                    "upload", "upload_disclosure_doc" -> {
                        // Same rule as scanning: without the documents fragment on top the upload
                        // is skipped silently.
                        val frag2 = (activity.supportFragmentManager.fragments.last() as? LoanDocumentsFragment)
                            ?: return
                        frag2.uploadDoc(assignment)
                    }

                    "view", "print", "accept" -> {
                        // Unlike esign, this path shows no loading dialog and ignores
                        // allowOnMobile and urlType; every redirect without two-factor opens in
                        // the PDF viewer.
                        activity.addDisposable4(assignmentProvider.fetchAssignmentRedirect(
                            assignment).subscribe({ assignmentRedirectDto ->
                                if (!assignmentRedirectDto.twoFactorNeeded) {
                                    val intent = Intent(activity, PdfViewerActivity::class.java)
                                    intent.putExtra("URL_EXTRA", assignmentRedirectDto.url)
                                    intent.putExtra("URL_DIRECT", true)
                                    // Accept turns sharing off and the accept control on, while
                                    // view and print allow sharing; mapActionToCode gives request
                                    // codes 5 for view, 7 for print and 6 for accept.
                                    if (assignment.actionOptions.last().type == "accept") {
                                        intent.putExtra("ALLOW_SHARE", false)
                                        intent.putExtra("ACCEPT_EXTRA", true)
                                    } else {
                                        intent.putExtra("ALLOW_SHARE", true)
                                        intent.putExtra("ACCEPT_EXTRA", false)
                                    }
                                    activity.startActivityForResult(intent, mapActionToCode(assignment.actionOptions.last()))
                                } else {
                                    activity.startActivityForResult(Intent(activity, TwoFactorAuthDialog::class.java)
                                        .putExtra("assignment", assignment)
                                        .putExtra("actionOption", assignment.actionOptions.last())
                                        .putExtra("origin", 103),
                                        11)
                                }
                            }, {
                                // Errors from the redirect are shown by the activity; no dialog
                                // needs dismissing on this path.
                                activity.showError(it)
                            }))
                    }
                    else -> Unit
                }

            } else {
                // Receives a LOAN identifier built from the task's loan guid, empty when that guid
                // is null, alongside the full assignment.
                DisclosureAssignmentBottomSheet.newInstance(
                    activity.supportFragmentManager,
                    LoanIdentifier(LoanType.LOAN, task.loanGuid.orEmpty()),
                    assignment)
            }

        }
    }

    private fun showNotice(activity: NewMyLoanActivity, taskInfoContainer: LoanDetailHeader) {
        // Passes both guids of the header on to the activity, which decides what to show.
        activity.showLoanDetails(taskInfoContainer.loanGuid, taskInfoContainer.loanAppGuid)
    }

    private fun handleCreateNewLoanApp(activity: NewMyLoanActivity, it: LoanDetailButton) {
        // Only CREATE_NEW_LOAN_APP is acted on; every other button action is ignored.
        when (it.action) {
            ButtonAction.CREATE_NEW_LOAN_APP -> {
                if (activity.isEmpty()) {
                    activity.startActivity(Intent(activity, EmbeddedLoanAppActivity::class.java).putExtra("for_multi_loan_app", true))
                } else {
                    StartNewLoanDialog.createDialog(activity).show()
                }
            }
            else -> Unit
        }
    }

    /**
     * Chooses a flow by task type. abstractLoanId prefers the loan guid over the loan app guid,
     * e.g. a task with both yields a LOAN identifier; with neither it is null, and only the
     * ADD_TASK branch uses it.
     */
    private fun handleLoanDetailAction(activity: NewMyLoanActivity, loanTask: LoanDetailLoanTask) {

        val abstractLoanId = when {
            loanTask.loanGuid != null -> LoanIdentifier(LoanType.LOAN, loanTask.loanGuid)
            loanTask.loanAppGuid != null -> LoanIdentifier(LoanType.LOAN_APP, loanTask.loanAppGuid)
            else -> null
        }

        when (loanTask.type) {

            TaskType.LOAN_DOC_FOLDER -> {
                activity.showFolderDetails(
                    loanTask.guid,
                    loanTask.name,
                    loanTask.loanGuid,
                    loanTask.loanAppGuid
                )
            }

            TaskType.DISCLOSURE_ASSIGNMENT -> {
                // Disclosure tasks need their assignment and action options, so they go through
                // handleDisclosureAction.
                handleDisclosureAction(activity, loanTask)
            }

            TaskType.ADD_TASK -> {
                // The requirements dialog is hosted by the child fragment manager of the topmost
                // fragment and gets no document.
                LoanRequirementDialog.launcher.showLoanRequirements(activity.supportFragmentManager.fragments.last().childFragmentManager,
                    abstractLoanId,
                    null)
            }

            TaskType.CUSTOM_FORM_REQUEST -> {
                // The custom form screen needs only the task guid, passed as REQUEST_GUID.
                activity.startActivity(Intent(activity, CustomFormRequestActivity::class.java).putExtra("REQUEST_GUID", loanTask.guid))
            }

            TaskType.LOAN_DOC -> {
                val loanDoc = loanTask.doc

                // Three cases: a null or non-viewable doc is fetched by guid and its requirements
                // shown; a rejected doc seen by an app user opens in an embedded PDF fragment; any
                // other doc opens the PDF viewer activity. From the second case on, loanDoc is
                // known to be non-null.
                if (loanDoc?.canView != true) {
                    // This subscription is added to the activity's disposables.
                    activity.addDisposable4(loanRequestUtils.getLoanDoc(loanDoc?.guid).subscribe(
                        {
                            // The loan id given to the dialog comes from the fetched document, not
                            // from abstractLoanId.
                            LoanRequirementDialog.launcher.showLoanRequirements(activity.supportFragmentManager.fragments.last().childFragmentManager, doc = it, loanId = it.loanId)
                        },
                        { activity.showError(it) }
                    ))
                } else if (loanDoc.status == LoanStatus.REJECTED && permission.isAppUser) {
                    // Added to the back stack so Back pops the PDF fragment and restores what the
                    // container held.
                    activity.supportFragmentManager.beginTransaction()
                        .replace(R.id.new_loan_details_fragment_container, PdfViewerFragmentNew.newInstance(loanDoc))
                        .addToBackStack("")
                        .commit()

                } else {
                    val intent = Intent(activity, PdfViewerActivity::class.java)
                    intent.putExtra("URL_EXTRA", loanDoc.imageUrl)
                    intent.putExtra("LOAN_DOC_GUID", loanDoc.guid)
                    intent.putExtra("LOAN_DOC_ID", loanDoc.id)
                    // Rejection is offered in the viewer only to servicers; the result returns
                    // under request code 3.
                    intent.putExtra("REJECT_EXTRA", permission.isServicer)
                    intent.putExtra("URL_DIRECT", true)
                    activity.startActivityForResult(intent, 3)
                }
            }

            // A missing loan app guid becomes an empty LOAN_APP id rather than stopping the
            // launch.
            TaskType.CONTINUE_LOAN_APP -> activity.startActivity(Intent(activity, EmbeddedLoanAppActivity::class.java).putExtra("abstract_loan_id", LoanIdentifier(LoanType.LOAN_APP, loanTask.loanAppGuid
                ?: "")))

            else -> {
            }
        }
    }

    private fun showMessageBanner(activity: NewMyLoanActivity, item: LoanDetailLoanProgress) {
        // Opens the loan details by the progress item's loan guid alone.
        activity.showLoanDetailsById(item.loanGuid)
    }

    /**
     * Entry point for a tapped item. handler is set before the branch because handleDocumentUpload
     * reads it, so every dispatch requires the topmost fragment to implement DocumentCallback or
     * the cast throws. Subtypes with no branch are ignored.
     */
    fun dispatchLoanDetail(context: NewMyLoanActivity, newLoanDetail: LoanDetailItem) {
        handler = (context.supportFragmentManager.fragments.last()) as DocumentCallback
        when (newLoanDetail) {
            is LoanDetailRequestInfo -> requestAccess(context, newLoanDetail)
            is LoanDetailGrantOrRevokeAccess -> loadRequestLink(context, newLoanDetail)
            is LoanDetailLoanAppStatus -> openAbstractLoan(context, newLoanDetail)
            is LoanDetailsUploadButtons -> handleDocumentUpload(context, newLoanDetail)
            is LoanDetailHeader -> showNotice(context, newLoanDetail)
            is LoanDetailBorrowerTask -> openBorrowerTask(context, newLoanDetail)
            is LoanDetailButton -> handleCreateNewLoanApp(context, newLoanDetail)
            is LoanDetailLoanProgress -> showMessageBanner(context, newLoanDetail)
            is LoanDetailGroup -> toggleGroupExpansion(context, newLoanDetail)
            is LoanDetailLoanTask -> handleLoanDetailAction(context, newLoanDetail)
            else -> Unit
        }
    }

    /** The call form the loan screen uses. */
    fun onItemClicked(context: NewMyLoanActivity, newLoanDetail: LoanDetailItem) =
        dispatchLoanDetail(context, newLoanDetail)
}

/**
 * Read-only views of the button's scan and upload flags, used by handleDocumentUpload to choose
 * between scanning and uploading.
 */
private val LoanDetailsUploadButtons.isScan: Boolean get() = scan

private val LoanDetailsUploadButtons.isUpload: Boolean get() = upload
