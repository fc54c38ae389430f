/*
 * Shows an enlarged, masked copy of another view around a point and places itself beside that
 * point. moveTo stores the point to magnify and sets this view's bounds to a square of
 * magnifierSize. The square is centred on an anchor offset from the point towards the preferred
 * sides, and it can be shifted to stay inside the parent. draw renders all of magnifyView into a
 * snapshot bitmap, then scales a region around magnifyPosition into a circle or square mask. It
 * adds a border and paints the result onto this view. The same point is used both to sample
 * magnifyView and to place this view in its parent.
 */
package com.ralmetia.scanner.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Size
import android.view.View
import kotlin.math.abs
import kotlin.math.min

class MagnifierView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {

    /**
     * offset is the sign applied to the anchor distance: -1 towards left or top, 0 centred, 1
     * towards right or bottom.
     */
    enum class HorizontalSide(val offset: Int) {
        Left(-1), Middle(0), Right(1);
    }
    enum class VerticalSide(val offset: Int) {
        Top(-1), Middle(0), Bottom(1);
    }

    /**
     * The zoom factor. The sampled source is the view size divided by this, so 300 px at 1.5
     * samples a 200 px square.
     */
    var magnifierRatio: Double = 1.5
    /**
     * Side length used by moveTo for bounds; setting it reallocates the mask bitmap, while draw
     * sizes its content by the actual width and height.
     */
    var magnifierSize: Float = 300f
        set(value) {
            field = value
            updateMagnifierBitmap(value.toInt())
        }
    var magnifierPreferredHorizontalSide: HorizontalSide = HorizontalSide.Middle
    var magnifierPreferredVerticalSide: VerticalSide = VerticalSide.Top
    var keepMagnifierOnParent: Boolean = true
    /**
     * Assigning a view resizes the snapshot bitmap. If that view has no size yet, the previous
     * bitmap is kept.
     */
    var magnifyView: View? = null
        set(value) { field = value; updateMagnifyBitmap() }
    var magnifyPosition: PointF = PointF()
    var isCircle: Boolean = true
    /**
     * Gap between the magnified point and the near edge of the magnifier along the anchor
     * direction.
     */
    var offset: Float = 150f

    private var magnifyBitmap: Bitmap? = null
    private var magnifyCanvas: Canvas? = null
    private var magnifierBitmap: Bitmap? = null
    private var magnifierCanvas: Canvas? = null

    /**
     * SRC_IN keeps sampled pixels only where the mask is already opaque, clipping the content to
     * the circle or square.
     */
    private var bitmapPaint = Paint().apply {
        isAntiAlias = true
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    }
    private var maskPaint = Paint().apply {
        color = Color.WHITE
    }
    private var borderPaint = Paint().apply {
        color = Color.DKGRAY
        style = Paint.Style.STROKE
        strokeWidth = 8f
    }

    init {
        // Allocates the mask bitmap at the default 300 px size.
        updateMagnifierBitmap(magnifierSize.toInt())
    }

    /**
     * Calculate the anchor point of the magnifier around the magnify position.
     */
    private fun computeAnchorPoint (h: Int, v: Int): Point {
        // On a diagonal, each axis is scaled by about 1/√2, so the anchor stays the same distance
        // away. With size 300 and offset 150 that distance is 300, giving about 212 per axis. With
        // Middle and Top the anchor is simply 300 above the point.
        val multiplier = if (abs(h) == 1 && abs(v) == 1) 0.707106 else 1.0
        return Point(
            (magnifyPosition.x + (magnifierSize / 2.0 + offset) * h * multiplier).toInt(),
            (magnifyPosition.y + (magnifierSize / 2.0 + offset) * v * multiplier).toInt())
    }

    /**
     * Calculate the offset required to keep the view within the parent bounds.
     */
    private fun computeKeepOnParentOffset (): Point {
        // Requires this view to be attached to a parent View.
        val parent = parent as View
        val parentSize = Size(parent.width, parent.height)

        //calculate the anchor positions.
        val offset: Float = magnifierSize / 2f
        // The local offset above is half the magnifier size and shadows the offset property.
        val point = computeAnchorPoint(
            magnifierPreferredHorizontalSide.offset,
            magnifierPreferredVerticalSide.offset
        )

        //calculate the points we should keep on the parent screen bounds
        val left   = -min(0f, point.x - offset)
        // left and top turn positive when the square sticks out past the left or top edge, and
        // right and bottom turn negative past the right or bottom edge. Their sums give the shift
        // back inside. For example, with parent width 1000, anchor x 950 and half-size 150, right
        // is -100, so the square moves 100 left.
        val right  =  min(0f, parentSize.width - (point.x + offset))
        val top    = -min(0f, point.y - offset)
        val bottom =  min(0f, parentSize.height - (point.y + offset))

        return Point(
            (left + right).toInt(),
            (top + bottom).toInt()
        )
    }

