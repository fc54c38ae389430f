package app.filter

import com.apollographql.apollo.api.EnumValue

/**
 * Unknown raw strings fall back to UNKNOWN__ rather than failing.
 */
enum class OccupancyType(override val rawValue: String) : EnumValue {

    OWNER_OCCUPIED("OWNER_OCCUPIED"),
    NON_OWNER_OCCUPIED("NON_OWNER_OCCUPIED"),
    SECOND_HOME("SECOND_HOME"),
    /**
     * Constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__")

    ;


    companion object {
        /**
         * Exact, case-sensitive match on the raw string.
         */
        fun fromRawValue(rawValue: String): OccupancyType {
            values().forEach {
                if (it.rawValue == rawValue) return it

            }
            return OccupancyType.UNKNOWN__
        }
    }
}
