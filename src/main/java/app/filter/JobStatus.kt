package app.filter

import com.apollographql.apollo.api.EnumValue

/**
 * Raw strings equal the names; unrecognized statuses decode to UNKNOWN__.
 */
enum class JobStatus(override val rawValue: String) : EnumValue {

    RUNNING("RUNNING"),
    FINISHED("FINISHED"),
    ERROR("ERROR"),
    /**
     * Constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__")

    ;


    companion object {
        /**
         * Lookup never throws; an unlisted status yields UNKNOWN__.
         */
        fun fromRawValue(rawValue: String): JobStatus {
            values().forEach {
                if (it.rawValue == rawValue) return it

            }
            return JobStatus.UNKNOWN__
        }
    }
}
