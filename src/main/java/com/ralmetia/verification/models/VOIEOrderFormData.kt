/*
 * An order form's contact, identity and address values, all held as nullable strings. The class
 * supplies structural equality, a string form, a Parcel round trip and conversion from a
 * VoieOrderFormDataFragment. Every field is written with writeString and read with readString, and
 * those calls carry null through unchanged, so no presence flags are needed. The eleven writes and
 * eleven reads must stay in the same order; swapping two lines on one side moves values into the
 * wrong fields without any error.
 */
package com.ralmetia.verification.models

import android.os.Parcel
import android.os.Parcelable
import app.loan.fragment.VoieOrderFormDataFragment

class VOIEOrderFormData(
        val email: String?,
        val firstName: String?,
        val lastName: String?,
        val phone: String?,
        val ssn: String?,
        val dob: String?,
        val street1: String?,
        val street2: String?,
        val city: String?,
        val state: String?,
        val zip: String?
) : Parcelable {

    override fun describeContents(): Int { return 0 }

    /**
     * Checks all eleven fields in turn. Two nulls count as equal, but a null and an empty string
     * do not.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VOIEOrderFormData) return false
        if (email != other.email) return false
        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false
        if (phone != other.phone) return false
        if (ssn != other.ssn) return false
        if (dob != other.dob) return false
        if (street1 != other.street1) return false
        if (street2 != other.street2) return false
        if (city != other.city) return false
        if (state != other.state) return false
        if (zip != other.zip) return false
        return true
    }

    /**
     * Each null field adds 0 before the next multiply by 31. For example, an instance whose fields
     * are all null hashes to 0: it starts at 0, and each step gives 31*0+0.
     */
    override fun hashCode(): Int {
        var result = email?.hashCode() ?:0
        result = 31 * result + (firstName?.hashCode() ?:0)
        result = 31 * result + (lastName?.hashCode() ?:0)
        result = 31 * result + (phone?.hashCode() ?:0)
        result = 31 * result + (ssn?.hashCode() ?:0)
        result = 31 * result + (dob?.hashCode() ?:0)
        result = 31 * result + (street1?.hashCode() ?:0)
        result = 31 * result + (street2?.hashCode() ?:0)
        result = 31 * result + (city?.hashCode() ?:0)
        result = 31 * result + (state?.hashCode() ?:0)
        result = 31 * result + (zip?.hashCode() ?:0)
        return result
    }

    /**
     * The output includes every field value as stored, with no masking.
     */
    override fun toString(): String {
        return "VOIEOrderFormData(email=$email, firstName=$firstName, lastName=$lastName, phone=$phone, ssn=$ssn, dob=$dob, street1=$street1, street2=$street2, city=$city, state=$state, zip=$zip)"
    }

    /**
     * The order here (email through zip) is the order createFromParcel reads back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(phone)
        parcel.writeString(ssn)
        parcel.writeString(dob)
        parcel.writeString(street1)
        parcel.writeString(street2)
        parcel.writeString(city)
        parcel.writeString(state)
        parcel.writeString(zip)
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VOIEOrderFormData> = object : Parcelable.Creator<VOIEOrderFormData> {
            // Reads the eleven strings in write order, and each null that was written comes back
            // as null.
            override fun createFromParcel(parcel: Parcel): VOIEOrderFormData {
                return VOIEOrderFormData(
                        email = parcel.readString(),
                        firstName = parcel.readString(),
                        lastName = parcel.readString(),
                        phone = parcel.readString(),
                        ssn = parcel.readString(),
                        dob = parcel.readString(),
                        street1 = parcel.readString(),
                        street2 = parcel.readString(),
                        city = parcel.readString(),
                        state = parcel.readString(),
                        zip = parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<VOIEOrderFormData?> { return arrayOfNulls(size) }
        }

        /**
         * A direct one-to-one copy with no defaults or trimming, so nulls in the fragment stay
         * null here.
         */
        val gqlConverter: (VoieOrderFormDataFragment) -> VOIEOrderFormData = { v -> VOIEOrderFormData(
                email = v.email,
                firstName = v.firstName,
                lastName = v.lastName,
                phone = v.phone,
                ssn = v.ssn,
                dob = v.dob,
                street1 = v.street1,
                street2 = v.street2,
                city = v.city,
                state = v.state,
                zip = v.zip
        )}
    }
}
