/*
 * Base for underwriting list rows. Subclasses implement bind, and the helpers supply full-width
 * params and dp, sp and string conversion through the row view's context.
 */
package com.ralmetia.underwriting.views

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.ui.util.DimensionUtils
import com.ralmetia.ui.util.resolveStringFromView

abstract class DUBaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(data: Any)

    open fun setFullWidthLayout() {
        // Fresh params are created on every call, so any margins set earlier on the item view are
        // dropped.
        itemView.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
    }

    protected fun dpToPx(dp: Float): Int = DimensionUtils.dpToPx(
        dp,
        itemView.context.resources
    )

    protected fun spToPx(sp: Float): Float = DimensionUtils.spToPx(
        sp,
        itemView.context.resources
    )

    protected fun String.localize() = resolveStringFromView(this, itemView)
}
