/*
 * Defines a GraphQL query that fetches one loan, optionally selected by a guid, and maps the reply
 * into typed Kotlin objects. A request body is built from the minified query document plus the
 * variables. Parsing runs through SimpleOperationResponseParser, which calls responseFieldMapper,
 * then Data.fromResponse, then Loan.fromResponse, then Fragments.fromResponse, and finally
 * BottomSheetLoanFragment.fromResponse. The marshaller methods walk the same tree in reverse to
 * write the data back out. The only per-instance state is guid; the document, the operation name
 * and the field descriptors are shared constants.
 */
package unnamed

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import app.loan.fragment.BottomSheetLoanFragment
import okio.ByteString
import type.CustomType

/**
 * guid defaults to Input.absent(), whose defined flag is false, so an omitted guid is distinct
 * from an explicit null. The variables object is declared in the class body rather than the
 * constructor, so data-class equality and copy() depend on guid alone.
 */
data class BottomSheetLoanQuery(val guid: Input<String> = Input.absent()) : Query<BottomSheetLoanQuery.Data, BottomSheetLoanQuery.Data, Operation.Variables>
{
    /**
     * The parser uses this operation's responseFieldMapper to build Data, and the adapters to
     * decode custom scalars such as the ID used for guid.
     */
    override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<BottomSheetLoanQuery.Data> =
        com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    /**
     * Wraps the bytes in a fresh Buffer so that every parse overload ends in the BufferedSource
     * path above.
     */
    override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<BottomSheetLoanQuery.Data> =
        parse(okio.Buffer().write(byteString), scalarTypeAdapters)

    /**
     * Both no-adapter overloads fall back to ScalarTypeAdapters.DEFAULT, so custom scalars get
     * only the default conversions.
     */
    override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<BottomSheetLoanQuery.Data> =
        parse(source, ScalarTypeAdapters.DEFAULT)

    override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<BottomSheetLoanQuery.Data> =
        parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * The flags false and true mean automatic persisted queries are off and the full query
     * document is always included in the body.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
        com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

    override fun composeRequestBody(): okio.ByteString =
        com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

    // guid is only sent when it was explicitly set
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables()
    {
        // An explicit null guid yields {"guid": null}, so null is sent to the server.
        // Input.absent() yields an empty map, so guid is left out entirely.
        override fun valueMap():Map<String,Any?> {
            val map = mutableMapOf<String, Any?>()
            if (guid.defined) {
                map["guid"] = guid.value
            }  
            return map 
        }

        // Applies the same defined check as valueMap. The value is written through CustomType.ID,
        // so any adapter registered for ID converts it before it is serialized.
        override fun marshaller(): InputFieldMarshaller {
            return InputFieldMarshaller { writer -> 
                if (guid.defined) {
                    writer.writeCustom("guid", CustomType.ID, guid.value) }  
                }
         }
    }
    /**
     * Returns the same Variables instance on every call, and that instance reads guid live from
     * the enclosing query.
     */
    override fun variables(): Operation.Variables {
        return variables 
    }

    override fun name(): OperationName {
        return OPERATION_NAME
    }
    
    /**
     * Identity, because this query uses Data both as the raw operation data and as the wrapped
     * result type.
     */
    override fun wrapData(data: Data?): Data? {
        return data 
    }

    /**
     * Entry point for parsing. The parser hands over a reader positioned at the response's data
     * object.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return ResponseFieldMapper { responseReader -> Data.fromResponse(responseReader) }
    }

    /**
     * A fixed identifier string that OperationRequestBodyComposer can put in the body when
     * persisted queries are requested.
     */
    override fun operationId(): String {
        return "efd43f87f18ce3d590c75e969cd93d10ff7584514a28c46a2c45693e6eedd45d"
    }

