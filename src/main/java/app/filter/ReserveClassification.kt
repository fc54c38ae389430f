/*
 * Names the reserve classifications, with raw strings equal to their names.
 */
package app.filter

enum class ReserveClassification(private val rawValue: String) : e4.a.a.h.f {

    REGULAR("REGULAR"),
    RESERVE("RESERVE"),
    EXEMPT("EXEMPT"),
    /**
     * Constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__")

    ;

    override fun a() = rawValue

    companion object {
        /**
         * Exact string match over all constants; an unrecognised value returns UNKNOWN__ rather
         * than failing.
         */
        fun fromRawValue(rawValue: String): ReserveClassification {
            values().forEach {
                if (it.a() == rawValue) return it

            }
            return ReserveClassification.UNKNOWN__
        }
    }
}
