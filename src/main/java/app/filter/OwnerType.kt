/*
 * Names the kinds of owner, from company down to team member, each with an identical raw string
 * returned by a(); the companion declares no lookup.
 */
package app.filter

enum class OwnerType(private val rawValue: String) : e4.a.a.h.f {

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

    override fun a() = rawValue

    companion object
}
