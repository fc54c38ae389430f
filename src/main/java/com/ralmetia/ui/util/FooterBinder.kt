package com.ralmetia.ui.util

import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.contacts.LoProfile
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.DrawableUtils
import com.ralmetia.loans.client.store.ImageLoader
import com.ralmetia.stats.StatsLogger
import com.squareup.picasso.Callback

/**
 * Throws IllegalStateException for any adapter that is not a ListAdapter. The element type T is
 * not checked by the cast.
 */
fun <T> RecyclerView.Adapter<RecyclerView.ViewHolder>.asListAdapter(): ListAdapter<T, RecyclerView.ViewHolder> {
    if (this is ListAdapter<*, *>) {
        return this as ListAdapter<T, RecyclerView.ViewHolder>
    } else {
        throw IllegalStateException("Not a ListAdapter")
    }
}

fun RecyclerView.ViewHolder.initComplianceFooter(
    loInfo: LoProfile,
    picassoUtils: ImageLoader,
    logUtils: StatsLogger,
    highlighted: Boolean
) {
    // Every view lookup here is null-checked, so a row layout without one of these ids just skips
    // that part.
    val copyright = itemView.findViewById<TextView>(R.id.copyrightView)
    copyright?.let {
        loInfo?.copyright?.let {
            if (it.length > 0) {
                KeyboardUtils.setText(copyright, it)
                copyright.setVisibility(View.VISIBLE)
            } else {
                copyright.setVisibility(View.GONE)
            }
        }
    }
    // The divider is shown only when both links are non-empty. Either link being empty clears this
    // flag.
    var enableDivider = true
    val privacyPolicyView = itemView.findViewById<TextView>(R.id.privacy_policy)
    if (loInfo.privacyPolicyLink != "") {
        if (privacyPolicyView != null) {
            privacyPolicyView.setVisibility(View.VISIBLE)
        }
        //click event for privacy policy
        privacyPolicyView?.setOnClickListener { view ->
            val privacyPolicyUri = Uri.parse(loInfo.privacyPolicyLink)
            // The link opens through an ACTION_VIEW intent, and only then are the stat and the
            // event logged.
            ContextCompat.startActivity(
                itemView.context,
                Intent(Intent.ACTION_VIEW, privacyPolicyUri),
                null)
            logUtils?.logStatWithMessage(
                "privacy_policy",
                mapOf<String, String>("link" to loInfo.privacyPolicyLink)
            )
            logUtils?.logEvent("LO_privacy_policy_link")
        }
    } else {
        if (privacyPolicyView != null) {
            privacyPolicyView.setVisibility(View.GONE)
        }
        enableDivider = false
    }
    val consumerAccessView = itemView.findViewById<TextView>(R.id.consumer_access)
    if (loInfo.consumerAccessLink != "") {
        if (consumerAccessView != null) {
            consumerAccessView.setVisibility(View.VISIBLE)
        }

        //click event for consumer access
        consumerAccessView?.setOnClickListener { view ->
            val consumerAccessUri = Uri.parse(loInfo.consumerAccessLink)
            ContextCompat.startActivity(
                itemView.context,
                Intent(Intent.ACTION_VIEW, consumerAccessUri),
                null)
            logUtils?.logStatWithMessage(
                "consumer_access",
                mapOf<String, String>("link" to loInfo.consumerAccessLink)
            )
            logUtils?.logEvent("LO_consumer_access_link")
        }
    } else {
        if (consumerAccessView != null) {
            consumerAccessView.setVisibility(View.GONE)
        }
        enableDivider = false
    }
    // Placed after both link checks so that it sees the final value of enableDivider.
    val complianceDivider = itemView.findViewById<View>(R.id.compliance_divider)
    if (complianceDivider != null) {
        complianceDivider.setVisibility(
            if (enableDivider) {
                View.VISIBLE
            } else {
                View.GONE
            })
    }
    val bottomRow = itemView.findViewById<LinearLayout>(R.id.eh_bottom_row)
    val context = itemView.context
    // Resolved once per bind and captured by every logo callback below for tinting.
    val textColor = DrawableUtils.resolveColor(
        context,
        if (highlighted) R.color.footer_extras_fg else R.color.small_text_fg
    )
    if (bottomRow != null) {
        // Marks this bind so logo loads started by an earlier bind of a recycled holder are ignored.
        val bindToken = Any()
        // The tag is keyed by the row's own id. The next bind of this holder replaces it with a
        // new token, which makes earlier callbacks stale.
        bottomRow.setTag(R.id.eh_bottom_row, bindToken)
        if (loInfo.ehLogos.isEmpty()) {
            bottomRow.setVisibility(View.GONE)
            copyright?.setGravity(Gravity.CENTER)
        } else {
            bottomRow.setVisibility(View.VISIBLE)
            // Clears the icons of any earlier bind before new loads start.
            bottomRow.removeAllViews()
            copyright?.setGravity(Gravity.CENTER)
            // Icons are added only in onSuccess, so they appear in the order their loads finish,
            // not list order. A failed load adds nothing.
            for (eh in loInfo.ehLogos) {
                val iconUrl = eh.iconUrl
                val ehIcon: ImageView = ImageView(itemView.context)
                picassoUtils?.loadUrl(iconUrl)?.into(ehIcon, object : Callback {
                    override fun onSuccess() {
                        // The identity comparison drops a load that finishes after the holder was
                        // rebound, so another row's logos never land here.
                        if (bottomRow.getTag(R.id.eh_bottom_row) !== bindToken) {
                            return
                        }
                        val params = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        params.gravity = Gravity.CENTER
                        val spacing =
                            itemView.resources
                                .getDimensionPixelSize(R.dimen.element_spacing_extra_small)
                        params.marginStart = spacing
                        params.marginEnd = spacing
                        params.topMargin = spacing
                        params.bottomMargin = spacing
                        ehIcon.setLayoutParams(params)
                        // Caps icons at 45dp, for example 90 px at density 2.0. adjustViewBounds
                        // lets the cap take effect while keeping the aspect ratio.
                        ehIcon.setMaxHeight(45.0f.dpToPixelsRounded(ehIcon.resources))
                        ehIcon.setScaleType(ImageView.ScaleType.CENTER_CROP)
                        ehIcon.setAdjustViewBounds(true)
                        val logoDrawable = ehIcon.getDrawable()
                        if (logoDrawable != null) {
                            // Tints the logo with the text color chosen above, so logos follow the
                            // highlighted or normal style.
                            logoDrawable.setTint(textColor)
                            logoDrawable.mutate()
                        }
                        bottomRow.addView(ehIcon)
                    }

                    override fun onError() {
                    }
                })
            }
        }
    }
}

