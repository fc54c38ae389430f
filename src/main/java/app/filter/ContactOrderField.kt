/*
 * Names the contact fields a list can be sorted by, with a() returning each constant's wire
 * string.
 */
package app.filter

enum class ContactOrderField(private val rawValue: String) : e4.a.a.h.f {
    EMAIL("EMAIL"),
    FIRST_NAME("FIRST_NAME"),
    LAST_NAME("LAST_NAME"),
    CREATED_AT("CREATED_AT"),
    UPDATED_AT("UPDATED_AT"),
    UNKNOWN__("UNKNOWN__");

    override fun a(): String {
        return rawValue
    }

    companion object
}
