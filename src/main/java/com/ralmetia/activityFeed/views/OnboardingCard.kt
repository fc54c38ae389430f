/*
 * An onboarding card for the activity feed. Each constructor inflates its layout and builds three
 * expandable rows from title/message string pairs. Tapping a row toggles its message and chevron,
 * and an expand logs an event keyed by the row's 1-based number. Dismiss tells the activity at
 * once, fades the card out over 200 ms, then sets it gone. setData only takes OnboardingCardData
 * and only sets the greeting name, skipping the parent's binding.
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
import com.ralmetia.activityFeed.models.AbstractLoanTask as LoanTask
import com.ralmetia.activityFeed.models.OnboardingCardData
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.stats.ScreenKeys
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setInvisible
import com.ralmetia.ui.util.toggleVisibility

class OnboardingCard : BasicActivityCard {
    /**
     * The initializer writes the backing field directly, so the title view is first filled on the
     * first assignment from setData.
     */
    var name: String = ""
        set(value) {
            field = value
            findViewById<TextView>(ViewIds.onboard_title).text =
                context.getString(R.string.onboard_title, value)
        }
    /**
     * Initialized after the super constructor but before any constructor body, so initViews sees
     * all three pairs. getText keeps any styling in the messages.
     */
    val items = listOf(
        context.getString(R.string.af_whats_new) to context.getText(R.string.af_whats_new_msg),
        context.getString(R.string.af_borrowers_change) to context.getText(R.string.af_borrowers_change_msg),
        context.getString(R.string.af_view_profile) to context.getText(R.string.af_view_profile_msg)
    )

    constructor(context: Context) : super(context) {
        // The card inflates its own layout and never uses the parent's, which setData does not
        // call.
        View.inflate(context, R.layout.activity_feed_onboard_card, this@OnboardingCard)
        initViews()
    }


    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        View.inflate(context, R.layout.activity_feed_onboard_card, this@OnboardingCard)
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        View.inflate(context, R.layout.activity_feed_onboard_card, this@OnboardingCard)
        initViews()

    }

    private fun initViews() {

        items.forEachIndexed { index, pair ->
            val item_v = View.inflate(context, R.layout.activity_feed_onboard_dropdown, null)
            item_v.findViewById<TextView>(ViewIds.dropdown_title).text = pair.first
            item_v.setOnClickListener { v -> onDropdownClick(item_v, index, v) }
            item_v.findViewById<TextView>(ViewIds.dropdown_message).text = pair.second
            // Only the last row's divider is hidden.
            if (index == items.size - 1) {
                item_v.findViewById<View>(ViewIds.dropdown_divider).setInvisible()
            }
            findViewById<LinearLayout>(ViewIds.onboard_dropdown_container).addView(item_v)
        }

        findViewById<TextView>(ViewIds.onboard_dismiss).setOnClickListener { v -> onDismissClick(v) }

        this@OnboardingCard.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun onDismissClick(v: View) {
        // The fade starts on its own, and hideCard runs only after it ends. The activity call on
        // the next line runs at once, without waiting for the fade.
        animate().alpha(0f).setDuration(200).withEndAction { hideCard() }
        (context as ActivityFeedActivity).dismissOnboardingCard()


    }

    private fun onDropdownClick(item: View, index: Int, v: View) {
        // Rows are numbered from 1, so the three rows log keys 1, 2 and 3.
        toggleDropdown(item, index + 1)
    }

    private fun hideCard() {
        this@OnboardingCard.setGone()
    }

    fun toggleDropdown(item: View, id: Int) {
        val icon = item.findViewById<ImageView>(ViewIds.dropdown_icon)
        val tv = item.findViewById<TextView>(ViewIds.dropdown_message)

        // When toggleVisibility returns true the event is logged and the up chevron is shown;
        // otherwise the down chevron is shown and nothing is logged.
        icon.setImageDrawable(
            if (tv.toggleVisibility()) {
                (context as ActivityFeedActivity).logUtils.logEvent(ScreenKeys.builder.get(id))
                context.getDrawable(R.drawable.sn_icon_chevron_up)
            } else {
                context.getDrawable(R.drawable.sn_icon_chevron_down)
            }
        )
    }


    /**
     * A null argument is ignored and shows no skeleton. Any other task type throws. A blank title
     * falls back to R.string.lo.
     */
    override fun setData(cardData: LoanTask?) {
        if (cardData == null) {
            return
        }
        if (cardData !is OnboardingCardData) {
            throw Exception("OnboardingCardData data incorrect")
        }

        name =
            if (cardData.title.isBlank()) context.getString(R.string.lo) else cardData.title
    }
}
