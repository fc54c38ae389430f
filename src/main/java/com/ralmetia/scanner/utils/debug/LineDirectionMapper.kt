package com.ralmetia.scanner.utils.debug

import kotlin.math.cos
import kotlin.math.sin
import org.opencv.core.Point

/**
 * Maps a line to its unit direction (sin, cos) so directions can be compared by point distance.
 */
object LineDirectionMapper : (Line) -> Point {
    override fun invoke(p1: Line): Point {
        return Point(
            sin(p1.angle),
            cos(p1.angle)
        )
    }
}
