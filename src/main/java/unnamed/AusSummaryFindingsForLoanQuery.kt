/*
 * Defines a GraphQL query for the Apollo client that fetches one loan by guid, along with that
 * loan's most recent findings for a chosen ausType. On the request side, the variables object
 * marshals loanGuid and ausType, and every composeRequestBody overload funnels into
 * OperationRequestBodyComposer. On the response side, the parse overloads converge on
 * SimpleOperationResponseParser, which starts at responseFieldMapper and descends through Data,
 * Loan, Most_recent_aus_findings and Fragments into AusFindingsSummaryType. Each level reads and
 * writes its fields by index into its own RESPONSE_FIELDS array, so the array order, map and
 * marshaller must stay aligned.
 */
package unnamed

import e4.a.a.h.rawValue
import app.filter.CustomType
import app.filter.UnderwritingSystem
import app.loan.fragment.AusFindingsSummaryType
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
import java.util.LinkedHashMap
import okio.ByteString

/**
 * The constructor properties are the query's two variables; equals, hashCode and toString are
 * overridden below to use only them.
 */
data class AusSummaryFindingsForLoanQuery(
    val loanGuid: String,
    val ausType: UnderwritingSystem
) : Query<AusSummaryFindingsForLoanQuery.Data, AusSummaryFindingsForLoanQuery.Data, Operation.Variables> {
    /**
     * Every other parse overload ends here, and the parser builds Data through
     * responseFieldMapper.
     */
    override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<AusSummaryFindingsForLoanQuery.Data> =
        com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    /**
     * Copies the bytes into a fresh Buffer so the BufferedSource overload can read them.
     */
    override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<AusSummaryFindingsForLoanQuery.Data> =
        parse(okio.Buffer().write(byteString), scalarTypeAdapters)

    override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<AusSummaryFindingsForLoanQuery.Data> =
        parse(source, ScalarTypeAdapters.DEFAULT)

    override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<AusSummaryFindingsForLoanQuery.Data> =
        parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * Passes autoPersistQueries false and withQueryDocument true, so the full query text is sent
     * rather than only an identifier.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
        com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

    override fun composeRequestBody(): okio.ByteString =
        com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)


    /**
     * Root of the response; loan is nullable because its field is declared with the optional flag
     * true.
     */
    data class Data(val loan: Loan?) : Operation.Data {
        fun ausSummaryFindingsForLoan(): Loan? = loan
        companion object {
            /**
             * The guid argument is recorded as a reference to the loanGuid variable, not a literal
             * value.
             */
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forObject(
                    "loan",
                    "loan",
                    mapOf(
                        "guid" to mapOf("kind" to "Variable", "variableName" to "loanGuid")
                    ),
                    true,
                    null
                )
            )

            /**
             * If the response has loan as null, readObject returns null and Loan.map is never
             * called.
             */
            fun map(reader: ResponseReader): Data = reader.run {
                Data(
                    loan = readObject(RESPONSE_FIELDS[0]) { Loan.map(it) }
                )
            }
        }

        // A null loan writes a null object for the field.
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeObject(RESPONSE_FIELDS[0], loan?.marshaller())
        }
    }
    data class Loan(
        val __typename: String,
        val can_request_du_findings: Boolean,
        val new_du_findings_available: Boolean,
        val most_recent_aus_findings: Most_recent_aus_findings?
    ) {
        /**
         * hasFindings is true only when most_recent_aus_findings was present in the response.
         */
        fun ausFinding(): Most_recent_aus_findings? = most_recent_aus_findings
        fun hasFindings(): Boolean = most_recent_aus_findings != null
        companion object {
            /**
             * Order matters: map and marshaller address these entries by index 0 to 3.
             */
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString(
                    "__typename",
                    "__typename",
                    null,
                    false,
                    null
                ),
                ResponseField.forBoolean(
                    "can_request_du_findings",
                    "can_request_du_findings",
                    null,
                    false,
                    null
                ),
                ResponseField.forBoolean(
                    "new_du_findings_available",
                    "new_du_findings_available",
                    null,
                    false,
                    null
                ),
                ResponseField.forObject(
                    "most_recent_aus_findings",
                    "most_recent_aus_findings",
                    mapOf(
                        "aus_type" to mapOf("kind" to "Variable", "variableName" to "ausType")
                    ),
                    true,
                    null
                )
            )

            /**
             * The non-optional fields are unwrapped with !!, so a response missing any of them
             * throws a NullPointerException during parsing.
             */
            fun map(reader: ResponseReader): Loan = reader.run {
                Loan(
                    __typename = readString(RESPONSE_FIELDS[0])!!,
                    can_request_du_findings = readBoolean(RESPONSE_FIELDS[1])!!,
                    new_du_findings_available = readBoolean(RESPONSE_FIELDS[2])!!,
                    most_recent_aus_findings = readObject(RESPONSE_FIELDS[3]) { Most_recent_aus_findings.map(it) }
                )
            }
        }

        /**
         * Writes fields in the same index order that map reads them.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeBoolean(RESPONSE_FIELDS[1], can_request_du_findings)
            writer.writeBoolean(RESPONSE_FIELDS[2], new_du_findings_available)
            writer.writeObject(RESPONSE_FIELDS[3], most_recent_aus_findings?.marshaller())
        }
    }
    /**
     * Holds the typename together with the fragment data, both read from the same JSON object.
     */
    data class Most_recent_aus_findings(val __typename: String, val fragments: Fragments) {
        fun fragments(): Fragments = fragments
        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString(
                    "__typename",
                    "__typename",
                    null,
                    false,
                    null
                ),
                ResponseField.forString(
                    "__typename",
                    "__typename",
                    null,
                    false,
                    null
                )
            )

            /**
             * Fragments.map receives this same reader, so the fragment's fields come from the
             * current object, not a nested one.
             */
            fun map(reader: ResponseReader): Most_recent_aus_findings = reader.run {
                Most_recent_aus_findings(
                    __typename = readString(RESPONSE_FIELDS[0])!!,
                    fragments = Fragments.map(this)
                )
            }
        }

        /**
         * Marshals the fragment into the same writer, keeping its fields beside __typename as in
         * the response.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            fragments.marshaller().marshal(writer)
        }

        data class Fragments(val ausFindingsSummaryType: AusFindingsSummaryType) {
            fun ausFindingsSummaryType(): AusFindingsSummaryType = ausFindingsSummaryType
            companion object {
                private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forFragment(
                        "__typename",
                        "__typename",
                        null
                    )
                )

                /**
                 * The !! makes a missing fragment result throw instead of yielding a Fragments
                 * with no data.
                 */
                fun map(reader: ResponseReader): Fragments = reader.run {
                    Fragments(
                        ausFindingsSummaryType = readFragment(RESPONSE_FIELDS[0]) { AusFindingsSummaryType.map(it) }!!
                    )
                }
            }

            /**
             * writeFragment emits the fragment's fields into the enclosing object.
             */
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
                writer.writeFragment(ausFindingsSummaryType.marshaller())
            }
        }
    }

    /**
     * General form; the two shorter overloads call the composer directly with fixed flags.
     */
    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
    }

    /**
     * Entry point the parser uses to turn the response's data object into Data.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { Data.map(it) }

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun variables(): Operation.Variables = variables

    override fun name(): OperationName = OPERATION_NAME

    /**
     * Fixed identifier string; it is not computed from QUERY_DOCUMENT at runtime.
     */
    override fun operationId(): String = "d9696bd850c70c514d50effae1fc53049434da91b8ebdf0b9e1393304748a56b"

    /**
     * Two queries are equal when loanGuid and ausType match, consistent with hashCode below.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AusSummaryFindingsForLoanQuery) return false
        if (loanGuid != other.loanGuid) return false
        if (ausType != other.ausType) return false
        return true
    }

    /**
     * Combines the two hashes, e.g. loanGuid hash 7 and ausType hash 2 give 31 * 7 + 2 = 219.
     */
    override fun hashCode(): Int {
        var result = loanGuid.hashCode()
        result = 31 * result + ausType.hashCode()
        return result
    }

    /**
     * Data serves as both the response type and the wrapped type, so it passes through unchanged.
     */
    override fun wrapData(data: Data?): Data? = data

    override fun toString(): String = "AusSummaryFindingsForLoanQuery(loanGuid=$loanGuid, ausType=$ausType)"

    companion object {
        // language=GraphQL
        val QUERY_DOCUMENT = QueryDocumentMinifier.minify(
            """
        |query ausSummaryFindingsForLoan(${'$'}loanGuid: ID!, ${'$'}ausType: AutomatedUnderwritingSystemType!) {
        |  loan(guid: ${'$'}loanGuid) {
        |    __typename
        |    can_request_du_findings
        |    new_du_findings_available
        |    most_recent_aus_findings(aus_type: ${'$'}ausType) {
        |      __typename
        |      ...AusFindingsSummaryType
        |    }
        |  }
        |}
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
        |}""".trimMargin()
        )

        /**
         * Must match the operation name declared in QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object :OperationName {
            override fun name(): String = "ausSummaryFindingsForLoan"
        }
    }

    @Transient
    private val variables: Operation.Variables = object :Operation.Variables() {
        // loanGuid goes through the CustomType.ID scalar adapter, while ausType is sent as its
        // rawValue string.
        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
            writer.writeCustom("loanGuid", CustomType.ID, loanGuid)
            writer.writeString("ausType", ausType.rawValue)
        }

        // valueMap keeps the ausType enum object itself rather than its rawValue, and
        // LinkedHashMap preserves insertion order.
        override fun valueMap(): Map<String, Any> = LinkedHashMap<String, Any>().apply {
            put("loanGuid", loanGuid)
            put("ausType", ausType)
        }
    }
}
