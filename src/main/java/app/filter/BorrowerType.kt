package app.filter

import com.apollographql.apollo.api.EnumValue

/**
 * This companion declares no fromRawValue, so it offers no lookup by raw string.
 */
enum class BorrowerType(override val rawValue: String) : EnumValue {

    BORROWER("BORROWER"),
    CO_BORROWER("CO_BORROWER"),
    JOINT("JOINT"),
    /**
     * Constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__")

    ;


    companion object
}
