/*
 * Supplies white as the bar color of an SNProgressBar by overriding getProgressBarColor; both
 * constructors only pass their arguments to the parent.
 */
package com.ralmetia.core.views

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.ralmetia.loans.client.AppResources.R

open class SNColorWhiteProgressBar : SNProgressBar {
    constructor(context: Context, attributes: AttributeSet) : super(context, attributes)
    constructor(context: Context, attributes: AttributeSet, defStyle: Int) : super(
        context,
        attributes,
        defStyle
    )

    /**
     * ContextCompat looks up the color resource from the view's context on every call.
     */
    override fun getProgressBarColor(): Int = ContextCompat.getColor(context, R.color.sn_color_white)
}
