/*
 * Binds a section-header row: bind accepts only a String, makes the row full width and shows the
 * localized text, and setCollapsed puts the down chevron at the end when collapsed and the up
 * chevron when expanded.
 */
package com.ralmetia.underwriting.views

import android.view.View
import android.widget.TextView
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.ui.util.lazyViewHolderDrawable

class HeaderViewHolder(view: View) : DUBaseViewHolder(view) {
    private val chevronUp by lazyViewHolderDrawable(R.drawable.sn_icon_chevron_up_small)
    private val chevronDown by lazyViewHolderDrawable(R.drawable.sn_icon_chevron_down_small)

    override fun bind(data: Any) {
        if (data !is String) throw IllegalArgumentException("HeaderViewHolder only binds strings")
        setFullWidthLayout()
        (itemView as? TextView)?.text = data.localize()
    }

    fun setCollapsed(collapsed: Boolean) {
        (itemView as? TextView)?.setCompoundDrawablesWithIntrinsicBounds(
                null, null, if (collapsed) chevronDown else chevronUp, null)
    }
}
