package com.ralmetia.pricing.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.AppResources.R.id as ViewIds

/**
 * The rate lock request: names the borrower (the "RATE_LOCK_BORROWER_NAME" argument) and the
 * selected product, and locks its rate through the activity, which then shows the lock's progress.
 */
class OBRateLockRequestFragment : OBFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.ob_rate_lock_request_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val borrowerName = arguments?.getString("RATE_LOCK_BORROWER_NAME") ?: getString(R.string.this_borrower)
        view.findViewById<TextView>(ViewIds.rateLockRequestMessage).text =
            getString(R.string.ob_rate_lock_request_message, borrowerName)
        requireOBActivity().pricingData.observe(viewLifecycleOwner) { selected ->
            view.findViewById<TextView>(ViewIds.rateLockRequestProduct).text = selected.product.label
        }
        view.findViewById<Button>(ViewIds.rateLockRequestButton).setOnClickListener {
            requireOBActivity().navigateToPendingLock()
        }
    }
}
