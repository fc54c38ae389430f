/*
 * Asks the user for a new loan app name in an alert dialog and passes the entered text to the host
 * activity when it implements NewLoanAppListener. onCreateDialog inflates the input layout,
 * connects the Start and Cancel buttons to companion extension handlers, and asks for the soft
 * keyboard on show. Both buttons hide the keyboard when the host is a BaseActivity, then dismiss.
 */
package com.ralmetia.loans.client.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.injection.UiInjector
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.core.controllers.BaseDialogController
import com.ralmetia.loans.client.AppResources.R

class NewLoanAppDialog : BaseDialogController() {

  /**
   * Implemented by the host activity, which is cast at click time; any other host receives
   * nothing.
   */
  interface NewLoanAppListener {
    fun onLoanAppNameEntered(loanAppName: String)
  }

  // Inject dependencies
  override fun inject(component: UiInjector) = component.inject(this)

  // Create the dialog
  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    // The non-null cast throws when no activity is attached, so the dialog must be created while
    // attached.
    val dialogView = activity
                             ?.layoutInflater
                             ?.inflate(R.layout.new_loan_app_dialog, null) as LinearLayout

    val builder = AlertDialog.Builder(activity)
    builder.setView(dialogView)
        .setMessage(R.string.new_loan_app_title)
        .setPositiveButton(R.string.start) { i: DialogInterface, j: Int ->
          onPositiveClicked(dialogView, i, j) }
        .setNegativeButton(R.string.basic_cancel) { i: DialogInterface, j: Int ->
          onNegativeClicked(i, j) }

    val dialog = builder.create()
    if (dialog.window != null) {
      // SOFT_INPUT_STATE_VISIBLE opens the keyboard as the dialog appears; this is applied only
      // when the window exists.
      dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    return dialog
  }

  companion object {
    fun showDialog(fragmentManager: FragmentManager) {
      NewLoanAppDialog().show(fragmentManager, "NewLoanAppDialog")
    }

    /**
     * The name is read from the field at click time without trimming, so an empty or blank entry
     * is delivered as it is.
     */
    private fun NewLoanAppDialog.onPositiveClicked(dialogView: LinearLayout, d: DialogInterface, which: Int) {
      (activity as? BaseActivity)?.hideKeyboard()
      (activity as? NewLoanAppDialog.NewLoanAppListener)
          ?.onLoanAppNameEntered(dialogView.findViewById<EditText>(ViewIds.loanAppName).text.toString())

      this.dismiss()
    }

    private fun NewLoanAppDialog.onNegativeClicked(d: DialogInterface, which: Int) {
      (activity as? BaseActivity)?.hideKeyboard()
      this.dismiss()
    }
  }
}
