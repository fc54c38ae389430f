/*
 * Draws section headers above list rows by using a SectionCallbacks to decide where sections begin
 * and what they are called. getItemOffsets reserves a header-height gap above each section's first
 * row. onDraw then paints one shared header view into those gaps, changing only its text for each
 * section.
 */
package com.ralmetia.loans.client.controllers

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.ui.util.LayoutInflaterUtil

class SectionHeaderDecoration(
    context: Context?,
    private val callbacks: SectionCallbacks,
    private val backgroundRes: Int?
) : RecyclerView.ItemDecoration() {
    /**
     * This is a pixel height taken from a dimension resource. A null context leaves it null, which
     * reserves no space.
     */
    private val headerOffset: Int?
    private var headerView: View? = null
    private var headerText: TextView? = null

    init {
        headerOffset = context?.resources?.getDimensionPixelOffset(R.dimen.element_height_normal)
    }

    /**
     * The header's bottom edge sits on the child's top. Example: child.top 300 and header height
     * 48 draw it from y 252 to 300.
     */
    private fun drawHeader(c: Canvas, child: View, headerView: View) {
        c.save()
        c.translate(0f, child.top.toFloat() - headerView.height)
        headerView.draw(c)
        c.restore()
    }

    private fun measureAndLayout(headerView: View, parent: ViewGroup) {
        // The header is as wide as the list and as tall as it wants to be, minus the list's
        // padding.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec =
            View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        val childWidthSpec = ViewGroup.getChildMeasureSpec(
            widthSpec,
            parent.paddingStart + parent.paddingEnd, headerView.layoutParams.width
        )
        val childHeightSpec = ViewGroup.getChildMeasureSpec(
            heightSpec,
            parent.paddingTop + parent.paddingBottom, headerView.layoutParams.height
        )
        headerView.measure(childWidthSpec, childHeightSpec)
        // It is laid out at the origin, and drawHeader moves it into place by translating the
        // canvas.
        headerView.layout(0, 0, headerView.measuredWidth, headerView.measuredHeight)
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val pos = parent.getChildAdapterPosition(view)
        // A row being removed has no adapter position (-1) and is skipped.
        if (pos >= 0) {
            if (callbacks.isSectionStart(pos)) {
                outRect.top = headerOffset ?: 0
            }
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)

        // The header is inflated and measured once, against the list's size at the first draw, and
        // then reused.
        if (headerView == null) {
            headerView =
                LayoutInflaterUtil.inflate(parent, R.layout.contacts_list_header).apply {
                    if (backgroundRes != null) {
                        setBackgroundResource(backgroundRes)
                    }
                    measureAndLayout(this, parent)
                    headerText = findViewById(ViewIds.headerTitle)
                }
        }

        var sectionName = ""
        // sectionName starts as "", so the first visible row with a non-empty label also gets a
        // header, even in mid-section.
        parent.children.forEach { child ->

            val pos = parent.getChildAdapterPosition(child)
            val label = if (pos >= 0) callbacks.getSectionName(pos) else ""
            // The shared view's text is set before the check, so each drawn header shows its own
            // row's label.
            headerText?.text = label

            if (sectionName != label || (pos >= 0 && callbacks.isSectionStart(pos))) {
                headerView?.let { drawHeader(c, child, it) }
                sectionName = label
            }
        }
    }
}
