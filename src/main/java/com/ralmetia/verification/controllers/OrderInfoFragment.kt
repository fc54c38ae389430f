package com.ralmetia.verification.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralmetia.illustration.applyIllustration
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.AppResources.R.id as ViewIds

/**
 * Tells the user that a reminder email about the VOIE order went to the borrower named in the
 * "borrowerName" argument; back returns to the order.
 */
class OrderInfoFragment : BorrowerPageViewHolderBase() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.voie_order_info_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val borrowerName = arguments?.getString("borrowerName") ?: getString(R.string.voie_the_borrower)
        view.findViewById<android.widget.ImageView>(ViewIds.voie_order_info_image)
            .applyIllustration(requireContext(), R.drawable.sn_illustration_start_conversation)
        view.findViewById<TextView>(ViewIds.voie_order_info_message).text =
            getString(R.string.voie_reminder_sent_message, borrowerName)
    }
}
