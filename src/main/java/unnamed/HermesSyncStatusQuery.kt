package unnamed

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import okio.ByteString
import app.loan.fragment.HermesSyncFragment

class HermesSyncStatusQuery : ApolloQuery<HermesSyncStatusQuery.Data, HermesSyncStatusQuery.Data, Operation.Variables> {
    override fun operationId(): String = OPERATION_ID

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun wrapData(data: Data): Data = data

    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = HermesSyncResponseMapper()

    // The query takes no variables, so the shared empty instance is used.
    override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES

    override fun name(): OperationName = OPERATION_NAME

    data class Data(val hermesSyncRequestQuery: HermesSyncRequestQuery?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    // A null result writes the field as null, since the safe call skips the
                    // marshaller.
                    writer.writeObject(FIELDS[0], hermesSyncRequestQuery?.marshaller())
                }
            }

        companion object {
            private val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField
                    .forBoolean
                    .h(
                        "hermesSyncRequestQuery", "hermesSyncRequestQuery",
                        mapOf("mostRecentRequest" to "true"),
                        true,
                        null
                    )
            )

            fun map(reader: ResponseReader): Data {
                val hermesSyncRequestQuery = reader.readObject(FIELDS[0]) { reader ->
                    HermesSyncRequestQuery.map(reader)
                }
                return Data(hermesSyncRequestQuery)
            }
        }
    }

    data class HermesSyncRequestQuery(val __typename: String, val fragments: Fragments) {
        fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(FIELDS[0], __typename)
                    // Fragment fields are written into the same writer as __typename, giving one
                    // flat object rather than a nested one.
                    fragments.marshaller().marshal(writer)
                }
            }

        companion object {
            // The second entry stands for the fragment spread.
            private val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            fun map(reader: ResponseReader): HermesSyncRequestQuery {
                val __typename = reader.readString(FIELDS[0])!!
                // The fragment is read from the same reader as the parent, since a spread adds
                // fields to the parent object rather than nesting them.
                val fragments = Fragments.map(reader)
                return HermesSyncRequestQuery(__typename, fragments)
            }
        }

        data class Fragments(val hermesSyncFragment: HermesSyncFragment) {
            fun marshaller(): ResponseFieldMarshaller {
                return object : ResponseFieldMarshaller {
                        override fun marshal(writer: ResponseWriter) {
                            writer.writeFragment(hermesSyncFragment.marshaller())
                        }
                    }
            }

            companion object {
                private val FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                fun map(reader: ResponseReader): Fragments {
                    val hermesSyncFragment = reader.readFragment(
                        FIELDS[0]
                    ) { reader -> HermesSyncFragment.map(reader) }
                    // The fragment is expected for every HermesSyncRequest, so a null result
                    // throws NullPointerException here.
                    return Fragments(hermesSyncFragment!!)
                }
            }
        }
    }

    class HermesSyncResponseMapper : ResponseFieldMapper<Data> {
        override fun map(responseReader: ResponseReader): Data = Data.map(responseReader)
    }

    companion object {
        /**
         * The operation id is a fixed hash string; it must change along with QUERY_DOCUMENT, which
         * includes the fragment text.
         */
        private const val OPERATION_ID: String =
            "9988684ada0a985b863f424011eaf15612b2cd32f9abffe5e1ce817c5e50ad1c"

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

        private val OPERATION_NAME: OperationName =
            object : OperationName {
                override fun name(): String = "hermesSyncStatus"
            }
    }
}
