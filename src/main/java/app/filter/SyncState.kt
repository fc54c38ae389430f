/*
 * Maps raw sync-state strings to SYNCED, SYNCING or ERROR; any other string yields UNKNOWN__
 * rather than an exception.
 */
package app.filter

import com.apollographql.apollo.api.EnumValue

enum class SyncState(override val rawValue: String) : EnumValue {
  SYNCED("SYNCED"),
  SYNCING("SYNCING"),
  ERROR("ERROR"),
  /**
   * Constant for unknown values encountered by [fromRawValue]
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    fun fromRawValue(rawValue: String) = SyncState.values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
