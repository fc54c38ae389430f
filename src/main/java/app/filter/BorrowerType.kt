/*
 * Names the borrower roles, each with an identical raw string that a() returns; the companion
 * declares no lookup.
 */
package app.filter

enum class BorrowerType(private val rawValue: String) : e4.a.a.h.f {

    BORROWER("BORROWER"),
    CO_BORROWER("CO_BORROWER"),
    JOINT("JOINT"),
    /**
     * Constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__")

    ;

    override fun a() = rawValue

    companion object
}
