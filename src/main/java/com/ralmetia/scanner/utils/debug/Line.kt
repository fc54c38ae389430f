/*
 * A segment between two points fixed at construction, with dx, dy, the lengths and the direction
 * computed lazily on first use and then cached. The companion object holds the geometry used on
 * lines: the angle between directions, the 2D cross product, border proximity, and the
 * intersection of the infinite lines through two point pairs.
 */
package com.ralmetia.scanner.utils.debug

import kotlin.math.PI
import kotlin.math.acos
import kotlin.math.sqrt
import org.opencv.core.Core
import org.opencv.core.Point
import org.opencv.core.Point3
import org.opencv.core.Size

class Line {

    lateinit var start: Point
        private set
    lateinit var end: Point
        private set

    constructor(ptA: Point, ptB: Point) {
        start = ptA
        end = ptB
    }

    /**
     * dx and dy are start minus end, so they point from end back to start.
     */
    val dx: Double by lazy { LineGeometry.difference(start.x, end.x) }

    val dy: Double by lazy { LineGeometry.difference(start.y, end.y) }

    val lengthSquared: Double by lazy { LineGeometry.sumOfSquares(dx, dy) }

    val length: Double by lazy { sqrt(lengthSquared) }

    /**
     * fastAtan2 takes (y, x) and returns degrees in [0, 360); passing (dx, dy) makes sin(angle)
     * and cos(angle) approximately the unit (dx, dy).
     */
    val angle: Double by lazy { Core.fastAtan2(dx.toFloat(), dy.toFloat()) * PI / 180.0 }

    fun isNearBorder(imgSize: Size, threshold: Double) : Boolean {
        return LineGeometry.isSegmentNearBorder(this, imgSize, threshold)
    }

    /**
     * Comparison is ordered: Line(a, b) does not equal Line(b, a).
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Line) return false

        if (start != other.start) return false
        if (end != other.end) return false

        return true
    }

    override fun hashCode(): Int {
        var result = start.hashCode()
        result = 31 * result + end.hashCode()
        return result
    }

    override fun toString(): String {
        return "Line(ptA=$start, ptB=$end)"
    }

    companion object LineGeometry {

        /**
         * Returns the unsigned angle in [0, π] between the two direction vectors; a zero-length
         * line makes the divisor 0 and the result NaN.
         */
        fun angleBetween(l1: Line, l2: Line): Double {

            val f1 = Point(l1.dx,l1.dy)
            val f2 = Point(l2.dx,l2.dy)

            val divisor = f1.vectorLength() * f2.vectorLength()
            val dotProduct = f1.dot(f2)
            val division = dotProduct/divisor
            return acos(division)
        }

        /**
         * Both inputs have z = 0, so only the z component, dx1*dy2 - dy1*dx2, can be nonzero; its
         * sign gives the turn direction.
         */
        fun crossProduct(l1: Line, l2: Line): Point3 {

            val p1 = Point3(l1.dx, l1.dy, 0.0)
            val p2 = Point3(l2.dx, l2.dy, 0.0)

            return p1.cross(p2)
        }

        fun difference(d1: Double, d2: Double): Double {
            return d1 - d2
        }

        /**
         * True only when both endpoints lie within d1 of the same edge; for width 1000 and d1 4,
         * both x values must be at least 996.
         */
        fun isSegmentNearBorder(line: Line, imgSize: Size, d1: Double): Boolean {

            val condition1 = line.start.x <= d1 && line.end.x <= d1
            val condition2 = line.start.x >= imgSize.width - d1 && line.end.x >= imgSize.width - d1

            val condition3 = line.start.y <= d1 && line.end.y <= d1
            val condition4 = line.start.y >= imgSize.height - d1 && line.end.y >= imgSize.height - d1

            return condition1 || condition2 ||
                    condition3 || condition4
        }

        fun sumOfSquares(d1: Double, d2: Double): Double {
            return d1 * d1 + d2 * d2
        }

        fun intersection(l1: Line, l2: Line): Point? {
            return intersectionOfPoints(l1.start, l1.end, l2.start, l2.end)
        }

        /**
         * Intersects the infinite lines, not the segments; a pair of equal points or two vertical
         * lines gives null. Example: a (0,0)-(2,2) and b (0,2)-(2,0) have slopes 1 and -1 and
         * intercepts 0 and 2, so x = 2/2 = 1 and y = 1.
         */
        fun intersectionOfPoints(a1: Point, a2: Point, b1: Point, b2: Point): Point? {
            var x: Double
            var y: Double

            if (a1.x == a2.x && a1.y == a2.y) {
                return null
            }
            if (b1.x == b2.x && b1.y == b2.y) {
                return null
            }

            if (a1.x == a2.x && b1.x == b2.x) {
                return null
            }

                if (a1.x == a2.x) {
                    // a is vertical
                    x = a1.x
                    y = (b1.y - b2.y) / (b1.x - b2.x) * x + b1.y - (b1.y - b2.y) / (b1.x - b2.x) * b1.x
                }
                else if (b1.x == b2.x) {
                    // b is vertical
                    x = b1.x
                    y = (a1.y - a2.y) / (a1.x - a2.x) * x + a1.y - (a1.y - a2.y) / (a1.x - a2.x) * a1.x
                }
                else {
                    // The general case is computed in Float, so its result has only single
                    // precision.
                    val a = (a1.y - a2.y).toFloat() / (a1.x - a2.x).toFloat()
                    val k1 = a1.y.toFloat() - a * a1.x.toFloat()
                    val b = (b1.y - b2.y).toFloat() / (b1.x - b2.x).toFloat()
                    val k2 = (b1.y - (b1.y - b2.y) / (b1.x - b2.x) * b1.x).toFloat()
                    x = ((k2 - k1) / (a - b)).toDouble()
                    y = a * x + k1
                }

            return Point(x, y)
        }

    }

}
