package com.ralmetia.scanner.utils

import org.opencv.core.Core
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.Point
import org.opencv.core.Rect
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Straightens a document quadrilateral by rotating the image to its longest edge, warping the
 * corners onto an axis-aligned rectangle, cropping it, then snapping the result to a multiple of
 * 90 degrees.
 */
class DocumentWarper {
    inner class Edge {
        var pointA = Point()
        var pointB = Point()
        var angle = -1f
        /**
         * Never read or written after initialisation in this class.
         */
        private var weight = -1f
        var length = -1f
    }

    /**
     * Requires a loader, so native loading, which happens in OpenCvLoader's init, precedes any use
     * of this class.
     */
    constructor(openCvLoader: OpenCvLoader) {
        openCvLoader.ensureLoaded()
    }

    /**
     * @param e Edge, whose angle will be calculated
     * @return Angle value is positive rotation angle
     */
    private fun computeAngle(e: Edge): Float {
        // A vertical edge has no finite slope, so it is reported as 90 degrees directly.
        if (e.pointB.x == e.pointA.x) return 90f

        // Calculate the slope
        val m = (e.pointB.y - e.pointA.y).toFloat() / (e.pointB.x - e.pointA.x).toFloat()
        // Negative slopes are shifted by 180, keeping results in [0, 180); e.g. slope -1 gives
        // floor(-45) + 180 = 135, slope 0.5 gives floor(26.57) = 26.
        return if (m < 0) Math.floor(atan(m.toDouble()) * 180 / PI).toFloat() + 180
        else Math.floor(atan(m.toDouble()) * 180 / PI).toFloat()
    }

    /**
     * Compute matrix of homography, necessary for deskewQuad transformation
     *
     * @param sp source points
     * @param dp destination points
     * @return Matrix of homography
     */
    private fun computeHomography(sp: Array<Point>, dp: Array<Point>): Mat {
        // Needs exactly four source and destination points; more are ignored, fewer throw.
        val matHomo = Mat.zeros(3, 3, CvType.CV_64FC1)
        val rv = Mat.zeros(8, 1, CvType.CV_64FC1)
        val mtx = Array(8) { DoubleArray(8) }
        val vct = DoubleArray(8)

        /* Prepare system of linear equations to be solved
           each point-point correspondence results in two linear equations  */
        for (i in 0..3) {
            // Row i holds the x equation and row i + 4 the y equation of correspondence i; the
            // chained assignments fill the zero blocks of each.
            val yRow = i + 4
            mtx[yRow][3] = sp[i].x
            mtx[i][0] = mtx[yRow][3]
            mtx[yRow][4] = sp[i].y
            mtx[i][1] = mtx[yRow][4]
            mtx[yRow][5] = 1.0
            mtx[i][2] = mtx[yRow][5]
            mtx[yRow][2] = 0.0
            mtx[yRow][1] = mtx[yRow][2]
            mtx[yRow][0] = mtx[yRow][1]
            mtx[i][5] = mtx[yRow][0]
            mtx[i][4] = mtx[i][5]
            mtx[i][3] = mtx[i][4]
            mtx[i][6] = -sp[i].x * dp[i].x
            mtx[i][7] = -sp[i].y * dp[i].x
            mtx[yRow][6] = -sp[i].x * dp[i].y
            mtx[yRow][7] = -sp[i].y * dp[i].y
            vct[i] = dp[i].x
            vct[yRow] = dp[i].y
        }

        /*
           Solve the system for the vector h of the eight homography matrix coefficients
        */
        val matA = Mat.zeros(8, 8, CvType.CV_64FC1)
        val matV = Mat.zeros(8, 1, CvType.CV_64FC1)
        for (i in 0..7) {
            for (j in 0..7) matA.put(i, j, mtx[i][j])
            matV.put(i, 0, vct[i])
        }
        // Fixing the bottom-right coefficient to 1 leaves eight unknowns, matching the eight
        // equations.
        Core.solve(matA, matV, rv, 1)

        /*
             All elements of h stored in Mat rv will be a parameters of homography matrix,
             except one element ( 3 row, 3 column) which is set to 1.0
             */
        matHomo.put(0, 0, *rv.get(0, 0))
        matHomo.put(0, 1, *rv.get(1, 0))
        matHomo.put(0, 2, *rv.get(2, 0))
        matHomo.put(1, 0, *rv.get(3, 0))
        matHomo.put(1, 1, *rv.get(4, 0))
        matHomo.put(1, 2, *rv.get(5, 0))
        matHomo.put(2, 0, *rv.get(6, 0))
        matHomo.put(2, 1, *rv.get(7, 0))
        matHomo.put(2, 2, 1.0)
        matA.release()
        matV.release()
        rv.release()
        return matHomo
    }

