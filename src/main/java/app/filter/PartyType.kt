/*
 * Maps raw party-type strings to APP_USER or PARTNER, with UNKNOWN__ for any other string.
 */
package app.filter

import com.apollographql.apollo.api.EnumValue

enum class PartyType(override val rawValue: String) : EnumValue {
  APP_USER("APP_USER"),
  PARTNER("PARTNER"),
  /**
   * Constant for unknown values encountered by [fromRawValue]
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    fun safeValueOf(rawValue: String) = fromRawValue(rawValue)

    /**
     * Matches rawValue case-sensitively, so "partner" gives UNKNOWN__.
     */
    fun fromRawValue(rawValue: String) = PartyType.values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
