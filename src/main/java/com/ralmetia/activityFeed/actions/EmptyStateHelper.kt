package com.ralmetia.activityFeed.actions

import androidx.recyclerview.widget.RecyclerView

/** The empty-state banner that the task page shows above an empty task list. */
object EmptyStateHelper {

    /** Removes the banner from the list (removeScrollShadow). */
    fun clear(recyclerView: RecyclerView) = recyclerView.removeScrollShadow()

    /** Redraws the list's decorations after the banner was shown or removed. */
    fun update(recyclerView: RecyclerView, emptyStateShown: Boolean) = recyclerView.invalidateItemDecorations()
}
