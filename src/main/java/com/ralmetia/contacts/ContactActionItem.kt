/*
 * Builds a clickable list row for one contact action; the companion lets callers create it by
 * calling the class, and the view comes from inflating a card layout with the title and click
 * listener applied.
 */
package com.ralmetia.contacts

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.Button
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.loans.client.AppResources.R

class ContactActionItem(var action: View.OnClickListener, var title: String, val type: ActionType) :
    ItemViewFactory() {

    enum class ActionType {
        SHARE, PRICING, LINK, LICENSES, EXPORT
    }

    companion object {
        /** The form the profile screens build an item with. */
        operator fun invoke(click: View.OnClickListener, text: String, type: ActionType) = ContactActionItem(click, text, type)
    }

    override fun createView(context: Context): View {
        return (View.inflate(context, R.layout.list_card_item, null) as Button).also {
            // mutate() gives this button its own drawable state, so tinting the chevron black does
            // not recolour other users of the same resource.
            val arrow = context.resources.getDrawable(R.drawable.sn_icon_chevron_right, null).mutate()
            arrow.setTint(Color.BLACK)
            it.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null)
            it.findViewById<Button>(ViewIds.listCardButton).text = title
            it.setOnClickListener(action)
        }
    }
}
