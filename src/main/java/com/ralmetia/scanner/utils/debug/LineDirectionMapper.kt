/*
 * Maps a line to (sin angle, cos angle), which is approximately its unit (dx, dy) direction.
 */
package com.ralmetia.scanner.utils.debug

import kotlin.math.cos
import kotlin.math.sin
import org.opencv.core.Point

object LineDirectionMapper : (Line) -> Point {
    override fun invoke(line: Line): Point {
        return Point(
            sin(line.angle),
            cos(line.angle)
        )
    }
}
