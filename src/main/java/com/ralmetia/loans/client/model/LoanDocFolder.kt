/*
 * Holds a loan-document folder and moves it between three forms: JSON read by the private parser,
 * Android parcels, and a flat key map from toJsonMap. A folder is either wrapped, standing for one
 * doc whose state drives the completion and rejection checks, or a plain group whose completion
 * comes from the borrower-marked date. The parcel constructor must read fields in exactly the
 * order writeToParcel writes them, and toJsonMap uses the same keys the parser reads. equals,
 * hashCode and toString all cover the same twelve constructor fields.
 */
package com.ralmetia.loans.client.model

import android.os.Parcel
import android.os.Parcelable
import com.ralmetia.ui.util.DateFormats
import com.ralmetia.ui.util.optBoolean
import com.ralmetia.ui.util.optDate
import com.ralmetia.ui.util.optInt
import com.ralmetia.ui.util.optMappedList
import com.ralmetia.ui.util.optNonBlankString
import com.ralmetia.ui.util.optString
import com.ralmetia.ui.util.parseDate
import org.json.JSONObject
import java.util.Date

/**
 * Every field has a default, so a bare LoanDocFolder() can be built. loanId and loanAppId are var
 * and may be set after construction. Because they feed equals and hashCode, changing them on a
 * folder used as a hash key or set member changes where it hashes.
 */