    /**
     * Rotate matrix mat by angle around an origin
     *
     * @param mat    matrix to be rotated
     * @param angle  angle of rotation in degrees
     * @return Rotated matrix mat
     */
    private fun rotate(mat: Array<DoubleArray>, angle: Double): Array<DoubleArray> {
        // Matrices here act on row vectors [x y 1] * M, so the rotation block is the transpose of
        // the column-vector form.
        val rangle = angle * Math.PI / 180
        val sina = sin(rangle)
        val cosa = cos(rangle)
        val rot = Array(3) { DoubleArray(3) }
        rot[0][0] = cosa
        rot[0][1] = sina
        rot[2][1] = 0.0
        rot[2][0] = rot[2][1]
        rot[1][2] = 0.0
        rot[0][2] = rot[1][2]
        rot[1][0] = -sina
        rot[1][1] = cosa
        rot[2][2] = 1.0
        return multiply(mat, rot)
    }

    /**
     * Translate matrix mat to new position given by x-offset parameter in pixels
     *
     * @param mat  matrix to be translated
     * @param xOff offset in x axe
     * @param yOff offset in y axe
     * @return Translated matrix mat
     */
    private fun translate(
        mat: Array<DoubleArray>,
        xOff: Int,
        yOff: Int
    ): Array<DoubleArray> {
        val translation = Array(3) { DoubleArray(3) }
        for (i in 0..2) for (j in 0..2) translation[i][j] =
            if (i == j) 1.0 else 0.0
        // Offsets sit in the bottom row because points are row vectors multiplied on the left.
        translation[2][0] = xOff.toDouble()
        translation[2][1] = yOff.toDouble()
        return multiply(mat, translation)
    }

    /**
     * multiply(mat, mat2) = mat * mat2; helper method for 3x3 matrices multiplication
     *
     * @return mat*mat2 the result of matrices multiplication
     */
    private fun multiply(
        mat: Array<DoubleArray>,
        mat2: Array<DoubleArray>
    ): Array<DoubleArray> {
        // A separate buffer is needed because mat is read throughout the loop; the result is then
        // copied back, so mat itself is mutated and returned.
        val dst = Array(3) { DoubleArray(3) }
        for (i in 0..2) for (j in 0..2) dst[i][j] = 0.0
        for (i in 0..2) for (j in 0..2) for (k in 0..2)
            dst[i][j] += mat[i][k] * mat2[k][j]
        for (i in 0..2) for (j in 0..2) mat[i][j] = dst[i][j]
        return mat
    }

    /**
     * Return length of the edge between its two points
     */
    private fun distanceOf(e: Edge): Float {
        return sqrt(
            (e.pointA.x - e.pointB.x) *
                    (e.pointA.x - e.pointB.x) + (e.pointA.y - e.pointB.y) *
                    (e.pointA.y - e.pointB.y)
        )
            .toFloat()
    }

