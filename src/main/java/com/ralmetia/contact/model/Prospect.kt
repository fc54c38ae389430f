/*
 * Holds a prospect's contact details and whether a text or an email was sent, and converts them to
 * three forms: a Parcel for passing between Android components, a snake_case map for request
 * bodies, and a JSONObject read from responses. The map and the JSON parser carry only the first
 * eight fields. partnerGuid and sacID travel only through the Parcel and keep their "" defaults
 * when a Prospect is built from JSON. Equality and hashing cover all ten fields. The explicit
 * setters exist so share-flow callers can use their own names alongside the property setters.
 */
package com.ralmetia.contact.model

import android.os.Parcel
import android.os.Parcelable
import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.converters.mapRequestConverter
import com.ralmetia.ui.util.optBoolean as safeBoolean
import com.ralmetia.ui.util.safeString
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

/**
 * Every field has a default, so a Prospect can be built from any subset of values. guid and
 * partnerGuid are fixed at construction, and the other fields can change.
 */
class Prospect(

    val guid: String = "",

    var firstName: String = "",

    var lastName: String = "",

    var email: String = "",

    var phone: String = "",

    var sentText: Boolean = false,

    var sentEmail: Boolean = false,

    var note: String = "",

    val partnerGuid: String = "",

    var sacID: String = ""

) : Parcelable {

    /**
     * Whitespace-only values count as blank. For example, phone "  " with email "a@b" makes
     * hasEmailOnly true and this false.
     */
    fun hasPhoneAndEmail(): Boolean = (phone.isNotBlank() && email.isNotBlank())

    /**
     * At most one of the three checks is true. When both phone and email are blank, all three
     * return false.
     */
    fun hasEmailOnly(): Boolean = (email.isNotBlank() && phone.isBlank())

    fun hasPhoneOnly(): Boolean = (phone.isNotBlank() && email.isBlank())

    /** The checks and setters under the names the share flow uses. */
    fun isPhoneAndEmail() = hasPhoneAndEmail()
    fun isEmailOnly() = hasEmailOnly()
    fun isPhoneOnly() = hasPhoneOnly()
    @JvmName("updateFirstName") fun setFirstName(value: String) { firstName = value }
    @JvmName("updateLastName") fun setLastName(value: String) { lastName = value }
    @JvmName("updateEmail") fun setEmail(value: String) { email = value }
    @JvmName("updatePhone") fun setPhone(value: String) { phone = value }
    @JvmName("updateNote") fun setNote(value: String) { note = value }
    @JvmName("updateSacID") fun setSacID(value: String) { sacID = value }


    /**
     * The keys match the ones jsonParser reads, so a map and its parsed result round-trip these
     * eight fields. partnerGuid and sacID are not sent.
     */
    fun toMap(): Map<String, Any?> = mapOf(
            "guid" to guid,
            "first_name" to firstName,
            "last_name" to lastName,
            "email" to email,
            "phone" to phone,
            "sent_text" to sentText,
            "sent_email" to sentEmail,
            "note" to note
    )

    /**
     * This compares partnerGuid and sacID too, so two prospects that differ only there are unequal
     * even though toMap gives the same map for both.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Prospect) return false

        if (guid != other.guid) return false
        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false
        if (email != other.email) return false
        if (phone != other.phone) return false
        if (sentText != other.sentText) return false
        if (sentEmail != other.sentEmail) return false
        if (note != other.note) return false
        if (partnerGuid != other.partnerGuid) return false
        if (sacID != other.sacID) return false

        return true
    }

    /**
     * Combines the same ten fields as equals with the usual 31 multiplier, counting booleans as 1
     * or 0, so equal prospects always hash alike.
     */
    override fun hashCode(): Int {
        var result = guid.hashCode()
        result = 31 * result + firstName.hashCode()
        result = 31 * result + lastName.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + phone.hashCode()
        result = 31 * result + (if (sentText) 1 else 0)
        result = 31 * result + (if (sentEmail) 1 else 0)
        result = 31 * result + note.hashCode()
        result = 31 * result + partnerGuid.hashCode()
        result = 31 * result + sacID.hashCode()
        return result
    }

    override fun toString(): String {
        return "Prospect(guid=$guid, firstName=$firstName, lastName=$lastName, email=$email, phone=$phone, sentText=$sentText, sentEmail=$sentEmail, note=$note, partnerGuid=$partnerGuid, sacID=$sacID)"
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * The write order must match the read order in createFromParcel exactly. The booleans go out
     * as ints 1 or 0, and reordering either side would put values into the wrong fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(guid)
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeString(email)
        dest.writeString(phone)
        dest.writeInt(if (sentText) 1 else 0)
        dest.writeInt(if (sentEmail) 1 else 0)
        dest.writeString(note)
        dest.writeString(partnerGuid)
        dest.writeString(sacID)
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<Prospect?> = object : Parcelable.Creator<Prospect?> {
            // Reads in the same order writeToParcel wrote. Any nonzero int becomes true. The !!
            // assertions hold because only non-null String properties are written.
            override fun createFromParcel(source: Parcel) = Prospect(
                    guid = source.readString()!!,
                    firstName = source.readString()!!,
                    lastName = source.readString()!!,
                    email = source.readString()!!,
                    phone = source.readString()!!,
                    sentText = source.readInt() != 0,
                    sentEmail = source.readInt() != 0,
                    note = source.readString()!!,
                    partnerGuid = source.readString()!!,
                    sacID = source.readString()!!
            )

            // Returns an array of nulls that the framework fills, which is why the element type is
            // nullable.
            override fun newArray(size: Int): Array<out Prospect?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Missing sent flags default to false. partnerGuid and sacID are not read, so they stay
         * "".
         */
        val jsonParser: (JSONObject) -> Prospect? = {
            Prospect(
                    guid = it.safeString("guid"),
                    firstName = it.safeString("first_name"),
                    lastName = it.safeString("last_name"),
                    email = it.safeString("email"),
                    phone = it.safeString("phone"),
                    sentText = it.safeBoolean("sent_text", false),
                    sentEmail = it.safeBoolean("sent_email",false),
                    note = it.safeString("note")
            )
        }

        /**
         * Wraps jsonParser with jsonObjectResponseConverter to turn a response body into a
         * Prospect.
         */
        private val responseConverter: Converter<ResponseBody, Prospect?> = jsonObjectResponseConverter(jsonParser)


        /**
         * Serializes a Prospect through toMap, so the request body has the same eight keys.
         */
        private val requestConverter: Converter<*, RequestBody> = mapRequestConverter { it: Prospect -> it.toMap() }
    }

}
