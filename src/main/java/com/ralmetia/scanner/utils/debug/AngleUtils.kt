/*
 * Radian helpers: normalizeAngle folds angles into [0, 2π), isAngleBetween tests an inclusive arc
 * on the normalized values, and vectorLength gives a point's Euclidean norm.
 */
package com.ralmetia.scanner.utils.debug

import kotlin.math.PI
import kotlin.math.sqrt
import org.opencv.core.Point

fun isAngleBetween(angle: Double, ang1: Double, ang2: Double): Boolean {

    var ang1Norm = normalizeAngle(ang1)

    var angleTwoNormalized = normalizeAngle(ang2)

    var angleNorm = normalizeAngle(angle)

    // Equal normalized bounds fall into the wrap branch, which accepts every angle.
    return if (ang1Norm < angleTwoNormalized) {
        // We're mid-arc normally
        ang1Norm <= angleNorm && angleNorm <= angleTwoNormalized
    } else {
        // The arc wraps around zero
        angleNorm in 0.0..angleTwoNormalized ||
                angleNorm >= ang1Norm && angleNorm <= 2.0*PI
    }
}

fun Point.vectorLength(): Double {
    return sqrt(dot(this))
}

fun normalizeAngle(angle: Double): Double {
    val twoPI = 2.0 * PI
    // Kotlin's % keeps the dividend's sign, so -π/2 stays -π/2 here and the next line lifts it to
    // 3π/2.
    var result = angle % twoPI

    if(result < 0.0) result += twoPI

    return if (result == -0.0)
        0.0
    else
        result
}
