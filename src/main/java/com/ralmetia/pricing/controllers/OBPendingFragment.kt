/*
 * Shows a progress chart while a pricing or rate-lock request is pending, then moves to the screen
 * that matches the outcome. An IS_RATE_LOCK argument switches the screen into rate-lock mode,
 * which changes the label, hides the action button, disables back and suppresses the menu. The
 * host activity's progress LiveData drives the chart, and its stateLiveData delivers the final
 * PricingResult. For rate-lock success or cancellation the loan record is refreshed first. Every
 * outcome passes through showStatusAfterProgress, which fills the chart and navigates once its
 * animation has had time to finish.
 */
package com.ralmetia.pricing.controllers

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LiveData

import com.ramijemli.percentagechartview.PercentageChartView
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.customform.Form
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.model.Loan
import com.ralmetia.ui.util.setInvisible
import com.ralmetia.ui.util.showShortToast

class OBPendingFragment : OBFragment() {

    private var isRateLock = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val args = arguments
        // Missing arguments or a missing key leave the flag false, so the screen behaves as a
        // plain pricing wait.
        isRateLock = args?.getBoolean("IS_RATE_LOCK") == true
        return inflater.inflate(R.layout.ob_pending_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        val view = requireView()
        val percentageChartView = view.findViewById<PercentageChartView>(ViewIds.pendingProgressChart)
        percentageChartView.setTypeface(ResourcesCompat.getFont(requireContext(), R.font.barlow_light))
        if (isRateLock) {
            requireOBActivity().setBackEnabled(false)
            view.findViewById<TextView>(ViewIds.pendingStatusLabel)
                .setText(R.string.ob_requesting_rate_lock_label)
            view.findViewById<View>(ViewIds.pendingActionButton).setInvisible()
        }
        val lockProgressReceiver = requireOBActivity().progress
        // The observer is bound to viewLifecycleOwner, so chart updates stop when the view is
        // destroyed.
        lockProgressReceiver.observe(viewLifecycleOwner, { progress: Float -> onProgressChanged(progress) })
        // The progress LiveData is passed along so that later handlers can detach its observers
        // once a final status arrives.
        requireOBActivity().stateLiveData.observe(viewLifecycleOwner, { status: PricingResult ->
            onStatusChanged(lockProgressReceiver, status)
        })
        view.findViewById<LinearLayout>(ViewIds.pendingActionButton)
            .setOnClickListener { onContinueClicked(lockProgressReceiver, it) }
    }

    private fun onProgressChanged(progress: Float) {
        requireView()
            .findViewById<PercentageChartView>(ViewIds.pendingProgressChart)
            .setProgress(progress, true)
    }

    /**
     * RateLockSuccess and Cancelled first wait on the activity's loan request observable, and both
     * its success and error callbacks continue to showStatusAfterProgress, so navigation happens
     * either way. Every other status skips the refresh.
     */
    private fun onStatusChanged(progress: LiveData<Float>, status: PricingResult) {
        val isRateLockSuccess = status is PricingResult.RateLockSuccess
        val isCancelled = status is PricingResult.Cancelled
        when {
            isRateLockSuccess || isCancelled -> {
                requireView()
                    .findViewById<TextView>(ViewIds.pendingStatusLabel)
                    .setText(R.string.updating_loan_record)
                addDisposable(
                    requireOBActivity()
                        .loanRequestObservable
                        .subscribe({ success -> onUpdateSuccess(progress, status, success) },
                            { error -> onUpdateError(progress, status, error) }
                        )
                )
            }
            else -> showStatusAfterProgress(progress, status)
        }
    }

    private fun onUpdateSuccess(
        progress: LiveData<Float>,
        status: PricingResult,
        loan: Loan
    ) {
        showStatusAfterProgress(progress, status)
    }

    private fun onUpdateError(
        progress: LiveData<Float>,
        status: PricingResult,
        error: Throwable?
    ) {
        // A failed refresh only shows a toast and still navigates with the original status.
        requireOBActivity().showShortToast(R.string.error_updating_loan)
        showStatusAfterProgress(progress, status)
    }

    private fun showStatusAfterProgress(progress: LiveData<Float>, status: PricingResult) {
        // Observers are removed first so that a late progress value cannot pull the chart back
        // below 100.
        progress.removeObservers(viewLifecycleOwner)
        requireView().findViewById<PercentageChartView>(ViewIds.pendingProgressChart).setProgress(100f, true)

        val handler = Handler(Looper.getMainLooper())
        val duration = requireView().findViewById<PercentageChartView>(ViewIds.pendingProgressChart).animationDuration
        // The wait is the chart's animation duration plus 100 ms; for example, a 400 ms animation
        // gives a 500 ms delay. The isAdded check skips dispatching if the fragment was removed
        // during the delay.
        handler.postDelayed({ if (isAdded) dispatchStatus(status) }, (duration + 100).toLong())
    }

    private fun dispatchStatus(status: PricingResult) {
        // Statuses not listed here cause no navigation, leaving the user on this screen.
        when (status) {
            is PricingResult.Success -> requireOBActivity().navigateToQuoteFromSearch()
            is PricingResult.RequiresMoreInfo ->
                requireOBActivity().navigateToExtraFields(status.missingLOSFields)
            is PricingResult.RateLockSuccess -> requireOBActivity().navigateToSuccess(status)
            is PricingResult.Cancelled -> requireOBActivity().navigateToPendingSuccess()
            is PricingResult.PricingError -> requireOBActivity().navigateToLockResult(status)
            else -> Unit
        }
    }

    /**
     * In rate-lock mode the button closes the activity. Otherwise chart updates stop, the activity
     * shows its pricing progress, and the next pricingResults value hides it again.
     */
    private fun onContinueClicked(lockProgressReceiver: LiveData<Float>, view: View) {
        if (isRateLock) {
            requireOBActivity().dismissActivity()
        } else {
            lockProgressReceiver.removeObservers(viewLifecycleOwner)
            val activity = requireOBActivity()
            activity.showPricingProgress()
            activity.pricingResults
                .observe(viewLifecycleOwner, this::onRateLockCompleted)
        }
    }

    private fun onRateLockCompleted(form: Form) {
        requireOBActivity().hidePricingProgress()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        if (isRateLock) return
        inflater.inflate(R.menu.ob_initial_search_menu, menu)
        // The listener is set on the action view because a custom action view takes its own clicks
        // instead of going through onOptionsItemSelected.
        menu.findItem(R.id.exit_initial_search)
            ?.actionView
            ?.setOnClickListener(this::finishOnClick)
    }

    private fun finishOnClick(view: View) {
        requireOBActivity().finish()
    }
}
