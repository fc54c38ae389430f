/*
 * Extension helpers that remove the banner decoration and add item spacing without duplicates.
 */
package com.ralmetia.activityFeed.actions

import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.loans.client.AppResources.R

fun RecyclerView.removeScrollShadow() {
    for (i in 0 until itemDecorationCount) {
        val decoration = getItemDecorationAt(i)
        // Removes only the first match; the break also avoids reading shifted indices after the
        // removal.
        if (decoration is BannerBuilders) {
            removeItemDecorationAt(i)
            break
        }
    }
}


fun RecyclerView.addSpacingDecoration(includeTop: Boolean) {
    val decoration = SpacingDecoration(
        spacing = resources.getDimension(R.dimen.element_spacing_small).toInt(),
        includeTop = includeTop
    )
    for (i in 0 until itemDecorationCount) {
        // Any existing SpacingDecoration wins, so its includeTop setting is kept and repeat calls
        // add nothing.
        if (getItemDecorationAt(i) is SpacingDecoration) return
    }
    addItemDecoration(decoration)
}
