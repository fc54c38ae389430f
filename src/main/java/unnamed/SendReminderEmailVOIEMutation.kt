/*
 * Issues the sendReminderEmailVOIE mutation for one order guid and reads back a success flag. The
 * required orderGuid is always put into the variables and bound to the field's voieOrderGuid
 * argument. Replies pass from the parse overloads through the shared parser into
 * responseFieldMapper, then Data.map and VerificationVoieSendConnectEmail.map, while the
 * marshallers write the same two-level tree back out in the same field order.
 */
package unnamed

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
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
 * orderGuid is a non-null String with no default, matching the ID! declaration, so unlike an Input
 * every instance carries a value.
 */
data class SendReminderEmailVOIEMutation(
    val orderGuid: String
) : Mutation<SendReminderEmailVOIEMutation.Data, SendReminderEmailVOIEMutation.Data, Operation.Variables> {
    /**
     * The ByteString overloads wrap the bytes in a Buffer and the adapter-less ones fall back to
     * ScalarTypeAdapters.DEFAULT, so every parse ends in this call.
     */
    override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<SendReminderEmailVOIEMutation.Data> =
        com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<SendReminderEmailVOIEMutation.Data> =
        parse(okio.Buffer().write(byteString), scalarTypeAdapters)

    override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<SendReminderEmailVOIEMutation.Data> =
        parse(source, ScalarTypeAdapters.DEFAULT)

    override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<SendReminderEmailVOIEMutation.Data> =
        parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * false and true mean no automatic query persisting and the full mutation text in the body;
     * the three-argument overload lets callers choose both flags.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
        com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

    override fun composeRequestBody(): okio.ByteString =
        com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

    override fun operationId(): String =
        "f0e37dc4a8ce0453aa8c559602c5756eecb66c1a2c78ad391f50e4d1cc877fd0"

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun wrapData(data: Data?): Data? = data

    override fun name(): OperationName = OPERATION_NAME

    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // No defined check is needed, so the map always holds exactly one entry, e.g.
        // {orderGuid=abc} for SendReminderEmailVOIEMutation("abc").
        override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().also { result ->
            result["orderGuid"] = orderGuid
        }

        override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
            override fun marshal(writer: InputFieldWriter) {
                // Mirrors valueMap so the JSON variables and the map carry the same key, tagged as
                // the ID scalar type.
                writer.writeCustom("orderGuid", ScalarType.ID, orderGuid)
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
     * The result object is nullable, so a reply with a null verificationVoieSendConnectEmail maps
     * to Data(null) instead of throwing.
     */
    data class Data(
        val verificationVoieSendConnectEmail: VerificationVoieSendConnectEmail?
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeObject(FIELDS[0], verificationVoieSendConnectEmail?.marshaller())
            }
        }

        companion object {
            /**
             * The schema argument is named voieOrderGuid while the operation variable is
             * orderGuid; this map ties the two names together, and true marks the field optional.
             */
            private val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject(
                    "verificationVoieSendConnectEmail", "verificationVoieSendConnectEmail",
                    mapOf(
                        "voieOrderGuid" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "orderGuid"
                        )
                    ), true, null
                )
            )

            fun map(responseReader: ResponseReader): Data =
                responseReader.run {
                    Data(
                        verificationVoieSendConnectEmail = readObject(FIELDS[0]) { verificationVoieSendConnectEmail ->
                                VerificationVoieSendConnectEmail.map(verificationVoieSendConnectEmail)
                        })
                }
        }
    }

    data class VerificationVoieSendConnectEmail(
        val __typename: String,
        val success: Boolean
    ) {
        /**
         * Writes __typename and then success in FIELDS order, matching how map reads them.
         */
        fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(FIELDS[0], __typename)
                writer.writeBoolean(FIELDS[1], success)
            }
        }

        companion object {
            private val FIELDS: Array<ResponseField> =
                arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forBoolean("success", "success", null, false, null)
                )

            /**
             * Both fields are read with !!, so a reply object lacking __typename or success throws
             * NullPointerException rather than yielding a default; a success of false is kept as
             * is.
             */
            fun map(responseReader: ResponseReader): VerificationVoieSendConnectEmail =
                responseReader.run {
                    VerificationVoieSendConnectEmail(
                        __typename = readString(FIELDS[0])!!,
                        success = readBoolean(FIELDS[1])!!
                    )
                }
        }
    }

    companion object {
        /**
         * ${'$'} puts a literal dollar sign into the raw string before minifying; declaring the
         * variable as ID! makes orderGuid required on the server side as well.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            """
            |mutation sendReminderEmailVOIE(${'$'}orderGuid: ID!) {
            |  verificationVoieSendConnectEmail(voieOrderGuid: ${'$'}orderGuid) {
            |    __typename
            |    success
            |  }
            |}
            """.trimMargin()
        )

        /**
         * The text sendReminderEmailVOIE matches the operation name declared in QUERY_DOCUMENT.
         */
        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "sendReminderEmailVOIE"
        }
    }
}
