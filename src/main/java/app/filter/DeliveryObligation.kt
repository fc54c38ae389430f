package app.filter

import com.apollographql.apollo.api.EnumValue

/**
 * BOTH is a value of its own, not a combination of the other two constants.
 */
enum class DeliveryObligation(override val rawValue: String) : EnumValue {
    BEST_EFFORTS("BEST_EFFORTS"),
    MANDATORY("MANDATORY"),
    BOTH("BOTH"),
    UNKNOWN__("UNKNOWN__");


    companion object {
        /**
         * Unmatched strings give UNKNOWN__ rather than an exception.
         */
        fun safeValueOf(rawValue: String): DeliveryObligation {
            return values().find { it.rawValue == rawValue }
                ?: UNKNOWN__
        }
    }
}
