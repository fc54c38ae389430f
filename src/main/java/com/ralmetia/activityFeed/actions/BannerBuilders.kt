/*
 * Reserves space before the first adapter positions of a RecyclerView and draws a caller-supplied
 * view into that gap, scrolled at a parallax rate and optionally edged with a fading shadow.
 * getItemOffsets measures the anchor view once it has no size and uses its measured width or
 * height as the leading offset. onDraw then lays the anchor out and paints it behind the item at
 * adapter position 0, so it relies on getItemOffsets having measured the view first. The companion
 * reads the orientation or span count from the layout manager and returns a BannerBuilderInstance,
 * whose build call creates the decoration.
 */
package com.ralmetia.activityFeed.actions

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 *
 * 1) The context that contains you app logic
 * 2) Whether the recyclerview is horizontal or not
 * 3) How fast you want the view to scroll compared to the other views
 * 4) How big of a shadow you want to display after the view
 * 5) The view that you want to display as the header
 */

class BannerBuilders(
    private val anchorView: View,
    private val horizontal: Boolean,
    private val parallaxFactor: Float,
    private val shadowSize: Float,
    private val spanCount: Int,
) : RecyclerView.ItemDecoration() {

    /**
     * Exists only when shadowSize is above zero, and the drawing code checks the same condition,
     * so the !! uses in onDraw hold. The gradient runs from shadowSize back to 0: alpha 55 over
     * the half nearest shadowSize, fading to alpha 3 at 0, and CLAMP repeats the end colours
     * outside that range.
     */
    private val shadowPaint = if (shadowSize > 0) Paint().apply {
        shader = if (horizontal) {
            LinearGradient(shadowSize, 0f, 0f, 0f, intArrayOf(
                Color.argb(55, 0, 0, 0),
                Color.argb(55, 0, 0, 0),
                Color.argb(3, 0, 0, 0)
            ), floatArrayOf(0f, 0.5f, 1f), Shader.TileMode.CLAMP)
        } else {
            LinearGradient(0f, shadowSize, 0f, 0f, intArrayOf(
                Color.argb(55, 0, 0, 0),
                Color.argb(55, 0, 0, 0),
                Color.argb(3, 0, 0, 0)
            ), floatArrayOf(0f, 0.5f, 1f), Shader.TileMode.CLAMP)
        }
    } else null

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        // Offsetting every position below spanCount shifts the whole first row of a grid, not just
        // its first cell.
        if (parent.getChildAdapterPosition(view) < spanCount) {
            if (horizontal) {
                // Measures only while the size is still zero or less, so later calls reuse the
                // cached size; AT_MOST keeps the anchor within the parent's bounds.
                if (anchorView.measuredWidth <= 0)
                    anchorView.measure(
                        View.MeasureSpec.makeMeasureSpec(parent.measuredWidth, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(parent.measuredHeight, View.MeasureSpec.AT_MOST)
                    )
                // Example: an anchor 400 px wide pushes each first-row item 400 px to the right.
                outRect.set(anchorView.measuredWidth, 0, 0, 0)
            } else {
                if (anchorView.measuredHeight <= 0)
                    anchorView.measure(
                        View.MeasureSpec.makeMeasureSpec(parent.measuredWidth, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(parent.measuredHeight, View.MeasureSpec.AT_MOST)
                    )
                outRect.set(0, anchorView.measuredHeight, 0, 0)
            }
        } else {
            // Every other item gets no extra space.
            outRect.setEmpty()
        }
    }

    override fun onDraw(
        canvas: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        super.onDraw(canvas, parent, state)
        // Called on each draw, so the anchor has bounds before draw; the height always comes from
        // measuredHeight.
        anchorView.layout(parent.left, 0, parent.right, anchorView.measuredHeight)
        if (parent.childCount == 0) return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // The banner is drawn only while position 0 is attached; once it scrolls out of view,
            // nothing is painted. The break stops after the first match.
            if (parent.getChildAdapterPosition(child) == 0) {
                canvas.save()
                if (horizontal) {
                    // The clip ends at the first item's leading edge, so the banner and shadow
                    // never paint over list items.
                    canvas.clipRect(parent.left, parent.top, child.left, parent.bottom)
                    // Example: anchor width 400, parallaxFactor 0.5, child.left scrolled from 400
                    // to 300 gives (300-400)*0.5 = -50, so the banner moves half as far as the
                    // list.
                    val translateAmount = (child.left - anchorView.measuredWidth) * parallaxFactor
                    canvas.translate(translateAmount, 0f)
                    anchorView.draw(canvas)
                    if (shadowSize > 0) {
                        // The total shift becomes child.left - shadowSize, so the shadow band ends
                        // exactly at the first item's edge.
                        canvas.translate(child.left - translateAmount - shadowSize, 0f)
                        canvas.drawRect(parent.left.toFloat(), parent.top.toFloat(), shadowSize, parent.bottom.toFloat(), this@BannerBuilders.shadowPaint!!)
                    }
                } else {
                    canvas.clipRect(parent.left, parent.top, parent.right, child.top)
                    // Example: anchor height 400, factor 1, child.top at 250 gives -150, so the
                    // banner moves with the list.
                    val translateAmount = (child.top - anchorView.measuredHeight) * parallaxFactor
                    canvas.translate(0f, translateAmount)
                    anchorView.draw(canvas)
                    if (shadowSize > 0) {
                        // The total shift is child.top - shadowSize, so the band's far end meets
                        // the top of the first item.
                        canvas.translate(0f, child.top - translateAmount - shadowSize)
                        canvas.drawRect(parent.left.toFloat(), parent.top.toFloat(), parent.right.toFloat(), this@BannerBuilders.shadowSize, this@BannerBuilders.shadowPaint!!)
                    }
                }
                // Undoes the clip and both translations so the items that follow draw in their
                // normal coordinates.
                canvas.restore()
                break
            }
        }
    }

    companion object CompanyBannerBuilder {

        fun with(recyclerView: RecyclerView): BannerBuilderInstance = fromRecyclerView(recyclerView)

        /**
         * GridLayoutManager extends LinearLayoutManager, so its branch must come first. Grids keep
         * the vertical default, linear managers keep span 1, and a null or unknown manager gets
         * every default.
         */
        fun fromRecyclerView(recyclerView: RecyclerView): BannerBuilderInstance =
            when (val layoutManager = recyclerView.layoutManager) {
                is GridLayoutManager -> BannerBuilderInstance(recyclerView.context, layoutManager.spanCount)
                is LinearLayoutManager -> BannerBuilderInstance(recyclerView.context, layoutManager.orientation == LinearLayoutManager.HORIZONTAL)
                is StaggeredGridLayoutManager -> BannerBuilderInstance(recyclerView.context, layoutManager.spanCount)
                else -> BannerBuilderInstance(recyclerView.context)
            }
    }

    /**
     * Defaults are vertical, one span, parallax 1, no shadow and no view; build fails until a view
     * is set.
     */
    class BannerBuilderInstance {

        private val context: Context
        private var horizontal = false
        private var spanCount = 1
        private var parallaxFactor = 1f
        private var shadowSize = 0f
        private var view: View? = null

        constructor(context: Context) { this.context = context }
        constructor(context: Context, horizontal: Boolean) { this.context = context; this.horizontal = horizontal }
        constructor(context: Context, spanCount: Int) { this.context = context; this.spanCount = spanCount }

        fun setView(view: View): BannerBuilderInstance { this.view = view; return this }

        /** The view shown above the list (setView). */
        fun bannerView(view: View): BannerBuilderInstance = setView(view)

        /**
         * Same as setView and bannerView; the last of these calls wins.
         */
        fun headerView(view: View): BannerBuilderInstance = setView(view)

        companion object {
            // Delegates to the outer companion, so BannerBuilderInstance.with and
            // BannerBuilders.with return the same kind of builder.
            fun with(recyclerView: RecyclerView): BannerBuilderInstance = fromRecyclerView(recyclerView)
        }

        /**
         * The stored shadowSize is scaled by 1.5, so 8 becomes a 12 px band, and the default 0
         * still means no shadow paint.
         */
        fun build(): BannerBuilders {
            return BannerBuilders(
                view ?: throw IllegalStateException("View must be set with either setView or inflate"),
                horizontal, parallaxFactor, shadowSize * 1.5f, spanCount)
        }
    }
}
