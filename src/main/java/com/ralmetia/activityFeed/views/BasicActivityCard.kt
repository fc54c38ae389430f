/*
 * Shows one activity-feed loan task as a card, with a shimmering skeleton in its place while no
 * data is bound. setData inflates the layout once and binds the title, date, icon and subtitle.
 * For tasks with more than one action it also builds a row for each action. cardClick and those
 * rows pass taps to the hosting ActivityFeedActivity, so the card's context must be that activity.
 * The resolved flag, copied to and from the task, sets the title font and limits resolveTask to
 * once per unresolved task. setData with non-null data must run before any click, because loanTask
 * is lateinit.
 */
package com.ralmetia.activityFeed.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import androidx.navigation.Navigation
import com.faltenreich.skeletonlayout.SkeletonLayout
import com.faltenreich.skeletonlayout.Skeleton
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.activityFeed.controllers.ActivityFeedActivity
import com.ralmetia.activityFeed.controllers.FragmentActivityFeedTaskPageDirections
import com.ralmetia.activityFeed.models.AggregatedLoanTask
import com.ralmetia.activityFeed.models.LoanTask as IndividualLoanTask
import com.ralmetia.activityFeed.models.AbstractLoanTask as LoanTask
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.ui.util.DateFormats
import com.ralmetia.ui.util.KeyboardUtils
import com.ralmetia.ui.util.applyCardElevation
import com.ralmetia.ui.util.parseDate
import com.ralmetia.ui.util.resolveStringFromView
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setInvisible
import com.ralmetia.ui.util.setVisible

