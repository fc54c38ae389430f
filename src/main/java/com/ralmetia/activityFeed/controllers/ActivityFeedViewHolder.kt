/*
 * Holds one feed card view and the item last bound to it, fills the view from the item only for
 * basic cards, and writes a formatted page number into the card's task page text.
 */
package com.ralmetia.activityFeed.controllers

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.activityFeed.models.AbstractLoanTask as LoanTask
import com.ralmetia.activityFeed.views.BasicActivityCard
import com.ralmetia.loans.client.AppResources.R

open class ActivityFeedViewHolder(
    private val context: Context,
    val cardView: View
) : RecyclerView.ViewHolder(cardView) {
    /**
     * Kept for every card kind so that openCard can read what the holder shows.
     */
    var item: LoanTask? = null

    fun bind(item: LoanTask?) {
        this.item = item
        if (cardView is BasicActivityCard) {
            // Other card kinds keep the item here but get no data pushed into their views.
            cardView.setData(item)
        }
    }

    /**
     * For example, 2 is formatted into the activity_feed_task_page_new string resource through the
     * adapter's context.
     */
    fun showTaskPage(pageNumber: Int) {
        cardView.findViewById<TextView>(ViewIds.TaskPageTextId).text =
            context.resources.getString(
                R.string.activity_feed_task_page_new,
                pageNumber
            )
    }
}
