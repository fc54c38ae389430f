package com.ralmetia.snui.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.palette.graphics.Palette

/**
 * A class that generates an avatar bitmap for a User/Chat and is then displayed as an image.
 * The initials of the first and last name are drawn, e.g. "AB".
 * In instances where there is not enough information, a default contact image will be shown.
 * Default Example: null - with a specific background color passed in
 */
class AvatarBitmapRenderer(private val context: Context) {
	
	private val canvas: Canvas = Canvas()
	private val textPaint: TextPaint = TextPaint()
	private val textBounds: Rect = Rect()
	/**
	 * This buffer always holds exactly two characters and is overwritten on each call, so results
	 * depend on calls not overlapping.
	 */
	private val initials: CharArray = CharArray(2)
	
	init {
		textPaint.typeface = ResourcesCompat.getFont(context, com.ralmetia.resources.FontRes.avatar_font)
		textPaint.color = Color.WHITE
		textPaint.isAntiAlias = true
		textPaint.textAlign = Paint.Align.CENTER
	}
	
	@ColorInt
	private fun contrastTextColor(@ColorRes colorRes: Int): Int {
		val background =
			Palette.Swatch(ResourcesCompat.getColor(context.resources, colorRes, null), 1).bodyTextColor.toLong()
		
		// The alpha byte is forced to FF, so the returned colour is always fully opaque.
		return (background or 0xFF000000).toInt()
	}
	
	/**
	 * @param first First name of the User. If this is blank,
	 * the [com.ralmetia.resources.DrawableRes.default_avatar] will be shown.
	 * @param last Last name of the User. If this is blank,
	 * the [com.ralmetia.resources.DrawableRes.default_avatar] will be shown.
	 * @param width Width of the [Bitmap] that will be output for the avatar.
	 * @param height Height of the [Bitmap] that will be output for the avatar.
	 * @param textSize Size of the initials that will be drawn into the [Bitmap]
	 * @param backgroundRes Resource ID. This color will be used as the avatar background.
	 * @return [Bitmap] for the avatar to be displayed in an [AppCompatImageView] or other Image Source
	 */
	@SuppressWarnings("LongParameterList")
	fun createAvatarBitmap(
		first: String,
		last: String,
		width: Int,
		height: Int,
		textSize: Float,
		@ColorRes backgroundRes: Int,
	): Bitmap {
		// The paint is shared, so the size must be set before measuring the text bounds.
		textPaint.textSize = textSize
		val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
		
		canvas.setBitmap(bitmap)
		canvas.drawColor(ResourcesCompat.getColor(context.resources, backgroundRes, null))
		
		// Check if we cannot create a valid avatar. Default will be shown
		if (first.isBlank() || last.isBlank() || !isAlphanumeric(first[0]) || !isAlphanumeric(last[0])) {
			// Show the default avatar with a specific background color
			val avatar = ContextCompat.getDrawable(context, com.ralmetia.resources.DrawableRes.default_avatar)?.mutate()
			// The tint is the contrast colour, so the icon stays readable on any background.
			avatar?.setTint(contrastTextColor(backgroundRes))
			// The bounds use the drawable's intrinsic size centred on the bitmap and are not
			// scaled, so an icon larger than the bitmap is clipped. Integer halving can shrink an
			// odd intrinsic size by one pixel.
			avatar?.setBounds(
				(width / 2) - ((avatar.intrinsicWidth) / 2),
				(height / 2) - ((avatar.intrinsicHeight) / 2),
				(width / 2) + ((avatar.intrinsicWidth) / 2),
				(height / 2) + ((avatar.intrinsicHeight) / 2)
			)
			avatar?.draw(canvas)
		} else {
			// Otherwise, just use the initials and center on the bitmap
			textPaint.color = contrastTextColor(backgroundRes)
			val char1 = first[0]
			val char2 = last[0]
			
			// This check repeats the earlier guard, so this branch always draws.
			if (isAlphanumeric(char1) && isAlphanumeric(char2)) {
				initials[0] = char1.uppercaseChar()
				initials[1] = char2.uppercaseChar()
				
				textPaint.getTextBounds(initials, 0, initials.size, textBounds)
				
				val textOffset = textBounds.bottom - textBounds.top
				val x = (width / 2).toFloat()
				// With height 100 and a text-bounds height of 30, y = 50 + 15 = 65, the baseline
				// that centres the glyphs.
				val y = (height / 2 + textOffset / 2)
				
				
				canvas.drawText(
					initials,
					0,
					initials.size,
					x,
					y.toFloat(),
					textPaint
				)
			}
		}
		return bitmap
	}
	
	private fun isAlphanumeric(char: Char): Boolean {
		return (char in 'A'..'Z') || (char in 'a'..'z') || (char in '0'..'9')
	}
}
