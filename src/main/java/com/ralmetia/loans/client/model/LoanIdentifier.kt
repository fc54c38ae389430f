/*
 * Identifies a loan by type and guid, with a display name that falls back to the guid, and carries
 * it through Android parcels.
 */
package com.ralmetia.loans.client.model

import android.os.Parcel
import android.os.Parcelable
import com.ralmetia.ui.util.findLoanTypeOrDefault

class LoanIdentifier(
    val loanType: LoanType,
    val guid: String = "",
    name: String? = guid
) : Parcelable {
    // Falls back to the guid when no usable name is given
    private val _name = if (!name.isNullOrBlank()) name else guid

    val name get() = _name

    /**
     * Reads the fields in the order writeToParcel writes them (type id, guid, name); an unknown id
     * becomes LOAN and a null guid becomes empty.
     */
    constructor(parcel: Parcel) : this(
        findLoanTypeOrDefault(parcel.readInt(), LoanType.LOAN),
        parcel.readString() ?: "",
        parcel.readString()
    )

    /**
     * The guid comes first and the loan id second, and they become the guid and the name.
     */
    constructor(value: String, type: LoanType, loanId: String?) : this(type, value, loanId)

    /** The identifier as the loan-details mapper names its arguments; the name is the guid. */
    constructor(type: LoanType, guid: String) : this(type, guid, guid)

    /**
     * A whitespace-only guid counts as absent.
     */
    fun hasGuid(): Boolean = guid.isNotBlank()
    @JvmName("guidValue") fun getGuid(): String = guid
    val type: LoanType get() = loanType

    /**
     * Equality and hash use only type and guid, so two identifiers that differ only in name are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        return (other is LoanIdentifier && other.guid == guid && other.loanType == loanType)
    }

    override fun hashCode(): Int {
        return 31 * loanType.hashCode() + guid.hashCode()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(loanType.id)
        parcel.writeString(guid)
        parcel.writeString(_name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoanIdentifier> {
        override fun createFromParcel(parcel: Parcel): LoanIdentifier {
            return LoanIdentifier(parcel)
        }

        override fun newArray(size: Int): Array<LoanIdentifier?> {
            return arrayOfNulls(size)
        }
    }
}

typealias AbstractLoanID = LoanIdentifier

typealias LoanRequest = LoanIdentifier
