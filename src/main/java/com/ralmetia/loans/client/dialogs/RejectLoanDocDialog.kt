/*
 * Collects a rejection reason for a loan document and reports the outcome through a callback once
 * the dialog is dismissed. onCreateDialog inflates the message layout, keeps the input field and
 * schedules the keyboard. OK and Cancel set accepted and dismiss, and onDismiss then invokes the
 * callback with that flag and the text. Because reporting happens in onDismiss, any other kind of
 * dismissal also triggers the callback, with accepted still false.
 */
package com.ralmetia.loans.client.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.EditText
import androidx.fragment.app.FragmentManager
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.KeyboardUtils
import com.ralmetia.core.controllers.BaseDialogController
import com.ralmetia.loans.client.AppResources.R

class RejectLoanDocDialog : BaseDialogController() {

  // Receives whether the rejection was confirmed and the entered reason
  private var resultCallback: ((Boolean, String)->Unit)? = null
  /**
   * Kept so that onDismiss can read the reason. While it is null, the callback receives an empty
   * string.
   */
  private var reasonInput: EditText? = null
  private var initialText: String? = null
  private var accepted = false // Set when the positive button was clicked

  // Inject dependencies
  override fun inject(component: UiInjector) = component.inject(this)

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialogView = requireActivity().layoutInflater.inflate(R.layout.message_dialog, null)
    reasonInput = dialogView.findViewById<EditText>(ViewIds.messageInput)
    reasonInput?.hint = getString(R.string.reason_for_rejection)

    // Show the keyboard after a short delay
    Handler(Looper.getMainLooper()).postDelayed( {
      // Checked again when the delayed task runs 100 ms later, so a missing field is skipped.
      reasonInput?.let { KeyboardUtils.showKeyboard(it) }
    }, 100)

    val builder = AlertDialog.Builder(activity)
    builder.setView(dialogView)
        .setMessage(R.string.reject_loan_doc_title)
        .setPositiveButton(R.string.basic_ok) { i: DialogInterface, j: Int ->
          onConfirmClicked(i, j) }
        .setNegativeButton(R.string.basic_cancel) { i: DialogInterface, j: Int ->
          onCancelClicked(i, j) }

    return builder.create()
  }

  /**
   * Runs for every dismissal, not just the two buttons, so the callback fires exactly as often as
   * the dialog is dismissed.
   */
  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)

    // Call the result method with the pass/cancel and the text
    resultCallback?.invoke(accepted, reasonInput?.text?.toString() ?: "")
  }

  /*
   * COMPANION
   */

  companion object {
    fun showRejectDialog(manager: FragmentManager,
                         initialText: String?,
                         resultCallback: ((Boolean, String)->Unit)?): RejectLoanDocDialog {
      return RejectLoanDocDialog().apply {
        this.initialText = initialText
        // Both properties are set before show is called, so the callback is in place before any
        // button can be clicked.
        this.resultCallback = resultCallback
        show(manager, "RejectLoanDoc")
      }

    }

    /*
     * EVENT METHODS
     */

    private fun RejectLoanDocDialog.onConfirmClicked(di: DialogInterface, i: Int) {
      reasonInput?.let { KeyboardUtils.hideKeyboard(it) }
      // This must be set before dismiss, because onDismiss reads the flag to build the result.
      accepted = true
      dismiss()
    }

    private fun RejectLoanDocDialog.onCancelClicked(d: DialogInterface, which: Int) {
      reasonInput?.let { KeyboardUtils.hideKeyboard(it) }
      accepted = false
      dismiss()
    }

  }

}
