/*
 * Geometry helpers for handle hit-testing: a strict Euclidean distance check, and matrix inversion
 * that returns null when the matrix is singular.
 */
package com.ralmetia.scanner.views

import android.graphics.Matrix
import android.graphics.PointF
import kotlin.math.sqrt

internal fun PointF.isWithinDistance (point: PointF, distance: Float): Boolean {
    val dx = x - point.x
    val dy = y - point.y
    return sqrt(dx * dx + dy * dy) < distance
}

internal fun Matrix.invertMatrix (): Matrix? {
    val m = Matrix()
    return if (invert(m)) m else null
}
