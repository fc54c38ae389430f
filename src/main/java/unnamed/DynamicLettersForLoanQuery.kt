/*
 * Builds a GraphQL query that fetches the dynamic letter artifacts for one loan GUID, each with
 * its type name and guid. The query object gives Apollo's OperationRequestBodyComposer its id,
 * minified document and name, and passes itself in so the composer can build the request body. The
 * variables object exposes loanGuid both as a map and through VariablesMarshaller, which writes it
 * as an ID scalar. Responses go through DynamicLettersResponseMapper into Data.map, which builds
 * each list element with DynamicLetterArtifact.map. The marshaller methods walk the same FIELDS
 * tables in the other direction.
 */
package unnamed

import app.filter.ScalarType
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ScalarTypeAdapters
import okio.ByteString
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

data class DynamicLettersForLoanQuery(val loanGuid: String) :
    e4.a.a.h.p<DynamicLettersForLoanQuery.Data, DynamicLettersForLoanQuery.Data, e4.a.a.h.n.c> {

    // Built once per query instance and reused for every request.
    @Transient
    private val variables: e4.a.a.h.n.c = object : e4.a.a.h.n.c() {
            // Each call returns a new LinkedHashMap whose only key is loanGuid, so no two callers
            // share the map.
            override fun c(): Map<String, Any> {
                val result: MutableMap<String, Any> = LinkedHashMap()
                result["loanGuid"] = loanGuid
                return result
            }

            // The marshaller holds the outer query and reads loanGuid from it only when it writes.
            override fun b(): e4.a.a.h.v.f = VariablesMarshaller(this@DynamicLettersForLoanQuery)
        }

    override fun b(): String = OPERATION_ID

    override fun d(): String = QUERY_DOCUMENT

    /**
     * The parsed Data is returned unchanged, because Data is both the first and the second type
     * argument.
     */
    override fun e(data: Data): Data = data

    override fun a(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    override fun c(): e4.a.a.h.v.m<Data> = DynamicLettersResponseMapper()

    override fun f(): e4.a.a.h.n.c = variables

    override fun name(): OperationName = OPERATION_NAME

    data class Data(val dynamicLetterArtifacts: List<DynamicLetterArtifact>?) : e4.a.a.h.n.b {
        override fun a(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    // The list?. guard means a null list writes no items; otherwise each artifact
                    // is written through its own marshaller.
                    writer.d(FIELDS[0], dynamicLetterArtifacts) { list, listItemWriter ->
                        list?.forEach { listItemWriter.c(it.marshaller()) }
                    }
                }
            }

        companion object {
            private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
                e4.a.a.h.r
                    .a
                    .g(
                        "dynamicLetterArtifacts", "dynamicLetterArtifacts",
                        mapOf("loanGuid" to mapOf("kind" to "Variable", "variableName" to "loanGuid")),
                        true,
                        null
                    )
            )

            fun map(reader: e4.a.a.h.v.o): Data {
                // An absent list gives null, but a null element inside a present list makes it!!
                // throw NullPointerException, since Data holds non-null artifacts.
                val dynamicLetterArtifacts =
                    reader.k(FIELDS[0]) { reader ->
                        reader.c { reader -> DynamicLetterArtifact.map(reader) }
                    }?.map { it!! }
                return Data(dynamicLetterArtifacts)
            }
        }
    }

    data class DynamicLetterArtifact(val __typename: String, val guid: String) {
        fun marshaller(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    writer.f(FIELDS[0], __typename)
                    // The cast is needed because FIELDS is typed as the base type. Reordering the
                    // arrayOf entries would make it fail with ClassCastException.
                    writer.b(FIELDS[1] as e4.a.a.h.r.d, guid)
                }
            }

        companion object {
            private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
                e4.a.a.h.r.a.i("__typename", "__typename", null, false, null),
                e4.a.a.h.r.a.b("guid", "guid", null, false, ScalarType.ID, null)
            )

            fun map(reader: e4.a.a.h.v.o): DynamicLetterArtifact {
                // Both properties are non-null, so a missing __typename or guid throws
                // NullPointerException instead of building a partial artifact.
                val __typename = reader.j(FIELDS[0])!!
                val guid = reader.c<String>(FIELDS[1] as e4.a.a.h.r.d)!!
                return DynamicLetterArtifact(__typename, guid)
            }
        }
    }

    class VariablesMarshaller(private val query: DynamicLettersForLoanQuery) : e4.a.a.h.v.f {
        override fun a(writer: e4.a.a.h.v.g) {
            // The key and the ID type match the $loanGuid: ID! declaration in QUERY_DOCUMENT, so
            // renaming one without the other breaks the request.
            writer.c("loanGuid", ScalarType.ID, query.loanGuid)
        }
    }

    class DynamicLettersResponseMapper : e4.a.a.h.v.m<Data> {
        override fun a(responseReader: e4.a.a.h.v.o): Data = Data.map(responseReader)
    }

    companion object {
        /**
         * b() returns this as the operation id, and compose can send it with or without the
         * document, depending on the persisted-query flags.
         */
        private const val OPERATION_ID: String =
            "30cd11d89cf73959cab85b894a80147568e9341282cc0830809512268b34911b"

        /**
         * The document is minified once, when the companion object is initialised. trimMargin
         * strips the | markers, and ${'$'} produces a literal dollar sign for the GraphQL
         * variable.
         */
        private val QUERY_DOCUMENT: String =
            QueryDocumentMinifier.minify(
                """
      |query dynamicLettersForLoan(${'$'}loanGuid: ID!) {
      |  dynamicLetterArtifacts(loanGuid: ${'$'}loanGuid) {
      |    __typename
      |    guid
      |  }
      |}
      """.trimMargin()
            )

        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "dynamicLettersForLoan"
        }
    }
}
