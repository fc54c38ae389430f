/*
 * Holds a loan partner's company, address, contact and license details as read from a GraphQL
 * LoanPartner object. Only __typename is non-null; the other thirteen string properties are null
 * whenever the response leaves them out. equals, hashCode and toString each cover all fourteen
 * properties, so a property added here must be added to all three and to fields.
 */
package app.loan.fragment

import com.apollographql.apollo.api.ResponseField

class LoanPartnerFragment(
  val __typename: String,
  val company_name: String?,
  val street: String?,
  val city: String?,
  val state: String?,
  val zip: String?,
  val company_license: String?,
  val name: String?,
  val partner_type: String?,
  val phone: String?,
  val email: String?,
  val fax: String?,
  val cell_phone: String?,
  val agent_license: String?
) {
  /**
   * Returns true at once for the same instance, otherwise checks properties in declaration order
   * and returns false at the first mismatch.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is LoanPartnerFragment) return false

    if (__typename != other.__typename) return false
    if (company_name != other.company_name) return false
    if (street != other.street) return false
    if (city != other.city) return false
    if (state != other.state) return false
    if (zip != other.zip) return false
    if (company_license != other.company_license) return false
    if (name != other.name) return false
    if (partner_type != other.partner_type) return false
    if (phone != other.phone) return false
    if (email != other.email) return false
    if (fax != other.fax) return false
    if (cell_phone != other.cell_phone) return false
    if (agent_license != other.agent_license) return false

    return true
  }

  /**
   * Starts from __typename's hash h and for each property sets result to 31*result plus its hash
   * or 0; with all thirteen nullable properties null the result is h*31^13, wrapping on Int
   * overflow.
   */
  override fun hashCode(): Int {
    var result = __typename.hashCode()
    result = 31 * result + (company_name?.hashCode() ?: 0)
    result = 31 * result + (street?.hashCode() ?: 0)
    result = 31 * result + (city?.hashCode() ?: 0)
    result = 31 * result + (state?.hashCode() ?: 0)
    result = 31 * result + (zip?.hashCode() ?: 0)
    result = 31 * result + (company_license?.hashCode() ?: 0)
    result = 31 * result + (name?.hashCode() ?: 0)
    result = 31 * result + (partner_type?.hashCode() ?: 0)
    result = 31 * result + (phone?.hashCode() ?: 0)
    result = 31 * result + (email?.hashCode() ?: 0)
    result = 31 * result + (fax?.hashCode() ?: 0)
    result = 31 * result + (cell_phone?.hashCode() ?: 0)
    result = 31 * result + (agent_license?.hashCode() ?: 0)
    return result
  }

  /**
   * Kotlin string templates print absent properties as the text null, e.g. fax=null.
   */
  override fun toString(): String =
      "LoanPartnerFragment(__typename=$__typename, company_name=$company_name, street=$street, city=$city, state=$state, zip=$zip, company_license=$company_license, name=$name, partner_type=$partner_type, phone=$phone, email=$email, fax=$fax, cell_phone=$cell_phone, agent_license=$agent_license)"

  companion object {
    /**
     * Entries follow property order; each response name equals its schema field name, so no
     * aliases are used, and only the first entry passes optional false.
     */
    private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("company_name", "company_name", null, true, null),
        ResponseField.forString("street", "street", null, true, null),
        ResponseField.forString("city", "city", null, true, null),
        ResponseField.forString("state", "state", null, true, null),
        ResponseField.forString("zip", "zip", null, true, null),
        ResponseField.forString("company_license", "company_license", null, true, null),
        ResponseField.forString("name", "name", null, true, null),
        ResponseField.forString("partner_type", "partner_type", null, true, null),
        ResponseField.forString("phone", "phone", null, true, null),
        ResponseField.forString("email", "email", null, true, null),
        ResponseField.forString("fax", "fax", null, true, null),
        ResponseField.forString("cell_phone", "cell_phone", null, true, null),
        ResponseField.forString("agent_license", "agent_license", null, true, null)
    )

    // GraphQL text of this fragment
    private val fragmentDefinition: String =
        "fragment LoanPartnerFragment on LoanPartner {\n  __typename\n  company_name\n  street\n  city\n  state\n  zip\n  company_license\n  name\n  partner_type\n  phone\n  email\n  fax\n  cell_phone\n  agent_license\n}"
  }
}
