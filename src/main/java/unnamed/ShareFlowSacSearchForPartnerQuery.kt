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
 * Query for the partner's activation code id; two instances are equal when their id matches, so
 * the id alone identifies the request.
 */
class ShareFlowSacSearchForPartnerQuery(val id: String) : ApolloQuery<ShareFlowSacSearchForPartnerQuery.Data, ShareFlowSacSearchForPartnerQuery.Data, Operation.Variables> {

    // Hands the parsed data back unchanged
    override fun wrapData(data: Data): Data = data
    // Hash identifying this query
    override fun operationId(): String = "0bfb3524b2abe4a3f594e1b38897b31cb69c127bc8dc45141c2498dfd627bcbe"
    // Minified query document
    override fun queryDocument(): String = QUERY
    // Variables sent with the query
    override fun variables(): Operation.Variables = variables
    override fun name(): OperationName = OPERATION_NAME
    // Reads the response into Data
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ShareFlowSacSearchMapper()
    // Builds the request body for this query
    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString =
            OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    /**
     * Kept out of Java serialization; the variables are derived from id, so nothing is lost.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun valueMap(): Map<String, Any> =
                LinkedHashMap<String, Any>().apply {
                    // The key must match the variable name declared in the query text and
                    // referenced by the partner field's argument map.
                    put("id", id)
                }

        override fun marshaller(): InputFieldMarshaller = ShareFlowVariablesMarshaller(this@ShareFlowSacSearchForPartnerQuery)
    }

    override fun toString(): String {
        return "ShareFlowSacSearchForPartnerQuery(id=$id)"
    }

    /**
     * Only id is compared, which matches hashCode using only id.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ShareFlowSacSearchForPartnerQuery

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    data class Data(val partner: Partner?) : Operation.Data {

        // Writes this data back out through a response writer
        override fun marshaller(): ResponseFieldMarshaller = object: ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                // A null partner writes a null object field instead of skipping the field.
                writer.writeObject(RESPONSE_FIELDS[0], partner?.marshaller())
            }
        }

        companion object {
            /**
             * The argument map binds the partner field's id argument to the query variable "id";
             * true marks the field as optional, matching the nullable partner.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forObject("partner", "partner",
            mapOf(
                "id" to mapOf(
                    "kind" to "Variable",
                    "variableName" to "id"
                )
            ), true, null
            ))

            fun fromReader(reader: ResponseReader): Data {
                return Data(reader.readObject(RESPONSE_FIELDS[0]) { Partner.fromReader(it) } )
            }
        }
    }

    /**
     * Field order here must follow RESPONSE_FIELDS2, since reading and writing index into it by
     * position.
     */
    data class Partner(val __typename: String, val activation_code_id: Int?) {

        fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(RESPONSE_FIELDS2[0], __typename)
                writer.writeInt(RESPONSE_FIELDS2[1], activation_code_id)
            }
        }

        companion object {
            private val RESPONSE_FIELDS2 : Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forInt("activation_code_id", "activation_code_id", null, true, null)
            )
            /**
             * __typename is declared non-optional, so a null there fails on the not-null
             * assertion; activation_code_id may be null.
             */
            fun fromReader(reader: ResponseReader): Partner {
                return Partner(
                    reader.readString(RESPONSE_FIELDS2[0])!!,
                    reader.readInt(RESPONSE_FIELDS2[1])
                )
            }
        }

    }

    class ShareFlowSacSearchMapper: ResponseFieldMapper<Data> {
        override fun map(responseReader: ResponseReader): Data = Data.fromReader(responseReader)
    }

    class ShareFlowVariablesMarshaller(private val query: ShareFlowSacSearchForPartnerQuery): InputFieldMarshaller {
        override fun marshal(writer: InputFieldWriter) {
            // Sent as the ID scalar to match the "$id: ID!" declaration in QUERY.
            writer.writeCustom("id", ScalarType.ID, query.id)
        }
    }

    companion object {
        /**
         * The text passes through the minifier before use, so its hash and the sent document refer
         * to the minified form.
         */
        private val QUERY: String = QueryDocumentMinifier.minify("""
          |query shareFlowSacSearchForPartner(${"$"}id: ID!) {
          |  partner(id: ${"$"}id) {
          |    __typename
          |    activation_code_id
          |  }
          |}
          """.trimMargin()
        )

        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "shareFlowSacSearchForPartner"
        }
    }
}
