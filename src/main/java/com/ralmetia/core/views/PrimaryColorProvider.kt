/*
 * Supplies the primary color as a no-argument Int function; each invocation resolves the color
 * resource again through DrawableUtils using the nav's own context.
 */
package com.ralmetia.core.views

import android.content.Context

import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.DrawableUtils

internal class PrimaryColorProvider(private val nav: SNBottomNav) : () -> Int{
    override fun invoke(): Int {
        return getPrimaryColor()
    }

    fun getPrimaryColor(): Int {
        val context: Context = nav.context
        return DrawableUtils.resolveColor(context, R.color.sn_color_primary)
    }
}
