/*
 * Sort directions ASC and DESC, with a() giving each constant's wire string.
 */
package app.filter

enum class SortDirection(private val rawValue: String) : e4.a.a.h.f {
    ASC("ASC"),
    DESC("DESC"),
    UNKNOWN__("UNKNOWN__");

    override fun a(): String {
        return rawValue
    }

    companion object
}
