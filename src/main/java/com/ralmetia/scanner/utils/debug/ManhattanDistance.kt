/*
 * Sums the absolute axis differences: (1,2) and (4,0) give 3 + 2 = 5.
 */
package com.ralmetia.scanner.utils.debug

import kotlin.math.abs
import org.opencv.core.Point

object ManhattanDistance : (Point,Point) -> Double {
    override fun invoke(p1: Point, p2: Point): Double {
        return abs(p1.x - p2.x ) + abs(p1.y - p2.y )
    }
}
