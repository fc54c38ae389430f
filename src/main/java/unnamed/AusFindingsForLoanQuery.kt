/*
 * Defines a GraphQL query that fetches one loan, found by loanGuid, with two boolean flags and its
 * most recent findings for the chosen ausType, and maps the response into nested value objects.
 * Callers build the query from its two arguments. The Apollo runtime then asks variables() for
 * input, queryDocument() or operationId() for the request body, and responseFieldMapper() for
 * parsing. Parsing descends Data → Loan → MostRecentAusFindings → Fragments, each companion parse
 * reading the fields in its FIELDS array, and each marshaller writes those fields back in the same
 * order. All the response types compare and hash by value.
 */
package unnamed

import e4.a.a.h.rawValue
import app.filter.ScalarType
import app.filter.UnderwritingSystem
import app.loan.fragment.AusFindingsType
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import okio.ByteString

/**
 * Both arguments are fixed at construction and feed the variables object, equals, hashCode and
 * toString, so two instances with the same loanGuid and ausType are interchangeable. The type
 * arguments make the parsed data and the wrapped data the same Data class.
 */
class AusFindingsForLoanQuery(val loanGuid:String, val ausType:UnderwritingSystem): Query<AusFindingsForLoanQuery.Data, AusFindingsForLoanQuery.Data, Operation.Variables> {
    /**
     * The main parse entry; the other three overloads end up here, either wrapping a ByteString in
     * a Buffer or supplying ScalarTypeAdapters.DEFAULT. The parser uses responseFieldMapper() to
     * build Data.
     */
    override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<AusFindingsForLoanQuery.Data> =
        com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<AusFindingsForLoanQuery.Data> =
        parse(okio.Buffer().write(byteString), scalarTypeAdapters)

    override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<AusFindingsForLoanQuery.Data> =
        parse(source, ScalarTypeAdapters.DEFAULT)

    override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<AusFindingsForLoanQuery.Data> =
        parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * Passes false for autoPersistQueries and true for withQueryDocument, going by the parameter
     * order of the three-argument overload below, so this overload sends the full query text and
     * asks for no persisted-query flow.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
        com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

    override fun composeRequestBody(): okio.ByteString =
        com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

    @Transient
    private val variables=object :Operation.Variables(){
            override fun marshaller(): InputFieldMarshaller {
                return object :InputFieldMarshaller {
                    /**
                     * Writes loanGuid as the custom ID scalar and ausType as its rawValue string.
                     * These names must match $loanGuid and $ausType in QUERY_DOCUMENT, or the
                     * non-null variables declared there stay unset.
                     */
                    override fun marshal(writer: InputFieldWriter) {
                        writer.writeCustom("loanGuid",ScalarType.ID,loanGuid)
                        writer.writeString("ausType",ausType.rawValue)
                    }

                }
            }

            // A linkedMapOf keeps insertion order, so entries come back with loanGuid first, then
            // ausType. The keys match the variableName entries in the FIELDS arguments of Data and
            // Loan.
            override fun valueMap(): Map<String, Any?> {
                val map: MutableMap<String, Any?> = linkedMapOf()
                map["loanGuid"]=loanGuid
                map["ausType"]=ausType
                return map
            }

    }
    /**
     * Lets the caller choose both flags; the two shorter overloads above call the same composer
     * with fixed values.
     */
    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString {
        return OperationRequestBodyComposer.compose(this,autoPersistQueries, withQueryDocument, scalarTypeAdapters )
    }

    /**
     * Returns a new mapper on each call; it only forwards to Data.parse, which starts the descent
     * through the nested types.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return object : ResponseFieldMapper<Data> {
            override fun map(responseReader: ResponseReader): Data {
                return Data.parse(responseReader)
            }

        }
    }

    /**
     * Data is already the wrapped type, so it is returned unchanged, including null.
     */
    override fun wrapData(data: Data?): Data? {
        return data
    }

    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    override fun variables(): Operation.Variables {
        return variables
    }

    /**
     * A fixed identifier for this operation; nothing in this class derives it from QUERY_DOCUMENT,
     * so editing the query text leaves it unchanged.
     */
    override fun operationId(): String {
        return "98e00ecd7a974af456d17da90548cf21eaafedbb45a055fe319745eed0e2f647"
    }

