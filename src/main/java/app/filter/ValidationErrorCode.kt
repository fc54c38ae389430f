package app.filter

import com.apollographql.apollo.api.EnumValue

/**
 * Only one real code exists; anything else decodes to UNKNOWN__.
 */
enum class ValidationErrorCode(override val rawValue: String) : EnumValue {

    INVALID_DATA("INVALID_DATA"),
    /**
     * Constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__")

    ;


    companion object {
        /**
         * Lookup never throws; an unlisted code yields UNKNOWN__.
         */
        fun fromRawValue(rawValue: String): ValidationErrorCode {
            values().forEach {
                if (it.rawValue == rawValue) return it

            }
            return ValidationErrorCode.UNKNOWN__
        }
    }
}
