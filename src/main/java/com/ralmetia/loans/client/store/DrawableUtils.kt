/*
 * Stateless drawing helpers: a shrink-and-grow icon swap for a FloatingActionMenu, colour and
 * drawable lookup by resource id, and conversion of any Drawable into a BitmapDrawable, optionally
 * scaled to a square.
 */
package com.ralmetia.loans.client.store

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.animation.OvershootInterpolator
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.github.clans.fab.FloatingActionMenu
import com.ralmetia.ui.util.intOrZero

object DrawableUtils {

    fun animateIconToggle(
        menu: FloatingActionMenu,
        @DrawableRes openedIconRes: Int,
        @DrawableRes closedIconRes: Int) {
        // The icon shrinks to 20% in 50 ms, then grows back in 150 ms.
        val animatorSet = AnimatorSet()
        val scaleOutX = ObjectAnimator.ofFloat(menu.menuIconView, "scaleX", 1.0f, 0.2f)
        val scaleOutY = ObjectAnimator.ofFloat(menu.menuIconView, "scaleY", 1.0f, 0.2f)
        val scaleInX = ObjectAnimator.ofFloat(menu.menuIconView, "scaleX", 0.2f, 1.0f)
        val scaleInY = ObjectAnimator.ofFloat(menu.menuIconView, "scaleY", 0.2f, 1.0f)

        scaleOutX.duration = 50
        scaleOutY.duration = 50

        scaleInX.duration = 150
        scaleInY.duration = 150

        scaleInX.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                // isOpened is read as the grow phase starts, when the icon is smallest, so the new
                // image matches the menu state at that moment.
                menu.menuIconView.setImageResource(if (menu.isOpened ) openedIconRes else closedIconRes)
            }
        })

        animatorSet.play(scaleOutX).with(scaleOutY)
        animatorSet.play(scaleInX).with(scaleInY).after(scaleOutX)
        // The set applies this interpolator to all four animators, so the grow phase passes full
        // size before settling.
        animatorSet.interpolator = OvershootInterpolator(2f)

        // The set is only stored on the menu; this method starts no animation.
        menu.iconToggleAnimatorSet = animatorSet
    }

    @ColorInt
    fun resolveColor(context: Context, @ColorRes resId: Int): Int = getColor(context.resources, resId)

    @ColorInt
    fun getColor(res: Resources, resId: Int): Int = ResourcesCompat.getColor(res, resId, null)

    fun getDrawable(context: Context, @DrawableRes resId: Int): Drawable? = ContextCompat.getDrawable(context, resId)

    @Suppress("NAME_SHADOWING")
    fun toBitmapDrawable(drawable: Drawable?, res: Resources, size: Int? = null): BitmapDrawable {
        // A null drawable gives an empty BitmapDrawable, never null.
        if (drawable == null) {
            return BitmapDrawable()
        }
        // An existing BitmapDrawable comes back unchanged, and size is then ignored.
        if (drawable is BitmapDrawable) {
            return drawable
        }

        // coerceAtLeast(1) keeps each side at least 1 px, so a drawable that reports no intrinsic
        // size (-1) becomes a 1×1 bitmap.
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth.intOrZero().coerceAtLeast(1),
            drawable.intrinsicHeight.intOrZero().coerceAtLeast(1),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        // With a size, the bitmap is filtered into a size×size square whatever its aspect ratio,
        // so 200×100 with size 64 gives 64×64.
        return when(size){
            null -> BitmapDrawable(res, bitmap)
            else -> BitmapDrawable(res, Bitmap.createScaledBitmap(bitmap, size, size, true))
        }

    }
}
