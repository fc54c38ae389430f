/*
 * Defines a GraphQL query with no variables that fetches the terms-of-use link of the servicer
 * profile's company, built on the Apollo Android runtime. On a response, the parse overloads go to
 * SimpleOperationResponseParser. It calls responseFieldMapper, and then Data.invoke reads
 * servicer_profile, Servicer_profile.invoke reads company, and Company.invoke reads the link. Each
 * nested class keeps a FIELDS array that its reader and its marshaller both index by position, so
 * reading and writing use the same field order. Request bodies are built by
 * OperationRequestBodyComposer from the companion's name, minified document and operation id.
 */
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

class GetTermsOfUseLinkQuery : Query<GetTermsOfUseLinkQuery.Data, GetTermsOfUseLinkQuery.Data, Operation.Variables> {
    /**
     * Delegates to the shared parser, which builds Data through responseFieldMapper and returns it
     * inside a Response.
     */
    override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<GetTermsOfUseLinkQuery.Data> =
        com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    /**
     * Writes the bytes into a fresh okio Buffer so the ByteString path reuses the stream parser.
     */
    override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<GetTermsOfUseLinkQuery.Data> =
        parse(okio.Buffer().write(byteString), scalarTypeAdapters)

    /**
     * The overloads without adapters fall back to ScalarTypeAdapters.DEFAULT; this query reads
     * only strings and objects.
     */
    override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<GetTermsOfUseLinkQuery.Data> =
        parse(source, ScalarTypeAdapters.DEFAULT)

    override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<GetTermsOfUseLinkQuery.Data> =
        parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * Passes false for automatic persisted queries and true for including the document, so the
     * body carries the full minified query text.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
        com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

    override fun composeRequestBody(): okio.ByteString =
        com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

    override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { Data(it) }

    /**
     * Data and the wrapped type are the same class, so the value passes through unchanged, null
     * included.
     */
    override fun wrapData(data: Data?): Data? = data

    override fun operationId(): String = OPERATION_ID

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun name(): OperationName = OPERATION_NAME

    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters) =
        OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    data class Data(val servicer_profile: Servicer_profile?) : Operation.Data {
        companion object {
            /**
             * The fourth argument, true, marks servicer_profile as optional; when the response has
             * null here, readObject does not call the nested reader and the property stays null.
             */
            private val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject("servicer_profile", "servicer_profile", null, true, null)
            )

            operator fun invoke(reader: ResponseReader): Data {
                return Data(
                    servicer_profile = reader.readObject(FIELDS[0]) { objectReader: ResponseReader -> Servicer_profile.invoke(objectReader) }
                )
            }
        }

        override fun marshaller() = ResponseFieldMarshaller {
            // The safe call writes null for a missing profile instead of calling a nested
            // marshaller.
            it.writeObject(FIELDS[0], servicer_profile?.marshaller())
        }
    }

    data class Servicer_profile(
        val __typename: String,
        val company: Company?
    ) {
        companion object {
            private val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forObject("company", "company", null, true, null)
            )

            operator fun invoke(reader: ResponseReader): Servicer_profile {
                return Servicer_profile(
                    __typename = reader.readString(FIELDS[0])!!,
                    company = reader.readObject(FIELDS[1]) { objectReader: ResponseReader -> Company.invoke(objectReader) }
                )
            }
        }

        fun marshaller() = ResponseFieldMarshaller {
            it.writeString(FIELDS[0], __typename)
            it.writeObject(FIELDS[1], company?.marshaller())
        }
    }

    data class Company(
        val __typename: String,
        val terms_of_use_link: String?
    ) {
        companion object {
            private val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("terms_of_use_link", "terms_of_use_link", null, true, null)
            )

            operator fun invoke(reader: ResponseReader): Company {
                return Company(
                    __typename = reader.readString(FIELDS[0])!!,
                    terms_of_use_link = reader.readString(FIELDS[1])
                )
            }
        }

        fun marshaller() = ResponseFieldMarshaller {
            it.writeString(FIELDS[0], __typename)
            it.writeString(FIELDS[1], terms_of_use_link)
        }
    }

    companion object {
        private val OPERATION_NAME = object : OperationName {
            override fun name(): String = "getTermsOfUseLink"
        }

        /**
         * trimMargin strips the leading margin bars, and minify then compacts the whitespace
         * before the text is used in request bodies.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            """
            |query getTermsOfUseLink {
            |  servicer_profile {
            |    __typename
            |    company {
            |      __typename
            |      terms_of_use_link
            |    }
            |  }
            |}
            """.trimMargin()
        )

        /**
         * Returned by operationId(); when the composer is asked for automatic persisted queries,
         * it can send this identifier with the request.
         */
        const val OPERATION_ID = "e0eb2f5824f86c8a66e0ddd4590316c7230504f10d7f5cce76048451ad564f0b"
    }
}
