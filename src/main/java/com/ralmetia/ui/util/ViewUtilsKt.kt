/*
 * Small view helpers for visibility, elevation, padding, margins, corner rounding, simple
 * animations and inflation. Several functions are the same operation under another name, and they
 * all lead to the same few top-level functions. Those top-level functions accept a null view and
 * then do nothing. The show and hide animations finish by setting visibility, so a view that was
 * faded or slid out ends up GONE.
 */
package com.ralmetia.ui.util

import android.content.res.Resources
import android.graphics.Outline
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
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

/**
 * INVISIBLE counts as not visible, so it becomes VISIBLE. The result is the visibility after the
 * toggle.
 */
inline fun View.toggleVisibility(): Boolean {
    if (visibility == View.VISIBLE) setGone(this) else setVisible(this)
    return this.visibility == View.VISIBLE
}

inline fun View.applyElevation() {
    // Uses a fixed 6dp, converted to whole pixels for the current screen density.
    elevation = dpToPx(6f, resources).toFloat()
}

inline fun CardView.applyCardElevation() {
    cardElevation = dpToPx(6f, resources).toFloat()
}

inline fun ImageView.setDrawableResource(@DrawableRes resId: Int): Unit =
    setImageDrawable(context.getDrawable(resId))

/**
 * The JVM name keeps this extension apart from the top-level setVisible(View?), which would
 * compile to the same signature.
 */
@JvmName("setVisibleExt")
fun View?.setVisible() = setVisible(this)

@JvmName("setGoneExt")
fun View?.setGone() = setGone(this)

@JvmName("setInvisibleExt")
fun View?.setInvisible() = setInvisible(this)

/** VISIBLE when shown, GONE otherwise. */
fun View.setShown(shown: Boolean) = if (shown) setVisible(this) else setGone(this)

fun dpToPx(dp: Float, resources: Resources): Int = dp.dpToPixelsRounded(resources)

fun Float.toPx(resources: Resources): Int = dpToPx(this, resources)

fun Float.dpToPxF(resources: Resources): Float = dpToPixels(resources)

/**
 * Alpha is not reset first, so a view already at full alpha just appears. Clearing the listener
 * drops any listener left on the view's shared animator by an earlier animation.
 */
fun View.fadeIn(duration: Long = 200L) {
    setVisible(this)
    animate().alpha(1f).setDuration(duration).setListener(null)
}

fun View.fadeOut(duration: Long = 200L, onEnd: () -> Unit = {}) {
    // Alpha stays at 0 after hiding, so showing the view again needs fadeIn or an alpha reset.
    animate().alpha(0f).setDuration(duration).withEndAction {
        setGone(this)
        onEnd()
    }
}

/**
 * Slides the view up out of sight by its own height, then hides it and puts it back in place (a list
 * closing under its header).
 */
fun View.slideUp() {
    // Uses the height from the last layout, so a view never laid out (height 0) does not move
    // before it is hidden.
    animate().translationY(-height.toFloat()).setDuration(200L).withEndAction {
        setGone(this)
        translationY = 0f
    }
}

/** Shows the view, sliding it down into place from its height above (a list opening under a header). */
fun View.slideDown() {
    setVisible(this)
    // A view that was GONE may still report height 0 here, and then it appears in place without
    // sliding.
    translationY = -height.toFloat()
    animate().translationY(0f).setDuration(200L).setListener(null)
}

/** Gives the view the theme's ripple as foreground, so touches show. */
fun View.addTouchFeedback() {
    val outValue = TypedValue()
    context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
    foreground = context.getDrawable(outValue.resourceId)
}

/**
 * A CardView uses its own radius. Any other view gets an outline that is recomputed from its
 * current size on each outline update.
 */
fun View.setCornerRadius(radius: Int) {
    if (this is CardView) this.radius = radius.toFloat()
    else {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) =
                outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
        }
        // Without clipping, the outline would only shape the shadow, not the drawn content.
        clipToOutline = true
    }
}

/**
 * Relative padding follows the layout direction, so start and end swap sides in right-to-left
 * layouts.
 */
fun View.setStartPadding(px: Int) = setPaddingRelative(px, paddingTop, paddingEnd, paddingBottom)
fun View.setEndPadding(px: Int) = setPaddingRelative(paddingStart, paddingTop, px, paddingBottom)
fun View.setTopPadding(px: Int) = setPaddingRelative(paddingStart, px, paddingEnd, paddingBottom)
fun View.setPaddingBottom(px: Int) = setPaddingRelative(paddingStart, paddingTop, paddingEnd, px)
fun View.setHorizontalPadding(px: Int) = setPaddingRelative(px, paddingTop, px, paddingBottom)
fun View.setVerticalPadding(px: Int) = setPaddingRelative(paddingStart, px, paddingEnd, px)

/**
 * Does nothing when the view has no margin-capable layout params. Setting the params again makes
 * the view lay out with the new margins.
 */
private inline fun View.updateMargins(block: ViewGroup.MarginLayoutParams.() -> Unit) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.block()
    layoutParams = params
}

fun View.setMarginLeft(px: Int) = updateMargins { leftMargin = px }
fun View.setMarginRight(px: Int) = updateMargins { rightMargin = px }
fun View.setMarginTop(px: Int) = updateMargins { topMargin = px }
fun View.setMarginBottom(px: Int) = updateMargins { bottomMargin = px }
fun View.setTopMargin(px: Int) = setMarginTop(px)
fun View.setBottomMargin(px: Int) = setMarginBottom(px)
fun View.updateMarginStart(px: Int) = updateMargins { marginStart = px }
fun View.updateMarginEnd(px: Int) = updateMargins { marginEnd = px }

/** Inflates layoutRes with parent's layout params and returns the new view; the caller adds it. */
fun inflateChild(parent: ViewGroup, @LayoutRes layoutRes: Int): View =
    LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)

// The visibility and image helpers under the other names that callers use.
fun View?.visible() = setVisible(this)
fun View?.show() = setVisible(this)
fun View?.gone() = setGone(this)
fun View?.hide() = setGone(this)
fun View.setElevation() = applyElevation()
fun View.setHideKeyboardWhenClicked() = attachHideKeyboard()
fun ImageView.setImageDrawable(@DrawableRes resId: Int) = setDrawableResource(resId)
fun ImageView.applyImageResource(@DrawableRes resId: Int) = setDrawableResource(resId)
