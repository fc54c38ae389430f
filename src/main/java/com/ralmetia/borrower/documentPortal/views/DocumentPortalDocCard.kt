/*
 * Shows one document-portal item as a card: setUpData binds the title, status text, tinted icons
 * and tap action, and cardObserver restyles the card whenever the item's status changes. Status
 * colors are read from resources once during construction, before the layout is inflated.
 * setUpData must run before any status callback or setClickEnabled, since those read the lateinit
 * document. The three show methods always set clickability and the action icon's opacity, but
 * change the status text and progress views only when the item has a draft.
 */
package com.ralmetia.borrower.documentPortal.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.borrower.documentPortal.controllers.DocumentPortalActivity
import com.ralmetia.borrower.documentPortal.models.DocumentPortalItem.DocCardItem as DocumentPortalItem
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setVisible

class DocumentPortalDocCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    CardView(context, attrs, defStyleAttr) {

    /**
     * These four fields are declared above the init block, so their zero initialisers run first
     * and loadStatusColors then overwrites them; declared below it, they would be reset to 0 after
     * loading.
     */
    var successColor = 0
    var failedColor = 0
    var cautionColor = 0
    var accentColor = 0
    /**
     * Set only by setUpData; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var document: DocumentPortalItem

    init {
        loadStatusColors()
        inflate(context, com.ralmetia.loans.client.AppResources.R.layout.document_portal_document_card, this)
    }

    /**
     * Forwards each emitted status to onStatusChanged.
     */
    val cardObserver =
        Observer<DocumentPortalItem.DocumentStatus?> { documentStatus -> onStatusChanged(documentStatus) }

    private fun onStatusChanged(documentStatus: DocumentPortalItem.DocumentStatus?) {
        when (documentStatus) {
            DocumentPortalItem.DocumentStatus.SUBMITTING -> showSubmitting()
            DocumentPortalItem.DocumentStatus.SUBMITTED -> showSubmitted()
            DocumentPortalItem.DocumentStatus.FAILED -> showFailed()
            // A null status leaves the card exactly as it is.
            null -> {}
        }
    }

    private fun onCardClicked(view: View) {
        openDocument()
    }

    private fun loadStatusColors() {
        // API 23 and later use the theme-aware getColor with a null theme, while older versions
        // fall back to the deprecated one-argument form; each of the four colors follows this
        // pattern.
        successColor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            context.resources.getColor(com.ralmetia.loans.client.AppResources.R.color.sn_color_success, null)
        } else {
            context.resources.getColor(com.ralmetia.loans.client.AppResources.R.color.sn_color_success)
        }

