/*
 * Lists the pricing vendors and maps raw strings to constants by exact match, falling back to
 * UNKNOWN__.
 */
package app.filter

/**
 * rawValue is public here, so callers can read it directly as well as through a().
 */
enum class PricingVendor(val rawValue: String) : e4.a.a.h.f {

    MORTECH("MORTECH"),
    OPTIMAL_BLUE("OPTIMAL_BLUE"),
    /**
     * Constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__")

    ;

    override fun a() = rawValue

    companion object {
        fun safeValueOf(rawValue: String) = fromRawValue(rawValue)

        fun fromRawValue(rawValue: String): PricingVendor {
            values().forEach {
                if (it.a() == rawValue) return it

            }
            return PricingVendor.UNKNOWN__
        }
    }
}
