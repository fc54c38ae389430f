/*
 * Treats the corners as a closed polygon whose edges join each corner to the next and the last
 * back to the first. A detected quadrilateral is judged with isConvex and isWellProportioned, and
 * rotateToOrigin rebuilds it with the corner list rotated by the index of the corner nearest
 * (0,0).
 */
package com.ralmetia.scanner.utils.debug

import com.ralmetia.ui.util.rotate
import kotlin.math.sign
import org.opencv.core.Point

data class DocumentOutline(val corners: List<Point>) {
    private val edges: List<Line> = corners.mapIndexed { idx, corner ->
        Line(corner, corners[(idx + 1) % corners.size])
    }
    /**
     * The diagonal crossing is computed once at construction, and it is null unless there are
     * exactly four corners.
     */
    val center: Point? = computeCenter()

    private val minRatio = 0.25

    private fun computeCenter(): Point? {
        if (corners.size != 4) {
            return null
        }
        val line1 = Line(corners[0], corners[2])
        val line2 = Line(corners[1], corners[3])
        return Line.intersection(line1, line2)
    }

    fun isConvex(): Boolean {
        var allSame = true
        var prevSign: Double? = null
        // Every turn's cross-product sign is compared with the first turn's sign, so any collinear
        // turn (sign 0) or opposite turn fails. No corners gives true.
        edges.forEachIndexed { index, _ ->
            val nextLine = edges[(index + 1) % edges.size]
            val currentLine = edges[index]
            val cross = Line.crossProduct(currentLine, nextLine)
            if (prevSign == null) {
                prevSign = sign(cross.z)
            } else {
                if (prevSign != sign(cross.z)) {
                    allSame = false
                }
            }
        }
        return allSame
    }

    fun isWellProportioned(): Boolean {
        val longest = edges.maxByOrNull { it.length }
        val shortest = edges.minByOrNull { it.length }
        // Example: shortest 20 and longest 100 gives 0.2, which is rejected. No edges gives 0/0 =
        // NaN, which is also false.
        val ratio = (shortest?.length ?: 0.0) / (longest?.length ?: 0.0)
        return ratio >= minRatio
    }

    fun rotateToOrigin(): DocumentOutline {
        if (corners.isEmpty()) {
            throw IllegalArgumentException("Outline must have corners")
        }

        var minDistance = Double.POSITIVE_INFINITY
        var nearestCornerIndex = 0
        val origin = Point()

        corners.forEachIndexed { index, point ->
            val distance = point.distance(origin)
            // Strict less-than keeps the earliest corner on ties.
            if (distance < minDistance) {
                minDistance = distance
                nearestCornerIndex = index
            }
        }

        val rotatedCorners = corners.rotate(nearestCornerIndex)
        return DocumentOutline(rotatedCorners)
    }
}
