/*
 * Shows an avatar with a text label in a fixed color scheme, and passes label text, image and
 * clicks on to those inner views. init inflates and styles before the label initializer reads the
 * inflated TextView, so that order must stay.
 */
package com.ralmetia.snui.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.ralmetia.ui.util.setVisible
import com.ralmetia.resources.ColorRes
import com.ralmetia.resources.DrawableRes
import com.ralmetia.resources.IdRes
import com.ralmetia.resources.LayoutRes

/**
 * contact
 */
class SNUIRecentContact @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, LayoutRes.snui_recent_contact, this)
        applyStyle()
    }

    fun applyStyle() {
        with(findViewById<SNUIAvatar>(IdRes.snui_recent_contact_avatar)) {
            background = resources.getDrawable(DrawableRes.snui_avatar_background, null)
        }
        with(findViewById<TextView>(IdRes.snui_recent_contact_label)) {
            setTextColor(ResourcesCompat.getColor(resources, ColorRes.snui_label_color, null))
        }
        // The tint applies to whatever drawable the avatar holds at this point.
        findViewById<SNUIAvatar>(IdRes.snui_recent_contact_avatar).drawable?.setTint(ResourcesCompat.getColor(resources, ColorRes.snui_avatar_tint, null))
        findViewById<SNUIAvatar>(IdRes.snui_recent_contact_avatar).isClickable = true
    }

    /**
     * Starts from the text in the layout file. Assigning writes straight to the TextView.
     */
    var label: CharSequence? = findViewById<TextView>(IdRes.snui_recent_contact_label).text
        set(value) {
            field = value
            findViewById<TextView>(IdRes.snui_recent_contact_label).text = value
        }

    fun setImageDrawable(drawable: Drawable?) {
        findViewById<SNUIAvatar>(IdRes.snui_recent_contact_avatar).setVisible()
        findViewById<SNUIAvatar>(IdRes.snui_recent_contact_avatar).setImageDrawable(drawable)
    }

    /**
     * Clicks come from the avatar, which applyStyle made clickable, not from the whole layout.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        findViewById<SNUIAvatar>(IdRes.snui_recent_contact_avatar).setOnClickListener(listener)
    }

}