        accentColor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            context.resources.getColor(com.ralmetia.loans.client.AppResources.R.color.sn_color_accent, null)
        } else {
            context.resources.getColor(com.ralmetia.loans.client.AppResources.R.color.sn_color_accent)
        }

        failedColor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            context.resources.getColor(com.ralmetia.loans.client.AppResources.R.color.sn_color_warning, null)
        } else {
            context.resources.getColor(com.ralmetia.loans.client.AppResources.R.color.sn_color_warning)
        }

        cautionColor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            context.resources.getColor(com.ralmetia.loans.client.AppResources.R.color.sn_color_caution, null)
        } else {
            context.resources.getColor(com.ralmetia.loans.client.AppResources.R.color.sn_color_caution)
        }
    }

    /**
     * Disabling installs an empty listener instead of removing it; setOnClickListener also marks
     * the card clickable, so taps are still consumed but no longer open the document.
     */
    private fun setUpClick(canBeClicked: Boolean) {
        if (canBeClicked) findViewById<CardView>(ViewIds.document_card)
            .setOnClickListener { v -> onCardClicked(v) }
        else findViewById<CardView>(ViewIds.document_card)
            .setOnClickListener { }
    }

    /**
     * Acts only when the view's context is the activity itself; a card inflated with a wrapped
     * context ignores taps.
     */
    fun openDocument() {
        if (context is DocumentPortalActivity)
            (context as DocumentPortalActivity).openDocumentItem(document)
    }

    fun setClickEnabled(enabled: Boolean) {
        // If the document is displayed as a submitted document, it cant be
        // clicked or modified.
        if (document.status.value != DocumentPortalItem.DocumentStatus.SUBMITTED) {
            // Full opacity marks an enabled card and 0.25 a disabled one, matching the values the
            // show methods use.
            setUpClick(enabled)
            findViewById<ImageView>(ViewIds.document_card_action_icon).alpha = if (enabled) 1.0f else 0.25f
        }
    }

    /**
     * A submitted card never reacts to taps; with a draft, the success color tints the icon and
     * status, the spinner is hidden and the submitted indicator is shown.
     */
    fun showSubmitted() {
        setUpClick(false)
        findViewById<ImageView>(ViewIds.document_card_action_icon).alpha = 0.25f
        if (document.draft != null) {
            findViewById<ImageView>(ViewIds.document_card_icon_background).setColorFilter(
                successColor
            )
            findViewById<ImageView>(ViewIds.document_card_icon).drawable.setTint(
                successColor
            )
            findViewById<TextView>(ViewIds.document_card_status).text = resources.getString(com.ralmetia.loans.client.AppResources.R.string.submitted)
            findViewById<TextView>(ViewIds.document_card_status).setTextColor(successColor)
            setGone(findViewById<ProgressBar>(ViewIds.document_card_progress))
            setVisible(findViewById<View>(ViewIds.document_card_submitted_indicator))
        }
    }

    /**
     * Keeps the icon tint set by setUpData, recolors only the status text in the caution color,
     * and shows the spinner while hiding the submitted indicator.
     */
    fun showSubmitting() {
        setUpClick(false)
        findViewById<ImageView>(ViewIds.document_card_action_icon).alpha = 0.25f

        if (document.draft != null) {
            findViewById<TextView>(ViewIds.document_card_status).text = resources.getString(com.ralmetia.loans.client.AppResources.R.string.submitting)
            findViewById<TextView>(ViewIds.document_card_status).setTextColor(
                cautionColor
            )
            setVisible(findViewById<ProgressBar>(ViewIds.document_card_progress))
            setGone(findViewById<View>(ViewIds.document_card_submitted_indicator))
        }
    }

    fun showFailed() {
        // A failed card becomes tappable again so it can be reopened; both the spinner and the
        // submitted indicator are hidden.
        setUpClick(true)
        findViewById<ImageView>(ViewIds.document_card_action_icon).alpha = 1f

        if (document.draft != null) {
            findViewById<ImageView>(ViewIds.document_card_icon_background).setColorFilter(
                failedColor
            )
            findViewById<ImageView>(ViewIds.document_card_icon).drawable.setTint(
                failedColor
            )
            findViewById<TextView>(ViewIds.document_card_status).text = resources.getString(com.ralmetia.loans.client.AppResources.R.string.failed)
            findViewById<TextView>(ViewIds.document_card_status).setTextColor(
                failedColor
            )
            setGone(findViewById<ProgressBar>(ViewIds.document_card_progress))
            setGone(findViewById<View>(ViewIds.document_card_submitted_indicator))
        }
    }

    fun setUpData(documentPortalItem: DocumentPortalItem) {
        document = documentPortalItem
        // The item's color must be a string Color.parseColor accepts, such as "#RRGGBB"; anything
        // else throws IllegalArgumentException.
        val accessColor = Color.parseColor(documentPortalItem.color)
        // Resource names cannot contain hyphens, so an icon named "file-pdf" is looked up as
        // "file_pdf"; a null icon becomes an empty name.
        val accessDrawable = documentPortalItem.icon?.replace('-', '_').orEmpty()
        // getIdentifier returns 0 for an empty or unknown name; that id gets a clear icon.
        val resource = context.resources.getIdentifier(accessDrawable, "drawable", context.packageName)
        val accessCircle = context.resources.getDrawable(com.ralmetia.loans.client.AppResources.R.drawable.circle_filled, null)
        accessCircle.setTint(accessColor)
        // An alpha of 25 out of 255 leaves the circle at about 10% opacity, a faint backdrop
        // behind the tinted icon.
        accessCircle.alpha = 25

        findViewById<ImageView>(ViewIds.document_card_icon_background).setImageDrawable(accessCircle)

        findViewById<ImageView>(ViewIds.document_card_icon).setImageDrawable(
            if (resource == 0) ColorDrawable(Color.TRANSPARENT) else context.resources.getDrawable(
                resource,
                null
            ).also { it.setTint(accessColor) }
        )

        findViewById<TextView>(ViewIds.document_card_title).text = documentPortalItem.title

        findViewById<TextView>(ViewIds.document_card_status).text = documentPortalItem.statusText

        // set card right side icon
        val nextIconId = documentPortalItem.actionIcon?.replace('-', '_').orEmpty()
        // Uses the same name mapping as the main icon, but an unknown action icon clears the image
        // instead of using a transparent drawable.
        val nextIcon = context.resources.getIdentifier(nextIconId, "drawable", context.packageName)

        findViewById<ImageView>(ViewIds.document_card_action_icon).setImageDrawable(
            if (nextIcon == 0) null else context.resources.getDrawable(
                nextIcon,
                null
            )
        )

        // The tap action is enabled here whatever the status; a later status change through
        // onStatusChanged resets it.
        setUpClick(true)
    }

}
