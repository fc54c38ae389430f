/*
 * Liability kinds as wire strings; any string other than "OTHER" or "STUDENT_LOAN_REPAYMENT"
 * resolves to UNKNOWN__.
 */
package app.filter

enum class LiabilityType(private val rawValue: String) : e4.a.a.h.f {
    OTHER("OTHER"),
    STUDENT_LOAN_REPAYMENT("STUDENT_LOAN_REPAYMENT"),
    UNKNOWN__("UNKNOWN__");

    override fun a(): String {
        return rawValue
    }

    companion object {
        fun fromRawValue(rawValue: String) = safeValueOf(rawValue)

        /**
         * Exact match on rawValue, so lower case or a trailing space also falls to UNKNOWN__.
         */
        fun safeValueOf(rawValue: String): LiabilityType {
            return values().find { it.rawValue == rawValue }
                ?: UNKNOWN__
        }
    }
}
