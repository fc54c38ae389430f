package app.loan.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import type.CustomType

/**
 * Apollo model of the GraphQL fragment LoanDetailsLoanApplicationStatusFragment on LoanDetailsUnion.
 */
data class LoanDetailsLoanApplicationStatusFragment(
  val __typename: String = "LoanDetailsUnion",
  val asLoanDetailsLoanApplicationStatus: AsLoanDetailsLoanApplicationStatus?
) : GraphqlFragment {
    @JvmName("b_") fun b() = asLoanDetailsLoanApplicationStatus
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@LoanDetailsLoanApplicationStatusFragment.__typename)
    writer.writeFragment(this@LoanDetailsLoanApplicationStatusFragment.asLoanDetailsLoanApplicationStatus?.marshaller())
  }

  data class AsLoanDetailsLoanApplicationStatus(
    val __typename: String = "LoanDetailsLoanApplicationStatus",
    val title: String?,
    val description: String?,
    val buttonText: String?,
    val useEmbedded: Boolean,
    val allowChanges: Boolean,
    val loanAppGuid: String?
  ) {
      @JvmName("b_") fun b() = useEmbedded
      @JvmName("c_") fun c() = allowChanges
      @JvmName("d_") fun d() = description
      @JvmName("e_") fun e() = loanAppGuid
      @JvmName("f_") fun f() = title
      @JvmName("g_") fun g() = buttonText
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AsLoanDetailsLoanApplicationStatus.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@AsLoanDetailsLoanApplicationStatus.title)
      writer.writeString(RESPONSE_FIELDS[2], this@AsLoanDetailsLoanApplicationStatus.description)
      writer.writeString(RESPONSE_FIELDS[3], this@AsLoanDetailsLoanApplicationStatus.buttonText)
      writer.writeBoolean(RESPONSE_FIELDS[4], this@AsLoanDetailsLoanApplicationStatus.useEmbedded)
      writer.writeBoolean(RESPONSE_FIELDS[5], this@AsLoanDetailsLoanApplicationStatus.allowChanges)
      writer.writeCustom(RESPONSE_FIELDS[6] as ResponseField.CustomTypeField, this@AsLoanDetailsLoanApplicationStatus.loanAppGuid)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("title", "title", null, true, null),
          ResponseField.forString("description", "description", null, true, null),
          ResponseField.forString("buttonText", "buttonText", null, true, null),
          ResponseField.forBoolean("useEmbedded", "useEmbedded", null, true, null),
          ResponseField.forBoolean("allowChanges", "allowChanges", null, true, null),
          ResponseField.forCustomType("loanAppGuid", "loanAppGuid", null, true, CustomType.ID, null)
      )

      operator fun invoke(reader: ResponseReader): AsLoanDetailsLoanApplicationStatus = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val title = readString(RESPONSE_FIELDS[1])
        val description = readString(RESPONSE_FIELDS[2])
        val buttonText = readString(RESPONSE_FIELDS[3])
        val useEmbedded = readBoolean(RESPONSE_FIELDS[4]) ?: false
        val allowChanges = readBoolean(RESPONSE_FIELDS[5]) ?: false
        val loanAppGuid = readCustomType<String>(RESPONSE_FIELDS[6] as ResponseField.CustomTypeField)
        AsLoanDetailsLoanApplicationStatus(__typename = __typename, title = title, description = description, buttonText = buttonText, useEmbedded = useEmbedded, allowChanges = allowChanges, loanAppGuid = loanAppGuid)
      }
    }
  }

  companion object {
    val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forFragment("__typename", "__typename", listOf(
          ResponseField.Condition.typeCondition(arrayOf("LoanDetailsLoanApplicationStatus"))))
    )

    val FRAGMENT_DEFINITION: String = """
          |fragment LoanDetailsLoanApplicationStatusFragment on LoanDetailsUnion {
          |  __typename
          |  ... on LoanDetailsLoanApplicationStatus {
          |    title
          |    description
          |    buttonText
          |    useEmbedded
          |    allowChanges
          |    loanAppGuid
          |  }
          |}
          """.trimMargin()

    operator fun invoke(reader: ResponseReader): LoanDetailsLoanApplicationStatusFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val asLoanDetailsLoanApplicationStatus = readFragment<AsLoanDetailsLoanApplicationStatus>(RESPONSE_FIELDS[1]) { reader ->
        AsLoanDetailsLoanApplicationStatus(reader)
      }
      LoanDetailsLoanApplicationStatusFragment(__typename = __typename, asLoanDetailsLoanApplicationStatus = asLoanDetailsLoanApplicationStatus)
    }

    fun map(reader: ResponseReader): LoanDetailsLoanApplicationStatusFragment = invoke(reader)
  }
}