    override fun name(): OperationName {
        return OPERATION_NAME
    }


    /**
     * Root of the response. loan is null when the response's loan value is null, since FIELDS[0]
     * is declared optional. ausFindingsForLoan() returns the same value.
     */
    class Data( val loan: Loan?) :Operation.Data {
        fun ausFindingsForLoan(): Loan? = loan
        override fun marshaller(): ResponseFieldMarshaller {
        return object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                // Writes the loan object, or null when loan is null, under the same FIELDS entry
                // used for reading.
                val field=FIELDS[0]
                writer.writeObject(field, loan?.marshaller())
            }

        }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }

            if (other !is Data) {
                return false
            }
            if(this.loan!=other.loan){
                return false
            }

            return true
        }
        override fun hashCode():Int {
            // Uses Kotlin's nullable hashCode extension, so a null loan hashes to 0 instead of
            // throwing.
            return this.loan.hashCode()
        }

        override fun toString(): String {
            return "Data(loan=${loan})"
        }

        companion object {
            /**
             * The guid argument refers to the operation variable named loanGuid rather than to a
             * literal value, which ties this field to the valueMap entry of that name. The true
             * flag marks the field as optional.
             */
            private val FIELDS=arrayOf(ResponseField.forObject(
                "loan",
                "loan",
                mapOf<String, Any>("guid" to mapOf<String, Any>(
                    "kind" to "Variable",
                    "variableName" to "loanGuid"
                )),
                true,
                null
            )
        )

            /**
             * Reads the loan object and hands its nested reader to Loan.parse. readObject yields
             * null when the loan value is null, so Data(null) is a valid result.
             */
            fun parse(reader:ResponseReader):Data {
                val fields = FIELDS
                return Data(
                    reader.readObject(fields[0]) {
                        Loan.parse(it)
                    }
                )
            }
        }
    }

    /**
     * Holds one loan's flags and latest findings; hasFindings() is true exactly when
     * mostRecentAusFindings is non-null.
     */
    class Loan(val __typename: String, val canRequestDuFindings: Boolean, val newDuFindingsAvailable: Boolean, val mostRecentAusFindings: MostRecentAusFindings?) {
        fun ausFinding(): MostRecentAusFindings? = mostRecentAusFindings
        fun hasFindings(): Boolean = mostRecentAusFindings != null
         fun marshaller():ResponseFieldMarshaller {
             return object : ResponseFieldMarshaller {
                 override fun marshal(writer: ResponseWriter) {
                     // Writes in FIELDS order, the same order Loan.parse reads.
                     writer.writeString(FIELDS[0],this@Loan.__typename)
                     writer.writeBoolean(FIELDS[1],this@Loan.canRequestDuFindings)
                     writer.writeBoolean(FIELDS[2],this@Loan.newDuFindingsAvailable)
                     val field=FIELDS[3]
                     writer.writeObject(field,mostRecentAusFindings?.marshaller())
                 }

             }
         }
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }

            if (other !is Loan) {
                return false
            }
            if(this.__typename!=other.__typename){
                return false
            }
            if(this.canRequestDuFindings!=other.canRequestDuFindings){
                return false
            }
            if(this.newDuFindingsAvailable!=other.newDuFindingsAvailable){
                return false
            }
            if(this.mostRecentAusFindings!=other.mostRecentAusFindings){
                return false
            }

            return true
        }
        override fun hashCode():Int {
            // Example: take h as the __typename hash, with canRequestDuFindings true,
            // newDuFindingsAvailable false and no findings. The steps give 31h+1, then 961h+31,
            // then 29791h+961, and Int arithmetic wraps on overflow.
            var result = __typename.hashCode()
            // booleans hash as 1 or 0
            result = 31 * result + (if (canRequestDuFindings) 1 else 0)
            result = 31 * result + (if (newDuFindingsAvailable) 1 else 0)
            result = 31 * result + (mostRecentAusFindings?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Loan(__typename=${__typename}, can_request_du_findings=${canRequestDuFindings}, new_du_findings_available=${newDuFindingsAvailable}, most_recent_aus_findings=${mostRecentAusFindings})"
        }

        companion object {
            /**
             * parse and marshaller use indexes 0 to 3 by position, so reordering this array
             * changes which value each index reads and writes. Only the last entry is optional,
             * and it carries an aus_type argument bound to the ausType variable.
             */
            private val FIELDS=arrayOf(ResponseField.forString(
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
                ResponseField.forObject("most_recent_aus_findings",
                "most_recent_aus_findings",
                mapOf<String, Any>("aus_type" to mapOf<String, Any>(
                    "kind" to "Variable",
                    "variableName" to "ausType"
                )),
                true,
                null
            ))

            fun parse(reader:ResponseReader):Loan {
                val fields = FIELDS
                // The !! operators turn a missing __typename or flag into a NullPointerException,
                // since those three fields are declared non-null. A null most_recent_aus_findings
                // simply leaves the property null.
                return Loan(
                    __typename= reader.readString(fields[0])!!,
                    canRequestDuFindings=reader.readBoolean(fields[1])!!,
                    newDuFindingsAvailable=reader.readBoolean(fields[2])!!,
                    mostRecentAusFindings=reader.readObject(fields[3]){
                        MostRecentAusFindings.parse(it)
                    }
                )
            }
        }

    }

    /**
     * Wraps the findings: keeps the response __typename and delegates every other field to the
     * AusFindingsType fragment.
     */
    class MostRecentAusFindings(val __typename:String, val fragments: Fragments) {
        fun fragments(): Fragments = fragments
        fun marshaller():ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(FIELDS[0],__typename)
                    // The fragment's fields are written at the same level as __typename, not
                    // nested in a separate object, which matches how parse passes the same reader
                    // on.
                    fragments.marshaller().marshal(writer)

                }

            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {

                return true
            }

            if (other !is MostRecentAusFindings) {
                return false
            }
            if(this.__typename!=other.__typename){
                return false
            }
            if(this.fragments!=other.fragments){
                return false
            }

            return true
        }
        override fun hashCode():Int {
            var result=__typename.hashCode()
            result = 31 * result + fragments.hashCode()
            return result
        }

        override fun toString(): String {
            return "Most_recent_aus_findings(__typename=${__typename}, fragments=${fragments})"
        }

        companion object {
            private val FIELDS=arrayOf(ResponseField.forString(
                "__typename",
                "__typename",
                null,
                false,
                null
            ), ResponseField.forString(
                "__typename",
                "__typename",
                null,
                false,
                null
            ))

            /**
             * Reads __typename first, then passes the same reader to Fragments.parse, because the
             * spread ...AusFindingsType fields sit beside __typename in the response object.
             */
            fun parse(reader:ResponseReader):MostRecentAusFindings {
                val fields = FIELDS
                return MostRecentAusFindings(
                     reader.readString(fields[0])!!,
                     Fragments.parse(reader)
                )
            }
        }

        /**
         * Holds the parsed AusFindingsType fragment. The property is non-null, so every
         * MostRecentAusFindings carries one.
         */
        class Fragments(val ausFindingsType:AusFindingsType) {
            fun ausFindingsType(): AusFindingsType = ausFindingsType
            fun marshaller(): ResponseFieldMarshaller {
                return object : ResponseFieldMarshaller {
                    override fun marshal(writer: ResponseWriter) {
                        // writeFragment lets the fragment's own marshaller write its fields into
                        // the current object.
                        writer.writeFragment(this@Fragments.ausFindingsType.marshaller())
                    }
                }
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) {
                    return true
                }

                if (other !is Fragments) {
                    return false
                }
                if(this.ausFindingsType!=other.ausFindingsType){
                    return false
                }
                return true
            }
            override fun hashCode():Int {
                return ausFindingsType.hashCode()
            }

            override fun toString(): String {
                return "Fragments(ausFindingsType=${ausFindingsType})"
            }

            companion object {
                private val FIELDS=arrayOf(ResponseField.forFragment("__typename",
                    "__typename",
                    null)
                    )

                /**
                 * The !! turns a null fragment result into a NullPointerException, so a findings
                 * object whose fragment cannot be read throws instead of producing an empty
                 * Fragments.
                 */
                fun parse(reader:ResponseReader):Fragments {
                    return Fragments(
                         reader.readFragment(FIELDS[0]){
                             AusFindingsType.parse(it)
                         }!!
                    )
                }
            }

        }
    }

    companion object {
        /**
         * Returns the name used in the query header of QUERY_DOCUMENT.
         */
        private val OPERATION_NAME=object: OperationName{
            override fun name(): String {
                return "ausFindingsForLoan"
            }
        }
        /**
         * Minified once, when the companion initializes. The text declares both fragments because
         * AusFindingsType spreads AusFindingMessageType inside each of its messages lists. The
         * selections under loan and most_recent_aus_findings must stay in line with the FIELDS
         * arrays and parse methods above.
         */
        private val QUERY_DOCUMENT:String=QueryDocumentMinifier.minify("query ausFindingsForLoan(\$loanGuid: ID!, \$ausType: AutomatedUnderwritingSystemType!) {\n  loan(guid: \$loanGuid) {\n    __typename\n    can_request_du_findings\n    new_du_findings_available\n    most_recent_aus_findings(aus_type: \$ausType) {\n      __typename\n      ...AusFindingsType\n    }\n  }\n}\nfragment AusFindingsType on AusFinding {\n  __typename\n  aus_identifier\n  recommendation\n  lender_loan_number\n  submission_number\n  submission_date\n  results_date\n  submitted_by\n  analysis {\n    __typename\n    ltv\n    cltv\n    payment_shock\n    housing_expense_ratio\n    total_expense_ratio\n    shortage\n    reserve_months\n    net_cash_back\n  }\n  loan_detail {\n    __typename\n    amortization_term\n    amortization_type\n    interest_rate\n    loan_type_code\n    purposeof_loan\n    purposeof_refi\n    combined_loan_amount\n  }\n  property {\n    __typename\n    sales_price\n    property_street_address\n    property_city\n    property_state\n    property_zip_code\n    property_appraised_value\n    subject_property_type_code\n    property_will_be\n    number_units\n  }\n  borrowers {\n    __typename\n    applicant_id\n    borrower_name\n    last_name\n  }\n  borrower_credit_scores {\n    __typename\n    applicant_id\n    credit_data {\n      __typename\n      unknown\n    }\n  }\n  income_expenses {\n    __typename\n    total_housing_payment\n    total_expense_payment\n    present_housing_expense\n  }\n  messages {\n    __typename\n    loan_strengths_weaknesses {\n      __typename\n      ...AusFindingMessageType\n    }\n    risks_and_eligibility {\n      __typename\n      ...AusFindingMessageType\n    }\n    verification_and_approval_conditions {\n      __typename\n      ...AusFindingMessageType\n    }\n    observations {\n      __typename\n      ...AusFindingMessageType\n    }\n  }\n}\nfragment AusFindingMessageType on AusFindingMessage {\n  __typename\n  lender_message_line {\n    __typename\n    text\n  }\n  lender_message_table_row {\n    __typename\n    column {\n      __typename\n      value\n    }\n  }\n  lender_parameter {\n    __typename\n    parameter_number\n    parameter_name\n    parameter_value\n  }\n  message_id\n  message_name\n  message_type\n  message_sub_type1\n  message_sub_type2\n  message_structure\n}")
    }
    /**
     * Equality uses only the two constructor arguments; the variables object and the companion
     * constants play no part.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AusFindingsForLoanQuery) return false
        if(this.loanGuid!=other.loanGuid) return false
        if(this.ausType!=other.ausType) return false
        return true
    }
    /**
     * Example: with a loanGuid hash g and an ausType hash a, the result is 31g + a, wrapping on
     * Int overflow.
     */
    override fun hashCode(): Int {
        var result=this.loanGuid.hashCode()
        result = 31 * result + ausType.hashCode()
        return result
    }

    override fun toString(): String {
    return "AusFindingsForLoanQuery(loanGuid=${loanGuid}, ausType=${ausType})"
    }


}
