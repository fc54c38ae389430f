/*
 * Enumerates entity kinds as Apollo enum values whose rawValue matches each constant's name
 * exactly.
 */
package app.filter

import com.apollographql.apollo.api.EnumValue as EnumType

enum class EntityType(override val rawValue: String) : EnumType {
  LOAN("LOAN"),
  APP_USER("APP_USER"),
  REMOTE_LOAN("REMOTE_LOAN"),
  USER_LOAN_APP("USER_LOAN_APP"),

  UNKNOWN__("UNKNOWN__");

  companion object

}
