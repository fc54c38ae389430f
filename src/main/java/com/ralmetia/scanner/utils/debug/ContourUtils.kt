/*
 * Turns a contour into a closed chain of segments, and tests whether two points lie within a
 * square tolerance of each other.
 */
package com.ralmetia.scanner.utils.debug

import kotlin.math.abs
import org.opencv.core.Point
import org.opencv.core.MatOfPoint2f

fun MatOfPoint2f.contourToLines(): List<Line> {

    val contourAsPointList = toArray()
    val ret = mutableListOf<Line>()

    if (contourAsPointList != null) {
        for (b in contourAsPointList.indices) {
            val p1 = contourAsPointList[b]

            // Wrapping to 0 closes the polygon: three points give three lines, and the last one
            // runs from point 2 back to point 0.
            val index = (b + 1) % contourAsPointList.size
            val p2 = contourAsPointList[index]

            ret.add(Line(p1,p2))
        }
    }

    return ret
}

fun Point.pointsClose(otherPoint: Point, del: Double = 4.0): Boolean {
    return when (this) {
        otherPoint -> true
        else -> (abs(x - otherPoint.x) <= del && abs(y - otherPoint.y) <= del)
    }
}
