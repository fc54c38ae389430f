package com.ralmetia.contacts.controllers

import android.view.View
import android.widget.TextView
import com.ralmetia.contacts.Contact
import com.ralmetia.loans.client.AppResources.R

class ContactTitleViewHolder(mainView: View) : BaseContactViewHolder(mainView) {
    private val titleView : TextView = mainView.findViewById(R.id.line_title)

    /**
     * A divider shows its label; any other row shows the uppercased first letter of the first
     * name. With a null item or empty name this shows nothing.
     */
    override fun bind(item: Contact?, onClick: ((Contact) -> Unit)?) {
        if (item is Contact.ContactDivider) {
            titleView.text = item.label
        } else {
            titleView.text = item?.firstName?.firstOrNull()?.toString()?.toUpperCase() ?: ""
        }
    }
}
