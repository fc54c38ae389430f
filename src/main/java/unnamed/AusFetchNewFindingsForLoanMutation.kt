/*
 * Defines a GraphQL mutation that asks the server for new automated underwriting findings for one
 * loan, identified by loanGuid and an UnderwritingSystem value. The operation supplies its
 * minified document, name, id, variables and a request body built by Apollo's
 * OperationRequestBodyComposer. Responses come in through DataParser, which calls Data.map; each
 * nested map builds the next level down: Data, Fetch_new_findings, Aus_findings with its
 * AusFindingsType fragment, and a list of Error. Each level's marshaller writes the same fields
 * back out in the same order, indexing the same RESPONSE_FIELDS arrays that map reads.
 */
package unnamed

import e4.a.a.h.rawValue
import app.loan.fragment.AusFindingsType
import java.io.IOException
import app.filter.ScalarType
import app.filter.UnderwritingSystem
import app.filter.ValidationErrorCode
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ScalarTypeAdapters
import okio.ByteString
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

/**
 * Only loanGuid and ausType are constructor properties, so the data-class equals, hashCode and
 * copy use just these two; the variables object is not part of equality.
 */
data class AusFetchNewFindingsForLoanMutation(val loanGuid: String, val ausType: UnderwritingSystem) :
        e4.a.a.h.m<AusFetchNewFindingsForLoanMutation.Data, AusFetchNewFindingsForLoanMutation.Data, e4.a.a.h.n.c> {

    /**
     * These overrides just hand out the shared companion constants and the per-instance variables
     * object; DataParser is created anew on every c() call.
     */
    override fun d(): String = OPERATION_DOCUMENT
    override fun name(): OperationName = OPERATION_NAME
    override fun b(): String = OPERATION_ID
    override fun c(): e4.a.a.h.v.m<Data> = DataParser()
    override fun f(): e4.a.a.h.n.c = variables
    /**
     * The composer receives this operation itself, so the body it builds is drawn from the
     * document, name, id and variables exposed by the overrides above, shaped by the two flags and
     * the scalar adapters.
     */
    override fun a(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    /**
     * Both result type parameters are Data, so the parsed data is passed through unchanged.
     */
    override fun e(data: Data?): Data? {
        return data
    }

    @Transient
    private val variables: e4.a.a.h.n.c = object : e4.a.a.h.n.c() {
        // A new map is built on every call, so callers can change it without affecting the
        // operation. The keys match the $loanGuid and $ausType variables declared in the document,
        // and ausType is stored as the enum itself.
        override fun c(): MutableMap<String, Any?> {
            val result = mutableMapOf<String, Any?>()
            result["loanGuid"] = loanGuid
            result["ausType"] = ausType

            return result
        }

        override fun b(): e4.a.a.h.v.f {
            return object : e4.a.a.h.v.f {
                @Throws(IOException::class)
                override fun a(writer: e4.a.a.h.v.g) {
                    // loanGuid is written under ScalarType.ID to match the ID! type declared in
                    // the document, while ausType is written as its rawValue rather than as the
                    // enum object.
                    writer.c("loanGuid", ScalarType.ID, loanGuid)
                    writer.g("ausType", ausType.rawValue)
                }
            }
        }
    }

    /**
     * Mirrors one item of the errors selection in the document: __typename, message and type.
     */
    data class Error(
        val __typename: String,
        val message: String?,
        val type: ValidationErrorCode?
    ) {
        fun message(): String? = message

        fun marshaller(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
            override fun a(writer: e4.a.a.h.v.p) {
                writer.f(RESPONSE_FIELDS[0], __typename)
                writer.f(RESPONSE_FIELDS[1], message)
                writer.f(RESPONSE_FIELDS[2], type?.rawValue)
            }
        }

        companion object {
            /**
             * marshaller and map reach these entries by position, so the 0, 1 and 2 indices there
             * must stay aligned with this order.
             */
            private val RESPONSE_FIELDS = arrayOf(
                    e4.a.a.h.r.i("__typename", "__typename", null, false, null),
                    e4.a.a.h.r.i("message", "message", null, true, null),
                    e4.a.a.h.r.d("type", "type", null, true, null)
            )

            /**
             * __typename is force-unwrapped, so a missing value throws NullPointerException; type
             * is passed to ValidationErrorCode.safeValueOf only when the read string is not null,
             * otherwise it stays null.
             */
            fun map(reader: e4.a.a.h.v.o): Error {
                return Error(
                    reader.j(RESPONSE_FIELDS[0])!!,
                    reader.j(RESPONSE_FIELDS[1]),
                    reader.j(RESPONSE_FIELDS[2])?.let { ValidationErrorCode.safeValueOf(it) }
                )
            }
        }
    }

    /**
     * Holds the aus_findings object, whose fields other than __typename come from the
     * AusFindingsType fragment.
     */
    data class Aus_findings(val __typename: String, val fragments: Fragments) {
        fun fragments(): Fragments = fragments

        fun marshaller(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
            override fun a(writer: e4.a.a.h.v.p) {
                writer.f(RESPONSE_FIELDS[0], __typename)
                // The fragment writes into the same writer right after __typename, so its fields
                // end up at the same object level rather than nested.
                fragments.marshaller().a(writer)
            }
        }

        data class Fragments(
            val ausFindingsType: AusFindingsType
        ) {
            fun ausFindingsType(): AusFindingsType = ausFindingsType

            fun marshaller(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    writer.g(ausFindingsType.marshaller())
                }
            }

            companion object {
                private val RESPONSE_FIELDS = arrayOf(
                        e4.a.a.h.r.e("__typename", "__typename", null)
                )

                /**
                 * The fragment result is force-unwrapped; a null result from reader.b throws
                 * NullPointerException.
                 */
                fun map(reader: e4.a.a.h.v.o): Fragments {
                    return Fragments(
                            reader.b(RESPONSE_FIELDS[0]) { AusFindingsType.map(it) }!!
                    )
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                    e4.a.a.h.r.i("__typename", "__typename", null, false, null),
                    e4.a.a.h.r.i("__typename", "__typename", null, false, null)
            )

            /**
             * The same reader is handed to Fragments.map, so the fragment fields are read from the
             * same object that supplied __typename.
             */
            fun map(reader: e4.a.a.h.v.o): Aus_findings {
                return Aus_findings(
                        reader.j(RESPONSE_FIELDS[0])!!,
                        Fragments.map(reader)
                )
            }
        }
    }

    /**
     * Payload of the mutation: aus_findings and errors are both nullable.
     */
    data class Fetch_new_findings(
        val __typename: String,
        val aus_findings: Aus_findings?,
        val errors: List<Error>?
    ) {
        fun errors(): List<Error>? = errors
        fun ausFinding(): Aus_findings? = aus_findings

        fun marshaller(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
            override fun a(writer: e4.a.a.h.v.p) {
                writer.f(RESPONSE_FIELDS[0], __typename)
                writer.c(RESPONSE_FIELDS[1], aus_findings?.marshaller())
                // A null errors list makes the lambda write no items because of value?.forEach;
                // otherwise each Error writes itself through its own marshaller.
                writer.d(RESPONSE_FIELDS[2], errors) { value, listItemWriter ->
                    value?.forEach { listItemWriter.c(it.marshaller()) }
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                    e4.a.a.h.r.i("__typename", "__typename", null, false, null),
                    e4.a.a.h.r.h("aus_findings", "aus_findings", null, true, null),
                    e4.a.a.h.r.g("errors", "errors", null, true, null)
            )

            /**
             * A null errors list stays null through ?.map, but any null entry inside a present
             * list throws NullPointerException at it!!.
             */
            fun map(reader: e4.a.a.h.v.o): Fetch_new_findings {
                return Fetch_new_findings(
                        reader.j(RESPONSE_FIELDS[0])!!,
                        reader.d(RESPONSE_FIELDS[1]) { Aus_findings.map(it) },
                        reader.k(RESPONSE_FIELDS[2]) { listItemReader ->
                            listItemReader.c { Error.map(it) }
                        }?.map { it!! }
                )
            }
        }
    }

    /**
     * Root of the response; fetch_new_findings is null when the server returns no payload for the
     * field.
     */
    data class Data(val fetch_new_findings: Fetch_new_findings?) : e4.a.a.h.n.b {
        fun ausFetchNewFindingsForLoan(): Fetch_new_findings? = fetch_new_findings

        override fun a(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
            override fun a(writer: e4.a.a.h.v.p) {
                writer.c(RESPONSE_FIELDS[0], fetch_new_findings?.marshaller())
            }
        }

        companion object {
            /**
             * Each argument names a variable: loan_guid refers to loanGuid and aus_type refers to
             * ausType. The variableName values must match the keys in the variables map, or the
             * arguments cannot be resolved.
             */
            private val RESPONSE_FIELDS = arrayOf(
                    e4.a.a.h.r.h(
                            "fetch_new_findings", "fetch_new_findings",
                            mapOf(
                                    "loan_guid" to mapOf("kind" to "Variable", "variableName" to "loanGuid"),
                                    "aus_type" to mapOf("kind" to "Variable", "variableName" to "ausType")
                            ),
                            true, null
                    )
            )

            fun map(reader: e4.a.a.h.v.o): Data {
                return Data(
                        reader.d(RESPONSE_FIELDS[0]) { Fetch_new_findings.map(it) }
                )
            }
        }
    }

    /**
     * Entry point for parsing: it delegates straight to Data.map with the response reader.
     */
    class DataParser : e4.a.a.h.v.m<Data> {
        override fun a(responseReader: e4.a.a.h.v.o): Data =
                Data.map(responseReader)
    }

    companion object {
        /**
         * Minified once, when the companion is initialized. The selection, including the
         * AusFindingsType and AusFindingMessageType fragments, must agree with the RESPONSE_FIELDS
         * arrays and with AusFindingsType.map, or reads will not line up.
         */
        private val OPERATION_DOCUMENT: String = QueryDocumentMinifier.minify("mutation ausFetchNewFindingsForLoan(\$loanGuid: ID!, \$ausType: AutomatedUnderwritingSystemType!) {\n  fetch_new_findings(loan_guid: \$loanGuid, aus_type: \$ausType) {\n    __typename\n    aus_findings {\n      __typename\n      ...AusFindingsType\n    }\n    errors {\n      __typename\n      message\n      type\n    }\n  }\n}\nfragment AusFindingsType on AusFinding {\n  __typename\n  aus_identifier\n  recommendation\n  lender_loan_number\n  submission_number\n  submission_date\n  results_date\n  submitted_by\n  analysis {\n    __typename\n    ltv\n    cltv\n    payment_shock\n    housing_expense_ratio\n    total_expense_ratio\n    shortage\n    reserve_months\n    net_cash_back\n  }\n  loan_detail {\n    __typename\n    amortization_term\n    amortization_type\n    interest_rate\n    loan_type_code\n    purposeof_loan\n    purposeof_refi\n    combined_loan_amount\n  }\n  property {\n    __typename\n    sales_price\n    property_street_address\n    property_city\n    property_state\n    property_zip_code\n    property_appraised_value\n    subject_property_type_code\n    property_will_be\n    number_units\n  }\n  borrowers {\n    __typename\n    applicant_id\n    borrower_name\n    last_name\n  }\n  borrower_credit_scores {\n    __typename\n    applicant_id\n    credit_data {\n      __typename\n      unknown\n    }\n  }\n  income_expenses {\n    __typename\n    total_housing_payment\n    total_expense_payment\n    present_housing_expense\n  }\n  messages {\n    __typename\n    loan_strengths_weaknesses {\n      __typename\n      ...AusFindingMessageType\n    }\n    risks_and_eligibility {\n      __typename\n      ...AusFindingMessageType\n    }\n    verification_and_approval_conditions {\n      __typename\n      ...AusFindingMessageType\n    }\n    observations {\n      __typename\n      ...AusFindingMessageType\n    }\n  }\n}\nfragment AusFindingMessageType on AusFindingMessage {\n  __typename\n  lender_message_line {\n    __typename\n    text\n  }\n  lender_message_table_row {\n    __typename\n    column {\n      __typename\n      value\n    }\n  }\n  lender_parameter {\n    __typename\n    parameter_number\n    parameter_name\n    parameter_value\n  }\n  message_id\n  message_name\n  message_type\n  message_sub_type1\n  message_sub_type2\n  message_structure\n}")
        /**
         * Constant returned by b(); it does not depend on the variables.
         */
        private const val OPERATION_ID: String = "6b9ba7573d0c68b48559670ad5dda9136bcb6b7533ffef05a677d17a84e5dccc"
        /**
         * The name returned here matches the operation name in the mutation document.
         */
        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "ausFetchNewFindingsForLoan"
        }
    }
}
