package app.loan.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import type.CustomType

/**
 * Apollo model of the GraphQL fragment LoanDetailsAddLoanTaskFragment on LoanDetailsLoanTaskUnion.
 */
data class LoanDetailsAddLoanTaskFragment(
  val __typename: String = "LoanDetailsLoanTaskUnion",
  val asLoanDetailsAddLoanTask: AsLoanDetailsAddLoanTask?
) : GraphqlFragment {
    @JvmName("b_") fun b() = asLoanDetailsAddLoanTask
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@LoanDetailsAddLoanTaskFragment.__typename)
    writer.writeFragment(this@LoanDetailsAddLoanTaskFragment.asLoanDetailsAddLoanTask?.marshaller())
  }

  data class AsLoanDetailsAddLoanTask(
    val __typename: String = "LoanDetailsAddLoanTask",
    val title: String?,
    val loanGuid: String?,
    val loanAppGuid: String?
  ) {
      @JvmName("b_") fun b() = loanAppGuid
      @JvmName("c_") fun c() = loanGuid
      @JvmName("d_") fun d() = title
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AsLoanDetailsAddLoanTask.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@AsLoanDetailsAddLoanTask.title)
      writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, this@AsLoanDetailsAddLoanTask.loanGuid)
      writer.writeCustom(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField, this@AsLoanDetailsAddLoanTask.loanAppGuid)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("title", "title", null, true, null),
          ResponseField.forCustomType("loanGuid", "loanGuid", null, true, CustomType.ID, null),
          ResponseField.forCustomType("loanAppGuid", "loanAppGuid", null, true, CustomType.ID, null)
      )

      operator fun invoke(reader: ResponseReader): AsLoanDetailsAddLoanTask = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val title = readString(RESPONSE_FIELDS[1])
        val loanGuid = readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)
        val loanAppGuid = readCustomType<String>(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField)
        AsLoanDetailsAddLoanTask(__typename = __typename, title = title, loanGuid = loanGuid, loanAppGuid = loanAppGuid)
      }
    }
  }

  companion object {
    val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forFragment("__typename", "__typename", listOf(
          ResponseField.Condition.typeCondition(arrayOf("LoanDetailsAddLoanTask"))))
    )

    val FRAGMENT_DEFINITION: String = """
          |fragment LoanDetailsAddLoanTaskFragment on LoanDetailsLoanTaskUnion {
          |  __typename
          |  ... on LoanDetailsAddLoanTask {
          |    title
          |    loanGuid
          |    loanAppGuid
          |  }
          |}
          """.trimMargin()

    operator fun invoke(reader: ResponseReader): LoanDetailsAddLoanTaskFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val asLoanDetailsAddLoanTask = readFragment<AsLoanDetailsAddLoanTask>(RESPONSE_FIELDS[1]) { reader ->
        AsLoanDetailsAddLoanTask(reader)
      }
      LoanDetailsAddLoanTaskFragment(__typename = __typename, asLoanDetailsAddLoanTask = asLoanDetailsAddLoanTask)
    }
  }
}
