/*
 * Delivery obligations as wire strings; fromRawValue and safeValueOf both resolve a string to a
 * constant, or to UNKNOWN__ when none matches.
 */
package app.filter

enum class DeliveryObligation(private val rawValue: String) : e4.a.a.h.f {
    BEST_EFFORTS("BEST_EFFORTS"),
    MANDATORY("MANDATORY"),
    BOTH("BOTH"),
    UNKNOWN__("UNKNOWN__");

    override fun a(): String {
        return rawValue
    }

    companion object {
        /**
         * Alias that forwards the string to safeValueOf unchanged.
         */
        fun fromRawValue(rawValue: String) = safeValueOf(rawValue)

        fun safeValueOf(rawValue: String): DeliveryObligation {
            return values().find { it.rawValue == rawValue }
                ?: UNKNOWN__
        }
    }
}
