package app.filter

import com.apollographql.apollo.api.EnumValue

/**
 * The raw values match the constant names.
 */
enum class LiabilityType(override val rawValue: String) : EnumValue {
    OTHER("OTHER"),
    STUDENT_LOAN_REPAYMENT("STUDENT_LOAN_REPAYMENT"),
    UNKNOWN__("UNKNOWN__");


    companion object {
        /**
         * Strings that match no raw value come back as UNKNOWN__.
         */
        fun safeValueOf(rawValue: String): LiabilityType {
            return values().find { it.rawValue == rawValue }
                ?: UNKNOWN__
        }
    }
}