    /**
     * Match corners of the crop rectangle to unordered points
     *
     * @param points  unordered points
     * @param points1 point correspondences will be stored in it, one per rectangle corner
     * @return corners of the crop rectangle
     */
    private fun matchCorners(
        points: Array<Point>,
        points1: Array<Point>,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ): Array<Point> {
        // Destination order: 0 top-right, 1 bottom-left, 2 bottom-right, 3 top-left.
        val dp = arrayOf(Point(), Point(), Point(), Point())
        dp[3].x = left.toDouble()
        dp[3].y = top.toDouble()
        dp[2].x = right.toDouble()
        dp[2].y = bottom.toDouble()
        dp[1].x = left.toDouble()
        dp[1].y = bottom.toDouble()
        dp[0].x = right.toDouble()
        dp[0].y = top.toDouble()
        // Each corner takes the nearest point by Manhattan distance; ties keep the lower index,
        // and one point may be chosen for several corners.
        for (i in 0..3) {
            /* Distance to first vertex*/
            var min = (abs(points[0].x - dp[i].x)
                    + abs(points[0].y - dp[i].y)).toFloat()
            var minIdx = 0
            for (j in 1..3) {
                val dist = (abs(points[j].x - dp[i].x)
                        + abs(points[j].y - dp[i].y)).toFloat()
                if (min > dist) {
                    min = dist
                    minIdx = j
                }
            }
            points1[i] = points[minIdx]
        }
        return dp
    }

    fun deskewQuad(img: Mat, rc: CornerPoints): Mat {
        val outputImage = Mat.zeros(img.size(), img.type())
        img.copyTo(outputImage)
        val edges = arrayOf(Edge(), Edge(), Edge(), Edge())

        /* Initialise edges */
        for (i in 0..3) {
            val e = Edge()
            e.pointA = rc.corners[i]
            // Edge i joins corner i to the next one, wrapping from 3 back to 0, so corner order
            // must go around the quadrilateral.
            e.pointB = rc.corners[(i + 1) % 4]
            e.angle = computeAngle(e)
            e.length = distanceOf(e)
            edges[i] = e
        }

        // Despite its name this tracks the longest edge length; on ties the first edge wins.
        var angle = edges[0].length
        var maxEdge = 0
        for (i in 0..3) {
            if (edges[i].length > angle) {
                maxEdge = i
                angle = edges[i].length
            }
        }
        val rot = Array(3) { DoubleArray(3) }
        rot[0][0] = 1.0
        rot[0][1] = 0.0
        rot[0][2] = 0.0
        rot[1][0] = 0.0
        rot[1][1] = 1.0
        rot[1][2] = 0.0
        rot[2][0] = 0.0
        rot[2][1] = 0.0
        rot[2][2] = 1.0

        /* Calculate sizes of image after rotation */
        var w = outputImage.width()
        var h = outputImage.height()
        val rotImg = rotateImage(outputImage, edges[maxEdge].angle.toDouble())
        val rot1 = rotate(
            translate(
                rot,
                -w / 2,
                -h / 2
            ), -edges[maxEdge].angle.toDouble()
        )
        // Bounding box of the rotated image; e.g. w 100, h 50 at 90 degrees gives about 50 by 100.
        val newSizeW = (abs(w * rot1[0][0]) + abs(h * rot1[0][1])).toInt()
        val newSizeH = (abs(h * rot1[0][0]) + abs(w * rot1[0][1])).toInt()
        w = newSizeW
        h = newSizeH

        // Transformation matrix, translated in place
        translate(rot1, w / 2, h / 2)
        val transformedPoints = arrayOf(Point(), Point(), Point(), Point())
        val ordered = arrayOf(Point(), Point(), Point(), Point())

        /* Apply rotation to deskewed points */
        var left = w - 1
        var top = h - 1
        var right = 0
        var bottom = 0
        for (i in 0..3) {
            val rp = Point()
            rp.x = points(rc, rot1, i)
            rp.y = points1(rc, rot1, i)
            if (rp.x > right) right = rp.x.toInt()
            if (rp.x < left) left = rp.x.toInt()
            if (rp.y > bottom) bottom = rp.y.toInt()
            if (rp.y < top) top = rp.y.toInt()
            transformedPoints[i] = rp
        }

        /* Check for boundaries */
        if (left < 0) left = 0
        if (top < 0) top = 0
        if (right > rotImg.cols()) right = rotImg.cols()
        if (bottom > rotImg.rows()) bottom = rotImg.rows()
        val cropRect = Rect(left, top, right - left, bottom - top)
        val res = matchCorners(
            transformedPoints, ordered, left, top,
            right, bottom
        )

        /* Create homography matrix */
        val imTransformed = Mat.zeros(3, 3, CvType.CV_32FC1)
        val matHomo = computeHomography(ordered, res)

        /* Warp transform image  */
        matHomo.convertTo(imTransformed, imTransformed.type())
        /* Create new size destination image */
        val dst = Mat.zeros(Size(w.toDouble(), h.toDouble()), rotImg.type())
        Imgproc.warpPerspective(
            rotImg, dst, imTransformed, dst.size()
        )

        /* Crop region with deskewed image, cropRect found earlier */
        val cropped = Mat(dst, cropRect)
        dst.release()
        rotImg.release()
        imTransformed.release()
        matHomo.release()
        outputImage.release()
        // Undoes the edge rotation except for its nearest multiple of 90, leaving the page upright
        // or quarter-turned.
        val rotated = rotateImage(cropped, -roundToMultiple(edges[maxEdge].angle.toDouble(), 90)) // Do final rotation
        cropped.release()
        return rotated
    }

