package unnamed

import com.apollographql.apollo.api.Input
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
import okio.ByteString
import app.filter.ScalarType
import java.io.IOException
import java.util.Date

/**
 * Both variables default to the absent value, so a query built without arguments asks for the
 * first page with no search filter.
 */
class GetChannelsQuery(val after: Input<String> = Input.absent(), val search: Input<String> = Input.absent()) :
		ApolloQuery<GetChannelsQuery.Data, GetChannelsQuery.Data, Operation.Variables> {
	/**
	 * Used to help return the correct response type.
	 */
	override fun responseFieldMapper(): ResponseFieldMapper<GetChannelsQuery.Data> = object : ResponseFieldMapper<Data> {

		override fun map(responseReader: ResponseReader) : Data {
			return Data.read(responseReader)
		}
	}

	/**
	 * Returns a string representation of the query document.
	 */
	override fun queryDocument(): String = queryDocument

	/**
	 * The response data is returned unchanged as the final result.
	 */
	override fun wrapData(data: Data) = data

	@Transient
	private val variables: Operation.Variables = object : Operation.Variables() {
		override fun valueMap(): Map<String, Any?> {
			val result = mutableMapOf<String, Any?>()
			// Only variables marked as defined are put in the map, so an absent cursor or search
			// is omitted rather than sent as null. Leaving it out and sending an explicit null are
			// distinct cases.
			if (after.defined) {
				result["after"] = after.value
			}
			if (search.defined) {
				result["search"] = search.value
			}
			return result
		}
		override fun marshaller(): InputFieldMarshaller {
			return  object : InputFieldMarshaller {
				@Throws(IOException::class)
				override fun marshal(writer: InputFieldWriter) {
					// Writes the same variables as the map above under the same presence rule; the
					// two must stay in step, or the serialized request and the variables map will
					// disagree.
					if (after.defined) {
						writer.writeString("after", after.value)
					}
					if (search.defined) {
						writer.writeString("search", search.value)
					}
				}
			}
		}
	}

	override fun variables(): Operation.Variables = variables

	/**
	 * Fixed hash identifying this query document; it must be regenerated whenever the query text
	 * below changes, or the hash will name a different document than the one sent.
	 */
	override fun operationId(): String = "d25c8f700dcf023c0f354c768c52dbafe73d83fe852eea40befc53ea5d4410d5"

	override fun name(): OperationName = operationName

	/**
	 * Builds the request body; the flags pick whether to send the persisted-query hash, the full
	 * document, or both.
	 */
	override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
		return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
	}

	companion object {
		/**
		 * The minimized GraphQL document sent to the server.
		 */
		private val queryDocument: String = QueryDocumentMinifier.minify("query getChannels(\$after: String, \$search: String) {\n" +
				"  user {\n" +
				"    __typename\n" +
				"    guid\n" +
				"    account_type\n" +
				"    name\n" +
				"    last_name\n" +
				"    full_name\n" +
				"  }\n" +
				"  channels(first: 50, after: \$after, search: \$search) {\n" +
				"    __typename\n" +
				"    pageInfo {\n" +
				"      __typename\n" +
				"      endCursor\n" +
				"      hasNextPage\n" +
				"    }\n" +
				"    edges {\n" +
				"      __typename\n" +
				"      node {\n" +
				"        __typename\n" +
				"        id\n" +
				"        guid\n" +
				"        displayName\n" +
				"        unread\n" +
				"        previewText\n" +
				"        updatedAt\n" +
				"        userGuidsString\n" +
				"        users {\n" +
				"          __typename\n" +
				"          name\n" +
				"          lastName\n" +
				"          guid\n" +
				"          profileImageUrl\n" +
				"          isMe\n" +
				"          email\n" +
				"          contactTypeFormatted\n" +
				"        }\n" +
				"      }\n" +
				"    }\n" +
				"  }\n" +
				"  effective_servicer_profile_settings {\n" +
				"    __typename\n" +
				"    content_setting {\n" +
				"      __typename\n" +
				"      chat_disclaimer\n" +
				"    }\n" +
				"  }\n" +
				"}")

		private val operationName: OperationName = object : OperationName {
			override fun name(): String = "getChannels"
		}
	}

	/**
	 * Equality covers only the two variables, because the document and operation name are the same
	 * for every instance.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) {
			return true
		}
		if (other !is GetChannelsQuery) {
			return false
		}
		return after == other.after && search == other.search
	}

	override fun hashCode(): Int {
		// Combines the two variable hashes with multiplier 31, in the same order as equals
		// compares them.
		return after.hashCode() * 31 + search.hashCode()
	}

	override fun toString(): String {
		return "GetChannelsQuery(after=$after, search=$search)"
	}

	/**
	 * Channel data type from the backend
	 */
	class Node(val __typename: String, val id: String, val guid: String, val displayName: String?,
			val unread: Boolean, val previewText: String?, val updatedAt: Date?,
			val userGuidsString: String?, val users: List<User1>?) {
		fun marshaller(): ResponseFieldMarshaller {
			return object : ResponseFieldMarshaller {
				override fun marshal(writer: ResponseWriter) {
					writer.writeString(FIELDS[0], __typename)
					// Custom scalar fields are cast to the custom-type descriptor so the matching
					// scalar adapter is used; guid and id are ID scalars, and updatedAt is an
					// ISO-8601 date-time.
					writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, id)
					writer.writeCustom(FIELDS[2] as ResponseField.CustomTypeField, guid)
					writer.writeString(FIELDS[3], displayName)
					writer.writeBoolean(FIELDS[4], unread)
					writer.writeString(FIELDS[5], previewText)
					writer.writeCustom(FIELDS[6] as ResponseField.CustomTypeField, updatedAt)
					writer.writeString(FIELDS[7], userGuidsString)
					// Writes each user through its own marshaller; a null list writes nothing
					// here.
					writer.writeList(FIELDS[8], users) { list, listItemWriter ->
						list?.forEach { listItem -> listItemWriter.writeObject(listItem.marshaller()) }
					}
				}
			}
		}

		companion object {

			/**
			 * Field order here is shared by read and marshaller, which both index by position;
			 * inserting or reordering entries must be mirrored in both methods and in the
			 * constructor.
			 */
			private val FIELDS: Array<ResponseField> = arrayOf(
					ResponseField.forString("__typename", "__typename", null, false, null),
					ResponseField.forCustomType("id", "id", null, false, ScalarType.ID, null),
					ResponseField.forCustomType("guid", "guid", null, false, ScalarType.ID, null),
					ResponseField.forString("displayName", "displayName", null, true, null),
					ResponseField.forBoolean("unread", "unread", null, false, null),
					ResponseField.forString("previewText", "previewText", null, true, null),
					ResponseField.forCustomType("updatedAt", "updatedAt", null, true, ScalarType.ISO8601DATETIME, null),
					ResponseField.forString("userGuidsString", "userGuidsString", null, true, null),
					ResponseField.forList("users", "users", null, true, null)
			)

			fun read(reader: ResponseReader): Node {
				// Arguments are read by position from FIELDS and must follow the constructor
				// order. Non-null fields use !!, so a missing id, guid or unread value in the
				// response throws instead of producing a partial Node.
				return Node(reader.readString(FIELDS[0])!!, reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!,
						reader.readCustomType<String>(FIELDS[2] as ResponseField.CustomTypeField)!!, reader.readString(FIELDS[3]), reader.readBoolean(FIELDS[4])!!,
						reader.readString(FIELDS[5]), reader.readCustomType<Date>(FIELDS[6] as ResponseField.CustomTypeField), reader.readString(FIELDS[7]),
						reader.readList(FIELDS[8]) { listItemReader ->
							listItemReader.readObject { reader -> User1.read(reader) }
						}?.map { it!! }
				)
			}

		}

		/**
		 * Returns a string representation of the object.
		 */
		override fun toString(): String {
			return "Node(__typename=$__typename, id=$id, guid=$guid, " +
					"displayName=$displayName, unread=$unread, previewText=$previewText, " +
					"updatedAt=$updatedAt, userGuidsString=$userGuidsString, users=$users)"
		}

		override fun equals(other: Any?): Boolean {
			if (this === other) {
				return true
			}
			if (other !is Node) {
				return false
			}
			if (__typename != other.__typename) {
				return false
			}
			if (id != other.id) {
				return false
			}
			if (guid != other.guid) {
				return false
			}
			if (displayName != other.displayName) {
				return false
			}
			if (unread != other.unread) {
				return false
			}
			if (previewText != other.previewText) {
				return false
			}
			if (updatedAt != other.updatedAt) {
				return false
			}
			if (userGuidsString != other.userGuidsString) {
				return false
			}
			return if (users != other.users) false else true
		}

		override fun hashCode(): Int {
			var result = __typename.hashCode()
			result = 31 * result + id.hashCode()
			result = 31 * result + guid.hashCode()
			result = 31 * result + (displayName?.hashCode() ?: 0)
			// Booleans add 1 or 0, so two Nodes that differ only in unread produce different
			// hashes.
			result = 31 * result + (if (unread) 1 else 0)
			result = 31 * result + (previewText?.hashCode() ?: 0)
			result = 31 * result + (updatedAt?.hashCode() ?: 0)
			result = 31 * result + (userGuidsString?.hashCode() ?: 0)
			result = 31 * result + (users?.hashCode() ?: 0)
			return result
		}

	}

	/**
	 * User type for data coming back from the backend
	 */
	class User1(val __typename: String, val name: String, val lastName: String, val guid: String,
			val profileImageUrl: String?, val isMe: Boolean, val email: String?,
			val contactTypeFormatted: String?) {
		fun marshaller(): ResponseFieldMarshaller {
			return object : ResponseFieldMarshaller {
				override fun marshal(writer: ResponseWriter) {
					writer.writeString(FIELDS[0], __typename)
					writer.writeString(FIELDS[1], name)
					writer.writeString(FIELDS[2], lastName)
					writer.writeCustom(FIELDS[3] as ResponseField.CustomTypeField, guid)
					writer.writeString(FIELDS[4], profileImageUrl)
					writer.writeBoolean(FIELDS[5], isMe)
					writer.writeString(FIELDS[6], email)
					writer.writeString(FIELDS[7], contactTypeFormatted)
				}
			}
		}

		companion object {

			/**
			 * Same positional contract as Node: read, marshaller and this array must stay aligned
			 * index by index.
			 */
			private val FIELDS: Array<ResponseField> = arrayOf(
					ResponseField.forString("__typename", "__typename", null, false, null),
					ResponseField.forString("name", "name", null, false, null),
					ResponseField.forString("lastName", "lastName", null, false, null),
					ResponseField.forCustomType("guid", "guid", null, false, ScalarType.ID, null),
					ResponseField.forString("profileImageUrl", "profileImageUrl", null, true, null),
					ResponseField.forBoolean("isMe", "isMe", null, false, null),
					ResponseField.forString("email", "email", null, true, null),
					ResponseField.forString("contactTypeFormatted", "contactTypeFormatted", null, true, null)
			)

			fun read(reader: ResponseReader): User1 {
				// name and lastName are non-null here, unlike the nullable name fields on the root
				// User, so a user entry missing either one throws.
				return User1(reader.readString(FIELDS[0])!!, reader.readString(FIELDS[1])!!, reader.readString(FIELDS[2])!!,
						reader.readCustomType<String>(FIELDS[3] as ResponseField.CustomTypeField)!!, reader.readString(FIELDS[4]), reader.readBoolean(FIELDS[5])!!,
						reader.readString(FIELDS[6]), reader.readString(FIELDS[7])
				)
			}
		}

		/**
		 * Returns a string representation of the object.
		 */
		override fun toString(): String {
			return "User1(__typename=$__typename, name=$name, " +
					"lastName=$lastName, guid=$guid, profileImageUrl=$profileImageUrl, " +
					"isMe=$isMe, email=$email, contactTypeFormatted=$contactTypeFormatted)"
		}

		override fun equals(other: Any?): Boolean {
			if (this === other) {
				return true
			}
			if (other !is User1) {
				return false
			}
			if (__typename != other.__typename) {
				return false
			}
			if (name != other.name) {
				return false
			}
			if (lastName != other.lastName) {
				return false
			}
			if (guid != other.guid) {
				return false
			}
			if (profileImageUrl != other.profileImageUrl) {
				return false
			}
			if (isMe != other.isMe) {
				return false
			}
			if (email != other.email) {
				return false
			}
			return if (contactTypeFormatted != other.contactTypeFormatted) false else true
		}

		override fun hashCode(): Int {
			var result = __typename.hashCode()
			result = 31 * result + name.hashCode()
			result = 31 * result + lastName.hashCode()
			result = 31 * result + guid.hashCode()
			result = 31 * result + (profileImageUrl?.hashCode() ?: 0)
			result = 31 * result + (if (isMe) 1 else 0)
			result = 31 * result + (email?.hashCode() ?: 0)
			result = 31 * result + (contactTypeFormatted?.hashCode() ?: 0)
			return result
		}
	}

	class ContentSetting(val __typename: String, val chat_disclaimer: String) {
		fun marshaller(): ResponseFieldMarshaller {
			return object : ResponseFieldMarshaller {
				override fun marshal(writer: ResponseWriter) {
					writer.writeString(FIELDS[0], __typename)
					writer.writeString(FIELDS[1], chat_disclaimer)
				}
			}
		}

		companion object {

			private val FIELDS: Array<ResponseField> = arrayOf(
					ResponseField.forString("__typename", "__typename", null, false, null),
					ResponseField.forString("chat_disclaimer", "chat_disclaimer", null, false, null)
			)

			/**
			 * Both fields are required; a null disclaimer in the response throws rather than
			 * yielding an empty setting.
			 */
			fun read(reader: ResponseReader): ContentSetting {
				val __typename = reader.readString(FIELDS[0])!!
				val chat_disclaimer = reader.readString(FIELDS[1])!!
				return ContentSetting(__typename, chat_disclaimer)
			}
		}

		/**
		 * Returns a string representation of the object.
		 */
		override fun toString(): String {
			// The printed name uses the schema spelling, not the class name.
			return "Content_setting(__typename=$__typename, chat_disclaimer=$chat_disclaimer)"
		}

		override fun equals(other: Any?): Boolean {
			if (this === other) {
				return true
			}
			if (other !is ContentSetting) {
				return false
			}
			if (__typename != other.__typename) {
				return false
			}
			return if (chat_disclaimer != other.chat_disclaimer) false else true
		}

		override fun hashCode(): Int {
			var result = __typename.hashCode()
			result = 31 * result + chat_disclaimer.hashCode()
			return result
		}
	}

	/**
	 * Data type for incoming data from the backend
	 */
	class Data(val user: User?, val channels: Channels?,
			val effectiveServicerProfileSettings: EffectiveServicerProfileSettings?) : Operation.Data {
		override fun marshaller(): ResponseFieldMarshaller {
			return object : ResponseFieldMarshaller {
				override fun marshal(writer: ResponseWriter) {
					writer.writeObject(FIELDS[0], user?.marshaller())
					writer.writeObject(FIELDS[1], channels?.marshaller())
					writer.writeObject(FIELDS[2], effectiveServicerProfileSettings?.marshaller())
				}
			}
		}

		companion object {

			/**
			 * The "first" argument is fixed at 50 here and in the query document; changing the
			 * page size means editing both places. The "after" and "search" entries point at query
			 * variables by name, so those names must match the keys written by the variables
			 * object.
			 */
			private val FIELDS: Array<ResponseField> = arrayOf(
					ResponseField.forObject("user", "user", null, true, null),
					ResponseField.forObject("channels", "channels",
							mapOf("first" to "50",
									"after" to mapOf("kind" to "Variable", "variableName" to "after"),
									"search" to mapOf("kind" to "Variable", "variableName" to "search")
							),
							true,
							null
					),
					ResponseField.forObject("effective_servicer_profile_settings", "effective_servicer_profile_settings",
							null, true, null)
			)

			/**
			 * All three root fields are optional, so any of them can be null when the server omits
			 * it; callers must check each one.
			 */
			fun read(reader: ResponseReader): Data {
				// Each nested object is read through its own reader, and the whole Data becomes
				// null-safe per field.
				return Data(reader.readObject(FIELDS[0]) { reader ->
					User.read(reader)
				}, reader.readObject(FIELDS[1]) { reader ->
					Channels.read(reader)
				}, reader.readObject(FIELDS[2]) { reader ->
					EffectiveServicerProfileSettings.read(reader)
				}
				)
			}
		}

		/**
		 * Returns a string representation of the object.
		 */
		override fun toString(): String {
			return "Data(user=$user, channels=$channels, " +
					"effective_servicer_profile_settings=$effectiveServicerProfileSettings)"
		}

		override fun equals(other: Any?): Boolean {
			if (this === other) {
				return true
			}
			if (other !is Data) {
				return false
			}
			if (user != other.user) {
				return false
			}
			if (channels != other.channels) {
				return false
			}
			return if (effectiveServicerProfileSettings != other.effectiveServicerProfileSettings) false else true
		}

		override fun hashCode(): Int {
			var result = user?.hashCode() ?: 0
			result = 31 * result + (channels?.hashCode() ?: 0)
			result = 31 * result + (effectiveServicerProfileSettings?.hashCode() ?: 0)
			return result
		}

	}

	class Channels(val __typename: String, val pageInfo: PageInfo, val edges: List<Edge?>?) {
		fun marshaller(): ResponseFieldMarshaller {
			return object : ResponseFieldMarshaller {
				override fun marshal(writer: ResponseWriter) {
					writer.writeString(FIELDS[0], __typename)
					writer.writeObject(FIELDS[1], pageInfo.marshaller())
					// Null edges are passed to the item writer as null rather than skipped, so
					// list positions are kept when writing back.
					writer.writeList(FIELDS[2], edges) { list, listItemWriter ->
						list?.forEach { listItem -> listItemWriter.writeObject(listItem?.marshaller()) }
					}
				}
			}
		}

		companion object {

			private val FIELDS: Array<ResponseField> = arrayOf(
					ResponseField.forString("__typename", "__typename", null, false, null),
					ResponseField.forObject("pageInfo", "pageInfo", null, false, null),
					ResponseField.forList("edges", "edges", null, true, null)
			)

			/**
			 * pageInfo is declared non-null, so a response without it fails on the !!, but edges
			 * may be absent, and each edge may be null.
			 */
			fun read(reader: ResponseReader): Channels {
				return Channels(reader.readString(FIELDS[0])!!,
						reader.readObject(FIELDS[1]) { reader ->
							PageInfo.read(reader)
						}!!,
						reader.readList(FIELDS[2]) { listItemReader ->
							listItemReader.readObject { reader -> Edge.read(reader) }
						}
				)
			}
		}

		/**
		 * Returns a string representation of the object.
		 */
		override fun toString(): String {
			return "Channels(__typename=$__typename, pageInfo=$pageInfo, " +
					"edges=$edges)"
		}

		override fun equals(other: Any?): Boolean {
			if (this === other) {
				return true
			}
			if (other !is Channels) {
				return false
			}
			if (__typename != other.__typename) {
				return false
			}
			if (pageInfo != other.pageInfo) {
				return false
			}
			return if (edges != other.edges) false else true
		}

		override fun hashCode(): Int {
			var result = __typename.hashCode()
			result = 31 * result + pageInfo.hashCode()
			result = 31 * result + (edges?.hashCode() ?: 0)
			return result
		}
	}

	class Edge(val __typename: String, val node: Node?) {
		fun marshaller(): ResponseFieldMarshaller {
			return object : ResponseFieldMarshaller {
				override fun marshal(writer: ResponseWriter) {
					writer.writeString(FIELDS[0], __typename)
					writer.writeObject(FIELDS[1], node?.marshaller())
				}
			}
		}

		companion object {

			private val FIELDS: Array<ResponseField> = arrayOf(
					ResponseField.forString("__typename", "__typename", null, false, null),
					ResponseField.forObject("node", "node", null, true, null)
			)

			fun read(reader: ResponseReader): Edge {
				// node is optional, so an edge can exist without a channel.
				return Edge(reader.readString(FIELDS[0])!!, reader.readObject(FIELDS[1]) { reader ->
					Node.read(reader)
				}
				)
			}
		}

		/**
		 * Returns a string representation of the object.
		 */
		override fun toString(): String {
			return "Edge(__typename=$__typename, node=$node)"
		}

		override fun equals(other: Any?): Boolean {
			if (this === other) {
				return true
			}
			if (other !is Edge) {
				return false
			}
			if (__typename != other.__typename) {
				return false
			}
			return if (node != other.node) false else true
		}

		override fun hashCode(): Int {
			var result = __typename.hashCode()
			result = 31 * result + (node?.hashCode() ?: 0)
			return result
		}
	}

	/**
	 * Pagination info: the end cursor and whether another page exists
	 */
	class PageInfo(val __typename: String, val endCursor: String?, val hasNextPage: Boolean) {
		fun marshaller(): ResponseFieldMarshaller {
			return object : ResponseFieldMarshaller {
				override fun marshal(writer: ResponseWriter) {
					writer.writeString(FIELDS[0], __typename)
					writer.writeString(FIELDS[1], endCursor)
					writer.writeBoolean(FIELDS[2], hasNextPage)
				}
			}
		}

		companion object {

			private val FIELDS: Array<ResponseField> = arrayOf(
					ResponseField.forString("__typename", "__typename", null, false, null),
					ResponseField.forString("endCursor", "endCursor", null, true, null),
					ResponseField.forBoolean("hasNextPage", "hasNextPage", null, false, null)
			)

			fun read(reader: ResponseReader): PageInfo {
				// endCursor may be null, for example when there is no page, but hasNextPage is
				// required.
				return PageInfo(reader.readString(FIELDS[0])!!, reader.readString(FIELDS[1]), reader.readBoolean(FIELDS[2])!!)
			}
		}

		/**
		 * Returns a string representation of the object.
		 */
		override fun toString(): String {
			return "PageInfo(__typename=$__typename, endCursor=$endCursor, " +
					"hasNextPage=$hasNextPage)"
		}

		override fun equals(other: Any?): Boolean {
			if (this === other) {
				return true
			}
			if (other !is PageInfo) {
				return false
			}
			if (__typename != other.__typename) {
				return false
			}
			if (endCursor != other.endCursor) {
				return false
			}
			return if (hasNextPage != other.hasNextPage) false else true
		}

		override fun hashCode(): Int {
			var result = __typename.hashCode()
			result = 31 * result + (endCursor?.hashCode() ?: 0)
			result = 31 * result + (if (hasNextPage) 1 else 0)
			return result
		}
	}

	/**
	 * User returned at the root of the query
	 */
	class User(val __typename: String, val guid: String, val account_type: String?, val name: String?, val last_name: String?, val full_name: String?) {
		fun marshaller(): ResponseFieldMarshaller {
			return object : ResponseFieldMarshaller {
				override fun marshal(writer: ResponseWriter) {
					writer.writeString(FIELDS[0], __typename)
					writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, guid)
					writer.writeString(FIELDS[2], account_type)
					writer.writeString(FIELDS[3], name)
					writer.writeString(FIELDS[4], last_name)
					writer.writeString(FIELDS[5], full_name)
				}
			}
		}

		companion object {

			private val FIELDS: Array<ResponseField> = arrayOf(
					ResponseField.forString("__typename", "__typename", null, false, null),
					ResponseField.forCustomType("guid", "guid", null, false, ScalarType.ID, null),
					ResponseField.forString("account_type", "account_type", null, true, null),
					ResponseField.forString("name", "name", null, true, null),
					ResponseField.forString("last_name", "last_name", null, true, null),
					ResponseField.forString("full_name", "full_name", null, true, null)
			)

			fun read(reader: ResponseReader): User {
				return User(reader.readString(FIELDS[0])!!, reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!,
						reader.readString(FIELDS[2]), reader.readString(FIELDS[3]), reader.readString(FIELDS[4]),
						reader.readString(FIELDS[5])
				)
			}
		}

		/**
		 * Returns a string representation of the object.
		 */
		override fun toString(): String {
			return "User(__typename=$__typename, guid=$guid, account_type=$account_type, " +
					"name=$name, last_name=$last_name, full_name=$full_name)"
		}

		override fun equals(other: Any?): Boolean {
			if (this === other) {
				return true
			}
			if (other !is User) {
				return false
			}
			if (__typename != other.__typename) {
				return false
			}
			if (guid != other.guid) {
				return false
			}
			if (account_type != other.account_type) {
				return false
			}
			if (name != other.name) {
				return false
			}
			if (last_name != other.last_name) {
				return false
			}
			return if (full_name != other.full_name) false else true
		}

		override fun hashCode(): Int {
			var result = __typename.hashCode()
			result = 31 * result + guid.hashCode()
			result = 31 * result + (account_type?.hashCode() ?: 0)
			result = 31 * result + (name?.hashCode() ?: 0)
			result = 31 * result + (last_name?.hashCode() ?: 0)
			result = 31 * result + (full_name?.hashCode() ?: 0)
			return result
		}
	}

	class EffectiveServicerProfileSettings(val __typename: String, val content_setting: ContentSetting) {
		fun marshaller(): ResponseFieldMarshaller {
			return object : ResponseFieldMarshaller {
				override fun marshal(writer: ResponseWriter) {
					writer.writeString(FIELDS[0], __typename)
					writer.writeObject(FIELDS[1], content_setting.marshaller())
				}
			}
		}

		companion object {

			private val FIELDS: Array<ResponseField> = arrayOf(
					ResponseField.forString("__typename", "__typename", null, false, null),
					ResponseField.forObject("content_setting", "content_setting", null, false, null)
			)

			/**
			 * content_setting is required once the settings object is present, although the
			 * settings object itself is optional on Data.
			 */
			fun read(reader: ResponseReader): EffectiveServicerProfileSettings {
				return EffectiveServicerProfileSettings(reader.readString(FIELDS[0])!!,
						reader.readObject(FIELDS[1]) { reader ->
							ContentSetting.read(reader)
						}!!
				)
			}
		}

		/**
		 * Returns a string representation of the object.
		 */
		override fun toString(): String {
			return "Effective_servicer_profile_settings(__typename=$__typename, " +
					"content_setting=$content_setting)"
		}

		override fun equals(other: Any?): Boolean {
			if (this === other) {
				return true
			}
			if (other !is EffectiveServicerProfileSettings) {
				return false
			}
			if (__typename != other.__typename) {
				return false
			}
			return if (content_setting != other.content_setting) false else true
		}

		override fun hashCode(): Int {
			var result = __typename.hashCode()
			result = 31 * result + content_setting.hashCode()
			return result
		}
	}
}