    /**
     * The only overload that lets callers choose both flags. The two shorter overloads above
     * always pass false for autoPersistQueries and true for withQueryDocument.
     */
    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
    }

    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }
    
    /**
     * loan is nullable because the field descriptor below is declared nullable, so a null or
     * missing loan in the reply gives Data(loan = null).
     */
    data class Data(val loan: Loan?) : Operation.Data {
      companion object {
       /**
        * The argument map refers to guid as a Variable rather than a literal. The field's argument
        * value is therefore resolved from this query's variables, for example when a cache key is
        * computed.
        */
       private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forObject("loan", "loan", mapOf("guid" to mapOf("kind" to "Variable", "variableName" to "guid")), true, null)
         )

        fun fromResponse(reader: ResponseReader): Data {
          // readObject calls the lambda only when the loan object is present, and otherwise
          // returns null.
          val loan  = reader.readObject<Loan>(RESPONSE_FIELDS[0]){ loanReader -> Loan.fromResponse(loanReader)}
          return Data(
            loan = loan 
          )
        }
      }

      override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          val field = RESPONSE_FIELDS[0]
          // A null loan passes a null marshaller, which writes the loan field as null.
          writer.writeObject(field, loan?.marshaller())       
        }
      }
    }

    /**
     * Keeps the concrete __typename next to the fragment data, and both are read from the same
     * JSON object.
     */
    data class Loan(val __typename: String, val fragments: Fragments) {
      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
        )

        fun fromResponse(reader: ResponseReader): Loan {
            // The __typename field is declared non-null, so a reply without it makes this line
            // throw a NullPointerException.
            val typename = reader.readString(RESPONSE_FIELDS[0])!!
            // The fragment's fields sit at the same level as __typename in the reply, so the same
            // reader is passed on rather than a nested one.
            val fragments  = Fragments.fromResponse(reader)
              return Loan(
                typename, 
                fragments
              )
        }
      }

      fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
          // Writes __typename first and then the fragment's fields into the same object. This
          // mirrors the flat layout that fromResponse expects.
          writer.writeString(RESPONSE_FIELDS[0], __typename)
          fragments.marshaller().marshal(writer)
      } 
      } 

      data class Fragments(val bottomSheetLoanFragment: BottomSheetLoanFragment) {
          /**
           * An alias that returns the same instance as bottomSheetLoanFragment, not a copy.
           */
          val loanFragment: BottomSheetLoanFragment get() = bottomSheetLoanFragment
        companion object {
           /**
            * A fragment descriptor keyed on __typename. The reader uses the type name to decide
            * whether the fragment's type condition applies.
            */
           private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
              )

          fun fromResponse(reader: ResponseReader): Fragments {
            // The !! makes parsing fail if readFragment returns null for this loan, so Fragments
            // never holds a missing fragment.
            val bottomSheetLoanFragment = reader.readFragment<BottomSheetLoanFragment>(RESPONSE_FIELDS[0]){ fragmentReader -> BottomSheetLoanFragment.fromResponse(fragmentReader)}!!
            return Fragments(
              bottomSheetLoanFragment = bottomSheetLoanFragment 
            )
          }
        }

        fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                // writeFragment writes the fragment's fields inline into the current loan object
                // instead of under a separate key.
                writer.writeFragment(bottomSheetLoanFragment.marshaller())
         } 
        } 
       }
      }

      companion object {
          /**
           * Minified once, when the companion object is initialized. The document has to carry the
           * definition of every fragment it spreads, including nested ones like
           * LoanMilestoneFragment, which appears under both the loan and each app user's loans. A
           * field added here is parsed only if BottomSheetLoanFragment and its nested classes map
           * it too.
           */
          private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
              "query BottomSheetLoan(\$guid: ID) {\n" +
              "  loan(guid: \$guid) {\n" +
              "    __typename\n" +
              "    ...BottomSheetLoanFragment\n" +
              "  }\n" +
            "}\n" +
            "fragment BottomSheetLoanFragment on Loan {\n" +
            "  __typename\n" +
            "  id\n" +
            "  guid\n" +
            "  loan_app_guid\n" +
            "  active\n" +
            "  allow_loan_app_access\n" +
            "  loan_amount\n" +
            "  loan_program\n" +
            "  created_at\n" +
              "  updated_at\n" +
              "  has_disclosure_packages\n" +
              "  has_credit_reports\n" +
              "  allow_credit_order\n" +
              "  allow_voa_order\n" +
            "  has_voa_order\n" +
            "  pending_voa_orders\n" +
            "  needing_report_approval_voa_orders\n" +
            "  allow_prequal\n" +
            "  allow_pre_approval\n" +
            "  can_request_du_findings\n" +
            "  can_view_du_findings\n" +
            "  allow_request_loan_info_access\n" +
            "  rate_lock_enabled\n" +
            "  rate_locked\n" +
            "  rate_expiration_time\n" +
            "  ob_loan {\n" +
            "    __typename\n" +
            "    ...OBLoanFragment\n" +
            "  }\n" +
            "  borrower {\n" +
            "    __typename\n" +
            "    app_user {\n" +
            "      __typename\n" +
            "      ...LoanAppUserFragment\n" +
            "    }\n" +
            "  }\n" +
            "  borrower_pairs {\n" +
            "    __typename\n" +
            "    ...BorrowerPairFragment\n" +
            "  }\n" +
            "  appraisals {\n" +
            "    __typename\n" +
            "    appraisal_histories {\n" +
            "      __typename\n" +
            "      nodes {\n" +
            "        __typename\n" +
            "        servicer_read\n" +
            "      }\n" +
            "    }\n" +
            "  }\n" +
            "  loan_milestones {\n" +
            "    __typename\n" +
            "    ...LoanMilestoneFragment\n" +
            "  }\n" +
            "  loan_doc_folders {\n" +
            "    __typename\n" +
            "    ...LoanDocFolderFragment\n" +
            "  }\n" +
            "  allowable_custom_form_requests {\n" +
            "    __typename\n" +
            "    ...AllowableCustomFormRequestsFragment\n" +
            "  }\n" +
            "}\n" +
            "fragment OBLoanFragment on ObLoan {\n" +
            "  __typename\n" +
            "  guid\n" +
            "  id\n" +
            "  rate\n" +
            "  rate_lock_apr\n" +
            "  rate_lock_expiration_date\n" +
            "  rate_lock_p_and_i_pmt\n" +
            "  rate_lock_period\n" +
            "  rate_lock_price\n" +
            "  rate_lock_request_date\n" +
            "  status\n" +
            "}\n" +
            "fragment BorrowerPairFragment on BorrowerPair {\n" +
            "  __typename\n" +
            "  pair_index\n" +
            "  pair_id\n" +
            "  borrower {\n" +
            "    __typename\n" +
            "    ...LoanBorrowerFragment\n" +
            "  }\n" +
            "  co_borrower {\n" +
            "    __typename\n" +
            "    ...LoanBorrowerFragment\n" +
            "  }\n" +
            "}\n" +
            "fragment LoanBorrowerFragment on LoanBorrower {\n" +
              "  __typename\n" +
              "  first_name\n" +
              "  last_name\n" +
              "  main_phone\n" +
              "  home_phone\n" +
              "  cell_phone\n" +
              "  work_phone\n" +
              "  email\n" +
              "  econsent_status\n" +
              "  app_user {\n" +
              "    __typename\n" +
              "    ...LoanAppUserFragment\n" +
              "  }\n" +
              "  guid\n" +
              "}\n" +
              "fragment LoanAppUserFragment on AppUser {\n" +
              "  __typename\n" +
              "  id\n" +
              "  guid\n" +
              "  first_name\n" +
              "  last_name\n" +
              "  unformatted_phone\n" +
              "  allow_loan_app_access\n" +
              "  last_activity_at\n" +
              "  default_loan_guid\n" +
              "  user_loan_apps {\n" +
              "    __typename\n" +
              "    guid\n" +
              "    loan_id\n" +
              "    submitted\n" +
              "    submitted_at\n" +
              "    created_at\n" +
              "    created_at_index\n" +
              "    updated_at\n" +
              "    total_phases\n" +
              "    phases_complete\n" +
              "  }\n" +
              "  servicer_profile {\n" +
              "    __typename\n" +
              "    guid\n" +
              "  }\n" +
              "  loans {\n" +
              "    __typename\n" +
              "    guid\n" +
              "    created_at\n" +
              "    updated_at\n" +
              "    loan_milestones {\n" +
              "      __typename\n" +
              "      ...LoanMilestoneFragment\n" +
              "    }\n" +
              "    loan_property {\n" +
              "      __typename\n" +
              "      ...LoanPropertyFragment\n" +
              "    }\n" +
              "    loan_amount\n" +
              "    active\n" +
              "  }\n" +
              "  loan_borrower {\n" +
              "    __typename\n" +
              "    home_phone\n" +
              "    cell_phone\n" +
              "    work_phone\n" +
              "  }\n" +
              "  partner {\n" +
              "    __typename\n" +
              "    id\n" +
              "    guid\n" +
              "  }\n" +
              "  user {\n" +
              "    __typename\n" +
              "    email\n" +
              "  }\n" +
              "}\n" +
              "fragment LoanMilestoneFragment on LoanMilestone {\n" +
              "  __typename\n" +
              "  completed\n" +
              "  isCurrentMilestone\n" +
              "  notes\n" +
              "  status\n" +
              "  status_time\n" +
              "  loan_milestone_definition {\n" +
              "    __typename\n" +
              "    step\n" +
              "    name\n" +
              "    description\n" +
              "    client_msg\n" +
              "    partner_msg\n" +
              "    originator_msg\n" +
              "  }\n" +
              "}\n" +
              "fragment LoanPropertyFragment on LoanProperty {\n" +
              "  __typename\n" +
              "  street\n" +
              "  city\n" +
              "  state\n" +
              "  zip\n" +
              "}\n" +
              "fragment LoanDocFolderFragment on LoanDocFolder {\n" +
              "  __typename\n" +
              "  guid\n" +
              "  name\n" +
              "  status\n" +
              "  status_message\n" +
            "  borrower_complete_count\n" +
            "  borrower_marked_completed_at\n" +
            "  loan_docs {\n" +
            "    __typename\n" +
            "    ...LoanDocFragment\n" +
            "  }\n" +
            "}\n" +
            "fragment LoanDocFragment on LoanDoc {\n" +
            "  __typename\n" +
            "  id\n" +
            "  guid\n" +
            "  borrower_completed_at\n" +
            "  image_url\n" +
            "  name\n" +
            "  status\n" +
            "  notes\n" +
            "  can_view\n" +
            "}\n" +
            "fragment AllowableCustomFormRequestsFragment on AllowableCustomFormRequest {\n" +
            "  __typename\n" +
            "  form_type\n" +
            "  button_label\n" +
              "}"
            )
  
          /**
           * Returned by name(). It matches the operation name declared in QUERY_DOCUMENT, "query
           * BottomSheetLoan".
           */
          private val OPERATION_NAME: OperationName = object : OperationName {
              override fun name(): String {
                  return "BottomSheetLoan"
              }  
          }
      }  
  }
