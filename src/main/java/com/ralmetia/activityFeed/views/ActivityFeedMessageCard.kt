/*
 * Shows a feed card for unread messages, filled from message-kind task data. Each constructor
 * inflates the same layout into this view and sizes it to full width and content height. setData
 * ignores null and throws on any other task type. It then picks an empty state or a
 * count-plus-text state from notificationCount. Every accepted call also installs a tap handler
 * that navigates to the messages screen through the hosting activity's nav controller.
 */
package com.ralmetia.activityFeed.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.activityFeed.controllers.ActivityFeedActivity
import com.ralmetia.activityFeed.models.AbstractLoanTask as LoanTask
import com.ralmetia.activityFeed.models.MessageCardData
import com.ralmetia.core.views.SNProgressBar
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setVisible

class ActivityFeedMessageCard : BasicActivityCard {
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.activity_feed_message_card, this)
        this.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.activity_feed_message_card, this)
        this.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.activity_feed_message_card, this)
        this.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * A null argument returns before any view or listener changes, so the card keeps whatever it
     * showed before.
     */
    override fun setData(cardData: LoanTask?) {
        if (cardData == null) return
        if (cardData !is MessageCardData) {
            throw Exception("MessageCardData data incorrect")
        }

        // Zero notifications with a non-negative total shows the circle-backed empty-state image
        // and the count, and hides the message text; e.g. notificationCount=0, totalCount=4 takes
        // this branch and the count reads the zero plural form.
        if (cardData.notificationCount == 0 && cardData.totalCount >= 0) {
            findViewById<ConstraintLayout>(ViewIds.message_card_layout).visibility = VISIBLE
            findViewById<SNProgressBar>(ViewIds.loading_bar).setGone()
            findViewById<ImageView>(ViewIds.empty_state_image).setVisible()
            findViewById<ImageView>(ViewIds.empty_state_image).background =
                resources.getDrawable(R.drawable.sn_iconbg_circle, null)
            findViewById<TextView>(ViewIds.message_card_text).setGone()
            findViewById<TextView>(ViewIds.message_card_count).setVisible()
            // notificationCount both selects the plural form and fills the format argument, so 1
            // and 5 can use different wording.
            findViewById<TextView>(ViewIds.message_card_count).text = resources.getQuantityString(
                R.plurals.af_notification_count, cardData.notificationCount, cardData.notificationCount
            )
        } else if (cardData.notificationCount > 0) {
            // A positive count shows both the count and messageText and hides the empty-state
            // image; a negative notificationCount, or zero with a negative totalCount, matches
            // neither branch and leaves the views unchanged.
            findViewById<ConstraintLayout>(ViewIds.message_card_layout).visibility = VISIBLE
            findViewById<SNProgressBar>(ViewIds.loading_bar).setGone()
            findViewById<ImageView>(ViewIds.empty_state_image).setGone()
            findViewById<TextView>(ViewIds.message_card_count).setVisible()
            findViewById<TextView>(ViewIds.message_card_count).text = resources.getQuantityString(
                R.plurals.af_notification_count, cardData.notificationCount, cardData.notificationCount
            )
            findViewById<TextView>(ViewIds.message_card_text).setVisible()
            findViewById<TextView>(ViewIds.message_card_text).text = cardData.messageText
        }

        // Installed after either branch or neither, replacing any earlier listener on repeated
        // calls.
        setOnClickListener { openMessages(it) }
    }

    /**
     * Requires the card's context to be an ActivityFeedActivity; any other context fails the cast
     * when the card is tapped.
     */
    private fun openMessages(view: View) {
        (this.context as ActivityFeedActivity)
            .navController.navigate(R.id.messagesActivity)
    }
}
