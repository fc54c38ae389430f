/*
 * Shows a fixed list of milestone events. Each row has a title, a complete or incomplete status,
 * and up to three messages for client, partner and originator. The list and the context are fixed
 * at construction with no setter, so showing new data needs a new adapter. Each message and its
 * label show only when the message passes isMeaningful; otherwise both are set to GONE and the row
 * closes up.
 */
package com.ralmetia.loans.client.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.model.LoanMilestoneEvent
import com.ralmetia.ui.util.LayoutInflaterUtil
import com.ralmetia.ui.util.isMeaningful

class MilestoneEventAdapter(private val context : Context, private val items : List<LoanMilestoneEvent>)
    : RecyclerView.Adapter<MilestoneEventAdapter.MilestoneEventViewHolder>() {
    /**
     * Keeps the adapter's context for looking up the status strings.
     */
    class MilestoneEventViewHolder(private val context : Context, itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: LoanMilestoneEvent) {
            itemView.findViewById<TextView>(ViewIds.milestoneEventTitle).text = item.title

            // Status is one of two localized strings, chosen by the complete flag.
            val status : String = if (item.complete) {
                context.getString(R.string.basic_complete)
            } else {
                context.getString(R.string.basic_incomplete)
            }
            itemView.findViewById<TextView>(ViewIds.milestoneEventStatus).text = status

            // Label and message are toggled as a pair on every bind, so a recycled row never shows
            // a label without its message or keeps an older message visible.
            if (item.clientMessage.isMeaningful()) {
                itemView.findViewById<TextView>(ViewIds.milestoneEventClientMessage).visibility = View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.milestoneEventClientMessageLabel).visibility = View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.milestoneEventClientMessage).text = item.clientMessage
            } else {
                itemView.findViewById<TextView>(ViewIds.milestoneEventClientMessage).visibility = View.GONE
                itemView.findViewById<TextView>(ViewIds.milestoneEventClientMessageLabel).visibility = View.GONE
            }

            // The partner message follows the same paired show-or-hide rule.
            if (item.partnerMessage.isMeaningful()) {
                itemView.findViewById<TextView>(ViewIds.milestoneEventPartnerMessage).visibility = View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.milestoneEventPartnerMessageLabel).visibility = View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.milestoneEventPartnerMessage).text = item.partnerMessage
            } else {
                itemView.findViewById<TextView>(ViewIds.milestoneEventPartnerMessage).visibility = View.GONE
                itemView.findViewById<TextView>(ViewIds.milestoneEventPartnerMessageLabel).visibility = View.GONE
            }

            // The originator message follows the same paired show-or-hide rule.
            if (item.originatorMessage.isMeaningful()) {
                itemView.findViewById<TextView>(ViewIds.milestoneEventOriginatorMessage).visibility = View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.milestoneEventOriginatorMessageLabel).visibility = View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.milestoneEventOriginatorMessage).text = item.originatorMessage
            } else {
                itemView.findViewById<TextView>(ViewIds.milestoneEventOriginatorMessage).visibility = View.GONE
                itemView.findViewById<TextView>(ViewIds.milestoneEventOriginatorMessageLabel).visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MilestoneEventViewHolder {
        return MilestoneEventViewHolder(
            context,
            LayoutInflaterUtil.inflate(parent, R.layout.loan_milestone_event_list_item)
        )
    }

    override fun onBindViewHolder(holder: MilestoneEventViewHolder, position: Int) {
        // Position indexes straight into the list passed at construction.
        holder.bind(items[position])
    }

    override fun getItemCount() = items.size
}
