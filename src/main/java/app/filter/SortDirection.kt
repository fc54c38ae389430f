package app.filter

import com.apollographql.apollo.api.EnumValue

/**
 * Used by ContactsQueryOrdering, which writes the raw value.
 */
enum class SortDirection(override val rawValue: String) : EnumValue {
    ASC("ASC"),
    DESC("DESC"),
    UNKNOWN__("UNKNOWN__");


    /**
     * This companion has no safeValueOf, so valueOf throws on unknown names.
     */
    companion object
}
