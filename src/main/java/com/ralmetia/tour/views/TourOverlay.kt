/*
 * A frame layout that inflates the tour_overlay layout into itself when built, doing the same
 * steps in the layout editor as at run time.
 */
package com.ralmetia.tour.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.ralmetia.loans.client.AppResources.R

class TourOverlay @JvmOverloads constructor(context: Context, attr: AttributeSet, defStyleAttr: Int = 0)
    : FrameLayout(context, attr, defStyleAttr) {

    init {
        LinearLayout.inflate(getContext(), R.layout.tour_overlay, this)
        if (isInEditMode) Unit
    }

}
