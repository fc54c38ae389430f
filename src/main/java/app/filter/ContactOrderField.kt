package app.filter

import com.apollographql.apollo.api.EnumValue

/**
 * Each raw value matches its constant name, and a() returns it unchanged.
 */
enum class ContactOrderField(override val rawValue: String) : EnumValue {
    EMAIL("EMAIL"),
    FIRST_NAME("FIRST_NAME"),
    LAST_NAME("LAST_NAME"),
    CREATED_AT("CREATED_AT"),
    UPDATED_AT("UPDATED_AT"),
    UNKNOWN__("UNKNOWN__");


    /**
     * This companion has no safeValueOf, so parsing goes through valueOf, which throws on unknown
     * names.
     */
    companion object
}
