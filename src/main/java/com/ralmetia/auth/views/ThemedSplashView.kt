/*
 * Fills either a triangle in one corner or a full-width band along the top or bottom edge, in a
 * colour resolved from a resource. The size of the shape comes from shapeScaleX and shapeScaleY,
 * taken as fractions of the view's size. SplashScaleAnimation ramps these fractions on each frame
 * and then requests layout. onDraw rebuilds the single reused path from them on every draw.
 */
package com.ralmetia.auth.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.DrawableUtils

class ThemedSplashView : View {
    private val paint: Paint
    private val path = Path()

    internal var orientation: Int = ORIENTATION_TOP_RIGHT
    internal var shape: Int = SHAPE_BAND

    /**
     * At the initial 0 both shapes have no area, so nothing visible is drawn until the fractions
     * grow.
     */
    var shapeScaleX: Float = 0.toFloat()
    var shapeScaleY: Float = 0.toFloat()

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {

        this.paint = Paint().apply {
            this.isAntiAlias = true
            this.style = Paint.Style.FILL
            this.strokeWidth = 40f
            this.color = DrawableUtils.resolveColor(context, R.color.theme_color)
        }
    }

    /**
     * Uses only the vertical fraction, so left and right orientations give the same band: with
     * height 1000 and shapeScaleY 0.3, a top band covers y 0 to 300 and a bottom band covers y 700
     * to 1000.
     */
    private fun buildBandPath() {
        val width = width.toFloat()
        val height = height.toFloat()

        val myShapeScaleY = shapeScaleY
        val scaleY = myShapeScaleY * height
        path.reset()
        when (orientation) {
            ORIENTATION_TOP_LEFT, ORIENTATION_TOP_RIGHT -> {
                path.moveTo(0f, 0f)
                path.lineTo(0f, scaleY)
                path.lineTo(width, scaleY)
                path.lineTo(width, 0f)
            }
            ORIENTATION_BOTTOM_RIGHT, ORIENTATION_BOTTOM_LEFT -> {
                path.moveTo(0f, height)
                val bandTop = height - scaleY
                path.lineTo(0f, bandTop)
                path.lineTo(width, bandTop)
                path.lineTo(width, height)
            }
        }
    }

    /**
     * Builds a right triangle with its right angle at the chosen corner and legs of scaleX and
     * scaleY along its edges: with width 400 and shapeScaleX 0.5, TOP_RIGHT starts at x 200.
     */
    private fun buildCornerPath() {
        val width = width.toFloat()
        val height = height.toFloat()

        val shapeScaleX1 = shapeScaleX
        val scaleX = shapeScaleX1 * width
        val myShapeScaleY = shapeScaleY
        val scaleY = myShapeScaleY * height
        path.reset()

        when (orientation) {
            ORIENTATION_TOP_LEFT -> {
                path.moveTo(0f, 0f)
                path.lineTo(0f, scaleY)
                path.lineTo(scaleX, 0f)
            }
            ORIENTATION_TOP_RIGHT -> {
                path.moveTo(width - scaleX, 0f)
                path.lineTo(width, scaleY)
                path.lineTo(width, 0f)
            }
            ORIENTATION_BOTTOM_RIGHT -> {
                path.moveTo(width - scaleX, height)
                path.lineTo(width, height - scaleY)
                path.lineTo(width, height)
            }
            ORIENTATION_BOTTOM_LEFT -> {
                path.moveTo(0f, height)
                path.lineTo(0f, height - scaleY)
                path.lineTo(scaleX, height)
            }
        }
    }

    fun setPaintColor(res: Int, context: Context) {
        paint.color = DrawableUtils.resolveColor(context, res)
    }

    /**
     * Neither this nor setPaintColor requests a redraw, so the new colour shows on the next
     * onDraw.
     */
    fun applyColor(res: Int, context: Context) = setPaintColor(res, context)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        when (shape) {
            SHAPE_CORNER -> buildCornerPath()
            SHAPE_BAND -> buildBandPath()
        }

        // FILL style closes the open contour implicitly; a shape value other than the two
        // constants leaves the last-built path, which starts out empty.
        canvas.drawPath(path, paint)
    }

    /**
     * Returning true tells View that this view applies the alpha itself through the paint.
     */
    override fun onSetAlpha(alpha: Int): Boolean {
        paint.alpha = alpha
        return true
    }

    companion object {
        const val ORIENTATION_TOP_LEFT = 1
        const val ORIENTATION_TOP_RIGHT = 2
        const val ORIENTATION_BOTTOM_RIGHT = 3
        const val ORIENTATION_BOTTOM_LEFT = 4

        const val SHAPE_CORNER = 100
        const val SHAPE_BAND = 101
    }
}
