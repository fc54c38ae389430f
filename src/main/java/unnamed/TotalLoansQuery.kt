/*
 * Defines the totalLoans GraphQL query, which takes four optional inputs and reads back a loans
 * object holding a typename and a filteredTotal count. Each constructor argument is an Apollo
 * Input that defaults to absent. The variables object checks `defined` before writing or mapping
 * each input, so absent ones are left out entirely, while a defined null is still passed to the
 * writer. Parsing runs from c() through TotalLoansData.fromResponse to Loans.fromResponse, each
 * reading its companion's field descriptors by index. Equality, hashing and the string form cover
 * all four inputs.
 */
package unnamed

import app.filter.FilterLoanType
import app.filter.ScalarType
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ScalarTypeAdapters
import okio.ByteString
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

class TotalLoansQuery(
    val servicerProfileID: Input<String> = Input.absent(),
    val filters: Input<FilterLoanType> = Input.absent(),
    val search: Input<String> = Input.absent(),
    val searchFields: Input<List<String>> = Input.absent()
) : e4.a.a.h.p<TotalLoansQuery.TotalLoansData, TotalLoansQuery.TotalLoansData, e4.a.a.h.n.c> {
    @Transient
    private val variables: e4.a.a.h.n.c = object : e4.a.a.h.n.c() {
        override fun b(): e4.a.a.h.v.f = object : e4.a.a.h.v.f {
            override fun a(writer: e4.a.a.h.v.g) {
                // Only defined inputs are written. For example, TotalLoansQuery(search =
                // Input.fromNullable("abc")) writes just search, and c() returns a map with the
                // single key "search".
                if (servicerProfileID.defined) {
                    // ScalarType.ID is passed so the value is handled as the ID scalar rather than
                    // a plain string.
                    writer.c("servicerProfileID", ScalarType.ID, servicerProfileID.value)
                }
                if (filters.defined) {
                    // The local copy shadows the property so the value is read once. A null filter
                    // passes a null marshaller.
                    val filters: FilterLoanType? = filters.value
                    writer.d("filters", filters?.marshaller())
                }
                if (search.defined) {
                    writer.g("search", search.value)
                }
                if (searchFields.defined) {
                    val searchFields: List<String>? = searchFields.value
                    // A non-null list is wrapped in a writer that emits each string in list order,
                    // and an empty list emits no items. A null list is passed as null.
                    writer.e("searchFields", if (searchFields != null) {
                        object : e4.a.a.h.v.g.c {
                            override fun a(listItemWriter: e4.a.a.h.v.g.b) {
                                for (item in searchFields) {
                                    listItemWriter.b(item)
                                }
                            }
                        }
                    } else {
                        null
                    })
                }
            }
        }

        // Uses the same keys and defined checks as b(). mutableMapOf keeps insertion order, so
        // keys come out as servicerProfileID, filters, search, searchFields.
        override fun c(): Map<String, Any?> {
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

    /**
     * Builds the request body with OperationRequestBodyComposer, passing this query and the
     * caller's flags and scalar adapters straight through.
     */
    override fun a(
        withQueryDocument: Boolean,
        withOperationName: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(
        this, withQueryDocument, withOperationName, scalarTypeAdapters
    )

    override fun b(): String = "257e66caa921cc117f6f6cc6240fda25e6088c3431f83e1cacde548c1f3e5100"

    override fun c(): e4.a.a.h.v.m<TotalLoansData> = object : e4.a.a.h.v.m<TotalLoansData> {
        override fun a(responseReader: e4.a.a.h.v.o): TotalLoansData = TotalLoansData.fromResponse(responseReader)
    }

    override fun d(): String = queryDocument

    /**
     * Returns the parsed data unchanged, so both type arguments are TotalLoansData.
     */
    override fun e(data: TotalLoansData): TotalLoansData = data

    override fun f(): e4.a.a.h.n.c = variables

    override fun name(): OperationName {
        return operation
    }

    /**
     * Compares the Input wrappers themselves, so the result rests on Input's own equals and not
     * only on the wrapped values.
     */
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
     * Combines the four hashes in constructor order, multiplying by 31 at each step.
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
         * All four variables are nullable in the query, and searchFields is a list of non-null
         * strings. ${'$'} emits a literal dollar so Kotlin does not treat the names as templates.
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
    ) : e4.a.a.h.n.b {
        override fun a(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
            override fun a(writer: e4.a.a.h.v.p) {
                writer.c(fields[0], loans?.marshaller())
            }
        }

        override fun toString(): String = "Data(loans=$loans)"

        companion object {
            /**
             * The argument map binds each snake_case field argument to its camelCase variable,
             * matching the query document line for line.
             */
            val fields: Array<e4.a.a.h.r> = arrayOf(
                e4.a.a.h.r.h(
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

            fun fromResponse(reader: e4.a.a.h.v.o): TotalLoansData {
                // The nested object is built by Loans.fromResponse on the reader given to the
                // lambda, and the result may be null.
                val loans: Loans? = reader.d(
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
        fun marshaller(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
            override fun a(writer: e4.a.a.h.v.p) {
                writer.f(fields[0], typename)
                // filteredTotal is written as an Int through the descriptor at fields[1].
                writer.a(fields[1], filteredTotal)
            }
        }

        override fun toString(): String = "Loans(__typename=$typename, filteredTotal=$filteredTotal)"

        companion object {
            /**
             * Descriptor order matters: index 0 is __typename and index 1 is filteredTotal, in
             * both fromResponse and marshaller.
             */
            val fields: Array<e4.a.a.h.r> = arrayOf(
                e4.a.a.h.r.i("__typename", "__typename", null, false, null),
                e4.a.a.h.r.f("filteredTotal", "filteredTotal", null, false, null)
            )

            fun fromResponse(reader: e4.a.a.h.v.o): Loans {
                // !! throws NullPointerException if __typename comes back null.
                val typename = reader.j(fields[0])!!
                // filteredTotal is a non-null Int, so a null count from the reader throws here
                // instead of reaching Loans.
                val filteredTotal = reader.e(fields[1])!!
                return Loans(
                    typename = typename,
                    filteredTotal = filteredTotal
                )
            }
        }
    }
}
