/*
 * Describes the CreateChannelMessage GraphQL mutation for the Apollo runtime. It holds the three
 * input values, builds the request body from a fixed query document plus those variables, and
 * parses the response into typed classes. Parsing starts at DataMapper, which builds Data. Data
 * reads the nullable createChannelMessage object through DataReader into CreateChannelMessage,
 * whose channelMessage is read through ChannelMessageReader. ChannelMessage reads its __typename
 * and then hands the same reader to Fragments, which reads the ChatMessageDetails fragment through
 * FragmentsReader. The marshaller methods walk the same tree back out to a writer.
 */
package unnamed

import com.apollographql.apollo.api.internal.InputFieldWriter
import type.CustomType
import unnamed.CreateChannelMessageMutation.Data
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import fragment.ChatMessageDetails
import okio.ByteString

/**
 * Carries the channel id, message id and message text; as a data class, two mutations with equal
 * inputs compare equal.
 */
data class CreateChannelMessageMutation(
    val channelGuid: String,
    val messageGuid: String,
    val message: String
) : Mutation<CreateChannelMessageMutation.Data, CreateChannelMessageMutation.Data, Operation.Variables> {
    /**
     * Hands the stream, this operation and the adapters to Apollo's SimpleOperationResponseParser;
     * every other parse overload ends up here.
     */
    override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<CreateChannelMessageMutation.Data> =
        com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    /**
     * Copies the bytes into a fresh okio Buffer so the BufferedSource overload can consume them.
     */
    override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<CreateChannelMessageMutation.Data> =
        parse(okio.Buffer().write(byteString), scalarTypeAdapters)

    override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<CreateChannelMessageMutation.Data> =
        parse(source, ScalarTypeAdapters.DEFAULT)

    /**
     * Goes through the two-argument ByteString overload with ScalarTypeAdapters.DEFAULT, then
     * through the buffer wrapping, then to the parser.
     */
    override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<CreateChannelMessageMutation.Data> =
        parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * Passes autoPersistQueries false and withQueryDocument true, following the parameter order of
     * the three-argument overload, so this body carries the full query text.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
        com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

    override fun composeRequestBody(): okio.ByteString =
        com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)


    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Keys match the $-variables in QUERY_DOCUMENT and the argument maps in Data's
        // RESPONSE_FIELDS; renaming one without the others breaks variable binding.
        override fun valueMap(): Map<String, Any?> = mapOf(
            "channelGuid" to channelGuid,
            "messageGuid" to messageGuid,
            "message" to message
        )

        override
        // Returns a new marshaller on each call, bound to the enclosing mutation's values.
        fun marshaller(): InputFieldMarshaller = VariablesMarshaller(this@CreateChannelMessageMutation)
    }

    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString =
        OperationRequestBodyComposer.compose(
            this,
            autoPersistQueries,
            withQueryDocument,
            scalarTypeAdapters
        )

    /**
     * Creates a fresh mapper on each call; the mapper keeps no state.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = DataMapper()

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun variables(): Operation.Variables = variables

    override fun name(): OperationName = OPERATION_NAME

    /**
     * Fixed id string, returned unchanged whatever the input values are.
     */
    override fun operationId(): String =
        "ddbd1bbcf16f314062b46d634eea35cc52b0ef760044d864c36c612171d05b2c"

    /**
     * Data is also the wrapped type in the Mutation generics, so parsed data passes through
     * unchanged, null included.
     */
    override fun wrapData(data: Data?): Data? = data

    /**
     * createChannelMessage is nullable because its ResponseField is declared optional by the true
     * argument below, so a null value yields Data(null) instead of failing.
     */
    data class Data(
        val createChannelMessage: CreateChannelMessage?
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller =
            ResponseFieldMarshaller { writer ->
                writer.writeObject(RESPONSE_FIELDS[0], createChannelMessage?.marshaller())
            }

        companion object {
            /**
             * Each argument map tells Apollo that the field argument is the operation variable of
             * the same name, for example channelGuid bound to variable channelGuid.
             */
            private val RESPONSE_FIELDS = arrayOf<ResponseField>(
                ResponseField.forObject(
                    "createChannelMessage",
                    "createChannelMessage",
                    mapOf(
                        "channelGuid" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "channelGuid"
                        ),
                        "messageGuid" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "messageGuid"
                        ),
                        "message" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "message"
                        )
                    ),
                    true,
                    null
                )
            )

            /**
             * Reads the single field through DataReader, which builds CreateChannelMessage from
             * the nested object's reader.
             */
            operator fun invoke(reader: ResponseReader): Data {
                val createChannelMessage =
                    reader.readObject(RESPONSE_FIELDS[0], DataReader)
                return Data(
                    createChannelMessage = createChannelMessage
                )
            }
        }
    }

    /**
     * Both fields are required: the !! in invoke throws NullPointerException when either is null,
     * which fails the whole parse.
     */
    data class CreateChannelMessage(
        val __typename: String,
        val channelMessage: ChannelMessage
    ) {
        fun marshaller(): ResponseFieldMarshaller =
            ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                // Writes the nested object with ChannelMessage's own marshaller, mirroring the
                // read order.
                writer.writeObject(RESPONSE_FIELDS[1], channelMessage.marshaller())
            }

        companion object {
            private val RESPONSE_FIELDS = arrayOf<ResponseField>(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forObject(
                    "channelMessage",
                    "channelMessage",
                    null,
                    false,
                    null
                )
            )

            operator fun invoke(reader: ResponseReader): CreateChannelMessage =
                CreateChannelMessage(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    channelMessage = reader.readObject(RESPONSE_FIELDS[1], ChannelMessageReader)!!
                )
        }
    }

    /**
     * Only __typename is read directly; the fragment's fields come from the same JSON object and
     * are held in fragments.
     */
    data class ChannelMessage(
        val __typename: String,
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller =
            ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                // Writes the fragment's fields into the current object rather than a nested one,
                // matching how the query spreads the fragment.
                fragments.marshaller().marshal(writer)
            }

        companion object {
            private val RESPONSE_FIELDS = arrayOf<ResponseField>(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * Fragments receives the same reader, so fragment fields are read from this
             * channelMessage object, not from a child.
             */
            operator fun invoke(reader: ResponseReader): ChannelMessage =
                ChannelMessage(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    fragments = Fragments(reader)
                )
        }

        /**
         * Holds the required ChatMessageDetails fragment; a null result from readFragment throws
         * through !! in invoke.
         */
        data class Fragments(
            val chatMessageDetails: ChatMessageDetails
        ) {
            fun marshaller(): ResponseFieldMarshaller =
                ResponseFieldMarshaller { writer ->
                    writer.writeFragment(chatMessageDetails.marshaller())
                }

            companion object {
                private val RESPONSE_FIELDS = arrayOf<ResponseField>(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                /**
                 * readFragment with FragmentsReader builds ChatMessageDetails from the current
                 * object, using the __typename-keyed fragment field.
                 */
                operator fun invoke(reader: ResponseReader): Fragments =
                    reader.run {
                        Fragments(
                            chatMessageDetails = readFragment(RESPONSE_FIELDS[0], FragmentsReader)!!
                        )
                    }
            }
        }
    }

    companion object {
        /**
         * Name reported to Apollo; it matches the operation name declared in QUERY_DOCUMENT.
         */
        private val OPERATION_NAME = object : OperationName {
            override fun name(): String = "CreateChannelMessage"
        }

        /**
         * Raw strings still interpolate, so ${'$'} emits a literal $. trimMargin drops everything
         * up to each |, and QueryDocumentMinifier then compacts the whitespace. The fragment
         * definition is included because the mutation spreads ...ChatMessageDetails.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            """
            |mutation CreateChannelMessage(${'$'}channelGuid: ID!, ${'$'}messageGuid: ID!, ${'$'}message: String!) {
            |  createChannelMessage(channelGuid: ${'$'}channelGuid, messageGuid: ${'$'}messageGuid, message: ${'$'}message) {
            |    __typename
            |    channelMessage {
            |      __typename
            |      ...ChatMessageDetails
            |    }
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
            |}
            """.trimMargin()
        )
    }

    /**
     * Entry point for parsing: the response parser calls map with a reader over the response's
     * data object.
     */
    class DataMapper : ResponseFieldMapper<Data> {

        override fun map(responseReader: ResponseReader): Data = Data(reader = responseReader)
    }

    class VariablesMarshaller(private val mutation: CreateChannelMessageMutation) :
        InputFieldMarshaller {
        /**
         * Writes both ids through the ID custom scalar so its configured adapter serializes them,
         * and writes message as a plain string; the names must match the declared variables.
         */
        override fun marshal(writer: InputFieldWriter) {
            writer.writeCustom("channelGuid", CustomType.ID, mutation.channelGuid)
            writer.writeCustom("messageGuid", CustomType.ID, mutation.messageGuid)
            writer.writeString("message", mutation.message)
        }
    }
}
