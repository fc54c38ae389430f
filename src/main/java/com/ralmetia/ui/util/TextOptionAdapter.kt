/*
 * Shows label-value pairs as single TextViews built in code rather than inflated. Tapping a row
 * passes that pair's second element to callback. Padding is fixed in pixels at construction (16dp
 * vertical, 32dp horizontal), and each row gets the font, black text and, when enabled, the
 * theme's selectable background.
 */
package com.ralmetia.ui.util

import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.loans.client.AppResources.R

class TextOptionAdapter<T>(
    private val context: Context, private val items: List<Pair<String, T>>, val callback: (T) -> Unit) :
        RecyclerView.Adapter<OptionViewHolder>() {

    /**
     * The textSize property setter of TextView takes sp, so rows use 16sp text.
     */
    val textSize = 16f
    val verticalPadding = 16f.dpToPixelsRounded(context.resources)
    val horizontalPadding = 32f.dpToPixelsRounded(context.resources)
    val fontResId = R.font.barlow_regular
    val textColor = R.color.black
    val isSelectableBackground = true

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        val item = items[position]
        (holder.itemView as? TextView)?.apply {
            text = item.first
            // The listener is replaced on every bind, so a recycled row calls back with its
            // current item.
            setOnClickListener { callback(item.second) }
        }
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        val view = TextView(context)
        view.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        view.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        view.textSize = textSize
        view.setTextColor(ResourcesCompat.getColor(view.resources, textColor, null))
        view.typeface = ResourcesCompat.getFont(view.context, fontResId)
        if (isSelectableBackground) {
            val outValue = TypedValue()
            // Resolving the attribute against the theme yields the resource id of the platform's
            // touch-feedback background.
            view.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
            view.setBackgroundResource(outValue.resourceId)
        }
        return OptionViewHolder(view)
    }
}
