/*
 * Draws the loan's milestones as a vertical step list in which each row is a numbered step with
 * connector lines above and below. setLoan takes the milestone list and the current milestone
 * index from the loan. Each bind then uses the row's position, the total count and that index to
 * decide which marks show. Every bind first resets all indicators to visible defaults and then
 * hides parts, so recycled rows never keep the previous row's state.
 */
package com.ralmetia.loans.client.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.model.Loan
import com.ralmetia.loans.client.model.LoanMilestone
import com.ralmetia.ui.util.LayoutInflaterUtil
import com.ralmetia.ui.util.isMeaningful

class MilestoneAdapter : RecyclerView.Adapter<MilestoneAdapter.MilestoneViewHolder>() {

    private var milestones : List<LoanMilestone> = emptyList()
    /**
     * Position of the current milestone; it is -1 when no loan is set, which no row position
     * matches.
     */
    private var finalIndex = -1

    class MilestoneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: LoanMilestone, index: Int, milestoneCount: Int, finalIndex: Int) {
            // The label uses the milestone's own step value and the total count, not the row
            // position.
            itemView.findViewById<TextView>(ViewIds.milestoneStep).text = itemView.context.getString(
                R.string.loan_details_milestones_step, item.step, milestoneCount)
            itemView.findViewById<TextView>(ViewIds.milestoneName).text = item.name

            if (item.description.isMeaningful()) {
                itemView.findViewById<TextView>(ViewIds.milestoneDescription).visibility = View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.milestoneDescription).text = item.description
            } else {
                // INVISIBLE rather than GONE keeps the description's space in the row.
                itemView.findViewById<TextView>(ViewIds.milestoneDescription).visibility = View.INVISIBLE
            }

            // Default look, restored before the rules below hide parts.
            itemView.findViewById<View>(ViewIds.milestoneLineAbove).visibility = View.VISIBLE
            itemView.findViewById<View>(ViewIds.milestoneLineBelow).visibility = View.VISIBLE
            itemView.findViewById<View>(ViewIds.milestoneStepCircle).visibility = View.VISIBLE
            itemView.findViewById<TextView>(ViewIds.milestoneStep).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(ViewIds.milestoneCompleteIcon).visibility = View.INVISIBLE
            itemView.findViewById<ImageView>(ViewIds.milestoneTrailingIcon).visibility = View.GONE

            // The first row has no line above and the last row has no line below, so a single row
            // loses both.
            if (index == 0) {
                itemView.findViewById<View>(ViewIds.milestoneLineAbove).visibility = View.INVISIBLE
            }
            if (index == milestoneCount-1) {
                itemView.findViewById<View>(ViewIds.milestoneLineBelow).visibility = View.INVISIBLE
            }

            // A complete step swaps its circle and number for the check icon, and this case wins
            // over finalIndex. The current step keeps its circle and number but loses the line
            // below, and any other incomplete step keeps only its number. With four milestones,
            // two complete and finalIndex 2, rows 0 and 1 show checks, row 2 shows a circle and
            // row 3 shows a bare number.
            if (item.complete) {
                itemView.findViewById<View>(ViewIds.milestoneStepCircle).visibility = View.INVISIBLE
                itemView.findViewById<TextView>(ViewIds.milestoneStep).visibility = View.INVISIBLE
                itemView.findViewById<ImageView>(ViewIds.milestoneCompleteIcon).visibility = View.VISIBLE
            } else if (index == finalIndex) {
                itemView.findViewById<View>(ViewIds.milestoneLineBelow).visibility = View.INVISIBLE
            } else {
                itemView.findViewById<View>(ViewIds.milestoneStepCircle).visibility = View.INVISIBLE
                itemView.findViewById<View>(ViewIds.milestoneLineAbove).visibility = View.INVISIBLE
                itemView.findViewById<View>(ViewIds.milestoneLineBelow).visibility = View.INVISIBLE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MilestoneViewHolder {
        return MilestoneViewHolder(
            LayoutInflaterUtil.inflate(parent, R.layout.loan_milestone_list_item)
        )
    }

    override fun onBindViewHolder(holder: MilestoneViewHolder, position: Int) {
        holder.bind(milestones[position], position, milestones.size, finalIndex)
    }

    override fun getItemCount() = milestones.size

    fun setLoan(loan: Loan?) {
        // A null loan empties the list and sets finalIndex to -1, so no row is drawn as current.
        milestones = loan?.loanMilestones ?: emptyList()
        finalIndex = loan?.currentMilestoneIndex ?: -1
        notifyDataSetChanged()
    }

}
