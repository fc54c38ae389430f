package unnamed

import com.apollographql.apollo.api.Input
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
import app.filter.FilterLoanType
import app.filter.ScalarType

/**
 * Every argument defaults to an absent input, so callers set only the filters they need and the
 * rest are left out of the request.
 */
class TotalLoansQuery(
    val servicerProfileID: Input<String> = Input.absent(),
    val filters: Input<FilterLoanType> = Input.absent(),
    val search: Input<String> = Input.absent(),
    val searchFields: Input<List<String>> = Input.absent()
) : ApolloQuery<TotalLoansQuery.TotalLoansData, TotalLoansQuery.TotalLoansData, Operation.Variables> {
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
            override fun marshal(writer: InputFieldWriter) {
                // The c flag tells a value that was set, even to null, from one that was never
                // given; only set values are written, so an explicit null still reaches the server
                // while an absent one is omitted.
                if (servicerProfileID.defined) {
                    writer.writeCustom("servicerProfileID", ScalarType.ID, servicerProfileID.value)
                }
                if (filters.defined) {
                    // The local name shadows the property, so from here on filters means the
                    // possibly-null inner value.
                    val filters: FilterLoanType? = filters.value
                    writer.writeObject("filters", filters?.marshaller())
                }
                if (search.defined) {
                    writer.writeString("search", search.value)
                }
                if (searchFields.defined) {
                    val searchFields: List<String>? = searchFields.value
                    // A set but null list is written as null, not as an empty list; an empty list
                    // writes no items.
                    writer.writeList("searchFields", if (searchFields != null) {
                        object : InputFieldWriter.ListWriter {
                            override fun write(listItemWriter: InputFieldWriter.ListItemWriter) {
                                for (item in searchFields) {
                                    listItemWriter.writeString(item)
                                }
                            }
                        }
                    } else {
                        null
                    })
                }
            }
        }

        // Mirrors the writer above: a key appears only when its input was set, so an unset input
        // has no key while a set null input maps to null.
        override fun valueMap(): Map<String, Any?> {
            val map = mutableMapOf<String, Any?>()
            if (servicerProfileID.defined) {
                map["servicerProfileID"] = servicerProfileID.value
            }
            if (filters.defined) {
                map["filters"] = filters.value
            }
            if (search.defined) {
                map["search"] = search.value
            }
            if (searchFields.defined) {
                map["searchFields"] = searchFields.value
            }
            return map
        }
    }

    override fun composeRequestBody(
        withQueryDocument: Boolean,
        withOperationName: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(
        this, withQueryDocument, withOperationName, scalarTypeAdapters
    )

    /**
     * Fixed hex string paired with this exact query document; it no longer matches once the
     * document changes.
     */
    override fun operationId(): String = "257e66caa921cc117f6f6cc6240fda25e6088c3431f83e1cacde548c1f3e5100"

    override fun responseFieldMapper(): ResponseFieldMapper<TotalLoansData> = object : ResponseFieldMapper<TotalLoansData> {
        override fun map(responseReader: ResponseReader): TotalLoansData = TotalLoansData.fromResponse(responseReader)
    }

    override fun queryDocument(): String = queryDocument

    override fun wrapData(data: TotalLoansData): TotalLoansData = data

    override fun variables(): Operation.Variables = variables

    override fun name(): OperationName {
        return operation
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TotalLoansQuery) return false
        if (servicerProfileID != other.servicerProfileID) return false
        if (filters != other.filters) return false
        if (search != other.search) return false
        if (searchFields != other.searchFields) return false
        return true
    }

    /**
     * Standard 31-multiplier combination over all four inputs, in the same order equals compares
     * them.
     */
    override fun hashCode(): Int {
        var result = servicerProfileID.hashCode()
        result = 31 * result + filters.hashCode()
        result = 31 * result + search.hashCode()
        result = 31 * result + searchFields.hashCode()
        return result
    }

    override fun toString(): String {
        return "TotalLoansQuery(servicerProfileID=$servicerProfileID, filters=$filters, search=$search, searchFields=$searchFields)"
    }


    companion object {
        /**
         * Every variable is optional in the document, matching the defaulted constructor inputs;
         * searchFields is a list of non-null strings.
         */
        private val queryDocument: String = QueryDocumentMinifier.minify(
            """
            |query totalLoans(${'$'}servicerProfileID: ID, ${'$'}filters: FilterLoanType, ${'$'}search: String, ${'$'}searchFields: [String!]) {
            |  loans(servicer_profile_id: ${'$'}servicerProfileID, filters: ${'$'}filters, search: ${'$'}search, search_fields: ${'$'}searchFields) {
            |    __typename
            |    filteredTotal
            |  }
            |}
            """.trimMargin()
        )

        private val operation: OperationName = object : OperationName {
            override fun name(): String = "totalLoans"
        }
    }

    data class TotalLoansData(
        val loans: Loans?
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeObject(fields[0], loans?.marshaller())
            }
        }

        override fun toString(): String = "Data(loans=$loans)"

        companion object {
            /**
             * Each argument entry maps a server argument name in snake case to the camel-case
             * variable that fills it; these names must match the document and the variable keys.
             */
            val fields: Array<ResponseField> = arrayOf(
                ResponseField.forObject(
                    "loans",
                    "loans",
                    mapOf<String, Map<String, Any>>(
                        "servicer_profile_id" to mapOf<String, Any>(
                            "kind" to "Variable",
                            "variableName" to "servicerProfileID"
                        ),
                        "filters" to mapOf<String, Any>(
                            "kind" to "Variable",
                            "variableName" to "filters"
                        ),
                        "search" to mapOf<String, Any>(
                            "kind" to "Variable",
                            "variableName" to "search"
                        ),
                        "search_fields" to mapOf<String, Any>(
                            "kind" to "Variable",
                            "variableName" to "searchFields"
                        )
                    ),
                    true,
                    null
                )
            )

            /**
             * A null loans object yields TotalLoansData with loans null.
             */
            fun fromResponse(reader: ResponseReader): TotalLoansData {
                val loans: Loans? = reader.readObject(
                    fields[0],
                    { reader -> Loans.fromResponse(reader) }
                )
                return TotalLoansData(
                    loans = loans
                )
            }
        }
    }

    data class Loans(
        val typename: String,
        val filteredTotal: Int
    ) {
        fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(fields[0], typename)
                writer.writeInt(fields[1], filteredTotal)
            }
        }

        override fun toString(): String = "Loans(__typename=$typename, filteredTotal=$filteredTotal)"

        companion object {
            /**
             * Read and written by position: index 0 is __typename and index 1 is filteredTotal.
             */
            val fields: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forInt("filteredTotal", "filteredTotal", null, false, null)
            )

            fun fromResponse(reader: ResponseReader): Loans {
                val typename = reader.readString(fields[0])!!
                // filteredTotal is declared non-null, so a missing or null count throws here
                // instead of defaulting to zero.
                val filteredTotal = reader.readInt(fields[1])!!
                return Loans(
                    typename = typename,
                    filteredTotal = filteredTotal
                )
            }
        }
    }
}
