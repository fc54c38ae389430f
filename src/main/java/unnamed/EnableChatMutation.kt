/*
 * Defines the enableChat mutation, which sends one Boolean variable, optIn, and reads back one
 * enable_contextual_chat object. Responses go through EnableChatResponseParser into Data.map,
 * which hands the nested object to ContextualChat.map; the marshallers write the same path in
 * reverse. Each FIELDS array is indexed by position in both directions, so its order must match
 * the reads, the writes and the field order in QUERY_DOCUMENT.
 */
package unnamed

import e4.a.a.h.r
import com.apollographql.apollo.api.ScalarTypeAdapters
import e4.a.a.h.v.f
import e4.a.a.h.v.g
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import e4.a.a.h.v.n
import e4.a.a.h.v.o
import e4.a.a.h.v.p
import java.io.IOException
import okio.ByteString
import com.apollographql.apollo.api.OperationName

class EnableChatMutation(
    val optIn: Boolean
) : e4.a.a.h.m<EnableChatMutation.Data, EnableChatMutation.Data, e4.a.a.h.n.c> {
    /**
     * Holds the four selected fields of enable_contextual_chat; only errorMessage may be null,
     * matching map, which applies !! to the other three reads.
     */
    class ContextualChat(
        val __typename: String,
        val success: Boolean,
        val enabled: Boolean,
        val errorMessage: String?
    ) {
        fun didSucceed(): Boolean = success
        fun user_error_msg(): String? = errorMessage
        fun chat_is_active(): Boolean = enabled
        /**
         * Passes the four values to the writer with FIELDS[0] to FIELDS[3] in order, so these
         * indices must line up with map.
         */
        fun marshaller(): n = object : n {
            override fun a(writer: p) {
                writer.f(FIELDS[0], __typename)
                writer.e(FIELDS[1], success)
                writer.e(FIELDS[2], enabled)
                writer.f(FIELDS[3], errorMessage)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ContextualChat) return false
            return __typename == other.__typename &&
                    success == other.success &&
                    enabled == other.enabled &&
                    errorMessage == other.errorMessage
        }

        // Booleans contribute 1 or 0 to the hash.
        override fun hashCode(): Int {
            // For a __typename hash h, success true, enabled false and no error message, this
            // yields 29791*h + 961, with Int overflow wrapping silently.
            var result = __typename.hashCode()
            result = 31 * result + (if (success) 1 else 0)
            result = 31 * result + (if (enabled) 1 else 0)
            result = 31 * result + (errorMessage?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String = "Enable_contextual_chat(__typename=$__typename, success=$success, enabled=$enabled, error_message=$errorMessage)"

        companion object {
            val FIELDS: Array<r> = arrayOf(
                r.i("__typename", "__typename", null, false, null),
                r.a("success", "success", null, false, null),
                r.a("enabled", "enabled", null, false, null),
                r.i("error_message", "error_message", null, true, null)
            )

            /**
             * Reads in FIELDS order; the three required values use !!, so a null from the reader
             * throws NullPointerException instead of building a partial object.
             */
            fun map(reader: o): ContextualChat {
                val __typename = reader.j(FIELDS[0])!!
                val success = reader.h(FIELDS[1])!!
                val enabled = reader.h(FIELDS[2])!!
                val errorMessage = reader.j(FIELDS[3])
                return ContextualChat(
                    __typename,
                    success,
                    enabled,
                    errorMessage
                )
            }
        }
    }

    /**
     * Root of the response; enableContextualChat stays null when the reader yields no object for
     * the field, and that null is kept rather than rejected.
     */
    class Data(
        val enableContextualChat: ContextualChat?
    ) : e4.a.a.h.n.b {
        fun contextualChat(): ContextualChat? = enableContextualChat
        override fun a(): n = object : n {
            override fun a(writer: p) {
                writer.c(FIELDS[0], enableContextualChat?.marshaller())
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
             * The argument map binds the field's enabled argument to the optIn variable, mirroring
             * enable_contextual_chat(enabled: $optIn) in QUERY_DOCUMENT, so renaming either side
             * means changing the other.
             */
            val FIELDS: Array<r> = arrayOf(
                r.h(
                    "enable_contextual_chat",
                    "enable_contextual_chat",
                    mapOf("enabled" to mapOf("kind" to "Variable", "variableName" to "optIn")),
                    true,
                    null
                )
            )

            /**
             * The lambda builds the nested object through ContextualChat.map; no !! is applied
             * here, so a null result becomes Data(null).
             */
            fun map(reader: o): Data {
                val enableContextualChat = reader.d(FIELDS[0]) { reader ->
                    ContextualChat.map(reader)
                }
                return Data(enableContextualChat)
            }
        }
    }

    /**
     * Supplies the variables in two forms that must agree: b() writes optIn under the key optIn,
     * and c() returns a map with the same key and value, which must equal the $optIn variable
     * declared in QUERY_DOCUMENT.
     */
    @Transient
    private val variablesHolder: e4.a.a.h.n.c = object : e4.a.a.h.n.c() {
        override fun b(): f = object : f {
            @Throws(IOException::class)
            override fun a(writer: g) {
                writer.h("optIn", optIn)
            }
        }

        override fun c(): Map<String, Any> = mutableMapOf(
            "optIn" to optIn
        )
    }

    /**
     * Hands this operation and the three arguments unchanged to
     * OperationRequestBodyComposer.compose.
     */
    override fun a(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    override fun c(): e4.a.a.h.v.m<Data> = EnableChatResponseParser()

    override fun e(data: Data?): Data? = data

    override fun d(): String = QUERY_DOCUMENT

    override fun f(): e4.a.a.h.n.c = variablesHolder

    override fun name(): OperationName = OPERATION_NAME

    override fun b(): String = OPERATION_ID

    /**
     * Only optIn takes part, so two mutations with the same flag are equal and send identical
     * variables.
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
        /**
         * ${'$'} yields a literal dollar sign so Kotlin does not read $optIn as a string template;
         * trimMargin strips everything up to each leading pipe before minifying.
         */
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

        val OPERATION_ID: String = "ff64f084bd5a6197daba8a6173462309969385ea91fa347ff4ecad4d5ed8feff"

        /**
         * Must match the operation name in QUERY_DOCUMENT, enableChat.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "enableChat"
        }
    }
}
