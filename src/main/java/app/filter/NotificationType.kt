/*
 * Lists the values of a GraphQL notification-type enum; each rawValue equals its constant's name.
 */
package app.filter

import com.apollographql.apollo.api.EnumValue

enum class NotificationType(override val rawValue: String) : EnumValue {
  PRE_QUALIFICATION("PRE_QUALIFICATION"),
  PRE_APPROVAL("PRE_APPROVAL"),
  UNFINISHED_LOAN_APP_REMINDER("UNFINISHED_LOAN_APP_REMINDER"),
  INCOMPLETE_TASKS_REMINDER("INCOMPLETE_TASKS_REMINDER"),
  SHARE_APP("SHARE_APP"),
  PARTNER_SHARE_APP("PARTNER_SHARE_APP"),
  SHARE_APP_FROM_PARTNER("SHARE_APP_FROM_PARTNER"),
  /**
   * Constant for unknown values
   */
  UNKNOWN__("UNKNOWN__");

  /**
   * Declares no members, so unlike the sibling enums this type offers no raw-string lookup with an
   * UNKNOWN__ fallback.
   */
  companion object
}
