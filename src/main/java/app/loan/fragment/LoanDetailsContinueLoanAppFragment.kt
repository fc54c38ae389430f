package app.loan.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import type.CustomType

/**
 * Apollo model of the GraphQL fragment LoanDetailsContinueLoanAppFragment on LoanDetailsLoanTaskUnion.
 */
data class LoanDetailsContinueLoanAppFragment(
  val __typename: String = "LoanDetailsLoanTaskUnion",
  val asLoanDetailsContinueLoanApp: AsLoanDetailsContinueLoanApp?
) : GraphqlFragment {
    @JvmName("b_") fun b() = asLoanDetailsContinueLoanApp
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@LoanDetailsContinueLoanAppFragment.__typename)
    writer.writeFragment(this@LoanDetailsContinueLoanAppFragment.asLoanDetailsContinueLoanApp?.marshaller())
  }

  data class AsLoanDetailsContinueLoanApp(
    val __typename: String = "LoanDetailsContinueLoanApp",
    val title: String?,
    val description: String?,
    val guid: String
  ) {
      @JvmName("b_") fun b() = description
      @JvmName("c_") fun c() = guid
      @JvmName("d_") fun d() = title
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AsLoanDetailsContinueLoanApp.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@AsLoanDetailsContinueLoanApp.title)
      writer.writeString(RESPONSE_FIELDS[2], this@AsLoanDetailsContinueLoanApp.description)
      writer.writeCustom(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField, this@AsLoanDetailsContinueLoanApp.guid)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("title", "title", null, true, null),
          ResponseField.forString("description", "subtitle", null, true, null),
          ResponseField.forCustomType("guid", "loanAppGuid", null, false, CustomType.ID, null)
      )

      operator fun invoke(reader: ResponseReader): AsLoanDetailsContinueLoanApp = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val title = readString(RESPONSE_FIELDS[1])
        val description = readString(RESPONSE_FIELDS[2])
        val guid = readCustomType<String>(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField)!!
        AsLoanDetailsContinueLoanApp(__typename = __typename, title = title, description = description, guid = guid)
      }
    }
  }

  companion object {
    val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forFragment("__typename", "__typename", listOf(
          ResponseField.Condition.typeCondition(arrayOf("LoanDetailsContinueLoanApp"))))
    )

    val FRAGMENT_DEFINITION: String = """
          |fragment LoanDetailsContinueLoanAppFragment on LoanDetailsLoanTaskUnion {
          |  __typename
          |  ... on LoanDetailsContinueLoanApp {
          |    title
          |    description: subtitle
          |    guid: loanAppGuid
          |  }
          |}
          """.trimMargin()

    operator fun invoke(reader: ResponseReader): LoanDetailsContinueLoanAppFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val asLoanDetailsContinueLoanApp = readFragment<AsLoanDetailsContinueLoanApp>(RESPONSE_FIELDS[1]) { reader ->
        AsLoanDetailsContinueLoanApp(reader)
      }
      LoanDetailsContinueLoanAppFragment(__typename = __typename, asLoanDetailsContinueLoanApp = asLoanDetailsContinueLoanApp)
    }
  }
}
