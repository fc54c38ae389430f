/*
 * Draws an editable four-corner crop outline over a zoomable image and lets the user drag its
 * corners. Corners live in image coordinates: touch points are mapped through the inverse of
 * imageMatrix to pick and move a corner, and onDraw maps the corners forward through imageMatrix
 * to draw them. Each frame, an offscreen overlay the size of the view is cleared, dimmed, erased
 * inside the outline, stroked with the outline and corner circles, then drawn over the image.
 * While a magnifierView is set, touch events also show, move and hide it. The overlay exists only
 * once the view has a nonzero size and is released on detach.
 */
package com.ralmetia.scanner.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.MotionEvent
import com.ortiz.touchview.TouchImageView
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.DrawableUtils
import com.ralmetia.ui.util.drawPolyline
import com.ralmetia.ui.util.mapPoint
import com.ralmetia.ui.util.setInvisible
import com.ralmetia.ui.util.setVisible
import com.ralmetia.app.di.service.TooltipBubble

class CropImageView(context: Context, attrs: AttributeSet) : TouchImageView(context, attrs) {

    /**
     * Crop corners in image coordinates.
     */
    val cropHandles: Array<PointF> = Array(4) { PointF() }

    /**
     * One reused path is handed to drawPolyline for both the erase pass and the stroke pass.
     */
    private val cropPath = Path()

    /**
     * Matches the view size; while it is null, onDraw adds nothing over the image.
     */
    private var overlayBitmap: Bitmap? = null
    private var overlayCanvas: Canvas? = null

    private val strokePaint = Paint().apply {
        strokeWidth = 3f
        style = Paint.Style.STROKE
        color = DrawableUtils.resolveColor(context, R.color.scanner_orange)
    }

    private val backgroundPaint = Paint().apply {
        this.color = Color.parseColor("#33333300")
        this.style = Paint.Style.FILL
    }

    /**
     * CLEAR mode makes overlay pixels fully transparent, so the area inside the outline shows the
     * image without the dimming layer.
     */
    private val clearPaint = Paint().apply {
        this.style = Paint.Style.FILL
        this.color = 0x00000000
        this.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    private val tooltip = TooltipBubble(context, context.getString(R.string.drag_to_adjust)).apply {
        setPaddingX(25f)
        setPaddingY(15f)
        setOffsetX(1f)
        setOffsetY(20f)
        setEndInset(20f)
        setTipHeight(10f)
        setBackgroundColor(DrawableUtils.resolveColor(context, R.color.tooltip_main))
    }

    /**
     * A newly assigned magnifier starts hidden, so it only appears once a drag begins on a handle.
     */
    var magnifierView: MagnifierView? = null
        set(value) {
            if (value != null) value.setInvisible()
            field = value
        }

    /**
     * Index of the corner grabbed on ACTION_DOWN, or null if the touch began away from every
     * corner; it is kept until the next ACTION_DOWN.
     */
    private var selectedHandle: Int? = null

    /**
     * Set on the first drag and never cleared here; once true, onDraw stops drawing the tooltip.
     */
    var hasBeenMoved = false
        private set

    init {
        //minimum zoom level.
        minZoom = 0.25f
    }

    /**
     * Down shows the magnifier only when a corner was grabbed, up hides it, and move recentres it
     * on the touch point in view coordinates; other actions leave it as it is.
     */
    private fun updateMagnifier(event: MotionEvent?) {
        if (event == null) return
        magnifierView?.apply {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (selectedHandle != null) {
                        setVisible()
                    } else {
                        setInvisible()
                    }
                }
                MotionEvent.ACTION_UP -> {
                    setInvisible()
                }
                MotionEvent.ACTION_MOVE -> {
                    moveTo(event.x, event.y)
                }
            }
        }
    }

    /**
     * The inverse matrix turns a view point into an image point, so the corner stays under the
     * finger at any zoom or pan. For example, with a scale of 2 and an x translation of 100, a
     * touch at x=300 stores x=100.
     */
    private fun moveHandle(selectedHandle: Int?, point: PointF) {
        if (selectedHandle != null) {
            val matrixInvert = this.imageMatrix.invertMatrix()!!
            val mapped = point.mapPoint(matrixInvert)
            cropHandles[selectedHandle].x = mapped.x
            cropHandles[selectedHandle].y = mapped.y
        }
    }

    /**
     * Returns the first corner, in array order, within 80 image units of the touch. Because the
     * test is made after mapping, the on-screen radius grows with zoom: at scale 2 it is 160
     * pixels.
     */
    private fun findNearestHandle(p: PointF): Int? {
        val matrixInvert = this.imageMatrix.invertMatrix()!!
        val mapped = p.mapPoint(matrixInvert)
        cropHandles.forEachIndexed { index, b ->
            if (mapped.isWithinDistance(b, 80f)) return index
        }
        return null
    }

    /**
     * While a corner is grabbed, move events are handled here and are not passed to super, so
     * TouchImageView does not pan or zoom during a drag. Every other event goes to super and
     * reports true.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            val point = PointF(event.x, event.y)
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    //Detect the nearest handle to move when we start manipulating the handles.
                    selectedHandle = findNearestHandle(point)
                }
            }

            updateMagnifier(event)
            if (selectedHandle != null && event.action == MotionEvent.ACTION_MOVE) {
                moveHandle(selectedHandle, point)
                hasBeenMoved = true
                invalidate()
                return false
            }
        }
        super.dispatchTouchEvent(event)
        return true
    }

    /**
     * The canvas is also dropped, so onDraw skips the overlay until onSizeChanged or a later
     * attach creates a new one.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        overlayBitmap?.recycle()
        overlayBitmap = null
        overlayCanvas = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // If the size is still zero here, onSizeChanged creates the overlay once a size is known.
        if (overlayBitmap == null && width > 0 && height > 0) {
            overlayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
                overlayCanvas = Canvas(it)
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        overlayCanvas?.apply {

            //map the points to screen coordinates when drawing.
            val mappedHandles = cropHandles
                    .map { point: PointF ->
                        return@map point.mapPoint(this@CropImageView.imageMatrix)
                    }.toTypedArray()

            // The overlay persists between frames, so it is wiped before redrawing.
            drawColor(0, PorterDuff.Mode.CLEAR)

            drawPaint(backgroundPaint)

            // The erase must come before the stroke. Otherwise the CLEAR fill would wipe out the
            // outline it overlaps.
            drawPolyline(cropPath, clearPaint, true, *mappedHandles)
            drawPolyline(cropPath, strokePaint, true, *mappedHandles)

            //everything after this is drawn above the background+handles
            mappedHandles.forEach {
                // Radius is in screen pixels, so the circles keep their size at every zoom level.
                drawCircle(it.x, it.y, 40f, strokePaint)
            }

            //draw tooltip only if the user hasn't interacted
            if (!hasBeenMoved) tooltip.draw(this, mappedHandles[2].x, mappedHandles[2].y)

            // Drawn at the view origin, covering the view because it has the same size.
            overlayBitmap?.also {
                canvas.drawBitmap(it, 0f, 0f, null)
            }
        }
    }

    /**
     * The old overlay is recycled and replaced with one matching the new size.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        overlayBitmap?.recycle()
        if (width > 0 && height > 0) {
            overlayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
                overlayCanvas = Canvas(it)
            }
        }
    }

    companion object
}
