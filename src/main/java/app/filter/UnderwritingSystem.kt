/*
 * Lists the underwriting systems, each with a raw string equal to its name.
 */
package app.filter

enum class UnderwritingSystem(private val rawValue: String) : e4.a.a.h.f {

    DESKTOP_UNDERWRITER("DESKTOP_UNDERWRITER"),
    /**
     * Constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__")

    ;

    override fun a() = rawValue

    companion object {
        /**
         * With a single named constant, any string other than "DESKTOP_UNDERWRITER" or "UNKNOWN__"
         * yields UNKNOWN__.
         */
        fun fromRawValue(rawValue: String): UnderwritingSystem {
            values().forEach {
                if (it.a() == rawValue) return it

            }
            return UnderwritingSystem.UNKNOWN__
        }
    }
}
