/*
 * Lock states as wire strings; safeValueOf turns anything but "LOCKED" or "PENDING" into
 * UNKNOWN__, and a() returns the string each constant was built with.
 */
package app.filter

enum class LockStatus(private val rawValue: String) : e4.a.a.h.f {
    LOCKED("LOCKED"),
    PENDING("PENDING"),
    UNKNOWN__("UNKNOWN__");

    override fun a(): String {
        return rawValue
    }

    companion object {
        fun safeValueOf(rawValue: String): LockStatus {
            return values().find { it.rawValue == rawValue }
                ?: UNKNOWN__
        }
    }
}
