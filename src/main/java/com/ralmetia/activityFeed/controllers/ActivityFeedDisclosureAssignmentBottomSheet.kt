/*
 * Shows one activity-feed loan assignment in a bottom sheet and runs whichever of its actions the
 * user picks. Factory.show writes the assignment and an optional action option into the arguments
 * as JSON strings, and lazy properties parse them back. onCreate takes the nav controller from the
 * host activity and, if an action option was passed, runs it right away. onResume calls refresh,
 * which fills the labels and wires one button per known action type to completeRequest. The upload
 * actions return through onActivityResult to handleExternalDoc; the other actions open other
 * sheets or fetch a redirect and navigate.
 */
package com.ralmetia.activityFeed.controllers

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavController
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.contacts.controllers.ContactBottomSheet
import com.ralmetia.core.context.SNBottomSheet
import com.ralmetia.contacts.Link
import com.ralmetia.data.models.contact.Contact
import com.ralmetia.data.models.isValid
import com.ralmetia.docs.Document
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.model.ActionOption
import com.ralmetia.loans.client.model.Assignment
import com.ralmetia.loans.client.model.LoanDoc
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.store.AssignmentRepository
import com.ralmetia.scanner.controllers.ScanModeDialogFragment
import com.ralmetia.scanner.utils.ScannerUtils
import com.ralmetia.util.converters.mapToJsonString
import com.ralmetia.ui.util.isMeaningful
import com.ralmetia.ui.util.openLink
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setVisible
import com.ralmetia.ui.util.showShortToast
import com.ralmetia.ui.util.toShortDate
import com.ralmetia.injection.UiInjector
import com.ralmetia.stats.StatsLogger
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import org.json.JSONObject
import kotlin.coroutines.CoroutineContext

/**
 * Implements CoroutineScope so that handleExternalDoc's launch runs on the main dispatcher under
 * this sheet's own job.
 */
class ActivityFeedDisclosureAssignmentBottomSheet : SNBottomSheet(), CoroutineScope {
    @Inject lateinit var logUtils: StatsLogger
    @Inject lateinit var assignmentsProvider: AssignmentRepository
    @Inject lateinit var authUtils: PermissionChecker
    @Inject lateinit var scannerUtils: ScannerUtils

    var navController: NavController? = null
    private val viewModel: ActivityFeedViewModel by activityViewModels()

    /**
     * With a SupervisorJob, a failed launch does not cancel other coroutines started from this
     * sheet.
     */
    private val scope = SupervisorJob()
    /**
     * Parsed on first access from the "assignment" argument that Factory.show writes. If that
     * argument is missing, the empty-string fallback makes JSONObject throw JSONException.
     */
    private val assignment: Assignment by lazy { Assignment.CREATOR.parser(JSONObject(arguments?.getString("assignment") ?: "")) }
    /**
     * Null unless the "actionOption" key is present. When it is present, onCreate runs that action
     * without waiting for a tap.
     */
    private val actionOption: ActionOption?  by lazy { if (arguments?.containsKey("actionOption") == true )  ActionOption.CREATOR.parser(JSONObject(arguments?.getString("actionOption") ?: "")) else null }
    /**
     * Set in onAttach and cleared in onDetach; the esign and accept/print/view branches use it to
     * turn the host's loading state on.
     */
    var activityFeedActivity: ActivityFeedActivity? = null
        private set


    override fun injectComponent(appComponent: UiInjector) { appComponent.inject(this) }
    /**
     * Combines the sheet's job with Dispatchers.Main, so code in launch may touch views directly.
     */
    override val coroutineContext: CoroutineContext get() = scope + Dispatchers.Main

    companion object Factory {
        /**
         * Delegates to show, so calling it also displays the sheet.
         */
        fun newInstance(fm: FragmentManager, abstractLoanId: LoanIdentifier?, assignment: Assignment, actionOption: ActionOption? = null) =
            show(fm, abstractLoanId, assignment, actionOption)

        fun show(fm: FragmentManager, abstractLoanId: LoanIdentifier?, assignment: Assignment, actionOption: ActionOption? = null): ActivityFeedDisclosureAssignmentBottomSheet {
            val s = ActivityFeedDisclosureAssignmentBottomSheet()
            val bundle = Bundle()
            // Stored as a JSON string rather than a parcel because the lazy assignment property
            // parses it back with CREATOR.parser.
            bundle.putString("assignment", mapToJsonString(assignment.toMap()))
            if (actionOption != null) bundle.putString("actionOption", mapToJsonString(actionOption.toMap()))
            if (abstractLoanId != null) bundle.putParcelable("abstract_loan_id", abstractLoanId)
            s.arguments = bundle
            // Shown under a fixed tag in the given fragment manager; the sheet is returned already
            // displayed.
            s.show(fm, "DisclosureAssignmentBottomSheet")
            return s
        }
    }

