/*
 * Shows the result of a rate-lock attempt, using values read from the fragment arguments. The
 * success flag picks between a success layout and an error layout. On success, the text shows the
 * lock expiry period, or pending text when the pending flag is set, and the button finishes the
 * activity. On error, the text comes from the PricingError when it is present, and retrying hands
 * that error back to the activity.
 */
package com.ralmetia.pricing.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.ui.util.isNonEmpty

class OBRateLockResultFragment : OBFragment() {

    private var isLockSuccessful = false
    private var ratePeriod: Int? = null
    private var isLockPending = false
    private var lockError: PricingResult.PricingError? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val args = arguments
        isLockSuccessful = args?.getBoolean("RATE_LOCK_SUCCESS") == true
        // Bundle.getInt returns 0 for a missing key, so this is null only when there are no
        // arguments.
        ratePeriod = args?.getInt("RATE_LOCK_PERIOD")
        isLockPending = args?.getBoolean("RATE_LOCK_PENDING") == true
        lockError = args?.getParcelable("RATE_LOCK_ERROR")
        // Only the success flag chooses the layout. Every other case, including missing arguments,
        // gets the error layout.
        return when {
            isLockSuccessful -> inflater.inflate(
                R.layout.ob_rate_lock_success_fragment,
                container,
                false
            )
            else -> inflater.inflate(R.layout.ob_rate_lock_error_fragment, container, false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val view = requireView()
        when {
            isLockSuccessful -> {
                ratePeriod?.let {
                    view.findViewById<TextView>(ViewIds.rateLockResultTitle).setText(R.string.ob_locked)
                    view.findViewById<TextView>(ViewIds.rateLockResultMessage)
                        .text = getString(R.string.ob_rate_expires_in_message, it)
                }
                // This check runs after the locked text is set, so pending text replaces it when
                // both apply.
                if (isLockPending) {
                    view.findViewById<TextView>(ViewIds.rateLockResultTitle)
                        .setText(R.string.ob_rate_lock_pending_label)
                    view.findViewById<TextView>(ViewIds.rateLockResultMessage)
                        .setText(R.string.ob_rate_lock_pending_message)
                }
                view.findViewById<Button>(ViewIds.rateLockResultButton).setOnClickListener(this::onSuccessButtonClicked)
            }
            else -> {
                // Title and message fall back separately: a null error, or a null field on it,
                // shows the generic string for that view.
                view.findViewById<TextView>(ViewIds.rateLockErrorTitle).text = lockError?.error ?: getString(R.string.err)
                view.findViewById<TextView>(ViewIds.rateLockErrorMessage).text = lockError?.label ?: getString(R.string.error_completing_request)
                view.findViewById<Button>(ViewIds.rateLockErrorButton).setOnClickListener { onRetryClicked(it) }
            }
        }
    }

    private fun onSuccessButtonClicked(view: View) {
        requireOBActivity().finishActivity()
    }

    private fun onRetryClicked(view: View) {
        // lockError may be null here and is passed on unchanged.
        requireOBActivity().handlePricingError(lockError)
    }

}
