// Bridges the R8-shortened names that the decompiled code uses to OpenCV's real API.
package org.opencv.core

/** CvType's multi-channel type constants under their R8 names. */
object a {
    /** CV_8UC1 */
    @JvmField val a = CvType.CV_8UC1
    /** CV_8UC3 */
    @JvmField val c = CvType.CV_8UC3
    /** CV_32FC1 */
    @JvmField val u = CvType.CV_32FC1
    /** CV_32FC3 */
    @JvmField val w = CvType.CV_32FC3
}

typealias b = MatOfInt
typealias c = MatOfPoint2f
typealias f = Point
typealias h = Rect
typealias i = Scalar
typealias j = Size

/** type() */
fun Mat.A(): Int = type()
/** width() */
fun Mat.B(): Int = width()
/** cols() */
fun Mat.d(): Int = cols()
/** convertTo(m, rtype) */
fun Mat.e(m: Mat, rtype: Int) = convertTo(m, rtype)
/** convertTo(m, rtype, alpha) */
fun Mat.f(m: Mat, rtype: Int, alpha: Double) = convertTo(m, rtype, alpha)
/** convertTo(m, rtype, alpha, beta) */
fun Mat.g(m: Mat, rtype: Int, alpha: Double, beta: Double) = convertTo(m, rtype, alpha, beta)
/** copyTo(m) */
fun Mat.h(m: Mat) = copyTo(m)
/** get(row, col) */
fun Mat.n(row: Int, col: Int): DoubleArray = get(row, col)
/** height() */
fun Mat.o(): Int = height()
/** put(row, col, data) */
fun Mat.r(row: Int, col: Int, data: ByteArray): Int = put(row, col, data)
/** put(row, col, data...) */
fun Mat.s(row: Int, col: Int, vararg data: Double): Int = put(row, col, *data)
/** release() */
fun Mat.u() = release()
/** rows() */
fun Mat.v(): Int = rows()
/** size() */
fun Mat.x(): Size = size()

/** MatOfPoint2f.toArray() */
fun MatOfPoint2f.F(): Array<Point> = toArray()

/** Point.x */
val Point.a: Double get() = x
/** Point.y */
val Point.b: Double get() = y
