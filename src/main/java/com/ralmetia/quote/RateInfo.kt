/*
 * Holds a rate-lock record and converts it between forms: it is built from a JSON object, an
 * OBLoanFragment or a Parcel, and it is turned into an API-style map, labelled display strings or
 * a Parcel. Dates leave as DateFormats.formatApi strings. The Parcel writer and the Parcel
 * constructor must handle the eight fields in the same order.
 */
package com.ralmetia.quote

import android.os.Parcel
import android.os.Parcelable
import app.loan.fragment.OBLoanFragment
import com.ralmetia.ui.util.DateFormats
import com.ralmetia.ui.util.DimensionUtils
import com.ralmetia.ui.util.optDate
import com.ralmetia.ui.util.parseDate
import com.ralmetia.ui.util.safeDouble
import com.ralmetia.ui.util.safeInt
import com.ralmetia.ui.util.safeString
import org.json.JSONObject
import java.util.Date

class RateInfo(
    val status: LockStatus,
    val rate: Double,
    val rateLockExpirationDate: Date?,
    val rateLockRequestDate: Date?,
    val rateLockPeriod: Int,
    val rateLockPrice: Double,
    val rateLockApr: Double,
    val rateLockPAndIPmt: Double
): Parcelable {

    /**
     * Each constant pairs the status string used in JSON, maps and Parcels with a resource-key
     * label shown by displayFields.
     */
    enum class LockStatus(val status: String, val label: String) {
        LOCKED("locked", "res:ob.locked_label"),
        PENDING("lock_pending", "res:ob.lock_pending_label"),
        DENIED("denied", "res:ob.denied_label"),
        UNLOCKED("not_locked", "res:ob.not_locked_label");

        companion object {
            // Unknown or missing status values fall back to UNLOCKED
            fun fromStatus(s: String?) = values().find { it.status == s } ?: UNLOCKED
        }
    }

    /**
     * Keys match the snake_case names jsonCreator reads, and status is written as its status
     * string so fromStatus can read it back; a null date stays under its key as a null value
     * rather than a missing key.
     */
    fun toMap(): Map<String, Any?> = mapOf(
        "status" to status.status,
        "rate" to rate,
        "rate_lock_expiration_date" to rateLockExpirationDate?.let { DateFormats.formatApi(it) },
        "rate_lock_request_date" to rateLockRequestDate?.let { DateFormats.formatApi(it) },
        "rate_lock_period" to rateLockPeriod,
        "rate_lock_price" to rateLockPrice,
        "rate_lock_apr" to rateLockApr,
        "rate_lock_p_and_i_pmt" to rateLockPAndIPmt
    )

    /**
     * Recomputed on each access. Pairs whose value is null or empty are dropped, which removes a
     * date row when that date is null; the period row is always kept, for example 30 becomes "30
     * days".
     */
    val displayFields: List<Pair<String, String?>> get() = listOf(
        "res:ob.status_label" to status.label,
        "res:ob.rate_label" to DimensionUtils.formatRate(rate),
        "res:ob.rate_expiration_date_label" to rateLockExpirationDate?.let { DateFormats.formatDisplay(it) },
        "res:ob.rate_request_date_label" to rateLockRequestDate?.let { DateFormats.formatDisplay(it) },
        "res:ob.rate_lock_period_label" to "$rateLockPeriod days",
        "res:ob.rate_lock_price_label" to DimensionUtils.formatAmount(rateLockPrice),
        "res:ob.rate_lock_apr_label" to DimensionUtils.formatRate(rateLockApr),
        "res:ob.rate_lock_p_and_i_pmt_label" to DimensionUtils.formatAmount(rateLockPAndIPmt)
    ).filterNot { it.second.isNullOrEmpty() }

    /**
     * Field order here must match the Parcel constructor exactly: status string, rate, expiration
     * date string, request date string, period, price, APR, payment. Reordering one side scrambles
     * every field read after it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(status.status)
        parcel.writeDouble(rate)
        parcel.writeString(rateLockExpirationDate?.let { DateFormats.formatApi(it) })
        parcel.writeString(rateLockRequestDate?.let { DateFormats.formatApi(it) })
        parcel.writeInt(rateLockPeriod)
        parcel.writeDouble(rateLockPrice)
        parcel.writeDouble(rateLockApr)
        parcel.writeDouble(rateLockPAndIPmt)
    }

    /**
     * No file descriptors are written, so the flags are 0.
     */
    override fun describeContents() = 0

    /**
     * Naming the companion CREATOR provides the static CREATOR field that Android uses to rebuild
     * RateInfo from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<RateInfo> {
        /**
         * Reads the same snake_case keys that toMap writes, passing 0 or 0.0 as defaults for the
         * numeric fields.
         */
        val jsonCreator: (JSONObject) -> RateInfo = { obj ->
            RateInfo(
                status = LockStatus.fromStatus(obj.safeString("status")),
                rate = obj.safeDouble("rate", 0.0),
                rateLockExpirationDate = obj.optDate("rate_lock_expiration_date"),
                rateLockRequestDate = obj.optDate("rate_lock_request_date"),
                rateLockPeriod = obj.safeInt("rate_lock_period", 0),
                rateLockPrice = obj.safeDouble("rate_lock_price", 0.0),
                rateLockApr = obj.safeDouble("rate_lock_apr", 0.0),
                rateLockPAndIPmt = obj.safeDouble("rate_lock_p_and_i_pmt", 0.0)
            )
        }

        /**
         * Fields that are null in the fragment fall back to 0 or 0.0; a null status is passed as
         * an empty string, which matches no LockStatus and so yields UNLOCKED.
         */
        val responseCreator: (OBLoanFragment) -> RateInfo = { obj ->
            RateInfo(
                status = LockStatus.fromStatus(obj.status ?: ""),
                rate = obj.rate ?: 0.0,
                rateLockExpirationDate = obj.rateLockExpirationDate,
                rateLockRequestDate = obj.rateLockRequestDate,
                rateLockPeriod = obj.rateLockPeriod ?: 0,
                rateLockPrice = obj.rateLockPrice ?: 0.0,
                rateLockApr = obj.rateLockApr ?: 0.0,
                rateLockPAndIPmt = obj.rateLockPAndIPmt ?: 0.0
            )
        }

        override fun createFromParcel(parcel: Parcel) = RateInfo(parcel)

        override fun newArray(size: Int): Array<RateInfo?> = arrayOfNulls(size)
    }

    /**
     * Reads in the exact order writeToParcel writes; dates come back through parseDate from their
     * formatApi strings.
     */
    constructor(parcel: Parcel): this(
        status = LockStatus.fromStatus(parcel.readString()),
        rate = parcel.readDouble(),
        rateLockExpirationDate = parseDate(parcel.readString()),
        rateLockRequestDate = parseDate(parcel.readString()),
        rateLockPeriod = parcel.readInt(),
        rateLockPrice = parcel.readDouble(),
        rateLockApr = parcel.readDouble(),
        rateLockPAndIPmt = parcel.readDouble()
    )

    /**
     * Compares all eight fields, with doubles compared through equals, matching the fields that
     * hashCode combines.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RateInfo) return false

        if (status != other.status) return false
        if (!rate.equals(other.rate)) return false
        if (rateLockExpirationDate != other.rateLockExpirationDate) return false
        if (rateLockRequestDate != other.rateLockRequestDate) return false
        if (rateLockPeriod != other.rateLockPeriod) return false
        if (!rateLockPrice.equals(other.rateLockPrice)) return false
        if (!rateLockApr.equals(other.rateLockApr)) return false
        if (!rateLockPAndIPmt.equals(other.rateLockPAndIPmt)) return false

        return true
    }

    /**
     * Combines the same eight fields as equals with the multiply-by-31 step; a null date adds 0,
     * and the Int period is added as it is.
     */
    override fun hashCode(): Int {
        var result = status.hashCode()
        result = 31 * result + rate.hashCode()
        result = 31 * result + (rateLockExpirationDate?.hashCode() ?: 0)
        result = 31 * result + (rateLockRequestDate?.hashCode() ?: 0)
        result = 31 * result + rateLockPeriod
        result = 31 * result + rateLockPrice.hashCode()
        result = 31 * result + rateLockApr.hashCode()
        result = 31 * result + rateLockPAndIPmt.hashCode()
        return result
    }

    override fun toString(): String {
        return "OBRateInfo(status=$status, rate=$rate, rateLockExpirationDate=$rateLockExpirationDate, rateLockRequestDate=$rateLockRequestDate, rateLockPeriod=$rateLockPeriod, rateLockPrice=$rateLockPrice, rateLockAPR=$rateLockApr, rateLockPandI=$rateLockPAndIPmt)"
    }
}
