/*
 * Draws up to three uppercase initials, taken from the first letters of the non-blank first,
 * middle and last names, centered on a new bitmap filled with a background color resource. One
 * Canvas, TextPaint and Rect are reused by every call, so each call resets the paint's size and
 * color first. render simply forwards to createAvatarBitmap. If every name is blank, or any
 * initial is not an ASCII letter, digit or '+', only the background is drawn.
 */
package com.ralmetia.snui.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint

import androidx.annotation.ColorRes
import androidx.core.content.res.ResourcesCompat

class InitialsAvatarRenderer(private val context: Context) {
	
	private val canvas: Canvas = Canvas()
	private val textPaint: TextPaint = TextPaint()
	private val textBounds: Rect = Rect()
	
	init {
		textPaint.typeface = ResourcesCompat.getFont(context, com.ralmetia.resources.FontRes.avatar_font)
		textPaint.isAntiAlias = true
		textPaint.textAlign = Paint.Align.CENTER
	}
	
	@Suppress("LongParameterList")
	fun createAvatarBitmap(
		first: String,
		middle: String,
		last: String,
		width: Int,
		height: Int,
		textSize: Float,
		@ColorRes backgroundRes: Int,
		@ColorRes textRes: Int,
	): Bitmap {
		textPaint.textSize = textSize
		textPaint.color = ResourcesCompat.getColor(context.resources, textRes, null)
		
		val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
		
		val initials = mutableListOf<Char>().apply {
			if (first.isNotBlank()) add(first[0].uppercaseChar())
			if (middle.isNotBlank()) add(middle[0].uppercaseChar())
			if (last.isNotBlank()) add(last[0].uppercaseChar())
		}
		
		// The shared canvas is pointed at this call's bitmap before any drawing.
		canvas.setBitmap(bitmap)
		canvas.drawColor(ResourcesCompat.getColor(context.resources, backgroundRes, null))
		
		if (initials.isNotEmpty() && initials.all {
				isInitialChar(it)
			}) {
			val chars = initials.toCharArray()
			textPaint.getTextBounds(chars, 0, chars.size, textBounds)
			val textOffset = textBounds.bottom - textBounds.top
			// Horizontal center works because init sets the text alignment to CENTER.
			val x = (width / 2).toFloat()
			// The baseline sits half the glyph box height below the center, using integer
			// division: with bounds top -30, bottom 5 and height 100, y = 50 + 17 = 67.
			val y = height / 2 + textOffset / 2
			canvas.drawText(chars, 0, chars.size, x, y.toFloat(), textPaint)
		}
		
		return bitmap
	}
	
	private fun isInitialChar(c: Char): Boolean {
		return c in 'A'..'Z' || c in 'a'..'z' || c in '0'..'9' || c == '+'
	}

	/** createAvatarBitmap under the name the avatar view calls. */
	@Suppress("LongParameterList")
	fun render(
		first: String,
		middle: String,
		last: String,
		width: Int,
		height: Int,
		textSize: Float,
		@ColorRes backgroundRes: Int,
		@ColorRes textRes: Int,
	): Bitmap = createAvatarBitmap(first, middle, last, width, height, textSize, backgroundRes, textRes)
}
