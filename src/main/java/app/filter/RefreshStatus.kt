/*
 * Refresh outcomes, each constant holding its wire string, which is exposed through both a() and
 * status. safeValueOf resolves a received string by exact match on that string and returns
 * UNKNOWN__ for any code it does not list, so an unlisted status does not throw.
 */
package app.filter

enum class RefreshStatus(private val rawValue: String) : e4.a.a.h.f {
    MFA("MFA"),
    NEEDS_USER_ACTION("NEEDS_USER_ACTION"),
    INVALID_CREDENTIALS("INVALID_CREDENTIALS"),
    OTHER("OTHER"),
    INVALID_CREDENTIALS_NO_ACTION("INVALID_CREDENTIALS_NO_ACTION"),
    REFRESH_PERIOD_EXPIRED("REFRESH_PERIOD_EXPIRED"),
    RETRIABLE_REFRESH_ERROR("RETRIABLE_REFRESH_ERROR"),
    UNKNOWN__("UNKNOWN__");

    /** The account's refresh status as the server sends it, e.g. "MFA". */
    val status: String get() = rawValue

    override fun a(): String {
        return rawValue
    }

    companion object {
        fun safeValueOf(rawValue: String): RefreshStatus {
            return values().find { it.rawValue == rawValue }
                ?: UNKNOWN__
        }
    }
}
