package app.loan.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import type.CustomType

/**
 * Apollo model of the GraphQL fragment LoanDetailsLoanDocFragment on LoanDetailsLoanTaskUnion.
 */
data class LoanDetailsLoanDocFragment(
  val __typename: String = "LoanDetailsLoanTaskUnion",
  val asLoanDoc: AsLoanDoc?
) : GraphqlFragment {
    @JvmName("b_") fun b() = asLoanDoc
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@LoanDetailsLoanDocFragment.__typename)
    writer.writeFragment(this@LoanDetailsLoanDocFragment.asLoanDoc?.marshaller())
  }

  data class AsLoanDoc(
    val __typename: String = "LoanDoc",
    val loanDocId: String?,
    val loanDocGuid: String?,
    val loanDocName: String?,
    val status: String?,
    val can_view: Boolean?,
    val image_url: String?,
    val notes: String?
  ) {
      @JvmName("b_") fun b() = can_view
      @JvmName("c_") fun c() = image_url
      @JvmName("d_") fun d() = loanDocGuid
      @JvmName("e_") fun e() = loanDocId
      @JvmName("f_") fun f() = loanDocName
      @JvmName("g_") fun g() = notes
      @JvmName("h_") fun h() = status
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AsLoanDoc.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@AsLoanDoc.loanDocId)
      writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, this@AsLoanDoc.loanDocGuid)
      writer.writeString(RESPONSE_FIELDS[3], this@AsLoanDoc.loanDocName)
      writer.writeString(RESPONSE_FIELDS[4], this@AsLoanDoc.status)
      writer.writeBoolean(RESPONSE_FIELDS[5], this@AsLoanDoc.can_view)
      writer.writeString(RESPONSE_FIELDS[6], this@AsLoanDoc.image_url)
      writer.writeString(RESPONSE_FIELDS[7], this@AsLoanDoc.notes)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("loanDocId", "id", null, true, null),
          ResponseField.forCustomType("loanDocGuid", "guid", null, true, CustomType.ID, null),
          ResponseField.forString("loanDocName", "name", null, true, null),
          ResponseField.forString("status", "status", null, true, null),
          ResponseField.forBoolean("can_view", "can_view", null, true, null),
          ResponseField.forString("image_url", "image_url", null, true, null),
          ResponseField.forString("notes", "notes", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): AsLoanDoc = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val loanDocId = readString(RESPONSE_FIELDS[1])
        val loanDocGuid = readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)
        val loanDocName = readString(RESPONSE_FIELDS[3])
        val status = readString(RESPONSE_FIELDS[4])
        val can_view = readBoolean(RESPONSE_FIELDS[5])
        val image_url = readString(RESPONSE_FIELDS[6])
        val notes = readString(RESPONSE_FIELDS[7])
        AsLoanDoc(__typename = __typename, loanDocId = loanDocId, loanDocGuid = loanDocGuid, loanDocName = loanDocName, status = status, can_view = can_view, image_url = image_url, notes = notes)
      }
    }
  }

  companion object {
    val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forFragment("__typename", "__typename", listOf(
          ResponseField.Condition.typeCondition(arrayOf("LoanDoc"))))
    )

    val FRAGMENT_DEFINITION: String = """
          |fragment LoanDetailsLoanDocFragment on LoanDetailsLoanTaskUnion {
          |  __typename
          |  ... on LoanDoc {
          |    loanDocId: id
          |    loanDocGuid: guid
          |    loanDocName: name
          |    status
          |    can_view
          |    image_url
          |    notes
          |  }
          |}
          """.trimMargin()

    operator fun invoke(reader: ResponseReader): LoanDetailsLoanDocFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val asLoanDoc = readFragment<AsLoanDoc>(RESPONSE_FIELDS[1]) { reader ->
        AsLoanDoc(reader)
      }
      LoanDetailsLoanDocFragment(__typename = __typename, asLoanDoc = asLoanDoc)
    }
  }
}
