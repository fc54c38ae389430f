// Stand-in for OpenCV's Android-only org.opencv.android.Utils, for running on the JVM under
// Robolectric: copies a Mat's pixels into an android.graphics.Bitmap as the Android library does.
package org.opencv.android

import android.graphics.Bitmap
import android.graphics.Color
import org.opencv.core.CvType
import org.opencv.core.Mat

/** Conversions between OpenCV matrices and Android bitmaps. */
object Utils {

    /**
     * Writes [mat] into [bmp], which must have the mat's size. The mat is 8-bit with 1 (grey),
     * 3 (RGB) or 4 (RGBA) channels, in RGB order as on Android.
     */
    @JvmStatic
    fun matToBitmap(mat: Mat, bmp: Bitmap) {
        val width = mat.cols()
        val height = mat.rows()
        require(bmp.width == width && bmp.height == height) { "Mat and Bitmap sizes differ" }
        require(CvType.depth(mat.type()) == CvType.CV_8U) { "Mat must be 8-bit" }
        val channels = mat.channels()
        require(channels == 1 || channels == 3 || channels == 4) { "Mat must have 1, 3 or 4 channels" }

        val source = if (mat.isContinuous) mat else mat.clone()
        val data = ByteArray(width * height * channels)
        source.get(0, 0, data)
        if (source !== mat) source.release()

        val pixels = IntArray(width * height)
        for (p in pixels.indices) {
            val i = p * channels
            pixels[p] = when (channels) {
                1 -> (data[i].toInt() and 0xff).let { Color.rgb(it, it, it) }
                3 -> Color.rgb(data[i].toInt() and 0xff, data[i + 1].toInt() and 0xff, data[i + 2].toInt() and 0xff)
                else -> Color.argb(
                    data[i + 3].toInt() and 0xff,
                    data[i].toInt() and 0xff,
                    data[i + 1].toInt() and 0xff,
                    data[i + 2].toInt() and 0xff
                )
            }
        }
        bmp.setPixels(pixels, 0, width, 0, 0, width, height)
    }
}
