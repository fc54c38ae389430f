/*
 * Shows a read-only list of labelled rate details inside a screen hosted by an OB activity.
 * onViewCreated builds the rows from the host activity's intent. A "RATE_EXPIRATION_DATE" string
 * becomes a single row; otherwise a parcelled RateInfo supplies its displayFields and, for a
 * pending lock, changes the title and sometimes the description. The rows go to the inner
 * RateDetailsAdapter, which binds each label/value pair into a non-editable SNUIInput. If there
 * are no rows, a toast is shown instead of setting an adapter.
 */
package com.ralmetia.loans.client

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.pricing.controllers.OBFragment
import com.ralmetia.quote.RateInfo
import com.ralmetia.snui.widget.SNUIInput
import com.ralmetia.ui.util.DimensionUtils
import com.ralmetia.ui.util.SNUIInputViewHolder
import com.ralmetia.ui.util.SpacingItemDecoration
import com.ralmetia.ui.util.resolveString
import com.ralmetia.ui.util.showShortToast
import java.util.Date

class OBRateDetailsFragment : OBFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ob_rate_details_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val rv = requireView().findViewById<RecyclerView>(ViewIds.rateDetailsList)
        rv.layoutManager = LinearLayoutManager(requireContext())

        // The 16dp gap is converted to pixels with the current resources before it reaches the
        // decoration, so it follows screen density.
        requireView().findViewById<RecyclerView>(ViewIds.rateDetailsList).addItemDecoration(
            SpacingItemDecoration(
                DimensionUtils.dpToPx(16F, resources)
            )
        )

        // The expiration-date string wins: when it is present, the RateInfo extra is never read
        // and the list is that one labelled row. Only when it is absent does the elvis fall
        // through to RateInfo. With neither extra, the list ends up empty.
        val rateDetails = requireOBActivity().intent?.getStringExtra("RATE_EXPIRATION_DATE")?.let {
            listOf(Pair(getString(R.string.ob_rate_expiration_date_label), it))
        } ?: requireOBActivity().intent?.getParcelableExtra<RateInfo>("OB_RATE_INFO")?.let {
            // A pending lock first gets the pending title. If its expiration date is before the
            // current time, the title is overwritten with the expired title and the description is
            // replaced. A null expiration date keeps the pending title.
            if (it.status == RateInfo.LockStatus.PENDING) {
                requireView().findViewById<TextView>(ViewIds.rateDetailsTitle).text = getString(R.string.ob_rate_pending_title)

                val expirationDate = it.rateLockExpirationDate
                if (expirationDate != null && (expirationDate < Date())) {
                    requireView().findViewById<TextView>(ViewIds.rateDetailsTitle).text = getString(
                        R.string.ob_rate_expired_title
                    )
                    requireView().findViewById<TextView>(ViewIds.rateDetailsDescription).text = getString(
                        R.string.ob_rate_pending_expired_description
                    )
                }
            }
            // displayFields is the result whatever the status, so a non-pending RateInfo still
            // provides rows but leaves the title and description as inflated.
            it.displayFields
        } ?: emptyList()

        // With an empty list, no adapter is attached, so the list stays blank behind the toast.
        if (rateDetails.isEmpty()) {
            showShortToast(requireOBActivity(), R.string.ob_error_no_rate_details)
        } else {
            val rv = requireView().findViewById<RecyclerView>(ViewIds.rateDetailsList)
            rv.adapter = RateDetailsAdapter(rateDetails)
        }

        val refreshButton = requireView().findViewById<Button>(ViewIds.rateDetailsButton)
        // The click does not reload the list here; it only calls the host activity's proceed with
        // false.
        refreshButton.setOnClickListener { requireOBActivity().proceed(false) }
    }

    /**
     * Each Pair is rendered with first as the label and second as the possibly null value. Both go
     * through resolveString against the host activity before display.
     */
    inner class RateDetailsAdapter(
        private val items: List<Pair<String, String?>>
    ) : RecyclerView.Adapter<SNUIInputViewHolder>() {

        /**
         * Rows are built in code rather than inflated, which is why binding assigns layout params:
         * full list width and wrapped height.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SNUIInputViewHolder {
            return SNUIInputViewHolder(
                SNUIInput(requireOBActivity())
            )
        }

        override fun onBindViewHolder(holder: SNUIInputViewHolder, position: Int) {
            val pair = items[position]
            (holder.view as? SNUIInput)?.apply {
                label = pair.first.resolveString(requireOBActivity())
                setText(pair.second.resolveString(requireOBActivity()))
                setEditable(false)
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }

        override fun getItemCount() = items.size
    }
}

// The input's text in the setter form onBindViewHolder calls.
private fun SNUIInput.setText(value: String) {
    text = value
}
