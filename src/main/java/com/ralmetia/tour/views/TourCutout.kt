/*
 * Draws a translucent backdrop over the whole view with a rounded rectangular hole punched through
 * it. Each onDraw clears an offscreen bitmap the size of the view, fills it with the backdrop
 * paint, and erases the rounded rectangle with a CLEAR-mode paint. It then copies the bitmap onto
 * the real canvas, so the view's content shows through only inside the hole.
 */
package com.ralmetia.tour.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.DrawableUtils

class TourCutout @JvmOverloads constructor(context: Context,
                                           attr: AttributeSet,
                                           defStyleAttr: Int = 0)
    : View(context, attr, defStyleAttr) {

    /**
     * These are fixed pixel coordinates (left 100, top 300, right 500, bottom 500), so the hole is
     * 400 by 200 px whatever the view's size.
     */
    private val cutoutRect = RectF(100f, 300f, 500f, 500f)

    private val backdropColorLazy = lazy {
        DrawableUtils.resolveColor(context, R.color.black_50)
    }

    private val backdropPaintLazy = lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = backdropColor
            // Alpha is set after color because assigning color also replaces alpha; 75 of 255
            // makes the fill about 29% opaque.
            alpha = 75
            style = Paint.Style.FILL
        }
    }

    private val overlayBitmapLazy = lazy {
        // This runs once, on first access in onDraw, so the bitmap keeps the size the view had
        // then; createBitmap throws if width or height is still 0.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    }

    private val overlayCanvasLazy = lazy {
        Canvas(overlay)
    }

    private val clearXfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

    // Clears the overlay pixels so the cutout shows what lies beneath
    private val cutoutPaintLazy = lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.TRANSPARENT
            style = Paint.Style.FILL
            xfermode = clearXfermode
        }
    }

    private val backdropColor: Int by backdropColorLazy

    private val backdropPaint: Paint by backdropPaintLazy

    private val cutoutPaint: Paint by cutoutPaintLazy

    private val overlay: Bitmap by overlayBitmapLazy

    private val overlayCanvas: Canvas by overlayCanvasLazy

    init {
        init()
    }

    override fun onDraw(canvas: Canvas?) {
        if (canvas == null) return

        // Without this reset, each frame's drawPaint would blend over the last one and the
        // backdrop would darken on every redraw.
        overlay.eraseColor(Color.TRANSPARENT)
        overlayCanvas.drawPaint(backdropPaint)
        overlayCanvas.drawRoundRect(cutoutRect, 10f, 10f, cutoutPaint)
        // A null paint copies the bitmap unchanged, so the cleared pixels stay fully transparent.
        canvas.drawBitmap(overlay, 0f, 0f, null)
    }


    private fun init() {
    }

}
