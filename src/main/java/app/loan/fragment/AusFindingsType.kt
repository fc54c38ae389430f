package app.loan.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import java.util.Date
import type.CustomType

/**
 * Apollo model of the GraphQL fragment AusFindingsType on AusFinding (Desktop Underwriter findings), with the names the DU screens read its parts by.
 */
data class AusFindingsType(
  val __typename: String = "AusFinding",
  val aus_identifier: String?,
  val recommendation: String,
  val lender_loan_number: String?,
  val submission_number: String?,
  val submission_date: Date?,
  val results_date: Date?,
  val submitted_by: String?,
  val analysis: Ratios?,
  val loan_detail: Loan?,
  val property: Property?,
  val borrowers: List<Borrower>?,
  val borrower_credit_scores: List<Borrower_credit_score>?,
  val income_expenses: Income_expenses?,
  val messages: Findings?
) : GraphqlFragment {
  /** The parts under the names the DU screens read them by */
  val caseFileId: String
    get() = aus_identifier.orEmpty()

  val lenderLoanNumber: String?
    get() = lender_loan_number

  val submissionNumber: String?
    get() = submission_number

  val submissionDate: Date?
    get() = submission_date

  val resultsDate: Date?
    get() = results_date

  val submittedBy: String
    get() = submitted_by.orEmpty()

  val mortgageInformation: Loan?
    get() = loan_detail

  val loanInformation: Ratios?
    get() = analysis

  val propertyInformation: Property?
    get() = property

  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@AusFindingsType.__typename)
    writer.writeString(RESPONSE_FIELDS[1], this@AusFindingsType.aus_identifier)
    writer.writeString(RESPONSE_FIELDS[2], this@AusFindingsType.recommendation)
    writer.writeString(RESPONSE_FIELDS[3], this@AusFindingsType.lender_loan_number)
    writer.writeString(RESPONSE_FIELDS[4], this@AusFindingsType.submission_number)
    writer.writeCustom(RESPONSE_FIELDS[5] as ResponseField.CustomTypeField, this@AusFindingsType.submission_date)
    writer.writeCustom(RESPONSE_FIELDS[6] as ResponseField.CustomTypeField, this@AusFindingsType.results_date)
    writer.writeString(RESPONSE_FIELDS[7], this@AusFindingsType.submitted_by)
    writer.writeObject(RESPONSE_FIELDS[8], this@AusFindingsType.analysis?.marshaller())
    writer.writeObject(RESPONSE_FIELDS[9], this@AusFindingsType.loan_detail?.marshaller())
    writer.writeObject(RESPONSE_FIELDS[10], this@AusFindingsType.property?.marshaller())
    writer.writeList(RESPONSE_FIELDS[11], this@AusFindingsType.borrowers) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
    writer.writeList(RESPONSE_FIELDS[12], this@AusFindingsType.borrower_credit_scores) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
    writer.writeObject(RESPONSE_FIELDS[13], this@AusFindingsType.income_expenses?.marshaller())
    writer.writeObject(RESPONSE_FIELDS[14], this@AusFindingsType.messages?.marshaller())
  }

  data class Ratios(
    val __typename: String,
    val ltv: Double?,
    val cltv: Double?,
    val payment_shock: Double?,
    val housing_expense_ratio: Double?,
    val total_expense_ratio: Double?,
    val shortage: Double?,
    val reserve_months: Double?,
    val net_cash_back: Double?
  ) {
    /** The ratios under the names the DU screens read them by */
    val housingExpenseRatio: Double?
      get() = housing_expense_ratio

    val totalExpenseRatio: Double?
      get() = total_expense_ratio

    val monthsReserves: Double?
      get() = reserve_months

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Ratios.__typename)
      writer.writeDouble(RESPONSE_FIELDS[1], this@Ratios.ltv)
      writer.writeDouble(RESPONSE_FIELDS[2], this@Ratios.cltv)
      writer.writeDouble(RESPONSE_FIELDS[3], this@Ratios.payment_shock)
      writer.writeDouble(RESPONSE_FIELDS[4], this@Ratios.housing_expense_ratio)
      writer.writeDouble(RESPONSE_FIELDS[5], this@Ratios.total_expense_ratio)
      writer.writeDouble(RESPONSE_FIELDS[6], this@Ratios.shortage)
      writer.writeDouble(RESPONSE_FIELDS[7], this@Ratios.reserve_months)
      writer.writeDouble(RESPONSE_FIELDS[8], this@Ratios.net_cash_back)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forDouble("ltv", "ltv", null, true, null),
          ResponseField.forDouble("cltv", "cltv", null, true, null),
          ResponseField.forDouble("payment_shock", "payment_shock", null, true, null),
          ResponseField.forDouble("housing_expense_ratio", "housing_expense_ratio", null, true, null),
          ResponseField.forDouble("total_expense_ratio", "total_expense_ratio", null, true, null),
          ResponseField.forDouble("shortage", "shortage", null, true, null),
          ResponseField.forDouble("reserve_months", "reserve_months", null, true, null),
          ResponseField.forDouble("net_cash_back", "net_cash_back", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Ratios = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val ltv = readDouble(RESPONSE_FIELDS[1])
        val cltv = readDouble(RESPONSE_FIELDS[2])
        val payment_shock = readDouble(RESPONSE_FIELDS[3])
        val housing_expense_ratio = readDouble(RESPONSE_FIELDS[4])
        val total_expense_ratio = readDouble(RESPONSE_FIELDS[5])
        val shortage = readDouble(RESPONSE_FIELDS[6])
        val reserve_months = readDouble(RESPONSE_FIELDS[7])
        val net_cash_back = readDouble(RESPONSE_FIELDS[8])
        Ratios(__typename = __typename, ltv = ltv, cltv = cltv, payment_shock = payment_shock, housing_expense_ratio = housing_expense_ratio, total_expense_ratio = total_expense_ratio, shortage = shortage, reserve_months = reserve_months, net_cash_back = net_cash_back)
      }
    }
  }

  data class Loan(
    val __typename: String,
    val amortization_term: Double?,
    val amortization_type: String?,
    val interest_rate: Double?,
    val loan_type_code: String?,
    val purposeof_loan: String?,
    val purposeof_refi: String?,
    val combined_loan_amount: Double?
  ) {
    /** The loan terms under the names the DU screens read them by */
    val totalLoanAmount: Double?
      get() = combined_loan_amount

    val loanTerm: Double?
      get() = amortization_term

    val amortizationType: String?
      get() = amortization_type

    val noteRate: Double?
      get() = interest_rate

    val loanType: String?
      get() = loan_type_code

    val loanPurpose: String?
      get() = purposeof_loan

    val refiPurpose: String?
      get() = purposeof_refi

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Loan.__typename)
      writer.writeDouble(RESPONSE_FIELDS[1], this@Loan.amortization_term)
      writer.writeString(RESPONSE_FIELDS[2], this@Loan.amortization_type)
      writer.writeDouble(RESPONSE_FIELDS[3], this@Loan.interest_rate)
      writer.writeString(RESPONSE_FIELDS[4], this@Loan.loan_type_code)
      writer.writeString(RESPONSE_FIELDS[5], this@Loan.purposeof_loan)
      writer.writeString(RESPONSE_FIELDS[6], this@Loan.purposeof_refi)
      writer.writeDouble(RESPONSE_FIELDS[7], this@Loan.combined_loan_amount)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forDouble("amortization_term", "amortization_term", null, true, null),
          ResponseField.forString("amortization_type", "amortization_type", null, true, null),
          ResponseField.forDouble("interest_rate", "interest_rate", null, true, null),
          ResponseField.forString("loan_type_code", "loan_type_code", null, true, null),
          ResponseField.forString("purposeof_loan", "purposeof_loan", null, true, null),
          ResponseField.forString("purposeof_refi", "purposeof_refi", null, true, null),
          ResponseField.forDouble("combined_loan_amount", "combined_loan_amount", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Loan = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val amortization_term = readDouble(RESPONSE_FIELDS[1])
        val amortization_type = readString(RESPONSE_FIELDS[2])
        val interest_rate = readDouble(RESPONSE_FIELDS[3])
        val loan_type_code = readString(RESPONSE_FIELDS[4])
        val purposeof_loan = readString(RESPONSE_FIELDS[5])
        val purposeof_refi = readString(RESPONSE_FIELDS[6])
        val combined_loan_amount = readDouble(RESPONSE_FIELDS[7])
        Loan(__typename = __typename, amortization_term = amortization_term, amortization_type = amortization_type, interest_rate = interest_rate, loan_type_code = loan_type_code, purposeof_loan = purposeof_loan, purposeof_refi = purposeof_refi, combined_loan_amount = combined_loan_amount)
      }
    }
  }

  data class Property(
    val __typename: String,
    val sales_price: Double?,
    val property_street_address: String?,
    val property_city: String?,
    val property_state: String?,
    val property_zip_code: String?,
    val property_appraised_value: Double?,
    val subject_property_type_code: String?,
    val property_will_be: String?,
    val number_units: String?
  ) {
    /** The property under the names the DU screens read it by */
    val street: String?
      get() = property_street_address

    val city: String?
      get() = property_city

    val state: String?
      get() = property_state

    val zipCode: String?
      get() = property_zip_code

    val propertyType: String?
      get() = subject_property_type_code

    val numberOfUnits: String?
      get() = number_units

    val occupancyStatus: String?
      get() = property_will_be

    val salesPrice: Double?
      get() = sales_price

    val appraisedValue: Double?
      get() = property_appraised_value

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Property.__typename)
      writer.writeDouble(RESPONSE_FIELDS[1], this@Property.sales_price)
      writer.writeString(RESPONSE_FIELDS[2], this@Property.property_street_address)
      writer.writeString(RESPONSE_FIELDS[3], this@Property.property_city)
      writer.writeString(RESPONSE_FIELDS[4], this@Property.property_state)
      writer.writeString(RESPONSE_FIELDS[5], this@Property.property_zip_code)
      writer.writeDouble(RESPONSE_FIELDS[6], this@Property.property_appraised_value)
      writer.writeString(RESPONSE_FIELDS[7], this@Property.subject_property_type_code)
      writer.writeString(RESPONSE_FIELDS[8], this@Property.property_will_be)
      writer.writeString(RESPONSE_FIELDS[9], this@Property.number_units)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forDouble("sales_price", "sales_price", null, true, null),
          ResponseField.forString("property_street_address", "property_street_address", null, true, null),
          ResponseField.forString("property_city", "property_city", null, true, null),
          ResponseField.forString("property_state", "property_state", null, true, null),
          ResponseField.forString("property_zip_code", "property_zip_code", null, true, null),
          ResponseField.forDouble("property_appraised_value", "property_appraised_value", null, true, null),
          ResponseField.forString("subject_property_type_code", "subject_property_type_code", null, true, null),
          ResponseField.forString("property_will_be", "property_will_be", null, true, null),
          ResponseField.forString("number_units", "number_units", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Property = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val sales_price = readDouble(RESPONSE_FIELDS[1])
        val property_street_address = readString(RESPONSE_FIELDS[2])
        val property_city = readString(RESPONSE_FIELDS[3])
        val property_state = readString(RESPONSE_FIELDS[4])
        val property_zip_code = readString(RESPONSE_FIELDS[5])
        val property_appraised_value = readDouble(RESPONSE_FIELDS[6])
        val subject_property_type_code = readString(RESPONSE_FIELDS[7])
        val property_will_be = readString(RESPONSE_FIELDS[8])
        val number_units = readString(RESPONSE_FIELDS[9])
        Property(__typename = __typename, sales_price = sales_price, property_street_address = property_street_address, property_city = property_city, property_state = property_state, property_zip_code = property_zip_code, property_appraised_value = property_appraised_value, subject_property_type_code = subject_property_type_code, property_will_be = property_will_be, number_units = number_units)
      }
    }
  }

  data class Borrower(
    val __typename: String,
    val applicant_id: String?,
    val borrower_name: String?,
    val last_name: String?
  ) {
    val name: String?
      get() = borrower_name

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Borrower.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Borrower.applicant_id)
      writer.writeString(RESPONSE_FIELDS[2], this@Borrower.borrower_name)
      writer.writeString(RESPONSE_FIELDS[3], this@Borrower.last_name)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("applicant_id", "applicant_id", null, true, null),
          ResponseField.forString("borrower_name", "borrower_name", null, true, null),
          ResponseField.forString("last_name", "last_name", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Borrower = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val applicant_id = readString(RESPONSE_FIELDS[1])
        val borrower_name = readString(RESPONSE_FIELDS[2])
        val last_name = readString(RESPONSE_FIELDS[3])
        Borrower(__typename = __typename, applicant_id = applicant_id, borrower_name = borrower_name, last_name = last_name)
      }
    }
  }

  data class Borrower_credit_score(
    val __typename: String,
    val applicant_id: String?,
    val credit_data: List<Credit_data>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Borrower_credit_score.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Borrower_credit_score.applicant_id)
      writer.writeList(RESPONSE_FIELDS[2], this@Borrower_credit_score.credit_data) { value, listItemWriter ->
          value?.forEach { value ->
            listItemWriter.writeObject(value.marshaller())}
        }
    }

    data class Credit_data(
      val __typename: String,
      val unknown: String?
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@Credit_data.__typename)
        writer.writeString(RESPONSE_FIELDS[1], this@Credit_data.unknown)
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("unknown", "unknown", null, true, null)
        )

        operator fun invoke(reader: ResponseReader): Credit_data = reader.run {
          val __typename = readString(RESPONSE_FIELDS[0])!!
          val unknown = readString(RESPONSE_FIELDS[1])
          Credit_data(__typename = __typename, unknown = unknown)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("applicant_id", "applicant_id", null, true, null),
          ResponseField.forList("credit_data", "credit_data", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Borrower_credit_score = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val applicant_id = readString(RESPONSE_FIELDS[1])
        val credit_data = readList<Credit_data>(RESPONSE_FIELDS[2]) { reader ->
          reader.readObject<Credit_data> { reader ->
            Credit_data(reader)
          }
        }?.map { it!! }
        Borrower_credit_score(__typename = __typename, applicant_id = applicant_id, credit_data = credit_data)
      }
    }
  }

  data class Income_expenses(
    val __typename: String,
    val total_housing_payment: String?,
    val total_expense_payment: String?,
    val present_housing_expense: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Income_expenses.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Income_expenses.total_housing_payment)
      writer.writeString(RESPONSE_FIELDS[2], this@Income_expenses.total_expense_payment)
      writer.writeString(RESPONSE_FIELDS[3], this@Income_expenses.present_housing_expense)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("total_housing_payment", "total_housing_payment", null, true, null),
          ResponseField.forString("total_expense_payment", "total_expense_payment", null, true, null),
          ResponseField.forString("present_housing_expense", "present_housing_expense", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Income_expenses = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val total_housing_payment = readString(RESPONSE_FIELDS[1])
        val total_expense_payment = readString(RESPONSE_FIELDS[2])
        val present_housing_expense = readString(RESPONSE_FIELDS[3])
        Income_expenses(__typename = __typename, total_housing_payment = total_housing_payment, total_expense_payment = total_expense_payment, present_housing_expense = present_housing_expense)
      }
    }
  }

  data class Findings(
    val __typename: String,
    val loan_strengths_weaknesses: List<Loan_strengths_weaknesses>?,
    val risks_and_eligibility: List<Risks_and_eligibility>?,
    val verification_and_approval_conditions: List<Verification_and_approval_conditions>?,
    val observations: List<Observations>?
  ) {
    /** The message groups under the names the DU messages screen reads them by */
    val risks: List<Risks_and_eligibility>?
      get() = risks_and_eligibility

    val strengths: List<Loan_strengths_weaknesses>?
      get() = loan_strengths_weaknesses

    val conditions: List<Verification_and_approval_conditions>?
      get() = verification_and_approval_conditions

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Findings.__typename)
      writer.writeList(RESPONSE_FIELDS[1], this@Findings.loan_strengths_weaknesses) { value, listItemWriter ->
          value?.forEach { value ->
            listItemWriter.writeObject(value.marshaller())}
        }
      writer.writeList(RESPONSE_FIELDS[2], this@Findings.risks_and_eligibility) { value, listItemWriter ->
          value?.forEach { value ->
            listItemWriter.writeObject(value.marshaller())}
        }
      writer.writeList(RESPONSE_FIELDS[3], this@Findings.verification_and_approval_conditions) { value, listItemWriter ->
          value?.forEach { value ->
            listItemWriter.writeObject(value.marshaller())}
        }
      writer.writeList(RESPONSE_FIELDS[4], this@Findings.observations) { value, listItemWriter ->
          value?.forEach { value ->
            listItemWriter.writeObject(value.marshaller())}
        }
    }

    data class Loan_strengths_weaknesses(
      val __typename: String,
      val fragments: Fragments
    ) {
      /** The message, reached as ref.message by the DU messages screen */
      val ref: Fragments
        get() = fragments

      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@Loan_strengths_weaknesses.__typename)
        this@Loan_strengths_weaknesses.fragments.marshaller().marshal(writer)
      }

      data class Fragments(
          val ausFindingMessageType: AusFindingMessageType
      ) {
          val message: AusFindingMessageType
            get() = ausFindingMessageType

          fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeFragment(this@Fragments.ausFindingMessageType.marshaller())
          }

          companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forFragment("__typename", "__typename", listOf(
                ResponseField.Condition.typeCondition(arrayOf("AusFindingMessage"))))
            )

            operator fun invoke(reader: ResponseReader): Fragments = reader.run {
              val ausFindingMessageType = readFragment<AusFindingMessageType>(RESPONSE_FIELDS[0]) { reader ->
              AusFindingMessageType(reader)
            }!!
              Fragments(ausFindingMessageType = ausFindingMessageType)
            }
          }
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("__typename", "__typename", null, false, null)
        )

        operator fun invoke(reader: ResponseReader): Loan_strengths_weaknesses = reader.run {
          val __typename = readString(RESPONSE_FIELDS[0])!!
          val fragments = Fragments(reader)
          Loan_strengths_weaknesses(__typename = __typename, fragments = fragments)
        }
      }
    }

    data class Risks_and_eligibility(
      val __typename: String,
      val fragments: Fragments
    ) {
      /** The message, reached as ref.message by the DU messages screen */
      val ref: Fragments
        get() = fragments

      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@Risks_and_eligibility.__typename)
        this@Risks_and_eligibility.fragments.marshaller().marshal(writer)
      }

      data class Fragments(
          val ausFindingMessageType: AusFindingMessageType
      ) {
          val message: AusFindingMessageType
            get() = ausFindingMessageType

          fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeFragment(this@Fragments.ausFindingMessageType.marshaller())
          }

          companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forFragment("__typename", "__typename", listOf(
                ResponseField.Condition.typeCondition(arrayOf("AusFindingMessage"))))
            )

            operator fun invoke(reader: ResponseReader): Fragments = reader.run {
              val ausFindingMessageType = readFragment<AusFindingMessageType>(RESPONSE_FIELDS[0]) { reader ->
              AusFindingMessageType(reader)
            }!!
              Fragments(ausFindingMessageType = ausFindingMessageType)
            }
          }
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("__typename", "__typename", null, false, null)
        )

        operator fun invoke(reader: ResponseReader): Risks_and_eligibility = reader.run {
          val __typename = readString(RESPONSE_FIELDS[0])!!
          val fragments = Fragments(reader)
          Risks_and_eligibility(__typename = __typename, fragments = fragments)
        }
      }
    }

    data class Verification_and_approval_conditions(
      val __typename: String,
      val fragments: Fragments
    ) {
      /** The message, reached as ref.message by the DU messages screen */
      val ref: Fragments
        get() = fragments

      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@Verification_and_approval_conditions.__typename)
        this@Verification_and_approval_conditions.fragments.marshaller().marshal(writer)
      }

      data class Fragments(
          val ausFindingMessageType: AusFindingMessageType
      ) {
          val message: AusFindingMessageType
            get() = ausFindingMessageType

          fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeFragment(this@Fragments.ausFindingMessageType.marshaller())
          }

          companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forFragment("__typename", "__typename", listOf(
                ResponseField.Condition.typeCondition(arrayOf("AusFindingMessage"))))
            )

            operator fun invoke(reader: ResponseReader): Fragments = reader.run {
              val ausFindingMessageType = readFragment<AusFindingMessageType>(RESPONSE_FIELDS[0]) { reader ->
              AusFindingMessageType(reader)
            }!!
              Fragments(ausFindingMessageType = ausFindingMessageType)
            }
          }
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("__typename", "__typename", null, false, null)
        )

        operator fun invoke(reader: ResponseReader): Verification_and_approval_conditions = reader.run {
          val __typename = readString(RESPONSE_FIELDS[0])!!
          val fragments = Fragments(reader)
          Verification_and_approval_conditions(__typename = __typename, fragments = fragments)
        }
      }
    }

    data class Observations(
      val __typename: String,
      val fragments: Fragments
    ) {
      /** The message, reached as ref.message by the DU messages screen */
      val ref: Fragments
        get() = fragments

      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@Observations.__typename)
        this@Observations.fragments.marshaller().marshal(writer)
      }

      data class Fragments(
          val ausFindingMessageType: AusFindingMessageType
      ) {
          val message: AusFindingMessageType
            get() = ausFindingMessageType

          fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeFragment(this@Fragments.ausFindingMessageType.marshaller())
          }

          companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forFragment("__typename", "__typename", listOf(
                ResponseField.Condition.typeCondition(arrayOf("AusFindingMessage"))))
            )

            operator fun invoke(reader: ResponseReader): Fragments = reader.run {
              val ausFindingMessageType = readFragment<AusFindingMessageType>(RESPONSE_FIELDS[0]) { reader ->
              AusFindingMessageType(reader)
            }!!
              Fragments(ausFindingMessageType = ausFindingMessageType)
            }
          }
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("__typename", "__typename", null, false, null)
        )

        operator fun invoke(reader: ResponseReader): Observations = reader.run {
          val __typename = readString(RESPONSE_FIELDS[0])!!
          val fragments = Fragments(reader)
          Observations(__typename = __typename, fragments = fragments)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("loan_strengths_weaknesses", "loan_strengths_weaknesses", null, true, null),
          ResponseField.forList("risks_and_eligibility", "risks_and_eligibility", null, true, null),
          ResponseField.forList("verification_and_approval_conditions", "verification_and_approval_conditions", null, true, null),
          ResponseField.forList("observations", "observations", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Findings = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val loan_strengths_weaknesses = readList<Loan_strengths_weaknesses>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Loan_strengths_weaknesses> { reader ->
            Loan_strengths_weaknesses(reader)
          }
        }?.map { it!! }
        val risks_and_eligibility = readList<Risks_and_eligibility>(RESPONSE_FIELDS[2]) { reader ->
          reader.readObject<Risks_and_eligibility> { reader ->
            Risks_and_eligibility(reader)
          }
        }?.map { it!! }
        val verification_and_approval_conditions = readList<Verification_and_approval_conditions>(RESPONSE_FIELDS[3]) { reader ->
          reader.readObject<Verification_and_approval_conditions> { reader ->
            Verification_and_approval_conditions(reader)
          }
        }?.map { it!! }
        val observations = readList<Observations>(RESPONSE_FIELDS[4]) { reader ->
          reader.readObject<Observations> { reader ->
            Observations(reader)
          }
        }?.map { it!! }
        Findings(__typename = __typename, loan_strengths_weaknesses = loan_strengths_weaknesses, risks_and_eligibility = risks_and_eligibility, verification_and_approval_conditions = verification_and_approval_conditions, observations = observations)
      }
    }
  }

  companion object {
    val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("aus_identifier", "aus_identifier", null, true, null),
        ResponseField.forString("recommendation", "recommendation", null, true, null),
        ResponseField.forString("lender_loan_number", "lender_loan_number", null, true, null),
        ResponseField.forString("submission_number", "submission_number", null, true, null),
        ResponseField.forCustomType("submission_date", "submission_date", null, true, CustomType.ISO8601DATETIME, null),
        ResponseField.forCustomType("results_date", "results_date", null, true, CustomType.ISO8601DATETIME, null),
        ResponseField.forString("submitted_by", "submitted_by", null, true, null),
        ResponseField.forObject("analysis", "analysis", null, true, null),
        ResponseField.forObject("loan_detail", "loan_detail", null, true, null),
        ResponseField.forObject("property", "property", null, true, null),
        ResponseField.forList("borrowers", "borrowers", null, true, null),
        ResponseField.forList("borrower_credit_scores", "borrower_credit_scores", null, true, null),
        ResponseField.forObject("income_expenses", "income_expenses", null, true, null),
        ResponseField.forObject("messages", "messages", null, true, null)
    )

    val FRAGMENT_DEFINITION: String = """
          |fragment AusFindingsType on AusFinding {
          |  __typename
          |  aus_identifier
          |  recommendation
          |  lender_loan_number
          |  submission_number
          |  submission_date
          |  results_date
          |  submitted_by
          |  analysis {
          |    __typename
          |    ltv
          |    cltv
          |    payment_shock
          |    housing_expense_ratio
          |    total_expense_ratio
          |    shortage
          |    reserve_months
          |    net_cash_back
          |  }
          |  loan_detail {
          |    __typename
          |    amortization_term
          |    amortization_type
          |    interest_rate
          |    loan_type_code
          |    purposeof_loan
          |    purposeof_refi
          |    combined_loan_amount
          |  }
          |  property {
          |    __typename
          |    sales_price
          |    property_street_address
          |    property_city
          |    property_state
          |    property_zip_code
          |    property_appraised_value
          |    subject_property_type_code
          |    property_will_be
          |    number_units
          |  }
          |  borrowers {
          |    __typename
          |    applicant_id
          |    borrower_name
          |    last_name
          |  }
          |  borrower_credit_scores {
          |    __typename
          |    applicant_id
          |    credit_data {
          |      __typename
          |      unknown
          |    }
          |  }
          |  income_expenses {
          |    __typename
          |    total_housing_payment
          |    total_expense_payment
          |    present_housing_expense
          |  }
          |  messages {
          |    __typename
          |    loan_strengths_weaknesses {
          |      __typename
          |      ...AusFindingMessageType
          |    }
          |    risks_and_eligibility {
          |      __typename
          |      ...AusFindingMessageType
          |    }
          |    verification_and_approval_conditions {
          |      __typename
          |      ...AusFindingMessageType
          |    }
          |    observations {
          |      __typename
          |      ...AusFindingMessageType
          |    }
          |  }
          |}
          """.trimMargin()

    operator fun invoke(reader: ResponseReader): AusFindingsType = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val aus_identifier = readString(RESPONSE_FIELDS[1])
      val recommendation = readString(RESPONSE_FIELDS[2]).orEmpty()
      val lender_loan_number = readString(RESPONSE_FIELDS[3])
      val submission_number = readString(RESPONSE_FIELDS[4])
      val submission_date = readCustomType<Date>(RESPONSE_FIELDS[5] as ResponseField.CustomTypeField)
      val results_date = readCustomType<Date>(RESPONSE_FIELDS[6] as ResponseField.CustomTypeField)
      val submitted_by = readString(RESPONSE_FIELDS[7])
      val analysis = readObject<Ratios>(RESPONSE_FIELDS[8]) { reader ->
        Ratios(reader)
      }
      val loan_detail = readObject<Loan>(RESPONSE_FIELDS[9]) { reader ->
        Loan(reader)
      }
      val property = readObject<Property>(RESPONSE_FIELDS[10]) { reader ->
        Property(reader)
      }
      val borrowers = readList<Borrower>(RESPONSE_FIELDS[11]) { reader ->
        reader.readObject<Borrower> { reader ->
          Borrower(reader)
        }
      }?.map { it!! }
      val borrower_credit_scores = readList<Borrower_credit_score>(RESPONSE_FIELDS[12]) { reader ->
        reader.readObject<Borrower_credit_score> { reader ->
          Borrower_credit_score(reader)
        }
      }?.map { it!! }
      val income_expenses = readObject<Income_expenses>(RESPONSE_FIELDS[13]) { reader ->
        Income_expenses(reader)
      }
      val messages = readObject<Findings>(RESPONSE_FIELDS[14]) { reader ->
        Findings(reader)
      }
      AusFindingsType(__typename = __typename, aus_identifier = aus_identifier, recommendation = recommendation, lender_loan_number = lender_loan_number, submission_number = submission_number, submission_date = submission_date, results_date = results_date, submitted_by = submitted_by, analysis = analysis, loan_detail = loan_detail, property = property, borrowers = borrowers, borrower_credit_scores = borrower_credit_scores, income_expenses = income_expenses, messages = messages)
    }

    fun map(reader: ResponseReader): AusFindingsType = invoke(reader)

    fun parse(reader: ResponseReader): AusFindingsType = invoke(reader)
  }
}