    /** Navigates from the feed's graph (navController). */
    fun attachNavController(navController: NavController) {
        this.navController = navController
    }

    override fun refresh(forceReload: Boolean) {
        // Returns without effect until onCreateDialog has built the dialog, since every view below
        // is looked up in it.
        val dialog = dialog ?: return
        dialog.findViewById<TextView>(ViewIds.assignmentTitle).text = assignment.label
        if (assignment.subLabel.isMeaningful) {
            dialog.findViewById<TextView>(ViewIds.assignmentSubtitle).text = assignment.subLabel
            dialog.findViewById<TextView>(ViewIds.assignmentSubtitle).setVisible()
        } else dialog.findViewById<TextView>(ViewIds.assignmentSubtitle).setGone()
        if (assignment.typeLabel.isMeaningful) {
            dialog.findViewById<TextView>(ViewIds.assignmentTypeLabel).text = assignment.typeLabel
            dialog.findViewById<TextView>(ViewIds.assignmentTypeLabel).setVisible()
        } else dialog.findViewById<TextView>(ViewIds.assignmentTypeLabel).setGone()
        // These buttons and the due date start hidden, so only action types present in
        // actionOptions become visible.
        dialog.findViewById<TextView>(ViewIds.acceptButton).setGone()
        dialog.findViewById<TextView>(ViewIds.viewButton).setGone()
        dialog.findViewById<TextView>(ViewIds.extraActionButton).setGone()
        dialog.findViewById<TextView>(ViewIds.printButton).setGone()
        dialog.findViewById<TextView>(ViewIds.scanButton).setGone()
        dialog.findViewById<TextView>(ViewIds.uploadButton).setGone()
        dialog.findViewById<TextView>(ViewIds.assignmentDueDate).setGone()
        if (assignment.dueDate.isMeaningful) {
            dialog.findViewById<TextView>(ViewIds.assignmentDueDate).setVisible()
            // The due date is shown only when meaningful and is formatted by toShortDate into the
            // R.string.due template.
            dialog.findViewById<TextView>(ViewIds.assignmentDueDate).text = getString(R.string.due, assignment.dueDate.toShortDate())
        }
        for (action in assignment.actionOptions) {
            // Several types share a button: upload and upload_disclosure_doc use the upload
            // button, scan and scan_disclosure_doc the scan button, accept and esign the accept
            // button. If two of them appear, the later one sets the label and click handler.
            // Unknown types give null and are skipped by the safe calls below.
            val btn = when(action.type) {
                "accept" -> dialog.findViewById<TextView>(ViewIds.acceptButton)
                "view" -> dialog.findViewById<TextView>(ViewIds.viewButton)
                "print" -> dialog.findViewById<TextView>(ViewIds.printButton)
                "scan" -> dialog.findViewById<TextView>(ViewIds.scanButton)
                "upload" -> dialog.findViewById<TextView>(ViewIds.uploadButton)
                "upload_disclosure_doc" -> dialog.findViewById<TextView>(ViewIds.uploadButton)
                "scan_disclosure_doc" -> dialog.findViewById<TextView>(ViewIds.scanButton)
                "esign" -> dialog.findViewById<TextView>(ViewIds.acceptButton)
                "contact" -> dialog.findViewById<TextView>(ViewIds.contactButton)
                else -> null
            }
            btn?.setVisible()
            btn?.text = action.label
            // The listener captures this loop's action, so each button runs its own option.
            btn?.setOnClickListener { completeRequest(assignment, action) }
        }
    }

