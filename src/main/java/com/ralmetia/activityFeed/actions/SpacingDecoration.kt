package com.ralmetia.activityFeed.actions

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingDecoration(
    private val spacing: Int,
    private val includeTop: Boolean,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        // If the view has no adapter position, the result is -1 and no top offset is set.
        if (parent.getChildAdapterPosition(view) == 0 && includeTop) {
            outRect.top = spacing
        }
        // Every item gets equal spacing on the left, right and bottom. Top spacing is added only
        // to position 0 when includeTop is true.
        outRect.left = spacing
        outRect.right = spacing
        outRect.bottom = spacing
    }
}
