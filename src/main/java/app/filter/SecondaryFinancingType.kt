/*
 * Secondary financing kinds as wire strings. fromRawValue and safeValueOf both scan values() for
 * an exact match and return UNKNOWN__ when none is found, which includes "none" in lower case.
 */
package app.filter

enum class SecondaryFinancingType(private val rawValue: String) : e4.a.a.h.f {
    NONE("NONE"),
    SUBORDINATE_FINANCING("SUBORDINATE_FINANCING"),
    COMMUNITY_SECOND("COMMUNITY_SECOND"),
    UNKNOWN__("UNKNOWN__");

    override fun a(): String {
        return rawValue
    }

    companion object {
        fun fromRawValue(rawValue: String) = safeValueOf(rawValue)

        fun safeValueOf(rawValue: String): SecondaryFinancingType {
            return values().find { it.rawValue == rawValue }
                ?: UNKNOWN__
        }
    }
}
