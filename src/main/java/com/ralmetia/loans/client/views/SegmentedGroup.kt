package com.ralmetia.loans.client.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.content.res.ResourcesCompat
import com.ralmetia.loans.client.AppResources.R

/**
 * A row of radio buttons drawn as one segmented control: the checked segment is filled with the
 * theme colour, the others are outlined, and the outer corners are rounded.
 */
class SegmentedGroup(context: Context, attrs: AttributeSet?) : RadioGroup(context, attrs) {

    /** Gives every radio child its segment background and text colours; call after adding them. */
    fun updateBackground() {
        val color = ResourcesCompat.getColor(resources, R.color.theme_color, null)
        val radius = resources.displayMetrics.density * 4
        val stroke = (resources.displayMetrics.density).toInt().coerceAtLeast(1)
        val buttons = (0 until childCount).map { getChildAt(it) }.filterIsInstance<RadioButton>()
        buttons.forEachIndexed { index, button ->
            val left = if (index == 0) radius else 0f
            val right = if (index == buttons.size - 1) radius else 0f
            val corners = floatArrayOf(left, left, right, right, right, right, left, left)
            val checked = GradientDrawable().apply {
                cornerRadii = corners
                setColor(color)
                setStroke(stroke, color)
            }
            val unchecked = GradientDrawable().apply {
                cornerRadii = corners
                setColor(Color.TRANSPARENT)
                setStroke(stroke, color)
            }
            button.background = StateListDrawable().apply {
                addState(intArrayOf(android.R.attr.state_checked), checked)
                addState(intArrayOf(), unchecked)
            }
            button.setTextColor(ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
                intArrayOf(ResourcesCompat.getColor(resources, R.color.sn_color_white, null), color)))
        }
    }
}
