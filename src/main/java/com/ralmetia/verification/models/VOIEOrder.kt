/*
 * An immutable order record with identifiers, an order type, refresh, ready and approval flags, an
 * optional nested VOIEReport and three timestamps. It can be built either from an Android Parcel
 * or from a VOIEOrderFragment. writeToParcel and CREATOR.createFromParcel must keep exactly the
 * same field order, because a Parcel stores values with no names. The nested report is written by
 * VOIEReport's own writeToParcel and read back by VOIEReport.CREATOR inside the same stream, so a
 * layout change in either class shifts every field read after it.
 */
package com.ralmetia.verification.models

import android.os.Parcel
import android.os.Parcelable
import app.loan.fragment.VOIEOrderFragment
import java.util.Date

class VOIEOrder(
        val guid: String,
        val loanDocGuid: String?,
        val isRefreshing: Boolean,
        val orderType: String,
        val report: VOIEReport?,
        val reportApproved: Boolean,
        val reportReady: Boolean,
        val reportReadyAt: Date?,
        val reportRefreshedAt: Date?,
        val updatedAt: Date
) : Parcelable {

    override fun describeContents(): Int { return 0 }

    /**
     * Compares every constructor field. Dates compare by their time value, and reports compare
     * through VOIEReport.equals (id plus employer list), so two orders holding separately built
     * but equal reports are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VOIEOrder) return false
        if (guid != other.guid) return false
        if (loanDocGuid != other.loanDocGuid) return false
        if (isRefreshing != other.isRefreshing) return false
        if (orderType != other.orderType) return false
        if (report != other.report) return false
        if (reportApproved != other.reportApproved) return false
        if (reportReady != other.reportReady) return false
        if (reportReadyAt != other.reportReadyAt) return false
        if (reportRefreshedAt != other.reportRefreshedAt) return false
        if (updatedAt != other.updatedAt) return false
        return true
    }

    /**
     * Folds the same ten fields that equals checks, multiplying by 31 at each step. A null field
     * or false flag adds 0, so orders that are equal always hash alike.
     */
    override fun hashCode(): Int {
        var result = guid.hashCode()
        result = 31 * result + (loanDocGuid?.hashCode() ?:0)
        result = 31 * result + (if (isRefreshing) 1 else 0)
        result = 31 * result + orderType.hashCode()
        result = 31 * result + (report?.hashCode() ?:0)
        result = 31 * result + (if (reportApproved) 1 else 0)
        result = 31 * result + (if (reportReady) 1 else 0)
        result = 31 * result + (reportReadyAt?.hashCode() ?:0)
        result = 31 * result + (reportRefreshedAt?.hashCode() ?:0)
        result = 31 * result + updatedAt.hashCode()
        return result
    }

    override fun toString(): String {
        return "VOIEOrder(guid=$guid, loanDocGuid=$loanDocGuid, isRefreshing=$isRefreshing, orderType=$orderType, report=$report, reportApproved=$reportApproved, reportReady=$reportReady, reportReadyAt=$reportReadyAt, reportRefreshedAt=$reportRefreshedAt, updatedAt=$updatedAt)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(guid)
        parcel.writeString(loanDocGuid)
        parcel.writeInt(if (isRefreshing) 1 else 0)
        parcel.writeString(orderType)
        // A presence int comes before the report: 0 means nothing follows, and 1 means the
        // report's own fields follow at once. createFromParcel reads this int to decide whether to
        // call VOIEReport.CREATOR.
        if(report == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            report.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (reportApproved) 1 else 0)
        parcel.writeInt(if (reportReady) 1 else 0)
        // Dates are written as Serializable, which also accepts null, so the two optional
        // timestamps need no presence flag.
        parcel.writeSerializable(reportReadyAt)
        parcel.writeSerializable(reportRefreshedAt)
        parcel.writeSerializable(updatedAt)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VOIEOrder> = object : Parcelable.Creator<VOIEOrder> {
            override fun createFromParcel(parcel: Parcel): VOIEOrder {
                // Arguments are evaluated in the order written, which matches the write order.
                // guid and orderType use !!, so a parcel holding null in either place throws here
                // instead of building an order.
                return VOIEOrder(
                        guid = parcel.readString()!!,
                        loanDocGuid = parcel.readString(),
                        isRefreshing = parcel.readInt() != 0,
                        orderType = parcel.readString()!!,
                        report = if(parcel.readInt() == 0) {
                            null
                        } else {
                            VOIEReport.CREATOR.createFromParcel(parcel)
                        },
                        reportApproved = parcel.readInt() != 0,
                        reportReady = parcel.readInt() != 0,
                        reportReadyAt = parcel.readSerializable() as Date?,
                        reportRefreshedAt = parcel.readSerializable() as Date?,
                        updatedAt = parcel.readSerializable() as Date
                )
            }

            override fun newArray(size: Int): Array<VOIEOrder?> { return arrayOfNulls(size) }
        }

        /**
         * Copies the fragment field by field. The report is null when the fragment has no report,
         * when that report has no fragments, or when there is no vOIEReportFragment; otherwise it
         * goes through VOIEReport.gqlConverter.
         */
        val gqlConverter: (VOIEOrderFragment) -> VOIEOrder = { v -> VOIEOrder(
                guid = v.guid,
                loanDocGuid = v.loanDocGuid,
                isRefreshing = v.isRefreshing,
                orderType = v.orderType,
                report = if(v.report?.fragments == null || v.report.fragments.vOIEReportFragment == null) { null }
                    else { VOIEReport.gqlConverter(v.report.fragments.vOIEReportFragment) },
                reportApproved = v.reportApproved,
                reportReady = v.reportReady,
                reportReadyAt = v.reportReadyAt,
                reportRefreshedAt = v.reportRefreshedAt,
                updatedAt = v.updatedAt
        )}
    }
}
