/*
 * Shows a bottom sheet of actions for one loan document, or for adding a new document to a loan or
 * loan app, and passes each chosen action to a DocumentCallback found on the host before
 * dismissing. showLoanRequirements puts the document and identifier into the fragment arguments,
 * and onCreateDialog finds the callback and inflates the layout. On each resume, reload reads the
 * arguments back and sets every view's visibility from the document's state and the user's
 * permissions. It then fetches the loan so the form request buttons can be filled in. The click
 * handlers are companion extension functions, so they can use the instance's callback and logger
 * while staying private.
 */
package com.ralmetia.loans.client.dialogs

import timber.log.Timber
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.injection.UiInjector
import com.ralmetia.stats.StatsLogger
import com.ralmetia.ui.util.getLastChildFragment
import com.ralmetia.customform.AllowableCustomFormRequest
import com.ralmetia.contacts.dao.FormRequestRepository
import com.ralmetia.core.context.SNBottomSheet
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.fragments.LoanDocumentsFragment
import com.ralmetia.loans.client.model.Loan
import com.ralmetia.loans.client.model.LoanDoc
import com.ralmetia.loans.client.model.LoanDocFolder
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanStatus
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.loans.client.store.DocumentCallback
import com.ralmetia.loans.client.store.onDocumentDeleted
import com.ralmetia.loans.client.store.LoanRepository
import javax.inject.Inject

class LoanRequirementDialog : SNBottomSheet() {
  /**
   * Every button handler reports to this callback. When it stays null, clicks only dismiss the
   * sheet, although the picture and file handlers still log their event.
   */
  private var activityCallback: DocumentCallback? = null

  /**
   * Looks for the callback on the host activity first, then the parent fragment, then the last
   * fragment of the activity's manager; onCreateDialog repeats the lookup while this is still
   * null.
   */
  init {this.activityCallback = activity as? DocumentCallback
      ?: parentFragment as? DocumentCallback
              ?: activity?.supportFragmentManager?.fragments?.last() as? DocumentCallback
  }

  @Inject
  lateinit var loanUtils: LoanRepository

  @Inject
  lateinit var userPermissions: PermissionChecker

  @Inject
  lateinit var logUtils: StatsLogger

  @Inject
  lateinit var settings: FormRequestRepository

  override fun injectComponent(appComponent: UiInjector) {
    appComponent.inject(this)
  }

  /**
   * canManageLoans controls the send, mark complete and details buttons, while canViewLoanDocs
   * controls only the preview button.
   */
  private fun canManageLoans() = userPermissions.isServicer()
  private fun canViewLoanDocs() = userPermissions.checkPermission("allowViewMobileLoanDocs")