/**
 * Throws when the adapter reports no items, and otherwise returns the last element of currentList.
 */
fun <T> ListAdapter<T, RecyclerView.ViewHolder>.lastItem(): T {
    if (itemCount == 0) {
        throw IllegalStateException("List is empty")
    }
    return currentList[currentList.size - 1]
}

/**
 * A missing adapter counts as empty.
 */
fun isAdapterEmpty(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>?) =
    adapter == null || adapter.itemCount == 0

/**
 * Adds the spacing decoration only when none is attached yet, so repeated calls on the same
 * RecyclerView don't stack extra gaps.
 */
fun RecyclerView.addSpacingDecoration() {
    val decoration = SpacingItemDecoration(
        resources.getDimension(R.dimen.element_spacing_small).toInt())
    (0 until itemDecorationCount)
        .none { index -> getItemDecorationAt(index) is SpacingItemDecoration }
        .let {
            if (it) {
                addItemDecoration(decoration)
            }
        }
}

/** Static-style access to the footer and list helpers above. */
object FooterBinder {
    fun bind(recyclerView: RecyclerView) = recyclerView.addSpacingDecoration()

    /**
     * inverted is passed on as the highlighted flag, which picks the footer text and tint color.
     */
    fun bindFooter(
        holder: RecyclerView.ViewHolder,
        loProfile: LoProfile,
        picassoUtils: ImageLoader,
        logUtils: StatsLogger,
        inverted: Boolean
    ) = holder.initComplianceFooter(loProfile, picassoUtils, logUtils, inverted)
}
