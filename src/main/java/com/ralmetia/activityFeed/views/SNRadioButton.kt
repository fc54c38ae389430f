/*
 * A radio button built to share a horizontal LinearLayout row equally with its siblings. It hides
 * the standard radio circle and swaps its font and elevation whenever its checked state changes.
 * configure sets its id, text and checked state in one call.
 */
package com.ralmetia.activityFeed.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.res.ResourcesCompat

import com.ralmetia.loans.client.AppResources.R

class SNRadioButton : AppCompatRadioButton {

    companion object {}


    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    init {
        // Zero width with weight 1 splits the parent's width evenly, so three such buttons each
        // get a third.
        layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            weight = 1f
        }
        gravity = Gravity.CENTER
        // Without a button drawable, only the centred text shows.
        buttonDrawable = null
        isClickable = true
        textSize = 14f
    }

    fun configure(text: String, index: Int, checked: Boolean) {
        // The index becomes the view id, so reading the checked button's id gives back its
        // position.
        id = index
        setText(text)
        isChecked = checked
    }

    override fun setChecked(checked: Boolean) {
        // Overriding here makes the font and z follow every change of the checked state, not only
        // calls to configure. A z of 10 lifts the checked button above its neighbours.
        super.setChecked(checked)
        this.typeface = ResourcesCompat.getFont(
                context,
                if (checked) R.font.barlow_medium
                else R.font.barlow_regular
        )
        this.z = if (checked) 10f else 0f
    }
}