class LoanDocFolder(
    val id: String = "",
    private val borrowerCompleteCount: Int = 0,
    private val borrowerMarkedCompletedAt: Date? = null,
    val guid: String = "",
    val loanDocs: List<LoanDoc> = emptyList(),
    val name: String = "",
    val status: LoanStatus = LoanStatus.UNDEFINED,
    val statusString: String = "",
    val statusMessage: String = "",
    @get:JvmName("isWrappedValue") val isWrapped: Boolean = false,
    var loanId: LoanIdentifier? = null,
    var loanAppId: LoanIdentifier? = null,
) : Parcelable {

    /** The folder's kind as the requested-docs list matches it ("other" …): its guid. */
    val category: String get() = guid

    /**
     * A folder for a single doc, as LoanDoc.toDetail builds it.
     */
    constructor(
        id: String,
        guid: String,
        docs: List<LoanDoc>,
        title: String,
        status: LoanStatus,
        statusName: String,
        showDetail: Boolean,
        loanId: LoanIdentifier?,
        loanAppId: LoanIdentifier?
    ) : this(
        id = id, guid = guid, loanDocs = docs, name = title, status = status, statusString = statusName,
        isWrapped = showDetail, loanId = loanId, loanAppId = loanAppId
    )

    /**
     * The property getter is renamed isWrappedValue on the JVM so that this function can keep the
     * JVM name isWrapped() without a signature clash. Both return the same flag.
     */
    fun isWrapped(): Boolean {
        return isWrapped
    }

    /**
     * Reads values in exactly the order writeToParcel writes them, so changing one side without
     * the other shifts every later field. Both ids always come back non-null. For example, a
     * folder written with a null loanId reads back as an identifier with type LOAN, an empty guid
     * and a null name. A null loanAppId comes back the same way with LOAN_APP.
     */
    constructor(parcel: Parcel) : this(
        id = parcel.readString() ?: "",
        borrowerCompleteCount = parcel.readInt(),
        borrowerMarkedCompletedAt = parseDate(parcel.readString()),
        guid = parcel.readString() ?: "",
        loanDocs = parcel.createTypedArrayList(LoanDoc.CREATOR) ?: emptyList(),
        name = parcel.readString() ?: "",
        status = LoanStatus[parcel.readString()] ?: LoanStatus.UNDEFINED,
        statusString = parcel.readString() ?: "",
        statusMessage = parcel.readString() ?: "",
        isWrapped = parcel.readInt() == 1,
        loanId = LoanIdentifier(
            loanType = LoanType.findByKey(parcel.readString() ?: "") ?: LoanType.LOAN,
            guid = parcel.readString() ?: "",
            name = parcel.readString(),
        ),
        loanAppId = LoanIdentifier(
            loanType = LoanType.findByKey(parcel.readString() ?: "") ?: LoanType.LOAN_APP,
            guid = parcel.readString() ?: "",
            name = parcel.readString(),
        ),
    )

    /**
     * Allowed only when the folder is wrapped or isIncomplete holds; otherwise it throws.
     * isIncomplete guarantees exactly one doc, but the wrapped case requires loanDocs to hold at
     * least one.
     */
    fun unwrap(): LoanDoc {
        if (!isWrapped && !isIncomplete) {
            throw UnsupportedOperationException("Can only call unwrap() on a LoanDocFolder that was created with wrap() or is in initial state")
        }
        return loanDocs[0]
    }

    /**
     * True only for an unwrapped folder holding exactly one doc whose status is INCOMPLETE. One
     * INCOMPLETE doc gives true, while two docs or a wrapped folder give false.
     */
    val isIncomplete: Boolean
        get() = !isWrapped && loanDocs.size == 1 && loanDocs[0].status == LoanStatus.INCOMPLETE

    /**
     * For a wrapped folder, completion is its single doc's isComplete. Otherwise it is simply
     * whether borrowerMarkedCompletedAt is set, and borrowerCompleteCount plays no part.
     */
    val isBorrowerComplete: Boolean
        get() {
            if (isWrapped) {
                return unwrap().isComplete
            }
            return borrowerMarkedCompletedAt != null
        }

    /**
     * A wrapped folder is rejected when its own status is REJECTED. An unwrapped folder counts as
     * rejected exactly when isIncomplete holds, whatever its own status field says.
     */
    val isRejected: Boolean
        get() {
            if (isWrapped) {
                return status === LoanStatus.REJECTED
            }
            return isIncomplete
        }

    /**
     * The property getter already compiles to isRejected(), so this function is renamed
     * isRejectedNow on the JVM to avoid the clash.
     */
    @JvmName("isRejectedNow")
    fun isRejected(): Boolean = isRejected

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(borrowerCompleteCount)
        // The date travels as a formatted string, or null when absent, and the parcel constructor
        // turns it back with parseDate, so both must use the same format.
        parcel.writeString(borrowerMarkedCompletedAt?.let { DateFormats.formatDate(it) })
        parcel.writeString(guid)
        // Paired with createTypedArrayList(LoanDoc.CREATOR) on the read side, so each LoanDoc's
        // own parcel code sets its part of the layout.
        parcel.writeTypedList(loanDocs)
        parcel.writeString(name)
        parcel.writeString(status.key)
        parcel.writeString(statusString)
        parcel.writeString(statusMessage)
        // The flag is stored as 1 or 0, and the reader treats only 1 as true.
        parcel.writeInt(if (isWrapped) 1 else 0)
        // Null ids still write three null strings each, so the six id slots stay in place for the
        // reader.
        parcel.writeString(loanId?.loanType?.key)
        parcel.writeString(loanId?.guid)
        parcel.writeString(loanId?.name)
        parcel.writeString(loanAppId?.loanType?.key)
        parcel.writeString(loanAppId?.guid)
        parcel.writeString(loanAppId?.name)
    }

    /**
     * Uses the same keys the JSON parser reads. The date goes through DateFormats, docs go through
     * LoanDoc.toMap, and each identifier's name is stored under its "_id" key.
     */
    fun toJsonMap(): Map<String, Any?> {
        return mapOf(
            "id" to id,
            "borrower_complete_count" to borrowerCompleteCount,
            "borrower_marked_completed_at" to borrowerMarkedCompletedAt?.let { DateFormats.formatDate(it) },
            "guid" to guid,
            "loan_docs" to loanDocs.map { it.toMap() },
            "name" to name,
            "status" to status.key,
            "status_string" to statusString,
            "status_message" to statusMessage,
            "is_wrapped" to isWrapped,
            "loanID_type" to loanId?.loanType?.key,
            "loanID_id" to loanId?.name,
            "loanID_guid" to loanId?.guid,
            "loanAppID_type" to loanAppId?.loanType?.key,
            "loanAppID_id" to loanAppId?.name,
            "loanAppID_guid" to loanAppId?.guid,
        )
    }


    /**
     * Compares all twelve fields, including the mutable loanId and loanAppId. Docs compare by list
     * equality, in order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoanDocFolder) return false

        if (id != other.id) return false
        if (borrowerCompleteCount != other.borrowerCompleteCount) return false
        if (borrowerMarkedCompletedAt != other.borrowerMarkedCompletedAt) return false
        if (guid != other.guid) return false
        if (loanDocs != other.loanDocs) return false
        if (name != other.name) return false
        if (status != other.status) return false
        if (statusString != other.statusString) return false
        if (statusMessage != other.statusMessage) return false
        if (isWrapped != other.isWrapped) return false
        if (loanId != other.loanId) return false
        if (loanAppId != other.loanAppId) return false

        return true
    }

    /**
     * Mixes the same fields equals compares with the multiply-by-31 step, counting nulls as 0 and
     * isWrapped as 1 or 0, so equal folders hash alike. Overflow simply wraps around.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + borrowerCompleteCount
        result = 31 * result + (borrowerMarkedCompletedAt?.hashCode() ?: 0)
        result = 31 * result + guid.hashCode()
        result = 31 * result + loanDocs.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + statusString.hashCode()
        result = 31 * result + statusMessage.hashCode()
        result = 31 * result + (if (isWrapped) 1 else 0)
        result = 31 * result + (loanId?.hashCode() ?: 0)
        result = 31 * result + (loanAppId?.hashCode() ?: 0)
        return result
    }

    /**
     * Labels the count, date and status-text fields in snake_case and the rest in camelCase.
     */
    override fun toString(): String {
        return "LoanDocFolder(" +
                "id=$id, " +
                "borrower_complete_count=$borrowerCompleteCount, " +
                "borrower_marked_completed_at=$borrowerMarkedCompletedAt, " +
                "guid=$guid, " +
                "loanDocs=$loanDocs, " +
                "name=$name, " +
                "status=$status, " +
                "status_string=$statusString, " +
                "status_message=$statusMessage, " +
                "isWrapped=$isWrapped, " +
                "loanID=$loanId, " +
                "loanAppID=$loanAppId" +
                ")"
    }


    /**
     * Named CREATOR so Android's parcel machinery finds it as the class's static CREATOR field.
     * createFromParcel hands straight to the parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<LoanDocFolder> {
        override fun createFromParcel(parcel: Parcel): LoanDocFolder {
            return LoanDocFolder(parcel)
        }

        override fun newArray(size: Int): Array<LoanDocFolder?> {
            return arrayOfNulls(size)
        }

        private val FROM_JSON: (JSONObject) -> LoanDocFolder = LoanDocFolderJsonParser
        /**
         * fromJsonParser, fromJson and parser all return the one shared parser object.
         */
        val fromJsonParser: (JSONObject) -> LoanDocFolder get() = FROM_JSON
        val fromJson: (JSONObject) -> LoanDocFolder get() = FROM_JSON
        val parser: (JSONObject) -> LoanDocFolder get() = FROM_JSON
    }



    // Builds a folder from its JSON representation.
    private object LoanDocFolderJsonParser: (JSONObject) -> LoanDocFolder {
        /**
         * Fallbacks differ from the constructor defaults: a missing count becomes -1 rather than
         * 0, an unmatched status becomes UNDEFINED, and isWrapped defaults to false. Both ids are
         * always built, never null: unmatched types fall back to LOAN and LOAN_APP, and names are
         * read through optNonBlankString.
         */
        override fun invoke(json: JSONObject): LoanDocFolder {
            return LoanDocFolder(
                id = optString(json, "id"),
                borrowerCompleteCount = optInt(json, "borrower_complete_count", -1),
                borrowerMarkedCompletedAt = optDate(json, "borrower_marked_completed_at"),
                guid = optString(json, "guid"),
                loanDocs = optMappedList(json, "loan_docs", LoanDoc.fromJsonParser),
                name = optString(json, "name"),
                status = LoanStatus[optString(json, "status")] ?: LoanStatus.UNDEFINED,
                statusString = optString(json, "status_string"),
                statusMessage = optString(json, "status_message"),
                isWrapped = optBoolean(json, "is_wrapped", false),
                loanId = LoanIdentifier(
                    LoanType.findByKey(optString(json, "loanID_type")) ?: LoanType.LOAN,
                    optString(json, "loanID_guid"),
                    optNonBlankString(json, "loanID_id")
                ),
                loanAppId = LoanIdentifier(
                    LoanType.findByKey(optString(json, "loanAppID_type")) ?: LoanType.LOAN_APP,
                    optString(json, "loanAppID_guid"),
                    optNonBlankString(json, "loanAppID_id")
                )
            )

        }

    }
}
