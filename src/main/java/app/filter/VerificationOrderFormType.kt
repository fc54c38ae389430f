/*
 * Holds the personal details for a verification order and writes them as GraphQL input fields
 * through Apollo's marshaller. Every field but street2 is required and is always written as a
 * string, in constructor order; street2 is an Input so it can be left out. equals, hashCode and
 * toString each cover all eleven properties, so two instances with equal fields compare and hash
 * alike.
 */
package app.filter

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

class VerificationOrderFormType(
    val email: String,
    val first_name: String,
    val last_name: String,
    val ssn: String,
    val dob: String,
    val street1: String,
    val street2: Input<String?>,
    val city: String,
    val state: String,
    val zip: String,
    val phone: String
) : InputType {
  /**
   * Keys are string literals kept apart from the property names, so renaming a property does not
   * change what is sent.
   */
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
    writer.writeString("email", email)
    writer.writeString("first_name", first_name)
    writer.writeString("last_name", last_name)
    writer.writeString("ssn", ssn)
    writer.writeString("dob", dob)
    writer.writeString("street1", street1)
    // An absent street2 leaves the key out entirely, while a defined one holding null sends an
    // explicit null.
    if (street2.defined) {
      writer.writeString("street2", street2.value)
    }
    writer.writeString("city", city)
    writer.writeString("state", state)
    writer.writeString("zip", zip)
    writer.writeString("phone", phone)
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is VerificationOrderFormType) return false

    if (email != other.email) return false
    if (first_name != other.first_name) return false
    if (last_name != other.last_name) return false
    if (ssn != other.ssn) return false
    if (dob != other.dob) return false
    if (street1 != other.street1) return false
    if (street2 != other.street2) return false
    if (city != other.city) return false
    if (state != other.state) return false
    if (zip != other.zip) return false
    if (phone != other.phone) return false

    return true
  }

  /**
   * Folds in each hash as 31 * result + next, in the same order as equals; with just two hashes, 1
   * and 2, this would give 31 * 1 + 2 = 33.
   */
  override fun hashCode(): Int {
    var result = email.hashCode()
    result = 31 * result + first_name.hashCode()
    result = 31 * result + last_name.hashCode()
    result = 31 * result + ssn.hashCode()
    result = 31 * result + dob.hashCode()
    result = 31 * result + street1.hashCode()
    result = 31 * result + street2.hashCode()
    result = 31 * result + city.hashCode()
    result = 31 * result + state.hashCode()
    result = 31 * result + zip.hashCode()
    result = 31 * result + phone.hashCode()
    return result
  }

  override fun toString(): String {
    return "VerificationOrderFormType(email=$email, first_name=$first_name, last_name=$last_name, ssn=$ssn, dob=$dob, street1=$street1, street2=$street2, city=$city, state=$state, zip=$zip, phone=$phone)"
  }
}
