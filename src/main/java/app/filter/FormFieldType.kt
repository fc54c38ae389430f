/*
 * Maps the lowercase raw strings of a GraphQL form-field enum to Kotlin constants, falling back to
 * UNKNOWN__ for any other string.
 */
package app.filter

import com.apollographql.apollo.api.EnumValue

enum class FormFieldType(override val rawValue: String) : EnumValue {
  AGREEMENT("agreement"),
  BOOLEAN("boolean"),
  CURRENCY("currency"),
  DATE("date"),
  DOWN_PAYMENT("down_payment"),
  ECONSENT_SINGLE_CHOICE("econsent_single_choice"),
  EMAIL("email"),
  INFO("info"),
  INTEGER("integer"),
  MULTI_CHOICE("multi_choice"),
  PHONE("phone"),
  PERCENTAGE("percentage"),
  SINGLE_CHOICE("single_choice"),
  SSN("ssn"),
  STATE("state"),
  STREET("street"),
  TEXT("text"),
  VERIFICATION_OF_ASSETS("verification_of_assets"),
  VERIFICATION_OF_INCOME_AND_EMPLOYMENT("verification_of_income_and_employment"),
  CO_BORROWER_VERIFICATION_OF_INCOME_AND_EMPLOYMENT("co_borrower_verification_of_income_and_employment"),
  ZIP("zip"),
  /**
   * Constant for unknown values encountered by [fromRawValue]
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * Only delegates, so both functions give the same result for any input.
     */
    fun safeValueOf(rawValue: String) = fromRawValue(rawValue)

    /**
     * Raw values differ from the constant names, so lookup must go through rawValue:
     * "down_payment" gives DOWN_PAYMENT, while "DOWN_PAYMENT" finds no match and gives UNKNOWN__.
     */
    fun fromRawValue(rawValue: String) = FormFieldType.values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
