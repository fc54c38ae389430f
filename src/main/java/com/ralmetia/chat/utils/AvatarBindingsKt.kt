/*
 * Configures a chat avatar: its size follows small, its background colour is cleared, and it shows
 * the image or initials over a normal or inverted background.
 */
package com.ralmetia.chat.utils

import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.snui.widget.SNUIAvatar

fun SNUIAvatar.bindAvatar(
    firstName: String,
    lastName: String,
    url: String,
    small: Boolean = false,
    inverted: Boolean = false,
    middle: String = ""
) {
    size = if (small) {
        SNUIAvatar.Companion.Size2.AVATAR_XXS
    } else SNUIAvatar.Companion.Size2.AVATAR_XS

    bgColor = android.R.color.transparent

    // Text colour is set only when inverted, so otherwise the view keeps the colour it already
    // had.
    if (inverted) {
        textColor = R.color.sn_color_accent

    }

    setImageUrlOrInitials(url, firstName, middle, lastName)
    setBackgroundResource(if (inverted) R.drawable.chat_fab_bg_inverted else R.drawable.chat_fab_bg)


}
