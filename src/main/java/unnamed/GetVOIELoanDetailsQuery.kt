package unnamed

import app.loan.fragment.LoanBorrowerFragment
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource
import okio.ByteString
import type.CustomType

/**
 * The loan's borrower and co-borrower, for the verification of income and employment screens (the loan counterpart of GetVOIELoanAppDetailsQuery).
 */
data class GetVOIELoanDetailsQuery(
  val loanGuid: String
) : Query<GetVOIELoanDetailsQuery.Data, GetVOIELoanDetailsQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
        this["loanGuid"] = loanGuid
    }

    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
        writer.writeCustom("loanGuid", CustomType.ID, loanGuid)
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  data class Data(
    val loan: Loan?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.loan?.marshaller())
    }

    data class Loan(
      val __typename: String,
      val borrower: Borrower?,
      val coBorrower: CoBorrower?
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@Loan.__typename)
        writer.writeObject(RESPONSE_FIELDS[1], this@Loan.borrower?.marshaller())
        writer.writeObject(RESPONSE_FIELDS[2], this@Loan.coBorrower?.marshaller())
      }

      data class Borrower(
        val __typename: String,
        val fragments: Fragments
      ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
          writer.writeString(RESPONSE_FIELDS[0], this@Borrower.__typename)
          this@Borrower.fragments.marshaller().marshal(writer)
        }

        data class Fragments(
            val loanBorrowerFragment: LoanBorrowerFragment
        ) {
            fun loanBorrowerFragment(): LoanBorrowerFragment = loanBorrowerFragment

            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
              writer.writeFragment(this@Fragments.loanBorrowerFragment.marshaller())
            }

            companion object {
              private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                  ResponseField.forFragment("__typename", "__typename", listOf(
                  ResponseField.Condition.typeCondition(arrayOf("LoanBorrower"))))
              )

              operator fun invoke(reader: ResponseReader): Fragments = reader.run {
                val loanBorrowerFragment = readFragment<LoanBorrowerFragment>(RESPONSE_FIELDS[0]) { reader ->
                LoanBorrowerFragment(reader)
              }!!
                Fragments(loanBorrowerFragment = loanBorrowerFragment)
              }
            }
        }

        companion object {
          private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forString("__typename", "__typename", null, false, null),
              ResponseField.forString("__typename", "__typename", null, false, null)
          )

          operator fun invoke(reader: ResponseReader): Borrower = reader.run {
            val __typename = readString(RESPONSE_FIELDS[0])!!
            val fragments = Fragments(reader)
            Borrower(__typename = __typename, fragments = fragments)
          }
        }
      }

      data class CoBorrower(
        val __typename: String,
        val fragments: Fragments
      ) {
        /** fragments, under the name the verification screens read it by */
        val coBorrowerFragments: Fragments
          get() = fragments

        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
          writer.writeString(RESPONSE_FIELDS[0], this@CoBorrower.__typename)
          this@CoBorrower.fragments.marshaller().marshal(writer)
        }

        data class Fragments(
            val loanBorrowerFragment: LoanBorrowerFragment
        ) {
            fun loanBorrowerFragment(): LoanBorrowerFragment = loanBorrowerFragment

            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
              writer.writeFragment(this@Fragments.loanBorrowerFragment.marshaller())
            }

            companion object {
              private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                  ResponseField.forFragment("__typename", "__typename", listOf(
                  ResponseField.Condition.typeCondition(arrayOf("LoanBorrower"))))
              )

              operator fun invoke(reader: ResponseReader): Fragments = reader.run {
                val loanBorrowerFragment = readFragment<LoanBorrowerFragment>(RESPONSE_FIELDS[0]) { reader ->
                LoanBorrowerFragment(reader)
              }!!
                Fragments(loanBorrowerFragment = loanBorrowerFragment)
              }
            }
        }

        companion object {
          private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forString("__typename", "__typename", null, false, null),
              ResponseField.forString("__typename", "__typename", null, false, null)
          )

          operator fun invoke(reader: ResponseReader): CoBorrower = reader.run {
            val __typename = readString(RESPONSE_FIELDS[0])!!
            val fragments = Fragments(reader)
            CoBorrower(__typename = __typename, fragments = fragments)
          }
        }
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forObject("borrower", "borrower", null, true, null),
            ResponseField.forObject("co_borrower", "co_borrower", null, true, null)
        )

        operator fun invoke(reader: ResponseReader): Loan = reader.run {
          val __typename = readString(RESPONSE_FIELDS[0])!!
          val borrower = readObject<Borrower>(RESPONSE_FIELDS[1]) { reader ->
            Borrower(reader)
          }
          val coBorrower = readObject<CoBorrower>(RESPONSE_FIELDS[2]) { reader ->
            CoBorrower(reader)
          }
          Loan(__typename = __typename, borrower = borrower, coBorrower = coBorrower)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject("loan", "loan", mapOf("guid" to mapOf("kind" to "Variable", "variableName" to "loanGuid")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val loan = readObject<Loan>(RESPONSE_FIELDS[0]) { reader ->
          Loan(reader)
        }
        Data(loan = loan)
      }
    }
  }

  companion object {
    const val OPERATION_ID: String = "f62c5692f7785cf34c04ea03e48f8e3d5462e8ab3af1c6430269b0f58de2faea"

    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      |query getVOIELoanDetails(${'$'}loanGuid: ID!) {
      |  loan(guid: ${'$'}loanGuid) {
      |    __typename
      |    borrower {
      |      __typename
      |      ...LoanBorrowerFragment
      |    }
      |    co_borrower {
      |      __typename
      |      ...LoanBorrowerFragment
      |    }
      |  }
      |}
      |fragment LoanBorrowerFragment on LoanBorrower {
      |  __typename
      |  first_name
      |  last_name
      |  main_phone
      |  home_phone
      |  cell_phone
      |  work_phone
      |  email
      |  econsent_status
      |  app_user {
      |    __typename
      |    ...LoanAppUserFragment
      |  }
      |  guid
      |}
      |fragment LoanAppUserFragment on AppUser {
      |  __typename
      |  id
      |  guid
      |  first_name
      |  last_name
      |  unformatted_phone
      |  allow_loan_app_access
      |  last_activity_at
      |  default_loan_guid
      |  user_loan_apps {
      |    __typename
      |    guid
      |    loan_id
      |    submitted
      |    submitted_at
      |    created_at
      |    created_at_index
      |    updated_at
      |    total_phases
      |    phases_complete
      |  }
      |  servicer_profile {
      |    __typename
      |    guid
      |  }
      |  loans {
      |    __typename
      |    guid
      |    created_at
      |    updated_at
      |    loan_milestones {
      |      __typename
      |      ...LoanMilestoneFragment
      |    }
      |    loan_property {
      |      __typename
      |      ...LoanPropertyFragment
      |    }
      |    loan_amount
      |    active
      |  }
      |  loan_borrower {
      |    __typename
      |    home_phone
      |    cell_phone
      |    work_phone
      |  }
      |  partner {
      |    __typename
      |    id
      |    guid
      |  }
      |  user {
      |    __typename
      |    email
      |  }
      |}
      |fragment LoanMilestoneFragment on LoanMilestone {
      |  __typename
      |  completed
      |  isCurrentMilestone
      |  notes
      |  status
      |  status_time
      |  loan_milestone_definition {
      |    __typename
      |    step
      |    name
      |    description
      |    client_msg
      |    partner_msg
      |    originator_msg
      |  }
      |}
      |fragment LoanPropertyFragment on LoanProperty {
      |  __typename
      |  street
      |  city
      |  state
      |  zip
      |}
      """.trimMargin()
    )

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "getVOIELoanDetails"
    }
  }
}