open class BasicActivityCard : CardView {
    constructor(context: Context) : super(context) {
        applyCardElevation(this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyCardElevation(this)

    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        applyCardElevation(this)

    }

    /**
     * Set only by setData with non-null data; cardClick or an action row reading it before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var loanTask: LoanTask

    /**
     * Stays -1 until cardClick expands a multi-action card; onActionItemClick sends this stored
     * value to resolveTask.
     */
    var position: Int = -1

    /**
     * Stored by cardClick's expand and single-action branches, then reused by action-row clicks.
     */
    var aggregatedLoanTaskPosition = -1

    /**
     * Holds the SkeletonLayout only while the placeholder shows; cleared once real data is bound.
     */
    var skeleton: Skeleton? = null

    /**
     * The setter swaps the title font (light when resolved, semi-bold when not). It looks up
     * card_title, so it may only be set after setData has inflated the layout.
     */
    var resolved: Boolean = false
        set(value) {
            field = value
            if (value) {
                findViewById<TextView>(ViewIds.card_title).typeface =
                    ResourcesCompat.getFont(context, R.font.barlow_light)
            } else {
                findViewById<TextView>(ViewIds.card_title).typeface =
                    ResourcesCompat.getFont(context, R.font.barlow_semi_bold)

            }

        }

    /**
     * Example: a task with 3 actions, not expanded, stores both positions and shows the group, and
     * a second tap hides it. A task with 1 action is resolved on its first tap and its action runs
     * on every tap. An AggregatedLoanTask with no actions opens the aggregated list.
     */
    fun cardClick(position: Int = 0, aggregatedLoanTaskPosition: Int = -1) {

        val task = this@BasicActivityCard.loanTask
        if (task.eventName == "proTip") {
            return
        }

        (this@BasicActivityCard.context as ActivityFeedActivity).onLoanTaskTapped(task)


        // Tapping a multi-action card toggles its action group open or closed. Only an
        // IndividualLoanTask holds the expanded state, so other task types skip the toggle.
        if (task is IndividualLoanTask && task.actions.size > 1 && !task.expanded) {
            this.position = position
            this.aggregatedLoanTaskPosition = aggregatedLoanTaskPosition
            findViewById<LinearLayout>(ViewIds.card_action_group).setVisible()
            task.expanded = true

        } else if (task is IndividualLoanTask && task.actions.size > 1 && task.expanded) {
            task.expanded = false
            findViewById<LinearLayout>(ViewIds.card_action_group).setGone()
        } else if (task.actions.size == 1) {

            this.aggregatedLoanTaskPosition = aggregatedLoanTaskPosition
            if (task is IndividualLoanTask) {
                // Only the first tap calls resolveTask. The task's own flag is set too, so a later
                // setData on this task restores the light font.
                if (!resolved) {
                    // The resolve request carries a single id, this task's orderId.
                    val loanIds = arrayListOf(task.orderId)
                    (this@BasicActivityCard.context as ActivityFeedActivity).resolveTask(
                        loanIds,
                        position,
                        aggregatedLoanTaskPosition
                    )
                    resolved = true
                    task.resolved = true
                }
                (this@BasicActivityCard.context as ActivityFeedActivity).doAction(task.actions[0])
            }
        } else {

            // Navigation takes the card's position and the group's eventId; the view must sit
            // inside a NavHost for findNavController to succeed.
            if (task.actions.isEmpty() && task is AggregatedLoanTask) {
                val action =
                    FragmentActivityFeedTaskPageDirections.actionToAggregatedTaskList(
                        position,
                        task.eventId
                    )
                Navigation.findNavController(this).navigate(action)
            }
        }
    }

    /**
     * btnPosition is the row's index into loanTask.actions. It follows the same resolve-once path
     * as a single-action tap, but sends the position stored by cardClick.
     */
    private fun onActionItemClick(btnPosition: Int, view: View) {
        if (loanTask is IndividualLoanTask) {
            if (!resolved) {
                findViewById<TextView>(ViewIds.card_title).typeface =
                    ResourcesCompat.getFont(context, R.font.barlow_light)
                val loanIds = arrayListOf((loanTask as IndividualLoanTask).orderId)
                (this@BasicActivityCard.context as ActivityFeedActivity).resolveTask(
                    loanIds,
                    this@BasicActivityCard.position,
                    aggregatedLoanTaskPosition
                )
                resolved = true
                (loanTask as IndividualLoanTask).resolved = true
            }

            (this@BasicActivityCard.context as ActivityFeedActivity).doAction(loanTask.actions[btnPosition])
        }
    }

    /**
     * A null cardData shows the shimmering skeleton in place of the content and leaves loanTask
     * unset. Non-null data stops the shimmer and binds every field. The card layout is inflated
     * into this view on the first call only.
     */
    open fun setData(cardData: LoanTask?) {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Set on every call: full parent width, height wrapped to content.
        this@BasicActivityCard.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // content_layout acts as the marker that the layout is already inflated, so rebinding a
        // reused card does not add a second copy.
        if (findViewById<View>(ViewIds.content_layout) == null) {
            inflater.inflate(R.layout.activity_feed_basic_card, this, true)
        }


        KeyboardUtils.hide(findViewById<FrameLayout>(ViewIds.activity_card))
        if (cardData == null) {
            findViewById<View>(ViewIds.content_layout).setInvisible()
            findViewById<View>(ViewIds.skeleton_layout).setVisible()
            val skeletonLayout = findViewById<View>(ViewIds.skeleton_layout) as SkeletonLayout
            skeleton = skeletonLayout
            // The skeleton is captured before shimmer starts so the next non-null call can stop
            // it.
            skeletonLayout.shimmerDurationInMillis = 1200L
            skeleton?.showSkeleton()
        } else {
            findViewById<View>(ViewIds.content_layout).setVisible()
            findViewById<View>(ViewIds.skeleton_layout).setInvisible()
            // Stops any shimmer from an earlier null call; with skeleton null, later binds skip
            // this.
            skeleton?.showOriginal()
            skeleton = null
            this@BasicActivityCard.loanTask = cardData
        }
        // A null call ends here, so a card bound before keeps its old loanTask and click
        // behaviour.
        if (cardData == null) {
            return
        }
        // Non-individual tasks always get the semi-bold title; individual ones reuse the flag that
        // the click handlers set.
        resolved =
            if (cardData !is IndividualLoanTask) false else (loanTask as IndividualLoanTask).resolved
        findViewById<TextView>(ViewIds.card_title).text = cardData.title


        if (cardData is IndividualLoanTask) {


            val date = cardData.date

            // An empty date makes the field invisible rather than gone, so it keeps its space. A
            // non-empty one goes through parseDate, DateFormats.parse and resolveStringFromView to
            // get its text.
            if (date.isNotEmpty()) {

                findViewById<TextView>(ViewIds.card_date)
                    .setVisible()
                findViewById<TextView>(ViewIds.card_date).text =
                    resolveStringFromView(
                        DateFormats.parse(
                            parseDate(
                                date
                            )
                        ), this
                    )
            } else {
                findViewById<TextView>(ViewIds.card_date).setInvisible()
            }
        } else {
            findViewById<TextView>(ViewIds.card_date).setInvisible()

        }

        // Icon names map to drawable resources with hyphens turned to underscores, e.g.
        // "loan-paid" becomes "loan_paid". getIdentifier returns 0 when no such drawable exists,
        // and the icon is then cleared to null while the circle background is still set.
        val iconId =
            resources.getIdentifier(
                cardData.icon.replace('-', '_'),
                "drawable",
                context.packageName
            )
        findViewById<ImageView>(ViewIds.card_icon).setImageDrawable(
            if (iconId != 0) context.getDrawable(iconId) else null
        )
        findViewById<ImageView>(ViewIds.card_icon).background = resources.getDrawable(
            R.drawable.sn_iconbg_circle,
            null
        )
        findViewById<TextView>(ViewIds.card_subtitle).text =
            cardData.subtitle

        if (cardData.actions.size > 1) {
            // Old rows are cleared first so rebinding does not add duplicate rows.
            findViewById<LinearLayout>(ViewIds.card_action_group).removeAllViews()
            cardData.actions.forEachIndexed { index, btnData ->

                val btnView: View = inflater.inflate(
                    R.layout.activity_feed_action_item,
                    null,
                    false
                )

                findViewById<LinearLayout>(ViewIds.card_action_group).addView(btnView)

                btnView.findViewById<TextView>(ViewIds.action_text).text = btnData.text


                // The last row loses its divider so no line shows below the final action.
                if (btnData == cardData.actions.last()) {
                    btnView.findViewById<View>(ViewIds.action_divider).visibility =
                        View.GONE
                }

                // An empty icon name leaves the row's layout default image.
                if (btnData.icon.isNotEmpty()) {
                    val bottomSectionId: Int = context.resources.getIdentifier(
                        btnData.icon.replace('-', '_'),
                        "drawable",
                        context.packageName
                    )
                    btnView.findViewById<ImageView>(ViewIds.action_icon).setImageDrawable(
                        if (bottomSectionId != 0) context.getDrawable(
                            bottomSectionId
                        ) else null
                    )
                }

                // Each listener captures its own index, which onActionItemClick uses as
                // btnPosition.
                btnView.setOnClickListener { view -> onActionItemClick(index, view) }
            }
        }

        // Group visibility follows the task's expanded flag, so a rebound card matches its last
        // toggle. Non-individual tasks leave the group as it was.
        if (cardData is IndividualLoanTask) {
            findViewById<LinearLayout>(ViewIds.card_action_group).visibility =
                if (!cardData.expanded) View.GONE else View.VISIBLE
        }

    }
}
