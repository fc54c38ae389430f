package app.loan.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Apollo model of the GraphQL fragment AusFindingsType on AusFinding.
 */
data class AusFindingsType(
  val __typename: String = "AusFinding",
  val aus_identifier: String?,
  val recommendation: String?,
  val lender_loan_number: String?,
  val submission_number: String?,
  val submission_date: String?,
  val results_date: String?,
  val submitted_by: String?,
  val analysis: List<Analysi>?,
  val loan_detail: Loan_detail?,
  val property: Property?,
  val borrowers: List<Borrower>?,
  val borrower_credit_scores: List<Borrower_credit_score>?,
  val income_expenses: List<Income_expense>?,
  val messages: List<Message>?
) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@AusFindingsType.__typename)
    writer.writeString(RESPONSE_FIELDS[1], this@AusFindingsType.aus_identifier)
    writer.writeString(RESPONSE_FIELDS[2], this@AusFindingsType.recommendation)
    writer.writeString(RESPONSE_FIELDS[3], this@AusFindingsType.lender_loan_number)
    writer.writeString(RESPONSE_FIELDS[4], this@AusFindingsType.submission_number)
    writer.writeString(RESPONSE_FIELDS[5], this@AusFindingsType.submission_date)
    writer.writeString(RESPONSE_FIELDS[6], this@AusFindingsType.results_date)
    writer.writeString(RESPONSE_FIELDS[7], this@AusFindingsType.submitted_by)
    writer.writeList(RESPONSE_FIELDS[8], this@AusFindingsType.analysis) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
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
    writer.writeList(RESPONSE_FIELDS[13], this@AusFindingsType.income_expenses) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
    writer.writeList(RESPONSE_FIELDS[14], this@AusFindingsType.messages) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
  }

  data class Analysi(
    val __typename: String,
    val ltv: String?,
    val cltv: String?,
    val payment_shock: String?,
    val housing_expense_ratio: String?,
    val total_expense_ratio: String?,
    val shortage: String?,
    val reserve_months: String?,
    val net_cash_back: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Analysi.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Analysi.ltv)
      writer.writeString(RESPONSE_FIELDS[2], this@Analysi.cltv)
      writer.writeString(RESPONSE_FIELDS[3], this@Analysi.payment_shock)
      writer.writeString(RESPONSE_FIELDS[4], this@Analysi.housing_expense_ratio)
      writer.writeString(RESPONSE_FIELDS[5], this@Analysi.total_expense_ratio)
      writer.writeString(RESPONSE_FIELDS[6], this@Analysi.shortage)
      writer.writeString(RESPONSE_FIELDS[7], this@Analysi.reserve_months)
      writer.writeString(RESPONSE_FIELDS[8], this@Analysi.net_cash_back)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("ltv", "ltv", null, true, null),
          ResponseField.forString("cltv", "cltv", null, true, null),
          ResponseField.forString("payment_shock", "payment_shock", null, true, null),
          ResponseField.forString("housing_expense_ratio", "housing_expense_ratio", null, true, null),
          ResponseField.forString("total_expense_ratio", "total_expense_ratio", null, true, null),
          ResponseField.forString("shortage", "shortage", null, true, null),
          ResponseField.forString("reserve_months", "reserve_months", null, true, null),
          ResponseField.forString("net_cash_back", "net_cash_back", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Analysi = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val ltv = readString(RESPONSE_FIELDS[1])
        val cltv = readString(RESPONSE_FIELDS[2])
        val payment_shock = readString(RESPONSE_FIELDS[3])
        val housing_expense_ratio = readString(RESPONSE_FIELDS[4])
        val total_expense_ratio = readString(RESPONSE_FIELDS[5])
        val shortage = readString(RESPONSE_FIELDS[6])
        val reserve_months = readString(RESPONSE_FIELDS[7])
        val net_cash_back = readString(RESPONSE_FIELDS[8])
        Analysi(__typename = __typename, ltv = ltv, cltv = cltv, payment_shock = payment_shock, housing_expense_ratio = housing_expense_ratio, total_expense_ratio = total_expense_ratio, shortage = shortage, reserve_months = reserve_months, net_cash_back = net_cash_back)
      }
    }
  }

  data class Loan_detail(
    val __typename: String,
    val amortization_term: String?,
    val amortization_type: String?,
    val interest_rate: String?,
    val loan_type_code: String?,
    val purposeof_loan: String?,
    val purposeof_refi: String?,
    val combined_loan_amount: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Loan_detail.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Loan_detail.amortization_term)
      writer.writeString(RESPONSE_FIELDS[2], this@Loan_detail.amortization_type)
      writer.writeString(RESPONSE_FIELDS[3], this@Loan_detail.interest_rate)
      writer.writeString(RESPONSE_FIELDS[4], this@Loan_detail.loan_type_code)
      writer.writeString(RESPONSE_FIELDS[5], this@Loan_detail.purposeof_loan)
      writer.writeString(RESPONSE_FIELDS[6], this@Loan_detail.purposeof_refi)
      writer.writeString(RESPONSE_FIELDS[7], this@Loan_detail.combined_loan_amount)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("amortization_term", "amortization_term", null, true, null),
          ResponseField.forString("amortization_type", "amortization_type", null, true, null),
          ResponseField.forString("interest_rate", "interest_rate", null, true, null),
          ResponseField.forString("loan_type_code", "loan_type_code", null, true, null),
          ResponseField.forString("purposeof_loan", "purposeof_loan", null, true, null),
          ResponseField.forString("purposeof_refi", "purposeof_refi", null, true, null),
          ResponseField.forString("combined_loan_amount", "combined_loan_amount", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Loan_detail = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val amortization_term = readString(RESPONSE_FIELDS[1])
        val amortization_type = readString(RESPONSE_FIELDS[2])
        val interest_rate = readString(RESPONSE_FIELDS[3])
        val loan_type_code = readString(RESPONSE_FIELDS[4])
        val purposeof_loan = readString(RESPONSE_FIELDS[5])
        val purposeof_refi = readString(RESPONSE_FIELDS[6])
        val combined_loan_amount = readString(RESPONSE_FIELDS[7])
        Loan_detail(__typename = __typename, amortization_term = amortization_term, amortization_type = amortization_type, interest_rate = interest_rate, loan_type_code = loan_type_code, purposeof_loan = purposeof_loan, purposeof_refi = purposeof_refi, combined_loan_amount = combined_loan_amount)
      }
    }
  }

  data class Property(
    val __typename: String,
    val sales_price: String?,
    val property_street_address: String?,
    val property_city: String?,
    val property_state: String?,
    val property_zip_code: String?,
    val property_appraised_value: String?,
    val subject_property_type_code: String?,
    val property_will_be: String?,
    val number_units: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Property.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Property.sales_price)
      writer.writeString(RESPONSE_FIELDS[2], this@Property.property_street_address)
      writer.writeString(RESPONSE_FIELDS[3], this@Property.property_city)
      writer.writeString(RESPONSE_FIELDS[4], this@Property.property_state)
      writer.writeString(RESPONSE_FIELDS[5], this@Property.property_zip_code)
      writer.writeString(RESPONSE_FIELDS[6], this@Property.property_appraised_value)
      writer.writeString(RESPONSE_FIELDS[7], this@Property.subject_property_type_code)
      writer.writeString(RESPONSE_FIELDS[8], this@Property.property_will_be)
      writer.writeString(RESPONSE_FIELDS[9], this@Property.number_units)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("sales_price", "sales_price", null, true, null),
          ResponseField.forString("property_street_address", "property_street_address", null, true, null),
          ResponseField.forString("property_city", "property_city", null, true, null),
          ResponseField.forString("property_state", "property_state", null, true, null),
          ResponseField.forString("property_zip_code", "property_zip_code", null, true, null),
          ResponseField.forString("property_appraised_value", "property_appraised_value", null, true, null),
          ResponseField.forString("subject_property_type_code", "subject_property_type_code", null, true, null),
          ResponseField.forString("property_will_be", "property_will_be", null, true, null),
          ResponseField.forString("number_units", "number_units", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Property = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val sales_price = readString(RESPONSE_FIELDS[1])
        val property_street_address = readString(RESPONSE_FIELDS[2])
        val property_city = readString(RESPONSE_FIELDS[3])
        val property_state = readString(RESPONSE_FIELDS[4])
        val property_zip_code = readString(RESPONSE_FIELDS[5])
        val property_appraised_value = readString(RESPONSE_FIELDS[6])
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
    val credit_data: Credit_data?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Borrower_credit_score.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Borrower_credit_score.applicant_id)
      writer.writeObject(RESPONSE_FIELDS[2], this@Borrower_credit_score.credit_data?.marshaller())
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
          ResponseField.forObject("credit_data", "credit_data", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Borrower_credit_score = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val applicant_id = readString(RESPONSE_FIELDS[1])
        val credit_data = readObject<Credit_data>(RESPONSE_FIELDS[2]) { reader ->
          Credit_data(reader)
        }
        Borrower_credit_score(__typename = __typename, applicant_id = applicant_id, credit_data = credit_data)
      }
    }
  }

  data class Income_expense(
    val __typename: String,
    val total_housing_payment: String?,
    val total_expense_payment: String?,
    val present_housing_expense: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Income_expense.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Income_expense.total_housing_payment)
      writer.writeString(RESPONSE_FIELDS[2], this@Income_expense.total_expense_payment)
      writer.writeString(RESPONSE_FIELDS[3], this@Income_expense.present_housing_expense)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("total_housing_payment", "total_housing_payment", null, true, null),
          ResponseField.forString("total_expense_payment", "total_expense_payment", null, true, null),
          ResponseField.forString("present_housing_expense", "present_housing_expense", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Income_expense = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val total_housing_payment = readString(RESPONSE_FIELDS[1])
        val total_expense_payment = readString(RESPONSE_FIELDS[2])
        val present_housing_expense = readString(RESPONSE_FIELDS[3])
        Income_expense(__typename = __typename, total_housing_payment = total_housing_payment, total_expense_payment = total_expense_payment, present_housing_expense = present_housing_expense)
      }
    }
  }

  data class Message(
    val __typename: String,
    val loan_strengths_weaknesses: List<Loan_strengths_weakness>?,
    val risks_and_eligibility: Risks_and_eligibility?,
    val verification_and_approval_conditions: List<Verification_and_approval_condition>?,
    val observations: List<Observation>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Message.__typename)
      writer.writeList(RESPONSE_FIELDS[1], this@Message.loan_strengths_weaknesses) { value, listItemWriter ->
          value?.forEach { value ->
            listItemWriter.writeObject(value.marshaller())}
        }
      writer.writeObject(RESPONSE_FIELDS[2], this@Message.risks_and_eligibility?.marshaller())
      writer.writeList(RESPONSE_FIELDS[3], this@Message.verification_and_approval_conditions) { value, listItemWriter ->
          value?.forEach { value ->
            listItemWriter.writeObject(value.marshaller())}
        }
      writer.writeList(RESPONSE_FIELDS[4], this@Message.observations) { value, listItemWriter ->
          value?.forEach { value ->
            listItemWriter.writeObject(value.marshaller())}
        }
    }

    data class Loan_strengths_weakness(
      val __typename: String,
      val fragments: Fragments
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@Loan_strengths_weakness.__typename)
        this@Loan_strengths_weakness.fragments.marshaller().marshal(writer)
      }

      data class Fragments(
          val ausFindingMessageType: AusFindingMessageType?
      ) {
          fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeFragment(this@Fragments.ausFindingMessageType?.marshaller())
          }

          companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forFragment("__typename", "__typename", listOf(
                ResponseField.Condition.typeCondition(arrayOf("AusFindingMessage"))))
            )

            operator fun invoke(reader: ResponseReader): Fragments = reader.run {
              val ausFindingMessageType = readFragment<AusFindingMessageType>(RESPONSE_FIELDS[0]) { reader ->
              AusFindingMessageType(reader)
            }
              Fragments(ausFindingMessageType = ausFindingMessageType)
            }
          }
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("__typename", "__typename", null, false, null)
        )

        operator fun invoke(reader: ResponseReader): Loan_strengths_weakness = reader.run {
          val __typename = readString(RESPONSE_FIELDS[0])!!
          val fragments = Fragments(reader)
          Loan_strengths_weakness(__typename = __typename, fragments = fragments)
        }
      }
    }

    data class Risks_and_eligibility(
      val __typename: String,
      val fragments: Fragments
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@Risks_and_eligibility.__typename)
        this@Risks_and_eligibility.fragments.marshaller().marshal(writer)
      }

      data class Fragments(
          val ausFindingMessageType: AusFindingMessageType?
      ) {
          fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeFragment(this@Fragments.ausFindingMessageType?.marshaller())
          }

          companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forFragment("__typename", "__typename", listOf(
                ResponseField.Condition.typeCondition(arrayOf("AusFindingMessage"))))
            )

            operator fun invoke(reader: ResponseReader): Fragments = reader.run {
              val ausFindingMessageType = readFragment<AusFindingMessageType>(RESPONSE_FIELDS[0]) { reader ->
              AusFindingMessageType(reader)
            }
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

    data class Verification_and_approval_condition(
      val __typename: String,
      val fragments: Fragments
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@Verification_and_approval_condition.__typename)
        this@Verification_and_approval_condition.fragments.marshaller().marshal(writer)
      }

      data class Fragments(
          val ausFindingMessageType: AusFindingMessageType?
      ) {
          fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeFragment(this@Fragments.ausFindingMessageType?.marshaller())
          }

          companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forFragment("__typename", "__typename", listOf(
                ResponseField.Condition.typeCondition(arrayOf("AusFindingMessage"))))
            )

            operator fun invoke(reader: ResponseReader): Fragments = reader.run {
              val ausFindingMessageType = readFragment<AusFindingMessageType>(RESPONSE_FIELDS[0]) { reader ->
              AusFindingMessageType(reader)
            }
              Fragments(ausFindingMessageType = ausFindingMessageType)
            }
          }
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("__typename", "__typename", null, false, null)
        )

        operator fun invoke(reader: ResponseReader): Verification_and_approval_condition = reader.run {
          val __typename = readString(RESPONSE_FIELDS[0])!!
          val fragments = Fragments(reader)
          Verification_and_approval_condition(__typename = __typename, fragments = fragments)
        }
      }
    }

    data class Observation(
      val __typename: String,
      val fragments: Fragments
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@Observation.__typename)
        this@Observation.fragments.marshaller().marshal(writer)
      }

      data class Fragments(
          val ausFindingMessageType: AusFindingMessageType?
      ) {
          fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeFragment(this@Fragments.ausFindingMessageType?.marshaller())
          }

          companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forFragment("__typename", "__typename", listOf(
                ResponseField.Condition.typeCondition(arrayOf("AusFindingMessage"))))
            )

            operator fun invoke(reader: ResponseReader): Fragments = reader.run {
              val ausFindingMessageType = readFragment<AusFindingMessageType>(RESPONSE_FIELDS[0]) { reader ->
              AusFindingMessageType(reader)
            }
              Fragments(ausFindingMessageType = ausFindingMessageType)
            }
          }
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("__typename", "__typename", null, false, null)
        )

        operator fun invoke(reader: ResponseReader): Observation = reader.run {
          val __typename = readString(RESPONSE_FIELDS[0])!!
          val fragments = Fragments(reader)
          Observation(__typename = __typename, fragments = fragments)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("loan_strengths_weaknesses", "loan_strengths_weaknesses", null, true, null),
          ResponseField.forObject("risks_and_eligibility", "risks_and_eligibility", null, true, null),
          ResponseField.forList("verification_and_approval_conditions", "verification_and_approval_conditions", null, true, null),
          ResponseField.forList("observations", "observations", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Message = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val loan_strengths_weaknesses = readList<Loan_strengths_weakness>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Loan_strengths_weakness> { reader ->
            Loan_strengths_weakness(reader)
          }
        }?.map { it!! }
        val risks_and_eligibility = readObject<Risks_and_eligibility>(RESPONSE_FIELDS[2]) { reader ->
          Risks_and_eligibility(reader)
        }
        val verification_and_approval_conditions = readList<Verification_and_approval_condition>(RESPONSE_FIELDS[3]) { reader ->
          reader.readObject<Verification_and_approval_condition> { reader ->
            Verification_and_approval_condition(reader)
          }
        }?.map { it!! }
        val observations = readList<Observation>(RESPONSE_FIELDS[4]) { reader ->
          reader.readObject<Observation> { reader ->
            Observation(reader)
          }
        }?.map { it!! }
        Message(__typename = __typename, loan_strengths_weaknesses = loan_strengths_weaknesses, risks_and_eligibility = risks_and_eligibility, verification_and_approval_conditions = verification_and_approval_conditions, observations = observations)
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
        ResponseField.forString("submission_date", "submission_date", null, true, null),
        ResponseField.forString("results_date", "results_date", null, true, null),
        ResponseField.forString("submitted_by", "submitted_by", null, true, null),
        ResponseField.forList("analysis", "analysis", null, true, null),
        ResponseField.forObject("loan_detail", "loan_detail", null, true, null),
        ResponseField.forObject("property", "property", null, true, null),
        ResponseField.forList("borrowers", "borrowers", null, true, null),
        ResponseField.forList("borrower_credit_scores", "borrower_credit_scores", null, true, null),
        ResponseField.forList("income_expenses", "income_expenses", null, true, null),
        ResponseField.forList("messages", "messages", null, true, null)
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
      val recommendation = readString(RESPONSE_FIELDS[2])
      val lender_loan_number = readString(RESPONSE_FIELDS[3])
      val submission_number = readString(RESPONSE_FIELDS[4])
      val submission_date = readString(RESPONSE_FIELDS[5])
      val results_date = readString(RESPONSE_FIELDS[6])
      val submitted_by = readString(RESPONSE_FIELDS[7])
      val analysis = readList<Analysi>(RESPONSE_FIELDS[8]) { reader ->
        reader.readObject<Analysi> { reader ->
          Analysi(reader)
        }
      }?.map { it!! }
      val loan_detail = readObject<Loan_detail>(RESPONSE_FIELDS[9]) { reader ->
        Loan_detail(reader)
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
      val income_expenses = readList<Income_expense>(RESPONSE_FIELDS[13]) { reader ->
        reader.readObject<Income_expense> { reader ->
          Income_expense(reader)
        }
      }?.map { it!! }
      val messages = readList<Message>(RESPONSE_FIELDS[14]) { reader ->
        reader.readObject<Message> { reader ->
          Message(reader)
        }
      }?.map { it!! }
      AusFindingsType(__typename = __typename, aus_identifier = aus_identifier, recommendation = recommendation, lender_loan_number = lender_loan_number, submission_number = submission_number, submission_date = submission_date, results_date = results_date, submitted_by = submitted_by, analysis = analysis, loan_detail = loan_detail, property = property, borrowers = borrowers, borrower_credit_scores = borrower_credit_scores, income_expenses = income_expenses, messages = messages)
    }

    fun map(reader: ResponseReader): AusFindingsType = invoke(reader)

    fun parse(reader: ResponseReader): AusFindingsType = invoke(reader)
  }
}
