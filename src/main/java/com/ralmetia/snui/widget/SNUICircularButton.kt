/*
 * A circular button built from an inflated layout: a frame as the clickable circle, an icon or
 * inner text inside it, and a label. Each apply…Style method sets the frame background, text
 * colours, icon tint and clickability together; init applies the default style and depressed
 * switches between depressed and default. innerText and setImageDrawable choose which of icon and
 * inner text is shown, and click listeners go to the frame rather than to this layout.
 */
package com.ralmetia.snui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.ralmetia.res.ColorRes
import com.ralmetia.res.DrawableRes
import com.ralmetia.res.IdRes
import com.ralmetia.res.LayoutRes
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setVisible

import androidx.core.graphics.ColorUtils

class SNUICircularButton : LinearLayout {
  @JvmOverloads
  constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

  /**
   * Init blocks and property initializers run in source order, and the label and innerText
   * initializers below read the inflated views, so inflation must happen here first.
   */
  init {
    View.inflate(context, LayoutRes.circular_button, this)
    applyDefaultStyle()
  }

  private fun isLightColor(color: Int): Boolean {
    // Relative luminance below one half
    return ColorUtils.calculateLuminance(color) < 0.5f
  }

  fun applyEnabledStyle() {
    val textColor = ResourcesCompat.getColor(resources, ColorRes.enabled_text, null)
    findViewById<FrameLayout>(IdRes.button).background = resources.run {
      getDrawable(DrawableRes.circular_button, null)
    }
    findViewById<TextView>(IdRes.sub_label).setTextColor(textColor)
    findViewById<TextView>(IdRes.label).setTextColor(textColor)
    // Only the icon's current drawable is tinted; one set later through setImageDrawable keeps its
    // own colours until a style is applied again.
    findViewById<ImageView>(IdRes.icon).drawable?.setTint(textColor)
    findViewById<FrameLayout>(IdRes.button).isClickable = true
  }

  fun applyDefaultStyle() {
    findViewById<FrameLayout>(IdRes.button).background = resources.run {
      getDrawable(DrawableRes.circular_button, null)
    }
    findViewById<TextView>(IdRes.sub_label).setTextColor(Color.BLACK)
    findViewById<TextView>(IdRes.label).setTextColor(Color.BLACK)
    findViewById<ImageView>(IdRes.icon).drawable?.setTint(Color.BLACK)
    findViewById<FrameLayout>(IdRes.button).isClickable = true
  }

  /**
   * Only this style turns clicking off on the frame; each of the others turns it back on.
   */
  fun applyDisabledStyle() {
    val textColor = ResourcesCompat.getColor(resources, ColorRes.disabled_text, null)
    findViewById<FrameLayout>(IdRes.button).background = resources.run {
      getDrawable(DrawableRes.circular_button_disabled, null)
    }
    findViewById<TextView>(IdRes.sub_label).setTextColor(textColor)
    findViewById<TextView>(IdRes.label).setTextColor(textColor)
    findViewById<ImageView>(IdRes.icon).drawable?.setTint(textColor)
    findViewById<FrameLayout>(IdRes.button).isClickable = false
  }

  fun applyDepressedStyle() {
    findViewById<FrameLayout>(IdRes.button).background = resources.run {
      getDrawable(DrawableRes.circular_button_depressed, null)
    }
    findViewById<TextView>(IdRes.sub_label).setTextColor(
      Color.WHITE
    )
    findViewById<TextView>(IdRes.label).setTextColor(Color.BLACK)
    // The icon is white when the primary colour's luminance is under 0.5 and black otherwise,
    // while the label stays black and the inner text white.
    findViewById<ImageView>(IdRes.icon)
      .drawable
      ?.setTint(
        if (isLightColor(ContextCompat.getColor(context, ColorRes.primary))) Color.WHITE
        else Color.BLACK
      )
    findViewById<FrameLayout>(IdRes.button).isClickable = true
  }

  /**
   * dim is in dp and scaled by display density; the icon is 62.5% of the circle, e.g. dim 48 at
   * density 2 gives a 96px circle and a 60px icon.
   */
  fun setSize(dim: Int) {
    val scale = context.resources.displayMetrics.density
    val scaledValue = (dim * scale).toInt()

    findViewById<FrameLayout>(IdRes.button).layoutParams.height = scaledValue
    findViewById<FrameLayout>(IdRes.button).layoutParams.width = scaledValue
    findViewById<ImageView>(IdRes.icon).layoutParams.height = (0.625 * scaledValue).toInt()
    findViewById<ImageView>(IdRes.icon).layoutParams.width = (0.625 * scaledValue).toInt()
  }

  /**
   * Starts as the text the layout was inflated with; the setter writes through to the label view.
   */
  var label: CharSequence? = findViewById<TextView>(IdRes.label).text
    set(value) {
      field = value
      findViewById<TextView>(IdRes.label).text = value
    }

  var innerText: CharSequence? = findViewById<TextView>(IdRes.sub_label).text
    set(value) {
      field = value
      // Setting inner text hides the icon; setImageDrawable does the reverse.
      findViewById<ImageView>(IdRes.icon).setGone()
      findViewById<TextView>(IdRes.sub_label).setVisible()
      findViewById<TextView>(IdRes.sub_label).text = value
    }

  var depressed: Boolean = false
    set(value) {
      field = value
      // false restores the default style, not the enabled or disabled one.
      if (value) applyDepressedStyle() else applyDefaultStyle()
    }

  override fun setOnClickListener(listener: OnClickListener?) {
    // Clicks are taken only on the circular frame, so taps on the label area outside it fire
    // nothing.
    findViewById<FrameLayout>(IdRes.button).setOnClickListener(listener)
  }

  fun setImageDrawable(drawable: Drawable?) {
    findViewById<TextView>(IdRes.sub_label).setGone()
    findViewById<ImageView>(IdRes.icon).setVisible()
    findViewById<ImageView>(IdRes.icon).setImageDrawable(drawable)
  }
}
