/*
 * Lists the activity-feed visibility settings, each carrying a lower-case raw string, and converts
 * between constants and those strings. a() returns the string, and fromRawValue and fromString
 * turn a string back into a constant.
 */
package app.filter

enum class ActivityFeedVisibility(private val rawValue: String) : e4.a.a.h.f {

    /**
     * Raw strings are lower-case, unlike the constant names, so
     * fromRawValue("DOC_UPLOADED_VISIBILITY") returns UNKNOWN__ because matching uses these
     * strings, not the names.
     */
    LOAN_APP_SUBMITTED_VISIBILITY("loan_app_submitted_visibility"),
    LOAN_APP_SUBMITTED_VISIBILITY_FOR_SERVICER_PROFILES("loan_app_submitted_visibility_for_servicer_profiles"),
    DOC_UPLOADED_VISIBILITY("doc_uploaded_visibility"),
    DOC_UPLOADED_VISIBILITY_FOR_SERVICER_PROFILES("doc_uploaded_visibility_for_servicer_profiles"),
    VOA_REPORT_TO_REVIEW_VISIBILITY("voa_report_to_review_visibility"),
    VOA_REPORT_TO_REVIEW_VISIBILITY_FOR_SERVICER_PROFILES("voa_report_to_review_visibility_for_servicer_profiles"),
    DISCLOSURE_ASSIGNMENT_ASSIGNED_TO_SERVICER_VISIBILITY("disclosure_assignment_assigned_to_servicer_visibility"),
    DISCLOSURE_ASSIGNMENT_ASSIGNED_TO_SERVICER_VISIBILITY_FOR_SERVICER_PROFILES("disclosure_assignment_assigned_to_servicer_visibility_for_servicer_profiles"),
    CREDIT_REPORT_READY_VISIBILITY("credit_report_ready_visibility"),
    CREDIT_REPORT_READY_VISIBILITY_FOR_SERVICER_PROFILES("credit_report_ready_visibility_for_servicer_profiles"),
    CREDIT_AUTHORIZATION_RECEIVED_VISIBILITY("credit_authorization_received_visibility"),
    CREDIT_AUTHORIZATION_RECEIVED_VISIBILITY_FOR_SERVICER_PROFILES("credit_authorization_received_visibility_for_servicer_profiles"),
    APPRAISAL_READY_VISIBILITY("appraisal_ready_visibility"),
    APPRAISAL_READY_VISIBILITY_FOR_SERVICER_PROFILES("appraisal_ready_visibility_for_servicer_profiles"),
    /**
     * Constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__")

    ;

    override fun a() = rawValue

    companion object {
        /**
         * Null in gives null out instead of UNKNOWN__, so callers can tell a missing value from an
         * unrecognised one.
         */
        fun fromString(rawValue: String?): ActivityFeedVisibility? = rawValue?.let { fromRawValue(it) }

        /**
         * Scans every constant in declaration order with a case-sensitive equality check and
         * returns the first match. Any other string yields UNKNOWN__, and the string "UNKNOWN__"
         * itself also maps to UNKNOWN__.
         */
        fun fromRawValue(rawValue: String): ActivityFeedVisibility {
            values().forEach {
                if (it.a() == rawValue) return it

            }
            return ActivityFeedVisibility.UNKNOWN__
        }
    }
}
