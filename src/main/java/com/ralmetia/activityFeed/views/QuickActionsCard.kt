/*
 * Renders a feed card of quick links: an optional share row, an optional pricing row, and a
 * collapsible list of action rows, all inside the inflated card layout. setData takes share,
 * pricing and actions from a QuickActionsCardData. Each property setter rebuilds or hides its own
 * row, and setData then sets the dividers and the expand toggle from all three values together.
 * Every click builds or reuses an Action and hands it to the host ActivityFeedActivity, so the
 * card must be created with that activity as its context. The expanded flag is shared: setData
 * reads it to draw the toggle, and toggleExpanded changes it.
 */
package com.ralmetia.activityFeed.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.activityFeed.controllers.ActivityFeedActivity
import com.ralmetia.activityFeed.models.Action
import com.ralmetia.activityFeed.models.ActionArgument
import com.ralmetia.activityFeed.models.ActionType
import com.ralmetia.activityFeed.models.AbstractLoanTask as LoanTask
import com.ralmetia.activityFeed.models.QuickActionsCardData
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.ui.util.fromSnakeCase
import com.ralmetia.ui.util.isNonEmpty
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setVisible
import com.ralmetia.ui.util.toggleVisibility

import java.util.Locale

class QuickActionsCard : BasicActivityCard {
    /**
     * Follows whether the dropdown is shown. Only toggleExpanded changes it, so a later setData
     * redraws the toggle in the state the user left it.
     */
    private var expanded = false
    var share: Boolean = false
        set(value) {
            field = value
            // True fills the share row's icon, label and click handler. False only hides the row
            // and leaves its earlier content in place.
            val shareLayout = findViewById<View>(ViewIds.quick_links_share)
            shareLayout.visibility = if (value) View.VISIBLE else View.GONE
            if (value) {
                shareLayout.apply {
                    findViewById<ImageView>(ViewIds.icon).setImageDrawable(
                            context.getDrawable(R.drawable.sn_icon_share)
                    )
                    findViewById<TextView>(ViewIds.label).text = context.getString(
                            R.string.af_share_app
                    )
                    setOnClickListener { onShareClick(it) }
                }
            }
        }

    var pricing: String? = null
        set(value) {
            field = value
            // A null pricing skips the let block, so pricingView stays null and the row is hidden
            // below. A non-null value such as "FIXED_RATE" is lowercased and passed through
            // fromSnakeCase before it is formatted into the label.
            val pricingView = value?.let {
                findViewById<View>(ViewIds.quick_links_pricing).apply {
                    setVisible()
                    findViewById<ImageView>(ViewIds.icon).setImageDrawable(
                            context.getDrawable(R.drawable.sn_icon_bar_chart_rise)
                    )
                    findViewById<TextView>(ViewIds.label).text = context.getString(
                            R.string.af_pricing_scenarios_by, it.lowercase(Locale.getDefault()).fromSnakeCase()
                    )
                    setOnClickListener { onPricingClick(it) }
                }
            }
            if (pricingView == null) {
                findViewById<View>(ViewIds.quick_links_pricing).setGone()
            }
        }

    var actions: List<Action> = ArrayList()
        set(value) {
            field = value
            // Clears the old rows first, so assigning a new list replaces the rows instead of
            // appending to them. An empty list leaves the dropdown empty.
            findViewById<LinearLayout>(ViewIds.quick_links_dropdown).removeAllViews()
            value.forEach { action ->
                View.inflate(context, R.layout.activity_feed_quick_action, null).apply {
                    findViewById<ImageView>(ViewIds.icon).setImageDrawable(
                            context.getDrawable(R.drawable.sn_icon_export)
                    )
                    findViewById<TextView>(ViewIds.label).text = action.actionName
                    setOnClickListener { onActionClick(action) }

                    // The this@QuickActionsCard qualifier is needed because inside apply, a plain
                    // findViewById would search the new row and not the card.
                    this@QuickActionsCard.findViewById<LinearLayout>(ViewIds.quick_links_dropdown).addView(this)
                }
            }
        }