    /**
     * Y of corner i after row-vector multiplication by rot1.
     */
    private fun points1(
        rc: CornerPoints,
        rot1: Array<DoubleArray>,
        i: Int
    ): Double {
        return (rc.corners[i].x * rot1[0][1]
                + rc.corners[i].y * rot1[1][1]) +
                rot1[2][1]
    }

    /**
     * X of corner i after row-vector multiplication by rot1.
     */
    private fun points(
        rc: CornerPoints,
        rot1: Array<DoubleArray>,
        i: Int
    ): Double {
        return rc.corners[i].x * rot1[0][0] +
                rc.corners[i].y * rot1[1][0] +
                rot1[2][0]
    }

    /**
     * Rotate img by angle around center
     *
     * @param img   input image
     * @param angle angle of rotation relative to origin
     * @return Rotated image of specified size
     */
    fun rotateImage(img: Mat, angle: Double): Mat {
        val rot = Array(3) { DoubleArray(3) }
        rot[0][0] = 1.0
        rot[0][1] = 0.0
        rot[0][2] = 0.0
        rot[1][0] = 0.0
        rot[1][1] = 1.0
        rot[1][2] = 0.0
        rot[2][0] = 0.0
        rot[2][1] = 0.0
        rot[2][2] = 1.0
        val w = img.cols()
        val h = img.rows()

        /* Compute new size of image */
        val rot1 = rotate((translate(rot, -w / 2, h / 2)), angle)
        val newSizeW = (abs(w * rot1[0][0]) + abs(h * rot1[0][1])).toInt()
        val newSizeH = (abs(h * rot1[0][0]) + abs(w * rot1[0][1])).toInt()
        val rot2 = translate(rot1, newSizeW / 2, -(newSizeH / 2))
        val rotImg = Mat.zeros(2, 3, CvType.CV_64F)
        rotImg.put(0, 0, rot2[0][0])
        rotImg.put(0, 1, rot2[0][1])
        rotImg.put(0, 2, rot2[2][0])
        rotImg.put(1, 0, rot2[1][0])
        rotImg.put(1, 1, rot2[1][1])
        rotImg.put(1, 2, -rot2[2][1])

        /* Create new size destination image with specified type */
        val s = Size(newSizeW.toDouble(), newSizeH.toDouble())
        val result = Mat.zeros(s, img.type())
        Imgproc.warpAffine(img, result, rotImg, s)
        rotImg.release()
        return result
    }

    companion object Rounding {
        /**
         * @param x val to be rounded
         * @param n multiple
         * @return rounded value of angle
         */
        fun roundToMultiple(x: Double, n: Int): Double {
            // Rounds half up; with n 90, 134 gives 90, 135 gives 180 and -45 gives 0.
            return floor((x + n / 2.0) / n) * n
        }
    }

}
