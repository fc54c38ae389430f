/*
 * Binds one contact row: a name label, an avatar and a click target. A fallback avatar is built
 * first: an initials tile when either name part is present, otherwise a tinted person icon. That
 * fallback is used as the placeholder while a remote image loads, or on its own when there is no
 * usable URL. Holders are rebound to other contacts, so bind resets the image and the click
 * listener on every call.
 */
package com.ralmetia.contacts.controllers

import android.graphics.drawable.BitmapDrawable
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.contacts.Contact
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.DrawableUtils
import com.ralmetia.loans.client.store.ImageLoader
import com.ralmetia.snui.util.AvatarBitmapRenderer

class ContactViewHolder(
    mainView: View,
    private val tileProvider: AvatarBitmapRenderer,
    private val picassoUtils: ImageLoader,
    private val tileSize: Int
) : RecyclerView.ViewHolder(mainView) {
    private val labelView: TextView = itemView.findViewById(R.id.contact_label)
    private val imageView: ImageView = itemView.findViewById(R.id.contact_image)
    private val containerView: LinearLayout = itemView.findViewById(R.id.container)

    /**
     * Both parameters default to null, so bind() with no arguments clears the label, shows the
     * person icon and removes any click listener.
     */
    fun bind(contact: Contact? = null, onClick: ((Contact) -> Unit)? = null) {
        labelView.text = contact?.fullName

        val firstName = contact?.firstName.orEmpty()
        val lastName = contact?.lastName.orEmpty()
        // One name part is enough: firstName "Ann" with an empty lastName still gives a tile. The
        // tile is tileSize pixels square, and a 20dp value is converted to pixels for the current
        // display.
        val defaultAvatar = if (firstName.isNotEmpty() || lastName.isNotEmpty()) {
            BitmapDrawable(
                itemView.context.resources,
                tileProvider.createAvatarBitmap(
                    firstName,
                    lastName,
                    tileSize,
                    tileSize,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, itemView.context.resources.displayMetrics),
                    R.color.sn_color_accent
                )
            )
        } else {
            // getDrawable may return null, in which case no fallback avatar exists and the image
            // is cleared or has no placeholder.
            DrawableUtils.getDrawable(itemView.context, R.drawable.sn_icon_person)?.apply { setTint(DrawableUtils.getColor(itemView.context, R.color.sn_color_white)) }
        }

        val imgUrl = contact?.profileImgUrl.orEmpty()
        // A URL pointing at the silhouette image is treated like no URL, so the local fallback is
        // shown instead of fetching it.
        if (imgUrl.isNotEmpty() && !imgUrl.contains("images/profile_sihlouette.png")) {
            picassoUtils.loadUrl(imgUrl)
                .placeholder(defaultAvatar)
                .into(imageView)
        } else {
            imageView.setImageDrawable(defaultAvatar)
        }

        // The listener is cleared in the else branch because a recycled holder would otherwise
        // keep the previous contact's click action.
        if (onClick != null && contact != null) {
            containerView.setOnClickListener { onClick.invoke(contact) }
        } else {
            containerView.setOnClickListener(null)
        }
    }
}
