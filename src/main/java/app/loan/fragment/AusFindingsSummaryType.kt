package app.loan.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Apollo model of the GraphQL fragment AusFindingsSummaryType on AusFinding.
 */
data class AusFindingsSummaryType(
  val __typename: String = "AusFinding",
  val aus_identifier: String?,
  val submission_date: String?,
  val recommendation: String?,
  val analysis: List<Analysi>?,
  val loan_detail: Loan_detail?
) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@AusFindingsSummaryType.__typename)
    writer.writeString(RESPONSE_FIELDS[1], this@AusFindingsSummaryType.aus_identifier)
    writer.writeString(RESPONSE_FIELDS[2], this@AusFindingsSummaryType.submission_date)
    writer.writeString(RESPONSE_FIELDS[3], this@AusFindingsSummaryType.recommendation)
    writer.writeList(RESPONSE_FIELDS[4], this@AusFindingsSummaryType.analysis) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
    writer.writeObject(RESPONSE_FIELDS[5], this@AusFindingsSummaryType.loan_detail?.marshaller())
  }

  data class Analysi(
    val __typename: String,
    val ltv: String?,
    val housing_expense_ratio: String?,
    val total_expense_ratio: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Analysi.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Analysi.ltv)
      writer.writeString(RESPONSE_FIELDS[2], this@Analysi.housing_expense_ratio)
      writer.writeString(RESPONSE_FIELDS[3], this@Analysi.total_expense_ratio)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("ltv", "ltv", null, true, null),
          ResponseField.forString("housing_expense_ratio", "housing_expense_ratio", null, true, null),
          ResponseField.forString("total_expense_ratio", "total_expense_ratio", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Analysi = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val ltv = readString(RESPONSE_FIELDS[1])
        val housing_expense_ratio = readString(RESPONSE_FIELDS[2])
        val total_expense_ratio = readString(RESPONSE_FIELDS[3])
        Analysi(__typename = __typename, ltv = ltv, housing_expense_ratio = housing_expense_ratio, total_expense_ratio = total_expense_ratio)
      }
    }
  }

  data class Loan_detail(
    val __typename: String,
    val loan_type_code: String?,
    val interest_rate: String?,
    val combined_loan_amount: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Loan_detail.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Loan_detail.loan_type_code)
      writer.writeString(RESPONSE_FIELDS[2], this@Loan_detail.interest_rate)
      writer.writeString(RESPONSE_FIELDS[3], this@Loan_detail.combined_loan_amount)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("loan_type_code", "loan_type_code", null, true, null),
          ResponseField.forString("interest_rate", "interest_rate", null, true, null),
          ResponseField.forString("combined_loan_amount", "combined_loan_amount", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Loan_detail = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val loan_type_code = readString(RESPONSE_FIELDS[1])
        val interest_rate = readString(RESPONSE_FIELDS[2])
        val combined_loan_amount = readString(RESPONSE_FIELDS[3])
        Loan_detail(__typename = __typename, loan_type_code = loan_type_code, interest_rate = interest_rate, combined_loan_amount = combined_loan_amount)
      }
    }
  }

  companion object {
    val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("aus_identifier", "aus_identifier", null, true, null),
        ResponseField.forString("submission_date", "submission_date", null, true, null),
        ResponseField.forString("recommendation", "recommendation", null, true, null),
        ResponseField.forList("analysis", "analysis", null, true, null),
        ResponseField.forObject("loan_detail", "loan_detail", null, true, null)
    )

    val FRAGMENT_DEFINITION: String = """
          |fragment AusFindingsSummaryType on AusFinding {
          |  __typename
          |  aus_identifier
          |  submission_date
          |  recommendation
          |  analysis {
          |    __typename
          |    ltv
          |    housing_expense_ratio
          |    total_expense_ratio
          |  }
          |  loan_detail {
          |    __typename
          |    loan_type_code
          |    interest_rate
          |    combined_loan_amount
          |  }
          |}
          """.trimMargin()

    operator fun invoke(reader: ResponseReader): AusFindingsSummaryType = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val aus_identifier = readString(RESPONSE_FIELDS[1])
      val submission_date = readString(RESPONSE_FIELDS[2])
      val recommendation = readString(RESPONSE_FIELDS[3])
      val analysis = readList<Analysi>(RESPONSE_FIELDS[4]) { reader ->
        reader.readObject<Analysi> { reader ->
          Analysi(reader)
        }
      }?.map { it!! }
      val loan_detail = readObject<Loan_detail>(RESPONSE_FIELDS[5]) { reader ->
        Loan_detail(reader)
      }
      AusFindingsSummaryType(__typename = __typename, aus_identifier = aus_identifier, submission_date = submission_date, recommendation = recommendation, analysis = analysis, loan_detail = loan_detail)
    }

    fun map(reader: ResponseReader): AusFindingsSummaryType = invoke(reader)
  }
}
