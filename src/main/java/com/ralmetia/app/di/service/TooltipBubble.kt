/*
 * Draws a text label inside a filled speech-bubble outline onto a Canvas at a given anchor point.
 * The constructor picks a bold text size that makes the text span about DEFAULT_WIDTH_DP and
 * measures the text bounds once. The dp setters convert offsets, padding, inset and tip height to
 * pixels, and draw rebuilds five outline points from those values on each call. Setters should run
 * before draw, because draw reads the current fields and reuses one Paint, Path and point array.
 */
package com.ralmetia.app.di.service

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.Typeface

import com.ralmetia.ui.util.DimensionUtils
import com.ralmetia.ui.util.DrawableKt

class TooltipBubble(private val context: Context, private val text: String) {
    private val paint = Paint()
    private val path = Path()
    private val textBounds = Rect()
    private val points = Array(5) { PointF() }
    private var backgroundColor = COLOR_BLACK
    private var textColor = COLOR_WHITE
    private var offsetX = 0f
    private var offsetY = 0f
    private var paddingX = 0f
    private var paddingY = 0f
    private var endInset = 0f
    private var tipHeight = 0f
    init {
        val resources = context.resources
        // The fit is measured with the paint as it is at this point, before the bold typeface and
        // letter spacing below are applied.
        paint.textSize = fitTextSize(text, DimensionUtils.dpToPx(DEFAULT_WIDTH_DP, resources).toFloat()).toFloat()
        paint.color = COLOR_WHITE
        paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        paint.letterSpacing = LETTER_SPACING
        // textBounds is measured once, with the final size, typeface and spacing. draw uses its
        // width and height to size the bubble.
        paint.getTextBounds(text, 0, text.length, textBounds)
    }
    // Grows the text size until the text is at least maxWidth wide
    private fun fitTextSize(s: String, maxWidth: Float): Int {
        // Starts at 1px and steps up by 1, so the result is the smallest whole size reaching
        // maxWidth. An empty string measures 0 and never reaches it, so it keeps the first size.
        var size = 0
        do {
            paint.textSize = (++size).toFloat()
        } while (s.isNotEmpty() && paint.measureText(s) < maxWidth)
        return size
    }
    fun draw(canvas: Canvas, x: Float, y: Float) {
        // Padding is added on both sides, so a 20px text height with paddingY 10 gives a 40px box.
        val textHeight = paddingY + textBounds.height() + paddingY
        val textWidth = paddingX + textBounds.width() + paddingX
        // points[0] is the anchor, moved right by offsetX and up by offsetY.
        points[0].x = x + offsetX
        points[0].y = y - offsetY
        points[1].x = points[0].x
        points[1].y = points[0].y - textHeight - tipHeight
        points[2].x = points[1].x - textWidth
        points[2].y = points[1].y
        points[3].x = points[2].x
        points[3].y = points[2].y + textHeight
        // points[4] stops endInset short of the right edge on the bottom line. With x=100, y=200,
        // zero offsets, box height 40, tipHeight 10, width 80 and endInset 20, the points are
        // (100,200), (100,150), (20,150), (20,190) and (80,190), so the closing edge from (80,190)
        // slants down to the anchor.
        points[4].x = points[3].x + textWidth - endInset
        points[4].y = points[3].y
        paint.color = backgroundColor
        DrawableKt.drawPolyline(canvas, path, paint, true, *points)
        paint.color = textColor
        // The text starts paddingX inside the left edge, with its baseline paddingY above the
        // bubble's bottom line.
        canvas.drawText(text, points[3].x + paddingX, points[3].y - paddingY, paint)
    }
    /**
     * Takes a color int as is; the text color has no setter and stays white.
     */
    fun setBackgroundColor(color: Int) {
        backgroundColor = color
    }
    /**
     * Each dp setter converts to pixels once, at call time, using the context's resources.
     */
    fun setOffsetX(offsetDp: Float) {
        offsetX = DimensionUtils.dpToPx(offsetDp, context.resources).toFloat()
    }
    fun setOffsetY(offsetDp: Float) {
        offsetY = DimensionUtils.dpToPx(offsetDp, context.resources).toFloat()
    }
    fun setPaddingX(paddingDp: Float) {
        paddingX = DimensionUtils.dpToPx(paddingDp, context.resources).toFloat()
    }
    fun setPaddingY(paddingDp: Float) {
        paddingY = DimensionUtils.dpToPx(paddingDp, context.resources).toFloat()
    }
    fun setEndInset(insetDP: Float) {
        endInset = DimensionUtils.dpToPx(insetDP, context.resources).toFloat()
    }
    fun setTipHeight(heightDP: Float) {
        tipHeight = DimensionUtils.dpToPx(heightDP, context.resources).toFloat()
    }
    companion object {
        private const val DEFAULT_WIDTH_DP = 120f
        private const val LETTER_SPACING = 0.07f
        private const val COLOR_BLACK = Color.BLACK
        private const val COLOR_WHITE = Color.WHITE
    }
}
