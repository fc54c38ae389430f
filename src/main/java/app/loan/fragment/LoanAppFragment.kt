package app.loan.fragment

import app.filter.ScalarType as CustomType
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import java.util.Date

data class LoanAppFragment(
  val __typename: String,
  val id: String,
  val guid: String,
  val created_at_index: Int?,
  val created_at: Date?,
  val embedded_url: String,
  val submitted: Boolean?
) {
  /**
   * Writes each property under the field at the same index; reordering fields breaks this.
   */
  fun marshaller(): n = ResponseFieldMarshaller { writer ->
      writer.writeString(LoanAppFragment.fields[0], this.__typename)
      // Cast to r.d because id was declared with r.b and a CustomType; guid and created_at follow
      // suit.
      writer.writeCustom(LoanAppFragment.fields[1] as ResponseField.CustomTypeField, this.id)
      writer.writeCustom(LoanAppFragment.fields[2] as ResponseField.CustomTypeField, this.guid)
      writer.writeInt(LoanAppFragment.fields[3], this.created_at_index)
      writer.writeCustom(LoanAppFragment.fields[4] as ResponseField.CustomTypeField, this.created_at)
      writer.writeString(LoanAppFragment.fields[5], this.embedded_url)
      writer.writeBoolean(LoanAppFragment.fields[6], this.submitted)
    }

  companion object {
    /**
     * Index order is relied on by marshaller and invoke; the fourth argument is true exactly for
     * nullable properties.
     */
    val fields: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
      ResponseField.forCustomType("guid", "guid", null, false, CustomType.ID, null),
      ResponseField.forInt("created_at_index", "created_at_index", null, true, null),
      ResponseField.forCustomType("created_at", "created_at", null, true, CustomType.ISO8601DATETIME, null),
      ResponseField.forString("embedded_url", "embedded_url", null, false, null),
      ResponseField.forBoolean("submitted", "submitted", null, true, null)
    )

    /**
     * Selects the same seven fields as the fields array; keep both lists in step.
     */
    val QUERY_DOCUMENT: String = """
        |fragment LoanAppFragment on UserLoanApp {
        |  __typename
        |  id
        |  guid
        |  created_at_index
        |  created_at
        |  embedded_url
        |  submitted
        |}
        """.trimMargin()

    /**
     * Reads fields by index in the same order marshaller writes them.
     */
    operator fun invoke(reader: ResponseReader): LoanAppFragment {
      // The !! throws if a non-nullable field comes back null, instead of building a partial
      // fragment.
      val __typename = reader.readString(fields[0])!!
      val id = reader.readCustomType<String>(fields[1] as ResponseField.CustomTypeField)!!
      val guid = reader.readCustomType<String>(fields[2] as ResponseField.CustomTypeField)!!
      // Nullable fields are read without !!, so an absent value stays null.
      val created_at_index = reader.readInt(fields[3])
      val created_at = reader.readCustomType<Date>(fields[4] as ResponseField.CustomTypeField)
      val embedded_url = reader.readString(fields[5])!!
      val submitted = reader.readBoolean(fields[6])
      return LoanAppFragment(
          __typename = __typename,
          id = id,
          guid = guid,
          created_at_index = created_at_index,
          created_at = created_at,
          embedded_url = embedded_url,
          submitted = submitted
        )
    }
  }
}
