/*
 * A stand-in for TouchImageView (com.github.MikeOrtiz:TouchImageView, not served here), for
 * running under Robolectric: an ImageView whose image zooms with a pinch (between minZoom and
 * maxZoom) and pans with a drag while zoomed in.
 */
package com.ortiz.touchview

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

open class TouchImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var minZoom: Float = 1f
    var maxZoom: Float = 3f

    /** The current zoom, 1 being the image as laid out. */
    var currentZoom: Float = 1f
        private set

    val isZoomedIn: Boolean
        get() = currentZoom > 1f

    private val zoomMatrix = Matrix()
    private var lastX = 0f
    private var lastY = 0f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val zoom = (currentZoom * detector.scaleFactor).coerceIn(minZoom, maxZoom)
            val factor = zoom / currentZoom
            currentZoom = zoom
            zoomMatrix.postScale(factor, factor, detector.focusX, detector.focusY)
            applyZoom()
            return true
        }
    })

    private fun applyZoom() {
        scaleType = ScaleType.MATRIX
        imageMatrix = zoomMatrix
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE -> if (isZoomedIn && !scaleDetector.isInProgress) {
                zoomMatrix.postTranslate(event.x - lastX, event.y - lastY)
                lastX = event.x
                lastY = event.y
                applyZoom()
            }
        }
        return true
    }
    /**
     * Zooms to [scale] (kept between minZoom and maxZoom) around the view's centre, 1 being the whole
     * image fitted in the view.
     */
    fun setZoom(scale: Float) {
        val zoom = scale.coerceIn(minZoom, maxZoom)
        currentZoom = zoom
        val image = drawable
        if (image == null || image.intrinsicWidth <= 0 || image.intrinsicHeight <= 0 || width <= 0 || height <= 0) {
            // Not laid out yet: the image stays fitted as the layout draws it.
            zoomMatrix.reset()
            return
        }
        zoomMatrix.setRectToRect(
            RectF(0f, 0f, image.intrinsicWidth.toFloat(), image.intrinsicHeight.toFloat()),
            RectF(0f, 0f, width.toFloat(), height.toFloat()),
            Matrix.ScaleToFit.CENTER
        )
        zoomMatrix.postScale(zoom, zoom, width / 2f, height / 2f)
        applyZoom()
    }

    /** Back to the whole image fitted in the view: no zoom, no pan. */
    fun resetZoom() = setZoom(1f)
    private var doubleTapListener: GestureDetector.OnDoubleTapListener? = null

    private val tapDetector by lazy {
        GestureDetector(context, GestureDetector.SimpleOnGestureListener()).apply {
            setOnDoubleTapListener(object : GestureDetector.OnDoubleTapListener {
                override fun onSingleTapConfirmed(e: MotionEvent): Boolean = doubleTapListener?.onSingleTapConfirmed(e) ?: false
                override fun onDoubleTap(e: MotionEvent): Boolean = doubleTapListener?.onDoubleTap(e) ?: false
                override fun onDoubleTapEvent(e: MotionEvent): Boolean = doubleTapListener?.onDoubleTapEvent(e) ?: false
            })
        }
    }

    /** Reports single taps (confirmed as not part of a double tap) and double taps to [listener]. */
    fun setOnDoubleTapListener(listener: GestureDetector.OnDoubleTapListener) {
        doubleTapListener = listener
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (event != null && doubleTapListener != null) tapDetector.onTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }
}
