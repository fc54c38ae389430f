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
import app.filter.ScalarType

/**
 * Fetches the active request guid for a loan; equality and hashing use loanGuid alone.
 */
class AusActiveRequestForLoanQuery(val loanGuid: String) : ApolloQuery<AusActiveRequestForLoanQuery.Data, AusActiveRequestForLoanQuery.Data, Operation.Variables> {

    // Hands the parsed data back unchanged
    override fun wrapData(data: Data): Data = data
    // Hash identifying this query
    override fun operationId(): String = "508fcb29dc8cebbd60b0c6714eb4c3d5c76df38711736dbd0203dea2ac0b0279"
    // Minified query document
    override fun queryDocument(): String = QUERY
    // Variables sent with the query
    override fun variables(): Operation.Variables = variables
    override fun name(): OperationName = OPERATION_NAME
    // Reads the response into Data
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = AusActiveRequestMapper()
    // Builds the request body for this query
    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString =
            OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    /**
     * Transient because it is rebuilt from loanGuid.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun valueMap(): Map<String, Any> =
                LinkedHashMap<String, Any>().apply {
                    // Key must stay "loanGuid" to match the query variable and the field argument
                    // map.
                    put("loanGuid", loanGuid)
                }

        override fun marshaller(): InputFieldMarshaller = AusActiveRequestVariablesMarshaller(this@AusActiveRequestForLoanQuery)
    }

    override fun toString(): String {
        return "AusActiveRequestForLoanQuery(loanGuid=$loanGuid)"
    }

    /**
     * Only loanGuid is compared, keeping equals consistent with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AusActiveRequestForLoanQuery

        if (loanGuid != other.loanGuid) return false

        return true
    }

    override fun hashCode(): Int {
        return loanGuid.hashCode()
    }

    data class Data(val ausActiveRequestQuery: AusActiveRequestQuery?) : Operation.Data {

        // Writes this data back out through a response writer
        override fun marshaller(): ResponseFieldMarshaller = object: ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                // A null ausActiveRequestQuery writes a null object field.
                writer.writeObject(RESPONSE_FIELDS[0], ausActiveRequestQuery?.marshaller())
            }
        }

        companion object {
            /**
             * The argument map wires the field's loanGuid argument to the query variable of the
             * same name; true means the result may be null.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forObject("ausActiveRequestQuery", "ausActiveRequestQuery",
                    mapOf(
                        "loanGuid" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "loanGuid"
                        )
                    ), true, null
            ))

            fun fromReader(reader: ResponseReader): Data {
                return Data(reader.readObject(RESPONSE_FIELDS[0]) { AusActiveRequestQuery.fromReader(it) } )
            }
        }
    }

    /**
     * guid is a custom ID scalar, so it is read and written through the scalar-aware calls and
     * needs the cast to the custom field type.
     */
    data class AusActiveRequestQuery(val __typename: String, val guid: String?) {

        fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                // The cast relies on RESPONSE_FIELDS[1] being built with r.b and a scalar type;
                // changing that builder breaks this cast at runtime.
                writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, guid)
            }
        }

        companion object {
            private val RESPONSE_FIELDS : Array<ResponseField> = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forCustomType("guid", "guid", null, true, ScalarType.ID, null)
            )
            fun fromReader(reader: ResponseReader): AusActiveRequestQuery {
                // __typename throws if missing; guid is cast to String? and may be null.
                return AusActiveRequestQuery(reader.readString(RESPONSE_FIELDS[0])!!, reader.readCustomType(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField) as String?)
            }
        }

    }

    class AusActiveRequestMapper: ResponseFieldMapper<Data> {
        override fun map(responseReader: ResponseReader): Data = Data.fromReader(responseReader)
    }

    class AusActiveRequestVariablesMarshaller(private val query: AusActiveRequestForLoanQuery): InputFieldMarshaller {
        override fun marshal(writer: InputFieldWriter) {
            // Written as the ID scalar to match "$loanGuid: ID!" in QUERY.
            writer.writeCustom("loanGuid", ScalarType.ID, query.loanGuid)
        }
    }

    companion object {
        /**
         * Minified before use; the hash from b() goes with this document, so the text and hash
         * should be changed together.
         */
        private val QUERY: String = QueryDocumentMinifier.minify("""
          |query ausActiveRequestForLoan(${"$"}loanGuid: ID!) {
          |  ausActiveRequestQuery(loanGuid: ${"$"}loanGuid) {
          |    __typename
          |    guid
          |  }
          |}
          """.trimMargin()
        )

        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "ausActiveRequestForLoan"
        }
    }
}
