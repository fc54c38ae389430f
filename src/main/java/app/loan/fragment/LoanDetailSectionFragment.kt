/*
 * Holds one key/value entry of a loan detail section from a GraphQL LoanDetailSection object,
 * compared and hashed by value over all four properties.
 */
package app.loan.fragment

import com.apollographql.apollo.api.ResponseField

/**
 * value_type travels beside value as a separate optional string; this class does not convert
 * value.
 */
class LoanDetailSectionFragment(
  val __typename: String,
  val key: String?,
  val value: String?,
  val value_type: String?
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is LoanDetailSectionFragment) return false

    if (__typename != other.__typename) return false
    if (key != other.key) return false
    if (value != other.value) return false
    if (value_type != other.value_type) return false

    return true
  }

  /**
   * Nullable properties add 0, so two entries with only __typename set hash alike when the type
   * names match.
   */
  override fun hashCode(): Int {
    var result = __typename.hashCode()
    result = 31 * result + (key?.hashCode() ?: 0)
    result = 31 * result + (value?.hashCode() ?: 0)
    result = 31 * result + (value_type?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String =
      "LoanDetailSectionFragment(__typename=$__typename, key=$key, value=$value, value_type=$value_type)"

  companion object {
    /**
     * Only __typename is non-optional; key, value and value_type carry the optional flag true.
     */
    private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("key", "key", null, true, null),
        ResponseField.forString("value", "value", null, true, null),
        ResponseField.forString("value_type", "value_type", null, true, null)
    )

    // GraphQL text of this fragment
    private val fragmentDefinition: String =
        "fragment LoanDetailSectionFragment on LoanDetailSection {\n  __typename\n  key\n  value\n  value_type\n}"
  }
}
