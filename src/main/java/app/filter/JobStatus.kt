/*
 * Gives the states of a job as constants whose raw strings match their names.
 */
package app.filter

enum class JobStatus(private val rawValue: String) : e4.a.a.h.f {

    RUNNING("RUNNING"),
    FINISHED("FINISHED"),
    ERROR("ERROR"),
    /**
     * Constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__")

    ;

    override fun a() = rawValue

    companion object {
        fun safeValueOf(rawValue: String) = fromRawValue(rawValue)

        /**
         * The match is exact and case-sensitive, so "running" yields UNKNOWN__ rather than
         * RUNNING; safeValueOf returns the same result.
         */
        fun fromRawValue(rawValue: String): JobStatus {
            values().forEach {
                if (it.a() == rawValue) return it

            }
            return JobStatus.UNKNOWN__
        }
    }
}