    /**
     * All three constructors inflate the same layout into this view and give it full width and
     * wrap-content height. The setters and setData look up ids in that layout.
     */
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.activity_feed_quick_actions_card, this)

        this.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, R.layout.activity_feed_quick_actions_card, this)

        this.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.activity_feed_quick_actions_card, this)

        this.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    private fun onActionClick(action: Action) {
        launchAction(action)
    }

    private fun onPricingClick(view: View) {
        // Pricing and share clicks each send a new Action that carries only its type, with empty
        // strings in every other field.
        launchAction(Action(ActionType.PRICING, "", ActionArgument("", ""), "", "", ""))
    }

    private fun onShareClick(view: View) {
        launchAction(Action(ActionType.SHARE_APP, "", ActionArgument("", ""), "", "", ""))
    }

    private fun launchAction(action: Action) {
        (context as ActivityFeedActivity).doAction(action)
    }

    private fun onToggleClick(view: View) {
        toggleExpanded()
    }

    override fun setData(cardData: LoanTask?) {
        // A null payload leaves the card unchanged. Any LoanTask that is not QuickActionsCardData
        // throws.
        if (cardData == null) return
        if (cardData !is QuickActionsCardData) throw Exception("QuickActionsCard data incorrect")
        // The three setters must run before the divider and toggle logic below, because that logic
        // reads the values they store.
        share = cardData.share
        pricing = cardData.pricing
        actions = cardData.actions

        // The share divider shows only when at least one row follows share. For example, share
        // true, pricing null and two actions gives VISIBLE, while share true with no pricing and
        // no actions gives GONE.
        findViewById<View>(ViewIds.quick_links_share).apply {
            findViewById<View>(ViewIds.divider).visibility =
                    if (share && (pricing.isNonEmpty() || actions.isNotEmpty())) View.VISIBLE else View.GONE
        }

        // For example, pricing "FIXED" with an empty action list gives GONE.
        findViewById<View>(ViewIds.quick_links_pricing).apply {
            findViewById<View>(ViewIds.divider).visibility =
                    if (pricing.isNonEmpty() && actions.isNotEmpty()) View.VISIBLE else View.GONE
        }

        // The toggle row appears only when there are actions. Its own divider is always hidden,
        // and its icon and label are drawn from expanded.
        findViewById<View>(ViewIds.LinkedCardButtonId).apply {
            visibility = if (actions.isEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
            if (actions.isNotEmpty()) {
                findViewById<View>(ViewIds.divider).setGone()
                setOnClickListener { onToggleClick(it) }
                if (expanded) {
                    findViewById<ImageView>(ViewIds.icon).setImageDrawable(
                            context.getDrawable(R.drawable.sn_icon_chevron_up)
                    )
                    findViewById<TextView>(ViewIds.label).text = context.getString(
                            R.string.af_view_less
                    )
                } else {
                    findViewById<ImageView>(ViewIds.icon).setImageDrawable(
                            context.getDrawable(R.drawable.sn_icon_chevron_down)
                    )
                    findViewById<TextView>(ViewIds.label).text = context.getString(
                            R.string.af_view_more
                    )
                }
            }
        }
    }

    // Shows or hides the action list and updates the toggle's icon and label to match.
    fun toggleExpanded() {
        // The new expanded value is taken from toggleVisibility's result instead of being negated
        // on its own.
        expanded = findViewById<LinearLayout>(ViewIds.quick_links_dropdown).toggleVisibility()
        findViewById<View>(ViewIds.LinkedCardButtonId).apply {
            // Only expanding logs the view-more event through the activity's logUtils; collapsing
            // logs nothing.
            findViewById<ImageView>(ViewIds.icon).setImageDrawable(
                    context.getDrawable(
                            if (expanded) {
                                (context as ActivityFeedActivity).logUtils.logEvent("HOME_quickactions_view_more")
                                R.drawable.sn_icon_chevron_up
                            } else {
                                R.drawable.sn_icon_chevron_down
                            }
                    )
            )
            findViewById<TextView>(ViewIds.label).text = context.getString(
                    if (expanded) {
                        R.string.af_view_less
                    } else {
                        R.string.af_view_more
                    }
            )
        }
    }
}
