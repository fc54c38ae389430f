/*
 * Recolors the house illustrations in an ImageView to the app's theme colors. setIllustration
 * picks the drawable by isHouse and hands it to applyIllustration. applyIllustration fills the
 * background and foreground paths depending on whether the accent color is dark.
 */
package com.ralmetia.illustration

import android.content.Context
import android.widget.ImageView
import com.ralmetia.ui.util.isAccentColorDark
import com.ralmetia.ui.util.lazyColor
import com.ralmetia.loans.client.AppResources.R
import com.devs.vectorchildfinder.VectorChildFinder

fun ImageView.setIllustration(context: Context, isHouse: Boolean) {
    val resource = if (isHouse) {
        R.drawable.sn_illustration_house
    } else {
        R.drawable.sn_illustration_house_construction
    }

    applyIllustration(context, resource)
}

fun ImageView.applyIllustration(context: Context, resource: Int) {
    val primary by lazyColor(this, R.color.sn_color_primary)
    val primary25 by lazyColor(this, R.color.sn_color_primary_25)
    val accent by lazyColor(this, R.color.sn_color_accent)

    // Looks up the named paths of the vector drawable shown in this view and recolors them in place
    val vectorFinder = VectorChildFinder(context, resource, this)
    val background = vectorFinder.findPathByName(
        context.getString(R.string.backgroundPath)
    )
    val foreground = vectorFinder.findPathByName(
        context.getString(R.string.foregroundPath)
    )

    // With a dark accent, the background takes the faded primary and the foreground takes the
    // accent. Otherwise the accent moves to the background.
    if (context.isAccentColorDark) {
        background.setFillColor(primary25)
        foreground.setFillColor(accent)
    } else {
        background.setFillColor(accent)
        foreground.setFillColor(primary)
    }

    // Redraws the view so the changed fills show.
    invalidate()
}