    /**
     * Branches on actionOption.type; any type not listed does nothing.
     */
    fun completeRequest(assignment: Assignment, actionOption: ActionOption) {
        when (actionOption.type) {
            "upload", "upload_disclosure_doc" -> {
                logUtils.logEvent("SCAN_chose_send_file")
                // Request code 9 must match the case in onActivityResult. The sheet stays open so
                // the picker's result comes back to this fragment.
                startActivityForResult(scannerUtils.createPdfPickerIntent(), 9)
            }

            "scan", "scan_disclosure_doc" -> {
                // The dialog is shown from the parent fragment manager. contactId is null until the
                // paged feed data has loaded.
                ScanModeDialogFragment.Factory.show(parentFragmentManager, assignment.label, viewModel.pagedDataLive.value?.contactId, assignmentId = assignment.guid, loanDoc = null)
                // The scan dialog lives in the parent fragment manager, so dismissing this sheet
                // does not close it.
                dismiss()
            }

            "esign" -> {
                // Runs in the view model's task on Main. The loading state set here is cleared
                // again by onDetach once the sheet is dismissed.
                viewModel.launchTask(Dispatchers.Main) {
                    activityFeedActivity?.setLoading(true)
                    val resp = assignmentsProvider.fetchAssignmentRedirect(assignment).await()
                    // If the redirect is null or no nav controller is set, nothing navigates and
                    // the sheet just dismisses below.
                    if (resp != null && navController != null) {
                        // When two-factor auth is required, navigates to the two-factor dialog
                        // with the assignment and action option instead of opening the URL.
                        if (resp.twoFactorNeeded) {
                            navController?.navigate(
                                R.id.twoFactorAuthDialog,
                                bundleOf(
                                    "assignment" to assignment,
                                    "actionOption" to actionOption,
                                    "origin" to 102,
                                    "from_activity_feed" to true
                                )
                            )
                        } else {
                            if (resp.allowOnMobile) {
                                // Routes by urlType. "view" and "pdf" open the PDF viewer with
                                // sharing on and accept off. "docmagic" opens the URL as an inline
                                // link. Any other type opens the e-sign screen with the URL and
                                // the assignment label as title.
                                when (resp.urlType) {
                                    "view" -> {
                                        val url = resp.url
                                        val extras = Bundle().apply {
                                            putString("URL_EXTRA", url)
                                            putBoolean("URL_DIRECT", true)
                                            putBoolean("ALLOW_SHARE", true)
                                            putBoolean("ACCEPT_EXTRA", false)
                                        }
                                        navController?.navigate(R.id.pdfViewerActivity, extras)
                                    }
                                    "docmagic" -> {
                                        // With no context left, the link cannot be opened, so the
                                        // sheet dismisses and the coroutine ends.
                                        val ctx = context ?: run { dismiss(); return@launchTask }
                                        ctx.openLink(Link(url = resp.url, showInline = true), false)
                                        dismiss()
                                    }
                                    "pdf" -> {
                                        val url = resp.url
                                        val extras = Bundle().apply {
                                            putString("URL_EXTRA", url)
                                            putBoolean("URL_DIRECT", true)
                                            putBoolean("ALLOW_SHARE", true)
                                            putBoolean("ACCEPT_EXTRA", false)
                                        }
                                        navController?.navigate(R.id.pdfViewerActivity, extras)
                                    }
                                    else -> {
                                        // navigate returns Unit, so the elvis branch runs only
                                        // when navController is null.
                                        navController?.navigate(
                                            R.id.esignActivity, bundleOf(
                                                "esign_url" to resp.url,
                                                "title" to assignment.label
                                            )
                                        ) ?: run { dismiss(); return@launchTask }
                                        dismiss()
                                    }
                                }
                            } else {
                                // No alert is shown if the sheet has already detached by the
                                // time the response arrives.
                                val ctx = context ?: run { dismiss(); return@launchTask }
                                // The alert uses the sheet's context, is not cancelable and has
                                // only an OK button without a handler.
                                val builder = AlertDialog.Builder(ctx)
                                builder.setTitle(R.string.unable_to_complete_on_mobile)
                                builder.setMessage(R.string.unable_to_complete_on_mobile_message)
                                builder.setPositiveButton(R.string.basic_ok, null)
                                builder.setCancelable(false)
                                builder.show()
                            }
                        }
                    }
                    // Runs after every branch that did not return early, so the sheet closes once
                    // the response is handled.
                    dismiss()
                }
            }

            "contact" -> {
                // An assignee with a valid contact id opens the contact sheet by id; otherwise the
                // assignee object itself is passed as a Contact.
                if (assignment.assignee?.contactId != null && assignment.assignee?.contactId?.isValid == true) {
                    ContactBottomSheet.FACTORY.forContactId(assignment.assignee?.contactId).show(parentFragmentManager, "ContactBottomSheet")
                } else if (assignment.assignee != null) {
                    ContactBottomSheet.FACTORY.forContact(assignment.assignee as Contact).show(parentFragmentManager, "ContactBottomSheet")
                }
                dismiss()
            }

            "accept", "print", "view" -> {
                // Same redirect fetch and two-factor check as esign, but every non-two-factor
                // result goes to the PDF viewer.
                viewModel.launchTask(Dispatchers.Main) {
                    activityFeedActivity?.setLoading(true)
                    val resp = assignmentsProvider.fetchAssignmentRedirect(assignment).await()
                    if (resp != null && navController != null) {
                        if (resp.twoFactorNeeded) {
                            navController?.navigate(
                                R.id.twoFactorAuthDialog,
                                bundleOf(
                                    "assignment" to assignment,
                                    "actionOption" to actionOption,
                                    "origin" to 102,
                                    "from_activity_feed" to true
                                )
                            )
                        } else {
                            val extras = Bundle().apply {
                                putString("URL_EXTRA", resp.url)
                                putBoolean("URL_DIRECT", true)
                                // Accept opens the PDF with sharing off and the accept flag on.
                                // Print and view allow sharing and leave accept off.
                                if (actionOption.type == "accept") {
                                    putBoolean("ALLOW_SHARE", false)
                                    putBoolean("ACCEPT_EXTRA", true)
                                } else {
                                    putBoolean("ALLOW_SHARE", true)
                                    putBoolean("ACCEPT_EXTRA", false)
                                }
                            }
                            navController?.navigate(R.id.pdfViewerActivity, extras)
                        }
                    }
                    dismiss()
                }
            }
        }
    }

