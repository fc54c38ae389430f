/*
 * Renders one message as a card. setData inflates the message_card layout into the card, stores
 * the message and fills in the title, date, context line, body with its optional source prefix,
 * the chevron and the title font. The card must get setData before openMessage or the read setter
 * runs, because message is lateinit and both look up views in the inflated layout.
 */
package com.ralmetia.messages.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.ui.util.KeyboardUtils
import com.ralmetia.ui.util.resolveStringFromView
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setVisible
import com.ralmetia.common.util.toDisplayDate
import com.ralmetia.message.Message
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.messages.controllers.MessagesActivity

class MessageCard: CardView {
    lateinit var message: Message

    constructor(context: Context): super(context)
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)


    /**
     * Setting this restyles the title: light when read and semi-bold when not. setData sets the
     * font from isRead directly and leaves this property false.
     */
    var read : Boolean = false
        set(value) {
            field = value
            findViewById<TextView>(ViewIds.message_card_title).typeface =
                if (value) {
                    ResourcesCompat.getFont(context, R.font.barlow_light)
                } else {
                    ResourcesCompat.getFont(context, R.font.barlow_semi_bold)
                }
        }

    /**
     * Marks the card read first, so the title switches to the light font, then hands the message
     * to the activity. The card's context must be a MessagesActivity, or the cast throws
     * ClassCastException.
     */
    fun openMessage()  {
        read = true
        (context as MessagesActivity).handleMessageClick(message)
    }

    fun setData(cardData: Message){
        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        // With attachToRoot true, the inflated layout becomes a child of this card; the
        // layoutParams above make the card full width with content height.
        inflater.inflate(R.layout.message_card, this, true)

        val rootView = findViewById<ConstraintLayout>(ViewIds.message_card)
        KeyboardUtils.hideKeyboardOnTouch(rootView)

        message = cardData

        findViewById<TextView>(ViewIds.message_card_title).text = cardData.title.resolveStringFromView(this)
        findViewById<TextView>(ViewIds.message_card_date).text = cardData.createdAt.toDisplayDate().resolveStringFromView(this)
        val contextTitle = cardData.contextTitle
        // The context line shows only for a non-blank contextTitle; null, empty or whitespace sets
        // it to GONE, so it takes no space.
        if (!contextTitle.isNullOrBlank()) {
            findViewById<TextView>(ViewIds.message_card_seen).text = cardData.contextTitle
            findViewById<TextView>(ViewIds.message_card_seen).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(ViewIds.message_card_seen).visibility = View.GONE
        }
        findViewById<TextView>(ViewIds.message_card_seen).text = cardData.contextTitle
        var text = ""
        // With a source, the body is prefixed by the from string formatted with the source name,
        // plus one space; without a source, only the body shows.
        cardData.source?.let {
            text = context.getString(R.string.from, it.name) + " "
        }
        findViewById<TextView>(ViewIds.message_card_text).text = text + cardData.body


        // The chevron shows only for navigable messages; otherwise setGone is called on it.
        if (cardData.isNavigable()) {
            findViewById<ImageView>(ViewIds.message_card_go_to_chevron).setVisible()
        } else {
            findViewById<ImageView>(ViewIds.message_card_go_to_chevron).setGone()
        }

        // Read messages get the light font and unread ones get bold.
        findViewById<TextView>(ViewIds.message_card_title).typeface =
            if (cardData.isRead) {
                ResourcesCompat.getFont(context, R.font.barlow_light)
            } else {
                ResourcesCompat.getFont(context, R.font.barlow_bold)
            }
    }
}
