/*
 * Builds the view for one social link row. It inflates the row layout and looks up a drawable
 * named after the icon string, with each hyphen changed to an underscore. It then sets the title
 * and link texts and makes the given listener handle clicks on the whole row.
 */
package com.ralmetia.contacts

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.ui.util.KeyboardUtils

class SocialLinkItem(
    val action: View.OnClickListener,
    val title: String,
    private val icon: String,
    private val link: String
) : ItemViewFactory() {
  companion object {
    /** The form the profile screens build an item with. */
    operator fun invoke(click: View.OnClickListener, text: String, icon: String, link: String) = SocialLinkItem(click, text, icon, link)
  }

  override fun createView(context: Context): View {
    val view = View.inflate(context, R.layout.social_link_item, null)
    // getIdentifier returns 0 when no drawable has that name. For example, icon "a-b" looks for
    // drawable a_b, and if none exists the image is cleared instead of failing.
    val iconId = context
        .resources
        .getIdentifier(icon.replace('-', '_'), "drawable", context.packageName)
    (view.findViewById<View>(ViewIds.socialLinkIcon) as ImageView)
        .setImageDrawable(if (iconId != 0) context.resources.getDrawable(iconId, null) else null)
    (view.findViewById<View>(ViewIds.socialLinkTitle) as TextView).text = title
    (view.findViewById<View>(ViewIds.socialLinkUrl) as TextView).text = link
    KeyboardUtils.hideKeyboardOnTouch(view)
    view.setOnClickListener(action)
    return view
  }
}
