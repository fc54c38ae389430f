/*
 * A concrete AbstractSNUIButton giving the primary button layout and drawable padding, with
 * applyAttributes called after those overriding values are initialized.
 */
package com.ralmetia.snui.widget

import android.content.Context
import android.util.AttributeSet

import com.ralmetia.res.DimenRes
import com.ralmetia.res.LayoutRes

class SNUIButtonPrimary : AbstractSNUIButton {
  @JvmOverloads
  constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): super(context, attrs, defStyleAttr) {
    applyAttributes(attrs)
  }

  override val layout: Int = LayoutRes.button_primary
  override val drawablePadding: Int = DimenRes.button_primary_drawable_padding
}
