package unnamed

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import app.loan.fragment.MessagesFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import app.filter.ScalarType

/**
 * Pages a channel's messages newest first; messageAfter is required by the document, while guid
 * and messageFirst may be left undefined.
 */
data class GetMoreChannelMessagesQuery(
    val guid: Input<String>,
    val messageFirst: Input<Int>,
    val messageAfter: String
) : ApolloQuery<GetMoreChannelMessagesQuery.Data, GetMoreChannelMessagesQuery.Data, Operation.Variables> {
    @Transient
    private val variables: Operation.Variables =
        object : Operation.Variables {
            override fun marshaller(): InputFieldMarshaller {
                return InputFieldMarshaller { writer ->
                    if (guid.defined) {
                        writer.writeCustom("guid", ScalarType.ID, guid.value)
                    }
                    if (messageFirst.defined) {
                        // A defined Int may still be null, so the cast is nullable.
                        writer.writeInt("messageFirst", messageFirst.value as Int?)
                    }
                    // Always written, because the document declares messageAfter as a non-null
                    // String.
                    writer.writeString("messageAfter", messageAfter)
                }
            }

            // Must mirror b(): the same keys under the same conditions, in insertion order.
            override fun valueMap(): Map<String, Any?> =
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

    /**
     * Fixed operation identifier; it must change whenever the document text changes.
     */
    override fun operationId(): String = "380b91e294e588552e4750d68833ecde229d12da4f950287cbb7dea7ac81f840"

    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ) = OperationRequestBodyComposer.compose(
        this,
        autoPersistQueries,
        withQueryDocument,
        scalarTypeAdapters
    )

    override fun queryDocument(): String = document

    override fun name(): OperationName = operationName

    override fun variables(): Operation.Variables = variables

    /**
     * Builds Data from the response reader; e() returns it unchanged.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { responseReader -> Data.map(responseReader) }

    override fun wrapData(data: Data): Data = data

    data class Channel(
        private val __typename: String,
        private val messages: Messages?
    ) {
        val typename: String
            get() = __typename

        val messagesValue: Messages?
            get() = messages

        fun marshaller(): n = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], typename)
            // A null messages field is written as null instead of being skipped.
            writer.writeObject(RESPONSE_FIELDS[1], messagesValue?.marshaller())
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forObject("messages", "channelMessages", mapOf(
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
             * __typename is required, so a missing value throws; messages may be null.
             */
            fun map(reader: ResponseReader): Channel =
                Channel(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    messages = reader.readObject(RESPONSE_FIELDS[1]) { reader -> Messages.map(reader) })
        }
    }

    data class Messages(
        private val __typename: String,
        private val fragments: Fragments
    ) {
        val typename: String
            get() = __typename

        val fragmentsValue: Fragments
            get() = fragments

        fun marshaller(): n = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], typename)
            // Fragment fields are written into the same object as __typename, not nested.
            fragmentsValue.marshaller().a(writer)
        }

        data class Fragments(
            private val messagesFragment: MessagesFragment
        ) {
            val messagesFragmentValue: MessagesFragment
                get() = messagesFragment

            fun marshaller(): n = ResponseFieldMarshaller { writer ->
                writer.writeFragment(messagesFragmentValue.marshaller())
            }

            companion object {
                /**
                 * Only the type name is read here; it gates whether MessagesFragment is mapped.
                 */
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null))

                fun map(reader: ResponseReader): Fragments =
                    Fragments(
                        messagesFragment = reader.readFragment(RESPONSE_FIELDS[0]) { reader -> MessagesFragment.map(reader) }!!
                    )
            }
        }

        companion object {
            /**
             * Both entries read __typename; map uses only the first.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null))

            fun map(reader: ResponseReader): Messages =
                Messages(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    fragments = Fragments.map(reader)
                )
        }
    }

    data class Data(
        private val channel: Channel?
    ) : Operation.Data {
        val channelValue: Channel?
            get() = channel

        override fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeObject(RESPONSE_FIELDS[0], channelValue?.marshaller())
                }
            }
        }

        companion object {
            /**
             * The channel is selected by the guid variable and may be absent, giving a null
             * channel.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject("channel", "channel", mapOf(
                    "guid" to mapOf(
                        "kind" to "Variable",
                        "variableName" to "guid"
                    )
                ), true, null))

            fun map(reader: ResponseReader): Data =
                Data(
                    channel = reader.readObject(RESPONSE_FIELDS[0]) { reader -> Channel.map(reader) }
                )
        }
    }

    companion object {
        /**
         * Fragment names must match those spread in the query, or the server rejects the document.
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

        private val operationName: OperationName = object : OperationName {
            override fun name(): String = "getMoreChannelMessages"
        }
    }
}