  override fun reload(forceReload: Boolean) {
    // Every view lookup below goes through the dialog, so nothing happens until onCreateDialog has
    // built it.
    val dialog = dialog ?: return

    // Arguments
    val doc = arguments?.getParcelable<LoanDoc>("DOC")
    val loanId = arguments?.getParcelable<LoanIdentifier>("LID")

    // Reports the loan identifier to the callback before any view work, on every reload and so on
    // every resume.
    loanId?.let { activityCallback?.onDocumentResult(it) }

    if (doc != null) {
      dialog.findViewById<TextView>(ViewIds.docName).visibility = View.VISIBLE
      dialog.findViewById<TextView>(ViewIds.docName).text = doc.name

      // capitalize upper-cases only the first character, so a status key "rejected" is shown as
      // "Rejected" inside the status_alt string.
      val statusTxt = getString(R.string.status_alt, doc.status.key.capitalize())
      dialog.findViewById<TextView>(ViewIds.docStatus).visibility = View.VISIBLE
      dialog.findViewById<TextView>(ViewIds.docStatus).text = statusTxt

      dialog.findViewById<View>(ViewIds.docInfoDivider).visibility = View.VISIBLE
    } else {
      dialog.findViewById<TextView>(ViewIds.docName).visibility = View.GONE
      dialog.findViewById<TextView>(ViewIds.docStatus).visibility = View.GONE

      dialog.findViewById<View>(ViewIds.docInfoDivider).visibility = View.GONE
    }

    // The rejection message needs all three conditions; a rejected document with blank notes, or
    // notes on a document in any other status, keeps it hidden.
    if (doc != null && !doc.notes.isNullOrBlank() && doc.status == LoanStatus.REJECTED) {

      dialog.findViewById<TextView>(ViewIds.rejectionMessage).text =
              getString(R.string.doc_rejection_msg, doc.notes)

      dialog.findViewById<TextView>(ViewIds.rejectionMessage).visibility = View.VISIBLE
    } else {
      dialog.findViewById<TextView>(ViewIds.rejectionMessage).visibility = View.GONE
    }

    /*
     * Preview Btn
     */
    if (doc != null && (doc.isComplete || doc.status == LoanStatus.REJECTED) && canViewLoanDocs()) {
      // Preview is offered for complete or rejected documents, and only when the user has the
      // allowViewMobileLoanDocs permission.
      dialog.findViewById<TextView>(ViewIds.previewButton).visibility = View.VISIBLE
      dialog.findViewById<TextView>(ViewIds.previewButton).setOnClickListener { onDocPreviewClicked(doc, it) }
    } else {
      dialog.findViewById<TextView>(ViewIds.previewButton).visibility = View.GONE
    }

    /*
     * Revoke Btn
     */
    if (doc != null && doc.isComplete) {
      // Revoke depends only on the document being complete, with no permission check.
      dialog.findViewById<TextView>(ViewIds.revokeButton).visibility = View.VISIBLE
      dialog.findViewById<TextView>(ViewIds.revokeButton).setOnClickListener { onDocRevokeClicked(doc, it) }
    } else {
      dialog.findViewById<TextView>(ViewIds.revokeButton).visibility = View.GONE
    }

    /*
     * Update Btn
     */
    if (doc != null && canManageLoans()) {
      // Send and mark complete are shown or hidden together with their divider, and both need a
      // document and a servicer.
      dialog.findViewById<TextView>(ViewIds.sendButton).visibility = View.VISIBLE
      dialog.findViewById<TextView>(ViewIds.sendButton).setOnClickListener { onDocSendClicked(doc, it) }

      dialog.findViewById<TextView>(ViewIds.markCompleteButton).visibility = View.VISIBLE
      dialog.findViewById<TextView>(ViewIds.markCompleteButton)
          .setOnClickListener { onDocMarkCompleteClicked(doc, it) }

      dialog.findViewById<View>(ViewIds.manageButtonsDivider).visibility = View.VISIBLE
    } else {
      dialog.findViewById<TextView>(ViewIds.sendButton).visibility = View.GONE
      dialog.findViewById<TextView>(ViewIds.markCompleteButton).visibility = View.GONE

      dialog.findViewById<View>(ViewIds.manageButtonsDivider).visibility = View.GONE
    }

    // A complete document hides the capture and details actions; with no document at all, those
    // actions are shown so that a new document can be added.
    if (doc != null && doc.isComplete) {
      dialog.findViewById<TextView>(ViewIds.takePictureButton).visibility = View.GONE
      dialog.findViewById<TextView>(ViewIds.sendFileButton).visibility = View.GONE
      dialog.findViewById<TextView>(ViewIds.docDetailsButton).visibility = View.GONE
    } else {
      // Without a doc folder, a new one is made for the loan or the loan app
      val folder = doc?.toDetail() ?: when (loanId?.loanType) {
        // For example, a LOAN identifier gives a folder keyed by loanId and a LOAN_APP identifier
        // gives one keyed by loanAppId. Any other type, or a missing identifier, leaves folder
        // null, and that null is still passed to both handlers.
        LoanType.LOAN     -> LoanDocFolder(loanId = loanId)
        LoanType.LOAN_APP -> LoanDocFolder(loanAppId = loanId)
        null              -> null
        else              -> null
      }
      dialog.findViewById<TextView>(ViewIds.takePictureButton).visibility = View.VISIBLE
      dialog.findViewById<TextView>(ViewIds.takePictureButton)
          .setOnClickListener { onTakePictureClicked(doc, folder, it) }

      dialog.findViewById<TextView>(ViewIds.sendFileButton).visibility = View.VISIBLE
      dialog.findViewById<TextView>(ViewIds.sendFileButton)
          .setOnClickListener { onSendFileClicked(doc, folder, it) }

      // The details button also requires a servicer, and its handler is given the document even
      // when it is null.
      if (canManageLoans()) {
        dialog.findViewById<TextView>(ViewIds.docDetailsButton).visibility = View.VISIBLE
        dialog.findViewById<TextView>(ViewIds.docDetailsButton).setOnClickListener { onDocDetailsClicked(doc, it) }
      } else {
        dialog.findViewById<TextView>(ViewIds.docDetailsButton).visibility = View.GONE
      }
    }

    // The loan is fetched asynchronously with the same forceReload flag. The form request buttons
    // are filled only on success, errors are only logged, and the subscription is registered
    // through addDisposable.
    addDisposable(loanUtils
            .getLoan(loanId, forceReload)
            .subscribe({ loan ->
              populateFormRequestButtons(dialog, loan)
            }, { e -> Timber.e(e) }))
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    // The host activity or parent fragment is checked first, now that the sheet is attached
    if (activityCallback == null) {
      // Retries the two direct lookups that the init block tried first.
      activityCallback = activity as? DocumentCallback ?: parentFragment as? DocumentCallback
    }
    // Override the activity callback if it's null
    if (activityCallback == null) {
      // Prefers the last child fragment; otherwise the last top-level fragment is used if it is a
      // LoanDocumentsFragment, and the callback stays null if neither fits.
      activityCallback = if (activity?.supportFragmentManager?.getLastChildFragment() != null) {
        // Used only when a last child fragment exists, and it is kept only if that fragment
        // implements DocumentCallback.
        activity?.supportFragmentManager?.getLastChildFragment() as? DocumentCallback
      } else {
        activity?.supportFragmentManager?.fragments?.last() as? LoanDocumentsFragment
      }
    }

    // Requires the fragment to be attached; without a context, creation throws instead of building
    // a dialog.
    val context = context ?: throw RuntimeException("Context not found")
    val dialog = BottomSheetDialog(context)
    dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.loan_requirement_dialog,
            null))

    // The dialog is shown here before it is returned to the fragment machinery.
    dialog.show()
    return dialog
  }

  override fun onResume() {
    super.onResume()
    // Rebuilds the whole sheet on every resume, passing false for forceReload.
    reload(false)
  }

  companion object launcher {
    /**
     * Null arguments are left out of the bundle, so reload reads them back as null and shows the
     * matching empty-state layout.
     */
    fun showLoanRequirements(manager: FragmentManager,
                             loanId: LoanIdentifier?,
                             doc: LoanDoc?): LoanRequirementDialog {
      val dialog = LoanRequirementDialog()
      val args = Bundle()
      doc?.let{args.putParcelable("DOC", it)}
      loanId?.let{args.putParcelable("LID", it)}

      dialog.arguments = args
      // Shows the sheet under a fixed tag and returns the instance to the caller.
      dialog.show(manager, "LOAN_DOC_BOTTOM_SHEET")

      return dialog
    }

    // Populates the form request buttons
    private fun LoanRequirementDialog.populateFormRequestButtons(dialog: Dialog, loan: Loan) {
      // The container is cleared before it is filled, so repeated reloads do not duplicate
      // buttons. An empty request list hides the container.
      if (loan.allowableFormRequests.isNotEmpty()) {
        val inflater = LayoutInflater.from(dialog.context)
        dialog.findViewById<LinearLayout>(ViewIds.formRequestButtons).visibility = View.VISIBLE
        dialog.findViewById<LinearLayout>(ViewIds.formRequestButtons).removeAllViews()

        loan.allowableFormRequests.forEach { formRequestType ->
          val btn = inflater.inflate(R.layout.form_request_button, view?.findViewById(ViewIds.formRequestButtons), false) as TextView
          // Each button shows the request's label and sends that request type back through the
          // callback when tapped.
          btn.text = formRequestType.buttonLabel
          btn.setOnClickListener {onFormRequestClicked(formRequestType, it)}
          dialog.findViewById<LinearLayout>(ViewIds.formRequestButtons).addView(btn)
        }
      } else {
        dialog.findViewById<LinearLayout>(ViewIds.formRequestButtons).visibility = View.GONE
      }
    }

    private fun LoanRequirementDialog.onFormRequestClicked(formRequestType: AllowableCustomFormRequest,
                                                           view: View) {
      // The chosen form request is passed to onDocumentError, and the sheet closes.
      activityCallback?.onDocumentError(formRequestType)
      this.dismiss()
    }

    private fun LoanRequirementDialog.onDocPreviewClicked(doc: LoanDoc, view: View) {
      activityCallback?.onDocumentLoaded(doc)
      this.dismiss()
    }

    private fun LoanRequirementDialog.onDocRevokeClicked(doc: LoanDoc, view: View) {
      activityCallback?.onDocumentRemoved(doc)
      this.dismiss()
    }

    private fun LoanRequirementDialog.onDocSendClicked(doc: LoanDoc, view: View) {
      activityCallback?.onDocumentSaved(doc)
      this.dismiss()
    }

    private fun LoanRequirementDialog.onDocMarkCompleteClicked(doc: LoanDoc, view: View) {
      activityCallback?.onDocumentUpdated(doc)
      this.dismiss()
    }

    private fun LoanRequirementDialog.onTakePictureClicked(doc: LoanDoc?, folder: LoanDocFolder?, view: View) {
      // The event name depends on whether a document exists, so adding a new document and
      // replacing an existing one are logged apart. The same name goes to the callback and to the
      // logger.
      val actionName = if (doc == null) {
        "DOCS_add_new_take_picture"
      } else {
        "DOCS_take_picture"
      }
      activityCallback?.scanDocument(folder, actionName)
      logUtils.logEvent(actionName)
      this.dismiss()
    }

    private fun LoanRequirementDialog.onSendFileClicked(doc: LoanDoc?, folder: LoanDocFolder?, view: View) {
      // Follows the same pattern as the picture handler. A null doc selects the add-new event
      // name, and the folder built in reload is passed on.
      val actionName = if (doc == null) {
        "DOCS_add_new_send_file"
      } else {
        "DOCS_send_file"
      }
      activityCallback?.uploadDocument(folder, actionName)
      logUtils.logEvent(actionName)
      this.dismiss()
    }

    private fun LoanRequirementDialog.onDocDetailsClicked(doc: LoanDoc?, view: View) {
      // Uses the onDocumentDeleted extension imported from the store package, passing the
      // document, which may be null.
      activityCallback?.onDocumentDeleted(doc)
      this.dismiss()
    }
  }
}
