/*
 * Maps the raw strings of a GraphQL document-type enum to Kotlin constants, with UNKNOWN__
 * catching any value not listed.
 */
package app.filter

import com.apollographql.apollo.api.EnumValue

enum class DocumentType(override val rawValue: String) : EnumValue {
  PREQUAL("PREQUAL"),
  PRE_APPROVAL("PRE_APPROVAL"),
  LOAN_APP("LOAN_APP"),
  OB_PRICING("OB_PRICING"),
  OB_PRICING_V2("OB_PRICING_V2"),
  CREDIT_AUTH_FLOW("CREDIT_AUTH_FLOW"),
  ECONSENT_TEMPLATE("ECONSENT_TEMPLATE"),
  CREDIT_AUTHORIZATION_TEMPLATE("CREDIT_AUTHORIZATION_TEMPLATE"),
  SHARE_INFO_AUTHORIZATION_TEMPLATE("SHARE_INFO_AUTHORIZATION_TEMPLATE"),
  ECONSENT_REQUEST("ECONSENT_REQUEST"),
  CREDIT_AUTH_REQUEST("CREDIT_AUTH_REQUEST"),
  SHARE_INFO_REQUEST("SHARE_INFO_REQUEST"),
  /**
   * Constant for unknown values encountered by [fromRawValue]
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * Does a linear, case-sensitive scan of every constant: "LOAN_APP" gives LOAN_APP, while
     * "loan_app" finds no match and gives UNKNOWN__ instead of throwing.
     */
    fun fromRawValue(rawValue: String) = DocumentType.values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
