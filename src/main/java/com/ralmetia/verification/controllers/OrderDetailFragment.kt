package com.ralmetia.verification.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.ui.util.DateFormats
import com.ralmetia.verification.models.VOIEOrder

/**
 * The details of the VOIE order whose guid is in the "orderGuid" argument: its type, status and
 * dates, one label and value per row.
 */
class OrderDetailFragment : BorrowerPageViewHolderBase() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.voie_order_detail_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val order = parentPageFragment.findOrder(arguments?.getString("orderGuid")) ?: return
        val list = view.findViewById<LinearLayout>(ViewIds.voie_order_detail_list)
        list.removeAllViews()
        rows(order).forEach { (label, value) ->
            val row = layoutInflater.inflate(R.layout.voie_order_detail_row, list, false)
            row.findViewById<TextView>(ViewIds.voie_order_detail_label).setText(label)
            row.findViewById<TextView>(ViewIds.voie_order_detail_value).text = value
            list.addView(row)
        }
    }

    private fun rows(order: VOIEOrder): List<Pair<Int, String>> = listOfNotNull(
        R.string.voie_order_type to order.orderType,
        R.string.voie_order_status to getString(
            when {
                order.reportApproved -> R.string.voie_status_approved
                order.isRefreshing -> R.string.voie_status_refreshing
                order.reportReady -> R.string.voie_status_ready
                else -> R.string.voie_status_ordered
            }
        ),
        R.string.voie_order_updated to DateFormats.formatDate(order.updatedAt),
        order.reportReadyAt?.let { R.string.voie_order_ready to DateFormats.formatDate(it) },
        order.reportRefreshedAt?.let { R.string.voie_order_refreshed to DateFormats.formatDate(it) },
        order.report?.let { R.string.voie_order_employers to it.employers.size.toString() },
    )
}
