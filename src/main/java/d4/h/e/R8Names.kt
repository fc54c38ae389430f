// Bridges the R8-shortened names that the decompiled code uses to AndroidX Core's real API.
package d4.h.e

typealias b = androidx.core.graphics.BlendModeCompat

/** BlendModeColorFilterCompat's static call under its R8 names. */
object a {
    fun a(color: Int, mode: b) = androidx.core.graphics.BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, mode)
}

/** ColorUtils' static call under its R8 names. */
object d {
    fun d(color: Int): Double = androidx.core.graphics.ColorUtils.calculateLuminance(color)
}
