/*
 * Converts one order object from an Apollo GraphQL response into an immutable Kotlin value, and
 * writes it back through a marshaller. The companion holds eleven ResponseField descriptors whose
 * indices line up with the constructor parameters. invoke reads them in that order and marshaller
 * writes them in the same order, so the array and both methods must change together. The nested
 * Report wraps the optional report object, whose content comes from a required VOIEReportFragment
 * read through Report.Fragments. Equality and hashing compare every property, including the nested
 * report.
 */
package app.loan.fragment

import app.filter.CustomType
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import java.util.Date

/**
 * The nullable properties (loanDocGuid, report, reportReadyAt and reportRefreshedAt) match the
 * descriptors flagged optional. Every other property is required, and invoke throws if the
 * response lacks it.
 */
class VOIEOrderFragment(
  val __typename: String,
  val guid: String,
  val loanDocGuid: String?,
  val isRefreshing: Boolean,
  val orderType: String,
  val report: Report?,
  val reportApproved: Boolean,
  val reportReady: Boolean,
  val reportReadyAt: Date?,
  val reportRefreshedAt: Date?,
  val updatedAt: Date
) {
  fun marshaller(): ResponseFieldMarshaller {
    return ResponseFieldMarshaller { writer ->
      writer.writeString(responseFields[0], __typename)
      // These casts succeed only because entries 1, 2, 8, 9 and 10 are built with forCustomType.
      // Putting a plain field into one of those slots would throw ClassCastException here and in
      // invoke.
      writer.writeCustom(responseFields[1] as ResponseField.CustomTypeField, guid)
      writer.writeCustom(responseFields[2] as ResponseField.CustomTypeField, loanDocGuid)
      writer.writeBoolean(responseFields[3], isRefreshing)
      writer.writeString(responseFields[4], orderType)
      // A null report passes a null marshaller for the object field.
      writer.writeObject(responseFields[5], report?.marshaller())
      writer.writeBoolean(responseFields[6], reportApproved)
      writer.writeBoolean(responseFields[7], reportReady)
      writer.writeCustom(responseFields[8] as ResponseField.CustomTypeField, reportReadyAt)
      writer.writeCustom(responseFields[9] as ResponseField.CustomTypeField, reportRefreshedAt)
      writer.writeCustom(responseFields[10] as ResponseField.CustomTypeField, updatedAt)
    }
  }

  /**
   * Models the report sub-selection: its own __typename plus the fragment read over the same
   * report object.
   */
  class Report(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeString(responseFields[0], __typename)
        // Passing the same writer keeps the fragment's fields beside __typename inside the report
        // object.
        fragments.marshaller().marshal(writer)
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is Report) {
        return false
      }
      if (__typename != other.__typename) {
        return false
      }
      if (fragments != other.fragments) {
        return false
      }
      return true
    }

    override fun hashCode(): Int {
      var h: Int = __typename.hashCode()
      h = h * 31 + fragments.hashCode()
      return h
    }

    override fun toString(): String {
      return "Report(__typename=$__typename, fragments=$fragments)"
    }

    class Fragments(
      val vOIEReportFragment: VOIEReportFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller { writer -> writer.writeFragment(vOIEReportFragment.marshaller()) }
      }

      override fun equals(other: Any?): Boolean {
        if (this === other) {
          return true
        }
        if (other !is Fragments) {
          return false
        }
        if (vOIEReportFragment != other.vOIEReportFragment) {
          return false
        }
        return true
      }

      override fun hashCode(): Int {
        return vOIEReportFragment.hashCode()
      }

      override fun toString(): String {
        return "Fragments(vOIEReportFragment=$vOIEReportFragment)"
      }

      companion object {
        /**
         * The descriptor has no type condition (null), so the fragment is read whatever the
         * report's __typename is.
         */
        private val responseFields: Array<ResponseField> =
            arrayOf(ResponseField.forFragment("__typename", "__typename", null))

        operator fun invoke(reader: ResponseReader): Fragments {
          // The !! turns an absent fragment into a NullPointerException, so a Report is never
          // built without its VOIEReportFragment.
          val vOIEReportFragment =
              reader.readFragment(responseFields[0]) { VOIEReportFragment(it) }!!
          return Fragments(vOIEReportFragment)
        }
      }
    }

    companion object {
      private val responseFields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Report {
        val __typename = reader.readString(responseFields[0])!!
        val fragments = Fragments.invoke(reader)
        return Report(__typename, fragments)
      }
    }
  }

  /**
   * Stops at the first differing property. Nullable properties count two nulls as equal, and Date
   * values compare by their equals.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is VOIEOrderFragment) {
      return false
    }
    if (__typename != other.__typename) {
      return false
    }
    if (guid != other.guid) {
      return false
    }
    if (loanDocGuid != other.loanDocGuid) {
      return false
    }
    if (isRefreshing != other.isRefreshing) {
      return false
    }
    if (orderType != other.orderType) {
      return false
    }
    if (report != other.report) {
      return false
    }
    if (reportApproved != other.reportApproved) {
      return false
    }
    if (reportReady != other.reportReady) {
      return false
    }
    if (reportReadyAt != other.reportReadyAt) {
      return false
    }
    if (reportRefreshedAt != other.reportRefreshedAt) {
      return false
    }
    if (updatedAt != other.updatedAt) {
      return false
    }
    return true
  }

  override fun hashCode(): Int {
    var h: Int = __typename.hashCode()
    h = h * 31 + guid.hashCode()
    h = h * 31 + (loanDocGuid?.hashCode() ?: 0)
    h = h * 31 + (if (isRefreshing) 1 else 0)
    h = h * 31 + orderType.hashCode()
    h = h * 31 + (report?.hashCode() ?: 0)
    h = h * 31 + (if (reportApproved) 1 else 0)
    // Booleans add 1 for true and 0 for false. Example: two orders that differ only in reportReady
    // get hashes differing by 31^3 = 29791 before wrapping, because three more multiply steps
    // follow this line.
    h = h * 31 + (if (reportReady) 1 else 0)
    h = h * 31 + (reportReadyAt?.hashCode() ?: 0)
    h = h * 31 + (reportRefreshedAt?.hashCode() ?: 0)
    h = h * 31 + updatedAt.hashCode()
    return h
  }

  override fun toString(): String {
    return "VOIEOrderFragment(__typename=$__typename, guid=$guid, loanDocGuid=$loanDocGuid, isRefreshing=$isRefreshing, orderType=$orderType, report=$report, reportApproved=$reportApproved, reportReady=$reportReady, reportReadyAt=$reportReadyAt, reportRefreshedAt=$reportRefreshedAt, updatedAt=$updatedAt)"
  }

  /**
   * fromReader forwards to invoke, so both entry points parse identically.
   */
  companion object {
    /** Entry points under the names its callers use */
    fun fromReader(reader: com.apollographql.apollo.api.internal.ResponseReader): VOIEOrderFragment = invoke(reader)

    /**
     * Index order is the contract with invoke and marshaller. The fourth argument marks whether
     * the server may send null, and the CustomType argument picks the scalar type used for the ID
     * and ISO8601DATETIME fields.
     */
    private val responseFields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("guid", "guid", null, false, CustomType.ID, null),
        ResponseField.forCustomType("loanDocGuid", "loanDocGuid", null, true, CustomType.ID, null),
        ResponseField.forBoolean("isRefreshing", "isRefreshing", null, false, null),
        ResponseField.forString("orderType", "orderType", null, false, null),
        ResponseField.forObject("report", "report", null, true, null),
        ResponseField.forBoolean("reportApproved", "reportApproved", null, false, null),
        ResponseField.forBoolean("reportReady", "reportReady", null, false, null),
        ResponseField.forCustomType(
            "reportReadyAt", "reportReadyAt", null, true,
            CustomType.ISO8601DATETIME, null
        ),
        ResponseField.forCustomType(
            "reportRefreshedAt", "reportRefreshedAt", null, true,
            CustomType.ISO8601DATETIME, null
        ),
        ResponseField.forCustomType(
            "updatedAt", "updatedAt", null, false, CustomType.ISO8601DATETIME,
            null
        )
    )

    /**
     * Each field selected here has a descriptor at the same position in responseFields. The report
     * block spreads VOIEReportFragment, which Report.Fragments reads.
     */
    val FRAGMENT_DEFINITION: String = "fragment VOIEOrderFragment on VOIEOrderType {\n" +
        "  __typename\n" +
        "  guid\n" +
        "  loanDocGuid\n" +
        "  isRefreshing\n" +
        "  orderType\n" +
        "  report {\n" +
        "    __typename\n" +
        "    ...VOIEReportFragment\n" +
        "  }\n" +
        "  reportApproved\n" +
        "  reportReady\n" +
        "  reportReadyAt\n" +
        "  reportRefreshedAt\n" +
        "  updatedAt\n" +
        "}"

    /**
     * Reads the descriptors by index and applies !! to every required value. A response missing
     * one of them throws NullPointerException rather than producing a partial object.
     */
    operator fun invoke(reader: ResponseReader): VOIEOrderFragment {
      val __typename = reader.readString(VOIEOrderFragment.responseFields[0])!!
      val guid = reader.readCustomType<String>(VOIEOrderFragment.responseFields[1] as ResponseField.CustomTypeField)!!
      val loanDocGuid =
          reader.readCustomType<String>(VOIEOrderFragment.responseFields[2] as ResponseField.CustomTypeField)
      val isRefreshing = reader.readBoolean(VOIEOrderFragment.responseFields[3])!!
      val orderType = reader.readString(VOIEOrderFragment.responseFields[4])!!
      // readObject passes a reader scoped to the report object into Report, whose invoke reads the
      // report's __typename and then its fragment. The lambda parameter shadows the outer reader.
      // A missing report stays null.
      val report =
          reader.readObject(VOIEOrderFragment.responseFields[5]) { reader -> VOIEOrderFragment.Report(reader) }
      val reportApproved = reader.readBoolean(VOIEOrderFragment.responseFields[6])!!
      val reportReady = reader.readBoolean(VOIEOrderFragment.responseFields[7])!!
      // The timestamps are read as Date through the reader's handling of ISO8601DATETIME. The two
      // report timestamps stay null when absent, while updatedAt below is required and forced with
      // !!.
      val reportReadyAt =
          reader.readCustomType<Date>(VOIEOrderFragment.responseFields[8] as ResponseField.CustomTypeField)
      val reportRefreshedAt =
          reader.readCustomType<Date>(VOIEOrderFragment.responseFields[9] as ResponseField.CustomTypeField)
      val updatedAt =
          reader.readCustomType<Date>(VOIEOrderFragment.responseFields[10] as ResponseField.CustomTypeField)!!
      return VOIEOrderFragment(
          __typename, guid, loanDocGuid, isRefreshing, orderType, report, reportApproved,
          reportReady, reportReadyAt, reportRefreshedAt, updatedAt
      )
    }
  }
}
