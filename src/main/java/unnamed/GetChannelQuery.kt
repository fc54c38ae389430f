/*
 * Describes the getChannel GraphQL query. It holds three optional inputs, supplies the minified
 * query text and operation name, and maps a response into nested Data, Channel, User and Messages
 * objects. Variables flow out through the anonymous variables object, which can either stream them
 * to a writer or return them as a map; both paths skip inputs whose defined flag is false.
 * Responses flow in through DataMapper to Data.map, which descends into Channel.map, User.map and
 * Messages.map, each reading fields by index from its own RESPONSE_FIELDS array. Each marshaller
 * walks the same array in the same order, so entry order must agree with both map and marshaller.
 */
package unnamed

import app.loan.fragment.MessagesFragment
import java.util.Date
import app.filter.ScalarType
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ScalarTypeAdapters
import okio.ByteString
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

/**
 * Every input defaults to the value from `e4.a.a.h.k.absent()`, and its `c` flag decides whether that
 * input is sent. Passing `guid` alone therefore leaves `messageFirst` and `userGuids` out of the
 * variables.
 */
class GetChannelQuery(val guid: Input<String> = Input.absent(), val messageFirst: Input<Int> = Input.absent(), val userGuids: Input<List<String>> = Input.absent()) : e4.a.a.h.p<GetChannelQuery.Data, GetChannelQuery.Data, e4.a.a.h.n.c> {
  @Transient private val variables: e4.a.a.h.n.c = object : e4.a.a.h.n.c() {


    // guid is passed together with ScalarType.ID, matching the $guid: ID declaration in
    // QUERY_DOCUMENT. The other two inputs are passed without a scalar type.
    override fun b(): e4.a.a.h.v.f {
      return object : e4.a.a.h.v.f {
        override fun a(writer: e4.a.a.h.v.g) {
          // Only inputs that were explicitly set are written
          if(guid.defined) {
            writer.c("guid", ScalarType.ID, guid.value)
          }
          if(messageFirst.defined) {
            // An input that is defined but holds null still reaches the writer, carrying a null
            // value.
            writer.a("messageFirst", messageFirst.value as Int?)
          }
          if(userGuids.defined) {
            // A null list is passed as null. Otherwise the list is wrapped in a callback that
            // hands each guid to the item writer in list order, so an empty list yields zero items
            // rather than null.
            writer.e("userGuids", userGuids.value?.let {
              object : e4.a.a.h.v.g.c {
                override fun a(listItemWriter: e4.a.a.h.v.g.b) {
                  for(item in it) {
                    listItemWriter.b(item)
                  }
                }
              }
            }
            )
          }
        }
      }
    }

    // Builds the same variables as a map keyed by the names in QUERY_DOCUMENT. An undefined input
    // has no key, while a defined null has a key with a null value. For example, a query built
    // with only guid set to "abc" yields {guid=abc}.
    override fun c(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      if(guid.defined) {
        result["guid"] = guid.value
      }
      if(messageFirst.defined) {
        result["messageFirst"] = messageFirst.value
      }
      if(userGuids.defined) {
        result["userGuids"] = userGuids.value
      }
      return result
    }
  }

