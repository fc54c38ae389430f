/*
 * Report variants whose wire strings are lower case, unlike the constant names.
 */
package app.filter

enum class ReportType(private val rawValue: String) : e4.a.a.h.f {
    FULL("full"),
    LITE("lite"),
    UNKNOWN__("UNKNOWN__");

    /** The raw value the server sends, e.g. "full". */
    val value: String get() = rawValue

    override fun a(): String {
        return rawValue
    }

    companion object {
        /**
         * Matches rawValue, not the constant name: "full" gives FULL, but "FULL" gives UNKNOWN__.
         */
        fun safeValueOf(rawValue: String): ReportType {
            return values().find { it.rawValue == rawValue }
                ?: UNKNOWN__
        }
    }
}
