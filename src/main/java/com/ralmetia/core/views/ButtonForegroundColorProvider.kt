/*
 * Supplies the bottom bar button foreground color as a no-argument Int function, resolving the
 * color resource through the nav's application on each call.
 */
package com.ralmetia.core.views

import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.DrawableUtils

internal class ButtonForegroundColorProvider(private val nav: SNBottomNav) : () -> Int {
    override fun invoke(): Int {
        return getButtonForegroundColor()
    }

    fun getButtonForegroundColor(): Int {
        return DrawableUtils.resolveColor(nav.application, R.color.bottombar_btn_fg)
    }
}
