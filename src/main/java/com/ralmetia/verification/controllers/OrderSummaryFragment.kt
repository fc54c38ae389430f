package com.ralmetia.verification.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.ralmetia.illustration.applyIllustration
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.AppResources.R.id as ViewIds

/**
 * Shown once a refresh of the borrower's VOIE report has been requested: the new report comes
 * later, and the page reloads when it does.
 */
class OrderSummaryFragment : BorrowerPageViewHolderBase() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.voie_order_summary_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(ViewIds.voie_order_summary_image)
            .applyIllustration(requireContext(), R.drawable.sn_illustration_balloons)
    }
}
