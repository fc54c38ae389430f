/*
 * Shows the full Desktop Underwriter findings report as a list. onCreate reads CAN_REQUEST_DU and
 * sets the layout and toolbar title only when ausType is DESKTOP_UNDERWRITER. onAttachedToWindow
 * then either shows a loading dialog, registers bindFinding and handleStatusChanges and calls
 * runAus, or logs an analytics event and shows a dialog that closes the screen. A DuFinding result
 * builds a RecommendationAdapter for the RecyclerView. Unavailable and FindingsError statuses show
 * dialogs that finish the activity. loadingDialog is shared state: showLoading replaces it, and
 * both callbacks dismiss it.
 */
package com.ralmetia.underwriting.views

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import aus.AUSType
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.ui.dialogs.LoadingDialog
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setVisible
import com.ralmetia.illustration.AUSViewModel
import com.ralmetia.du.DuResult as AUSFinding

class AUSFindingsActivity : DUBaseActivity() {

    /**
     * Overwritten in onCreate; false means no run is attempted and only the not-available dialog
     * appears.
     */
    private var canRequestDu: Boolean = false

    private lateinit var adapter: RecommendationAdapter
    /**
     * Null until showLoading first runs.
     */
    private var loadingDialog: LoadingDialog? = null

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    /**
     * Runs after onCreate, so canRequestDu already holds the intent value.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (canRequestDu) {
            showLoading()
            observeResult(::bindFinding)
            observeStatus(::handleStatusChanges)
            runAus()
        } else {
            analytics.logEvent("AUS_no_casefile_id_available_on_loan")
            AlertDialog.Builder(this)
                    .setTitle(getString(R.string.du_findings_not_available))
                    .setMessage(getString(R.string.du_findings_not_avaliable_msg))
                    .setOnDismissListener { finish() }
                    .setNegativeButton(android.R.string.ok) { dialog, _ ->
                            dialog.dismiss()
                        }
                    .create()
                    .show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The field's current false value serves as the default when the extra is absent.
        canRequestDu = intent.getBooleanExtra("CAN_REQUEST_DU", canRequestDu)
        // Only the Desktop Underwriter type gets a layout and a title.
        when (ausType) {
            AUSType.DESKTOP_UNDERWRITER -> {
                setContentView(R.layout.du_findings_layout)
                navigator
                        .setTitle(R.string.du_findings_title)
                        .enableHomeButton()
                        .show()
            }
            else -> {}
        }
    }

    /**
     * Any result that is not a DuFinding only dismisses the loading dialog.
     */
    private fun bindFinding(finding: AUSFinding) {
        dismissLoading()
        (finding as? AUSFinding.DuFinding)?.let { summary ->
            analytics.logEvent("AUS_view_du_findings_report")
            findViewById<RecyclerView>(ViewIds.findings_list).setVisible()
            // A new adapter is built for each result from the recommendation, findings, flag list
            // and conditions.
            adapter = RecommendationAdapter(
                    this,
                    RecommendationAdapter.DisplayModel(
                            summary.recommendation,
                            summary.findings,
                            summary.toFlagList(),
                            summary.conditions
                    )
            )
            findViewById<RecyclerView>(ViewIds.findings_list).apply {
                layoutManager = LinearLayoutManager(this@AUSFindingsActivity).apply {
                    orientation = LinearLayoutManager.VERTICAL
                }
                // The qualified this is needed because, inside apply, adapter alone would be the
                // RecyclerView's own property.
                adapter = this@AUSFindingsActivity.adapter
            }
        }
    }

    private fun showLoading() {
        // Dismissing first keeps repeated calls from leaving an earlier dialog on screen.
        dismissLoading()
        loadingDialog = LoadingDialog.show(this, R.string.loading)
    }

    private fun dismissLoading() = LoadingDialog.dismiss(loadingDialog)

    private fun handleStatusChanges(status: AUSViewModel.Status) {
        // Loading is dismissed for every status, including those that fall to the empty else
        // branch.
        dismissLoading()

        when (status) {
            AUSViewModel.Status.Unavailable -> {
                findViewById<RecyclerView>(ViewIds.findings_list).setGone()
                AlertDialog.Builder(this)
                        .setTitle(R.string.err)
                        .setMessage(getString(R.string.du_could_not_retrieve_findings))
                        .setOnDismissListener { finish() }
                        .setNegativeButton(android.R.string.ok) { dialog, _ ->
                                dialog.dismiss()
                            }
                        .create()
                        .show()
            }
            is AUSViewModel.Status.FindingsError -> {
                val errorBody = status.error
                // Example: an error of "timeout" gives the try-again text, a blank line, then
                // "timeout"; a null error gives only the try-again text.
                val errorString = if (errorBody != null) {
                    "\n\n" + errorBody
                } else {
                    ""
                }
                AlertDialog.Builder(this)
                        .setTitle(R.string.something_went_wrong)
                        .setMessage(getString(R.string.try_again_later) + errorString)
                        .setOnDismissListener { finish() }
                        .setNegativeButton(android.R.string.ok) { dialog, _ ->
                                dialog.dismiss()
                            }
                        .create()
                        .show()
            }
            else -> {}
        }
    }

    /**
     * Home runs the back action, and the superclass result is still returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }
}
