/*
 * Euclidean distance between two OpenCV points, e.g. (0,0) to (3,4) gives 5.
 */
package com.ralmetia.scanner.utils.debug

import org.opencv.core.Point

fun Point.distance(point: Point): Double {
    val dx = (this.x - point.x)
    val dy = (this.y - point.y)
    return kotlin.math.sqrt(dx * dx + dy * dy)
}
