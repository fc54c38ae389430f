/*
 * Renders letter avatars. Each call creates an ARGB bitmap, fills it with a background colour
 * chosen from a key, and draws one or two uppercase initials from a display name in white at the
 * centre. The colour is either the theme colour or an entry from an eight-slot colour array picked
 * by the key's hash, so a given key always gets the same colour. One canvas, text paint, bounds
 * rect and pair of char buffers live on the instance and are reused by every call. The paint's
 * typeface, colour, alignment and base font size are set once in init.
 */
package com.ralmetia.contact.share

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextPaint
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.DrawableUtils

/**
 * When useThemeColor is true, every tile gets the theme colour whatever its key.
 */
class LetterTileProvider(private val context: Context, private val useThemeColor: Boolean = false) {
    private val textPaint: TextPaint = TextPaint()
    private val textBounds: Rect = Rect()
    private val canvas: Canvas = Canvas()
    private val singleCharBuffer = CharArray(1)
    private val twoCharBuffer = CharArray(2)
    /**
     * The pixel size of a single initial, read from a dimension in init. Two initials are drawn at
     * half this size.
     */
    private val fontSize: Int

    /**
     * Hashes the key into 0..7 and reads that slot of the colour array, using black if the slot
     * holds no colour. For example, key "5" has hash 53, and 53 rem 8 = 5. The typed array is
     * recycled in finally, so it is released even if reading throws.
     */
    private fun colorForKey(key: String): Int {
        return if (this.useThemeColor) {
            DrawableUtils.resolveColor(this.context, R.color.theme_color)
        } else {
            val index = Math.abs(key.hashCode()).rem(8)
            val typedArray = this.context.resources.obtainTypedArray(R.array.letter_tile_colors)
            try {
                typedArray.getColor(index, Color.BLACK)
            } finally {
                typedArray.recycle()
            }
        }
    }

    /** A tile whose colour is picked by a numeric key. */
    fun drawLetterTile(displayName: String, key: Int, width: Int, height: Int): Bitmap =
        drawLetterTile(displayName, key.toString(), width, height)

    /**
     * Expects a non-empty displayName, since it reads index 0 directly. The second initial is the
     * first character of the second space-separated word, so "ann lee" gives "AL" and "ann" gives
     * "A". If the first character is not an ASCII letter or digit, only the background is drawn.
     */
    fun drawLetterTile(displayName: String, key: String, width: Int, height: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        var c = displayName[0]
        var secondCharacter: Char? = null
        // Rebinds the shared canvas to this call's bitmap before anything is drawn.
        canvas.setBitmap(bitmap)
        canvas.drawColor(colorForKey(key))
        if (displayName.contains(" ") && displayName.split(" ").size > 1) {
            c = displayName[0]
            secondCharacter = displayName.split(" ")[1].firstOrNull()
        }
        // The secondCharacter!! below cannot throw, because isAsciiAlphanumeric returns false for
        // null.
        if (isAsciiAlphanumeric(c)  && isAsciiAlphanumeric(secondCharacter)) {
            this.twoCharBuffer[0] = Character.toUpperCase(c)
            this.twoCharBuffer[1] = Character.toUpperCase(secondCharacter!!)
            this.textPaint.textSize = this.fontSize.toFloat() / 2
            this.textPaint.getTextBounds(this.twoCharBuffer, 0, 2, this.textBounds)
            // CENTER alignment centres the text horizontally. The baseline sits half the glyph
            // height below the middle, so the text appears vertically centred; for example, height
            // 100 and bounds height 40 give a baseline at 70.
            canvas.drawText(this.twoCharBuffer, 0, 2, (0 + (width / 2)).toFloat(), ((0 + (height / 2)) + ((this.textBounds.bottom - this.textBounds.top) / 2)).toFloat(), this.textPaint)
        } else if (isAsciiAlphanumeric(c)) {
            this.singleCharBuffer[0] = Character.toUpperCase(c)
            this.textPaint.textSize = this.fontSize.toFloat()
            this.textPaint.getTextBounds(this.singleCharBuffer, 0, 1, this.textBounds)
            canvas.drawText(this.singleCharBuffer, 0, 1, (0 + (width / 2)).toFloat(), ((0 + (height / 2)) + ((this.textBounds.bottom - this.textBounds.top) / 2)).toFloat(), this.textPaint)
        }
        return bitmap
    }

    init {
        this.textPaint.typeface = Typeface.create("sans-serif-light", Typeface.NORMAL)
        this.textPaint.color = Color.WHITE
        this.textPaint.textAlign = Paint.Align.CENTER
        this.textPaint.isAntiAlias = true
        this.fontSize = this.context.resources.getDimensionPixelSize(R.dimen.tile_letter_font_size)
    }

    companion object {
        /**
         * Only A–Z, a–z and 0–9 pass. Accented letters, symbols and null return false.
         */
        private fun isAsciiAlphanumeric(charce: Char?): Boolean {
            return if (charce == null) {
                false
            } else {
                if (charce in 'A'..'Z' || charce in 'a'..'z' || charce in '0'..'9') {
                    true
                } else {
                    false
                }
            }
        }
    }
}
