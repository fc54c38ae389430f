/*
 * Maps the one known servicer-profile raw string to SERVICER_PROFILE and any other string to
 * UNKNOWN__.
 */
package app.filter

import com.apollographql.apollo.api.EnumValue

enum class ServicerProfileType(override val rawValue: String) : EnumValue {
  SERVICER_PROFILE("SERVICER_PROFILE"),
  /**
   * Constant for unknown values encountered by [fromRawValue]
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    fun safeValueOf(rawValue: String) = fromRawValue(rawValue)

    /**
     * Only the exact string "SERVICER_PROFILE" yields that constant.
     */
    fun fromRawValue(rawValue: String) = ServicerProfileType.values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
