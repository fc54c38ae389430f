/*
 * Shows when an order was last updated and, when the confirm button is tapped, asks the parent
 * page fragment to refresh that order by its GUID. Both values come from the fragment arguments,
 * which are read once in onViewCreated after onCreateView has inflated the layout.
 */
package com.ralmetia.verification.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.loans.client.AppResources.R

class ConfirmRefreshFragment : BorrowerPageViewHolderBase() {

    private fun refreshOrder(
        orderGuid: String,
        view: View,
    ) {
        parentPageFragment.refreshVoieOrder(orderGuid)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = inflater.inflate(R.layout.voie_confirm_refresh_fragment, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        val updatedAt = arguments?.getString("updatedAt") ?: "ERROR RETRIEVING DATA"
        // A missing orderGuid becomes an empty string, and that string is still passed to
        // refreshVoieOrder on click.
        val orderGuid = arguments?.getString("orderGuid") ?: ""

        requireView().findViewById<TextView>(ViewIds.voie_refresh_updated_at).text = updatedAt
        requireView().findViewById<Button>(ViewIds.voie_confirm_refresh_button).setOnClickListener {
            refreshOrder(orderGuid, it)
        }
    }
}
