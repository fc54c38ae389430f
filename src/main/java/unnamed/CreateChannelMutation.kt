/*
 * Models the createChannel GraphQL mutation, which sends a list of user guids and a confirmed flag
 * and turns the JSON reply into nested Kotlin data classes. The outer class holds the variables,
 * the minified query text and a fixed id string, and passes request-body building to Apollo's
 * OperationRequestBodyComposer. Parsing runs top-down from the mapper returned by c(): Data.read
 * calls CreateChannel.read, then Channel.read, which calls User.read and Messages.read, and each
 * Node hands off to the ChatMessageDetails fragment. Each data class also has a marshaller that
 * writes its fields back in FIELDS order, so FIELDS indices, read order and the query text must
 * change together.
 */
package unnamed

import e4.a.a.h.m
import e4.a.a.h.n.b
import e4.a.a.h.n.c
import e4.a.a.h.r
import com.apollographql.apollo.api.ScalarTypeAdapters
import e4.a.a.h.v.f
import e4.a.a.h.v.g
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import e4.a.a.h.v.n
import e4.a.a.h.v.o
import e4.a.a.h.v.p
import fragment.ChatMessageDetails
import okio.ByteString
import app.filter.ScalarType
import java.util.Date
import com.apollographql.apollo.api.OperationName

/**
 * Equality and hashing use both constructor values, and the guid list is compared by content in
 * order, so the same guids in a different order give a different mutation.
 */
