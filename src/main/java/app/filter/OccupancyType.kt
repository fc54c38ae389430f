/*
 * Names the occupancy kinds, with raw strings equal to the constant names.
 */
package app.filter

enum class OccupancyType(private val rawValue: String) : e4.a.a.h.f {

    OWNER_OCCUPIED("OWNER_OCCUPIED"),
    NON_OWNER_OCCUPIED("NON_OWNER_OCCUPIED"),
    SECOND_HOME("SECOND_HOME"),
    /**
     * Constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__")

    ;

    override fun a() = rawValue

    companion object {
        /**
         * Returns the first constant whose a() equals the input exactly; anything else, including
         * lower-case spellings, yields UNKNOWN__.
         */
        fun fromRawValue(rawValue: String): OccupancyType {
            values().forEach {
                if (it.a() == rawValue) return it

            }
            return OccupancyType.UNKNOWN__
        }
    }
}
