/*
 * Shows the live progress of a credit order for one loan and swaps its buttons as status events
 * arrive. onCreate reads the loan identifier from the intent, wires four buttons and subscribes to
 * the status subject of the injected CreditOrderManager. That subject's events go to updateStatus
 * on the main thread. updateStatus picks one of three layouts: succeeded, in progress, or anything
 * else, which shows the progress bar. Notifications from the manager are switched off in onCreate
 * and back on in onDestroy, so the two calls bracket this screen's lifetime.
 */
package com.ralmetia.credit.controllers

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.credit.flow.CreditOrderManager
import com.ralmetia.credit.model.CreditReportStatus
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.injection.UiInjector
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

class CreditOrderProgressActivity : BaseActivity() {

    @Inject
    lateinit var creditUtils: CreditOrderManager

    /**
     * Set from the intent in onCreate and passed on to the report and order screens started from
     * the buttons.
     */
    lateinit var loanID: LoanIdentifier

    override fun initComponent(appComponent: UiInjector) = appComponent.inject(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.enter, R.anim.exit)

        // Called before the intent is read, so onDestroy still restores notifications even when
        // onCreate returns early for a missing loan identifier.
        creditUtils.setNotificationsEnabled(false)

        setContentView(R.layout.credit_flow_progress)

        // init nav bar
        navigator.getTopBar().bind()

        // load loan obj
        loanID = intent.getParcelableExtra("abstract_loan_id") ?: return

        // init back button
        findViewById<Button>(ViewIds.order_back).setOnClickListener {
            finish()
        }

        // dismiss
        findViewById<Button>(ViewIds.order_dismiss).setOnClickListener {
            // Logs an event that a plain back press does not, then closes the screen.
            logUtils.logEvent("CREDIT_order_dismiss_before_complete")
            finish()
        }

        // complete
        findViewById<Button>(ViewIds.order_complete).setOnClickListener {
            // Opens the reports screen with ALLOW_ORDER true, which there enables the order menu
            // and the trailing order row, then finishes this screen so back does not return here.
            val intent = Intent(this, CreditReportsActivity::class.java)
            intent.putExtra("abstract_loan_id", loanID)
            intent.putExtra("ALLOW_ORDER", true)
            startActivity(intent)
            finish()
        }

        // order again
        findViewById<Button>(ViewIds.order_view_reports).setOnClickListener {
            // Opens the order screen for the same loan without finishing this one.
            val intent = Intent(this, CreditOrderActivity::class.java)
            intent.putExtra("abstract_loan_id", loanID)
            startActivity(intent)
        }

        /**********************   ON CREDIT ORDER STATUS   **********************/

        val statusSub = creditUtils.getStatusSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    updateStatus(it)
                }, this::reportError)
        // The subscription exists only when a loan identifier was found, and errors from the
        // subject go to reportError.
        addDisposable(statusSub)
    }

    /**
     * Each branch sets visibility on the same set of views, so a later event fully replaces the
     * layout left by an earlier one.
     */
    private fun updateStatus(status: CreditReportStatus) {
        // isSucceeded is tested first, so a status flagged both succeeded and in progress shows
        // the completed layout.
        if (status.isSucceeded) {
            // update progress view
            findViewById<ImageView>(ViewIds.order_complete_img).visibility = View.VISIBLE
            findViewById<ProgressBar>(ViewIds.order_progress).visibility = View.GONE
            findViewById<TextView>(ViewIds.order_progress_txt).visibility = View.GONE
            // show complete button
            findViewById<Button>(ViewIds.order_complete).visibility = View.VISIBLE
            findViewById<Button>(ViewIds.order_view_reports).visibility = View.GONE
            // hide dismiss button
            findViewById<Button>(ViewIds.order_dismiss).visibility = View.GONE
            findViewById<Button>(ViewIds.order_back).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.order_status_txt).text = getString(R.string.order_complete)
        } else if (status.isInProgress) {
            // update progress view
            findViewById<ImageView>(ViewIds.order_complete_img).visibility = View.VISIBLE
            findViewById<ProgressBar>(ViewIds.order_progress).visibility = View.GONE
            findViewById<TextView>(ViewIds.order_progress_txt).visibility = View.GONE
            // show order again button
            findViewById<Button>(ViewIds.order_complete).visibility = View.GONE
            findViewById<Button>(ViewIds.order_view_reports).visibility = View.VISIBLE
            // hide dismiss button
            findViewById<Button>(ViewIds.order_dismiss).visibility = View.GONE
            findViewById<Button>(ViewIds.order_back).visibility = View.VISIBLE
            // In this branch the status line shows the status error field rather than a string
            // resource.
            findViewById<TextView>(ViewIds.order_status_txt).text = status.error
        } else {
            // update progress view
            findViewById<ImageView>(ViewIds.order_complete_img).visibility = View.GONE
            // Any status that is neither succeeded nor in progress shows the running bar with its
            // value and label, offers only dismiss, and hides back.
            findViewById<ProgressBar>(ViewIds.order_progress).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.order_progress_txt).visibility = View.VISIBLE
            // The value goes straight to the bar, so it is drawn against the bar's maximum, which
            // is the layout's setting or the platform default of 100.
            findViewById<ProgressBar>(ViewIds.order_progress).progress = status.progress
            findViewById<TextView>(ViewIds.order_progress_txt).text = status.progressLabel
            // hide complete button
            findViewById<Button>(ViewIds.order_complete).visibility = View.GONE
            findViewById<Button>(ViewIds.order_view_reports).visibility = View.GONE
            // show dismiss button
            findViewById<Button>(ViewIds.order_dismiss).visibility = View.VISIBLE
            findViewById<Button>(ViewIds.order_back).visibility = View.GONE
            findViewById<TextView>(ViewIds.order_status_txt).text = getString(R.string.order_in_progress)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Re-enables the notifications that onCreate turned off.
        creditUtils.setNotificationsEnabled(true)
    }
}
