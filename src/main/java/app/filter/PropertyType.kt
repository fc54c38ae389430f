/*
 * Enumerates property types, each with a raw string equal to its name, and fromRawValue converts a
 * string back to a constant.
 */
package app.filter

enum class PropertyType(private val rawValue: String) : e4.a.a.h.f {

    ONE_UNIT("ONE_UNIT"),
    TWO_UNIT("TWO_UNIT"),
    THREE_UNIT("THREE_UNIT"),
    FOUR_UNIT("FOUR_UNIT"),
    CO_OP("CO_OP"),
    MANUFACTURED_HOME("MANUFACTURED_HOME"),
    /**
     * The condo constants split by warrantability and by storey band (under 5, 5 to 8, over 8),
     * and each band is its own constant matched by its exact string.
     */
    WARRANTABLE_CONDO_UNDER_5_STORIES("WARRANTABLE_CONDO_UNDER_5_STORIES"),
    WARRANTABLE_CONDO_5_TO_8_STORIES("WARRANTABLE_CONDO_5_TO_8_STORIES"),
    WARRANTABLE_CONDO_OVER_8_STORIES("WARRANTABLE_CONDO_OVER_8_STORIES"),
    NON_WARRANTABLE_CONDO_UNDER_5_STORIES("NON_WARRANTABLE_CONDO_UNDER_5_STORIES"),
    NON_WARRANTABLE_CONDO_5_TO_8_STORIES("NON_WARRANTABLE_CONDO_5_TO_8_STORIES"),
    NON_WARRANTABLE_CONDO_OVER_8_STORIES("NON_WARRANTABLE_CONDO_OVER_8_STORIES"),
    CONDOTEL_CONDO_UNDER_STORIES("CONDOTEL_CONDO_UNDER_STORIES"),
    CONDOTEL_CONDO_5_TO_8_STORIES("CONDOTEL_CONDO_5_TO_8_STORIES"),
    CONDOTEL_CONDO_OVER_8_STORIES("CONDOTEL_CONDO_OVER_8_STORIES"),
    DETACHED_CONDO("DETACHED_CONDO"),
    /**
     * Constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__")

    ;

    override fun a() = rawValue

    companion object {
        /**
         * Linear, case-sensitive scan in declaration order. For example, "DETACHED_CONDO" gives
         * DETACHED_CONDO, while any unlisted string gives UNKNOWN__.
         */
        fun fromRawValue(rawValue: String): PropertyType {
            values().forEach {
                if (it.a() == rawValue) return it

            }
            return PropertyType.UNKNOWN__
        }
    }
}
