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
import app.loan.fragment.VoaFields

data class ActivityFeedVOAQuery(val guid: String) : ApolloQuery<ActivityFeedVOAQuery.Data, ActivityFeedVOAQuery.Data, Operation.Variables> {

    @Transient
    private val variables: Operation.Variables = object : Operation.Variables {
        override fun marshaller(): InputFieldMarshaller {
            return VariablesWriter(this@ActivityFeedVOAQuery)
        }

        override fun valueMap(): Map<String, Any> {
            val ret = mutableMapOf<String, Any>()
            // The key must match the $guid variable in QUERY_DOCUMENT and the "variableName" in
            // Data.RESPONSE_FIELDS, or the argument never reaches the verification_order field.
            ret["guid"] = this@ActivityFeedVOAQuery.guid
            return ret
        }
    }

    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters)
            = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseMapper()

    override fun queryDocument() = QUERY_DOCUMENT

    override fun variables() = variables

    override fun name() = OPERATION

    override fun operationId(): String {
        return "dace38d8ac19bc61da210d1748e6f4b203f2fa931247f5a4806993f3a151b4c5"
    }

    /**
     * The response data is passed on unchanged, since the query wraps no other result type.
     */
    override fun wrapData(data: Data) = data

    data class Data(val verification_order: Verification_order?) : Operation.Data {

        /**
         * Writes nothing for the fragment when verification_order is null, because the safe call
         * passes null through.
         */
        override fun marshaller() = ResponseFieldMarshaller { outputStream: ResponseWriter ->
            outputStream.writeObject(RESPONSE_FIELDS[0], this@Data.verification_order?.marshaller())
        }

        companion object {
            @JvmStatic
            val RESPONSE_FIELDS = arrayOf(
                ResponseField.forObject(
                    "verification_order",
                    "verification_order",
                    mapOf(
                        "guid" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "guid"
                        )
                    ),
                    true,
                    null
                )
            )

            /**
             * The field is declared nullable, so a null verification_order in the response gives
             * Data with a null value instead of failing.
             */
            operator fun invoke(reader: ResponseReader) = Data(
                verification_order = reader.readObject(RESPONSE_FIELDS[0]) { reader2: ResponseReader ->
                    Verification_order(reader2)
                }
            )
        }
    }

    data class Verification_order(val __typename: String, val fragments: Fragments) {

        fun marshaller() = ResponseFieldMarshaller { outputStream: ResponseWriter ->
            outputStream.writeString(RESPONSE_FIELDS[0], this@Verification_order.__typename)
            // Fragment fields are written into the same output after __typename, mirroring how
            // invoke reads them from one reader.
            this@Verification_order.fragments.marshaller().marshal(outputStream)
        }

        companion object {
            @JvmStatic
            val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * A missing __typename throws here through !!. Fragments reads from the same reader,
             * so the fragment fields sit beside __typename in one object.
             */
            operator fun invoke(reader: ResponseReader) = Verification_order(
                __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                fragments = Verification_order.Fragments(reader)
            )
        }

        data class Fragments(val voaFields: VoaFields) {

            fun marshaller() = ResponseFieldMarshaller { outputStream: ResponseWriter ->
                val responseWriter = outputStream
                val voaFields = this@Fragments.voaFields
                responseWriter.writeFragment(voaFields.marshaller())
            }

            companion object {
                @JvmStatic
                val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forFragment(
                        "__typename",
                        "__typename",
                        null
                    )
                )

                /**
                 * The !! makes a null fragment result throw, so every Verification_order always
                 * holds a VoaFields.
                 */
                operator fun invoke(reader: ResponseReader) = Fragments(
                    voaFields = reader.readFragment(RESPONSE_FIELDS[0]) { reader2: ResponseReader ->
                        VoaFields(reader2)
                    }!!
                )
            }
        }
    }

    class ResponseMapper : ResponseFieldMapper<Data> {
        override fun map(responseReader: ResponseReader): Data {
            return Data.invoke(responseReader)
        }
    }

    companion object {
        @JvmStatic
        private val QUERY_DOCUMENT = QueryDocumentMinifier.minify("query ActivityFeedVOA(\$guid:String!) {\n  verification_order(guid: \$guid) {\n    __typename\n    ...voaFields\n  }\n}\nfragment voaFields on VerificationOrder {\n  __typename\n  id\n  guid\n  allow_refresh\n  report_is_refreshable\n  account_report {\n    __typename\n    accounts {\n      __typename\n      account_error\n      available_balance\n      balance\n      id\n      institution\n      name\n      nsf_count\n      number\n      owner\n      sixty_day_average_balance\n      transactions {\n        __typename\n        amount\n        date\n        description\n      }\n      type\n    }\n    errors\n    status\n    voa_type\n  }\n  report_refreshed_at\n  report_ready_at\n  report_ready\n  report_approved\n  voa_type\n}")

        @JvmStatic
        private val OPERATION = object : OperationName {
            // Must equal the operation name in QUERY_DOCUMENT, "ActivityFeedVOA".
            override fun name() = "ActivityFeedVOA"
        }
    }

    // Writes the query's variables into the request.
    class VariablesWriter(private val query: ActivityFeedVOAQuery) : InputFieldMarshaller {
        override fun marshal(writer: InputFieldWriter) {
            // Same key as in c(), so the written variables agree with the map form.
            writer.writeString("guid", query.guid)
        }
    }
}
