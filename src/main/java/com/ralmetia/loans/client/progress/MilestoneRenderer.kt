/*
 * Binds one loan milestone to its row view. A null milestone hides the row. Any other milestone
 * shows the row, makes it open LoanProgressActivity for the loan, and fills in the name, the
 * description, the connectors and the completion state. The milestone's position in the loan's
 * list and the loan's current index decide which connectors appear. MilestoneRenderer.bind passes
 * its arguments unchanged to renderMilestone.
 */
package com.ralmetia.loans.client.progress

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.BlendModeCompat
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.activities.LoanProgressActivity
import com.ralmetia.loans.client.model.LoanMilestone
import com.ralmetia.loans.client.model.Loan
import com.ralmetia.loans.client.store.DrawableUtils
import com.ralmetia.ui.util.isMeaningful
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setInvisible
import com.ralmetia.ui.util.setTint
import com.ralmetia.ui.util.setVisible

fun renderMilestone(context: Context, milestoneView: View,
                    servicerContact: Loan?, loanMilestone: LoanMilestone?) {
    // Returning early here leaves the click listener and texts of the view as they were.
    if(loanMilestone == null) {
        milestoneView.setGone()
        return
    }
    milestoneView.setVisible()

    milestoneView.setOnClickListener {
        Intent(context, LoanProgressActivity::class.java).apply {
            // The id extra is null when no loan was passed.
            putExtra("abstract_loan_id", servicerContact?.loanIdentifier)
            context.startActivity(this)
        }
    }
    milestoneView.findViewById<TextView>(ViewIds.milestoneName).text = loanMilestone.name
    // When the description is not meaningful the view is gone rather than invisible, so it takes
    // no space.
    if(loanMilestone.description.isMeaningful()) {
        milestoneView.findViewById<TextView>(ViewIds.milestoneDescription).text = loanMilestone.description
        milestoneView.findViewById<TextView>(ViewIds.milestoneDescription).setVisible()
    } else {
        milestoneView.findViewById<TextView>(ViewIds.milestoneDescription).setGone()
    }

    // Matching is by equality, so the first equal milestone wins. With no loan, no list or no
    // match the index is -1.
    val milestoneIndex = servicerContact?.loanMilestones?.indexOfFirst { it == loanMilestone } ?: -1
    val currentMilestoneIndex = servicerContact?.currentMilestoneIndex ?: -1

    /* The first milestone has no connector */
    if(milestoneIndex == 0 /* first milestone */) {
        milestoneView.findViewById<View>(ViewIds.milestoneConnector).setInvisible()
    } else {
        milestoneView.findViewById<View>(ViewIds.milestoneConnector).setVisible()
    }

    /* The progress connector is shown only for milestones
        before the "current" milestone */
    if((currentMilestoneIndex != -1) && milestoneIndex < currentMilestoneIndex) {
        milestoneView.findViewById<View>(ViewIds.milestoneProgressConnector).setVisible()
    } else {
        milestoneView.findViewById<View>(ViewIds.milestoneProgressConnector).setInvisible()
    }

    // Complete milestones swap the pending indicator and the progress label for a check icon
    // tinted with loan_progress_color.
    if (loanMilestone.isComplete) {
        milestoneView.findViewById<View>(ViewIds.milestonePendingIndicator).setInvisible()
        milestoneView.findViewById<TextView>(ViewIds.milestoneProgressLabel).setInvisible()
        milestoneView.findViewById<ImageView>(ViewIds.milestoneCompleteIcon).setVisible()

        val completeCircleDrawableColor = DrawableUtils.resolveColor(context, R.color.loan_progress_color)
        // If getDrawable returns null, no tint is applied and setImageDrawable clears the icon.
        val completeCircleDrawable = DrawableUtils.getDrawable(context, R.drawable.ic_check_circle_black_48dp)?.apply {
            setTint(completeCircleDrawableColor, BlendModeCompat.SRC_ATOP)
        }
        milestoneView.findViewById<ImageView>(ViewIds.milestoneCompleteIcon).setImageDrawable(completeCircleDrawable)
    } else {
        milestoneView.findViewById<View>(ViewIds.milestonePendingIndicator).setVisible()
        milestoneView.findViewById<TextView>(ViewIds.milestoneProgressLabel).setVisible()
        milestoneView.findViewById<ImageView>(ViewIds.milestoneCompleteIcon).setInvisible()
        // The label text comes from the loan, so it is set to null when no loan was passed.
        milestoneView.findViewById<TextView>(ViewIds.milestoneProgressLabel).text = servicerContact?.getLoanMilestoneProgressLabel(loanMilestone)
    }
}

/** The call form the loan details screen uses for renderMilestone. */
object MilestoneRenderer {
    fun bind(context: Context, milestoneView: View, loan: Loan?, milestone: LoanMilestone?) =
        renderMilestone(context, milestoneView, loan, milestone)
}