  /**
   * Delegates request body construction to Apollo's OperationRequestBodyComposer, forwarding this
   * query and both flags unchanged.
   */
  override fun a(autoPersistQueries: Boolean, withQueryDocument: Boolean,
      scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  /**
   * Each call returns a new, stateless DataMapper that turns a response reader into Data through
   * Data.map.
   */
  override fun c(): e4.a.a.h.v.m<Data> = DataMapper()

  /**
   * Returns the single minified document shared by every instance.
   */
  override fun d(): String = QUERY_DOCUMENT

  /**
   * Returns the same variables object on every call.
   */
  override fun f(): e4.a.a.h.n.c = variables

  override fun b(): String =
      "f789f5d4ebaca2447945150479265987044bad01ea8a1dbc9d223d33b7cd0522"

  override fun name(): OperationName = OPERATION_NAME

  /**
   * The response Data is returned unchanged, because the query uses one class for both its data
   * and result types.
   */
  override fun e(data: Data): Data = data

  /**
   * Equality compares only the three inputs, and hashCode combines the same three in the same
   * order, so equal queries hash alike.
   */
  override fun equals(other: Any?): Boolean {
    if(this === other) return true
    if(other !is GetChannelQuery) return false
    return guid == other.guid
        && messageFirst == other.messageFirst
        && userGuids == other.userGuids
  }

  override fun hashCode(): Int {
    var result = guid.hashCode()
    result = 31 * result + messageFirst.hashCode()
    result = 31 * result + userGuids.hashCode()
    return result
  }

  override fun toString(): String = "GetChannelQuery(guid=$guid, messageFirst=$messageFirst, userGuids=$userGuids)"

  /**
   * Root of the response, holding only the channel field; channel is null when the response
   * carries none.
   */
  data class Data(
    val channel: Channel?
  ) : e4.a.a.h.n.b {
    /**
     * A null channel is written as null instead of a marshaller.
     */
    override fun a(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
      override fun a(writer: e4.a.a.h.v.p) {
        writer.c(RESPONSE_FIELDS[0], channel?.marshaller())
      }
    }

    override fun equals(other: Any?): Boolean {
      if(this === other) return true
      if(other !is Data) return false
      return channel == other.channel
    }

    override fun hashCode(): Int = channel.hashCode()

    override fun toString(): String = "Data(channel=$channel)"

    companion object {
      /**
       * The arguments bind the server argument guid to the guid variable and chatUserGuids to the
       * userGuids variable, mirroring channel(guid: $guid, chatUserGuids: $userGuids) in
       * QUERY_DOCUMENT.
       */
      private val RESPONSE_FIELDS: Array<e4.a.a.h.r> = arrayOf(
        e4.a.a.h.r.a.h("channel", "channel", mapOf<String, Any>(
          "guid" to mapOf<String, Any>(
            "kind" to "Variable",
            "variableName" to "guid"),
          "chatUserGuids" to mapOf<String, Any>(
            "kind" to "Variable",
            "variableName" to "userGuids")), true, null)
      )

      /**
       * The nested callback receives the reader for the channel object and hands it to
       * Channel.map.
       */
      fun map(reader: e4.a.a.h.v.o): Data = Data(
        channel = reader.d(RESPONSE_FIELDS[0]) { reader ->
          Channel.map(reader)
        }
      )
    }
  }

  /**
   * Adapts the mapper interface to Data.map.
   */
  class DataMapper : e4.a.a.h.v.m<Data> {
    override fun a(responseReader: e4.a.a.h.v.o): Data = Data.map(responseReader)
  }

  /**
   * One channel from the response. The non-null properties are the ones Channel.map reads with !!,
   * so a response missing __typename, id, guid or unread throws NullPointerException during
   * mapping.
   */
  data class Channel(
    val __typename: String,
    val id: String,
    val guid: String,
    val displayName: String?,
    val previewText: String?,
    val unread: Boolean,
    val updatedAt: Date?,
    val users: List<User>?,
    val messages: Messages?
  ) {
    /** unread, under the name the chat mappers read it by */
    val isUnread: Boolean
      get() = unread

    /**
     * Fields are written in RESPONSE_FIELDS order. Entries 1, 2 and 6 are the ones built with a
     * ScalarType, and only they are cast to e4.a.a.h.r.d before writing.
     */
    fun marshaller(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
      override fun a(writer: e4.a.a.h.v.p) {
        writer.f(RESPONSE_FIELDS[0], __typename)
        writer.b(RESPONSE_FIELDS[1] as e4.a.a.h.r.d, id)
        writer.b(RESPONSE_FIELDS[2] as e4.a.a.h.r.d, guid)
        writer.f(RESPONSE_FIELDS[3], displayName)
        writer.f(RESPONSE_FIELDS[4], previewText)
        writer.e(RESPONSE_FIELDS[5], unread)
        writer.b(RESPONSE_FIELDS[6] as e4.a.a.h.r.d, updatedAt)
        // Each user is written through its own marshaller.
        writer.d(RESPONSE_FIELDS[7], users) { value, listItemWriter -> value?.forEach { value ->
                listItemWriter.c(value.marshaller())
            } }
        writer.c(RESPONSE_FIELDS[8], messages?.marshaller())
      }
    }

    override fun equals(other: Any?): Boolean {
      if(this === other) return true
      if(other !is Channel) return false
      return __typename == other.__typename
        && id == other.id
        && guid == other.guid
        && displayName == other.displayName
        && previewText == other.previewText
        && unread == other.unread
        && updatedAt == other.updatedAt
        && users == other.users
        && messages == other.messages
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + id.hashCode()
      result = 31 * result + guid.hashCode()
      result = 31 * result + (displayName?.hashCode() ?: 0)
      result = 31 * result + (previewText?.hashCode() ?: 0)
      // unread contributes 1 or 0 to the hash, and each nullable property contributes 0 when it is
      // null.
      result = 31 * result + (if (unread) 1 else 0)
      result = 31 * result + (updatedAt?.hashCode() ?: 0)
      result = 31 * result + (users?.hashCode() ?: 0)
      result = 31 * result + (messages?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String = "Channel(__typename=$__typename, id=$id, guid=$guid, displayName=$displayName, previewText=$previewText, unread=$unread, updatedAt=$updatedAt, users=$users, messages=$messages)"

    companion object {
      /**
       * The index order is shared by map and marshaller: 0 __typename, 1 id, 2 guid, 3
       * displayName, 4 previewText, 5 unread, 6 updatedAt, 7 users, 8 messages. The messages entry
       * takes response name messages for server field channelMessages, with a fixed order of
       * createdAt DESC and first bound to messageFirst, matching the alias in QUERY_DOCUMENT.
       */
      private val RESPONSE_FIELDS: Array<e4.a.a.h.r> = arrayOf(
        e4.a.a.h.r.a.i("__typename", "__typename", null, false, null),
        e4.a.a.h.r.a.b("id", "id", null, false, ScalarType.ID, null),
        e4.a.a.h.r.a.b("guid", "guid", null, false, ScalarType.ID, null),
        e4.a.a.h.r.a.i("displayName", "displayName", null, true, null),
        e4.a.a.h.r.a.i("previewText", "previewText", null, true, null),
        e4.a.a.h.r.a.a("unread", "unread", null, false, null),
        e4.a.a.h.r.a.b("updatedAt", "updatedAt", null, true, ScalarType.ISO8601DATETIME, null),
        e4.a.a.h.r.a.g("users", "users", null, true, null),
        e4.a.a.h.r.a.h("messages", "channelMessages", mapOf<String, Any>(
          "order" to "createdAt DESC",
          "first" to mapOf<String, Any>(
            "kind" to "Variable",
            "variableName" to "messageFirst")), true, null)
      )

      /**
       * users is read as a list whose items each go through User.map, then every item is asserted
       * non-null, so a null element throws while a null list stays null. updatedAt is read with a
       * Date type argument, matching the ISO8601DATETIME scalar declared for index 6.
       */
      fun map(reader: e4.a.a.h.v.o): Channel {
        return Channel(
          __typename = reader.j(RESPONSE_FIELDS[0])!!,
          id = reader.c<String>(RESPONSE_FIELDS[1] as e4.a.a.h.r.d)!!,
          guid = reader.c<String>(RESPONSE_FIELDS[2] as e4.a.a.h.r.d)!!,
          displayName = reader.j(RESPONSE_FIELDS[3]),
          previewText = reader.j(RESPONSE_FIELDS[4]),
          unread = reader.h(RESPONSE_FIELDS[5])!!,
          updatedAt = reader.c<Date>(RESPONSE_FIELDS[6] as e4.a.a.h.r.d),
          users = reader.k(RESPONSE_FIELDS[7]) { reader ->

          reader.c { reader ->
            User.map(reader)
          }
          }?.map { it!! },
          messages = reader.d(RESPONSE_FIELDS[8]) { reader ->
            Messages.map(reader)
          }
        )
      }
    }
  }

  /**
   * One chat participant. User.map requires __typename, guid, name, lastName, fullName and isMe;
   * the other fields may be null.
   */
  data class User(
    val __typename: String,
    val guid: String,
    val name: String,
    val lastName: String,
    val fullName: String,
    val profileImageUrl: String?,
    val isMe: Boolean,
    val email: String?,
    val contactTypeFormatted: String?
  ) {
    /**
     * Only guid is cast, since it is the only entry declared with a ScalarType.
     */
    fun marshaller(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
      override fun a(writer: e4.a.a.h.v.p) {
        writer.f(RESPONSE_FIELDS[0], __typename)
        writer.b(RESPONSE_FIELDS[1] as e4.a.a.h.r.d, guid)
        writer.f(RESPONSE_FIELDS[2], name)
        writer.f(RESPONSE_FIELDS[3], lastName)
        writer.f(RESPONSE_FIELDS[4], fullName)
        writer.f(RESPONSE_FIELDS[5], profileImageUrl)
        writer.e(RESPONSE_FIELDS[6], isMe)
        writer.f(RESPONSE_FIELDS[7], email)
        writer.f(RESPONSE_FIELDS[8], contactTypeFormatted)
      }
    }

    override fun equals(other: Any?): Boolean {
      if(this === other) return true
      if(other !is User) return false
      return __typename == other.__typename
        && guid == other.guid
        && name == other.name
        && lastName == other.lastName
        && fullName == other.fullName
        && profileImageUrl == other.profileImageUrl
        && isMe == other.isMe
        && email == other.email
        && contactTypeFormatted == other.contactTypeFormatted
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + guid.hashCode()
      result = 31 * result + name.hashCode()
      result = 31 * result + lastName.hashCode()
      result = 31 * result + fullName.hashCode()
      result = 31 * result + (profileImageUrl?.hashCode() ?: 0)
      result = 31 * result + (if (isMe) 1 else 0)
      result = 31 * result + (email?.hashCode() ?: 0)
      result = 31 * result + (contactTypeFormatted?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String = "User(__typename=$__typename, guid=$guid, name=$name, lastName=$lastName, fullName=$fullName, profileImageUrl=$profileImageUrl, isMe=$isMe, email=$email, contactTypeFormatted=$contactTypeFormatted)"

    companion object {
      /**
       * The order must match both User.map and the marshaller, and the names line up with the
       * users selection in QUERY_DOCUMENT.
       */
      private val RESPONSE_FIELDS: Array<e4.a.a.h.r> = arrayOf(
        e4.a.a.h.r.a.i("__typename", "__typename", null, false, null),
        e4.a.a.h.r.a.b("guid", "guid", null, false, ScalarType.ID, null),
        e4.a.a.h.r.a.i("name", "name", null, false, null),
        e4.a.a.h.r.a.i("lastName", "lastName", null, false, null),
        e4.a.a.h.r.a.i("fullName", "fullName", null, false, null),
        e4.a.a.h.r.a.i("profileImageUrl", "profileImageUrl", null, true, null),
        e4.a.a.h.r.a.a("isMe", "isMe", null, false, null),
        e4.a.a.h.r.a.i("email", "email", null, true, null),
        e4.a.a.h.r.a.i("contactTypeFormatted", "contactTypeFormatted", null, true, null)
      )

      /**
       * Each required field is asserted with !!, so a response that omits one throws
       * NullPointerException here.
       */
      fun map(reader: e4.a.a.h.v.o): User {
        return User(
          __typename = reader.j(RESPONSE_FIELDS[0])!!,
          guid = reader.c<String>(RESPONSE_FIELDS[1] as e4.a.a.h.r.d)!!,
          name = reader.j(RESPONSE_FIELDS[2])!!,
          lastName = reader.j(RESPONSE_FIELDS[3])!!,
          fullName = reader.j(RESPONSE_FIELDS[4])!!,
          profileImageUrl = reader.j(RESPONSE_FIELDS[5]),
          isMe = reader.h(RESPONSE_FIELDS[6])!!,
          email = reader.j(RESPONSE_FIELDS[7]),
          contactTypeFormatted = reader.j(RESPONSE_FIELDS[8])
        )
      }
    }
  }

  /**
   * The channelMessages connection, which holds its own __typename plus the MessagesFragment
   * spread kept in Fragments.
   */
  data class Messages(
    val __typename: String,
    val fragments: Fragments
  ) {
    /**
     * After __typename, the fragment marshaller writes into the same writer, so the fragment's
     * fields sit on this object rather than under a nested key.
     */
    fun marshaller(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
      override fun a(writer: e4.a.a.h.v.p) {
        writer.f(RESPONSE_FIELDS[0], __typename)
        this@Messages.fragments.marshaller().a(writer)
      }
    }

    override fun equals(other: Any?): Boolean {
      if(this === other) return true
      if(other !is Messages) return false
      return __typename == other.__typename
        && fragments == other.fragments
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + fragments.hashCode()
      return result
    }

    override fun toString(): String = "Messages(__typename=$__typename, fragments=$fragments)"

    /**
     * Wraps the single MessagesFragment spread on the connection.
     */
    data class Fragments(
      val messagesFragment: MessagesFragment
    ) {
      fun marshaller(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
        override fun a(writer: e4.a.a.h.v.p) {
          writer.g(this@Fragments.messagesFragment.marshaller())
        }
      }

      override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is Fragments) return false
        return messagesFragment == other.messagesFragment
      }

      override fun hashCode(): Int = messagesFragment.hashCode()

      override fun toString(): String {
        return "Fragments(messagesFragment=$messagesFragment)"
      }
      companion object {
        /**
         * This single __typename entry is the field passed to reader.b when the fragment is read.
         */
        private val RESPONSE_FIELDS: Array<e4.a.a.h.r> = arrayOf(
          e4.a.a.h.r.a.e("__typename", "__typename", null)
        )

        /**
         * The fragment result is asserted non-null, so if the reader yields null for the fragment,
         * mapping throws NullPointerException.
         */
        fun map(reader: e4.a.a.h.v.o): Fragments {

          val messagesFragment = reader.b(RESPONSE_FIELDS[0]) { reader ->
                MessagesFragment.map(reader)
          }

          return Fragments(
            messagesFragment = messagesFragment!!
          )
        }
      }
    }

    companion object {
      /**
       * Index 0 supplies __typename to both map and marshaller.
       */
      private val RESPONSE_FIELDS: Array<e4.a.a.h.r> = arrayOf(
        e4.a.a.h.r.a.i("__typename", "__typename", null, false, null),
        e4.a.a.h.r.a.i("__typename", "__typename", null, false, null)
      )

      /**
       * Fragments is mapped from the same reader as the connection, since the fragment's fields
       * sit beside __typename rather than under a separate key.
       */
      fun map(reader: e4.a.a.h.v.o): Messages = Messages(
        __typename = reader.j(RESPONSE_FIELDS[0])!!,
        fragments = Fragments.map(reader)
      )
    }
  }

  companion object {
    /**
     * The name getChannel matches the operation declared in QUERY_DOCUMENT.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "getChannel"

    }

    /**
     * Minified once, when the companion object is initialized. All three variables are declared
     * nullable, channelMessages is aliased to messages, and both fragment definitions the spreads
     * need are included. ${'$'} puts a literal dollar sign into the raw string. The selections
     * must stay in step with the RESPONSE_FIELDS arrays above and with MessagesFragment.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
    query getChannel(${'$'}guid: ID, ${'$'}messageFirst: Int, ${'$'}userGuids: [String!]) {
      channel(guid: ${'$'}guid, chatUserGuids: ${'$'}userGuids) {
        __typename
        id
        guid
        displayName
        previewText
        unread
        updatedAt
        users {
          __typename
          guid
          name
          lastName
          fullName
          profileImageUrl
          isMe
          email
          contactTypeFormatted
        }
        messages: channelMessages(order: "createdAt DESC", first: ${'$'}messageFirst) {
          __typename
          ...MessagesFragment
        }
      }
    }
    fragment MessagesFragment on ChannelMessageConnectionWithTotalCount {
      __typename
      pageInfo {
        __typename
        startCursor
        endCursor
        hasNextPage
        hasPreviousPage
      }
      nodes {
        __typename
        ...ChatMessageDetails
      }
    }
    fragment ChatMessageDetails on ChannelMessage {
      __typename
      guid
      message
      createdAt
      fromMe
      user {
        __typename
        name: fullName
      }
      attachments: channelMessageAttachments {
        __typename
        attachmentType
        imageThumbnailUrl
        fileUrl
        fileType
        displayText
        objectType
        objectGuid
      }
      isSystemMessage
    }
    """.trimIndent())
  }
}
