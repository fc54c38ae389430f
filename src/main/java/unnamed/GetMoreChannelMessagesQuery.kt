/*
 * Describes a GraphQL query that fetches another page of a channel's messages, newest first by
 * createdAt, starting after the cursor in messageAfter and capped by messageFirst. The variables
 * object sends guid and messageFirst only when their Input is defined, while messageAfter,
 * declared String! in the document, is always sent. Parsing runs top down: Data.map reads the
 * channel, Channel.map reads the aliased messages field, and Messages.map reads its type name and
 * hands the same reader to Fragments.map, which builds the MessagesFragment. Each marshaller walks
 * that tree back, writing fields in the order of its RESPONSE_FIELDS.
 */
package unnamed

import app.loan.fragment.MessagesFragment
import e4.a.a.h.r
import e4.a.a.h.v.f
import e4.a.a.h.v.m
import e4.a.a.h.v.n
import e4.a.a.h.v.o
import e4.a.a.h.v.p
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import app.filter.ScalarType
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

data class GetMoreChannelMessagesQuery(
    val guid: Input<String>,
    val messageFirst: Input<Int>,
    val messageAfter: String
) : e4.a.a.h.p<GetMoreChannelMessagesQuery.Data, GetMoreChannelMessagesQuery.Data, e4.a.a.h.n.c> {
    /**
     * Transient keeps this object out of Java serialization of the query; it is built once per
     * instance from the constructor values, so it always reflects them.
     */
    @Transient
    private val variables: e4.a.a.h.n.c =
        object : e4.a.a.h.n.c() {
            override fun b(): f {
                // Writes the same values as c() below, guid with the ID scalar type; an undefined
                // Input is skipped entirely rather than written as null.
                return f { writer ->
                    if (guid.defined) {
                        writer.c("guid", ScalarType.ID, guid.value)
                    }
                    if (messageFirst.defined) {
                        writer.a("messageFirst", messageFirst.value as Int?)
                    }
                    writer.g("messageAfter", messageAfter)
                }
            }

            // LinkedHashMap keeps insertion order, so with guid undefined, messageFirst defined as
            // 20 and messageAfter "abc" the map is {messageFirst=20, messageAfter=abc}.
            override fun c(): Map<String, Any?> =
                LinkedHashMap<String, Any?>().apply {
                    if (guid.defined) {
                        put("guid", guid.value)
                    }
                    if (messageFirst.defined) {
                        put("messageFirst", messageFirst.value)
                    }
                    put("messageAfter", messageAfter)
                }
        }

    override fun b(): String = "380b91e294e588552e4750d68833ecde229d12da4f950287cbb7dea7ac81f840"

    /**
     * Hands request body building to OperationRequestBodyComposer with this query and the caller's
     * flags passed through unchanged.
     */
    override fun a(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ) = OperationRequestBodyComposer.compose(
        this,
        autoPersistQueries,
        withQueryDocument,
        scalarTypeAdapters
    )

    override fun d(): String = document

    override fun name(): OperationName = operationName

    override fun f(): e4.a.a.h.n.c = variables

    /**
     * Entry point for response parsing: the root reader becomes Data, which in turn maps Channel
     * and Messages.
     */
    override fun c(): m<Data> = e4.a.a.h.v.m { responseReader -> Data.map(responseReader) }

    /**
     * The parsed Data is returned as is, so the raw and final result types are the same.
     */
    override fun e(data: Data): Data = data

    /**
     * Both the channel and its messages may be absent; either one missing yields null rather than
     * a failed parse.
     */
    data class Channel(
        private val __typename: String,
        val messages: Messages?
    ) {
        val typename: String
            get() = __typename

        val messagesValue: Messages?
            get() = messages

        fun marshaller(): n = n { writer ->
            writer.f(RESPONSE_FIELDS[0], typename)
            writer.c(RESPONSE_FIELDS[1], messagesValue?.marshaller())
        }

        companion object {
            /**
             * Messages reads the server field channelMessages under the alias messages; the
             * argument map mirrors the document, with first and after pointing at the variables
             * messageFirst and messageAfter.
             */
            private val RESPONSE_FIELDS: Array<r> = arrayOf(
                r.i("__typename", "__typename", null, false, null),
                r.h("messages", "channelMessages", mapOf(
                    "order" to "createdAt DESC",
                    "first" to mapOf(
                        "kind" to "Variable",
                        "variableName" to "messageFirst"
                    ),
                    "after" to mapOf(
                        "kind" to "Variable",
                        "variableName" to "messageAfter"
                    )
                ), true, null)
            )

            /**
             * The type name is forced with !!, so a response without it throws, whereas a missing
             * messages object simply gives null.
             */
            fun map(reader: o): Channel =
                Channel(
                    __typename = reader.j(RESPONSE_FIELDS[0])!!,
                    messages = reader.d(RESPONSE_FIELDS[1]) { reader -> Messages.map(reader) })
        }
    }

    data class Messages(
        private val __typename: String,
        val fragments: Fragments
    ) {
        val typename: String
            get() = __typename

        val fragmentsValue: Fragments
            get() = fragments

        fun marshaller(): n = n { writer ->
            writer.f(RESPONSE_FIELDS[0], typename)
            // Fragment fields go into the same object as the type name rather than a nested one,
            // matching how map reads both from one reader.
            fragmentsValue.marshaller().a(writer)
        }

        data class Fragments(
            val messagesFragment: MessagesFragment
        ) {
            val messagesFragmentValue: MessagesFragment
                get() = messagesFragment

            fun marshaller(): n = n { writer ->
                writer.g(messagesFragmentValue.marshaller())
            }

            companion object {
                private val RESPONSE_FIELDS: Array<r> = arrayOf(
                    r.e("__typename", "__typename", null))

                /**
                 * The fragment is required: if MessagesFragment parsing yields null, the !!
                 * throws.
                 */
                fun map(reader: o): Fragments =
                    Fragments(
                        messagesFragment = reader.b(RESPONSE_FIELDS[0]) { reader -> MessagesFragment.map(reader) }!!
                    )
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<r> = arrayOf(
                r.i("__typename", "__typename", null, false, null),
                r.i("__typename", "__typename", null, false, null))

            /**
             * Fragments.map gets this same reader, since the fragment's fields sit directly on the
             * messages object.
             */
            fun map(reader: o): Messages =
                Messages(
                    __typename = reader.j(RESPONSE_FIELDS[0])!!,
                    fragments = Fragments.map(reader)
                )
        }
    }

    /**
     * Root of the parsed response; when channel is null the marshaller writes null for that field.
     */
    data class Data(
        val channel: Channel?
    ) : e4.a.a.h.n.b {
        val channelValue: Channel?
            get() = channel

        override fun a(): n {
            return object : n {
                override fun a(writer: p) {
                    writer.c(RESPONSE_FIELDS[0], channelValue?.marshaller())
                }
            }
        }

        companion object {
            /**
             * The channel field takes its guid argument from the guid variable.
             */
            private val RESPONSE_FIELDS: Array<r> = arrayOf(
                r.h("channel", "channel", mapOf(
                    "guid" to mapOf(
                        "kind" to "Variable",
                        "variableName" to "guid"
                    )
                ), true, null))

            fun map(reader: o): Data =
                Data(
                    channel = reader.d(RESPONSE_FIELDS[0]) { reader -> Channel.map(reader) }
                )
        }
    }

    companion object {
        /**
         * The text carries both fragments it spreads, MessagesFragment and ChatMessageDetails, so
         * it is complete on its own; ${'$'} produces a literal dollar sign for variable names,
         * trimMargin strips the | margins and the minifier then compacts the result.
         */
        private val document: String = QueryDocumentMinifier.minify("""
      |query getMoreChannelMessages(${'$'}guid: ID, ${'$'}messageFirst: Int, ${'$'}messageAfter: String!) {
      |  channel(guid: ${'$'}guid) {
      |    __typename
      |    messages: channelMessages(order: "createdAt DESC", first: ${'$'}messageFirst, after: ${'$'}messageAfter) {
      |      __typename
      |      ...MessagesFragment
      |    }
      |  }
      |}
      |fragment MessagesFragment on ChannelMessageConnectionWithTotalCount {
      |  __typename
      |  pageInfo {
      |    __typename
      |    startCursor
      |    endCursor
      |    hasNextPage
      |    hasPreviousPage
      |  }
      |  nodes {
      |    __typename
      |    ...ChatMessageDetails
      |  }
      |}
      |fragment ChatMessageDetails on ChannelMessage {
      |  __typename
      |  guid
      |  message
      |  createdAt
      |  fromMe
      |  user {
      |    __typename
      |    name: fullName
      |  }
      |  attachments: channelMessageAttachments {
      |    __typename
      |    attachmentType
      |    imageThumbnailUrl
      |    fileUrl
      |    fileType
      |    displayText
      |    objectType
      |    objectGuid
      |  }
      |  isSystemMessage
      |}""".trimMargin()
        )

        /**
         * Reported name of the operation, matching the query name declared in the document.
         */
        private val operationName: OperationName = object : OperationName {
            override fun name(): String = "getMoreChannelMessages"
        }
    }
}
