package com.ralmetia.verification.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralmetia.loans.client.AppResources.R

/**
 * The page shown while a borrower's VOIE state loads (and after an approval, until the reloaded
 * state arrives); the next state replaces it.
 */
class OrderSelectionFragment : BorrowerPageViewHolderBase() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.voie_order_selection_fragment, container, false)
}