    /**
     * Create a new bitmap with the specified size, recycling the given one.
     */
    private fun recreateBitmap (bmp: Bitmap?, width: Int, height: Int): Bitmap? {
        // For a nonpositive size, it returns null without recycling the old bitmap, so callers
        // keep that bitmap through the elvis fallback.
        if(width > 0 && height > 0) {
            if(bmp?.isRecycled == false) bmp.recycle()
            return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        }
        return null
    }

    private fun updateMagnifyBitmap () {
        magnifyView?.also { view ->
            magnifyBitmap = recreateBitmap(magnifyBitmap, view.width, view.height) ?: magnifyBitmap
        }
    }

    /**
     * A fresh canvas wraps whichever bitmap is current.
     */
    private fun updateMagnifierBitmap (size: Int) {
        magnifierBitmap = recreateBitmap(magnifierBitmap, size, size) ?: magnifierBitmap
        magnifierCanvas = magnifierBitmap?.let { Canvas(it) }
    }

    /**
     * Move the location of the magnifier to a given position on the parent.
     */
    fun moveTo(x: Float, y: Float) {

        //assign the position to magnify
        magnifyPosition = PointF(x, y)

        val offsetToParent = if(keepMagnifierOnParent) {
            //if we're keeping the magnifier on parent offset it to stay within the parent
            computeKeepOnParentOffset()
        } else {
            //otherwise no offset.
            Point()
        }

        // This is the same anchor used inside computeKeepOnParentOffset, so the shift matches
        // these bounds.
        val point = computeAnchorPoint(magnifierPreferredHorizontalSide.offset, magnifierPreferredVerticalSide.offset)

        this.apply {
            // Bounds are written directly as a square centred on the anchor plus the
            // keep-on-parent shift.
            left   = (point.x - magnifierSize / 2.0).toInt() + offsetToParent.x
            top    = (point.y - magnifierSize / 2.0).toInt() + offsetToParent.y
            right  = (point.x + magnifierSize / 2.0).toInt() + offsetToParent.x
            bottom = (point.y + magnifierSize / 2.0).toInt() + offsetToParent.y
        }
    }

    /**
     * Each frame redraws the whole magnifyView over white into the snapshot, wrapping it in a new
     * canvas each time.
     */
    override fun draw(canvas: Canvas?) {
        super.draw(canvas)
        magnifyView?.also { view ->
            if(magnifyBitmap == null) updateMagnifyBitmap()
            magnifyBitmap?.also { bitmap ->
                magnifyCanvas = Canvas(bitmap).apply {
                    drawColor(Color.WHITE)
                    view.draw(this)
                }
                if(canvas != null) {
                    magnifierCanvas?.also { magnifierCanvas ->
                        magnifierBitmap?.also { magnifierBitmap ->
                            magnifierCanvas.drawColor(0, PorterDuff.Mode.CLEAR)
                            // The mask is drawn first so the SRC_IN copy below has an opaque shape
                            // to land on.
                            if(isCircle) {
                                magnifierCanvas.drawCircle(width / 2f, height / 2f, width / 2f, maskPaint)
                            } else {
                                magnifierCanvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), maskPaint)
                            }
                            // For a 300 px view at ratio 1.5, this gives 100, so a 200×200 source
                            // around magnifyPosition is stretched to fill 300×300.
                            val halfSize = (width / magnifierRatio / 2f).toInt()
                            val halfHeight = (height / magnifierRatio / 2f).toInt()
                            magnifierCanvas.drawBitmap(
                                bitmap,
                                Rect(magnifyPosition.x.toInt() - halfSize, magnifyPosition.y.toInt() - halfHeight, magnifyPosition.x.toInt() + halfSize, magnifyPosition.y.toInt() + halfHeight),
                                Rect(0, 0, width, height),
                                bitmapPaint
                            )
                            // The border is drawn after the content so it sits on top. It is inset
                            // by half the 8 px stroke, so the outer half is not cut off at the
                            // bitmap edge.
                            if(isCircle) {
                                magnifierCanvas.drawCircle(width / 2f, height / 2f, (width / 2f) - 4, borderPaint)
                            } else {
                                magnifierCanvas.drawRect(2f, 2f, width - 2f, height - 2f, borderPaint)
                            }
                            // The finished mask bitmap is drawn at this view's origin.
                            canvas.drawBitmap(magnifierBitmap, 0f, 0f, null)
                        }
                    }
                }
            }
        }
    }

    companion object
}
