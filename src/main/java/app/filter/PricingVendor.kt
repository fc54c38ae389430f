package app.filter

import com.apollographql.apollo.api.EnumValue

enum class PricingVendor(override val rawValue: String) : EnumValue {

    MORTECH("MORTECH"),
    OPTIMAL_BLUE("OPTIMAL_BLUE"),
    /**
     * Constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__")

    ;


    companion object {
        /**
         * Exact, case-sensitive lookup; unlisted vendors return UNKNOWN__.
         */
        fun fromRawValue(rawValue: String): PricingVendor {
            values().forEach {
                if (it.rawValue == rawValue) return it

            }
            return PricingVendor.UNKNOWN__
        }
    }
}
