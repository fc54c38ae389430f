package unnamed

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import java.io.IOException
import okio.ByteString

class EnableChatMutation(
    val optIn: Boolean
) : ApolloMutation<EnableChatMutation.Data, EnableChatMutation.Data, Operation.Variables> {
    class ContextualChat(
        val __typename: String,
        val success: Boolean,
        val enabled: Boolean,
        val errorMessage: String?
    ) {
        fun marshaller(): n = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(FIELDS[0], __typename)
                writer.writeBoolean(FIELDS[1], success)
                writer.writeBoolean(FIELDS[2], enabled)
                // A null message is passed through as is, matching the nullable entry in FIELDS.
                writer.writeString(FIELDS[3], errorMessage)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ContextualChat) return false
            // All four fields take part, including a null error message, which equals only another
            // null.
            return __typename == other.__typename &&
                    success == other.success &&
                    enabled == other.enabled &&
                    errorMessage == other.errorMessage
        }

        // Booleans contribute 1 or 0 to the hash.
        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = 31 * result + (if (success) 1 else 0)
            result = 31 * result + (if (enabled) 1 else 0)
            result = 31 * result + (errorMessage?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String = "Enable_contextual_chat(__typename=$__typename, success=$success, enabled=$enabled, error_message=$errorMessage)"

        companion object {
            /**
             * Order matters: marshaller and map address entries by index, so reordering this array
             * silently pairs values with the wrong response names.
             */
            val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forBoolean("success", "success", null, false, null),
                ResponseField.forBoolean("enabled", "enabled", null, false, null),
                ResponseField.forString("error_message", "error_message", null, true, null)
            )

            fun map(reader: ResponseReader): ContextualChat {
                // The first three fields are declared non-nullable in FIELDS, so a null from the
                // reader here throws rather than building a partial object. Only error_message may
                // be absent.
                val __typename = reader.readString(FIELDS[0])!!
                val success = reader.readBoolean(FIELDS[1])!!
                val enabled = reader.readBoolean(FIELDS[2])!!
                val errorMessage = reader.readString(FIELDS[3])
                return ContextualChat(
                    __typename,
                    success,
                    enabled,
                    errorMessage
                )
            }
        }
    }

    class Data(
        val enableContextualChat: ContextualChat?
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeObject(FIELDS[0], enableContextualChat?.marshaller())
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Data) return false
            return enableContextualChat == other.enableContextualChat
        }

        override fun hashCode(): Int = enableContextualChat?.hashCode() ?: 0

        override fun toString(): String = "Data(enable_contextual_chat=$enableContextualChat)"

        companion object {
            /**
             * The entry is marked nullable, so a response with no enable_contextual_chat object
             * maps to Data with a null field instead of failing.
             */
            val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject(
                    "enable_contextual_chat",
                    "enable_contextual_chat",
                    mapOf("enabled" to mapOf("kind" to "Variable", "variableName" to "optIn")),
                    true,
                    null
                )
            )

            fun map(reader: ResponseReader): Data {
                // A null nested object skips ContextualChat.map entirely, leaving
                // enableContextualChat null.
                val enableContextualChat = reader.readObject(FIELDS[0]) { reader ->
                    ContextualChat.map(reader)
                }
                return Data(enableContextualChat)
            }
        }
    }

    /**
     * Built once per instance and excluded from Java serialization. Both views expose the same
     * single optIn entry.
     */
    @Transient
    private val variablesHolder: Operation.Variables = object : Operation.Variables() {
        override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
            @Throws(IOException::class)
            override fun marshal(writer: InputFieldWriter) {
                // The key must match the variable name declared in QUERY_DOCUMENT, or the server
                // sees the argument as unbound.
                writer.writeBoolean("optIn", optIn)
            }
        }

        override fun valueMap(): Map<String, Any> = mutableMapOf(
            "optIn" to optIn
        )
    }

    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): i = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = EnableChatResponseParser()

    /**
     * The response data is passed through unchanged.
     */
    override fun wrapData(data: Data?): Data? = data

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun variables(): Operation.Variables = variablesHolder

    override fun name(): OperationName = OPERATION_NAME

    override fun operationId(): String = OPERATION_ID

    /**
     * Equality rests only on optIn, because the document, id and name are fixed per class. Two
     * mutations with the same flag are therefore interchangeable.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EnableChatMutation) return false
        return optIn == other.optIn
    }

    // The flag contributes 1 or 0 to the hash.
    override fun hashCode(): Int = if (optIn) 1 else 0

    override fun toString(): String = "EnableChatMutation(optIn=$optIn)"

    companion object {
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            """
      |mutation enableChat(${'$'}optIn: Boolean!) {
      |  enable_contextual_chat(enabled: ${'$'}optIn) {
      |    __typename
      |    success
      |    enabled
      |    error_message
      |  }
      |}
      """.trimMargin()
        )

        /**
         * A fixed identifier for this exact document text, so editing QUERY_DOCUMENT without
         * replacing it makes the two disagree.
         */
        val OPERATION_ID: String = "ff64f084bd5a6197daba8a6173462309969385ea91fa347ff4ecad4d5ed8feff"

        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "enableChat"
        }
    }
}
