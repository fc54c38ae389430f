/*
 * Builds a clickable item view that shows an icon looked up by name, a title and a detail text.
 */
package com.ralmetia.contacts

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.ui.util.KeyboardUtils

class InfoItem(
        val clickListener: View.OnClickListener,
        val title: String,
        private val icon: String,
        private val infoDetail: String
) : ItemViewFactory() {

    override fun createView(context: Context): View {

        val view = View.inflate(context, R.layout.info_item, null)
        // Drawable names use underscores, so an icon name such as a-b is looked up as a_b;
        // getIdentifier returns 0 when no drawable matches.
        val iconId = context.resources.getIdentifier(icon.replace('-', '_'), "drawable", context.packageName)
        // With an id of 0 this lookup would throw Resources.NotFoundException, so it is skipped.
        val drawable = if (iconId != 0) context.resources.getDrawable(iconId, null) else null
        // A null drawable leaves the icon slot empty instead of failing.
        view.findViewById<ImageView>(ViewIds.infoItemIcon).setImageDrawable(drawable)
        view.findViewById<TextView>(ViewIds.infoItemTitle).text = title
        view.findViewById<TextView>(ViewIds.infoItemDetail).text = infoDetail
        KeyboardUtils.hideKeyboardOnTouch(view)
        // The listener is set on the whole inflated view, so a tap anywhere on the item triggers
        // it.
        view.setOnClickListener(clickListener)

        return view
    }

}
