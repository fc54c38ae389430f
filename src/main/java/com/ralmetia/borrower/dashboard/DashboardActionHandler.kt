/*
 * Turns taps on borrower dashboard cards into navigation, bottom sheets, dialogs or activity
 * launches. The public entry point is onItemClicked. It first remembers the top child fragment as
 * the document callback when one of three dashboard screens is showing, then hands the card to a
 * private handler chosen by its Card subtype. Task cards that start a disclosure assignment go to
 * handleDisclosureAssignment. With a single action option it either subscribes to a redirect
 * fetch, whose result reaches launchDisclosureResult or handleEsignResult, or acts on the current
 * fragment or a contact sheet. Those result handlers start PdfViewerActivity, EsignActivity, an
 * external link or TwoFactorAuthDialog, using request codes from getActionRequestCode.
 */
package com.ralmetia.borrower.dashboard

import android.app.AlertDialog
import android.content.Intent
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardActivity
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardMainFragmentDirections
import com.ralmetia.borrower.dashboard.views.AddDocumentBottomSheet
import com.ralmetia.borrower.dashboard.views.EditDocumentBottomSheet
import com.ralmetia.api.ApiServices
import com.ralmetia.ui.dialogs.LoadingDialog
import com.ralmetia.stats.StatsLogger
import com.ralmetia.ui.util.DateFormats
import com.ralmetia.ui.util.getLastChildFragment
import com.ralmetia.ui.util.openLink
import com.ralmetia.contacts.controllers.ContactBottomSheet
import com.ralmetia.cards.Card
import com.ralmetia.proto.header.PageHeader
import com.ralmetia.loans.client.activities.EsignActivity
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.dialogs.DisclosureAssignmentBottomSheet
import com.ralmetia.loans.client.dialogs.LoanRequirementDialog
import com.ralmetia.loans.client.fragments.LoanDocumentsFragment
import com.ralmetia.loans.client.model.ActionOption
import com.ralmetia.loans.client.model.AssignmentRedirectResponse
import com.ralmetia.loans.client.model.LoanDoc
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanStatus
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.loans.client.store.AssignmentRepository
import com.ralmetia.loans.client.store.DocumentCallback
import com.ralmetia.loans.client.store.LoanDocService
import com.ralmetia.pdf.PdfViewerActivity
import com.ralmetia.contacts.Link
import com.ralmetia.contacts.isValid
import com.ralmetia.twoFactorAuth.controllers.TwoFactorAuthDialog
import java.util.Calendar
import javax.inject.Inject

/**
 * Injected with the API, stats, document, assignment and permission services. Its only mutable
 * state is docHandler, which persists between clicks.
 */
