/*
 * Pairs an optional loan app id with an optional loan id so that both can travel in one Android
 * Parcel. The constructor that takes a Parcel and writeToParcel must handle the fields in the same
 * order, and CREATOR rebuilds instances through that constructor.
 */
package com.ralmetia.loans.client.model

import android.os.Parcel
import android.os.Parcelable

data class VOARefreshPair(val loanAppId: LoanRequest? = null, val loanId: LoanRequest? = null) : Parcelable {

    /**
     * Reads the loan app id first and the loan id second, matching writeToParcel. Swapping either
     * side would exchange the two ids. Either value may be null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable<LoanRequest>(LoanRequest::class.java.classLoader),
            parcel.readParcelable<LoanRequest>(LoanRequest::class.java.classLoader))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(loanAppId, flags)
        parcel.writeParcelable(loanId, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild instances; newArray returns an array with every
     * slot null.
     */
    companion object CREATOR : Parcelable.Creator<VOARefreshPair> {
        override fun createFromParcel(parcel: Parcel): VOARefreshPair {
            return VOARefreshPair(parcel)
        }

        override fun newArray(size: Int): Array<VOARefreshPair?> {
            return arrayOfNulls(size)
        }
    }
}
