/*
 * Drives the Desktop Underwriter summary screen for one loan. onCreate reads from the launching
 * intent whether a run may be requested, shows progress, calls refreshLoan, and then passes
 * bindStatus to observeStatus and bindDUSummary to observeError. bindStatus switches the shared
 * card between a requested state, a not-run zero state and an error dialog. bindDUSummary fills
 * the details and findings rows from a summary. Both binders call resetLayout first, so the card
 * is visible and titled before its rows are toggled. The canRequestDu flag is only read from the
 * intent and passed on to AUSFindingsActivity when the findings row is tapped.
 */
package com.ralmetia.underwriting.views

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.snui.util.EnableMode
import com.ralmetia.snui.widget.SNUIButtonPrimary
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.dpToPx
import com.ralmetia.ui.util.resolveStringFromView
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setPaddingBottom
import com.ralmetia.ui.util.setVisible
import com.ralmetia.loans.client.dialogs.LoanViewModel
import com.ralmetia.illustration.AUSViewModel
import com.ralmetia.illustration.applyIllustration
import com.ralmetia.illustration.setIllustration
import com.ralmetia.du.DuSummaryBase as AUSSummary
import com.ralmetia.du.DuSection
import javax.inject.Inject

class AUSActivity : DUBaseActivity() {

    /**
     * Stays false when the intent has no CAN_REQUEST_DU extra; openFindings forwards it unchanged
     * to the findings screen.
     */
    private var canRequestDu: Boolean = false

