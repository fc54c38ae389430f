/*
 * Shows a summary card for loan tasks. It starts in a loading state when constructed. setData
 * accepts only an event task summary and picks one of three states: flagged shows the empty state,
 * a valid count with icons shows the count and a stacked icon row, and anything else shows the
 * spinner again. Tapping in the loaded or flagged state logs the same event and navigates to the
 * task page.
 */
package com.ralmetia.activityFeed.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.navigation.Navigation
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.activityFeed.controllers.ActivityFeedActivity
import com.ralmetia.activityFeed.controllers.ActivityFeedMainDirections
import com.ralmetia.activityFeed.models.EventTaskSummary
import com.ralmetia.activityFeed.models.AbstractLoanTask as LoanTask
import com.ralmetia.core.views.SNProgressBar
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.ui.util.KeyboardUtils
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setVisible

class AggregatedTasksCard : BasicActivityCard {
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.activity_feed_aggregated_tasks_card, this)
        this.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Every constructor ends in the loading state until setData supplies data.
        setLoaded(false)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.activity_feed_aggregated_tasks_card, this)
        this.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        setLoaded(false)
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.activity_feed_aggregated_tasks_card, this)
        this.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        setLoaded(false)
    }

    /**
     * Switches between two view groups: spinner, empty text and empty image while not loaded, or
     * icon row and count once loaded. Passing false does not remove a tap listener that was
     * already set.
     */
    fun setLoaded(loaded: Boolean) {
        findViewById<SNProgressBar>(ViewIds.loading_bar).visibility = if (loaded) GONE else VISIBLE
        findViewById<TextView>(ViewIds.empty_state_text).visibility = if (loaded) GONE else VISIBLE
        findViewById<ImageView>(ViewIds.empty_state_image).visibility = if (loaded) GONE else VISIBLE
        findViewById<LinearLayout>(ViewIds.loan_tasks_icons).visibility = if (loaded) VISIBLE else GONE
        findViewById<TextView>(ViewIds.loan_tasks_number).visibility = if (loaded) VISIBLE else GONE

        if (loaded) {
            this.setOnClickListener { onTasksClicked(it) }
        }
    }

    override fun setData(cardData: LoanTask?) {
        if (cardData == null) return
        if (cardData !is EventTaskSummary) {
            throw Exception("AggregatedTasksCardData data incorrect")
        }

        // The flag is checked first, so a flagged summary shows the empty state even when it has a
        // count and icons.
        if (cardData.isFlagged) {
            findViewById<SNProgressBar>(ViewIds.loading_bar).setGone()
            findViewById<ImageView>(ViewIds.empty_state_image).setVisible()
            findViewById<ImageView>(ViewIds.empty_state_image).background =
                resources.getDrawable(R.drawable.sn_iconbg_circle, null)
            findViewById<TextView>(ViewIds.empty_state_text).setVisible()
            findViewById<LinearLayout>(ViewIds.loan_tasks_icons).setGone()
            findViewById<TextView>(ViewIds.loan_tasks_number).setGone()
            this.setOnClickListener { onEmptyTasksClicked(it) }
        } else if (cardData.count >= 0 && cardData.icons != null) {
            // configure view with data
            setLoaded(true)
            // Reached only when count is at least 0 and icons is non-null. Clearing first keeps
            // repeated setData calls from stacking duplicate icons.
            findViewById<LinearLayout>(ViewIds.loan_tasks_icons).removeAllViews()
            findViewById<TextView>(ViewIds.loan_tasks_number).text =
                context.getString(R.string.af_loan_tasks_tasks_number, cardData.count)
            // Null entries are skipped. With icons [a, b, c], z becomes 3, 2, 1, so each icon
            // draws above the one after it.
            cardData.icons?.let { it.filterNotNull() }?.forEachIndexed { index, icon ->
                val item = inflate(context, R.layout.activity_feed_task_icon, null)
                val iconFile = icon.replace("-", "_")
                // An unknown icon name gives id 0, which becomes a null drawable and leaves that
                // icon blank.
                item.findViewById<ImageView>(ViewIds.task_icon_image).setImageDrawable(
                    context.resources.getIdentifier(
                        iconFile,
                        "drawable",
                        context.packageName
                    ).takeIf { it != 0 }?.let { context.getDrawable(it) }
                )
                // Each icon is a square with both sides set to af_icon_dimen.
                item.layoutParams = LinearLayout.LayoutParams(
                    context.resources.getDimensionPixelSize(R.dimen.af_icon_dimen),
                    context.resources.getDimensionPixelSize(R.dimen.af_icon_dimen)
                )
                KeyboardUtils.applyOffset(
                    item,
                    context.resources.getDimensionPixelSize(R.dimen.af_icon_offset)
                )
                // adding elevation to keep the layering order
                item.z = (cardData.icons!!.size - index).toFloat()
                findViewById<LinearLayout>(ViewIds.loan_tasks_icons).addView(item)
            }
        } else {
            // Reached when not flagged and count is negative or icons is null. The icon row, count
            // text and any tap listener keep their earlier state.
            findViewById<SNProgressBar>(ViewIds.loading_bar).setVisible()
            findViewById<ImageView>(ViewIds.empty_state_image).setGone()
            findViewById<TextView>(ViewIds.empty_state_text).setGone()
        }
    }

    /**
     * Needs an ActivityFeedActivity context for logging. findNavController throws if this view is
     * not inside a navigation host.
     */
    private fun onTasksClicked(view: View?) {
        (context as ActivityFeedActivity).logUtils
            .logEvent("HOME_loantasks_aggregated_group_tapped")
        Navigation.findNavController(this).navigate(
            ActivityFeedMainDirections.actionToTaskPage()
        )
    }

    /**
     * Logs the same event name and goes to the same destination as onTasksClicked.
     */
    private fun onEmptyTasksClicked(view: View?) {
        (context as ActivityFeedActivity).logUtils
            .logEvent("HOME_loantasks_aggregated_group_tapped")
        Navigation.findNavController(this).navigate(
            ActivityFeedMainDirections.actionToTaskPage()
        )
    }
}
