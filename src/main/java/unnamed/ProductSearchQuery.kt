/*
 * Defines the productSearch GraphQL query, which sends one non-null
 * PricingMortechProductSearchParams variable and reads back a pricing object whose search field is
 * untyped JSON. The single constructor argument feeds the variables object, which both marshals it
 * and exposes it in a map, and it also drives equals, hashCode and toString. The companion holds
 * the minified query text and operation name, shared by every instance. Parsing runs from c() to
 * Data.fromResponse and then to Pricing.fromResponse. Each companion's fields array is read by
 * index, so readers and marshallers must use the same slots.
 */
package unnamed

import app.filter.PricingMortechProductSearchParams
import app.filter.ScalarType
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ScalarTypeAdapters
import okio.ByteString
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

class ProductSearchQuery(
    val searchParams: PricingMortechProductSearchParams
) : e4.a.a.h.p<ProductSearchQuery.Data, ProductSearchQuery.Data, e4.a.a.h.n.c> {
    @Transient
    private val variables: e4.a.a.h.n.c = object : e4.a.a.h.n.c() {
        override fun b(): e4.a.a.h.v.f = object : e4.a.a.h.v.f {
            override fun a(writer: e4.a.a.h.v.g) {
                // The key "searchParams" has to match the $searchParams name declared in the query
                // document.
                writer.d("searchParams", searchParams.marshaller())
            }
        }

        override fun c(): Map<String, Any?> = mutableMapOf<String, Any?>(
            "searchParams" to searchParams
        )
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

    override fun b(): String = "9e1eed291a5d4cc084d9c3d6d9f31bb25b80c388f160313c786f89341680e5b5"

    override fun c(): e4.a.a.h.v.m<Data> = object : e4.a.a.h.v.m<Data> {
        override fun a(responseReader: e4.a.a.h.v.o): Data = Data.fromResponse(responseReader)
    }

    override fun d(): String = queryDocument

    /**
     * Returns the parsed data unchanged, which is why both type arguments are Data.
     */
    override fun e(data: Data): Data = data

    override fun f(): e4.a.a.h.n.c = variables

    override fun name(): OperationName {
        return operation
    }

    /**
     * Equality and hashing depend solely on searchParams, so two queries built from equal params
     * compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProductSearchQuery) return false
        if (searchParams != other.searchParams) return false
        return true
    }

    override fun hashCode(): Int {
        return searchParams.hashCode()
    }

    override fun toString(): String {
        return "ProductSearchQuery(searchParams=$searchParams)"
    }


    companion object {
        /**
         * Minified once when the companion is initialised; ${'$'} emits a literal dollar so Kotlin
         * does not read $searchParams as a string template.
         */
        private val queryDocument: String = QueryDocumentMinifier.minify(
            """
            |query productSearch(${'$'}searchParams: PricingMortechProductSearchParams!) {
            |  pricing {
            |    __typename
            |    search(mortechSearchParams: ${'$'}searchParams)
            |  }
            |}
            """.trimMargin()
        )

        private val operation: OperationName = object : OperationName {
            override fun name(): String = "productSearch"
        }
    }

    data class Data(
        val pricing: Pricing?
    ) : e4.a.a.h.n.b {
        override fun a(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
            override fun a(writer: e4.a.a.h.v.p) {
                // A null pricing is written as null instead of through a marshaller.
                writer.c(fields[0], pricing?.marshaller())
            }
        }

        companion object {
            val fields: Array<e4.a.a.h.r> = arrayOf(
                e4.a.a.h.r.h(
                    "pricing",
                    "pricing",
                    null,
                    true,
                    null
                )
            )

            fun fromResponse(reader: e4.a.a.h.v.o): Data {
                // The nested object is built by Pricing.fromResponse on the reader handed to the
                // lambda, and the nullable result lets Data hold a missing pricing.
                val pricing: Pricing? = reader.d(
                    fields[0],
                    { reader -> Pricing.fromResponse(reader) }
                )
                return Data(
                    pricing = pricing
                )
            }
        }
    }

    data class Pricing(
        val typename: String,
        val search: Any?
    ) {
        fun marshaller(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
            override fun a(writer: e4.a.a.h.v.p) {
                writer.f(fields[0], typename)
                // The cast must hold for the descriptor built at fields[1], or this throws
                // ClassCastException.
                writer.b(fields[1] as e4.a.a.h.r.d, search)
            }
        }

        override fun toString(): String = "Pricing(__typename=$typename, search=$search)"

        companion object {
            /**
             * The search descriptor binds the mortechSearchParams argument to the searchParams
             * variable, mirroring the query text, and tags the value as ScalarType.JSON.
             */
            val fields: Array<e4.a.a.h.r> = arrayOf(
                e4.a.a.h.r.i("__typename", "__typename", null, false, null),
                e4.a.a.h.r.b(
                    "search",
                    "search",
                    mapOf<String, Map<String, Any>>(
                        "mortechSearchParams" to mapOf<String, Any>(
                            "kind" to "Variable",
                            "variableName" to "searchParams"
                        )
                    ),
                    true,
                    ScalarType.JSON,
                    null
                )
            )

            fun fromResponse(reader: e4.a.a.h.v.o): Pricing {
                // !! throws NullPointerException if the reader returns null for __typename.
                val typename = reader.j(fields[0])!!
                // Kept as Any? because a JSON scalar has no fixed Kotlin type here.
                val search: Any? = reader.c(fields[1] as e4.a.a.h.r.d)
                return Pricing(
                    typename = typename,
                    search = search
                )
            }
        }
    }
}