    /**
     * Imports the picked file as a Document named after the assignment and tagged with its guid,
     * then opens the send screen with that document.
     */
    private fun handleExternalDoc(data: Intent, resultCode: Int, assignment: Assignment, loanDoc: LoanDoc?) {
        launch {
            try {
                // requireContext throws if the sheet has detached by now; the generic catch branch
                // below then logs the error.
                val doc = scannerUtils.importDocument(requireContext(), data, resultCode, Document.create(loanDoc).apply { assignmentId = assignment.guid ; name = assignment.label }).await()
                navController?.navigate(R.id.docSendActivity, Bundle().apply { doc.writeToBundle(this) })
                dismiss()
            } catch (e: Exception) {
                // A non-PDF file and a locked document get their own toasts. Any other failure is
                // logged before a generic toast.
                when (e) {
                    is ScannerUtils.NotAPdfException -> context?.showShortToast(getString(R.string.file_must_be_pdf))
                    is SecurityException -> context?.showShortToast(getString(R.string.cant_send_locked_doc))
                    else -> {
                        logUtils.logError(e)
                        context?.showShortToast(getString(R.string.problem_loading_file))
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are handled; a cancelled picker returns nothing to process.
        if (resultCode == Activity.RESULT_OK) {
            when(requestCode) {
                // request code of the PDF picker started by the upload actions
                9 -> {
                    // A null intent is skipped because the import reads the picked file from it.
                    // The upload flow passes no loan doc, so Document.create gets null.
                    if (data != null) handleExternalDoc(data, resultCode, assignment, null)
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Builds a plain BottomSheetDialog from the disclosure layout; refresh later finds its
        // views by id.
        val dialog = BottomSheetDialog(requireContext())
        dialog.setContentView(LayoutInflater.from(requireContext()).inflate(R.layout.disclosure_assignment_bottom_sheet, null))
        dialog.show()
        return dialog
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the host is not ActivityFeedActivity. Loading is cleared as soon as
        // the sheet attaches.
        activityFeedActivity = context as ActivityFeedActivity
        activityFeedActivity?.setLoading(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateDialog, so an action auto-run on the next line cannot rely on the
        // sheet's views. Only the upload, scan and contact actions run without the nav controller
        // set here.
        navController = (context as ActivityFeedActivity).getNavController()
        actionOption?.let { completeRequest(assignment, it) }
    }

    override fun onResume() {
        super.onResume()
        // Rebuilds labels and buttons each time the sheet resumes.
        refresh(false)
    }

    override fun onDetach() {
        super.onDetach()
        // Clears the host's loading state that the redirect actions turned on, then drops the
        // reference so the detached host is not kept.
        activityFeedActivity?.setLoading(false)
        activityFeedActivity = null
    }
}
