/*
 * Lists the error codes a response can carry, each constant holding its wire string, which a()
 * returns unchanged. safeValueOf maps a received string back to a constant and falls back to
 * UNKNOWN__ for anything it does not list, so an unlisted code yields a value instead of throwing.
 */
package app.filter

enum class ApiErrorCode(private val rawValue: String) : e4.a.a.h.f {
    UNKNOWN_ERROR("UNKNOWN_ERROR"),
    EXPIRED_SEARCH_ERROR("EXPIRED_SEARCH_ERROR"),
    MISSING_OB_LOAN_ERROR("MISSING_OB_LOAN_ERROR"),
    INVALID_PRODUCT_ERROR("INVALID_PRODUCT_ERROR"),
    ALREADY_LOCKED_ERROR("ALREADY_LOCKED_ERROR"),
    UNAUTHORIZED_ERROR("UNAUTHORIZED_ERROR"),
    INVALID_CREDENTIALS_ERROR("INVALID_CREDENTIALS_ERROR"),
    ITEM_NOT_FOUND_ERROR("ITEM_NOT_FOUND_ERROR"),
    CREDENTIALS_NOT_FOUND_ERROR("CREDENTIALS_NOT_FOUND_ERROR"),
    LOAN_UPDATE_ERROR("LOAN_UPDATE_ERROR"),
    ENCOMPASS_PULL_ERROR("ENCOMPASS_PULL_ERROR"),
    BUSINESS_CHANNEL_MISMATCH_ERROR("BUSINESS_CHANNEL_MISMATCH_ERROR"),
    CONCURRENT_LOAN_ACCESS_ERROR("CONCURRENT_LOAN_ACCESS_ERROR"),
    LOCK_DESK_CLOSED_ERROR("LOCK_DESK_CLOSED_ERROR"),
    ALREADY_PENDING_ERROR("ALREADY_PENDING_ERROR"),
    COMPLIANCE_QUESTION_ANSWER_ERROR("COMPLIANCE_QUESTION_ANSWER_ERROR"),
    LOAN_ACCESS_ERROR("LOAN_ACCESS_ERROR"),
    PROPERTY_TBD_ERROR("PROPERTY_TBD_ERROR"),
    UNKNOWN__("UNKNOWN__");

    override fun a(): String {
        return rawValue
    }

    companion object {
        /**
         * Scans values() for an exact, case-sensitive match on rawValue: "unknown_error" in lower
         * case finds nothing and yields UNKNOWN__, and "UNKNOWN__" itself also resolves to
         * UNKNOWN__.
         */
        fun safeValueOf(rawValue: String): ApiErrorCode {
            return values().find { it.rawValue == rawValue }
                ?: UNKNOWN__
        }
    }
}
