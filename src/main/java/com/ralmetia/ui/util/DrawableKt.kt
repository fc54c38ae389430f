/*
 * Canvas, drawable and point helpers. Polylines are built into a caller-supplied Path that is
 * reset on each call. Drawables resolve lazily and unsynchronized through lazyOp, from a Context,
 * a Fragment's context or a ViewHolder's item view. Tinting sets a blend-mode color filter, and
 * points are mapped through a Matrix.
 */
package com.ralmetia.ui.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.BlendModeColorFilterCompat

fun Canvas.drawPolyline(
    path: Path,
    paint: Paint,
    close: Boolean,
    vararg points: PointF
): Unit = when {
    // With fewer than two points nothing is drawn and the path is left untouched.
    points.size < 2 -> Unit
    else -> {
        // The path is reset so one Path object can be reused across draws without old segments
        // staying in it.
        path.reset()
        path.moveTo(points.first().x, points.first().y)
        points.forEach { path.lineTo(it.x, it.y) }
        // close adds a segment from the last point back to the first point.
        if (close) path.close()

        drawPath(path, paint)
    }
}

fun Context.lazyDrawable(resId: Int): Lazy<Drawable?> = lazyOp {
    this.resolveDrawable(resId = resId)
}

/**
 * requireContext runs only on first access, so the fragment must be attached by then or it throws.
 */
fun Fragment.lazyFragmentDrawable(resId: Int): Lazy<Drawable?> = lazyOp {
    this.requireContext().resolveDrawable(resId = resId)
}

fun RecyclerView.ViewHolder.lazyViewHolderDrawable(resId: Int): Lazy<Drawable?> = lazyOp {
    this.itemView.context.resolveDrawable(resId = resId)
}

private fun Context.resolveDrawable(
    @DrawableRes resId: Int
): Drawable? = ContextCompat.getDrawable(this, resId)

fun Drawable.setTint(
    @ColorInt color: Int,
    mode: BlendModeCompat
) {
    // This replaces any color filter the drawable had before.
    this.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, mode)
}

fun PointF.mapPoint(transform: Matrix): PointF {
    val poly = floatArrayOf(x, y)
    // The points are mapped in place on a copy, so the receiver is unchanged. For example, a
    // matrix translated by (10, 5) turns (1, 2) into (11, 7).
    transform.mapPoints(poly, poly)
    return PointF(poly[0], poly[1])
}


object DrawableKt {
    fun drawPolyline(canvas: Canvas, path: Path, paint: Paint, close: Boolean, vararg points: PointF) =
        canvas.drawPolyline(path, paint, close, *points)
}

fun Drawable.tint(@ColorInt color: Int, mode: BlendModeCompat) = setTint(color, mode)