class CreateChannelMutation(
  val user_guids: List<String>,
  val confirmed: Boolean
) : m<CreateChannelMutation.Data, CreateChannelMutation.Data, c>  {
  @Transient
  private val variables: c = object : c() {
    override fun b(): f = object : f {
      override fun a(writer: g) {
        // Guids are written in constructor-list order, and the keys user_guids and confirmed must
        // match the variable names declared in QUERY_DOCUMENT.
        writer.b("user_guids") { listItemWriter ->
          for (value in user_guids) {
            listItemWriter.b(value)
          }
        }
        writer.h("confirmed", confirmed)
      }
    }

    // Gives the same variables as a map; LinkedHashMap keeps insertion order, so user_guids comes
    // before confirmed, as in the writer above.
    override fun c(): MutableMap<String, Any?> = LinkedHashMap<String, Any?>().apply {
      put("user_guids", user_guids)
      put("confirmed", confirmed)
    }
  }

  /**
   * The two flags and the adapters go to Apollo's composer unchanged, together with this
   * operation, which supplies the query text, name, id and variables.
   */
  override fun a(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * The returned mapper only starts parsing at Data.read, and every nested read is reached from
   * there.
   */
  override fun c(): e4.a.a.h.v.m<Data> = object : e4.a.a.h.v.m<Data> {
    /**
     * This method is used to deserialize data to the [Data] type
     * @param[responseReader] - response fields reader
     * @return - operation/fragment data
     */
    override fun a(responseReader: o): Data = Data.read(responseReader)
  }

  override fun d(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  override fun b(): String = OPERATION_ID

  /**
   * The parsed Data is returned unchanged, which is why Data appears twice in the type parameters.
   */
  override fun e(data: Data): Data = data

  override fun f(): c = variables

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is CreateChannelMutation) return false

    if (user_guids != other.user_guids) return false
    if (confirmed != other.confirmed) return false

    return true
  }

  /**
   * Standard 31-multiplier mix: a list hash of 5 gives 5*31+1 = 156 when confirmed is true and 155
   * when it is false.
   */
  override fun hashCode(): Int {
    var result = user_guids.hashCode()
    result = 31 * result + (if (confirmed) 1 else 0)

    return result 
  }

  override fun toString(): String = "CreateChannelMutation(user_guids=$user_guids, confirmed=$confirmed)"

  companion object {
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "createChannel"
    }

    /**
     * Minified once when the companion loads, after trimMargin strips the leading | gutter; ${'$'}
     * puts a literal $ into the text so the GraphQL variables are not read as Kotlin templates.
     * The selected fields here must match the FIELDS arrays below, including the messages alias
     * for channelMessages and the appended ChatMessageDetails fragment.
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
     * Returned as-is by b().
     */
    private val OPERATION_ID: String = "c7397bfc9fe98f9ccbf7df0e904e5037fff288fc834411a4fa0841d6120a2468"

  }


  data class Data(
    val createChannel: CreateChannel?
  ) : b {

    override fun a(): n = object : n {
      override fun a(writer: p) {
        // createChannel is nullable, so null is passed instead of a marshaller when it is absent.
        writer.c(Data.FIELDS[0], createChannel?.marshaller())
      }

    }

    companion object {
      /**
       * The argument map binds chatUserGuids to the user_guids variable and confirmed to
       * confirmed, matching the argument list in the query text.
       */
      private val FIELDS: Array<r> = arrayOf(r.a.h("createChannel", "createChannel", mapOf<String, Any>(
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
      fun read(reader: o): Data {
        val createChannel = reader.d<CreateChannel>(FIELDS[0]) { objectReader ->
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

    fun marshaller(): n = object : n {
      override fun a(writer: p) {
        writer.f(CreateChannel.FIELDS[0], __typename)
        writer.c(CreateChannel.FIELDS[1], channel?.marshaller())
        // Errors are written one string at a time; a null list means the forEach never runs.
        writer.d(CreateChannel.FIELDS[2], errors) { value, listItemWriter ->
          value?.forEach { listItemWriter.b(it) }
        }
      }

    }

    companion object {
      private val FIELDS: Array<r> = arrayOf(r.a.i("__typename", "__typename", null, false, null), r.a.h("channel", "channel", null, true, null), r.a.g("errors", "errors", null, true, null))
      /**
       * This method is used to deserialize data
       * from the response reader to the operation data implementation
       * @param[reader] - response fields reader
       * @return - initialized class instance
       */
      fun read(reader: o): CreateChannel {
        // The !! makes a missing __typename throw NullPointerException instead of building a
        // partial object.
        val __typename = reader.j(FIELDS[0])!!
        val channel = reader.d<Channel>(FIELDS[1]) { objectReader ->
          Channel.read(objectReader)
        }
        // The list itself may be null, but any null element throws in map, so errors is either
        // null or a list of non-null strings.
        val errors = reader.k<String>(FIELDS[2]) { listItemReader ->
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

    fun marshaller(): n = object : n {
      override fun a(writer: p) {
        writer.f(Channel.FIELDS[0], __typename)
        // These casts only succeed because entries 1, 2 and 6 are built with r.a.b and a
        // ScalarType; if FIELDS were reordered without updating these indices, the cast would
        // fail.
        writer.b(Channel.FIELDS[1] as r.d, id)
        writer.b(Channel.FIELDS[2] as r.d, guid)
        writer.f(Channel.FIELDS[3], displayName)
        writer.e(Channel.FIELDS[4], unread)
        writer.f(Channel.FIELDS[5], previewText)
        writer.b(Channel.FIELDS[6] as r.d, updatedAt)
        // Each user is written through its own marshaller, nested inside the list entry.
        writer.d(Channel.FIELDS[7], users) { value, listItemWriter ->
          value?.forEach { listItemWriter.c(it.marshaller()) }
        }
        writer.c(Channel.FIELDS[8], messages?.marshaller())
      }

    }

    companion object {
      /**
       * Index 8 pairs the response key messages with the query field channelMessages, mirroring
       * the alias. In every FIELDS array in this file, the boolean argument is true exactly where
       * the Kotlin property is nullable.
       */
      private val FIELDS: Array<r> = arrayOf(r.a.i("__typename", "__typename", null, false, null), r.a.b("id", "id", null, false, ScalarType.ID, null), r.a.b("guid", "guid", null, false, ScalarType.ID, null), r.a.i("displayName", "displayName", null, true, null), r.a.a("unread", "unread", null, false, null), r.a.i("previewText", "previewText", null, true, null), r.a.b("updatedAt", "updatedAt", null, true, ScalarType.ISO8601DATETIME, null), r.a.g("users", "users", null, true, null), r.a.h("messages", "channelMessages", null, true, null))
      /**
       * This method is used to deserialize data
       * from the response reader to the operation data implementation
       * @param[reader] - response fields reader
       * @return - initialized class instance
       */
      fun read(reader: o): Channel {
        val __typename = reader.j(FIELDS[0])!!
        val id = reader.c<String>(FIELDS[1] as r.d)!!
        val guid = reader.c<String>(FIELDS[2] as r.d)!!
        val displayName = reader.j(FIELDS[3])
        // unread is a non-null Boolean, so the !! throws if the reply lacks it.
        val unread = reader.h(FIELDS[4])!!
        val previewText = reader.j(FIELDS[5])
        // updatedAt goes through the ISO8601DATETIME entry to become a Date and has no !!, so it
        // may stay null.
        val updatedAt = reader.c<Date>(FIELDS[6] as r.d)
        // As with errors, users may be null as a whole, but a null element makes the map throw.
        val users = reader.k<User>(FIELDS[7]) { listItemReader ->
          listItemReader.c<User> { objectReader ->
            User.read(objectReader)
          }
        }?.map { it!! }
        val messages = reader.d<Messages>(FIELDS[8]) { objectReader ->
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

    fun marshaller(): n = object : n {
      override fun a(writer: p) {
        writer.f(User.FIELDS[0], __typename)
        writer.b(User.FIELDS[1] as r.d, guid)
        writer.f(User.FIELDS[2], name)
        writer.f(User.FIELDS[3], lastName)
        writer.f(User.FIELDS[4], profileImageUrl)
        writer.f(User.FIELDS[5], fullName)
        writer.e(User.FIELDS[6], isMe)
        writer.f(User.FIELDS[7], email)
        writer.f(User.FIELDS[8], contactTypeFormatted)
      }

    }

    companion object {
      private val FIELDS: Array<r> = arrayOf(r.a.i("__typename", "__typename", null, false, null), r.a.b("guid", "guid", null, false, ScalarType.ID, null), r.a.i("name", "name", null, false, null), r.a.i("lastName", "lastName", null, false, null), r.a.i("profileImageUrl", "profileImageUrl", null, true, null), r.a.i("fullName", "fullName", null, false, null), r.a.a("isMe", "isMe", null, false, null), r.a.i("email", "email", null, true, null), r.a.i("contactTypeFormatted", "contactTypeFormatted", null, true, null))
      /**
       * This method is used to deserialize data
       * from the response reader to the operation data implementation
       * @param[reader] - response fields reader
       * @return - initialized class instance
       */
      fun read(reader: o): User {
        val __typename = reader.j(FIELDS[0])!!
        val guid = reader.c<String>(FIELDS[1] as r.d)!!
        // name, lastName and fullName are forced non-null; profileImageUrl, email and
        // contactTypeFormatted stay nullable.
        val name = reader.j(FIELDS[2])!!
        val lastName = reader.j(FIELDS[3])!!
        val profileImageUrl = reader.j(FIELDS[4])
        val fullName = reader.j(FIELDS[5])!!
        val isMe = reader.h(FIELDS[6])!!
        val email = reader.j(FIELDS[7])
        val contactTypeFormatted = reader.j(FIELDS[8])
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

    fun marshaller(): n = object : n {
      override fun a(writer: p) {
        writer.f(Messages.FIELDS[0], __typename)
        // A null node is passed through as a null marshaller, so null entries survive writing.
        writer.d(Messages.FIELDS[1], nodes) { value, listItemWriter ->
          value?.forEach { listItemWriter.c(it?.marshaller()) }
        }
      }

    }

    companion object {
      private val FIELDS: Array<r> = arrayOf(r.a.i("__typename", "__typename", null, false, null), r.a.g("nodes", "nodes", null, true, null))
      /**
       * This method is used to deserialize data
       * from the response reader to the operation data implementation
       * @param[reader] - response fields reader
       * @return - initialized class instance
       */
      fun read(reader: o): Messages {
        val __typename = reader.j(FIELDS[0])!!
        // Unlike users and errors, there is no map { it!! } here, so null nodes are kept, which is
        // why nodes is List<Node?>.
        val nodes = reader.k<Node>(FIELDS[1]) { listItemReader ->
          listItemReader.c<Node> { objectReader ->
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

    fun marshaller(): n = object : n {
      override fun a(writer: p) {
        writer.f(Node.FIELDS[0], __typename)
        // The fragment writes into the same writer, so its fields sit beside __typename in one
        // flat object, not under a nested key.
        fragments.marshaller().a(writer)
      }

    }

    companion object {
      private val FIELDS: Array<r> = arrayOf(r.a.i("__typename", "__typename", null, false, null), r.a.i("__typename", "__typename", null, false, null))
      /**
       * This method is used to deserialize data
       * from the response reader to the operation data implementation
       * @param[reader] - response fields reader
       * @return - initialized class instance
       */
      fun read(reader: o): Node {
        val __typename = reader.j(FIELDS[0])!!
        // Fragments.read gets the same reader, so fragment fields come from the node object
        // itself.
        val fragments = Fragments.read(reader)
        return Node(__typename, fragments)
      }

    }

    data class Fragments(
      val chatMessageDetails: ChatMessageDetails
    ) {

      fun marshaller(): n = object : n {
        override fun a(writer: p) {
          // The fragment's own marshaller is handed to the writer, not written under a field name.
          writer.g(chatMessageDetails.marshaller())
        }

      }

      companion object {
        /**
         * reader.b uses this __typename entry to read ChatMessageDetails, and the !! in read makes
         * a node without the fragment throw.
         */
        private val FIELDS: Array<r> = arrayOf(r.a.e("__typename", "__typename", null))
        /**
         * This method is used to deserialize data
         * from the response reader to the operation data implementation
         * @param[reader] - response fields reader
         * @return - initialized class instance
         */
        fun read(reader: o): Fragments = Fragments(reader.b<ChatMessageDetails>(FIELDS[0]) { fragmentReader ->
          ChatMessageDetails.read(fragmentReader)
        }!!)
      }

    }

  }
}
