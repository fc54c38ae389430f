/*
 * Collects a person's name, email, SSN, date of birth, phone and postal address as a query input.
 * Every field except street2 is a non-null String, and marshaller passes each one on every call.
 * street2 is an Input and is passed only when defined, so a one-line address can leave it out.
 * equals, hashCode and toString walk the same eleven fields in declaration order.
 */
package app.filter

import com.apollographql.apollo.api.Input
import e4.a.a.h.v.f
import com.apollographql.apollo.api.InputType

/**
 * The constructor takes snake_case names and stores them in camelCase properties. No value is
 * checked, trimmed or reformatted, so any string given here reaches marshaller exactly as passed.
 */
class OrderVoieInput(
    email: String,
    first_name: String,
    last_name: String,
    ssn: String,
    dob: String,
    street1: String,
    street2: Input<String>,
    city: String,
    state: String,
    zip: String,
    phone: String
) : InputType {
    val email: String = email
    val firstName: String = first_name
    val lastName: String = last_name
    val ssn: String = ssn
    val dob: String = dob
    val street1: String = street1
    /**
     * Input.absent() keeps street2 out of the payload; a defined Input sends the value it holds.
     */
    val street2: Input<String> = street2
    val city: String = city
    val state: String = state
    val zip: String = zip
    val phone: String = phone

    override fun marshaller(): f {
        return f.a_4.invoke {
            it.g("email", email)
            it.g("first_name", firstName)
            it.g("last_name", lastName)
            it.g("ssn", ssn)
            it.g("dob", dob)
            it.g("street1", street1)
            // This is the only conditional write. An absent street2 is skipped entirely.
            if (street2.defined) {
                it.g("street2", street2.value)
            }
            it.g("city", city)
            it.g("state", state)
            it.g("zip", zip)
            it.g("phone", phone)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is OrderVoieInput) {
            return false
        }
        if (email != other.email) {
            return false
        }
        if (firstName != other.firstName) {
            return false
        }
        if (lastName != other.lastName) {
            return false
        }
        if (ssn != other.ssn) {
            return false
        }
        if (dob != other.dob) {
            return false
        }
        if (street1 != other.street1) {
            return false
        }
        if (street2 != other.street2) {
            return false
        }
        if (city != other.city) {
            return false
        }
        if (state != other.state) {
            return false
        }
        if (zip != other.zip) {
            return false
        }
        if (phone != other.phone) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Builds the hash with a 31-multiplier chain over the same eleven fields that equals
        // compares, in the same order, so equal inputs always hash equal.
        var result = email.hashCode()
        result = 31 * result + firstName.hashCode()
        result = 31 * result + lastName.hashCode()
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
        return "OrderVOIEInput(email=$email, first_name=$firstName, last_name=$lastName, ssn=$ssn, dob=$dob, street1=$street1, street2=$street2, city=$city, state=$state, zip=$zip, phone=$phone)"
    }

}
