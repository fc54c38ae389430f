/*
 * Holds one employer match, with a confidence, an optional name and a gross monthly income, as a
 * Parcelable that gqlConverter builds from a GraphQL employer fragment.
 */
package com.ralmetia.verification.models

import android.os.Parcel
import android.os.Parcelable
import fragment.EmployerFragment

data class VOIEEmployer(
    val confidence: Int,
    val employerName: String?,
    val grossMonthlyIncome: Double
) : Parcelable {// VOIEEmployer

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(confidence)
        parcel.writeString(employerName)
        parcel.writeDouble(grossMonthlyIncome)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VOIEEmployer> = object : Parcelable.Creator<VOIEEmployer> {
            override fun createFromParcel(parcel: Parcel): VOIEEmployer {
                // Reads int, string and double in the order writeToParcel writes them.
                // employerName may come back null because it was written as a nullable string.
                return VOIEEmployer(parcel.readInt(), parcel.readString(), parcel.readDouble())
            }

            override fun newArray(size: Int): Array<VOIEEmployer?> {
                return arrayOfNulls(size)
            }
        }

        val gqlConverter: (EmployerFragment) -> VOIEEmployer = {
            VOIEEmployer(it.confidence, it.employerName, it.grossMonthlyIncome)
        }
    }
}
