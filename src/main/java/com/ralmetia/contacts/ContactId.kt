package com.ralmetia.contacts

import android.os.Parcel
import android.os.Parcelable
import com.ralmetia.ui.util.findTypeOrDefault

class ContactId(
    val contactType: ContactType,
    val guid: String = "",
    displayName: String? = guid
) : Parcelable {

  /**
   * A null or blank display name falls back to the guid, so displayName is never blank unless guid
   * is.
   */
  val displayName: String = if (displayName.isNullOrBlank()) guid else displayName

  /** The id its callers send as the contact's guid. */
  val id: String get() = guid

  val type: ContactType get() = contactType

  val value: String get() = guid

  /** A number standing for the contact (type and guid), e.g. to pick its letter-tile colour. */
  fun toInt(): Int = hashCode()

  /** The contact type (never null here; the name the share pickers read it by). */
  val contactTypeSafe: ContactType get() = contactType

  /** The guid under the name the recent-contacts query takes it (the owner's guid). */
  val appUserUuid: String get() = guid

  /**
   * Must read in the same order writeToParcel writes: type id, guid, then display name.
   */
  constructor(parcel: Parcel) : this(
      findTypeOrDefault(parcel.readInt(), ContactType.APP_USER),
      parcel.readString() ?: "",
      parcel.readString()
  )

  /**
   * Identity is type plus guid; displayName is ignored in both equals and hashCode.
   */
  override fun equals(other: Any?) = other is ContactId &&
      other.guid == this.guid &&
      other.contactType == this.contactType

  override fun hashCode(): Int {
    return contactType.hashCode() * 31 + guid.hashCode()
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(contactType.id)
    parcel.writeString(guid)
    parcel.writeString(displayName)
  }

  override fun describeContents() = 0

  companion object CREATOR : Parcelable.Creator<ContactId> {
    override fun createFromParcel(parcel: Parcel) = ContactId(parcel)
    override fun newArray(size: Int) = arrayOfNulls<ContactId?>(size)
  }
}
