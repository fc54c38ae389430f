package app.loan.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import java.util.Date
import type.CustomType

/**
 * Apollo model of the GraphQL fragment AusFindingsSummaryType on AusFinding (the DU summary card), with the names the DU summary reads its parts by.
 */
data class AusFindingsSummaryType(
  val __typename: String = "AusFinding",
  val aus_identifier: String?,
  val submission_date: Date?,
  val recommendation: String,
  val analysis: Analysis?,
  val loan_detail: Loan_detail?
) : GraphqlFragment {
  /** The summary under the names the DU summary reads it by: ratios are the loan terms, figures the ratios */
  val ausId: String?
    get() = aus_identifier

  val submissionDate: Date?
    get() = submission_date

  val ratios: Loan_detail?
    get() = loan_detail

  val figures: Analysis?
    get() = analysis

  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@AusFindingsSummaryType.__typename)
    writer.writeString(RESPONSE_FIELDS[1], this@AusFindingsSummaryType.aus_identifier)
    writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, this@AusFindingsSummaryType.submission_date)
    writer.writeString(RESPONSE_FIELDS[3], this@AusFindingsSummaryType.recommendation)
    writer.writeObject(RESPONSE_FIELDS[4], this@AusFindingsSummaryType.analysis?.marshaller())
    writer.writeObject(RESPONSE_FIELDS[5], this@AusFindingsSummaryType.loan_detail?.marshaller())
  }

  data class Analysis(
    val __typename: String,
    val ltv: Double?,
    val housing_expense_ratio: Double?,
    val total_expense_ratio: Double?
  ) {
    val housingExpense: Double?
      get() = housing_expense_ratio

    val dti: Double?
      get() = total_expense_ratio

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Analysis.__typename)
      writer.writeDouble(RESPONSE_FIELDS[1], this@Analysis.ltv)
      writer.writeDouble(RESPONSE_FIELDS[2], this@Analysis.housing_expense_ratio)
      writer.writeDouble(RESPONSE_FIELDS[3], this@Analysis.total_expense_ratio)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forDouble("ltv", "ltv", null, true, null),
          ResponseField.forDouble("housing_expense_ratio", "housing_expense_ratio", null, true, null),
          ResponseField.forDouble("total_expense_ratio", "total_expense_ratio", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Analysis = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val ltv = readDouble(RESPONSE_FIELDS[1])
        val housing_expense_ratio = readDouble(RESPONSE_FIELDS[2])
        val total_expense_ratio = readDouble(RESPONSE_FIELDS[3])
        Analysis(__typename = __typename, ltv = ltv, housing_expense_ratio = housing_expense_ratio, total_expense_ratio = total_expense_ratio)
      }
    }
  }

  data class Loan_detail(
    val __typename: String,
    val loan_type_code: String?,
    val interest_rate: Double?,
    val combined_loan_amount: Double?
  ) {
    val loanTypeCode: String?
      get() = loan_type_code

    val loanAmount: Double?
      get() = combined_loan_amount

    val noteRate: Double?
      get() = interest_rate

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Loan_detail.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Loan_detail.loan_type_code)
      writer.writeDouble(RESPONSE_FIELDS[2], this@Loan_detail.interest_rate)
      writer.writeDouble(RESPONSE_FIELDS[3], this@Loan_detail.combined_loan_amount)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("loan_type_code", "loan_type_code", null, true, null),
          ResponseField.forDouble("interest_rate", "interest_rate", null, true, null),
          ResponseField.forDouble("combined_loan_amount", "combined_loan_amount", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Loan_detail = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val loan_type_code = readString(RESPONSE_FIELDS[1])
        val interest_rate = readDouble(RESPONSE_FIELDS[2])
        val combined_loan_amount = readDouble(RESPONSE_FIELDS[3])
        Loan_detail(__typename = __typename, loan_type_code = loan_type_code, interest_rate = interest_rate, combined_loan_amount = combined_loan_amount)
      }
    }
  }

  companion object {
    val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("aus_identifier", "aus_identifier", null, true, null),
        ResponseField.forCustomType("submission_date", "submission_date", null, true, CustomType.ISO8601DATETIME, null),
        ResponseField.forString("recommendation", "recommendation", null, true, null),
        ResponseField.forObject("analysis", "analysis", null, true, null),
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
      val submission_date = readCustomType<Date>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)
      val recommendation = readString(RESPONSE_FIELDS[3]).orEmpty()
      val analysis = readObject<Analysis>(RESPONSE_FIELDS[4]) { reader ->
        Analysis(reader)
      }
      val loan_detail = readObject<Loan_detail>(RESPONSE_FIELDS[5]) { reader ->
        Loan_detail(reader)
      }
      AusFindingsSummaryType(__typename = __typename, aus_identifier = aus_identifier, submission_date = submission_date, recommendation = recommendation, analysis = analysis, loan_detail = loan_detail)
    }

    fun map(reader: ResponseReader): AusFindingsSummaryType = invoke(reader)
  }
}
