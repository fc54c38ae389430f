/*
 * Renders one document card on the borrower dashboard and keeps its look in step with the
 * document's submit status. setUpData must run first, because it sets the lateinit document that
 * the show, refresh and open methods read. cardObserver then forwards each observed SUBMITTING,
 * SUBMITTED or FAILED value to the matching show method. Taps go to the hosting
 * BorrowerDashboardActivity, and the completion image is dimmed to 0.25 alpha while the card
 * cannot be clicked.
 */
package com.ralmetia.borrower.dashboard.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import com.ralmetia.borrower.dashboard.controllers.BorrowerDashboardActivity
import com.ralmetia.cards.Card
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setVisible
import kotlinx.android.synthetic.main.dashboard_doc_card.view.*

class DashboardDocCard(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    lateinit var document: Card.Document

    // A null status leaves the card unchanged.
    val cardObserver = Observer<Card.Document.SubmitStatus?> { status ->
        onCardStateChanged(status)
    }

    init {
        inflate(
            context,
            R.layout.dashboard_doc_card,
            this
        )
    }

    private fun onCardStateChanged(status: Card.Document.SubmitStatus?) {
        when (status) {
            Card.Document.SubmitStatus.SUBMITTING -> showSubmitting()
            Card.Document.SubmitStatus.SUBMITTED -> showSubmitted()
            Card.Document.SubmitStatus.FAILED -> showFailed()
            null -> {}
        }
    }

    private fun onCardClick(v: View) {
        openDocument()
    }

    private fun setUpClick(canBeClicked: Boolean) {
        if (canBeClicked)
            // Disabling installs an empty listener instead of removing it, so the card still takes
            // taps but does nothing with them.
            dcCardDoc.setOnClickListener(::onCardClick)
        else
            dcCardDoc.setOnClickListener {}
    }

    fun openDocument() {
        val ctx = context
        // Only a BorrowerDashboardActivity context handles the tap; with any other context the tap
        // is ignored.
        when (ctx) {
            is BorrowerDashboardActivity -> ctx.onBorrowerItemClicked(document)
        }
    }

    fun refreshClickable(clickable: Boolean) {
        // A submitted card stays disabled and dimmed whatever the caller asks, so only unsubmitted
        // cards follow the toggle, e.g. true gives alpha 1 and false gives 0.25.
        if (document.submitStatus.value != Card.Document.SubmitStatus.SUBMITTED) {
            setUpClick(clickable)
            dcImgDocComplete.alpha = if (clickable) 1f else 0.25f
        }
    }

    fun showSubmitted() {
        // Click handling and dimming change for every card, but the status text, progress and
        // submitted marker change only for drafts.
        setUpClick(false)
        dcImgDocComplete.alpha = 0.25f
        if (document.isDraft) {
            dcTxtDocStatus.text = resources.getString(R.string.submitted)
            dcTxtDocStatus.setTextColor(resources.getColor(R.color.sn_color_success))
            dcDocProgress.setGone()
            dcViewDocSubmitted.setVisible()
        }
    }

    fun showSubmitting() {
        setUpClick(false)
        dcImgDocComplete.alpha = 0.25f
        if (document.isDraft) {
            dcTxtDocStatus.text = resources.getString(R.string.submitting)
            dcTxtDocStatus.setTextColor(resources.getColor(R.color.sn_color_caution))
            dcDocProgress.setVisible()
            dcViewDocSubmitted.setGone()
        }
    }

    fun showFailed() {
        // A failed submission makes the card clickable again at full opacity, so it can be opened
        // again.
        setUpClick(true)
        dcImgDocComplete.alpha = 1f
        if (document.isDraft) {
            dcTxtDocStatus.text = resources.getString(R.string.failed)
            dcTxtDocStatus.setTextColor(resources.getColor(R.color.sn_color_warning))
            dcDocProgress.setGone()
            dcViewDocSubmitted.setGone()
        }
    }

    fun setUpData(dashboardItem: Card.Document) {
        document = dashboardItem
        dcTxtDocTitle.text = this.document.title
        dcTxtDocStatus.text = this.document.status
        // parseColor throws IllegalArgumentException when accentColor is not a recognized color
        // string.
        dcTxtDocStatus.setTextColor(Color.parseColor(this.document.accentColor))
        // The icon name is mapped to a drawable resource by replacing hyphens with underscores,
        // e.g. doc-check looks up drawable doc_check. getIdentifier returns 0 when no such
        // resource exists, and that case, like a null icon, sets a null drawable.
        dcImgDocComplete.setImageDrawable(
            this.document.actionIcon?.let { icon ->
                this.context.resources.getIdentifier(
                    icon.replace(
                        '-',
                        '_'
                    ), "drawable", this.context.packageName
                )
            }?.takeIf { it != 0 }?.let { iconId ->
                this.context.resources.getDrawable(iconId, null)
            }
        );
        // Every newly bound card starts out clickable; later status changes may disable it.
        setUpClick(true)
    }
}
