/*
 * A report id paired with an ordered list of VOIEEmployer entries. It can be built from a Parcel
 * or from a VOIEReportFragment. In the Parcel the layout is the id, then the employer count, then
 * each employer's own layout back to back. VOIEOrder embeds this layout inside its own stream.
 */
package com.ralmetia.verification.models

import android.os.Parcel
import android.os.Parcelable
import app.loan.fragment.VOIEReportFragment

class VOIEReport(
        val reportId: String,
        val employers: List<VOIEEmployer>
) : Parcelable {

    override fun describeContents(): Int { return 0 }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VOIEReport) return false
        if (reportId != other.reportId) return false
        // List equality compares element by element in order, so reports holding the same
        // employers in a different order are not equal.
        if (employers != other.employers) return false
        return true
    }

    override fun hashCode(): Int {
        var result = reportId.hashCode()
        result = 31 * result + employers.hashCode()
        return result
    }

    override fun toString(): String {
        return "VOIEReport(reportId=$reportId, employers=$employers)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(reportId)
        // The count is written first so the reader knows how many employer records to take. For
        // example, two employers write 2 and then two VOIEEmployer blocks.
        parcel.writeInt(employers.size)
        employers.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VOIEReport> = object : Parcelable.Creator<VOIEReport> {
            override fun createFromParcel(parcel: Parcel): VOIEReport {
                val reportId = parcel.readString()!!
                val size = parcel.readInt()
                val employers = mutableListOf<VOIEEmployer>()
                (0 until size).forEach {
                    employers.add(VOIEEmployer.CREATOR.createFromParcel(parcel))
                }
                return VOIEReport(
                        reportId = reportId,
                        employers = employers
                )
            }

            override fun newArray(size: Int): Array<VOIEReport?> { return arrayOfNulls(size) }
        }

        val gqlConverter: (VOIEReportFragment) -> VOIEReport = { v -> VOIEReport(
                reportId = v.reportId,
                employers = v.employers.map { VOIEEmployer.gqlConverter(it.fragments.employerFragment) }
        )}
    }
}
