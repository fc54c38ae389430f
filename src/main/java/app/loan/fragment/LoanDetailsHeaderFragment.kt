package app.loan.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import type.CustomType

/**
 * Apollo model of the GraphQL fragment LoanDetailsHeaderFragment on LoanDetailsUnion.
 */
data class LoanDetailsHeaderFragment(
  val __typename: String = "LoanDetailsUnion",
  val asLoanDetailsHeader: AsLoanDetailsHeader?
) : GraphqlFragment {
    @JvmName("b_") fun b() = asLoanDetailsHeader
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@LoanDetailsHeaderFragment.__typename)
    writer.writeFragment(this@LoanDetailsHeaderFragment.asLoanDetailsHeader?.marshaller())
  }

  data class AsLoanDetailsHeader(
    val __typename: String = "LoanDetailsHeader",
    val title: String?,
    val type: String,
    val headerLoanGuid: String,
    val loanAppGuid: String?,
    val badgeCount: Int?
  ) {
      @JvmName("b_") fun b() = badgeCount
      @JvmName("c_") fun c() = headerLoanGuid
      @JvmName("d_") fun d() = loanAppGuid
      @JvmName("e_") fun e() = title
      @JvmName("f_") fun f() = type
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AsLoanDetailsHeader.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@AsLoanDetailsHeader.title)
      writer.writeString(RESPONSE_FIELDS[2], this@AsLoanDetailsHeader.type)
      writer.writeCustom(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField, this@AsLoanDetailsHeader.headerLoanGuid)
      writer.writeCustom(RESPONSE_FIELDS[4] as ResponseField.CustomTypeField, this@AsLoanDetailsHeader.loanAppGuid)
      writer.writeInt(RESPONSE_FIELDS[5], this@AsLoanDetailsHeader.badgeCount)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("title", "title", null, true, null),
          ResponseField.forString("type", "type", null, false, null),
          ResponseField.forCustomType("headerLoanGuid", "loanGuid", null, false, CustomType.ID, null),
          ResponseField.forCustomType("loanAppGuid", "loanAppGuid", null, true, CustomType.ID, null),
          ResponseField.forInt("badgeCount", "badgeCount", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): AsLoanDetailsHeader = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val title = readString(RESPONSE_FIELDS[1])
        val type = readString(RESPONSE_FIELDS[2])!!
        val headerLoanGuid = readCustomType<String>(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField)!!
        val loanAppGuid = readCustomType<String>(RESPONSE_FIELDS[4] as ResponseField.CustomTypeField)
        val badgeCount = readInt(RESPONSE_FIELDS[5])
        AsLoanDetailsHeader(__typename = __typename, title = title, type = type, headerLoanGuid = headerLoanGuid, loanAppGuid = loanAppGuid, badgeCount = badgeCount)
      }
    }
  }

  companion object {
    val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forFragment("__typename", "__typename", listOf(
          ResponseField.Condition.typeCondition(arrayOf("LoanDetailsHeader"))))
    )

    val FRAGMENT_DEFINITION: String = """
          |fragment LoanDetailsHeaderFragment on LoanDetailsUnion {
          |  __typename
          |  ... on LoanDetailsHeader {
          |    title
          |    type
          |    headerLoanGuid: loanGuid
          |    loanAppGuid
          |    badgeCount
          |  }
          |}
          """.trimMargin()

    operator fun invoke(reader: ResponseReader): LoanDetailsHeaderFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val asLoanDetailsHeader = readFragment<AsLoanDetailsHeader>(RESPONSE_FIELDS[1]) { reader ->
        AsLoanDetailsHeader(reader)
      }
      LoanDetailsHeaderFragment(__typename = __typename, asLoanDetailsHeader = asLoanDetailsHeader)
    }

    fun map(reader: ResponseReader): LoanDetailsHeaderFragment = invoke(reader)
  }
}
