/*
 * Shows a list of key/value rows inside a fragment. newInstance stores the rows in a field,
 * onCreateView inflates fragment_voa_account_details, and onViewCreated inflates one
 * key_value_horizontal row per entry and appends it to the accountDetailsContainer LinearLayout in
 * list order. Rows marked enabled also show the disclosure icon and become clickable and
 * focusable, running the listener carried by that row.
 */
package com.ralmetia.loans.client.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ralmetia.GlobalApplication
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.activities.VOAAccountDetailsActivity.DetailRow

class VoaAccountDetailsFragment : Fragment() {
    /**
     * Set only through newInstance; it is empty by default, and then onViewCreated adds no rows.
     */
    private var details: List<DetailRow> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        GlobalApplication.appComponent.inject(this)
        return inflater.inflate(R.layout.fragment_voa_account_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This runs after onCreateView has returned the layout, so the fragment's view that
        // createDetailRow reads is already set here.
        details.forEach { detail ->
            createDetailRow(detail)
        }
    }

    private fun createDetailRow(detail: DetailRow) {
        // The row is inflated with no parent and takes its place only when addView attaches it to
        // the container.
        val layout = View.inflate(activity, R.layout.key_value_horizontal, null)
        layout.findViewById<TextView>(ViewIds.keyText).text = detail.key
        layout.findViewById<TextView>(ViewIds.valueText).text = detail.value
        // Rows that are not enabled keep the layout's own icon visibility and get no click
        // listener.
        if (detail.isEnabled) {
            layout.findViewById<ImageView>(ViewIds.disclosureIcon).visibility = View.VISIBLE
            layout.isClickable = true
            layout.isFocusable = true
            layout.setOnClickListener(detail.listener)
        }
        (view?.findViewById<View>(ViewIds.accountDetailsContainer) as LinearLayout).addView(layout)
    }

    companion object {
        fun newInstance(details: List<DetailRow>) = VoaAccountDetailsFragment().apply {
            this.details = details
        }
    }
}
