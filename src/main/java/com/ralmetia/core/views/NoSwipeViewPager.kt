package com.ralmetia.core.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/** A ViewPager whose pages change only from code (currentItem), never by swiping. */
class NoSwipeViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    // Every page of the partner flow (four at most) is held: each change of page reloads the held
    // pages (PartnerFlowActivity's getItemPosition), and a page dropped meanwhile would get its
    // load back once no longer attached.
    init { offscreenPageLimit = 3 }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean = false
}
