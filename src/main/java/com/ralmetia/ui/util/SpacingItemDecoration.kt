/*
 * Gives every item left, right and bottom spacing, and only adapter position 0 a top spacing. Gaps
 * between items are therefore one spacing, not two.
 */
package com.ralmetia.ui.util

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State) {
        when (parent.getChildAdapterPosition(view)) {
            0 -> outRect.top = spacing
        }
        outRect.left = spacing
        outRect.right = spacing
        outRect.bottom = spacing
    }
}
