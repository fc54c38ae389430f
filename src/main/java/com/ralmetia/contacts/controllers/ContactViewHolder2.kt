/*
 * Binds one contact row: two name lines, a subheading chosen by the contact's subtype, an avatar
 * and a click listener. The avatar fallback is a silhouette or a tile rendered from the initials.
 * That fallback is shown directly, or used as the image loader's placeholder while a remote
 * profile image loads. A null contact gives blank texts, a hidden subheading, the silhouette and
 * no click.
 */
package com.ralmetia.contacts.controllers

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.ralmetia.contacts.Contact
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.DrawableUtils
import com.ralmetia.loans.client.store.ImageLoader
import com.ralmetia.snui.util.AvatarBitmapRenderer

class ContactViewHolder2(mainView: View,
                         private val picassoUtils: ImageLoader,
                         private val tileProvider: AvatarBitmapRenderer,
                         private val avatarSize: Int)
    : BaseContactViewHolder(mainView) {

    private val firstNameView: TextView = mainView.findViewById(R.id.firstNameView)
    private val lastNameView: TextView = mainView.findViewById(R.id.lastNameView)
    private val subheadingView: TextView = mainView.findViewById(R.id.subheadingView)
    private val imageView: ImageView = mainView.findViewById(R.id.imgView)

    override fun bind(contact: Contact?, onClick: ((Contact) -> Unit)?) {
        // Holders are recycled, so the previous contact's listener is cleared before anything
        // else.
        itemView.setOnClickListener(null)

        // These empty-string defaults only decide between the silhouette and the initials tile.
        val firstName = contact?.firstName ?: ""
        val lastName = contact?.lastName ?: ""
        val context = itemView.context

        // The first name uses the semi-bold font when there is no last name, and the regular font
        // otherwise.
        firstNameView.typeface = ResourcesCompat.getFont(context, if (contact?.lastName.isNullOrEmpty()) R.font.barlow_semi_bold else R.font.barlow_regular )
        // Elvis only skips nulls. A null first name with email "a@b" shows "a@b", but an empty
        // first name shows as empty and never falls back.
        firstNameView.text = contact?.firstName ?: contact?.email ?: contact?.primaryPhone ?: ""


        lastNameView.typeface = ResourcesCompat.getFont(context, R.font.barlow_semi_bold)
        lastNameView.text = contact?.lastName ?: ""

        subheadingView.typeface = ResourcesCompat.getFont(context, R.font.barlow_light)
        // LoContact shows its company name, AppUserContact its loan status text and
        // ProspectContact its creation time. A null contact or any other subtype shows empty.
        subheadingView.text = when (contact) {
            is Contact.LoContact -> contact.effectiveCompanyName
            is Contact.AppUserContact -> contactLoanStatus(contact)
            is Contact.ProspectContact -> "Added: ${contact.createdAt}"
            else -> ""
        }
        // An empty subheading collapses, so the name lines take the row's space.
        subheadingView.visibility = if(subheadingView.text == "") View.GONE else View.VISIBLE

        val drawable: Drawable
        // The silhouette is used only when both names are empty. A contact shown by email or phone
        // therefore still gets the silhouette.
        if (firstName.isEmpty() && lastName.isEmpty()) {
            // No name found
            drawable = DrawableUtils.getDrawable(context, R.drawable.profile_silhouette )!!
        } else {
            // Render an avatar from the first and last name
            val spWidth = 15f
            // 15 is scaled as dp by screen density; at density 2.0 the tile text is 30 px.
            val textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spWidth, itemView.context.resources.displayMetrics)
            val resources = itemView.context.resources
            // The tile is square, avatarSize on each side.
            val bitmap = tileProvider.createAvatarBitmap(firstName, lastName, avatarSize, avatarSize, textSize, R.color.sn_color_accent)
            drawable = BitmapDrawable(resources, bitmap)
        }

        val profileImgUrl = contact?.profileImgUrl ?: ""
        // A remote load happens only for a non-empty URL without the silhouette image path. The
        // local drawable shows until that load completes.
        if(profileImgUrl.isNotEmpty() && !profileImgUrl.contains("images/profile_sihlouette.png")) {
            picassoUtils.loadUrl(profileImgUrl)
                    .placeholder(drawable)
                    .into(imageView)
        } else {
            // With no usable URL, the local drawable is the final image.
            imageView.setImageDrawable(drawable)
        }

        // set click listener and pass back selected contact
        if(onClick != null && contact != null) {
            itemView!!.setOnClickListener { onClick.invoke(contact) }
        } else {
            itemView!!.setOnClickListener(null)
        }
    }
}
