/*
 * Holds a user's contact and profile fields and passes them between components as a Parcelable.
 * writeToParcel and ProfileCreator move the seven string fields in the same fixed order, so any
 * added field must go into both at the same position.
 */
package com.ralmetia.contact.model

import android.os.Parcel
import android.os.Parcelable

class UserProfile(val guid: String = "", var firstName: String = "", var lastName: String = "",
                  var email: String = "", var phone: String = "", var profileImgUrl: String = "",
                  var defaultCode: String = ""): Parcelable {

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<UserProfile> = ProfileCreator()

        /** A profile built from a contact, under the names the share flow passes. */
        operator fun invoke(guid: String, firstName: String, lastName: String, email: String, phone: String,
                            imageUrl: String, defaultActionName: String) =
            UserProfile(guid, firstName, lastName, email, phone, imageUrl, defaultActionName)

        private class ProfileCreator: Parcelable.Creator<UserProfile> {
            override fun newArray(size: Int): Array<out UserProfile?> = arrayOfNulls(size)

            override fun createFromParcel(parcel: Parcel): UserProfile = UserProfile(
                    guid = parcel.readString(),
                    firstName = parcel.readString(),
                    lastName = parcel.readString(),
                    email = parcel.readString(),
                    phone = parcel.readString(),
                    profileImgUrl = parcel.readString(),
                    defaultCode = parcel.readString())
        }
    }

    override fun describeContents(): Int = 0

    /**
     * The order here must match createFromParcel exactly; a swap would silently put values into
     * the wrong fields.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(guid)
        out.writeString(firstName)
        out.writeString(lastName)
        out.writeString(email)
        out.writeString(phone)
        out.writeString(profileImgUrl)
        out.writeString(defaultCode)
    }
}
