/*
 * A RecyclerView decoration that draws section headers for a contact list using the titles and
 * section starts from a ContactRowProvider. getItemOffsets reserves header space above each row
 * the provider marks with isSelectable. onDraw inflates a single header view once, then sets its
 * text for each visible child and paints it into the space above the first child of each section.
 */
package com.ralmetia.contacts.controllers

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
    private val callbacks: ContactRowProvider
) : RecyclerView.ItemDecoration() {

    /**
     * Null when no context was given; the offset then falls back to 0 and no space is reserved.
     */
    private val headerHeight = context?.resources?.getDimensionPixelOffset(R.dimen.element_height_normal)

    private var headerView: View? = null
    private var headerTextView: TextView? = null

    private fun drawHeader(canvas: Canvas, view: View, header: View) {
        canvas.save()
        // Shifts the canvas so the header's bottom edge meets the item's top; restore() keeps the
        // shift from affecting later drawing.
        canvas.translate(0f, view.top - header.height.toFloat())
        header.draw(canvas)
        canvas.restore()
    }

    private fun measureAndLayout(view: View, group: ViewGroup) {
        // Width is exactly the parent's width less its horizontal padding, following the header's
        // layout params. Height is unspecified, so the header takes its own wrapped height.
        view.measure(
            ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(group.width, View.MeasureSpec.EXACTLY), group.paddingStart + group.paddingEnd, view.layoutParams.width),
            ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(group.height, View.MeasureSpec.UNSPECIFIED), group.paddingTop + group.paddingBottom, view.layoutParams.height)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val pos = parent.getChildAdapterPosition(view)
        // The position is -1 for a view no longer bound to the adapter, and such views get no
        // space.
        if (pos >= 0 && callbacks.isSelectable(pos)) {
            outRect.top = headerHeight ?: 0
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)

        // Inflated and measured on the first draw only; the same view is reused for every header.
        if (headerView == null) {
            val view = LayoutInflaterUtil.inflateHeader(parent, R.layout.contacts_list_header).also {
                measureAndLayout(it, parent)
            }

            headerView = view
            headerTextView = view.findViewById(ViewIds.headerTitle)
        }

        // Draw the header above the first item of each section
        var previousHeader = ""
        // onDraw paints beneath the item views. Each child's title is compared with the previous
        // child's; previousHeader starts empty, so the first visible child with a title always
        // gets a header.
        parent.children.forEach { view ->
            val selectedPos = parent.getChildAdapterPosition(view)
            val currentHeader = (if (selectedPos >= 0) callbacks.getTitle(selectedPos) else null).orEmpty()
            headerTextView?.text = currentHeader

            // For visible titles A, A, B, headers are drawn at the first and third children, and
            // at the second only if the provider marks it as a section start.
            if (previousHeader != currentHeader || (selectedPos >= 0 && callbacks.isSelectable(selectedPos))) {
                headerView?.let {
                    drawHeader(c, view, it)
                }
                previousHeader = currentHeader
            }
        }
    }
}
