/*
 * Fills one related-contact row from a RelatedContactPartner: the name, an optional subtitle, an
 * avatar built from the image URL or the name pair, an icon and background that show whether the
 * contact is linked, and a click handler. The row's views are looked up once per holder. bind sets
 * the subtitle, icon, background and click listener on both branches, so a recycled row does not
 * keep them from the previous contact.
 */
package com.ralmetia.loans.client.controllers

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setDrawableResource as setImageRes
import com.ralmetia.ui.util.setVisible
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.model.RelatedContactPartner
import com.ralmetia.loans.client.store.DrawableUtils
import com.ralmetia.snui.widget.SNUIAvatar

/**
 * The views are found once here, so bind only assigns values to them.
 */
class ContactViewHolder2(private val mainView: View): RecyclerView.ViewHolder(mainView) {

    private val titleView: TextView = mainView.findViewById(R.id.related_contact_line_title)
    private val subtitleView: TextView = mainView.findViewById(R.id.related_contact_line_subtitle)
    private val container: LinearLayout = mainView.findViewById(R.id.related_contact_line)
    private val avatar: SNUIAvatar = mainView.findViewById(R.id.related_contact_line_avatar)
    private val iconView: ImageView = mainView.findViewById(R.id.related_contact_line_icon)

    fun bind(
        contact: RelatedContactPartner? = null,
        onClick: ((RelatedContactPartner) -> Unit)? = null) {
        // A null contact or a null name gives an empty title rather than the text null.
        titleView.text = contact?.fullName.orEmpty()

        // Only null hides the subtitle; an empty string keeps it visible but blank.
        if (contact?.subtitle != null) {
            subtitleView.setVisible()
            subtitleView.text = contact?.subtitle
        } else {
            subtitleView.setGone()
        }

        // Only show the avatar when at least one name part has text
        if (contact?.firstName?.isBlank() == false || contact?.lastName?.isBlank() == false) {
            avatar.setImageUrlOrDefaultNames(
                    url = contact?.profileImgUrl.orEmpty(),
                    names = contact?.firstName to contact?.lastName
            )
        }

        // A null contact counts as not linked and gets the share icon on the primary_5 tint.
        if(contact?.isLinked == true) {
            iconView.setImageRes(R.drawable.sn_icon_chevron_right_small)
            container.setBackgroundColor(
                    DrawableUtils.resolveColor(mainView.context, R.color.transparent)
            )
        } else {
            iconView.setImageRes(R.drawable.sn_icon_share)
            container.setBackgroundColor(
                    DrawableUtils.resolveColor(mainView.context, R.color.sn_color_primary_5)
            )
        }

        // Clearing the listener in the other case stops a recycled row from reporting the contact
        // it showed before.
        if (onClick != null && contact != null) {
            container.setOnClickListener {
                onClick(contact)
            }
        } else {
            container.setOnClickListener(null)
        }
    }

}