    /**
     * Filled by appComponent.inject in initComponent, so it must not be read before that call has
     * run.
     */
    @Inject lateinit var viewModel: LoanViewModel

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aus_activity)
        navigator.enableHomeButton().show()

        // This key must match the one openFindings writes and AUSFindingsActivity reads.
        canRequestDu = intent.getBooleanExtra("CAN_REQUEST_DU", false)
        // Every branch that shows content dismisses this progress, and bindDUSummary does too; the
        // Finished branch does not.
        showProgress()

        refreshLoan()

        observeStatus(::bindStatus)
        observeError(::bindDUSummary)
    }

    private fun bindStatus(status: AUSViewModel.Status) {
        when (status) {
            is AUSViewModel.Status.Running -> {
                // While a run is pending, the button is disabled and its click listener removed,
                // so a second run cannot be started from here.
                resetLayout()
                dismissProgress()
                findViewById<SNUIButtonPrimary>(ViewIds.aus_run_button).apply {
                    text = getString(R.string.aus_requested)
                    setSnuiButtonStyle(EnableMode.DISABLED)
                    setOnClickListener(null)
                }
                findViewById<LinearLayout>(ViewIds.aus_requested_layout).setVisible()
                findViewById<LinearLayout>(ViewIds.aus_zero_state).setGone()
                findViewById<LinearLayout>(ViewIds.aus_details).setGone()
                findViewById<LinearLayout>(ViewIds.aus_findings_row).setGone()
                findViewById<TextView>(ViewIds.aus_status).text = getString(R.string.aus_requested)

                // Only the Running branch calls postRefreshDelayed.
                postRefreshDelayed()
            }
            is AUSViewModel.Status.Finished -> {
                // Finished leaves the layout and progress as they are and calls runAusInBackground
                // instead.
                runAusInBackground()
            }
            is AUSViewModel.Status.SummaryError -> {
                dismissProgress()
                AlertDialog.Builder(this).apply {
                    setTitle(R.string.err)
                    // A null message falls back to the generic error text.
                    setMessage(status.message ?: getString(R.string.something_went_wrong))
                    setPositiveButton(R.string.basic_ok) { dialog, _ ->
                        dialog.dismiss()
                    }
                    // The OK button dismisses the dialog, so every way of closing it ends the
                    // activity.
                    setOnCancelListener { finish() }
                    setOnDismissListener { finish() }
                    create()
                    show()
                }
            }
            else -> {
                // Any status other than the three above shows the zero state with an enabled run
                // button.
                resetLayout()
                dismissProgress()
                findViewById<SNUIButtonPrimary>(ViewIds.aus_run_button).apply {
                    setOnClickListener { showChickenOutDialog() }
                }
                findViewById<TextView>(ViewIds.aus_status).text = getString(R.string.aus_not_run_yet)
                findViewById<LinearLayout>(ViewIds.aus_requested_layout).setGone()
                findViewById<SNUIButtonPrimary>(ViewIds.aus_run_button).apply {
                    text = getString(R.string.aus_run_du)
                    setSnuiButtonStyle(EnableMode.ENABLED)
                }
                findViewById<LinearLayout>(ViewIds.aus_zero_state).setVisible()
                findViewById<LinearLayout>(ViewIds.aus_details).setGone()
                findViewById<LinearLayout>(ViewIds.aus_findings_row).setGone()
                // The zero-state illustration is applied each time this branch binds.
                findViewById<ImageView>(ViewIds.aus_zero_state_illustration).applyIllustration(this, R.drawable.sn_illustration_check_with_pencil)
            }
        }
    }

    /**
     * Both binders share this step, so the card is shown and named before either one changes the
     * rows.
     */
    private fun resetLayout() {
        findViewById<CardView>(ViewIds.du_card).setVisible()
        findViewById<TextView>(ViewIds.aus_name).text = getString(R.string.aus_desktop_underwriter)
    }

    /**
     * Unlike the zero state, the button here uses the inverted style, but it still opens
     * showChickenOutDialog.
     */
    private fun bindDUSummary(summary: AUSSummary.DuSummary) {
        resetLayout()
        dismissProgress()

        //Bind layout
        findViewById<SNUIButtonPrimary>(ViewIds.aus_run_button).apply {
            text = getString(R.string.aus_run_again)
            setSnuiButtonStyle(EnableMode.INVERTED)
            setOnClickListener { showChickenOutDialog() }
        }

        findViewById<LinearLayout>(ViewIds.aus_requested_layout).setGone()
        findViewById<LinearLayout>(ViewIds.aus_zero_state).setGone()
        findViewById<LinearLayout>(ViewIds.aus_details).setVisible()
        findViewById<LinearLayout>(ViewIds.aus_findings_row).setVisible()
        // A missing recommendation text shows the not-run label instead.
        findViewById<TextView>(ViewIds.aus_status).text = summary.recommendationText ?: getString(R.string.aus_not_run_yet)
        findViewById<LinearLayout>(ViewIds.aus_findings_row).setOnClickListener {
            openFindings()
        }
        // A missing loan amount shows the field's label; each other missing metric shows "-".
        findViewById<TextView>(ViewIds.loan_amount_value).text = summary.loanAmount ?: getString(R.string.aus_loan_amount)
        findViewById<TextView>(ViewIds.ltv_value).text = summary.ltv ?: "-"
        findViewById<TextView>(ViewIds.cltv_value).text = summary.cltv ?: "-"
        findViewById<TextView>(ViewIds.dti_value).text = summary.dti ?: "-"
        findViewById<TextView>(ViewIds.interest_rate_value).text = summary.interestRate ?: "-"
        findViewById<TextView>(ViewIds.credit_score_value).text = summary.creditScore ?: "-"
        // Inside run, this is the recommendation layout, so the lookups search only within it and
        // context is the layout's context; if the layout is not found, this block and its padding
        // are skipped.
        findViewById<LinearLayout>(ViewIds.aus_recommendation)?.run {
            // The flag is true only for APPROVE_ELIGIBLE; a null recommendation gives false.
            findViewById<ImageView>(ViewIds.findings_graphic).setIllustration(
                    context,
                    summary.recommendation?.type == DuSection.Recommendation.RecommendationType.APPROVE_ELIGIBLE)
            // Example: for APPROVE_ELIGIBLE with titles [A, B] and messages [X, Y], the first row
            // shows A/X and the second B/Y; with one title, both rows show the same text. first()
            // and last() throw on empty lists, so the approve and refer types need at least one
            // title and one message. A null or other type leaves both rows as they were.
            when (summary.recommendation?.type) {
                DuSection.Recommendation.RecommendationType.APPROVE_ELIGIBLE,
                DuSection.Recommendation.RecommendationType.APPROVE_INELIGIBLE -> {
                    findViewById<TextView>(ViewIds.findings_title).text = summary.recommendation!!.titles.first().resolveStringFromView(this)
                    findViewById<TextView>(ViewIds.findings_message).text = summary.recommendation!!.messages.first().resolveStringFromView(this)

                    findViewById<LinearLayout>(ViewIds.second_findings_row).setVisible()
                    findViewById<TextView>(ViewIds.second_findings_title).text = summary.recommendation!!.titles.last().resolveStringFromView(this)
                    findViewById<TextView>(ViewIds.second_findings_message).text = summary.recommendation!!.messages.last().resolveStringFromView(this)
                }
                // These two types show only one findings row, so the second row is hidden.
                DuSection.Recommendation.RecommendationType.REFER_WITH_CAUTION,
                DuSection.Recommendation.RecommendationType.OUT_OF_SCOPE -> {
                    findViewById<TextView>(ViewIds.findings_title).text = summary.recommendation!!.titles.first().resolveStringFromView(this)
                    findViewById<TextView>(ViewIds.findings_message).text = summary.recommendation!!.messages.first().resolveStringFromView(this)

                    findViewById<LinearLayout>(ViewIds.second_findings_row).setGone()
                }
                else -> {}
            }
            // Runs for every type; 16 dp is converted to pixels with the layout's resources.
            setPaddingBottom(dpToPx(16f, context.resources))
        }
    }

    /**
     * The extras carry the AUS type string, the loan GUID from the base class and the run flag.
     */
    private fun openFindings() {
        val intent = Intent(this, AUSFindingsActivity::class.java)
        intent.putExtra("AUS_TYPE", "DESKTOP_UNDERWRITER")
        intent.putExtra("LOAN_GUID", loanGuid)
        intent.putExtra("CAN_REQUEST_DU", canRequestDu)
        startActivity(intent)
    }
}
