/*
 * Builds the confirmation dialog shown when the user leaves a document upload with scanned
 * documents, and its text gives the number of documents. createDialog is a static shortcut for
 * createExitDialog. Close and stay just dismiss the dialog. Exit also resets the dashboard's
 * pendingDialogId and then triggers back navigation on the activity.
 */
package com.ralmetia.loans.client.dialogs

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.os.Build
import android.view.View
import android.view.WindowInsetsController
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardActivity
import com.ralmetia.loans.client.AppResources.R

class ExitDocUploadDialog {
    companion object {

        fun createDialog(activity: Activity, scannedDocsQty: Int): Dialog {
            val dialogFacade = ExitDocUploadDialog()
            return dialogFacade.createExitDialog(activity, scannedDocsQty)
        }
    }

    fun createExitDialog(activity: Activity, scannedDocsQty: Int): Dialog {
        val infl = activity.layoutInflater.inflate(R.layout.exit_doc_upload_dialog, null)
        // The dialog is built from an inflated layout with a Material action bar theme overlay.
        val builder = AlertDialog.Builder(activity, android.R.style.ThemeOverlay_Material_ActionBar)
        builder.setView(infl)
        val exitDialog = builder.create()
        // API 30 and up sets light status bar icons through WindowInsetsController. API 26 to 29
        // uses the older systemUiVisibility flags and also makes the navigation bar white with
        // light icons. Below API 26 the bars are left alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            exitDialog.window?.apply {
                statusBarColor = ContextCompat.getColor(activity, R.color.sn_color_white)
                decorView?.windowInsetsController?.setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                )
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            exitDialog.window?.apply {
                statusBarColor = ContextCompat.getColor(activity, R.color.sn_color_white)
                navigationBarColor = ContextCompat.getColor(activity, R.color.sn_color_white)
                decorView?.systemUiVisibility =
                    (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
            }
        }

        infl.apply {
            // The count is passed twice: once to choose the plural form and once as the format
            // argument, so for example 3 picks the "other" form with 3 written into the text in
            // English.
            findViewById<TextView>(ViewIds.exitDialogText).text =
                activity.resources.getQuantityString(
                    R.plurals.doc_exit_dialog_text,
                    scannedDocsQty, scannedDocsQty
                )

            findViewById<Button>(ViewIds.stayButton).isEnabled = true
            findViewById<ImageButton>(ViewIds.closeButton).setOnClickListener {
                exitDialog.dismiss()
            }
            findViewById<Button>(ViewIds.stayButton).setOnClickListener {
                exitDialog.dismiss()
            }
            findViewById<Button>(ViewIds.exitButton).setOnClickListener {
                exitDialog.dismiss()
                // The cast requires the host to be a BorrowerDashboardActivity; any other activity
                // throws ClassCastException here.
                val borDashController: BorrowerDashboardActivity =
                    activity as BorrowerDashboardActivity
                borDashController.pendingDialogId = 0
                // Runs after the dialog is dismissed, so back navigation happens without the
                // dialog still on screen.
                activity.onBackPressed()
            }
        }
        return exitDialog
    }
}
