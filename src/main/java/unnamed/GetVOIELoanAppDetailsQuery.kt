/*
 * Defines a GraphQL query, built on the Apollo runtime API, that fetches one loan application's
 * borrower and co-borrower contact details by the loanAppGuid variable. It then maps the response
 * into nested immutable classes: Data, then User_loan_app, then Borrower and Co_borrower, each
 * holding a Fragments wrapper around the shared VOIELoanAppBorrowerFragment. Parsing enters
 * through responseFieldMapper, and each companion invoke reads its fields in the order of its
 * RESPONSE_FIELDS array. Each marshaller writes the same fields back in the same order, so the
 * read and write paths must stay aligned. Request bodies combine QUERY_DOCUMENT, OPERATION_ID and
 * the variables object, which reads loanAppGuid from the enclosing instance.
 */
package unnamed

import app.filter.ScalarType
import app.loan.fragment.VOIELoanAppBorrowerFragment
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import okio.ByteString

/**
 * loanAppGuid is the only variable and the only constructor property, so two queries are equal
 * when their GUIDs are equal.
 */
data class GetVOIELoanAppDetailsQuery(
    val loanAppGuid: String
) : Query<GetVOIELoanAppDetailsQuery.Data, GetVOIELoanAppDetailsQuery.Data, Operation.Variables> {
    /**
     * Hands this operation to SimpleOperationResponseParser, which uses responseFieldMapper below
     * to turn the response into Data.
     */
    override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<GetVOIELoanAppDetailsQuery.Data> =
        com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    /**
     * Copies the bytes into a fresh Buffer so they can be read as a BufferedSource through the
     * overload above.
     */
    override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<GetVOIELoanAppDetailsQuery.Data> =
        parse(okio.Buffer().write(byteString), scalarTypeAdapters)

    /**
     * Same as the two-argument form but with ScalarTypeAdapters.DEFAULT, so any custom adapters
     * registered elsewhere are not applied.
     */
    override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<GetVOIELoanAppDetailsQuery.Data> =
        parse(source, ScalarTypeAdapters.DEFAULT)

    override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<GetVOIELoanAppDetailsQuery.Data> =
        parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * Matching the parameter order on the general overload below, false turns automatic persisted
     * queries off and true includes the full query text in the body.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
        com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

    override fun composeRequestBody(): okio.ByteString =
        com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)


    /**
     * The field is marked transient for JVM serialization; the anonymous object reads loanAppGuid
     * from the outer instance each time it is called.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Builds a new map on every call, holding the single entry loanAppGuid.
        override fun valueMap(): Map<String, Any?> {
            return mutableMapOf<String, Any?>().also {
                it["loanAppGuid"] = loanAppGuid
            }
        }

        // Writes the GUID as the custom scalar ScalarType.ID rather than as a plain string, so the
        // ID adapter in the ScalarTypeAdapters in use decides how it is encoded.
        override fun marshaller(): InputFieldMarshaller {
            return InputFieldMarshaller.invoke {
                it.writeCustom("loanAppGuid", ScalarType.ID, loanAppGuid)
            }
        }
    }

    override fun name(): OperationName = OPERATION

    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    override fun variables(): Operation.Variables = variables

    /**
     * Data is used as both the raw and the wrapped response type in the Query type parameters, so
     * no conversion is needed.
     */
    override fun wrapData(data: Data?): Data? = data

    /**
     * Entry point for parsing: the reader handed in is positioned at the response's data object.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> =
        ResponseFieldMapper.invoke { responseReader ->
            Data(responseReader)
        }

    override fun operationId(): String = OPERATION_ID

    override fun queryDocument(): String = QUERY_DOCUMENT

    /**
     * user_loan_app is nullable because its ResponseField is declared optional (the fourth
     * argument is true).
     */
    data class Data(
        val user_loan_app: User_loan_app?
    ) : Operation.Data {
        val userLoanApp: User_loan_app? get() = user_loan_app
        /**
         * When user_loan_app is null, a null marshaller is passed and the field is written as
         * null.
         */
        override fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller.invoke { writer: ResponseWriter ->
                writer.writeObject(RESPONSE_FIELDS[0], user_loan_app?.marshaller())
            }
        }

        companion object {
            // The loan app is selected through the query's loanAppGuid variable
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject("user_loan_app", "user_loan_app", mapOf(
                    "guid" to mapOf("kind" to "Variable", "variableName" to "loanAppGuid")
                ), true, null)
            )

            /**
             * readObject calls the lambda only for a present object; for a null field it returns
             * null, which becomes Data(null).
             */
            operator fun invoke(reader: ResponseReader): Data = reader.run {
                val user_loan_app = readObject<User_loan_app>(RESPONSE_FIELDS[0]) { responseReader ->
                    User_loan_app(responseReader)
                }
                Data(user_loan_app)
            }
        }
    }

    /**
     * borrower is required and co_borrower is optional, matching the optional flags false and true
     * in RESPONSE_FIELDS.
     */
    data class User_loan_app(
        val __typename: String,
        val borrower: Borrower,
        val co_borrower: Co_borrower?
    ) {
        val coBorrower: Co_borrower? get() = co_borrower
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller.invoke { writer: ResponseWriter ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                writer.writeObject(RESPONSE_FIELDS[1], borrower.marshaller())
                writer.writeObject(RESPONSE_FIELDS[2], co_borrower?.marshaller())
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forObject("borrower", "borrower", null, false, null),
                ResponseField.forObject("co_borrower", "co_borrower", null, true, null)
            )

            operator fun invoke(reader: ResponseReader): User_loan_app = reader.run {
                // The !! throws NullPointerException when __typename is missing, because the class
                // cannot hold a null there.
                val __typename = readString(RESPONSE_FIELDS[0])!!
                // The !! also turns a null borrower into a NullPointerException, so a response
                // without a borrower fails the whole parse.
                val borrower = readObject<Borrower>(RESPONSE_FIELDS[1]) { responseReader ->
                    Borrower(responseReader)
                }!!
                // No !! here: a missing co-borrower is a valid null.
                val co_borrower = readObject<Co_borrower>(RESPONSE_FIELDS[2]) { responseReader ->
                    Co_borrower(responseReader)
                }
                User_loan_app(__typename, borrower, co_borrower)
            }
        }
    }

    /**
     * The fragment fields sit directly in the borrower JSON object, not under a separate key.
     */
    data class Borrower(
        val __typename: String,
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller.invoke { writer: ResponseWriter ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                // The fragments write into the same writer, not into a nested object, so their
                // fields land beside __typename in one JSON object.
                fragments.marshaller().marshal(writer)
            }
        }

        companion object {
            // The second entry stands for the spread fragment fields
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            operator fun invoke(reader: ResponseReader): Borrower = reader.run {
                val __typename = readString(RESPONSE_FIELDS[0])!!
                // Passes the same reader, not a child reader, because the fragment's fields are
                // read from the borrower object itself.
                val fragments = Fragments(reader)
                Borrower(__typename, fragments)
            }
        }

        /**
         * Wraps the one fragment spread on borrower; borrowerFragment() is an alias for the
         * property.
         */
        data class Fragments(
            val vOIELoanAppBorrowerFragment: VOIELoanAppBorrowerFragment
        ) {
            fun borrowerFragment(): VOIELoanAppBorrowerFragment = vOIELoanAppBorrowerFragment
            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller.invoke { writer: ResponseWriter ->
                    run {
                        // writeFragment merges the fragment's own fields into the current object.
                        writer.writeFragment(vOIELoanAppBorrowerFragment.marshaller())
                    }
                }
            }

            companion object {
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                operator fun invoke(reader: ResponseReader): Fragments = reader.run {
                    // The forFragment field has null conditions, so the fragment is read for every
                    // borrower; the !! throws if the reader yields none.
                    val vOIELoanAppBorrowerFragment = readFragment<VOIELoanAppBorrowerFragment>(RESPONSE_FIELDS[0]) { responseReader ->
                        VOIELoanAppBorrowerFragment(responseReader)
                    }!!
                    Fragments(vOIELoanAppBorrowerFragment)
                }
            }
        }
    }

    /**
     * Mirrors Borrower field for field, but its nested Fragments is a separate type, so a
     * Borrower.Fragments cannot be used where a Co_borrower.Fragments is expected.
     */
    data class Co_borrower(
        val __typename: String,
        val fragments: Fragments
    ) {
        /**
         * Alias for fragments; the two return the same instance.
         */
        val coBorrowerFragments: Fragments get() = fragments
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller.invoke { writer: ResponseWriter ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                fragments.marshaller().marshal(writer)
            }
        }

        companion object {
            // The second entry stands for the spread fragment fields
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            operator fun invoke(reader: ResponseReader): Co_borrower = reader.run {
                val __typename = readString(RESPONSE_FIELDS[0])!!
                val fragments = Fragments(reader)
                Co_borrower(__typename, fragments)
            }
        }

        data class Fragments(
            val vOIELoanAppBorrowerFragment: VOIELoanAppBorrowerFragment
        ) {
            fun borrowerFragment(): VOIELoanAppBorrowerFragment = vOIELoanAppBorrowerFragment
            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller.invoke { writer: ResponseWriter ->
                    run {
                        writer.writeFragment(vOIELoanAppBorrowerFragment.marshaller())
                    }
                }
            }

            companion object {
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                /**
                 * Reads the co-borrower's fragment the same way as Borrower.Fragments; it is
                 * reached only when co_borrower is non-null.
                 */
                operator fun invoke(reader: ResponseReader): Fragments = reader.run {
                    val vOIELoanAppBorrowerFragment = readFragment<VOIELoanAppBorrowerFragment>(RESPONSE_FIELDS[0]) { responseReader ->
                        VOIELoanAppBorrowerFragment(responseReader)
                    }!!
                    Fragments(vOIELoanAppBorrowerFragment)
                }
            }
        }
    }

    companion object {
        /**
         * Returned by operationId(); it is kept as a constant next to the document text it
         * accompanies.
         */
        const val OPERATION_ID: String = "da8f205f062bcf2f9f273b0040fa4e317907271d75c15b8c0e3d6be0671d027e"

        /**
         * The raw string uses ${'$'} to produce a literal dollar sign, and trimMargin strips
         * everything up to each leading bar. Minify then compacts the text before it is sent. The
         * selections here must match the RESPONSE_FIELDS arrays and VOIELoanAppBorrowerFragment's
         * reader, or parsing will look for fields the server never sends.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            """
        |query getVOIELoanAppDetails(${'$'}loanAppGuid: ID!) {
        |  user_loan_app(guid: ${'$'}loanAppGuid) {
        |    __typename
        |    borrower {
        |      __typename
        |      ...VOIELoanAppBorrowerFragment
        |    }
        |    co_borrower {
        |      __typename
        |      ...VOIELoanAppBorrowerFragment
        |    }
        |  }
        |}
        |fragment VOIELoanAppBorrowerFragment on UserLoanAppBorrower {
        |  __typename
        |  first_name
        |  last_name
        |  email
        |  home_phone
        |  cell_phone
        |  work_phone
        |}
        """.trimMargin()
        )

        /**
         * Returns the same name declared after the query keyword in QUERY_DOCUMENT.
         */
        val OPERATION: OperationName = object : OperationName {
            override fun name(): String = "getVOIELoanAppDetails"
        }
    }
}
