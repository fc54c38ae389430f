/*
 * Describes a GraphQL query that looks up the active request for one loan, sending a single ID
 * variable and getting back an optional object with its type name and guid. The query object
 * supplies the minified document, its hash and the variables, which hold only loanGuid. A response
 * is turned into Data by AusActiveRequestMapper through Data.fromReader, which hands the nested
 * object to AusActiveRequestQuery.fromReader. The marshallers do the reverse, writing Data back
 * field by field. Equality and hashing use only loanGuid, so two queries for the same loan are
 * equal.
 */
package unnamed

import app.filter.ScalarType
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ScalarTypeAdapters
import okio.ByteString
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

class AusActiveRequestForLoanQuery(val loanGuid: String) : e4.a.a.h.p<AusActiveRequestForLoanQuery.Data, AusActiveRequestForLoanQuery.Data, e4.a.a.h.n.c> {

    // Hands the parsed data back unchanged
    override fun e(data: Data): Data = data
    // Hash identifying this query
    override fun b(): String = "508fcb29dc8cebbd60b0c6714eb4c3d5c76df38711736dbd0203dea2ac0b0279"
    // Minified query document
    override fun d(): String = QUERY
    // Variables sent with the query
    override fun f(): e4.a.a.h.n.c = variables
    override fun name(): OperationName = OPERATION_NAME
    // Reads the response into Data
    override fun c(): e4.a.a.h.v.m<Data> = AusActiveRequestMapper()
    // Builds the request body for this query
    override fun a(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString =
            OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    @Transient
    private val variables: e4.a.a.h.n.c = object : e4.a.a.h.n.c() {
        override fun c(): Map<String, Any> =
                LinkedHashMap<String, Any>().apply {
                    put("loanGuid", loanGuid)
                }

        // The marshaller reads loanGuid from the enclosing query rather than from the map above;
        // both give the same value only because loanGuid is a val.
        override fun b(): e4.a.a.h.v.f = AusActiveRequestVariablesMarshaller(this@AusActiveRequestForLoanQuery)
    }

    override fun toString(): String {
        return "AusActiveRequestForLoanQuery(loanGuid=$loanGuid)"
    }

    /**
     * The class check means a subclass, or another query type with the same guid, is never equal
     * to this one.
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

    /**
     * ausActiveRequestQuery is null when the response has no object for this loan, and the
     * marshaller then writes null for the field.
     */
    data class Data(val ausActiveRequestQuery: AusActiveRequestQuery?) : e4.a.a.h.n.b {
        fun ausActiveRequestForLoan(): AusActiveRequestQuery? = ausActiveRequestQuery

        // Writes this data back out through a response writer
        override fun a(): e4.a.a.h.v.n = object: e4.a.a.h.v.n {
            override fun a(writer: e4.a.a.h.v.p) {
                writer.c(RESPONSE_FIELDS[0], ausActiveRequestQuery?.marshaller())
            }
        }

        companion object {
            /**
             * One response field, whose arguments map binds the field's loanGuid argument to the
             * query variable of the same name, as in QUERY; code reads it by index 0, so the array
             * order matters.
             */
            private val RESPONSE_FIELDS: Array<e4.a.a.h.r> = arrayOf(e4.a.a.h.r.h("ausActiveRequestQuery", "ausActiveRequestQuery",
                    mapOf(
                        "loanGuid" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "loanGuid"
                        )
                    ), true, null
            ))

            fun fromReader(reader: e4.a.a.h.v.o): Data {
                return Data(reader.d(RESPONSE_FIELDS[0]) { AusActiveRequestQuery.fromReader(it) } )
            }
        }
    }

    data class AusActiveRequestQuery(val __typename: String, val guid: String?) {
        fun requestGuid(): String? = guid

        fun marshaller(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
            override fun a(writer: e4.a.a.h.v.p) {
                writer.f(RESPONSE_FIELDS[0], __typename)
                // Indexes must follow the RESPONSE_FIELDS order below; index 1 is the ID field,
                // which is why the cast is needed.
                writer.b(RESPONSE_FIELDS[1] as e4.a.a.h.r.d, guid)
            }
        }

        companion object {
            private val RESPONSE_FIELDS : Array<e4.a.a.h.r> = arrayOf(
                    e4.a.a.h.r.i("__typename", "__typename", null, false, null),
                    e4.a.a.h.r.b("guid", "guid", null, true, ScalarType.ID, null)
            )
            fun fromReader(reader: e4.a.a.h.v.o): AusActiveRequestQuery {
                // The !! throws if __typename comes back null, while a missing guid stays null;
                // for example, a response with __typename "X" and no guid gives
                // AusActiveRequestQuery("X", null).
                return AusActiveRequestQuery(reader.j(RESPONSE_FIELDS[0])!!, reader.c(RESPONSE_FIELDS[1] as e4.a.a.h.r.d) as String?)
            }
        }

    }

    class AusActiveRequestMapper: e4.a.a.h.v.m<Data> {
        override fun a(responseReader: e4.a.a.h.v.o): Data = Data.fromReader(responseReader)
    }

    class AusActiveRequestVariablesMarshaller(private val query: AusActiveRequestForLoanQuery): e4.a.a.h.v.f {
        override fun a(writer: e4.a.a.h.v.g) {
            // ScalarType.ID matches the ID! type that QUERY declares for $loanGuid.
            writer.c("loanGuid", ScalarType.ID, query.loanGuid)
        }
    }

    companion object {
        /**
         * Minified once when the class loads and shared by all instances.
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

        /**
         * This name must match the operation name written in QUERY.
         */
        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "ausActiveRequestForLoan"
        }
    }
}
