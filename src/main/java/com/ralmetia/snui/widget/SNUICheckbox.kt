/*
 * Inflates a checkbox layout into this LinearLayout and mirrors each property onto the inflated
 * child views: checked swaps the button's background drawable, label and description set texts,
 * and onClick attaches a listener to both the container and the button.
 */
package com.ralmetia.snui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import com.ralmetia.res.DrawableRes
import com.ralmetia.res.IdRes
import com.ralmetia.res.LayoutRes
import com.ralmetia.ui.util.setVisible

class SNUICheckbox : LinearLayout {
  @JvmOverloads
  constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
    View.inflate(context, LayoutRes.checkbox, this)
  }

  var checked: Boolean = false
    set(value) {
      field = value
      // The background is switched only here, so until checked is first assigned the button shows
      // whatever the layout gave it.
      findViewById<ImageButton>(IdRes.checkbox_button).background =
        if (value) context.getDrawable(DrawableRes.checkbox_checked)
        else context.getDrawable(DrawableRes.checkbox_unchecked)
    }

  var label: String = ""
    set(value) {
      field = value
      findViewById<TextView>(IdRes.checkbox_label).text = value
    }

  var description: String = ""
    set(value) {
      field = value
      findViewById<TextView>(IdRes.description).text = value
      // Any assignment, even an empty string, makes the description view visible.
      findViewById<TextView>(IdRes.description).setVisible()
    }

  /**
   * An initializer does not run the setter, so this toggling listener is stored but attached to no
   * view until onClick is assigned.
   */
  var onClick: OnClickListener? = OnClickListener {
    checked = !checked
  }
    set(value) {
      field = value
      findViewById<LinearLayout>(IdRes.check_container).setOnClickListener(value)
      findViewById<ImageButton>(IdRes.checkbox_button).setOnClickListener(value)
    }
}
