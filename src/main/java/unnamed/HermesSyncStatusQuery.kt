/*
 * Builds a GraphQL query with no variables that fetches the most recent Hermes sync request, with
 * its fields taken from the HermesSyncFragment selection. The query object gives Apollo's
 * OperationRequestBodyComposer its id, minified document and name. It maps responses through
 * HermesSyncResponseMapper into Data. Data.map reads the nullable hermesSyncRequestQuery object,
 * and HermesSyncRequestQuery.map reads __typename before handing the same reader to Fragments.map,
 * which parses the object as a HermesSyncFragment. Marshalling walks that chain back: Data writes
 * the request object, which writes __typename and then the fragment.
 */
package unnamed

import app.loan.fragment.HermesSyncFragment
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ScalarTypeAdapters
import okio.ByteString
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

class HermesSyncStatusQuery : e4.a.a.h.p<HermesSyncStatusQuery.Data, HermesSyncStatusQuery.Data, e4.a.a.h.n.c> {
    override fun b(): String = OPERATION_ID

    override fun d(): String = QUERY_DOCUMENT

    /**
     * The parsed Data is returned as is, with no conversion step.
     */
    override fun e(data: Data): Data = data

    override fun a(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    override fun c(): e4.a.a.h.v.m<Data> = HermesSyncResponseMapper()

    // The query takes no variables, so the shared empty instance is used.
    override fun f(): e4.a.a.h.n.c = e4.a.a.h.n.a_4

    override fun name(): OperationName = OPERATION_NAME

    data class Data(val hermesSyncRequestQuery: HermesSyncRequestQuery?) : e4.a.a.h.n.b {
        override fun a(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    // The ?. call turns an absent request into a null marshaller argument instead
                    // of a NullPointerException.
                    writer.c(FIELDS[0], hermesSyncRequestQuery?.marshaller())
                }
            }

        companion object {
            /**
             * mostRecentRequest is stored as a fixed value, not a variable reference, because the
             * document hard-codes the argument and f() supplies no variables.
             */
            private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
                e4.a.a.h.r
                    .a
                    .h(
                        "hermesSyncRequestQuery", "hermesSyncRequestQuery",
                        mapOf("mostRecentRequest" to "true"),
                        true,
                        null
                    )
            )

            fun map(reader: e4.a.a.h.v.o): Data {
                // The result may be null, since Data takes a nullable request. The lambda builds a
                // HermesSyncRequestQuery from the nested reader.
                val hermesSyncRequestQuery = reader.d(FIELDS[0]) { reader ->
                    HermesSyncRequestQuery.map(reader)
                }
                return Data(hermesSyncRequestQuery)
            }
        }
    }

    data class HermesSyncRequestQuery(val __typename: String, val fragments: Fragments) {
        fun marshaller(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    writer.f(FIELDS[0], __typename)
                    // The fragment's fields are written through the same writer, right after
                    // __typename, and are not nested under a key of their own. This mirrors the
                    // inline spread in the document.
                    fragments.marshaller().a(writer)
                }
            }

        companion object {
            // The second entry stands for the fragment spread.
            private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
                e4.a.a.h.r.a.i("__typename", "__typename", null, false, null),
                e4.a.a.h.r.a.i("__typename", "__typename", null, false, null)
            )

            /**
             * The order matters: __typename is read first, and then Fragments.map reads the same
             * object through the same reader to fill the spread.
             */
            fun map(reader: e4.a.a.h.v.o): HermesSyncRequestQuery {
                val __typename = reader.j(FIELDS[0])!!
                val fragments = Fragments.map(reader)
                return HermesSyncRequestQuery(__typename, fragments)
            }
        }

        data class Fragments(val hermesSyncFragment: HermesSyncFragment) {
            fun marshaller(): e4.a.a.h.v.n {
                return object : e4.a.a.h.v.n {
                        override fun a(writer: e4.a.a.h.v.p) {
                            writer.g(hermesSyncFragment.marshaller())
                        }
                    }
            }

            companion object {
                /**
                 * This single descriptor is the field that Fragments.map reads from to fill
                 * hermesSyncFragment.
                 */
                private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
                    e4.a.a.h.r.a.e("__typename", "__typename", null)
                )

                fun map(reader: e4.a.a.h.v.o): Fragments {
                    val hermesSyncFragment = reader.b(
                        FIELDS[0]
                    ) { reader -> HermesSyncFragment.map(reader) }
                    // A null fragment result makes !! throw NullPointerException, so a request
                    // object that cannot be read as HermesSyncFragment fails the whole mapping.
                    return Fragments(hermesSyncFragment!!)
                }
            }
        }
    }

    class HermesSyncResponseMapper : e4.a.a.h.v.m<Data> {
        override fun a(responseReader: e4.a.a.h.v.o): Data = Data.map(responseReader)
    }

    companion object {
        /**
         * b() sends this as the operation id. It is kept apart from the document text, which d()
         * returns.
         */
        private const val OPERATION_ID: String =
            "9988684ada0a985b863f424011eaf15612b2cd32f9abffe5e1ce817c5e50ad1c"

        /**
         * The fragment definition sits after the operation, so the ... HermesSyncFragment spread
         * resolves inside one document string. That string is what d() and the request composer
         * use.
         */
        private val QUERY_DOCUMENT: String =
            QueryDocumentMinifier.minify(
                """
      |query hermesSyncStatus {
      |  hermesSyncRequestQuery(mostRecentRequest: true) {
      |    __typename
      |    ... HermesSyncFragment
      |  }
      |}
      |fragment HermesSyncFragment on HermesSyncRequest {
      |  __typename
      |  state
      |  createdAt
      |  updatedAt
      |}
      """.trimMargin()
            )

        /**
         * name() returns this. Its value matches the operation name hermesSyncStatus in
         * QUERY_DOCUMENT.
         */
        private val OPERATION_NAME: OperationName =
            object : OperationName {
                override fun name(): String = "hermesSyncStatus"
            }
    }
}
