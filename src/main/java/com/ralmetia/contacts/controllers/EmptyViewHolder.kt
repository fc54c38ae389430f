/*
 * Row holder whose bind ignores both arguments, leaving the inflated view unchanged.
 */
package com.ralmetia.contacts.controllers

import android.view.View
import com.ralmetia.contacts.Contact

class EmptyViewHolder(view: View) : BaseContactViewHolder(view) {
    override fun bind(contact: Contact?, onClick: ((Contact) -> Unit)?) {
        // Do nothing
    }
}
