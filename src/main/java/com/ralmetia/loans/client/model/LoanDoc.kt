/*
 * Models one loan document that can be built from a JSON object, from a LoanDocFragment record or
 * from the loan-details mapper's fields, and passed between Android components as a Parcelable.
 * toDetail wraps a document as a folder holding just that document, and the detail parser goes
 * from JSON straight to that folder. Parcel writing and reading have to keep the same field order.
 * The companion's parsers can be reached directly or through the CREATOR instance.
 */
package com.ralmetia.loans.client.model

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import com.ralmetia.ui.util.DateFormats
import com.ralmetia.ui.util.isNonEmpty
import com.ralmetia.ui.util.optBoolean as jsonBoolean
import com.ralmetia.ui.util.optNonBlankString
import com.ralmetia.ui.util.optString as jsonString
import com.ralmetia.ui.util.parseDate
import com.ralmetia.ui.util.toTitleCase
import app.loan.fragment.LoanDocFragment
import java.util.Date
import java.util.Locale
import org.json.JSONObject

data class LoanDoc(
  val id: String = "",
  val name: String = "",
  val doc_type: String = "",
  var image_url: String? = null,
  val title: String = "",
  val guid: String = "",
  val status: LoanStatus = LoanStatus.UNDEFINED,
  val notes: String = "",
  val borrower_completed_at: Date? = null,
  val can_view: Boolean = false,
  var loanID: LoanIdentifier? = null,
  var loanAppID: LoanIdentifier? = null,
  var folderGuid: String? = null,
) : Parcelable {
  /**
   * The document as the loan-details mapper builds it from a LoanDetailsLoanDoc row: the row's id,
   * name, image url, notes and can-view flag under the names the mapper passes them by.
   */
  constructor(
    contentType: String,
    fileName: String,
    guid: String,
    message: String,
    name: String,
    titleMessage: String,
    isViewable: Boolean,
    loanAppIdentifier: LoanIdentifier?,
    loanIdentifier: LoanIdentifier?,
    status: LoanStatus
  ) : this(
    id = contentType,
    name = name,
    image_url = message,
    title = fileName,
    guid = guid,
    status = status,
    notes = titleMessage,
    can_view = isViewable,
    loanID = loanIdentifier,
    loanAppID = loanAppIdentifier
  )

  /**
   * Reads the fields in exactly the order writeToParcel writes them, so reordering either side
   * shifts every later field. Missing strings become empty, and a missing or unknown status
   * becomes UNDEFINED. Both identifiers come back non-null even when they were written as null,
   * with LOAN and LOAN_APP as the fallback types.
   */
  constructor(parcel: Parcel) : this(
    parcel.readString().orEmpty(),
    parcel.readString().orEmpty(),
    parcel.readString().orEmpty(),
    parcel.readString(),
    parcel.readString().orEmpty(),
    parcel.readString().orEmpty(),
    LoanStatus.fromKey(parcel.readString()) ?: LoanStatus.UNDEFINED,
    parcel.readString().orEmpty(),
    parseDate(parcel.readString()),
    parcel.readInt() == 1,
    LoanIdentifier(LoanType.findByKey(parcel.readString().orEmpty()) ?: LoanType.LOAN, parcel.readString().orEmpty(), parcel.readString()),
    LoanIdentifier(LoanType.findByKey(parcel.readString().orEmpty()) ?: LoanType.LOAN_APP, parcel.readString().orEmpty(), parcel.readString()),
    parcel.readString()
  )

  /**
   * Only the COMPLETE status counts as complete; every other status, UNDEFINED included, does not.
   */
  fun getComplete(): Boolean = status == LoanStatus.COMPLETE

  val isComplete: Boolean get() = getComplete()

  val canView: Boolean get() = can_view

  val isCanView: Boolean get() = can_view

  var imageUrl: String?
    get() = image_url
    set(value) {
      image_url = value
    }

  val loanId: LoanIdentifier? get() = loanID

  /**
   * Flattens the document into the same keys FROM_JSON reads, splitting each identifier into
   * _type, _id and _guid entries; a null identifier gives null for all three. The date is
   * formatted with DateFormats, and the status is written as its lower-cased enum name.
   */
  fun toMap() = mapOf(
    "id" to id,
    "name" to name,
    "doc_type" to doc_type,
    "image_url" to image_url,
    "title" to title,
    "guid" to guid,
    "status" to status.name.lowercase(Locale.getDefault()),
    "notes" to notes,
    "borrower_completed_at" to borrower_completed_at?.let(DateFormats::format),
    "can_view" to can_view,
    "loanID_type" to loanID?.loanType?.key,
    "loanID_id" to loanID?.name,
    "loanID_guid" to loanID?.guid,
    "loanAppID_type" to loanAppID?.loanType?.key,
    "loanAppID_id" to loanAppID?.name,
    "loanAppID_guid" to loanAppID?.guid,
    "folder_guid" to folderGuid
  )

  /**
   * The folder takes its title from name and its status from status. Its guid falls back to the
   * document's own guid: with folderGuid null and guid "g1", the folder guid is "g1".
   */
  fun toDetail() = LoanDocFolder(
    id,
    guid = folderGuid ?: guid,
    docs = listOf(this),
    title = name,
    status = status,
    statusName = status.key.toTitleCase(),
    showDetail = true,
    loanId = loanID,
    loanAppId = loanAppID
  )

  /**
   * Writes seventeen slots, in the order the Parcel constructor reads them back; the completion
   * date goes as formatted text and can_view as 1 or 0.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(id)
    parcel.writeString(name)
    parcel.writeString(doc_type)
    parcel.writeString(image_url)
    parcel.writeString(title)
    parcel.writeString(guid)
    parcel.writeString(status.key)
    parcel.writeString(notes)
    parcel.writeString(borrower_completed_at?.let(DateFormats::format))
    parcel.writeInt(if (can_view) 1 else 0)
    parcel.writeString(loanID?.loanType?.key)
    parcel.writeString(loanID?.guid)
    parcel.writeString(loanID?.name)
    parcel.writeString(loanAppID?.loanType?.key)
    parcel.writeString(loanAppID?.guid)
    parcel.writeString(loanAppID?.name)
    parcel.writeString(folderGuid)
  }

  override fun describeContents(): Int = 0

  /**
   * Its getters return the companion's private lambdas on each access rather than storing them.
   * This matters because CREATOR is built first in the companion, before FROM_JSON and the other
   * lambdas are assigned.
   */
  class DocCreator : Creator<LoanDoc> {
    override fun createFromParcel(parcel: Parcel): LoanDoc = LoanDoc(parcel)
    override fun newArray(size: Int): Array<LoanDoc?> = arrayOfNulls(size)

    val fromJsonParser: (JSONObject) -> LoanDoc
      get() = FROM_JSON

    val fromRecordParser: (LoanDocFragment) -> LoanDoc
      get() = FROM_RECORD

    /** The record parser under the name the VOIE screen converts its document by. */
    val gqlConverter: (LoanDocFragment) -> LoanDoc
      get() = FROM_RECORD

    /**
     * detailParser and parser return the same JSON-to-folder function.
     */
    val detailParser: (JSONObject) -> LoanDocFolder
      get() = DETAIL_FROM_JSON

    val parser: (JSONObject) -> LoanDocFolder
      get() = DETAIL_FROM_JSON
  }

  companion object {
    @JvmField
    val CREATOR = DocCreator()

    val fromJsonParser: (JSONObject) -> LoanDoc get() = FROM_JSON

    /**
     * Both identifiers are always built, using LOAN or LOAN_APP when the type key is missing or
     * unknown.
     */
    private val FROM_JSON: (JSONObject) -> LoanDoc = {
      LoanDoc(
        id = it.jsonString("id"),
        name = it.jsonString("name"),
        doc_type = it.jsonString("doc_type"),
        image_url = it.jsonString("image_url"),
        title = it.jsonString("title"),
        guid = it.jsonString("guid"),
        status = LoanStatus.fromKey(it.jsonString("status")) ?: LoanStatus.UNDEFINED,
        notes = it.jsonString("notes"),
        borrower_completed_at = parseDate(it.jsonString("borrower_completed_at")),
        can_view = it.jsonBoolean("can_view", false),
        loanID = LoanIdentifier(
          loanType = LoanType.findByKey(it.jsonString("loanID_type")) ?: LoanType.LOAN,
          guid = it.jsonString("loanID_guid"),
          name = it.optNonBlankString("loanID_id")
        ),
        loanAppID = LoanIdentifier(
          loanType = LoanType.findByKey(it.jsonString("loanAppID_type")) ?: LoanType.LOAN_APP,
          guid = it.jsonString("loanAppID_guid"),
          name = it.optNonBlankString("loanAppID_id")
        ),
        folderGuid = it.jsonString("folder_guid")
      )
    }

    /**
     * Reaches the parser through CREATOR when called, then wraps the parsed document with
     * toDetail.
     */
    private val DETAIL_FROM_JSON: (JSONObject) -> LoanDocFolder = {
      CREATOR.fromJsonParser(it).toDetail()
    }

    /**
     * Fills only what the fragment carries; doc_type, title, both identifiers and folderGuid keep
     * their defaults. can_view is true when the fragment's can_view is non-empty.
     */
    private val FROM_RECORD: (LoanDocFragment) -> LoanDoc = {
      LoanDoc(
        id = it.id,
        name = it.name.orEmpty(),
        image_url = it.imageUrl,
        guid = it.guid,
        status = LoanStatus.fromKey(it.status) ?: LoanStatus.UNDEFINED,
        notes = it.notes.orEmpty(),
        borrower_completed_at = it.borrowerCompletedAt,
        can_view = it.canView.isNonEmpty()
      )
    }
  }
}

// The record fragment's fields under the names the record parser reads them by.
private val LoanDocFragment.imageUrl get() = image_url
/**
 * Being private, these short names stay within this file.
 */
private val LoanDocFragment.borrowerCompletedAt get() = borrower_completed_at
private val LoanDocFragment.canView get() = can_view
