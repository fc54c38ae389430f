/*
 * Lets feed cards be swiped only to the left, never dragged, and hands each completed swipe to the
 * adapter's openCard. getMovementFlags blocks swiping for placeholder and task holders, several
 * card types and resolved basic cards. While a swipe is in progress, any supplied
 * SwipeRefreshLayout is disabled, and a drawable is painted behind the item as it slides.
 */
package com.ralmetia.activityFeed.actions

import android.content.Context
import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralmetia.activityFeed.controllers.ActivityFeedAdapter
import com.ralmetia.activityFeed.controllers.ActivityFeedViewHolder
import com.ralmetia.activityFeed.controllers.ActivityFeedAdapter2.NewTaskViewHolder
import com.ralmetia.activityFeed.controllers.ActivityFeedAdapter2.ResolvedTaskViewHolder
import com.ralmetia.activityFeed.controllers.ActivityFeedAdapter2.SkeletonCardViewHolder
import com.ralmetia.activityFeed.views.ActivityFeedMessageCard
import com.ralmetia.activityFeed.views.BasicActivityCard
import com.ralmetia.activityFeed.views.OnboardingCard
import com.ralmetia.activityFeed.views.QuickActionsCard
import com.ralmetia.loans.client.AppResources.R

class DragSwipeCallback(
    private val context: Context,
    private val adapter: ActivityFeedAdapter,
    private val swipeRefreshLayout: SwipeRefreshLayout? = null,
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    /**
     * With a refresh layout, super is skipped, and the layout is re-enabled on any non-swipe state
     * such as idle, so pull-to-refresh cannot compete with the swipe gesture.
     */
    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        if (swipeRefreshLayout == null) {
            super.onSelectedChanged(viewHolder, actionState)
            return
        }
        val swiping = actionState == ItemTouchHelper.ACTION_STATE_SWIPE
        swipeRefreshLayout.isEnabled = !swiping
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // The direction is ignored because LEFT is the only swipe direction enabled.
        adapter.openCard(viewHolder as ActivityFeedViewHolder)
    }

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
    ): Int {
        // Holders from ActivityFeedAdapter2 return 0, so they can never be swiped.
        val isDisabled =
            viewHolder is NewTaskViewHolder ||
            viewHolder is ResolvedTaskViewHolder ||
            viewHolder is SkeletonCardViewHolder

        if (isDisabled) return 0

        // The safe cast yields null for other holder types, which fall through to the default
        // flags: swipe left, no drag.
        return when (val card = (viewHolder as? ActivityFeedViewHolder)?.cardView) {
            is OnboardingCard, is QuickActionsCard, is ActivityFeedMessageCard -> 0
            is BasicActivityCard -> if (card.resolved) 0 else super.getMovementFlags(recyclerView, viewHolder)
            else -> super.getMovementFlags(recyclerView, viewHolder)
        }
    }

    /**
     * Always false, so no reordering happens, since no drag directions are enabled.
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder,
    ): Boolean = false

    override fun onChildDraw(
        canvas: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean,
    ) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            val itemView = viewHolder.itemView

            // Looked up on each frame and stretched over the whole item; it is drawn before super
            // translates the item by dX, so the card slides away to reveal it. A null drawable is
            // skipped.
            context.getDrawable(R.drawable.activity_feed_swipe_delete)
                ?.run {
                    setBounds(itemView.left, itemView.top, itemView.right, itemView.bottom)
                    draw(canvas)
                }
        }
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }
}
