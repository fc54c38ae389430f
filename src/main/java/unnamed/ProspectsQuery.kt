package unnamed

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import app.filter.ScalarType
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import java.util.Date
import okio.ByteString

/**
 * GraphQL query for one page of prospects, with optional search text and sort order.
 */
class ProspectsQuery(
  val first: Int,
  val after: String,
  val search: Input<String>,
  val order: Input<String>
) : ApolloQuery<ProspectsQuery.Data, ProspectsQuery.Data, Operation.Variables> {
  /**
   * Excluded from Java serialization; it holds a reference back to this query and is rebuilt with
   * each instance.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // The marshaller writes the same keys as c(), so the map and the written variables stay in
    // step.
    override fun marshaller(): InputFieldMarshaller = VariablesMarshaller(this@ProspectsQuery)

    // Optional inputs are only sent when they were defined.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().also { map ->
      map["first"] = first
      map["after"] = after
      // An undefined optional is left out entirely rather than sent as null, so the server can
      // tell "not given" from an explicit null.
      if (search.defined) {
        map["search"] = search.value
      }
      if (order.defined) {
        map["order"] = order.value
      }
    }
  }

  /**
   * The operation name must match the name in QUERY_DOCUMENT ("prospects").
   */
  override fun name(): OperationName = OPERATION

  /**
   * Fixed identifier for this exact document text; any edit to QUERY_DOCUMENT needs a new value or
   * the two disagree.
   */
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun variables(): Operation.Variables = variables

  /**
   * The wrapped data and the returned data are the same type, so the response passes through
   * unchanged.
   */
  override fun wrapData(c1: Data): Data = c1

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = DataFieldMapper()

  override fun composeRequestBody(
    withNulls: Boolean,
    withDefaults: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): i = OperationRequestBodyComposer.compose(this, withNulls, withDefaults, scalarTypeAdapters)

  /**
   * Compares the optional wrappers, so a defined-null search differs from an undefined one.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true

    if (other !is ProspectsQuery) return false

    if (first != other.first) return false
    if (after != other.after) return false
    if (search != other.search) return false
    if (order != other.order) return false

    return true
  }

  /**
   * Standard 31-multiplier fold over the same four fields equals() compares, keeping equal queries
   * in one hash bucket.
   */
  override fun hashCode(): Int {
    var result = first
    result = 31 * result + after.hashCode()
    result = 31 * result + search.hashCode()
    result = 31 * result + order.hashCode()
    return result
  }

  override fun toString(): String {
    return "ProspectsQuery(first=$first, after=$after, search=$search, order=$order)"
  }

  data class Node(
    val typename: String,
    val id: String,
    val guid: String,
    val firstName: String?,
    val lastName: String?,
    val fullName: String?,
    val email: String?,
    val unformattedPhone: String?,
    val createdAt: Date?
  ) {
    /**
     * Writes fields in RESPONSE_FIELDS order; indices 1, 2 and 8 are custom scalars and need the
     * r.d cast to pick the scalar adapter.
     */
    fun marshaller(): n = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], typename)
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
      writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, guid)
      writer.writeString(RESPONSE_FIELDS[3], firstName)
      writer.writeString(RESPONSE_FIELDS[4], lastName)
      writer.writeString(RESPONSE_FIELDS[5], fullName)
      writer.writeString(RESPONSE_FIELDS[6], email)
      writer.writeString(RESPONSE_FIELDS[7], unformattedPhone)
      writer.writeCustom(RESPONSE_FIELDS[8] as ResponseField.CustomTypeField, createdAt)
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true

      if (other !is Node) return false

      if (typename != other.typename) return false
      if (id != other.id) return false
      if (guid != other.guid) return false
      if (firstName != other.firstName) return false
      if (lastName != other.lastName) return false
      if (fullName != other.fullName) return false
      if (email != other.email) return false
      if (unformattedPhone != other.unformattedPhone) return false
      if (createdAt != other.createdAt) return false

      return true
    }

    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + id.hashCode()
      result = 31 * result + guid.hashCode()
      // Null fields contribute 0, so two nodes missing the same fields hash alike.
      result = 31 * result + (firstName?.hashCode() ?: 0)
      result = 31 * result + (lastName?.hashCode() ?: 0)
      result = 31 * result + (fullName?.hashCode() ?: 0)
      result = 31 * result + (email?.hashCode() ?: 0)
      result = 31 * result + (unformattedPhone?.hashCode() ?: 0)
      result = 31 * result + (createdAt?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "Node(__typename=$typename, id=$id, guid=$guid, first_name=$firstName, last_name=$lastName, full_name=$fullName, email=$email, unformatted_phone=$unformattedPhone, created_at=$createdAt)"
    }

    companion object {
      /**
       * Field order here fixes the indices used by marshaller() and map(); reorder both together.
       * The boolean marks whether the field may be null.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, ScalarType.ID, null),
        ResponseField.forCustomType("guid", "guid", null, false, ScalarType.ID, null),
        ResponseField.forString("first_name", "first_name", null, true, null),
        ResponseField.forString("last_name", "last_name", null, true, null),
        ResponseField.forString("full_name", "full_name", null, true, null),
        ResponseField.forString("email", "email", null, true, null),
        ResponseField.forString("unformatted_phone", "unformatted_phone", null, true, null),
        ResponseField.forCustomType("created_at", "created_at", null, true, ScalarType.ISO8601DATETIME, null)
      )

      /**
       * The `!!` on typename, id and guid mirrors their non-nullable entries; a missing value
       * throws NullPointerException instead of yielding a partial node.
       */
      fun map(reader: ResponseReader): Node {
        return Node(
          typename = reader.readString(RESPONSE_FIELDS[0])!!,
          id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!,
          guid = reader.readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)!!,
          firstName = reader.readString(RESPONSE_FIELDS[3]),
          lastName = reader.readString(RESPONSE_FIELDS[4]),
          fullName = reader.readString(RESPONSE_FIELDS[5]),
          email = reader.readString(RESPONSE_FIELDS[6]),
          unformattedPhone = reader.readString(RESPONSE_FIELDS[7]),
          createdAt = reader.readCustomType<Date>(RESPONSE_FIELDS[8] as ResponseField.CustomTypeField)
        )
      }
    }
  }

  /**
   * Cursor info for paging: pass endCursor as the next query's "after" while hasNextPage is true.
   */
  data class PageInfo(
    val typename: String,
    val hasNextPage: Boolean,
    val endCursor: String?
  ) {
    fun marshaller(): n = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], typename)
      writer.writeBoolean(RESPONSE_FIELDS[1], hasNextPage)
      writer.writeString(RESPONSE_FIELDS[2], endCursor)
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true

      if (other !is PageInfo) return false

      if (typename != other.typename) return false
      if (hasNextPage != other.hasNextPage) return false
      if (endCursor != other.endCursor) return false

      return true
    }

    override fun hashCode(): Int {
      var result = typename.hashCode()
      // Booleans fold as 1 or 0, e.g. typename hash h with hasNextPage true gives 31*h+1 before
      // endCursor.
      result = 31 * result + (if (hasNextPage) 1 else 0)
      result = 31 * result + (endCursor?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "PageInfo(__typename=$typename, hasNextPage=$hasNextPage, endCursor=$endCursor)"
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forBoolean("hasNextPage", "hasNextPage", null, false, null),
        ResponseField.forString("endCursor", "endCursor", null, true, null)
      )

      fun map(reader: ResponseReader): PageInfo {
        return PageInfo(
          typename = reader.readString(RESPONSE_FIELDS[0])!!,
          hasNextPage = reader.readBoolean(RESPONSE_FIELDS[1])!!,
          endCursor = reader.readString(RESPONSE_FIELDS[2])
        )
      }
    }
  }

  /**
   * nodes may itself be null and may contain null entries; both levels are kept rather than
   * filtered out.
   */
  data class Prospects(
    val typename: String,
    val pageInfo: PageInfo,
    val filteredTotal: Int,
    val nodes: List<Node?>?
  ) {
    fun marshaller(): n = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], typename)
      writer.writeObject(RESPONSE_FIELDS[1], pageInfo.marshaller())
      writer.writeInt(RESPONSE_FIELDS[2], filteredTotal)
      // A null list writes nothing per item; null items are written as null entries so positions
      // are kept.
      writer.writeList(RESPONSE_FIELDS[3], nodes) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value?.marshaller())
        }
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true

      if (other !is Prospects) return false

      if (typename != other.typename) return false
      if (pageInfo != other.pageInfo) return false
      if (filteredTotal != other.filteredTotal) return false
      if (nodes != other.nodes) return false

      return true
    }

    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + pageInfo.hashCode()
      // filteredTotal is already an Int and is added directly to the hash.
      result = 31 * result + filteredTotal
      result = 31 * result + (nodes?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "Prospects(__typename=$typename, pageInfo=$pageInfo, filteredTotal=$filteredTotal, nodes=$nodes)"
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("pageInfo", "pageInfo", null, false, null),
        ResponseField.forInt("filteredTotal", "filteredTotal", null, false, null),
        ResponseField.forList("nodes", "nodes", null, true, null)
      )

      fun map(reader: ResponseReader): Prospects {
        return Prospects(
          typename = reader.readString(RESPONSE_FIELDS[0])!!,
          pageInfo = reader.readObject<PageInfo>(RESPONSE_FIELDS[1]) { reader ->
            PageInfo.map(reader)
          }!!,
          filteredTotal = reader.readInt(RESPONSE_FIELDS[2])!!,
          nodes = reader.readList(RESPONSE_FIELDS[3]) { reader ->
            reader.readObject { reader ->
              Node.map(reader)
            }
          }
        )
      }
    }
  }

  /**
   * Root of the response; prospects is null when the server returns no result for the field.
   */
  data class Data(
    val prospects: Prospects?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], prospects?.marshaller())
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true

      if (other !is Data) return false

      if (prospects != other.prospects) return false

      return true
    }

    override fun hashCode(): Int {
      // Calling hashCode() on a nullable value in Kotlin yields 0 for null, so this does not
      // throw.
      return prospects.hashCode()
    }

    override fun toString(): String {
      return "Data(prospects=$prospects)"
    }

    companion object {
      /**
       * The argument map binds each field argument to the query variable of the same name, used to
       * build the cache key for this field.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject(
          "prospects", "prospects",
          mapOf<String, Any>(
            "first" to mapOf<String, Any>(
              "kind" to "Variable",
              "variableName" to "first"
            ),
            "after" to mapOf<String, Any>(
              "kind" to "Variable",
              "variableName" to "after"
            ),
            "search" to mapOf<String, Any>(
              "kind" to "Variable",
              "variableName" to "search"
            ),
            "order" to mapOf<String, Any>(
              "kind" to "Variable",
              "variableName" to "order"
            )
          ),
          true,
          null
        )
      )

      fun map(reader: ResponseReader): Data {
        return Data(
          prospects = reader.readObject(RESPONSE_FIELDS[0]) { reader ->
            Prospects.map(reader)
          }
        )
      }
    }
  }

  companion object {
    const val OPERATION_ID: String =
        "eafbb5472befcaa99d9b75e9601cde305b9ccfb82b80b2c20bef5d29a881b5a6"

    /**
     * Document text is passed through a minifying helper; the `${'$'}` escapes keep literal
     * GraphQL variable markers in a Kotlin raw string.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        """
        |query prospects(${'$'}first: Int!, ${'$'}after: String!, ${'$'}search: String, ${'$'}order: String) {
        |  prospects(first: ${'$'}first, after: ${'$'}after, search: ${'$'}search, order: ${'$'}order) {
        |    __typename
        |    pageInfo {
        |      __typename
        |      hasNextPage
        |      endCursor
        |    }
        |    filteredTotal
        |    nodes {
        |      __typename
        |      id
        |      guid
        |      first_name
        |      last_name
        |      full_name
        |      email
        |      unformatted_phone
        |      created_at
        |    }
        |  }
        |}
        """.trimMargin()
    )

    /**
     * Single shared instance, since the name never varies.
     */
    private val OPERATION: OperationName = object : OperationName {
      override fun name(): String = "prospects"
    }
  }
}
