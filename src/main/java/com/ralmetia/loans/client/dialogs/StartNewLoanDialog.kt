/*
 * Builds the confirmation dialog shown before a new loan application starts. createDialog inflates
 * the layout into an AlertDialog and styles the system bars when the host is not
 * NewMyLoanActivity. It wires each button to a handler that receives the dialog, content view and
 * activity it needs, because the class keeps no state of its own. The start button stays disabled
 * until the checkbox is ticked. Pressing it dismisses the dialog and launches two activities in a
 * fixed order.
 */
package com.ralmetia.loans.client.dialogs

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.view.View
import android.view.WindowInsetsController
import android.widget.Button
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.activities.EmbeddedLoanAppActivity
import com.ralmetia.loans.client.activities.NewMyLoanActivity
import com.ralmetia.loans.client.store.LandingRouteResolver
import com.ralmetia.snui.widget.SNUICheckbox

class StartNewLoanDialog {

    companion object Factory {
        /**
         * Lets callers skip constructing an instance. routeResolver defaults to null, which later
         * falls back to NewMyLoanActivity.
         */
        fun createDialog(activity: Activity, routeResolver: LandingRouteResolver? = null) = StartNewLoanDialog().createDialog(activity,routeResolver)
    }

    fun createDialog(activity: Activity, routeResolver: LandingRouteResolver?): Dialog {
        val contentView = activity.layoutInflater.inflate(R.layout.start_new_loan_app_dialog, null)
        val dialog = AlertDialog.Builder(activity, android.R.style.ThemeOverlay_Material_ActionBar).apply {
            setView(contentView)
        }.create()

        // API 30 and up use WindowInsetsController. API 26 to 29 use the older systemUiVisibility
        // flags, which also give a white navigation bar with dark icons. Below 26 the default bars
        // remain.
        if (activity !is NewMyLoanActivity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                dialog.window?.statusBarColor = ContextCompat.getColor(activity, R.color.sn_color_white)
                // Passing the flag as both the value and the mask turns on light status bars only
                // and leaves other appearance bits unchanged.
                dialog.window?.decorView?.windowInsetsController?.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                dialog.window?.statusBarColor = ContextCompat.getColor(activity, R.color.sn_color_white)
                dialog.window?.navigationBarColor = ContextCompat.getColor(activity, R.color.sn_color_white)
                dialog.window?.decorView?.systemUiVisibility = (
                        View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        )
            }
        }

        // Disabled until the checkbox is ticked; onCheckboxClick keeps the two in step.
        contentView.findViewById<Button>(ViewIds.startLoanButton).isEnabled = false


        contentView.findViewById<SNUICheckbox>(ViewIds.startLoanCheckbox).label = activity.getString(R.string.start_loan_app_dialog_checkbox)
        // This custom onClick replaces the checkbox's own handling, so the handler has to flip
        // checked itself.
        contentView.findViewById<SNUICheckbox>(ViewIds.startLoanCheckbox).onClick = View.OnClickListener { onCheckboxClick(contentView, it) }
        contentView.findViewById<ImageButton>(ViewIds.closeButton).setOnClickListener { onCloseClick(dialog, it) }
        contentView.findViewById<Button>(ViewIds.startLoanButton).setOnClickListener { onStartLoanClick(dialog, activity,routeResolver, it) }
        contentView.findViewById<Button>(ViewIds.cancelButton).setOnClickListener { onCancelClick(dialog, it) }

        return dialog
    }

    private fun onCheckboxClick(view: View, clickedView: View) {
        // Toggles the state and mirrors it onto the button. Ticking an unticked box enables Start,
        // and ticking it again disables Start.
        view.findViewById<SNUICheckbox>(ViewIds.startLoanCheckbox).checked = !view.findViewById<SNUICheckbox>(ViewIds.startLoanCheckbox).checked
        view.findViewById<Button>(ViewIds.startLoanButton).isEnabled = view.findViewById<SNUICheckbox>(ViewIds.startLoanCheckbox).checked
    }

    /**
     * Close and cancel both only dismiss the dialog and launch nothing.
     */
    private fun onCloseClick(dialog: AlertDialog, view: View) {
        dialog.dismiss()
    }

    private fun onStartLoanClick(dialog: AlertDialog, activity: Activity,routeResolver: LandingRouteResolver?, view: View) {
        dialog.dismiss()
        // If the resolver is null, or it resolves to null, the landing screen falls back to
        // NewMyLoanActivity.
        val c = routeResolver?.resolve()
        activity.startActivity(Intent(activity, c?: NewMyLoanActivity::class.java))
        // This activity is started second, so with default launch modes it lands on top of the
        // landing screen. It carries for_multi_loan_app set to true.
        activity.startActivity(Intent(activity, EmbeddedLoanAppActivity::class.java).putExtra("for_multi_loan_app", true))
    }

    private fun onCancelClick(dialog: AlertDialog, view: View) {
        dialog.dismiss()
    }
}
