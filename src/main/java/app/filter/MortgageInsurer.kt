/*
 * Lists mortgage-insurer options, each with a raw string equal to its name; a() returns it and
 * fromRawValue maps it back.
 */
package app.filter

enum class MortgageInsurer(private val rawValue: String) : e4.a.a.h.f {

    BEST_EXECUTION("BEST_EXECUTION"),
    GENWORTH("GENWORTH"),
    /**
     * MGIC, MGIC_CU and their LIVE_PRICING forms are four separate constants. A match on one never
     * returns another, because the comparison is whole-string equality.
     */
    MGIC("MGIC"),
    UG("UG"),
    RADIAN_STANDARD("RADIAN_STANDARD"),
    ARCH_MI_CREDIT_UNION("ARCH_MI_CREDIT_UNION"),
    MGIC_CU("MGIC_CU"),
    ESSENT("ESSENT"),
    MGIC_LIVE_PRICING("MGIC_LIVE_PRICING"),
    MGIC_CU_LIVE_PRICING("MGIC_CU_LIVE_PRICING"),
    UG_LIVE("UG_LIVE"),
    NATIONAL_MI("NATIONAL_MI"),
    ARCH_MI("ARCH_MI"),
    ESSENT_CU("ESSENT_CU"),
    /**
     * Constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__")

    ;

    override fun a() = rawValue

    companion object {
        /**
         * Unmatched input such as "Mgic" falls back to UNKNOWN__ instead of throwing.
         */
        fun fromRawValue(rawValue: String): MortgageInsurer {
            values().forEach {
                if (it.a() == rawValue) return it

            }
            return MortgageInsurer.UNKNOWN__
        }
    }
}
