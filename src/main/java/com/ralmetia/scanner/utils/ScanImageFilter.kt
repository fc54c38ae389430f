/*
 * Applies one of three image adjustments to an OpenCV Mat, chosen by an integer filter type and
 * scaled by a factor from 0 to 100. applyFilter checks the factor, normalises it to the range 0 to
 * 1 and dispatches on the type. The shadow curve runs the image through the injected
 * ImageEnhancer, converts it, and remaps its values with a piecewise-linear lookup table from
 * createLookupTable.
 */
package com.ralmetia.scanner.utils

import kotlin.math.roundToInt
import org.opencv.core.Core
import org.opencv.core.Mat
import org.opencv.imgproc.Imgproc
import org.opencv.core.CvType
import org.opencv.core.MatOfInt

class ScanImageFilter (
        private val shadowRemover: ImageEnhancer,
        private val openCVLoaderUtil: OpenCvLoader) {

    companion object {
        private const val FILTER_BRIGHTNESS = 1
        private const val FILTER_CONTRAST = 2
        private const val FILTER_SHADOW_CURVE = 3
    }

    private fun applyShadowCurve(mat: Mat, strength: Double): Mat {
        val newMat = shadowRemover.enhance(mat)
        Imgproc.cvtColor(newMat, newMat, 6)
        // A higher strength moves the curve's middle control point to the left; for example, a
        // strength of 0.4 puts it at x = 0.6.
        val lut = createLookupTable(x2 = 1 - strength)

        Core.LUT(newMat, lut, newMat);

        return newMat
    }

    private fun adjustBrightness(mat: Mat, strength: Double): Mat {
        val newMat = Mat()
        // Multiplies every pixel by 0.25 + 1.5 × strength and keeps the depth, so 0 gives 0.25,
        // 0.5 gives 1.0 (unchanged) and 1 gives 1.75; the input Mat is left untouched.
        mat.convertTo(newMat, -1, 0.25 + (strength * 1.5))
        Imgproc.cvtColor(newMat, newMat, 4)

        return newMat
    }

    private fun applyContrastFilter(mat: Mat, strength: Double): Mat {
        val newMat = adjustBrightness(mat, strength)
        Imgproc.cvtColor(newMat, newMat, 6)

        return newMat
    }

    /**
     * The control points x = 0, x1, x2, x3, 1 map to y1, y1, the midpoint, y2, y2. The last x is
     * forced to 256 so that 255 is covered, which gives the 256 entries Core.LUT needs when the x
     * values do not decrease. With x2 = 0.6: intx is 0, 0, 153, 255, 256 and inty is 0, 0, 128,
     * 255, 255.
     */
    fun createLookupTable(
            x1: Double = 0.0,
            x2: Double = 0.5,
            x3: Double = 1.0,
            y1: Double = 0.0,
            y2: Double = 1.0): Mat {

        val x = listOf(0.0,x1,x2,x3,1.0)
        val intx = x.map{ (it*255).roundToInt() }.toMutableList()
        intx[intx.size-1] = 256

        val y = listOf(y1, y1, y1+((y2-y1)/2), y2, y2)
        val inty = y.map{ (it*255).roundToInt()}

        assert (intx.size == inty.size)

        // Linear interpolation between neighbouring control points
        val lutData = mutableListOf<Int>()
        for (i in 1 until intx.size) {
            val xLeft = intx[i-1]
            val xRight = intx[i]
            val yLeft = inty[i-1]
            val yRight = inty[i]
            // Zero-width segments, such as 0 to 0 in the default points, add no entries.
            if (xLeft >= xRight) continue
            else {
                for (currentX in xLeft..(xRight-1)) {
                    // Integer division truncates: at x = 152 this gives 0 + 152·128/153 = 127.
                    val mappedY = yLeft + (((currentX-xLeft) * (yRight - yLeft)) / (xRight - xLeft))
                    lutData.add(mappedY)
                }
            }
        }

        val lutMat = MatOfInt(*lutData.toIntArray())
        lutMat.convertTo(lutMat, CvType.CV_8UC1)
        return lutMat
    }

    fun applyFilter(filterFactor: Double, filterType: Int, mat: Mat): Mat {
        if (filterFactor !in 0.0..100.0) {
            throw IllegalArgumentException("FilterFactor must be in the range [0.0, 1.0]")
        }
        // A factor of 40 becomes 0.4.
        val scaledFilterFactor = (filterFactor - 0) / (100.0 - 0)
        when {
            scaledFilterFactor < 0.0 -> {
            }
            scaledFilterFactor > 1.0 -> {
            }
        }

        return when (filterType) {
            ScanImageFilter.FILTER_BRIGHTNESS -> adjustBrightness(mat, scaledFilterFactor)
            ScanImageFilter.FILTER_CONTRAST -> applyContrastFilter(mat, scaledFilterFactor)
            ScanImageFilter.FILTER_SHADOW_CURVE -> applyShadowCurve(mat, scaledFilterFactor)
            else -> throw IllegalArgumentException("Filter type '$filterType' not implemented")
        }
    }
}
