/*
 * Fetches one loan document by an optional guid and turns the reply into typed Kotlin objects. A
 * request is built from the minified query text plus the variables object, which adds guid only
 * when the Input is defined. A reply goes from any parse overload into the shared response parser,
 * then through responseFieldMapper, Data.map, Document.map and Fragments.map, so the document's
 * __typename and its LoanDocFragment fields come from the same JSON object. The marshallers walk
 * the same tree in reverse to write Data back out.
 */
package unnamed

import com.apollographql.apollo.api.Input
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
import app.loan.fragment.LoanDocFragment
import okio.ByteString
import app.filter.ScalarType

/**
 * guid defaults to Input.absent(), so LoanDocQuery() sends no guid variable at all, while a
 * defined Input holding null still puts a null entry into valueMap.
 */
data class LoanDocQuery(
    val guid: Input<String> = Input.absent()
) : Query<LoanDocQuery.Data, LoanDocQuery.Data, Operation.Variables> {
    /**
     * All four parse overloads end here: the ByteString ones wrap the bytes in a Buffer and the
     * ones without adapters use ScalarTypeAdapters.DEFAULT.
     */
    override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<LoanDocQuery.Data> =
        com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<LoanDocQuery.Data> =
        parse(okio.Buffer().write(byteString), scalarTypeAdapters)

    override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<LoanDocQuery.Data> =
        parse(source, ScalarTypeAdapters.DEFAULT)

    override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<LoanDocQuery.Data> =
        parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * Both short overloads pass autoPersistQueries false and withQueryDocument true, so the body
     * carries the full query text.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
        com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

    override fun composeRequestBody(): okio.ByteString =
        com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

    override fun operationId(): String =
        "cde63d5e7854c6e3276245b39a421d44dc3534796b41fcee5517cd41809ac7f7"

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun wrapData(data: Data?): Data? = data

    override fun name(): OperationName = OPERATION_NAME

    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // A fresh map is built on each call, e.g. LoanDocQuery() yields {} while
        // LoanDocQuery(Input.optional("x")) yields {guid=x}.
        override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().also { result ->
            if (guid.defined) {
                result["guid"] = guid.value
            }
        }

        override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
            override fun marshal(writer: InputFieldWriter) {
                // Uses the same defined check as valueMap so the written JSON variables and the
                // map agree, tagging the value as the ID scalar type.
                if (guid.defined) {
                    writer.writeCustom("guid", ScalarType.ID, guid.value)
                }
            }
        }
    }

    override fun variables(): Operation.Variables = variables


    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return ResponseFieldMapper { responseReader ->
            Data.map(responseReader)
        }
    }

    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(
        this,
        autoPersistQueries,
        withQueryDocument,
        scalarTypeAdapters
    )

    /**
     * document is nullable, so a reply with "document": null maps to Data(document = null) rather
     * than failing.
     */
    data class Data(
        val document: Document?
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeObject(FIELDS[0], document?.marshaller())
            }
        }

        companion object {
            /**
             * The argument map binds the field's guid argument to the operation variable named
             * guid, so its value comes from variables() at request time; true marks the field as
             * optional.
             */
            private val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject(
                    "document", "document",
                    mapOf(
                        "guid" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "guid"
                        )
                    ), true, null
                )
            )

            fun map(responseReader: ResponseReader): Data =
                responseReader.run {
                    Data(
                        document = readObject(FIELDS[0]) { document ->
                            Document.map(document)
                        })
                }
        }
    }

    data class Document(
        val __typename: String,
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(FIELDS[0], __typename)
                // Writes the fragment's fields into the same writer right after __typename,
                // mirroring how map reads them from one object.
                fragments.marshaller().marshal(writer)

            }
        }

        companion object {
            private val FIELDS: Array<ResponseField> =
                arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("__typename", "__typename", null, false, null)
                )

            /**
             * __typename is read with !!, so a reply missing it throws NullPointerException;
             * Fragments.map then gets this same reader, because the fragment's fields sit beside
             * __typename rather than under a nested key.
             */
            fun map(responseReader: ResponseReader): Document =
                responseReader.run {
                    Document(
                        __typename = readString(FIELDS[0])!!,
                        fragments = Fragments.map(this)
                    )
                }
        }

        data class Fragments(
            val loanDocFragment: LoanDocFragment
        ) {
            fun loanDocFragment(): LoanDocFragment = loanDocFragment

            fun marshaller(): ResponseFieldMarshaller = object :
                ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeFragment(loanDocFragment.marshaller())
                }
            }

            companion object {
                // The fragment is read from the same object as the enclosing document
                private val FIELDS: Array<ResponseField> =
                    arrayOf(
                        ResponseField.forFragment("__typename", "__typename", null)
                    )

                /**
                 * The !! turns a null fragment result into a NullPointerException, so a Fragments
                 * value always holds a LoanDocFragment.
                 */
                fun map(responseReader: ResponseReader): Fragments {
                    responseReader.apply {
                        (readFragment<LoanDocFragment>(FIELDS[0]) { responseReader ->
                            LoanDocFragment.map(
                                responseReader
                            )
                        })!!.let {
                            return Fragments(it)
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * ${'$'} yields a literal dollar sign inside the raw string, and the LoanDocFragment
         * definition is appended so the spread inside document resolves within the same document.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            """
            |query loanDoc(${'$'}guid: ID) {
            |  document(guid: ${'$'}guid) {
            |    __typename
            |    ...LoanDocFragment
            |  }
            |}
            |fragment LoanDocFragment on LoanDoc {
            |  __typename
            |  id
            |  guid
            |  borrower_completed_at
            |  image_url
            |  name
            |  status
            |  notes
            |  can_view
            |}
            """.trimMargin()
        )

        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "loanDoc"
        }
    }
}
