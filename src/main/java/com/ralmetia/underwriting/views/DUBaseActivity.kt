/*
 * Shared base for underwriting-findings screens. It reads the loan id and underwriting system from
 * the launching intent, owns an AUSViewModel, and gives subclasses helpers that start view-model
 * requests and observe its findings, status and summary streams. On creation it watches the
 * pending request id: a non-null id leads to a status poll through reloadLoan, and a null id leads
 * to a summary query. Subclasses repeat the poll with postRefreshDelayed, which runs reloadLoan
 * again three seconds later on the main thread.
 */
package com.ralmetia.underwriting.views

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import app.filter.UnderwritingSystem
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.du.DuResult
import com.ralmetia.du.DuSummaryBase
import com.ralmetia.illustration.AUSViewModel
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.ui.dialog.ProgressDialogConfig

abstract class DUBaseActivity : BaseActivity() {
    lateinit var authUtils: SessionStorage
    protected lateinit var loanGuid: String
    protected lateinit var ausType: UnderwritingSystem

    private val viewModel: AUSViewModel by viewModels()

    /** The stats logger, under the name the findings screen logs its events by. */
    protected val analytics get() = logUtils
    /**
     * Holds the latest request id from the view model. reloadLoan polls only while this is
     * non-null.
     */
    private var pendingGuid: String? = null
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    private var progressDialog : ProgressDialogConfig? = null

    protected fun observeResult(observeFunction: (DuResult) -> Unit) {
        viewModel.findings.observe(this) { observeFunction(it) }
    }

    protected fun observeStatus(observeFunction: (AUSViewModel.Status) -> Unit) {
        viewModel.status.observe(this) { observeFunction(it) }
    }

    protected fun observeError(observeFunction: (DuSummaryBase.DuSummary) -> Unit) {
        viewModel.summary.observe(this) {
            observeFunction(it)
        }
    }

    /**
     * Does nothing until a request id has arrived, so a timer tick before then makes no call.
     */
    protected open fun reloadLoan() {
        pendingGuid?.let { viewModel.pollAUSStatus(it) }
    }

    /**
     * One shared Runnable instance is posted for every refresh.
     */
    private val refreshRunnable = Runnable { reloadLoan() }

    protected fun postRefreshDelayed() {
        // Each call queues one more run 3000 ms later. Handler does not merge repeated posts of
        // the same Runnable, so two calls give two polls.
        mainHandler.postDelayed(refreshRunnable, 3000)
    }

    protected fun runAus() {
        viewModel.getAUSFinding(loanGuid, ausType)
    }

    protected fun runAusInBackground() {
        viewModel.fetchNewSummary(loanGuid, ausType)
    }

    protected fun resetLoan() {
        viewModel.querySummary(loanGuid)
    }

    protected fun refreshLoan() {
        viewModel.queryRequestGuid(loanGuid)
    }

    protected fun showChickenOutDialog() {
        // Confirming starts runAUS for the current loan. Both buttons close the dialog.
        val builder = AlertDialog.Builder(this)
            .setTitle(R.string.du_chicken_out_title)
            .setMessage(R.string.du_chicken_out_msg)
            .setPositiveButton(R.string.aus_run_du) { dialog, _ ->
                viewModel.runAUS(loanGuid)
                dialog.dismiss()
            }
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
        builder.create()
        builder.show()
    }

    protected fun showProgress() {
        progressDialog = ProgressDialogConfig.create()
        progressDialog?.show(supportFragmentManager, "SNPROGRESS")
        // The finish listener is attached only if the fragment already has its dialog at this
        // point. When it is attached, any dismissal ends the activity, including one from
        // dismissProgress.
        progressDialog?.dialog?.apply {
            setOnDismissListener {
                finish()
            }
        }
    }

    protected fun dismissProgress() {
        progressDialog?.apply {
            dismiss()
        }
    }

    protected open fun observePendingGuid() {
        viewModel.requestGuid.observe(this) { requestGuid ->
            pendingGuid = requestGuid
            // Poll while a request is pending, otherwise load the summary
            if (requestGuid != null) reloadLoan()
            else resetLoan()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the extra is absent, loanGuid stays uninitialised and the loan helpers would throw
        // when they read it, so launchers must pass LOAN_GUID.
        intent.getStringExtra("LOAN_GUID")?.let {
            loanGuid = it
        }
        // A missing AUS_TYPE extra falls back to the DESKTOP_UNDERWRITER raw value.
        ausType = UnderwritingSystem.fromRawValue(
            intent.getStringExtra("AUS_TYPE") ?: "DESKTOP_UNDERWRITER"
        )

        // Observing starts only after both intent fields are set, because resetLoan and the polls
        // read them.
        observePendingGuid()
    }

    companion object
}
