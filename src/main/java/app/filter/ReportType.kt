package app.filter

import com.apollographql.apollo.api.EnumValue

/**
 * The raw value, not the constant name, is what a() hands out; FULL sends "full" in lower case.
 */
enum class ReportType(override val rawValue: String) : EnumValue {
    FULL("full"),
    LITE("lite"),
    UNKNOWN__("UNKNOWN__");


    companion object {
        /**
         * Any unmatched string maps to UNKNOWN__ instead of throwing, unlike valueOf.
         */
        fun safeValueOf(rawValue: String): ReportType {
            return values().find { it.rawValue == rawValue }
                ?: UNKNOWN__
        }
    }
}
