/*
 * Builds an Apollo GraphQL query that asks a contacts field for one page of results, with a fixed
 * source literal, type [CONTACT] and four optional variables, then maps the JSON reply into nested
 * immutable models. On the way out, the four Input values feed both valueMap and
 * VariablesMarshaller, and composeRequestBody sends the minified QUERY_DOCUMENT with them. On the
 * way in, parse hands the body to Apollo's response parser, which calls DataFieldMapper. Each
 * model's companion invoke then reads fields by index from its RESPONSE_FIELDS array, going Data
 * to Contacts to PageInfo and Edge, then Edge to Node to AsContact. Each model's marshaller writes
 * the same fields back in the same order, so the arrays, readers and writers must change together.
 */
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
import java.io.IOException
import type.CustomType

/**
 * GraphQL query for a page of external contacts, optionally filtered by search text and guid.
 */
@Suppress("NAME_SHADOWING", "PackageDirectoryMismatch")
data class ExternalContactsQuery(
  val search: Input<String> = Input.absent(),
  val first: Input<Int> = Input.absent(),
  val after: Input<String> = Input.absent(),
  val guid: Input<String> = Input.absent()
) : Query<ExternalContactsQuery.Data, ExternalContactsQuery.Data, Operation.Variables> {
  /**
   * Main parse path. The other three parse overloads all end here, either by wrapping bytes in a
   * Buffer or by supplying ScalarTypeAdapters.DEFAULT.
   */
  override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<ExternalContactsQuery.Data> =
      com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Writes the ByteString into a fresh okio Buffer so the BufferedSource overload above can read
   * it.
   */
  override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<ExternalContactsQuery.Data> =
      parse(okio.Buffer().write(byteString), scalarTypeAdapters)

  /**
   * Convenience overload with ScalarTypeAdapters.DEFAULT, so any custom adapters registered
   * elsewhere are not used on this path.
   */
  override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<ExternalContactsQuery.Data> =
      parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<ExternalContactsQuery.Data> =
      parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Passes autoPersistQueries as false and withQueryDocument as true, so the body carries the full
   * query text. The no-argument overload below does the same with the default adapters.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  /**
   * Fixed identifier paired with QUERY_DOCUMENT. Editing the query text without changing this
   * value leaves the two out of step.
   */
  override fun operationId(): String = "6102735cf638229d5090543900c090cf175d4bc3f204eb387a7d638689c6fbac"

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data is both the raw and the exposed result type, so nothing is wrapped and a null stays null.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * Builds a new stateless mapper on each call. The mapper only delegates to Data.invoke.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = DataFieldMapper()

  /**
   * Returns the one variables object held by this query, so repeated calls give the same instance.
   */
  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Each call wraps this query instance in a new VariablesMarshaller.
    override fun marshaller(): InputFieldMarshaller = VariablesMarshaller(this@ExternalContactsQuery)

    // Only defined Inputs become keys. Example: if search is defined as ann and first as 20 while
    // after and guid are absent, the result is {search=ann, first=20}. An Input that is defined
    // but holds null still adds its key with a null value.
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      if (this@ExternalContactsQuery.search.defined) {
        result["search"] = this@ExternalContactsQuery.search.value
      }
      if (this@ExternalContactsQuery.first.defined) {
        result["first"] = this@ExternalContactsQuery.first.value
      }
      if (this@ExternalContactsQuery.after.defined) {
        result["after"] = this@ExternalContactsQuery.after.value
      }
      if (this@ExternalContactsQuery.guid.defined) {
        result["guid"] = this@ExternalContactsQuery.guid.value
      }
      return result
    }
  }

  /**
   * Lets the caller choose persisted-query mode and whether the document is included. The two
   * overloads above fix these to false and true.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ) = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
  /**
   * Paging state for the returned page. Both cursors may be null, while typename and the two flags
   * are required.
   */
  class PageInfo(
    val typename: String,
    val endCursor: String?,
    val startCursor: String?,
    val hasNextPage: Boolean,
    val hasPreviousPage: Boolean
  ) {
    // Writes the fields in RESPONSE_FIELDS order, mirroring invoke, so a model can be written back
    // in the same shape it was read from.
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0],
          typename)
      writer.writeString(RESPONSE_FIELDS[1],
          endCursor)
      writer.writeString(RESPONSE_FIELDS[2],
          startCursor)
      writer.writeBoolean(RESPONSE_FIELDS[3],
          hasNextPage)
      writer.writeBoolean(RESPONSE_FIELDS[4],
          hasPreviousPage)
    }

    // Compares field by field because PageInfo is a plain class, not a data class. Every model
    // below follows the same pattern.
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is PageInfo) return false
      val that = other
      if (typename != that.typename) return false
      if (endCursor != that.endCursor) return false
      if (startCursor != that.startCursor) return false
      if (hasNextPage != that.hasNextPage) return false
      if (hasPreviousPage != that.hasPreviousPage) return false
      return true
    }

    // Uses a 31-multiplier hash, with null counted as 0 and a boolean as 1 or 0. Example: with
    // typename hash h, both cursors null, hasNextPage true and hasPreviousPage false, the steps
    // give 31h, 961h, 29791h+1 and then 923521h+31, wrapping on Int overflow.
    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = result * 31 + (endCursor?.hashCode() ?: 0)
      result = result * 31 + (startCursor?.hashCode() ?: 0)
      result = result * 31 + (if (hasNextPage) 1 else 0)
      result = result * 31 + (if (hasPreviousPage) 1 else 0)
      return result
    }

    override fun toString(): String {
      return "PageInfo(__typename=$typename, endCursor=$endCursor, startCursor=$startCursor," +
          " hasNextPage=$hasNextPage, hasPreviousPage=$hasPreviousPage)"
    }

    companion object {
      /**
       * Position matters, because marshaller and invoke refer to these entries by index. The
       * boolean after the argument map marks the field as optional: it is false for typename and
       * the two flags, which is why invoke uses !! on exactly those three.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("endCursor", "endCursor", null, true, null),
        ResponseField.forString("startCursor", "startCursor", null, true, null),
        ResponseField.forBoolean("hasNextPage", "hasNextPage", null, false, null),
        ResponseField.forBoolean("hasPreviousPage", "hasPreviousPage", null, false, null)
      )

      /**
       * Reads the fields in array order. A missing required field makes its !! throw a
       * NullPointerException instead of producing a PageInfo.
       */
      operator fun invoke(reader: ResponseReader): PageInfo {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val endCursor = reader.readString(RESPONSE_FIELDS[1])
        val startCursor = reader.readString(RESPONSE_FIELDS[2])
        val hasNextPage = reader.readBoolean(RESPONSE_FIELDS[3])!!
        val hasPreviousPage = reader.readBoolean(RESPONSE_FIELDS[4])!!
        return PageInfo(
          typename = __typename,
          endCursor = endCursor,
          startCursor = startCursor,
          hasNextPage = hasNextPage,
          hasPreviousPage = hasPreviousPage
        )
      }
    }
  }

  /**
   * Holds the fields of the inline fragment on Contact, including its own copy of typename, id and
   * guid. It is read through the Node's fragment entry, which carries a type condition on Contact.
   */
  class AsContact(
    val typename: String,
    val id: String,
    val guid: String,
    val name: String?,
    val lastName: String?,
    val contactType: String?,
    val externalSource: String?,
    val email: String?,
    val mobilePhone: String?,
    val internalContactType: String?
  ) {
    /**
     * id and guid go through writeCustom with the ID custom type. The cast to CustomTypeField only
     * holds because those entries were built with forCustomType.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0],
          typename)
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField,
          id)
      writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField,
          guid)
      writer.writeString(RESPONSE_FIELDS[3],
          name)
      writer.writeString(RESPONSE_FIELDS[4],
          lastName)
      writer.writeString(RESPONSE_FIELDS[5],
          contactType)
      writer.writeString(RESPONSE_FIELDS[6],
          externalSource)
      writer.writeString(RESPONSE_FIELDS[7],
          email)
      writer.writeString(RESPONSE_FIELDS[8],
          mobilePhone)
      writer.writeString(RESPONSE_FIELDS[9],
          internalContactType)
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is AsContact) return false
      val that = other
      if (typename != that.typename) return false
      if (id != that.id) return false
      if (guid != that.guid) return false
      if (name != that.name) return false
      if (lastName != that.lastName) return false
      if (contactType != that.contactType) return false
      if (externalSource != that.externalSource) return false
      if (email != that.email) return false
      if (mobilePhone != that.mobilePhone) return false
      if (internalContactType != that.internalContactType) return false
      return true
    }

    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = result * 31 + id.hashCode()
      result = result * 31 + guid.hashCode()
      result = result * 31 + (name?.hashCode() ?: 0)
      result = result * 31 + (lastName?.hashCode() ?: 0)
      result = result * 31 + (contactType?.hashCode() ?: 0)
      result = result * 31 + (externalSource?.hashCode() ?: 0)
      result = result * 31 + (email?.hashCode() ?: 0)
      result = result * 31 + (mobilePhone?.hashCode() ?: 0)
      result = result * 31 + (internalContactType?.hashCode() ?: 0)
      return result
    }

    /**
     * Labels three fields with their JSON names, external_source, mobile_phone and
     * internal_contact_type, rather than the Kotlin property names.
     */
    override fun toString(): String {
      return "AsContact(__typename=$typename, id=$id, guid=$guid, name=$name," +
          " lastName=$lastName, contactType=$contactType, external_source=$externalSource," +
          " email=$email, mobile_phone=$mobilePhone, internal_contact_type=$internalContactType)"
    }

    companion object {
      /**
       * The snake-case names match the keys requested inside the Contact fragment of
       * QUERY_DOCUMENT, while the Kotlin properties use camel case. The first three entries must
       * stay identical to Node's, since both read the same JSON object.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
        ResponseField.forCustomType("guid", "guid", null, false, CustomType.ID, null),
        ResponseField.forString("name", "name", null, true, null),
        ResponseField.forString("lastName", "lastName", null, true, null),
        ResponseField.forString("contactType", "contactType", null, true, null),
        ResponseField.forString("external_source", "external_source", null, true, null),
        ResponseField.forString("email", "email", null, true, null),
        ResponseField.forString("mobile_phone", "mobile_phone", null, true, null),
        ResponseField.forString("internal_contact_type", "internal_contact_type", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): AsContact {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // readCustomType<String> expects the ID scalar to arrive as a String through the adapters
        // given to parse. The !! makes a missing id or guid throw.
        val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
        val guid = reader.readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)!!
        val name = reader.readString(RESPONSE_FIELDS[3])
        val lastName = reader.readString(RESPONSE_FIELDS[4])
        val contactType = reader.readString(RESPONSE_FIELDS[5])
        val externalSource = reader.readString(RESPONSE_FIELDS[6])
        val email = reader.readString(RESPONSE_FIELDS[7])
        val mobilePhone = reader.readString(RESPONSE_FIELDS[8])
        val internalContactType = reader.readString(RESPONSE_FIELDS[9])
        return AsContact(
          typename = __typename,
          id = id,
          guid = guid,
          name = name,
          lastName = lastName,
          contactType = contactType,
          externalSource = externalSource,
          email = email,
          mobilePhone = mobilePhone,
          internalContactType = internalContactType
        )
      }
    }
  }

  /**
   * A single contact entry from an edge. asContact holds the Contact fragment fields when the
   * reader supplies them, and null otherwise.
   */
  class Node(
    val typename: String,
    val id: String,
    val guid: String,
    val name: String?,
    val lastName: String?,
    val contactType: String?,
    val asContact: AsContact?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0],
          typename)
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField,
          id)
      writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField,
          guid)
      writer.writeString(RESPONSE_FIELDS[3],
          name)
      writer.writeString(RESPONSE_FIELDS[4],
          lastName)
      writer.writeString(RESPONSE_FIELDS[5],
          contactType)
      // Passes the fragment's marshaller to writeFragment rather than writing a named field. A
      // null asContact passes a null marshaller.
      writer.writeFragment(asContact?.marshaller())
    }

    /**
     * asContact is compared with AsContact.equals, so two Nodes with equal base fields but
     * different Contact fields are not equal.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Node) return false
      val that = other
      if (typename != that.typename) return false
      if (id != that.id) return false
      if (guid != that.guid) return false
      if (name != that.name) return false
      if (lastName != that.lastName) return false
      if (contactType != that.contactType) return false
      if (asContact != that.asContact) return false
      return true
    }

    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = result * 31 + id.hashCode()
      result = result * 31 + guid.hashCode()
      result = result * 31 + (name?.hashCode() ?: 0)
      result = result * 31 + (lastName?.hashCode() ?: 0)
      result = result * 31 + (contactType?.hashCode() ?: 0)
      result = result * 31 + (asContact?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "Node(__typename=$typename, id=$id, guid=$guid, name=$name, lastName=$lastName," +
          " contactType=$contactType, asContact=$asContact)"
    }

    companion object {
      /**
       * The last entry is a fragment keyed on __typename with a type condition of Contact, and the
       * reader uses it to decide on AsContact. Unlike the other entries, it takes no optional
       * flag.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
        ResponseField.forCustomType("guid", "guid", null, false, CustomType.ID, null),
        ResponseField.forString("name", "name", null, true, null),
        ResponseField.forString("lastName", "lastName", null, true, null),
        ResponseField.forString("contactType", "contactType", null, true, null),
        ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Contact"))))
      )

      operator fun invoke(reader: ResponseReader): Node {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
        val guid = reader.readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)!!
        val name = reader.readString(RESPONSE_FIELDS[3])
        val lastName = reader.readString(RESPONSE_FIELDS[4])
        val contactType = reader.readString(RESPONSE_FIELDS[5])
        // The lambda reads from the same JSON object as the Node, so AsContact.invoke reads
        // typename, id and guid again along with the Contact-only fields.
        val asContact = reader.readFragment<AsContact>(RESPONSE_FIELDS[6]) { reader ->
          AsContact.invoke(reader)
        }
        return Node(
          typename = __typename,
          id = id,
          guid = guid,
          name = name,
          lastName = lastName,
          contactType = contactType,
          asContact = asContact
        )
      }
    }
  }

  /**
   * Connection edge wrapping an optional Node. A null node is kept as null rather than the edge
   * being dropped.
   */
  class Edge(
    val typename: String,
    val node: Node?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0],
          typename)
      writer.writeObject(RESPONSE_FIELDS[1],
          node?.marshaller())
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Edge) return false
      if (typename != other.typename) return false
      if (node != other.node) return false
      return true
    }

    /**
     * Example: with typename hash h and a null node, the result is h*31.
     */
    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = result * 31 + (node?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "Edge(__typename=$typename, node=$node)"
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("node", "node", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Edge {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val node = reader.readObject<Node>(RESPONSE_FIELDS[1]) { reader ->
          Node.invoke(reader)
        }
        return Edge(
          typename = __typename,
          node = node
        )
      }
    }
  }

  /**
   * One page of results: the filteredTotal count, the paging cursors and the edge list. Both the
   * list and each of its items may be null.
   */
  class Contacts(
    val typename: String,
    val filteredTotal: Int,
    val pageInfo: PageInfo,
    val edges: List<Edge?>?
  ) {
      /**
       * Alias that returns filteredTotal unchanged. It is not a response field, so it is never
       * written, compared or hashed on its own.
       */
      val totalCount: Int get() = filteredTotal
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0],
          typename)
      writer.writeInt(RESPONSE_FIELDS[1],
          filteredTotal)
      writer.writeObject(RESPONSE_FIELDS[2],
          pageInfo.marshaller())
      // A null edges list is passed straight to writeList. Inside the list, each Edge goes to
      // writeObject, a null one with a null marshaller, so list positions match the read side.
      writer.writeList(RESPONSE_FIELDS[3],
          edges) { value, listItemWriter ->
          value?.forEach { edge ->
              listItemWriter.writeObject(edge?.marshaller())
          }
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Contacts) return false
      if (typename != other.typename) return false
      if (filteredTotal != other.filteredTotal) return false
      if (pageInfo != other.pageInfo) return false
      if (edges != other.edges) return false
      return true
    }

    /**
     * filteredTotal.hashCode() is the Int value itself, so a total of 5 adds exactly 5 after the
     * running result is multiplied by 31.
     */
    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = result * 31 + filteredTotal.hashCode()
      result = result * 31 + pageInfo.hashCode()
      result = result * 31 + (edges?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "Contacts(__typename=$typename, filteredTotal=$filteredTotal, pageInfo=$pageInfo," +
          " edges=$edges)"
    }

    companion object {
      /**
       * filteredTotal and pageInfo are marked required while edges is optional, which matches the
       * !! uses in invoke.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forInt("filteredTotal", "filteredTotal", null, false, null),
        ResponseField.forObject("pageInfo", "pageInfo", null, false, null),
        ResponseField.forList("edges", "edges", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Contacts {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val filteredTotal = reader.readInt(RESPONSE_FIELDS[1])!!
        // pageInfo is required, so a null object makes the trailing !! throw.
        val pageInfo = reader.readObject<PageInfo>(RESPONSE_FIELDS[2]) { reader ->
          PageInfo.invoke(reader)
        }!!
        // Each list item is read as an object through Edge.invoke. A null list comes back as null
        // edges rather than an empty list.
        val edges = reader.readList<Edge>(RESPONSE_FIELDS[3]) { reader ->
          reader.readObject<Edge> { reader ->
            Edge.invoke(reader)
          }
        }
        return Contacts(
          typename = __typename,
          filteredTotal = filteredTotal,
          pageInfo = pageInfo,
          edges = edges
        )
      }
    }
  }

  /**
   * Root of the response. contacts is nullable, so a null contacts result yields Data with null
   * rather than failing.
   */
  class Data(
    val contacts: Contacts?
  ) : Operation.Data {
      /**
       * Alias that returns contacts unchanged. It adds no response field and plays no part in
       * equals or hashCode.
       */
      val externalContacts: Contacts? get() = contacts
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(RESPONSE_FIELDS[0],
          contacts?.marshaller())
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Data) return false
      if (contacts != other.contacts) return false
      return true
    }

    /**
     * Data has only one field, so that field's hash is used directly, with 0 for null.
     */
    override fun hashCode(): Int {
      return contacts?.hashCode() ?: 0
    }

    override fun toString(): String {
      return "Data(contacts=$contacts)"
    }

    companion object {
      /**
       * Argument map for the contacts field. The four variables are Variable references resolved
       * from the operation's variables. source and type are fixed literals and must stay equal to
       * those written in QUERY_DOCUMENT.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("contacts", "contacts",
          mapOf(
              "search" to
                  mapOf("kind" to
                      "Variable", "variableName" to "search"), "first" to
                  mapOf("kind" to "Variable", "variableName" to
                      "first"), "after" to
                  mapOf("kind" to "Variable", "variableName" to
                      "after"), "guid" to mapOf("kind" to "Variable",
                      "variableName" to "guid"), "source" to "Surefire",
              "type" to listOf("CONTACT"))
          , true, null)
      )

      /**
       * Entry point used by DataFieldMapper. Reading starts here and walks down through Contacts.
       */
      operator fun invoke(reader: ResponseReader): Data {
        val contacts = reader.readObject<Contacts>(RESPONSE_FIELDS[0]) { reader ->
          Contacts.invoke(reader)
        }
        return Data(
          contacts = contacts
        )
      }
    }
  }

  companion object {
    /**
     * Minified once when the companion object is initialised. The dollar signs are escaped so
     * Kotlin does not treat the variable names as string templates. guid is declared as ID here,
     * which is why VariablesMarshaller writes it with CustomType.ID.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query externalContacts(\$search: String, \$first: Int, \$after: String, \$guid: ID) {\n  contacts(search: \$search, first: \$first, after: \$after, guid: \$guid, source: \"Surefire\", type: [CONTACT]) {\n    __typename\n    filteredTotal\n    pageInfo {\n      __typename\n      endCursor\n      startCursor\n      hasNextPage\n      hasPreviousPage\n    }\n    edges {\n      __typename\n      node {\n        __typename\n        id\n        guid\n        name\n        lastName\n        contactType\n        ... on Contact {\n          external_source\n          email\n          mobile_phone\n          internal_contact_type\n        }\n      }\n    }\n  }\n}")

    /**
     * Name returned by name(), the same operation name that appears in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "externalContacts"
    }
  }
  /**
   * Writes the request variables under the same rule valueMap uses: only defined Inputs are
   * written, in the order search, first, after, guid.
   */
  class VariablesMarshaller(
    private val query: ExternalContactsQuery
  ) : InputFieldMarshaller {
    @Throws(IOException::class)
    override fun marshal(writer: InputFieldWriter) {
      if (query.search.defined) {
        writer.writeString("search", query.search.value)
      }
      if (query.first.defined) {
        writer.writeInt("first", query.first.value)
      }
      if (query.after.defined) {
        writer.writeString("after", query.after.value)
      }
      // guid is written through the ID custom type instead of writeString, to match its ID
      // declaration in QUERY_DOCUMENT.
      if (query.guid.defined) {
        writer.writeCustom("guid", CustomType.ID, query.guid.value)
      }
    }
  }

  /**
   * Stateless bridge that turns the response reader into Data by calling Data.invoke.
   */
  class DataFieldMapper : ResponseFieldMapper<Data> {
    override fun map(responseReader: ResponseReader): Data = Data.invoke(responseReader)
  }
}
