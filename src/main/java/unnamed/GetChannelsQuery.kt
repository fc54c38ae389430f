/*
 * Builds a GraphQL query named getChannels that fetches, in one request, the root user, a page of
 * up to 50 channels with their members, and the chat disclaimer from the servicer profile
 * settings, with optional after and search variables. A variable goes into the request only when
 * its Input is defined, through a map and a writer that must list the same keys. A response is
 * parsed from the top down: Data.read hands each nested object to the read function of its class,
 * which pulls fields by position from that class's FIELDS array. Each class's marshaller writes
 * the same fields back in the same order, and every class compares and hashes by value.
 */
package unnamed

import app.filter.ScalarType
import java.io.IOException
import java.util.Date
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ScalarTypeAdapters
import okio.ByteString
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

/**
 * Both inputs default to Input.absent(), so GetChannelsQuery() sends neither variable, while
 * GetChannelsQuery(search = Input.optional("ann")) sends only search.
 */
class GetChannelsQuery(val after: Input<String> = Input.absent(), val search: Input<String> = Input.absent()) :
		e4.a.a.h.p<GetChannelsQuery.Data, GetChannelsQuery.Data, e4.a.a.h.n.c> {
	/**
	 * Used to help return the correct response type.
	 */
	override fun c(): e4.a.a.h.v.m<GetChannelsQuery.Data> = object : e4.a.a.h.v.m<Data> {

		// Entry point of the parse: Data.read then recurses through User, Channels and
		// EffectiveServicerProfileSettings, so one call yields the whole response tree.
		override fun a(responseReader: e4.a.a.h.v.o) : Data {
			return Data.read(responseReader)
		}
	}

	/**
	 * Returns a string representation of the query document.
	 */
	override fun d(): String = queryDocument

	/**
	 * Both type parameters are Data, so the parsed value is passed through unchanged with no
	 * wrapping or conversion.
	 */
	override fun e(data: Data) = data

	@Transient
	private val variables: e4.a.a.h.n.c = object : e4.a.a.h.n.c() {
		// Absent inputs are left out of the map rather than stored as null, so the key set shows
		// which variables were given. For example, after = Input.optional(null) with search absent
		// yields {"after": null}, and the default constructor yields an empty map.
		override fun c(): Map<String, Any?> {
			val result = mutableMapOf<String, Any?>()
			if (after.defined) {
				result["after"] = after.value
			}
			if (search.defined) {
				result["search"] = search.value
			}
			return result
		}
		// Writes the same two keys under the same defined checks as the map above; if one of the
		// two is changed alone, the written variables and the map will disagree.
		override fun b(): e4.a.a.h.v.f {
			return  object : e4.a.a.h.v.f {
				@Throws(IOException::class)
				override fun a(writer: e4.a.a.h.v.g) {
					if (after.defined) {
						writer.g("after", after.value)
					}
					if (search.defined) {
						writer.g("search", search.value)
					}
				}
			}
		}
	}

	/**
	 * Returns the same variables object on every call rather than building a new one.
	 */
	override fun f(): e4.a.a.h.n.c = variables

	/**
	 * A fixed string, identical for every instance whatever after and search hold.
	 */
	override fun b(): String = "d25c8f700dcf023c0f354c768c52dbafe73d83fe852eea40befc53ea5d4410d5"

	override fun name(): OperationName = operationName

	/**
	 * Hands this query and the three arguments unchanged to Apollo's OperationRequestBodyComposer,
	 * which reads the document, name and variables through the overrides above.
	 */
	override fun a(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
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

		/**
		 * The returned "getChannels" matches the name after the query keyword in the document
		 * above.
		 */
		private val operationName: OperationName = object : OperationName {
			override fun name(): String = "getChannels"
		}
	}

	/**
	 * Two queries are equal when their after and search Inputs are equal; the cached variables
	 * object plays no part.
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
		// Combines the two Input hashes with multiplier 31 in Int arithmetic, which wraps on
		// overflow. For example, hashes 2 and 5 give 2 * 31 + 5 = 67.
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
		/** unread, under the name the chat mappers read it by */
		val isUnread: Boolean
			get() = unread

		/**
		 * Writes each property under the FIELDS entry at the same index. The casts to e4.a.a.h.r.d
		 * fall on exactly the entries built by e4.a.a.h.r.b with a ScalarType, so reordering
		 * FIELDS breaks both the pairing and the casts.
		 */
		fun marshaller(): e4.a.a.h.v.n {
			return object : e4.a.a.h.v.n {
				override fun a(writer: e4.a.a.h.v.p) {
					writer.f(FIELDS[0], __typename)
					writer.b(FIELDS[1] as e4.a.a.h.r.d, id)
					writer.b(FIELDS[2] as e4.a.a.h.r.d, guid)
					writer.f(FIELDS[3], displayName)
					writer.e(FIELDS[4], unread)
					writer.f(FIELDS[5], previewText)
					writer.b(FIELDS[6] as e4.a.a.h.r.d, updatedAt)
					writer.f(FIELDS[7], userGuidsString)
					// When users is null the lambda gets a null list and list?.forEach writes no
					// items; otherwise each User1 contributes its own marshaller.
					writer.d(FIELDS[8], users) { list, listItemWriter ->
						list?.forEach { listItem -> listItemWriter.c(listItem.marshaller()) }
					}
				}
			}
		}

		companion object {

			/**
			 * Order is the contract shared by read and marshaller, which both index by position.
			 * The boolean argument tracks Kotlin nullability: false for id, guid and unread, which
			 * read unwraps with !!, and true for nullable ones such as displayName at index 3.
			 */
			private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
					e4.a.a.h.r.i("__typename", "__typename", null, false, null),
					e4.a.a.h.r.b("id", "id", null, false, ScalarType.ID, null),
					e4.a.a.h.r.b("guid", "guid", null, false, ScalarType.ID, null),
					e4.a.a.h.r.i("displayName", "displayName", null, true, null),
					e4.a.a.h.r.a("unread", "unread", null, false, null),
					e4.a.a.h.r.i("previewText", "previewText", null, true, null),
					e4.a.a.h.r.b("updatedAt", "updatedAt", null, true, ScalarType.ISO8601DATETIME, null),
					e4.a.a.h.r.i("userGuidsString", "userGuidsString", null, true, null),
					e4.a.a.h.r.g("users", "users", null, true, null)
			)

			/**
			 * Arguments are evaluated left to right, so fields are read in FIELDS order. The !! on
			 * __typename, id, guid and unread throws NullPointerException if those come back null,
			 * and map { it!! } throws the same way on any null element inside users, while a null
			 * users list itself stays null.
			 */
			fun read(reader: e4.a.a.h.v.o): Node {
				return Node(reader.j(FIELDS[0])!!, reader.c<String>(FIELDS[1] as e4.a.a.h.r.d)!!,
						reader.c<String>(FIELDS[2] as e4.a.a.h.r.d)!!, reader.j(FIELDS[3]), reader.h(FIELDS[4])!!,
						reader.j(FIELDS[5]), reader.c<Date>(FIELDS[6] as e4.a.a.h.r.d), reader.j(FIELDS[7]),
						reader.k(FIELDS[8]) { listItemReader ->
							listItemReader.c { reader -> User1.read(reader) }
						}?.map { it!! }
				)
			}

		}

		/**
		 * Returns a string representation of the object.
		 */
		override fun toString(): String {
			// Includes every constructor property, so log output shows the whole channel along
			// with its members.
			return "Node(__typename=$__typename, id=$id, guid=$guid, " +
					"displayName=$displayName, unread=$unread, previewText=$previewText, " +
					"updatedAt=$updatedAt, userGuidsString=$userGuidsString, users=$users)"
		}

		/**
		 * Compares all nine properties in declaration order and returns at the first difference;
		 * users compares by list equality, which relies on User1.equals.
		 */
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

		/**
		 * Classic 31-based chaining over the same properties equals checks. A null property adds 0
		 * and a boolean adds 1 or 0, so a Node whose only difference is unread differs in that one
		 * step.
		 */
		override fun hashCode(): Int {
			var result = __typename.hashCode()
			result = 31 * result + id.hashCode()
			result = 31 * result + guid.hashCode()
			result = 31 * result + (displayName?.hashCode() ?: 0)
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
		/**
		 * Same index pairing as Node: only guid at index 3 carries a ScalarType and needs the
		 * cast.
		 */
		fun marshaller(): e4.a.a.h.v.n {
			return object : e4.a.a.h.v.n {
				override fun a(writer: e4.a.a.h.v.p) {
					writer.f(FIELDS[0], __typename)
					writer.f(FIELDS[1], name)
					writer.f(FIELDS[2], lastName)
					writer.b(FIELDS[3] as e4.a.a.h.r.d, guid)
					writer.f(FIELDS[4], profileImageUrl)
					writer.e(FIELDS[5], isMe)
					writer.f(FIELDS[6], email)
					writer.f(FIELDS[7], contactTypeFormatted)
				}
			}
		}

		companion object {

			/**
			 * __typename, name, lastName, guid and isMe are non-null, matching the !! in read; the
			 * remaining three are nullable.
			 */
			private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
					e4.a.a.h.r.i("__typename", "__typename", null, false, null),
					e4.a.a.h.r.i("name", "name", null, false, null),
					e4.a.a.h.r.i("lastName", "lastName", null, false, null),
					e4.a.a.h.r.b("guid", "guid", null, false, ScalarType.ID, null),
					e4.a.a.h.r.i("profileImageUrl", "profileImageUrl", null, true, null),
					e4.a.a.h.r.a("isMe", "isMe", null, false, null),
					e4.a.a.h.r.i("email", "email", null, true, null),
					e4.a.a.h.r.i("contactTypeFormatted", "contactTypeFormatted", null, true, null)
			)

			/**
			 * The !! unwraps throw if a required field arrives null, which also makes the
			 * enclosing Node.read fail, since it does not catch.
			 */
			fun read(reader: e4.a.a.h.v.o): User1 {
				return User1(reader.j(FIELDS[0])!!, reader.j(FIELDS[1])!!, reader.j(FIELDS[2])!!,
						reader.c<String>(FIELDS[3] as e4.a.a.h.r.d)!!, reader.j(FIELDS[4]), reader.h(FIELDS[5])!!,
						reader.j(FIELDS[6]), reader.j(FIELDS[7])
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

		/**
		 * Compares all eight properties, returning false at the first one that differs.
		 */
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

		/**
		 * Same 31-based chaining as Node.hashCode: nulls add 0 and isMe adds 1 or 0.
		 */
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

	/**
	 * Both properties are non-null, so a chat_disclaimer of null in a response makes read throw
	 * rather than produce an object.
	 */
	class ContentSetting(val __typename: String, val chat_disclaimer: String) {
		fun marshaller(): e4.a.a.h.v.n {
			return object : e4.a.a.h.v.n {
				override fun a(writer: e4.a.a.h.v.p) {
					writer.f(FIELDS[0], __typename)
					writer.f(FIELDS[1], chat_disclaimer)
				}
			}
		}

		companion object {

			private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
					e4.a.a.h.r.i("__typename", "__typename", null, false, null),
					e4.a.a.h.r.i("chat_disclaimer", "chat_disclaimer", null, false, null)
			)

			/**
			 * Reads in FIELDS order and unwraps both values with !!, so a missing value raises
			 * NullPointerException.
			 */
			fun read(reader: e4.a.a.h.v.o): ContentSetting {
				val __typename = reader.j(FIELDS[0])!!
				val chat_disclaimer = reader.j(FIELDS[1])!!
				return ContentSetting(__typename, chat_disclaimer)
			}
		}

		/**
		 * Returns a string representation of the object.
		 */
		override fun toString(): String {
			return "Content_setting(__typename=$__typename, chat_disclaimer=$chat_disclaimer)"
		}

		/**
		 * Equal only when both __typename and chat_disclaimer match.
		 */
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

		/**
		 * Example: if __typename hashes to 3 and chat_disclaimer to 4, the result is 3 * 31 + 4 =
		 * 97.
		 */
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
			val effectiveServicerProfileSettings: EffectiveServicerProfileSettings?) : e4.a.a.h.n.b {
	    /**
	     * A second getter over the same property, exposed under the snake_case name the query
	     * document uses; it holds no state of its own.
	     */
	    val effective_servicer_profile_settings: EffectiveServicerProfileSettings? get() = effectiveServicerProfileSettings
		/**
		 * Each nested object supplies its own marshaller; a null child passes null through the
		 * safe call instead of skipping the field.
		 */
		override fun a(): e4.a.a.h.v.n {
			return object : e4.a.a.h.v.n {
				override fun a(writer: e4.a.a.h.v.p) {
					writer.c(FIELDS[0], user?.marshaller())
					writer.c(FIELDS[1], channels?.marshaller())
					writer.c(FIELDS[2], effectiveServicerProfileSettings?.marshaller())
				}
			}
		}

		companion object {

			/**
			 * The channels arguments repeat the document: "first" is the literal "50", and after
			 * and search are Variable references whose variableName must match the keys written by
			 * the variables map.
			 */
			private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
					e4.a.a.h.r.h("user", "user", null, true, null),
					e4.a.a.h.r.h("channels", "channels",
							mapOf("first" to "50",
									"after" to mapOf("kind" to "Variable", "variableName" to "after"),
									"search" to mapOf("kind" to "Variable", "variableName" to "search")
							),
							true,
							null
					),
					e4.a.a.h.r.h("effective_servicer_profile_settings", "effective_servicer_profile_settings",
							null, true, null)
			)

			/**
			 * All three root fields are read without !!, so a response missing any of them still
			 * yields a Data whose matching property is null.
			 */
			fun read(reader: e4.a.a.h.v.o): Data {
				return Data(reader.d(FIELDS[0]) { reader ->
					User.read(reader)
				}, reader.d(FIELDS[1]) { reader ->
					Channels.read(reader)
				}, reader.d(FIELDS[2]) { reader ->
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

		/**
		 * Nested objects compare through their own equals, so two Data values are equal only when
		 * the whole tree matches.
		 */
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

		/**
		 * A null user starts the hash at 0, and each later null field adds 0 after the multiply by
		 * 31.
		 */
		override fun hashCode(): Int {
			var result = user?.hashCode() ?: 0
			result = 31 * result + (channels?.hashCode() ?: 0)
			result = 31 * result + (effectiveServicerProfileSettings?.hashCode() ?: 0)
			return result
		}

	}

	/**
	 * pageInfo is required, while edges and each element inside it may be null.
	 */
	class Channels(val __typename: String, val pageInfo: PageInfo, val edges: List<Edge?>?) {
		fun marshaller(): e4.a.a.h.v.n {
			return object : e4.a.a.h.v.n {
				override fun a(writer: e4.a.a.h.v.p) {
					writer.f(FIELDS[0], __typename)
					writer.c(FIELDS[1], pageInfo.marshaller())
					// A null edges list writes no items; a null element still reaches
					// listItemWriter.c, as null.
					writer.d(FIELDS[2], edges) { list, listItemWriter ->
						list?.forEach { listItem -> listItemWriter.c(listItem?.marshaller()) }
					}
				}
			}
		}

		companion object {

			/**
			 * pageInfo is declared non-null (false) and edges nullable (true), matching the !! on
			 * pageInfo in read.
			 */
			private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
					e4.a.a.h.r.i("__typename", "__typename", null, false, null),
					e4.a.a.h.r.h("pageInfo", "pageInfo", null, false, null),
					e4.a.a.h.r.g("edges", "edges", null, true, null)
			)

			/**
			 * Unlike Node.read, edges is not mapped with !!, so null elements stay in the list as
			 * null and callers must handle Edge? items.
			 */
			fun read(reader: e4.a.a.h.v.o): Channels {
				return Channels(reader.j(FIELDS[0])!!,
						reader.d(FIELDS[1]) { reader ->
							PageInfo.read(reader)
						}!!,
						reader.k(FIELDS[2]) { listItemReader ->
							listItemReader.c { reader -> Edge.read(reader) }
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

		/**
		 * Compares __typename, pageInfo and then edges, stopping at the first difference.
		 */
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

	/**
	 * A null node is kept, so a caller walking edges must check both the Edge and its node.
	 */
	class Edge(val __typename: String, val node: Node?) {
		fun marshaller(): e4.a.a.h.v.n {
			return object : e4.a.a.h.v.n {
				override fun a(writer: e4.a.a.h.v.p) {
					writer.f(FIELDS[0], __typename)
					writer.c(FIELDS[1], node?.marshaller())
				}
			}
		}

		companion object {

			private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
					e4.a.a.h.r.i("__typename", "__typename", null, false, null),
					e4.a.a.h.r.h("node", "node", null, true, null)
			)

			/**
			 * node has no !!, so a null node yields an Edge with node = null rather than an error.
			 */
			fun read(reader: e4.a.a.h.v.o): Edge {
				return Edge(reader.j(FIELDS[0])!!, reader.d(FIELDS[1]) { reader ->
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

		/**
		 * Equal when __typename and node both match; two Edges with null nodes and the same
		 * __typename are equal.
		 */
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
		/**
		 * Writes endCursor even when it is null; hasNextPage is always written as a plain Boolean.
		 */
		fun marshaller(): e4.a.a.h.v.n {
			return object : e4.a.a.h.v.n {
				override fun a(writer: e4.a.a.h.v.p) {
					writer.f(FIELDS[0], __typename)
					writer.f(FIELDS[1], endCursor)
					writer.e(FIELDS[2], hasNextPage)
				}
			}
		}

		companion object {

			private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
					e4.a.a.h.r.i("__typename", "__typename", null, false, null),
					e4.a.a.h.r.i("endCursor", "endCursor", null, true, null),
					e4.a.a.h.r.a("hasNextPage", "hasNextPage", null, false, null)
			)

			/**
			 * Only endCursor may be null. For the next page, a new GetChannelsQuery with after =
			 * Input.optional(endCursor) would carry the cursor into the channels after argument.
			 */
			fun read(reader: e4.a.a.h.v.o): PageInfo {
				return PageInfo(reader.j(FIELDS[0])!!, reader.j(FIELDS[1]), reader.h(FIELDS[2])!!)
			}
		}

		/**
		 * Returns a string representation of the object.
		 */
		override fun toString(): String {
			return "PageInfo(__typename=$__typename, endCursor=$endCursor, " +
					"hasNextPage=$hasNextPage)"
		}

		/**
		 * Compares __typename, endCursor and hasNextPage, in that order.
		 */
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

		/**
		 * Example: hashes 1 and 2 for __typename and endCursor with hasNextPage true give (1 * 31
		 * + 2) * 31 + 1 = 1024.
		 */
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
		/**
		 * guid at index 1 is the only entry with a ScalarType, so it is the only one cast.
		 */
		fun marshaller(): e4.a.a.h.v.n {
			return object : e4.a.a.h.v.n {
				override fun a(writer: e4.a.a.h.v.p) {
					writer.f(FIELDS[0], __typename)
					writer.b(FIELDS[1] as e4.a.a.h.r.d, guid)
					writer.f(FIELDS[2], account_type)
					writer.f(FIELDS[3], name)
					writer.f(FIELDS[4], last_name)
					writer.f(FIELDS[5], full_name)
				}
			}
		}

		companion object {

			/**
			 * Only __typename and guid are non-null; the four name and account fields may be
			 * absent.
			 */
			private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
					e4.a.a.h.r.i("__typename", "__typename", null, false, null),
					e4.a.a.h.r.b("guid", "guid", null, false, ScalarType.ID, null),
					e4.a.a.h.r.i("account_type", "account_type", null, true, null),
					e4.a.a.h.r.i("name", "name", null, true, null),
					e4.a.a.h.r.i("last_name", "last_name", null, true, null),
					e4.a.a.h.r.i("full_name", "full_name", null, true, null)
			)

			/**
			 * Throws if __typename or guid is null; the other four pass through as read.
			 */
			fun read(reader: e4.a.a.h.v.o): User {
				return User(reader.j(FIELDS[0])!!, reader.c<String>(FIELDS[1] as e4.a.a.h.r.d)!!,
						reader.j(FIELDS[2]), reader.j(FIELDS[3]), reader.j(FIELDS[4]),
						reader.j(FIELDS[5])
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

		/**
		 * Compares all six properties, returning false at the first mismatch.
		 */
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

		/**
		 * Null name fields add 0, so two users differing only by null versus absent-but-equal
		 * values hash the same.
		 */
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

	/**
	 * content_setting is non-null even though the root field holding this object may be null.
	 */
	class EffectiveServicerProfileSettings(val __typename: String, val content_setting: ContentSetting) {
		fun marshaller(): e4.a.a.h.v.n {
			return object : e4.a.a.h.v.n {
				override fun a(writer: e4.a.a.h.v.p) {
					writer.f(FIELDS[0], __typename)
					writer.c(FIELDS[1], content_setting.marshaller())
				}
			}
		}

		companion object {

			private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
					e4.a.a.h.r.i("__typename", "__typename", null, false, null),
					e4.a.a.h.r.h("content_setting", "content_setting", null, false, null)
			)

			/**
			 * The !! means that a settings object arriving without content_setting makes Data.read
			 * throw instead of yielding null settings.
			 */
			fun read(reader: e4.a.a.h.v.o): EffectiveServicerProfileSettings {
				return EffectiveServicerProfileSettings(reader.j(FIELDS[0])!!,
						reader.d(FIELDS[1]) { reader ->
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

		/**
		 * Delegates to ContentSetting.equals for the nested object.
		 */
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

		/**
		 * Combines __typename with the nested ContentSetting hash using the same multiplier 31.
		 */
		override fun hashCode(): Int {
			var result = __typename.hashCode()
			result = 31 * result + content_setting.hashCode()
			return result
		}
	}
}
