/*
 * Shows the page after an order, in one of two modes chosen by the fromForm argument. In the first
 * mode it shows the balloons illustration and a message naming the borrower, and its button
 * finishes the host activity. Otherwise it shows a different illustration and a message with the
 * order date and borrower, and its button asks the parent page fragment to send a reminder for the
 * order GUID. The same image, message and button views serve both modes; only their content and
 * click handler change.
 */
package com.ralmetia.verification.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.illustration.applyIllustration
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.ui.util.orFalse

class VoieOrderedFragment : BorrowerPageViewHolderBase() {

    /**
     * Does nothing when orderGuid is null, so in reminder mode a missing orderGuid argument leaves
     * the button without effect.
     */
    private fun resendReminder(
        orderGuid: String?,
        view: View,
    ) {
        orderGuid?.also {
            parentPageFragment.sendVoieReminder(orderGuid)
        }
    }

    private fun finishActivity(view: View) {
        parentPageFragment.hostActivity().finish()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = inflater.inflate(R.layout.voie_ordered_fragment, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Bundle.getBoolean gives false when the key is absent; borrowerName and orderDate fall
        // back to fixed display text instead.
        val fromForm = arguments?.getBoolean("fromForm").orFalse()
        val borrowerName = arguments?.getString("borrowerName") ?: "the borrower"
        val orderDate = arguments?.getString("orderDate") ?: "N/A"
        val orderGuid = arguments?.getString("orderGuid")

        if (fromForm) {
            applyIllustration(
                requireView().findViewById(ViewIds.voie_ordered_image),
                parentPageFragment.hostActivity(),
                R.drawable.sn_illustration_balloons,
            )
            requireView().findViewById<TextView>(ViewIds.voie_ordered_message).text = getString(R.string.voie_ordered_message_from_form, borrowerName)
            requireView().findViewById<Button>(ViewIds.voie_ordered_button).also {
                it.setText(R.string.voie_return_to_loan)
                it.setOnClickListener { view ->
                    finishActivity(view)
                }
            }
        } else {
            applyIllustration(
                requireView().findViewById(ViewIds.voie_ordered_image),
                parentPageFragment.hostActivity(),
                R.drawable.sn_illustration_start_conversation,
            )
            requireView().findViewById<TextView>(ViewIds.voie_ordered_message).text = getString(R.string.voie_ordered_message, orderDate, borrowerName)
            requireView().findViewById<Button>(ViewIds.voie_ordered_button).also {
                it.setText(R.string.voie_send_reminder_email)
                it.setOnClickListener { view ->
                    resendReminder(orderGuid, view)
                }
            }
        }
    }
}
