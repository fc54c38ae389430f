/*
 * Builds a clickable row from an inflated layout that holds an image and a text, gives it a fixed
 * black-on-background look, and forwards text, image and click listener to those inner views. The
 * init block inflates and then styles, and the innerText initializer further down reads the
 * inflated TextView, so the init block must stay above it.
 */
package com.ralmetia.snui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralmetia.ui.util.setVisible
import com.ralmetia.resources.DrawableRes
import com.ralmetia.resources.IdRes
import com.ralmetia.resources.LayoutRes

/**
 * icon button
 */
class SNUIIconButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, LayoutRes.snui_icon_button, this)
        applyStyle()
    }

    /**
     * Can be called again later to restore the look. The tint only reaches a drawable the
     * ImageView holds at that moment.
     */
    fun applyStyle() {
        with(findViewById<LinearLayout>(IdRes.snui_icon_button_layout)) {
            background = resources.getDrawable(DrawableRes.snui_background, null)
        }
        with(findViewById<TextView>(IdRes.snui_icon_button_text)) {
            setTextColor(Color.BLACK)
            setTypeface(this.typeface, Typeface.BOLD)
        }
        findViewById<ImageView>(IdRes.snui_icon_button_image).drawable?.setTint(Color.BLACK)
        findViewById<LinearLayout>(IdRes.snui_icon_button_layout).isClickable = true
    }

    /**
     * Starts with the text from the layout file. Any assignment also makes the text view visible,
     * even for a null or empty value.
     */
    var innerText: CharSequence? = findViewById<TextView>(IdRes.snui_icon_button_text).text
        set(value) {
            field = value
            findViewById<TextView>(IdRes.snui_icon_button_text).setVisible()
            findViewById<TextView>(IdRes.snui_icon_button_text).text = value
        }

    fun setImageDrawable(drawable: Drawable?) {
        findViewById<ImageView>(IdRes.snui_icon_button_image).setVisible()
        findViewById<ImageView>(IdRes.snui_icon_button_image).setImageDrawable(drawable)
    }

    /**
     * The listener goes to the inner layout, which applyStyle made clickable, rather than to this
     * view.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        findViewById<LinearLayout>(IdRes.snui_icon_button_layout).setOnClickListener(listener)
    }

}
