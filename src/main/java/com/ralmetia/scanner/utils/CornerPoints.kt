/*
 * Holds four corner points, replaced wholesale by either setter.
 */
package com.ralmetia.scanner.utils

import org.opencv.core.Point

class CornerPoints {
    /**
     * Renamed so the generated property setter doesn't clash with setCorners, which has the same
     * JVM signature.
     */
    @set:JvmName("assignCorners")
    var corners = arrayOf(Point(), Point(), Point(), Point())

    fun setCorners(corners: Array<Point>) {
        this.corners = corners
    }
}
