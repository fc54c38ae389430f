package app.filter

import com.apollographql.apollo.api.EnumValue

/**
 * This companion declares no fromRawValue; decoding by raw string is not available here.
 */
enum class OwnerType(override val rawValue: String) : EnumValue {

    COMPANY("COMPANY"),
    REGION("REGION"),
    BRANCH("BRANCH"),
    SERVICER_PROFILE("SERVICER_PROFILE"),
    PARTNER("PARTNER"),
    TEAM_MEMBER("TEAM_MEMBER"),
    /**
     * Constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__")

    ;


    companion object
}
