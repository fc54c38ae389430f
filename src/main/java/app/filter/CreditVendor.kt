package app.filter

import com.apollographql.apollo.api.EnumValue

enum class CreditVendor(override val rawValue: String) : EnumValue {

    SUREFIRE("SUREFIRE"),
    TOTAL_EXPERT("TOTAL_EXPERT"),
    MOCK_VENDOR("MOCK_VENDOR"),
    NONE("NONE"),
    /**
     * Constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__")

    ;


    companion object {
        /**
         * NONE is a real listed value, distinct from UNKNOWN__, which is only the fallback for
         * strings that match nothing.
         */
        fun fromRawValue(rawValue: String): CreditVendor {
            values().forEach {
                if (it.rawValue == rawValue) return it

            }
            return CreditVendor.UNKNOWN__
        }
    }
}
