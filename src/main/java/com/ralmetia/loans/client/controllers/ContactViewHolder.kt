/*
 * Fills one contact row (names, subheading, avatar and a plus icon) and wires the row's tap to a
 * callback. bind is called for each position and can receive a null contact, so every field is
 * reset from the contact given rather than kept from the row's previous use.
 */
package com.ralmetia.loans.client.controllers

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.contacts.Contact as AbstractContact
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.snui.widget.SNUIAvatar

class ContactViewHolder(
    private val context: Context?,
    val mainView: View)
    :RecyclerView.ViewHolder(mainView) {

    /**
     * The views are looked up once, when the holder is created, and reused on each bind.
     */
    private val firstNameView = itemView.findViewById<TextView>(R.id.firstNameView)
    private val lastNameView = itemView.findViewById<TextView>(R.id.lastNameView)
    private val subheadingView = itemView.findViewById<TextView>(R.id.subheadingView)
    private val container = itemView.findViewById<ConstraintLayout>(R.id.snui_contact_line_container)
    private val avatar = itemView.findViewById<SNUIAvatar>(R.id.imgView)
    private val chevron = itemView.findViewById<ImageView>(R.id.chevron)

    /**
     * When onClick is non-null, tapping the row passes the contact to it.
     *
     * Otherwise the row's click listener is cleared.
     */
    fun bind(contact: AbstractContact? = null, onClick:((AbstractContact)->Unit)? = null) {
        // With no last name, the first-name line is the only name shown, so it gets the heavier
        // font.
        firstNameView.typeface = ResourcesCompat.getFont(itemView.context,
            if(contact?.lastName.isNullOrEmpty())
                R.font.barlow_semi_bold
            else
                R.font.barlow_regular)
        firstNameView.text = if(contact?.firstName != null)
                contact.firstName
            else contact?.email ?: contact?.primaryPhone ?: ""

        lastNameView.typeface = ResourcesCompat.getFont(itemView.context, R.font.barlow_semi_bold)
        lastNameView.text = contact?.lastName ?: ""

        // A null contact is a placeholder row, which hides the subheading.
        subheadingView.visibility = if (contact == null) View.GONE else View.VISIBLE
        // Only a PartnerContact carries a company name; a null contact or another subtype
        // leaves the subheading empty.
        subheadingView.text = (contact as? AbstractContact.PartnerContact)?.partnerCompanyName ?: ""
        subheadingView.typeface = ResourcesCompat.getFont(subheadingView.context, R.font.barlow_light)

        // The avatar is set only when at least one name is non-blank. It gets the profile image
        // URL and the first and last name pair.
        if (!contact?.firstName.isNullOrBlank()) {
            avatar.setImageUrlOrDefaultNames(contact?.profileImgUrl, contact?.firstName to contact?.lastName)
        } else if (!contact?.lastName.isNullOrBlank()) {
            avatar.setImageUrlOrDefaultNames(contact?.profileImgUrl, contact?.firstName to contact?.lastName)
        }


        // context must be non-null here, because the !! throws otherwise.
        chevron.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.sn_icon_plus))
        if (onClick != null) {
            container.setOnClickListener {
                // A tap on a row bound without a contact does nothing.
                if (contact != null) onClick(contact)
            }
        } else {
            // Clearing the listener keeps a reused row from firing the callback of the contact it
            // showed before.
            container.setOnClickListener(null)
        }
    }
}

// The partner's company (its "company_name"), under the name bind shows it by.
private val AbstractContact.PartnerContact.partnerCompanyName: String get() = servicerCompanyName
