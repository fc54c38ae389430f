package com.ralmetia.ui.util

import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.cardview.widget.CardView

inline fun setVisible(view: View?) {
    view?.apply { visibility = View.VISIBLE }
}

inline fun setGone(view: View?) {
    view?.apply { visibility = View.GONE }
}

inline fun setInvisible(view: View?) {
    view?.apply { visibility = View.INVISIBLE }
}

inline fun View.toggleVisibility(): Boolean {
    // Any state other than VISIBLE, including INVISIBLE, becomes VISIBLE; VISIBLE becomes GONE,
    // never INVISIBLE.
    if (visibility == View.VISIBLE) setGone(this) else setVisible(this)
    return this.visibility == View.VISIBLE
}

inline fun View.applyElevation() {
    // The 6dp elevation is converted with the view's own display density.
    elevation = dpToPx(6f, resources)
}

inline fun CardView.applyCardElevation() {
    cardElevation = dpToPx(6f, resources)
}

inline fun ImageView.setDrawableResource(@DrawableRes resId: Int): Unit =
    setImageDrawable(context.getDrawable(resId))
