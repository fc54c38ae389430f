package app.filter

import com.apollographql.apollo.api.EnumValue

/**
 * NONE is a real value sent as "NONE"; it is not the fallback for missing data.
 */
enum class SecondaryFinancingType(override val rawValue: String) : EnumValue {
    NONE("NONE"),
    SUBORDINATE_FINANCING("SUBORDINATE_FINANCING"),
    COMMUNITY_SECOND("COMMUNITY_SECOND"),
    UNKNOWN__("UNKNOWN__");


    companion object {
        /**
         * A string that matches no raw value, including an empty one, maps to UNKNOWN__, never to
         * NONE.
         */
        fun safeValueOf(rawValue: String): SecondaryFinancingType {
            return values().find { it.rawValue == rawValue }
                ?: UNKNOWN__
        }
    }
}
