/*
 * Names the validation error codes and maps raw strings back to constants, falling back to
 * UNKNOWN__.
 */
package app.filter

enum class ValidationErrorCode(private val rawValue: String) : e4.a.a.h.f {

    INVALID_DATA("INVALID_DATA"),
    /**
     * Constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__")

    ;

    override fun a() = rawValue

    companion object {
        /**
         * from, safeValueOf and fromRawValue form a chain of plain delegation, so all three give
         * the same result for the same input.
         */
        fun from(rawValue: String) = safeValueOf(rawValue)

        fun safeValueOf(rawValue: String) = fromRawValue(rawValue)

        fun fromRawValue(rawValue: String): ValidationErrorCode {
            values().forEach {
                if (it.a() == rawValue) return it

            }
            return ValidationErrorCode.UNKNOWN__
        }
    }
}
