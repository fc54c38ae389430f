package unnamed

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
import app.filter.PricingMortechProductSearchParams
import app.filter.ScalarType

/**
 * Holds one required search-params input and reads back a single untyped JSON result under
 * pricing.search.
 */
class ProductSearchQuery(
    val searchParams: PricingMortechProductSearchParams
) : ApolloQuery<ProductSearchQuery.Data, ProductSearchQuery.Data, Operation.Variables> {
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Writes the params as a nested input object through their own marshaller, under the same
        // name the query document declares.
        override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
            override fun marshal(writer: InputFieldWriter) {
                writer.writeObject("searchParams", searchParams.marshaller())
            }
        }

        // Keyed by the document's variable name so the request and the value map agree on
        // "searchParams".
        override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>(
            "searchParams" to searchParams
        )
    }

    override fun composeRequestBody(
        withQueryDocument: Boolean,
        withOperationName: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(
        this, withQueryDocument, withOperationName, scalarTypeAdapters
    )

    /**
     * Fixed hex string paired with this exact query document; any edit to the document text leaves
     * it describing a different query.
     */
    override fun operationId(): String = "9e1eed291a5d4cc084d9c3d6d9f31bb25b80c388f160313c786f89341680e5b5"

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
        override fun map(responseReader: ResponseReader): Data = Data.fromResponse(responseReader)
    }

    override fun queryDocument(): String = queryDocument

    override fun wrapData(data: Data): Data = data

    override fun variables(): Operation.Variables = variables

    override fun name(): OperationName {
        return operation
    }

    /**
     * Equality and hash depend on searchParams alone, so two queries with equal params compare
     * equal.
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
         * Built once for the class; the margin pipes are removed by trimMargin before the text is
         * handed on.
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
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeObject(fields[0], pricing?.marshaller())
            }
        }

        companion object {
            val fields: Array<ResponseField> = arrayOf(
                ResponseField.forObject(
                    "pricing",
                    "pricing",
                    null,
                    true,
                    null
                )
            )

            fun fromResponse(reader: ResponseReader): Data {
                // A null pricing in the response yields Data with pricing null instead of failing.
                val pricing: Pricing? = reader.readObject(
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
        fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(fields[0], typename)
                // The field is declared as a custom JSON scalar, so the cast to the custom-field
                // type must stay in step with the r.b declaration below.
                writer.writeCustom(fields[1] as ResponseField.CustomTypeField, search)
            }
        }

        override fun toString(): String = "Pricing(__typename=$typename, search=$search)"

        companion object {
            /**
             * Order matters: fromResponse and the marshaller index these entries by position,
             * typename at 0 and search at 1.
             */
            val fields: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forCustomType(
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

            fun fromResponse(reader: ResponseReader): Pricing {
                // Declared non-null, so a missing __typename throws here.
                val typename = reader.readString(fields[0])!!
                val search: Any? = reader.readCustomType(fields[1] as ResponseField.CustomTypeField)
                return Pricing(
                    typename = typename,
                    search = search
                )
            }
        }
    }
}
