package app.filter

import com.apollographql.apollo.api.EnumValue

enum class ReserveClassification(override val rawValue: String) : EnumValue {

    REGULAR("REGULAR"),
    RESERVE("RESERVE"),
    EXEMPT("EXEMPT"),
    /**
     * Constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__")

    ;


    companion object {
        /**
         * Exact, case-sensitive lookup; unknown classifications return UNKNOWN__.
         */
        fun fromRawValue(rawValue: String): ReserveClassification {
            values().forEach {
                if (it.rawValue == rawValue) return it

            }
            return ReserveClassification.UNKNOWN__
        }
    }
}
