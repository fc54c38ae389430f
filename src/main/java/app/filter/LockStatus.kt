package app.filter

import com.apollographql.apollo.api.EnumValue

/**
 * Only two lock states are defined.
 */
enum class LockStatus(override val rawValue: String) : EnumValue {
    LOCKED("LOCKED"),
    PENDING("PENDING"),
    UNKNOWN__("UNKNOWN__");


    companion object {
        /**
         * Anything other than the two defined strings becomes UNKNOWN__.
         */
        fun safeValueOf(rawValue: String): LockStatus {
            return values().find { it.rawValue == rawValue }
                ?: UNKNOWN__
        }
    }
}
