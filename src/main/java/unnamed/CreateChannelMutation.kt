package unnamed

import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import fragment.ChatMessageDetails
import okio.ByteString
import app.filter.ScalarType
import java.util.Date

class CreateChannelMutation(
  val user_guids: List<String>,
  val confirmed: Boolean
) : ApolloMutation<CreateChannelMutation.Data, CreateChannelMutation.Data, Operation.Variables>  {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
      override fun marshal(writer: InputFieldWriter) {
        // Each guid is written as a separate list item. An empty user_guids still writes an empty
        // list, which the [String!]! declaration allows.
        writer.writeList("user_guids") { listItemWriter ->
          for (value in user_guids) {
            listItemWriter.writeString(value)
          }
        }
        writer.writeBoolean("confirmed", confirmed)
      }
    }

    // A LinkedHashMap keeps user_guids ahead of confirmed, the same order the writer uses.
    override fun valueMap(): MutableMap<String, Any?> = LinkedHashMap<String, Any?>().apply {
      put("user_guids", user_guids)
      put("confirmed", confirmed)
    }
  }

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): i = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
    /**
     * This method is used to deserialize data to the [Data] type
     * @param[responseReader] - response fields reader
     * @return - operation/fragment data
     */
    override fun map(responseReader: ResponseReader): Data = Data.read(responseReader)
  }

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  override fun operationId(): String = OPERATION_ID

  /**
   * The wrapped data is already the result type, so it is returned unchanged.
   */
  override fun wrapData(data: Data): Data = data

  override fun variables(): Operation.Variables = variables

  /**
   * Two mutations are equal when they have the same guid list in the same order and the same
   * confirmed flag.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is CreateChannelMutation) return false

    if (user_guids != other.user_guids) return false
    if (confirmed != other.confirmed) return false

    return true
  }

  override fun hashCode(): Int {
    var result = user_guids.hashCode()
    // The flag adds 1 or 0. For example, a list hash of 7 with confirmed true gives 31 * 7 + 1 =
    // 218.
    result = 31 * result + (if (confirmed) 1 else 0)

    return result 
  }

  override fun toString(): String = "CreateChannelMutation(user_guids=$user_guids, confirmed=$confirmed)"

  companion object {
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "createChannel"
    }

    /**
     * The variable names here must match the keys written in variables and the "variableName"
     * entries in Data.FIELDS. Renaming one of them alone would send a variable that the query
     * never declares.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
        |mutation createChannel(${'$'}user_guids: [String!]!, ${'$'}confirmed: Boolean!) {
        |  createChannel(chatUserGuids: ${'$'}user_guids, confirmed: ${'$'}confirmed) {
        |    __typename
        |    channel {
        |      __typename
        |      id
        |      guid
        |      displayName
        |      unread
        |      previewText
        |      updatedAt
        |      users {
        |        __typename
        |        guid
        |        name
        |        lastName
        |        profileImageUrl
        |        fullName
        |        isMe
        |        email
        |        contactTypeFormatted
        |      }
        |      messages: channelMessages {
        |        __typename
        |        nodes {
        |          __typename
        |          ...ChatMessageDetails
        |        }
        |      }
        |    }
        |    errors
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
    """.trimMargin())
    /**
     * Sent to the server in place of the full query text when persisted queries are used, so it
     * has to change together with QUERY_DOCUMENT.
     */
    private val OPERATION_ID: String = "c7397bfc9fe98f9ccbf7df0e904e5037fff288fc834411a4fa0841d6120a2468"

  }


  data class Data(
    val createChannel: CreateChannel?
  ) : Operation.Data {

    override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeObject(Data.FIELDS[0], createChannel?.marshaller())
      }

    }

    companion object {
      /**
       * The arguments map tells the response cache which variables createChannel was called with.
       * Its keys are the schema argument names and its values point at the variable names.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forObject("createChannel", "createChannel", mapOf<String, Any>(
          "chatUserGuids" to mapOf(
            "kind" to "Variable", 
            "variableName" to "user_guids"), 
          "confirmed" to mapOf(
            "kind" to "Variable", 
            "variableName" to "confirmed")), true, null))
      /**
       * This method is used to deserialize data
       * from the response reader to the operation data implementation
       * @param[reader] - response fields reader
       * @return - initialized class instance
       */
      fun read(reader: ResponseReader): Data {
        val createChannel = reader.readObject<CreateChannel>(FIELDS[0]) { objectReader ->
          CreateChannel.read(objectReader)
        }
        return Data(createChannel)
      }

    }

  }

  /**
   * @property __typename - Automatically generated object mapping type
   * @property channel - Reused object type
   */
  data class CreateChannel(
    val __typename: String,
    val channel: Channel?,
    val errors: List<String>?
  ) {

    fun marshaller(): n = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(CreateChannel.FIELDS[0], __typename)
        writer.writeObject(CreateChannel.FIELDS[1], channel?.marshaller())
        writer.writeList(CreateChannel.FIELDS[2], errors) { value, listItemWriter ->
          value?.forEach { listItemWriter.writeString(it) }
        }
      }

    }

    companion object {
      /**
       * The order of FIELDS is the order used by marshaller() and read(). Both refer to entries by
       * index, so a new field has to be added to all three together.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forObject("channel", "channel", null, true, null), ResponseField.forList("errors", "errors", null, true, null))
      /**
       * This method is used to deserialize data
       * from the response reader to the operation data implementation
       * @param[reader] - response fields reader
       * @return - initialized class instance
       */
      fun read(reader: ResponseReader): CreateChannel {
        // A field declared non-null that comes back null fails here with a NullPointerException,
        // not later.
        val __typename = reader.readString(FIELDS[0])!!
        val channel = reader.readObject<Channel>(FIELDS[1]) { objectReader ->
          Channel.read(objectReader)
        }
        // Null items inside errors are rejected by the !! in map, while a missing errors list
        // stays null.
        val errors = reader.readList<String>(FIELDS[2]) { listItemReader ->
          listItemReader.readString()
        }?.map { it!! }
        return CreateChannel(__typename, channel, errors)
      }

    }

  }

  /**
   * @property __typename - Automatically generated object mapping type
   */
  data class Channel(
    val __typename: String,
    val id: String,
    val guid: String,
    val displayName: String?,
    val unread: Boolean,
    val previewText: String?,
    val updatedAt: Date?,
    val users: List<User>?,
    val messages: Messages?
  ) {

    fun marshaller(): n = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(Channel.FIELDS[0], __typename)
        // Fields created with ScalarType are custom scalars. The cast to r.d lets the writer look
        // up the scalar adapter for that type.
        writer.writeCustom(Channel.FIELDS[1] as ResponseField.CustomTypeField, id)
        writer.writeCustom(Channel.FIELDS[2] as ResponseField.CustomTypeField, guid)
        writer.writeString(Channel.FIELDS[3], displayName)
        writer.writeBoolean(Channel.FIELDS[4], unread)
        writer.writeString(Channel.FIELDS[5], previewText)
        // updatedAt is an ISO8601DATETIME scalar, so a Date is converted through that adapter, not
        // written as a plain string.
        writer.writeCustom(Channel.FIELDS[6] as ResponseField.CustomTypeField, updatedAt)
        writer.writeList(Channel.FIELDS[7], users) { value, listItemWriter ->
          value?.forEach { listItemWriter.writeObject(it.marshaller()) }
        }
        writer.writeObject(Channel.FIELDS[8], messages?.marshaller())
      }

    }

    companion object {
      /**
       * The "messages" entry reads the response key messages, which the query aliases from
       * channelMessages. The alias must stay in step with the query.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forCustomType("id", "id", null, false, ScalarType.ID, null), ResponseField.forCustomType("guid", "guid", null, false, ScalarType.ID, null), ResponseField.forString("displayName", "displayName", null, true, null), ResponseField.forBoolean("unread", "unread", null, false, null), ResponseField.forString("previewText", "previewText", null, true, null), ResponseField.forCustomType("updatedAt", "updatedAt", null, true, ScalarType.ISO8601DATETIME, null), ResponseField.forList("users", "users", null, true, null), ResponseField.forObject("messages", "channelMessages", null, true, null))
      /**
       * This method is used to deserialize data
       * from the response reader to the operation data implementation
       * @param[reader] - response fields reader
       * @return - initialized class instance
       */
      fun read(reader: ResponseReader): Channel {
        val __typename = reader.readString(FIELDS[0])!!
        val id = reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!
        val guid = reader.readCustomType<String>(FIELDS[2] as ResponseField.CustomTypeField)!!
        val displayName = reader.readString(FIELDS[3])
        // unread and isMe are non-null Booleans, so a null from the server fails at read time.
        val unread = reader.readBoolean(FIELDS[4])!!
        val previewText = reader.readString(FIELDS[5])
        val updatedAt = reader.readCustomType<Date>(FIELDS[6] as ResponseField.CustomTypeField)
        // Null users in the list are rejected, but a missing list is kept as null.
        val users = reader.readList<User>(FIELDS[7]) { listItemReader ->
          listItemReader.readObject<User> { objectReader ->
            User.read(objectReader)
          }
        }?.map { it!! }
        val messages = reader.readObject<Messages>(FIELDS[8]) { objectReader ->
          Messages.read(objectReader)
        }
        return Channel(__typename, id, guid, displayName, unread, previewText, updatedAt, users, messages)
      }

    }

  }

  /**
   * @property __typename - Automatically generated object mapping type
   */
  data class User(
    val __typename: String,
    val guid: String,
    val name: String,
    val lastName: String,
    val profileImageUrl: String?,
    val fullName: String,
    val isMe: Boolean,
    val email: String?,
    val contactTypeFormatted: String?
  ) {

    fun marshaller(): n = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(User.FIELDS[0], __typename)
        writer.writeCustom(User.FIELDS[1] as ResponseField.CustomTypeField, guid)
        writer.writeString(User.FIELDS[2], name)
        writer.writeString(User.FIELDS[3], lastName)
        writer.writeString(User.FIELDS[4], profileImageUrl)
        writer.writeString(User.FIELDS[5], fullName)
        writer.writeBoolean(User.FIELDS[6], isMe)
        writer.writeString(User.FIELDS[7], email)
        writer.writeString(User.FIELDS[8], contactTypeFormatted)
      }

    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forCustomType("guid", "guid", null, false, ScalarType.ID, null), ResponseField.forString("name", "name", null, false, null), ResponseField.forString("lastName", "lastName", null, false, null), ResponseField.forString("profileImageUrl", "profileImageUrl", null, true, null), ResponseField.forString("fullName", "fullName", null, false, null), ResponseField.forBoolean("isMe", "isMe", null, false, null), ResponseField.forString("email", "email", null, true, null), ResponseField.forString("contactTypeFormatted", "contactTypeFormatted", null, true, null))
      /**
       * This method is used to deserialize data
       * from the response reader to the operation data implementation
       * @param[reader] - response fields reader
       * @return - initialized class instance
       */
      fun read(reader: ResponseReader): User {
        val __typename = reader.readString(FIELDS[0])!!
        val guid = reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!
        val name = reader.readString(FIELDS[2])!!
        val lastName = reader.readString(FIELDS[3])!!
        val profileImageUrl = reader.readString(FIELDS[4])
        val fullName = reader.readString(FIELDS[5])!!
        val isMe = reader.readBoolean(FIELDS[6])!!
        val email = reader.readString(FIELDS[7])
        val contactTypeFormatted = reader.readString(FIELDS[8])
        return User(__typename, guid, name, lastName, profileImageUrl, fullName, isMe, email, contactTypeFormatted)
      }

    }

  }

  /**
   * @property __typename - Automatically generated object mapping type
   */
  data class Messages(
    val __typename: String,
    val nodes: List<Node?>?
  ) {

    fun marshaller(): n = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(Messages.FIELDS[0], __typename)
        writer.writeList(Messages.FIELDS[1], nodes) { value, listItemWriter ->
          value?.forEach { listItemWriter.writeObject(it?.marshaller()) }
        }
      }

    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forList("nodes", "nodes", null, true, null))
      /**
       * This method is used to deserialize data
       * from the response reader to the operation data implementation
       * @param[reader] - response fields reader
       * @return - initialized class instance
       */
      fun read(reader: ResponseReader): Messages {
        val __typename = reader.readString(FIELDS[0])!!
        // Unlike users, null nodes are kept as is. The list type is List<Node?>, so callers must
        // handle null entries.
        val nodes = reader.readList<Node>(FIELDS[1]) { listItemReader ->
          listItemReader.readObject<Node> { objectReader ->
            Node.read(objectReader)
          }
        }
        return Messages(__typename, nodes)
      }

    }

  }

  /**
   * @property __typename - Automatically generated object mapping type
   * @property fragments - Holds object typed child fragments
   */
  data class Node(
    val __typename: String,
    val fragments: Fragments
  ) {

    fun marshaller(): n = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(Node.FIELDS[0], __typename)
        // The fragment writes into the same writer, so its fields land in the node object and not
        // in a nested one.
        fragments.marshaller().a(writer)
      }

    }

    companion object {
      /**
       * Both entries name __typename. The second one is never used by read or marshaller below.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("__typename", "__typename", null, false, null))
      /**
       * This method is used to deserialize data
       * from the response reader to the operation data implementation
       * @param[reader] - response fields reader
       * @return - initialized class instance
       */
      fun read(reader: ResponseReader): Node {
        val __typename = reader.readString(FIELDS[0])!!
        // Fragments are read from the same reader as the node's own fields, because the fragment's
        // fields sit inline in the node object.
        val fragments = Fragments.read(reader)
        return Node(__typename, fragments)
      }

    }

    data class Fragments(
      val chatMessageDetails: ChatMessageDetails
    ) {

      fun marshaller(): n = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          // g() merges the fragment's fields into the current object.
          writer.writeFragment(chatMessageDetails.marshaller())
        }

      }

      companion object {
        /**
         * The e(...) field is a fragment condition on __typename. If the reader skips the
         * fragment, the !! below throws, so every node must be a ChannelMessage.
         */
        private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename", "__typename", null))
        /**
         * This method is used to deserialize data
         * from the response reader to the operation data implementation
         * @param[reader] - response fields reader
         * @return - initialized class instance
         */
        fun read(reader: ResponseReader): Fragments = Fragments(reader.readFragment<ChatMessageDetails>(FIELDS[0]) { fragmentReader ->
          ChatMessageDetails.read(fragmentReader)
        }!!)
      }

    }

  }
}
