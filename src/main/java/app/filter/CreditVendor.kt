/*
 * Enumerates credit vendors, each with a raw string equal to its name. safeValueOf delegates to
 * fromRawValue, which returns the first constant whose a() matches exactly, or UNKNOWN__ when none
 * does.
 */
package app.filter

enum class CreditVendor(private val rawValue: String) : e4.a.a.h.f {

    SUREFIRE("SUREFIRE"),
    TOTAL_EXPERT("TOTAL_EXPERT"),
    MOCK_VENDOR("MOCK_VENDOR"),
    NONE("NONE"),
    /**
     * Constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__")

    ;

    override fun a() = rawValue

    companion object {
        fun safeValueOf(rawValue: String) = fromRawValue(rawValue)

        fun fromRawValue(rawValue: String): CreditVendor {
            values().forEach {
                if (it.a() == rawValue) return it

            }
            return CreditVendor.UNKNOWN__
        }
    }
}