class DashboardActionHandler @Inject constructor(
    private val snServiceProvider: ApiServices,
    private val logUtils: StatsLogger,
    private val loanRequestUtils: LoanDocService,
    private val assignmentProvider: AssignmentRepository,
    private val permission: PermissionChecker
) {
    /**
     * Assigned in onItemClicked from the last child fragment. It keeps its previous value when the
     * current destination is not one of the three dashboard screens.
     */
    private var docHandler: DocumentCallback? = null

    /**
     * Only the "addDocumentMenu" action does anything; any other action string is ignored. The
     * sheet takes the folder title and pending document title from the activity and the loan and
     * loan-app guids from the pane.
     */
    private fun handleMenuAction(
        activity: BorrowerDashboardActivity,
        pane: Card.AddDocPane
    ) {
        // Handle menu button actions
        when (pane.action) {
            "addDocumentMenu" -> {
                AddDocumentBottomSheet.newInstance(
                    activity.supportFragmentManager,
                    activity.currentTitle,
                    pane.loanAppGuid,
                    pane.loanGuid,
                    activity.pendingTitle
                )
            }
        }
    }

    /**
     * "viewDocument" and "reviewDocument" both navigate to the PDF viewer fragment with a LoanDoc
     * under the "loan_doc" key; "editDocument" opens the edit sheet, and any other action is
     * ignored. Null titles and guids become empty strings in every branch.
     */
    private fun handleDocumentAction(
        activity: BorrowerDashboardActivity,
        doc: Card.Document
    ) {
        // Handle document actions
        when (doc.action) {
            "viewDocument" -> {
                // The activity's pending dialog id is cleared before leaving for the viewer, the
                // same as in the review branch.
                activity.pendingDialogId = 0
                activity.navController.navigate(
                    R.id.pdfViewerFragmentNew,
                    bundleOf(
                        "loan_doc" to LoanDoc(
                            title = doc.title ?: "",
                            image_url = doc.url,
                            guid = doc.guid ?: "",
                            can_view = true
                        )
                    )
                )
            }

            "reviewDocument" -> {
                // The review LoanDoc is marked REJECTED and carries the card's status text as
                // notes. Loan and loan-app identifiers are built only when their guid is non-null
                // and stay null otherwise. The activity's current title is passed as the folder
                // guid.
                activity.pendingDialogId = 0
                activity.navController.navigate(
                    R.id.pdfViewerFragmentNew,
                    bundleOf(
                        "loan_doc" to LoanDoc(
                            title = doc.title ?: "",
                            status = LoanStatus.REJECTED,
                            image_url = doc.url,
                            guid = doc.guid ?: "",
                            can_view = true,
                            notes = doc.status ?: "",
                            loanID = doc.loanGuid?.let {
                                LoanIdentifier(
                                    LoanType.LOAN,
                                    it
                                )
                            },
                            loanAppID = doc.loanAppGuid?.let {
                                LoanIdentifier(
                                    LoanType.LOAN_APP,
                                    it
                                )
                            },
                            folderGuid = activity.currentTitle
                        )
                    )
                )
            }

            "editDocument" -> {
                // The edit sheet receives the card's docData unchanged, with an empty title when
                // the card has none.
                EditDocumentBottomSheet.newInstance(
                    activity.supportFragmentManager,
                    doc.title ?: "",
                    doc.docData
                )
            }
        }
    }

    /**
     * Unknown footer actions map to null, so the tap does nothing. For example, "expandProgress"
     * navigates to the loan progress screen.
     */
    private fun handleNavigationAction(
        activity: BorrowerDashboardActivity,
        expansion: Card.ExpansionCard
    ) {
        // Map the footer action to a navigation direction
        val direction: NavDirections? = when (expansion.footerAction) {
            "viewCompletedTasks" -> BorrowerDashboardMainFragmentDirections.toCompletedTasksAction()
            "expandLoanDetails" -> BorrowerDashboardMainFragmentDirections.toLoanDetailsAction()
            "expandProgress" -> BorrowerDashboardMainFragmentDirections.toLoanProgressAction()
            else -> null
        }
        direction?.let {
            activity.navController.navigate(it)
        }
    }

    /**
     * Maps an action option type to the request code passed to startActivityForResult. "scan",
     * "contact" and any other unlisted type give -1, and codes 2 to 4 are never produced here. For
     * example, an "accept" option yields 6 and an "esign" option yields 8.
     */
    private fun getActionRequestCode(action: ActionOption): Int {
        return when (action.type) {
            "upload" -> 1
            "view" -> 5
            "accept" -> 6
            "print" -> 7
            "esign" -> 8
            "custom_form_request" -> 10
            "upload_disclosure_doc" -> 9
            else -> -1
        }
    }

    /**
     * Returns at once when the task card has no assignment. The borrower context guid, or an empty
     * string without a context, is used only for the multi-action sheet, and it is always typed as
     * a LOAN identifier.
     */
    private fun handleDisclosureAssignment(activity: BorrowerDashboardActivity, action: Card.TaskCard) {
        val assignment = action.assignment ?: return
        val guid = activity.borrowerContext?.guid ?: ""

        // Check if there's exactly one action or several
        if (assignment.actionOptions.size == 1) {
            // Single action - handle directly based on action type
            val singleAction = assignment.actionOptions.last()
            // With exactly one option, last() is that option. Types not listed below, and the
            // empty options list that falls to the bottom sheet branch, get no direct action.
            when (singleAction.type) {
                "accept", "view" -> {
                    // The redirect fetch is subscribed here and the disposable is handed to the
                    // activity. Success goes to launchDisclosureResult and failure to the
                    // activity's error display.
                    activity.addDisposable2(
                        assignmentProvider.fetchAssignmentRedirect(assignment)
                            .subscribe(
                                { response -> launchDisclosureResult(activity, action, this, response) },
                                { error -> onDisclosureError(activity, error) }
                            )
                    )
                }
                "print" -> {
                    // Print follows the same path as accept and view. launchDisclosureResult tells
                    // them apart only by the option type, which here gives request code 7 and
                    // allows sharing.
                    activity.addDisposable2(
                        assignmentProvider.fetchAssignmentRedirect(assignment)
                            .subscribe(
                                { response -> launchDisclosureResult(activity, action, this, response) },
                                { error -> onDisclosureError(activity, error) }
                            )
                    )
                }
                "esign" -> {
                    // The dialog is dismissed in handleEsignResult on success, and before
                    // onEsignError on failure.
                    val loadingDialog = LoadingDialog.DialogHelper.show(
                        activity,
                        R.string.disclosures_loading_esign
                    )
                    // The handler passes itself along so handleEsignResult can compute the request
                    // code from the assignment's last option.
                    activity.addDisposable2(
                        assignmentProvider.fetchAssignmentRedirect(assignment)
                            .subscribe(
                                { response ->
                                    handleEsignResult(
                                        loadingDialog,
                                        activity,
                                        this,
                                        action,
                                        response
                                    )
                                },
                                { error ->
                                    loadingDialog.dismiss()
                                    onEsignError(activity, error)
                                }
                            )
                    )
                }
                "upload", "upload_disclosure_doc" -> {
                    // For upload actions, use LoanDocumentsFragment
                    val fragment = activity.supportFragmentManager
                        .fragments.last() as? LoanDocumentsFragment
                        ?: return
                    // Only the last fragment in the activity's fragment manager is checked. If it
                    // is not a LoanDocumentsFragment, the return leaves the tap with no effect;
                    // the scan branch below works the same way.
                    fragment.uploadDoc(assignment)
                }
                "scan", "scan_disclosure_doc" -> {
                    // For scan actions, use LoanDocumentsFragment
                    val fragment = activity.supportFragmentManager
                        .fragments.last() as? LoanDocumentsFragment
                        ?: return
                    fragment.scanDoc(assignment)
                }
                "contact" -> {
                    // Handle contact action directly
                    val contactId = assignment.contact?.contactId
                    // A valid contact id is preferred, and the sheet loads the contact by id.
                    // Otherwise the sheet is built from the contact object, and nothing is shown
                    // when the assignment has no contact.
                    if (contactId != null && contactId.isValid()) {
                        ContactBottomSheet.FACTORY.newInstanceFromId(contactId)
                            .show(activity.supportFragmentManager, "ContactBottomSheet")
                    } else {
                        assignment.contact?.let { contact ->
                            ContactBottomSheet.FACTORY.newInstance(contact)
                                .show(activity.supportFragmentManager, "ContactBottomSheet")
                        }
                    }
                }
            }
        } else {
            // Otherwise show the bottom sheet with all actions
            DisclosureAssignmentBottomSheet.newInstance(
                activity.supportFragmentManager,
                LoanIdentifier(LoanType.LOAN, guid),
                assignment
            )
        }
    }

    /**
     * The !! relies on handleDisclosureAssignment having returned early for a null assignment.
     * Here the last option is the single option, so its type is accept, view or print.
     */
    private fun launchDisclosureResult(
        context: BorrowerDashboardActivity,
        action: Card.TaskCard,
        handler: DashboardActionHandler,
        response: AssignmentRedirectResponse
    ) {
        val actionOption = action.assignment!!.actionOptions.last()
        if (!response.twoFactorNeeded) {
            val intent = Intent(
                context,
                PdfViewerActivity::class.java
            )
            intent.putExtra("URL_EXTRA", response.url)
            intent.putExtra("URL_DIRECT", true)
            // Accept opens the viewer with sharing off and the accept flag on; view and print
            // allow sharing and leave the accept flag off.
            if (actionOption.type == "accept") {
                intent.putExtra("ALLOW_SHARE", false)
                intent.putExtra("ACCEPT_EXTRA", true)
            } else {
                intent.putExtra("ALLOW_SHARE", true)
                intent.putExtra("ACCEPT_EXTRA", false)
            }
            // With single options, the request code is 6 for accept, 5 for view and 7 for print.
            context.startActivityForResult(intent, handler.getActionRequestCode(actionOption))
        } else {
            // When two-factor auth is required, the assignment and chosen option go to
            // TwoFactorAuthDialog with origin 103 and request code 11. handleEsignResult uses the
            // same launch.
            val intent = Intent(
                context,
                TwoFactorAuthDialog::class.java
            )
            intent.putExtra("assignment", action.assignment)
            intent.putExtra("actionOption", actionOption)
            intent.putExtra("origin", 103)
            context.startActivityForResult(intent, 11)
        }
    }

    /**
     * Errors are only forwarded to the activity, with no retry.
     */
    private fun onDisclosureError(context: BorrowerDashboardActivity, throwable: Throwable) {
        context.showError(throwable)
    }

    /**
     * This is reached only from the esign branch, whose loading dialog arrives still open.
     */
    private fun handleEsignResult(
        loadingDialog: LoadingDialog,
        context: BorrowerDashboardActivity,
        handler: DashboardActionHandler,
        action: Card.TaskCard,
        response: AssignmentRedirectResponse
    ) {
        // Dismissing first means the dialog closes whichever branch follows, including the
        // two-factor and not-on-mobile cases.
        loadingDialog.dismiss()
        if (!response.twoFactorNeeded) {
            // When the redirect does not allow mobile completion, a non-cancelable alert with only
            // an OK button is shown and nothing is launched.
            if (response.allowOnMobile) {
                // "docmagic" opens the URL in an external browser with chat off. "view" and "pdf"
                // use the PDF viewer with sharing allowed. Any other URL type, including null,
                // opens EsignActivity with the assignment title. Both activity launches use
                // request code 8 for an esign option.
                when (response.urlType) {
                    "docmagic" -> {
                        openLink(
                            context,
                            Link(
                                linkUrl = response.url, forExternalBrowser = true
                            ),
                            isChatAvailable = false
                        )
                    }

                    "view", "pdf" -> {
                        val pdfIntent = Intent(
                            context, PdfViewerActivity::class.java
                        )
                        pdfIntent.putExtra("URL_EXTRA", response.url)
                        pdfIntent.putExtra("URL_DIRECT", true)
                        pdfIntent.putExtra("ALLOW_SHARE", true)
                        pdfIntent.putExtra("ACCEPT_EXTRA", false)
                        context.startActivityForResult(
                            pdfIntent,
                            handler.getActionRequestCode(action.assignment!!.actionOptions.last())
                        )
                    }

                    else -> {
                        val intent = Intent(context, EsignActivity::class.java)
                        intent.putExtra("esign_url", response.url)
                        intent.putExtra("title", action.assignment!!.title)
                        context.startActivityForResult(
                            intent,
                            handler.getActionRequestCode(action.assignment!!.actionOptions.last())
                        )
                    }
                }
            } else {
                val builder = AlertDialog.Builder(context)
                builder.setTitle(R.string.unable_to_complete_on_mobile)
                builder.setMessage(R.string.unable_to_complete_on_mobile_message)
                builder.setPositiveButton(R.string.basic_ok, null)
                builder.setCancelable(false)
                builder.show()
            }
        } else {
            // The extras, origin 103 and request code 11 match launchDisclosureResult, so either
            // path into two-factor auth looks the same to the dialog.
            val intent = Intent(context, TwoFactorAuthDialog::class.java)
            intent.putExtra("assignment", action.assignment)
            intent.putExtra("actionOption", action.assignment!!.actionOptions.last())
            intent.putExtra("origin", 103)
            context.startActivityForResult(intent, 11)
        }
    }

    private fun onEsignError(context: BorrowerDashboardActivity, throwable: Throwable) {
        context.showError(throwable)
    }

    /**
     * Handles small buttons. "addDocumentMenu" behaves like the add-document pane, and unknown
     * actions are ignored.
     */
    private fun handleUploadAction(
        activity: BorrowerDashboardActivity,
        button: Card.SmallButton
    ) {
        // Handle small button actions
        when (button.action) {
            "viewCompletedTasks" -> {
                activity.navController.navigate(BorrowerDashboardMainFragmentDirections.toCompletedTasksAction())
            }
            "addDocumentMenu" -> {
                AddDocumentBottomSheet.newInstance(
                    activity.supportFragmentManager,
                    activity.currentTitle,
                    button.loanAppGuid,
                    button.loanGuid,
                    activity.pendingTitle
                )
            }
            "upload_document" -> {
                // Check permission first
                if (permission.checkPermission("borrower_multi_doc_upload_enabled")) {
                    // With the multi-upload permission on, the pending title is the "new scan"
                    // string formatted with today's date rather than the activity's pending title.
                    // Without it, the loan requirements dialog opens for the borrower context's
                    // loan or loan app.
                    AddDocumentBottomSheet.newInstance(
                        activity.supportFragmentManager,
                        activity.currentTitle,
                        button.loanAppGuid,
                        button.loanGuid,
                        activity.getString(
                            R.string.new_scan, DateFormats.formatDate(Calendar.getInstance().time)
                        )
                    )
                } else {
                    // Launch LoanRequirementDialog when permission is denied
                    // Build the loan identifier from the borrower context
                    val loanIdentifier = activity.borrowerContext?.let { pageHeader ->
                        LoanIdentifier(
                            if (pageHeader.contextType == PageHeader.ContextType.LOAN) LoanType.LOAN else LoanType.LOAN_APP,
                            pageHeader.guid
                        )
                    } ?: LoanIdentifier(
                        LoanType.LOAN,
                        ""
                    ) // Fallback to empty guid when context is null

                    // Show the dialog
                    LoanRequirementDialog.launcher.showLoanRequirements(activity.supportFragmentManager, loanIdentifier, null)
                }
            }
        }
    }

    /**
     * A non-blank unactionable text blocks every action and is shown as a toast instead. A null or
     * blank text lets the action string pick the destination, and unknown actions do nothing.
     */
    private fun handleLoanAction(activity: BorrowerDashboardActivity, action: Card.TaskCard) {
        val unactionableText = action.unactionableText
        if (unactionableText.isNullOrBlank()) {
            when (action.action) {
                "createNewLoanApp" -> {
                    // Start a new loan application
                    activity.navController.navigate(
                        R.id.embeddedLoanAppActivity,
                        bundleOf("for_multi_loan_app" to true)
                    )
                }
                "continueLoanApp" -> activity.navController.navigate(
                    R.id.embeddedLoanAppActivity,
                    bundleOf("abstract_loan_id" to LoanIdentifier(LoanType.LOAN_APP, action.guid ?: ""))
                )
                "giveConsent" -> activity.navController.navigate(
                    R.id.customFormRequestActivity,
                    bundleOf("REQUEST_GUID" to action.guid)
                )
                "uploadDocument" -> {
                    // Check permission first
                    if (permission.checkPermission("borrower_multi_doc_upload_enabled")) {
                        // With multi-upload on, the folder opens inside the dashboard. Otherwise
                        // the loan activity opens with its folder view shown and bottom navigation
                        // hidden, with the same guid and title under different keys.
                        activity.navController.navigate(
                            R.id.BorrowerDashboardFolderFragment,
                            bundleOf("guid" to action.guid, "title" to action.title)
                        )
                    } else {
                        activity.navController.navigate(
                            R.id.newMyLoanActivity,
                            bundleOf(
                                "showFolder" to true,
                                "showBottomNav" to false,
                                "folder_guid" to action.guid,
                                "folder_name" to action.title
                            )
                        )
                    }
                }
                "borrowerTask" -> {
                    // Handle borrower task navigation
                    activity.navController.navigate(
                        R.id.borrowerTaskActivity,
                        bundleOf("route" to action.activationRoute)
                    )
                }
                "startDisclosureAssignment" -> {
                    // Only this action reads the card's assignment; the other actions use the
                    // guid, title or activation route.
                    handleDisclosureAssignment(activity, action)
                }
            }
        } else {
            // The toast uses the short duration and shows the unactionable text as given.
            Toast.makeText(activity, unactionableText, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The single public entry point for dashboard card taps; every other method here is reached
     * through it.
     */
    fun onItemClicked(
        context: BorrowerDashboardActivity,
        borrowerDashboardItem: Card
    ) {
        // Remember the document handler while a dashboard fragment is showing
        val tab = context.navController.currentDestination?.label
        // Destinations are compared by their label text, so renaming a destination label changes
        // whether docHandler is refreshed.
        if (tab == "BorrowerDashboardMainFragment" ||
            tab == "BorrowerDashboardCompletedTasksFragment" ||
            tab == "BorrowerDashboardFolderFragment") {
            // This is an unchecked cast, so on these three screens the last child fragment has to
            // implement DocumentCallback or the cast throws ClassCastException.
            docHandler = getLastChildFragment(context.supportFragmentManager) as DocumentCallback
        }

        // Card types without a branch are ignored, after docHandler has possibly been updated.
        when (borrowerDashboardItem) {
            is Card.ExpansionCard -> handleNavigationAction(context, borrowerDashboardItem)
            is Card.SmallButton -> handleUploadAction(context, borrowerDashboardItem)
            is Card.Document -> handleDocumentAction(context, borrowerDashboardItem)
            is Card.AddDocPane -> handleMenuAction(context, borrowerDashboardItem)
            is Card.TaskCard -> handleLoanAction(context, borrowerDashboardItem)
            else -> {}
        }
    }
}
