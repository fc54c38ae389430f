package app.filter

import com.apollographql.apollo.api.EnumValue

/**
 * Only one system is listed; all other values decode to UNKNOWN__.
 */
enum class UnderwritingSystem(override val rawValue: String) : EnumValue {

    DESKTOP_UNDERWRITER("DESKTOP_UNDERWRITER"),
    /**
     * Constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__")

    ;


    companion object {
        /**
         * Exact, case-sensitive match; no match returns UNKNOWN__.
         */
        fun fromRawValue(rawValue: String): UnderwritingSystem {
            values().forEach {
                if (it.rawValue == rawValue) return it

            }
            return UnderwritingSystem.UNKNOWN__
        }
    }
}
