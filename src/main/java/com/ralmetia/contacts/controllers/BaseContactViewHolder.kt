/*
 * Base for contact row holders; bind fills the row from an optional contact and an optional click
 * callback.
 */
package com.ralmetia.contacts.controllers

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.contacts.Contact

abstract class BaseContactViewHolder(mainView: View) : RecyclerView.ViewHolder(mainView) {
    abstract fun bind(contact: Contact? = null, onClick: ((Contact) -> Unit)? = null)
}
