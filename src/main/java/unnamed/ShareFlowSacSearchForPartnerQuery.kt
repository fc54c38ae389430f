/*
 * Describes a GraphQL query that fetches a partner by ID and reads back only its type name and an
 * optional activation_code_id. The query object supplies the minified document, its hash and
 * variables that contain only id. Responses go through ShareFlowSacSearchMapper into
 * Data.fromReader, which passes the nested partner object to Partner.fromReader. The marshallers
 * write a Data back out in the same field order. Two queries are equal when their ids are equal.
 */
package unnamed

import app.filter.ScalarType
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ScalarTypeAdapters
import okio.ByteString
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

class ShareFlowSacSearchForPartnerQuery(val id: String) : e4.a.a.h.p<ShareFlowSacSearchForPartnerQuery.Data, ShareFlowSacSearchForPartnerQuery.Data, e4.a.a.h.n.c> {

    // Hands the parsed data back unchanged
    override fun e(data: Data): Data = data
    // Hash identifying this query
    override fun b(): String = "0bfb3524b2abe4a3f594e1b38897b31cb69c127bc8dc45141c2498dfd627bcbe"
    // Minified query document
    override fun d(): String = QUERY
    // Variables sent with the query
    override fun f(): e4.a.a.h.n.c = variables
    override fun name(): OperationName = OPERATION_NAME
    // Reads the response into Data
    override fun c(): e4.a.a.h.v.m<Data> = ShareFlowSacSearchMapper()
    // Builds the request body for this query
    override fun a(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString =
            OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    @Transient
    private val variables: e4.a.a.h.n.c = object : e4.a.a.h.n.c() {
        override fun c(): Map<String, Any> =
                LinkedHashMap<String, Any>().apply {
                    put("id", id)
                }

        // The marshaller takes id from the enclosing query, so the map and the written variables
        // always agree.
        override fun b(): e4.a.a.h.v.f = ShareFlowVariablesMarshaller(this@ShareFlowSacSearchForPartnerQuery)
    }

    override fun toString(): String {
        return "ShareFlowSacSearchForPartnerQuery(id=$id)"
    }

    /**
     * Only id is compared; variables and other members play no part, and the class check rejects
     * subclasses.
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

    /**
     * partner is null when no partner matches the id, and the writer below then receives null
     * instead of a marshaller.
     */
    data class Data(val partner: Partner?) : e4.a.a.h.n.b {

        // Writes this data back out through a response writer
        override fun a(): e4.a.a.h.v.n = object: e4.a.a.h.v.n {
            override fun a(writer: e4.a.a.h.v.p) {
                writer.c(RESPONSE_FIELDS[0], partner?.marshaller())
            }
        }

        companion object {
            /**
             * The field's id argument is bound to the query variable id, mirroring QUERY;
             * fromReader and the marshaller both read it at index 0.
             */
            private val RESPONSE_FIELDS: Array<e4.a.a.h.r> = arrayOf(e4.a.a.h.r.h("partner", "partner",
            mapOf(
                "id" to mapOf(
                    "kind" to "Variable",
                    "variableName" to "id"
                )
            ), true, null
            ))

            fun fromReader(reader: e4.a.a.h.v.o): Data {
                return Data(reader.d(RESPONSE_FIELDS[0]) { Partner.fromReader(it) } )
            }
        }
    }

    /**
     * activation_code_id is nullable because the response field is optional; __typename must
     * always be present.
     */
    data class Partner(val __typename: String, val activation_code_id: Int?) {

        fun marshaller(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
            override fun a(writer: e4.a.a.h.v.p) {
                // Values are written in the same order as RESPONSE_FIELDS2: type name first, then
                // activation_code_id.
                writer.f(RESPONSE_FIELDS2[0], __typename)
                writer.a(RESPONSE_FIELDS2[1], activation_code_id)
            }
        }

        companion object {
            private val RESPONSE_FIELDS2 : Array<e4.a.a.h.r> = arrayOf(
                e4.a.a.h.r.i("__typename", "__typename", null, false, null),
                e4.a.a.h.r.f("activation_code_id", "activation_code_id", null, true, null)
            )
            /**
             * The !! throws if __typename is missing; for example, a partner with __typename "Y"
             * and no code gives Partner("Y", null).
             */
            fun fromReader(reader: e4.a.a.h.v.o): Partner {
                return Partner(
                    reader.j(RESPONSE_FIELDS2[0])!!,
                    reader.e(RESPONSE_FIELDS2[1])
                )
            }
        }

    }

    class ShareFlowSacSearchMapper: e4.a.a.h.v.m<Data> {
        override fun a(responseReader: e4.a.a.h.v.o): Data = Data.fromReader(responseReader)
    }

    class ShareFlowVariablesMarshaller(private val query: ShareFlowSacSearchForPartnerQuery): e4.a.a.h.v.f {
        override fun a(writer: e4.a.a.h.v.g) {
            // Sent as ScalarType.ID to match the ID! type of $id in QUERY.
            writer.c("id", ScalarType.ID, query.id)
        }
    }

    companion object {
        /**
         * Minified once when the class loads and shared by all instances.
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

        /**
         * Must match the operation name in QUERY.
         */
        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "shareFlowSacSearchForPartner"
        }
    }
}
