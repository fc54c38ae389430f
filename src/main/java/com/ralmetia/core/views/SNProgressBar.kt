/*
 * Progress bar that tints its indeterminate and progress drawables with one color when it is
 * built. All three constructors run the same steps after the platform constructor: read the color
 * from getProgressBarColor, then apply it to both drawables with SRC_IN.
 */
package com.ralmetia.core.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ProgressBar

import androidx.core.content.ContextCompat

import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.ui.util.setTint

import compat.core.graphics.TintBlendMode

open class SNProgressBar : ProgressBar {
    constructor(context: Context) : super(context) {
        val color = getProgressBarColor()
        // SRC_IN keeps each drawable's shape and alpha but replaces its color; the ?. skips a
        // drawable that is null.
        indeterminateDrawable?.setTint(color, TintBlendMode.SRC_IN)
        progressDrawable?.setTint(color, TintBlendMode.SRC_IN)
    }

    /**
     * Subclasses can override this to change the tint that every constructor applies.
     */
    open fun getProgressBarColor(): Int {
        return ContextCompat.getColor(context, R.color.theme_color)
    }

    constructor(context: Context, attributes: AttributeSet) : super(context, attributes) {
        val color = getProgressBarColor()
        indeterminateDrawable?.setTint(color, TintBlendMode.SRC_IN)
        progressDrawable?.setTint(color, TintBlendMode.SRC_IN)
    }

    constructor(context: Context, attributes: AttributeSet, defStyle: Int) : super(context, attributes, defStyle) {
        val color = getProgressBarColor()
        indeterminateDrawable?.setTint(color, TintBlendMode.SRC_IN)
        progressDrawable?.setTint(color, TintBlendMode.SRC_IN)
    }
}
