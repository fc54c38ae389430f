/*
 * Feeds a RecyclerView with two sections, activity items and then loan tasks, and each section is
 * preceded by a header row that is counted only when its list is non-empty. getItemViewType and
 * getItemCount must agree on this layout, and onBindViewHolder works backwards from it to find
 * list indices. With 3 activity items and 2 loan tasks there are 7 rows: 0 is the new-task header,
 * 1..3 are activity cards, 4 is the resolved header and 5..6 are loan task cards. Card clicks call
 * cardClick and animate the change on the RecyclerView captured in onAttachedToRecyclerView.
 */
package com.ralmetia.activityFeed.controllers

import android.content.Context
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.activityFeed.models.AbstractLoanTask as LoanTask
import com.ralmetia.activityFeed.models.LoanTask2
import com.ralmetia.activityFeed.views.BasicActivityCard
import com.ralmetia.loans.client.AppResources.R

class ActivityFeedAdapter2(context: Context) : ActivityFeedAdapter(context) {

    private val context2: Context = context
    var selectedPosition2 = 0
    var activityItems = ArrayList<LoanTask>()
    var loanTasks = ArrayList<LoanTask2?>()
    private lateinit var recyclerView: RecyclerView

    inner class ActivityCardViewHolder(view: View) :
        ActivityFeedViewHolder(context, view)

    inner class SkeletonCardViewHolder(view: View) :
        ActivityFeedViewHolder(context, view)

    inner class NewTaskViewHolder(view: View) :
        ActivityFeedViewHolder(context, view)

    inner class ResolvedTaskViewHolder(view: View) :
        ActivityFeedViewHolder(context, view)

    /**
     * Returns the constructor's context, which the inner view holders pass on to
     * ActivityFeedViewHolder.
     */
    override val context: Context
        get() = context2

    override fun getItemViewType(position: Int): Int {
        // When both lists are present the order is: the header at 0, the activity rows, a second
        // header, then the loan task rows.
        if(activityItems.size > 0 && loanTasks.size > 0) {
            return  when(position) {
                0 -> 0
                // The header between the sections sits right after the last activity row, for
                // example at position 4 when there are 3 activity items.
                activityItems.size + 1 -> 1
                in activityItems.size + 2..activityItems.size + loanTasks.size + 1 -> 3//TYPE_SKELETON
                in 1..activityItems.size -> 2//TYPE_ACTIVITY
                else -> 0
            }
        }
        else if(activityItems.size > 0 && loanTasks.size == 0) {
            return  when(position) {
                0 -> 0
                in 1..activityItems.size -> 2//TYPE_ACTIVITY
                else -> 0
            }
        }
        else if(activityItems.size == 0 && loanTasks.size > 0) {
            // With only loan tasks, the resolved header takes position 0, so loan tasks start at
            // 1.
            return  when(position) {
                0 -> 1
                in 1..loanTasks.size -> 3//TYPE_SKELETON
                else -> 0
            }
        }

        // Both lists are empty here, and getItemCount is then 0.
        return 0
    }

    override fun onBindViewHolder(holder: ActivityFeedViewHolder, position: Int) {

        requestMoreIfNearEnd(position, itemCount)

        if(holder is NewTaskViewHolder) {
            holder.showTaskPage(selectedPosition2)
        }
        else if(holder is ResolvedTaskViewHolder) { }
        else if(holder is ActivityCardViewHolder) {

            // Activity rows start after the header at 0, so position 1 maps to index 0.
            val pos = position - 1
           val activityItem = activityItems[pos]

            holder.bind( activityItem )
            val card = (holder.cardView as BasicActivityCard)
            // The listener captures this bind's pos, so a recycled card gets a new listener with
            // the current index.
            card.setOnClickListener { view -> onActivityCardClick(card, pos, this@ActivityFeedAdapter2, view) }
        }
        else if(holder is SkeletonCardViewHolder) {

            val adjustedPos : Int
            // The loan task index depends on the rows before it: one header when there are no
            // activity items, otherwise the activity rows plus two headers, so position 5 with 3
            // activity items gives index 0.
            if(activityItems.size == 0) {
                adjustedPos = position - 1
            }
            else {
                adjustedPos = position - activityItems.size - 2
            }

            val loanTask = loanTasks[adjustedPos]
            holder.bind(loanTask)
            if (holder.cardView.isBasicCard) {

                val card = (holder.cardView as BasicActivityCard)
                // Only cards without a skeleton get a click listener here.
                if (card.skeleton == null) {
                    card.setOnClickListener { view -> onLoanTaskCardClick(card, adjustedPos, this@ActivityFeedAdapter2, view) }
                }
            }
        }
    }

    companion object {
        const val TYPE_NEWTASK = 0
        const val TYPE_RESOLVED = 1
        const val TYPE_ACTIVITY = 2
        const val TYPE_SKELETON = 3

        /**
         * Both handlers toggle the card through cardClick and animate the resulting layout change
         * across the list, using recyclerView, which is set only once the adapter is attached.
         */
        private fun onLoanTaskCardClick(card: BasicActivityCard, position: Int, adapter : ActivityFeedAdapter2,  view: View) {
            card.cardClick(position)
            TransitionManager.beginDelayedTransition(adapter.recyclerView)
        }

        private fun onActivityCardClick(card: BasicActivityCard, position: Int, adapter : ActivityFeedAdapter2, view: View) {
            card.cardClick(position)
            TransitionManager.beginDelayedTransition(adapter.recyclerView)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivityFeedViewHolder {
        var viewHolder : ActivityFeedViewHolder
        val inflater = LayoutInflater.from(parent.context)
        // Any unknown view type falls back to a loan task card holder.
        when(viewType) {
            TYPE_NEWTASK -> {
                val view = inflater.inflate(R.layout.activity_feed_loan_task_new, parent, false) //this will be the new task card
                viewHolder = NewTaskViewHolder(view)

            }
            TYPE_RESOLVED -> {
                val view = inflater.inflate(R.layout.activity_feed_loan_task_resolved, parent, false)
                viewHolder = ResolvedTaskViewHolder(view)

            }
            TYPE_ACTIVITY -> {
                val cardView = BasicActivityCard(parent.context)
                viewHolder = ActivityCardViewHolder(cardView)
            }
            TYPE_SKELETON -> {
                val cardView = BasicActivityCard(parent.context)
                viewHolder = SkeletonCardViewHolder(cardView)
            }
            else -> {
                val cardView = BasicActivityCard(parent.context)
                viewHolder = SkeletonCardViewHolder(cardView)
            }
        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        // This must match the ranges in getItemViewType, so with only 2 loan tasks the count is 3.
        var count = activityItems.size + loanTasks.size

        if (activityItems.size > 0) { //if activity items exist add a header
            count += 1
        }
        if (loanTasks.size > 0) { //if todo items exist add a header
            count += 1
        }
        return count
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

}
