/*
 * Builds a GraphQL mutation that asks the server for new underwriting findings for one loan and
 * one underwriting system, and maps the reply into nested data classes. The two constructor values
 * feed both the variables map and VariablesMarshaller, whose names must match the $loanGuid and
 * $ausType variables in QUERY_DOCUMENT. A response reader passes through DataFieldMapper into
 * Data, then FetchNewFindings, which holds optional AusFindings (filled from the
 * AusFindingsSummaryType fragment) and an optional list of Error entries. Each nested class pairs
 * an invoke that reads its FIELDS array by position with a marshaller that writes the same fields
 * back in the same order. Equality, hashing and toString use only loanGuid and ausType.
 */
package unnamed

import app.filter.ScalarType
import unnamed.AusFetchNewFindingsSummaryForLoanMutation.Data
import e4.a.a.h.rawValue
import app.filter.UnderwritingSystem
import fragment.AusFindingsSummaryType
import app.filter.ValidationErrorCode
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ScalarTypeAdapters
import okio.ByteString
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

/**
 * fetch new findings for a loan
 */
class AusFetchNewFindingsSummaryForLoanMutation(
    val loanGuid: String,
    val ausType: UnderwritingSystem
) : e4.a.a.h.m<AusFetchNewFindingsSummaryForLoanMutation.Data, AusFetchNewFindingsSummaryForLoanMutation.Data, e4.a.a.h.n.c> {
    override fun b(): String =
            "665d0b174cbd1244b6ac8f47052e82ff11cdf53cb749aa2fe1eefb82cfd71890"

    /**
     * Returns a new DataFieldMapper on each call; it builds the top-level Data from a response
     * reader.
     */
    override fun c(): e4.a.a.h.v.m<Data> = DataFieldMapper()

    /**
     * Hands request-body building to Apollo's OperationRequestBodyComposer, passing this operation
     * and the three arguments through unchanged.
     */
    override fun a(autoPersistQueries: Boolean, withQueryDocument: Boolean,
            scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
        scalarTypeAdapters)

    /**
     * Returns the document minified once in the companion, not re-minified per call.
     */
    override fun d(): String = QUERY_DOCUMENT

    /**
     * Returns the single variables object created with this instance.
     */
    override fun f(): e4.a.a.h.n.c = variables

    override fun name(): OperationName = OPERATION_NAME

    /**
     * Only another instance of exactly this class can be equal, and then only if both loanGuid and
     * ausType match.
     */
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other != null && this::class == other::class -> {
            other as AusFetchNewFindingsSummaryForLoanMutation

            when {
                loanGuid != other.loanGuid -> false
                ausType != other.ausType -> false
                else -> true
            }
        }
        else -> false
    }

    /**
     * Uses the same two fields as equals, so equal mutations hash alike; for example, hashes 2 and
     * 5 give 31*2+5 = 67, and large values wrap around in Int arithmetic.
     */
    override fun hashCode(): Int =
    31 * loanGuid.hashCode() + ausType.hashCode()

    override fun toString(): String =
            "AusFetchNewFindingsSummaryForLoanMutation(loanGuid=$loanGuid, ausType=$ausType)"

    /**
     * Passes the parsed data through as is, with no wrapping.
     */
    override fun e(data: Data?): Data? = data

    @Transient
    private val variables: e4.a.a.h.n.c = object : e4.a.a.h.n.c() {
        // this@ qualifies the outer mutation, so the marshaller reads loanGuid and ausType from
        // the mutation rather than from this anonymous object.
        override fun b(): e4.a.a.h.v.f = VariablesMarshaller(this@AusFetchNewFindingsSummaryForLoanMutation)

        // Builds a fresh map on each call; ausType goes in as the enum value itself, while
        // VariablesMarshaller writes its rawValue.
        override fun c(): MutableMap<String, Any> =
                mutableMapOf<String, Any>().apply { 
            this["loanGuid"] = loanGuid
            this["ausType"] = ausType
        }
    }

    data class Data(
        val fetchNewFindings: FetchNewFindings?
    ) : e4.a.a.h.n.b {
        fun ausFetchNewFindingsSummaryForLoan(): FetchNewFindings? = fetchNewFindings
        /**
         * Writes fetchNewFindings at FIELDS[0]; when it is null, a null marshaller is passed
         * instead of a nested one.
         */
        override fun a(): e4.a.a.h.v.n = e4.a.a.h.v.n { writer ->
            val f1 = fetchNewFindings
            writer.c(FIELDS[0],
                    f1?.marshaller())
        }

        override fun toString(): String = "Data(fetch_new_findings=$fetchNewFindings)"

        companion object {
            /**
             * The argument map links loan_guid and aus_type to the variables named loanGuid and
             * ausType, the same keys used in the variables map and in the document.
             */
            private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
                e4.a.a.h.r
                        .h("fetch_new_findings", "fetch_new_findings", mapOf(
                        "loan_guid" to mapOf("kind" to "Variable", "variableName" to
                        "loanGuid"),
                        "aus_type" to mapOf("kind" to "Variable", "variableName" to
                        "ausType")), true, null))

            operator fun invoke(reader: e4.a.a.h.v.o): Data {
                // The lambda turns the nested reader into a FetchNewFindings; the field stays null
                // if the reader gives none.
                val f1 = reader.d(FIELDS[0]) { FetchNewFindings.invoke(it) }
                return Data(
                    f1
                )
            }
        }
    }

    data class FetchNewFindings(
        val typename: String,
        val ausFindings: AusFindings?,
        val errors: List<Error>?
    ) {
        fun errors(): List<Error>? = errors
        fun ausFinding(): AusFindings? = ausFindings
        /**
         * Writes typename, ausFindings and errors in the same order as FIELDS, which invoke also
         * reads by position.
         */
        fun marshaller(): e4.a.a.h.v.n = e4.a.a.h.v.n { writer ->
            writer.f(FIELDS[0], typename)
            val f1 = ausFindings
            writer.c(FIELDS[1], f1?.marshaller())
            writer.d(FIELDS[2], errors) { list, listItemWriter ->
                if(list != null)
                    for(item in list)
                        listItemWriter.c(item.marshaller())
            }
        }

        override fun toString(): String =
                "Fetch_new_findings(__typename=$typename, aus_findings=$ausFindings, errors=$errors)"

        companion object {
            private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
                e4.a.a.h.r.i("__typename",
            "__typename", null, false, null), 
                e4.a.a.h.r.h("aus_findings", "aus_findings", null, true, null), 
                e4.a.a.h.r.g("errors", "errors", null, true, null))

            operator fun invoke(reader: e4.a.a.h.v.o): FetchNewFindings {
                // __typename is required, so !! throws NullPointerException when it is missing.
                val typename = reader.j(FIELDS[0])!!
                val ausFindings = reader.d(FIELDS[1]) { AusFindings.invoke(it) }
                // A null list stays null, but a null item inside a present list throws
                // NullPointerException through it!!.
                val errors = reader.k(FIELDS[2]) { listItemReader -> listItemReader.c { Error.invoke(it) }}?.map { it!! }
                return FetchNewFindings(
                    typename = typename,
                    ausFindings = ausFindings,
                    errors = errors
                )
            }
        }
    }

    data class Error(
        val typename: String,
        val message: String?,
        val type: ValidationErrorCode?
    ) {
        fun message(): String? = message
        fun marshaller(): e4.a.a.h.v.n = e4.a.a.h.v.n { writer ->
            writer.f(FIELDS[0], typename)
            writer.f(FIELDS[1], message)
            val c1 = type
            // The enum is written as its rawValue string, or null when type is absent.
            writer.f(FIELDS[2], c1?.rawValue)
        }

        override fun toString(): String = "Error(__typename=$typename, message=$message, type=$type)"

        companion object {
            private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
                e4.a.a.h.r.i("__typename",
                    "__typename", null, false, null), 
                    e4.a.a.h.r.i("message", "message", null, true, null), 
                    e4.a.a.h.r.d("type", "type", null, true, null))

            operator fun invoke(reader: e4.a.a.h.v.o): Error {
                val typename = reader.j(FIELDS[0])!!
                val message = reader.j(FIELDS[1])
                // Type is read as a plain string and converted with ValidationErrorCode.from
                // below; a null string stays null.
                val type = reader.j(FIELDS[2])
                return Error(
                        typename = typename,
                        message = message,
                        type = type?.let { ValidationErrorCode.from(it) })
            }
        }
    }

    data class AusFindings(
        val typename: String,
        val fragments: Fragments
    ) {
        fun fragments(): Fragments = fragments
        fun marshaller(): e4.a.a.h.v.n = e4.a.a.h.v.n { writer ->
            writer.f(FIELDS[0], typename)
            // The fragment writes into the same writer, so its fields sit beside __typename rather
            // than in a nested object.
            fragments.marshaller().a(writer)
        }

        override fun toString(): String = "Aus_findings(__typename=$typename, fragments=$fragments)"

        companion object {
            private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
                e4.a.a.h.r.i("__typename",
            "__typename", null, false, null), 
                e4.a.a.h.r.i("__typename",
            "__typename", null, false, null))

            operator fun invoke(reader: e4.a.a.h.v.o): AusFindings {
                val typename = reader.j(FIELDS[0])!!
                // Fragments reads from this same reader, because the fragment's fields arrive at
                // the same level as __typename.
                val fragments = Fragments.invoke(reader)
                return AusFindings(
                        typename = typename,
                        fragments = fragments)
            }
        }

        data class Fragments(
            val ausFindingsSummaryType: AusFindingsSummaryType
        ) {
            fun ausFindingsSummaryType(): AusFindingsSummaryType = ausFindingsSummaryType
            fun marshaller(): e4.a.a.h.v.n = e4.a.a.h.v.n { writer ->
                writer.g(ausFindingsSummaryType.marshaller())
            }

            override fun toString(): String = "Fragments(ausFindingsSummaryType=$ausFindingsSummaryType)"

            companion object {
                private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
                    e4.a.a.h.r.e("__typename",
                "__typename", null))

                operator fun invoke(reader: e4.a.a.h.v.o): Fragments {
                    return Fragments(
                            ausFindingsSummaryType = reader.b(FIELDS[0]) { AusFindingsSummaryType.invoke(it) }!!)}
            }
        }
    }

    companion object {
        /**
         * Minified once, when the class loads; ${'$'} puts a literal dollar sign into the Kotlin
         * string, and trimMargin strips each line up to its | margin.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
                """mutation ausFetchNewFindingsSummaryForLoan(${'$'}loanGuid: ID!, ${'$'}ausType: AutomatedUnderwritingSystemType!) {
          |  fetch_new_findings(loan_guid: ${'$'}loanGuid, aus_type: ${'$'}ausType) {
          |    __typename
          |    aus_findings {
          |      __typename
          |      ...AusFindingsSummaryType
          |    }
          |    errors {
          |      __typename
          |      message
          |      type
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
         * Returns the same operation name that the mutation declares in QUERY_DOCUMENT.
         */
        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "ausFetchNewFindingsSummaryForLoan"
        }
    }

    class DataFieldMapper : e4.a.a.h.v.m<Data> {
        /**
         * Delegates to Data.invoke, which walks down through FetchNewFindings, AusFindings and
         * Error.
         */
        override fun a(responseReader: e4.a.a.h.v.o): Data = Data
                .invoke(responseReader)
    }

    class VariablesMarshaller(private val mutation: AusFetchNewFindingsSummaryForLoanMutation) :
            e4.a.a.h.v.f {
        override fun a(writer: e4.a.a.h.v.g) {
            // loanGuid is written as the ID scalar, matching ID! in the document, and ausType as
            // its rawValue string.
            writer.c("loanGuid", ScalarType.ID, mutation.loanGuid)
            writer.g("ausType", mutation.ausType.rawValue)
        }
    }
}
