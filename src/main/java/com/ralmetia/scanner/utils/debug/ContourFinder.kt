/*
 * Finds the outer contours of an image and approximates each one as a polygon. Polygons with at
 * least four vertices and a positive area are kept, and the one with the largest area is returned.
 * The kept polygons can be drawn for debugging. The caller owns the returned polygon, and every
 * other native matrix is released here.
 */
package com.ralmetia.scanner.utils.debug

import com.ralmetia.scanner.utils.debug.DebugUtil.Companion.DebugType
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.MatOfPoint
import org.opencv.core.MatOfPoint2f
import org.opencv.core.Point
import org.opencv.core.Scalar
import org.opencv.imgproc.Imgproc

class ContourFinder(
    private val debugUtil: DebugUtil
) {

    // Without a color, each edge is drawn in a random one
    private fun drawPolygon(mat: Mat, polygon: MatOfPoint2f, color: Scalar? = null) {
        polygon.toList()?.let { points ->
            points.indices.forEach { idx ->
                val pt = points[idx]
                // The modulo joins the last vertex back to the first, closing the shape: with 4
                // points, index 3 connects to 0.
                val next = points[(idx + 1) % points.size]
                Imgproc.line(mat, Point(pt.x, pt.y), Point(next.x, next.y), color ?: DebugUtil.getRandom(), debugUtil.minRadius * 2)
            }
        }
    }

    private fun findContours(mat: Mat, epsilonFactor: Double): List<MatOfPoint2f> {
        val contours = ArrayList<MatOfPoint>()
        val list = mutableListOf<MatOfPoint2f>()
        val hierarchy = Mat()
        Imgproc.findContours(mat, contours, hierarchy, Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE)
        hierarchy.release()
        contours.forEach {
            val curve = MatOfPoint2f()
            val approx = MatOfPoint2f()

            // Approximate polygons from the contours and simplify them
            it.convertTo(curve, CvType.CV_32F)
            // The tolerance scales with the closed perimeter: a factor of 0.001 on a 2000-pixel
            // outline allows 2 pixels of deviation.
            Imgproc.approxPolyDP(curve, approx, epsilonFactor * Imgproc.arcLength(curve, true), true)
            curve.release()

            // At least 4 verts and positive area
            if (approx.rows() >= 4 && Imgproc.contourArea(approx) > 0) list.add(approx) else approx.release()

        }
        debugUtil.debug({ canvas ->
            list.forEach {
                drawPolygon(canvas, it)
            }
        }, DebugType.TYPE_CONTOURS)
        contours.forEach { it.release() }
        return list
    }

    fun findLargestContour(img: Mat): MatOfPoint2f? {
        val approx = findContours(img, 0.001)
        val contour = approx.maxByOrNull { Imgproc.contourArea(it) }
        // Every polygon except the largest is freed; with no contours the list is empty and null
        // is returned.
        approx.filterTo(mutableListOf<MatOfPoint2f>()) { it != contour }
            .forEach { it.release() }
        return contour
    }
}
