package app.loan.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import type.CustomType

/**
 * Apollo model of the GraphQL fragment LoanDetailsRequestInfoFragment on LoanDetailsUnion.
 */
data class LoanDetailsRequestInfoFragment(
  val __typename: String = "LoanDetailsUnion",
  val asLoanDetailsRequestInfo: AsLoanDetailsRequestInfo?
) : GraphqlFragment {
    @JvmName("b_") fun b() = asLoanDetailsRequestInfo
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@LoanDetailsRequestInfoFragment.__typename)
    writer.writeFragment(this@LoanDetailsRequestInfoFragment.asLoanDetailsRequestInfo?.marshaller())
  }

  data class AsLoanDetailsRequestInfo(
    val __typename: String = "LoanDetailsRequestInfo",
    val title: String?,
    val buttonText: String?,
    val requestInfoLoanGuid: String
  ) {
      @JvmName("b_") fun b() = buttonText
      @JvmName("c_") fun c() = requestInfoLoanGuid
      @JvmName("d_") fun d() = title
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AsLoanDetailsRequestInfo.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@AsLoanDetailsRequestInfo.title)
      writer.writeString(RESPONSE_FIELDS[2], this@AsLoanDetailsRequestInfo.buttonText)
      writer.writeCustom(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField, this@AsLoanDetailsRequestInfo.requestInfoLoanGuid)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("title", "title", null, true, null),
          ResponseField.forString("buttonText", "buttonText", null, true, null),
          ResponseField.forCustomType("requestInfoLoanGuid", "loanGuid", null, false, CustomType.ID, null)
      )

      operator fun invoke(reader: ResponseReader): AsLoanDetailsRequestInfo = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val title = readString(RESPONSE_FIELDS[1])
        val buttonText = readString(RESPONSE_FIELDS[2])
        val requestInfoLoanGuid = readCustomType<String>(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField)!!
        AsLoanDetailsRequestInfo(__typename = __typename, title = title, buttonText = buttonText, requestInfoLoanGuid = requestInfoLoanGuid)
      }
    }
  }

  companion object {
    val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forFragment("__typename", "__typename", listOf(
          ResponseField.Condition.typeCondition(arrayOf("LoanDetailsRequestInfo"))))
    )

    val FRAGMENT_DEFINITION: String = """
          |fragment LoanDetailsRequestInfoFragment on LoanDetailsUnion {
          |  __typename
          |  ... on LoanDetailsRequestInfo {
          |    title
          |    buttonText
          |    requestInfoLoanGuid: loanGuid
          |  }
          |}
          """.trimMargin()

    operator fun invoke(reader: ResponseReader): LoanDetailsRequestInfoFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val asLoanDetailsRequestInfo = readFragment<AsLoanDetailsRequestInfo>(RESPONSE_FIELDS[1]) { reader ->
        AsLoanDetailsRequestInfo(reader)
      }
      LoanDetailsRequestInfoFragment(__typename = __typename, asLoanDetailsRequestInfo = asLoanDetailsRequestInfo)
    }

    fun map(reader: ResponseReader): LoanDetailsRequestInfoFragment = invoke(reader)
  }
}
