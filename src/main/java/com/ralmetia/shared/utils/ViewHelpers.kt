package com.ralmetia.shared.utils

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import com.ralmetia.ui.util.setHtmlText

/** True when there is no value. */
fun Any?.isNull(): Boolean = this == null

/** The items the adapter shows now. */
fun <T> ListAdapter<T, *>.currentItems(): List<T> = currentList

/** Shows the view (visible) or takes it out of the layout (gone). */
fun View.setVisibleState(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** Shows the text with its markup (links, bold) formatted. */
fun TextView.setFormattedText(text: String) = setHtmlText(text)
