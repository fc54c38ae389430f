/*
 * Card view that renders a list of ItemViewFactory entries as child views, optionally separated by
 * coloured dividers. The constructor reads the divider colour and height from the ListCard
 * styleable attributes, then inflates list_card_layout. Assigning list, directly or through
 * assignList, passes the placeholder to setGone, clears the items container and adds one created
 * view per entry in order.
 */
package com.ralmetia.contacts.views

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import com.ralmetia.loans.client.AppResources.R.styleable as ResourceIds
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.contacts.ItemViewFactory
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.ui.util.setGone
import kotlin.math.roundToInt

class ListCard(context: Context, attrs: AttributeSet?): CardView(context, attrs) {
    var list: List<ItemViewFactory> = emptyList()
        set(value) {
            field = value
            setGone(findViewById<LinearLayout>(ViewIds.list_card_placeholder))
            findViewById<LinearLayout>(ViewIds.list_card_items).removeAllViews()
            value.forEachIndexed { index, view ->
                findViewById<LinearLayout>(ViewIds.list_card_items).addView(view.createView(context))
                // Dividers go only between items. Three items give item, divider, item, divider,
                // item, and a height of zero turns dividers off.
                if (dividerHeight > 0 && index != value.lastIndex)
                    findViewById<LinearLayout>(ViewIds.list_card_items).addView(createDividerView())
            }
        }

    @JvmName("assignList")
    fun setList(items: List<ItemViewFactory>) {
        list = items
    }

    var dividerHeight = 0f
    var dividerColor: Int = ResourcesCompat.getColor(resources,
        R.color.sn_color_primary_10, null)
    init {
        attrs?.let {
            // index 0: divider color, index 1: divider height
            val styledAttributes = context.theme.obtainStyledAttributes(
                it, ResourceIds.ListCard, 0, 0
            )

            dividerColor = styledAttributes.getColor(0, ResourcesCompat.getColor(resources, R.color.sn_color_primary_10, null))
            dividerHeight = styledAttributes.getDimension(1, 0f)
            styledAttributes.recycle()
        }
        // Inflated after the attributes are read. The list setter looks up list_card_items, so
        // items can only be assigned once this has run.
        View.inflate(context, R.layout.list_card_layout, this)
    }

    private fun createDividerView(): View {
        return View(context).apply {
            background = ColorDrawable(dividerColor)
            // The height is rounded to whole pixels: 1.5 becomes 2, and 0.4 becomes 0 even though
            // it passed the greater-than-zero check.
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividerHeight.roundToInt())
        }
    }
}
