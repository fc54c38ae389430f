/*
 * Adds spacing around the items of a RecyclerView laid out by a LinearLayoutManager, so that the
 * gap between two items equals the gap at the outer edges. Each item first gets full spacing on
 * the cross axis and half spacing on the scrolling axis. The first and last adapter positions then
 * get full spacing on their outer side.
 */
package com.ralmetia.core.views

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // The as cast throws ClassCastException if the RecyclerView uses any other kind of layout
        // manager.
        val manager = parent.layoutManager as LinearLayoutManager
        val orient = manager.orientation
        val x = parent.getChildAdapterPosition(view)
        // Example with spacing 16 in a vertical list: each item gets 16 left and right and 8 top
        // and bottom, so neighbours sit 8 + 8 = 16 apart; with an odd value such as 15, integer
        // division gives 7 + 7 = 14 between items.
        when(orient){
            LinearLayoutManager.HORIZONTAL -> {
                outRect.left = spacing / 2
                outRect.right = spacing / 2
                outRect.top = spacing
                outRect.bottom = spacing
            }
            LinearLayoutManager.VERTICAL -> {
                outRect.left = spacing
                outRect.right = spacing
                outRect.top = spacing / 2
                outRect.bottom = spacing / 2
            }
        }
        // The first item's leading edge is raised from half to full spacing, for example top from
        // 8 to 16 in a vertical list.
        if (x == 0)
            when (orient) {
                LinearLayoutManager.HORIZONTAL -> {
                    outRect.left = spacing
                }
                LinearLayoutManager.VERTICAL->{
                    outRect.top = spacing
                }
            }
        // A list with only one item matches both this check and the first-item check, so it gets
        // full spacing at both ends.
        if (x == state.itemCount - 1){
            when(orient){
                LinearLayoutManager.HORIZONTAL -> {
                    outRect.right = spacing
                }
                LinearLayoutManager.VERTICAL->{
                    outRect.bottom = spacing
                }
            }
        }
    }
}
