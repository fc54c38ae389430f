/*
 * Describes one paged prospects GraphQL query for the Apollo runtime: the constructor values
 * become the request variables, the minified document and operation id identify the query, and the
 * nested types turn a response back into objects. On the request side, f() hands out the variables
 * object, whose c() map and VariablesMarshaller both send first and after every time, and send
 * search and order only when they are defined. On the response side, c() returns DataFieldMapper,
 * which calls Data.map, which goes down through Prospects.map into PageInfo.map and Node.map. Each
 * nested type also has a marshaller that writes its fields back in the same RESPONSE_FIELDS order,
 * so indices must stay aligned across the array, map and marshaller.
 */
package unnamed

import e4.a.a.h.v.g
import java.io.IOException
import app.filter.ScalarType
import com.apollographql.apollo.api.Input
import e4.a.a.h.p
import e4.a.a.h.r
import com.apollographql.apollo.api.ScalarTypeAdapters
import e4.a.a.h.v.f
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import e4.a.a.h.v.m
import e4.a.a.h.v.n
import e4.a.a.h.v.o
import java.util.Date
import okio.ByteString
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

/**
 * GraphQL query for one page of prospects, with optional search text and sort order.
 */
class ProspectsQuery(
  val first: Int,
  val after: String,
  val search: Input<String>,
  val order: Input<String>
) : p<ProspectsQuery.Data, ProspectsQuery.Data, e4.a.a.h.n.c> {
  @Transient
  private val variables: e4.a.a.h.n.c = object : e4.a.a.h.n.c() {
    // Inside this class the name resolves to the nested ProspectsQuery.VariablesMarshaller, not
    // the package-level class of the same name, and each call makes a new one.
    override fun b(): f = VariablesMarshaller(this@ProspectsQuery)

    // Optional inputs are only sent when they were defined.
    override fun c(): Map<String, Any?> = mutableMapOf<String, Any?>().also { map ->
      map["first"] = first
      map["after"] = after
      // A defined input whose value is null still adds the key with a null value, while an
      // undefined one leaves the key out entirely.
      if (search.defined) {
        map["search"] = search.value
      }
      if (order.defined) {
        map["order"] = order.value
      }
    }
  }

  override fun name(): OperationName = OPERATION

  /**
   * Returns the fixed OPERATION_ID from the companion, which is the same for every instance
   * whatever its variables.
   */
  override fun b(): String = OPERATION_ID

  override fun d(): String = QUERY_DOCUMENT

  override fun f(): e4.a.a.h.n.c = variables

  /**
   * There is no wrapping step: the parsed Data is returned unchanged, which is why Data is both
   * the first and the second type argument of p.
   */
  override fun e(c1: Data): Data = c1

  override fun c(): m<Data> = DataFieldMapper()

  /**
   * Delegates to Apollo's composer with this query, so the body is built from name(), the document
   * and the variables above; the two flags and the adapters are passed through untouched.
   */
  override fun a(
    withNulls: Boolean,
    withDefaults: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, withNulls, withDefaults, scalarTypeAdapters)

  /**
   * Equality covers exactly the four constructor values, so two queries for the same page with the
   * same search and order are equal; the Input values are compared with their own equals.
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

  override fun hashCode(): Int {
    // Worked example: first = 10 and after = "a" (hash 97) give 31 * 10 + 97 = 407, and search and
    // order are then folded in the same way.
    var result = first
    result = 31 * result + after.hashCode()
    result = 31 * result + search.hashCode()
    result = 31 * result + order.hashCode()
    return result
  }

  override fun toString(): String {
    return "ProspectsQuery(first=$first, after=$after, search=$search, order=$order)"
  }

  /**
   * One prospect from the response; __typename, id and guid are required, and every other field
   * may be null.
   */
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
    fun marshaller(): n = n { writer ->
      writer.f(RESPONSE_FIELDS[0], typename)
      // Entries 1, 2 and 8 were built with r.a.b and a ScalarType, so they are cast to r.d here
      // and in map; the casts fail if one of those entries is rebuilt another way.
      writer.b(RESPONSE_FIELDS[1] as r.d, id)
      writer.b(RESPONSE_FIELDS[2] as r.d, guid)
      writer.f(RESPONSE_FIELDS[3], firstName)
      writer.f(RESPONSE_FIELDS[4], lastName)
      writer.f(RESPONSE_FIELDS[5], fullName)
      writer.f(RESPONSE_FIELDS[6], email)
      writer.f(RESPONSE_FIELDS[7], unformattedPhone)
      writer.b(RESPONSE_FIELDS[8] as r.d, createdAt)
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
      // Null fields add 0, so a node whose optional fields are all null still gets a stable hash
      // from its three required strings.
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
       * Order matters: map and the marshaller address these entries by index, and the order
       * matches the node selection in QUERY_DOCUMENT. The boolean argument is false exactly for
       * the three fields that map reads with !!.
       */
      private val RESPONSE_FIELDS: Array<r> = arrayOf(
        r.a.i("__typename", "__typename", null, false, null),
        r.a.b("id", "id", null, false, ScalarType.ID, null),
        r.a.b("guid", "guid", null, false, ScalarType.ID, null),
        r.a.i("first_name", "first_name", null, true, null),
        r.a.i("last_name", "last_name", null, true, null),
        r.a.i("full_name", "full_name", null, true, null),
        r.a.i("email", "email", null, true, null),
        r.a.i("unformatted_phone", "unformatted_phone", null, true, null),
        r.a.b("created_at", "created_at", null, true, ScalarType.ISO8601DATETIME, null)
      )

      /**
       * A missing __typename, id or guid makes the !! throw NullPointerException, while the other
       * fields pass null straight through.
       */
      fun map(reader: o): Node {
        return Node(
          typename = reader.j(RESPONSE_FIELDS[0])!!,
          id = reader.c<String>(RESPONSE_FIELDS[1] as r.d)!!,
          guid = reader.c<String>(RESPONSE_FIELDS[2] as r.d)!!,
          firstName = reader.j(RESPONSE_FIELDS[3]),
          lastName = reader.j(RESPONSE_FIELDS[4]),
          fullName = reader.j(RESPONSE_FIELDS[5]),
          email = reader.j(RESPONSE_FIELDS[6]),
          unformattedPhone = reader.j(RESPONSE_FIELDS[7]),
          createdAt = reader.c<Date>(RESPONSE_FIELDS[8] as r.d)
        )
      }
    }
  }

  /**
   * Paging block of the response: hasNextPage is required and endCursor may be null.
   */
  data class PageInfo(
    val typename: String,
    val hasNextPage: Boolean,
    val endCursor: String?
  ) {
    fun marshaller(): n = n { writer ->
      writer.f(RESPONSE_FIELDS[0], typename)
      writer.e(RESPONSE_FIELDS[1], hasNextPage)
      writer.f(RESPONSE_FIELDS[2], endCursor)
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
      // Worked example: with a typename hash h, hasNextPage true and endCursor null, the result is
      // 31 * (31 * h + 1) + 0.
      result = 31 * result + (if (hasNextPage) 1 else 0)
      result = 31 * result + (endCursor?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "PageInfo(__typename=$typename, hasNextPage=$hasNextPage, endCursor=$endCursor)"
    }

    companion object {
      private val RESPONSE_FIELDS: Array<r> = arrayOf(
        r.a.i("__typename", "__typename", null, false, null),
        r.a.a("hasNextPage", "hasNextPage", null, false, null),
        r.a.i("endCursor", "endCursor", null, true, null)
      )

      /**
       * hasNextPage is read with !!, so a response without it throws instead of defaulting to
       * false.
       */
      fun map(reader: o): PageInfo {
        return PageInfo(
          typename = reader.j(RESPONSE_FIELDS[0])!!,
          hasNextPage = reader.h(RESPONSE_FIELDS[1])!!,
          endCursor = reader.j(RESPONSE_FIELDS[2])
        )
      }
    }
  }

  data class Prospects(
    val typename: String,
    val pageInfo: PageInfo,
    val filteredTotal: Int,
    val nodes: List<Node?>?
  ) {
      /**
       * Alias for filteredTotal; it takes no part in equals, hashCode or the marshaller.
       */
      val totalCount: Int get() = filteredTotal
    fun marshaller(): n = n { writer ->
      writer.f(RESPONSE_FIELDS[0], typename)
      writer.c(RESPONSE_FIELDS[1], pageInfo.marshaller())
      writer.a(RESPONSE_FIELDS[2], filteredTotal)
      // A null list is written as null; inside a list, each null node is passed on as a null
      // marshaller, so list positions are kept.
      writer.d(RESPONSE_FIELDS[3], nodes) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.c(value?.marshaller())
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
      result = 31 * result + filteredTotal
      result = 31 * result + (nodes?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "Prospects(__typename=$typename, pageInfo=$pageInfo, filteredTotal=$filteredTotal, nodes=$nodes)"
    }

    companion object {
      private val RESPONSE_FIELDS: Array<r> = arrayOf(
        r.a.i("__typename", "__typename", null, false, null),
        r.a.h("pageInfo", "pageInfo", null, false, null),
        r.a.f("filteredTotal", "filteredTotal", null, false, null),
        r.a.g("nodes", "nodes", null, true, null)
      )

      /**
       * pageInfo and filteredTotal are forced with !!, while nodes stays null when absent; each
       * list element is read through a nested reader that is handed to Node.map.
       */
      fun map(reader: o): Prospects {
        return Prospects(
          typename = reader.j(RESPONSE_FIELDS[0])!!,
          pageInfo = reader.d<PageInfo>(RESPONSE_FIELDS[1]) { reader ->
            PageInfo.map(reader)
          }!!,
          filteredTotal = reader.e(RESPONSE_FIELDS[2])!!,
          nodes = reader.k(RESPONSE_FIELDS[3]) { reader ->
            reader.c { reader ->
              Node.map(reader)
            }
          }
        )
      }
    }
  }

  /**
   * Root of the response; prospects is nullable, and its field entry carries true where the
   * required fields elsewhere carry false.
   */
  data class Data(
    val prospects: Prospects?
  ) : e4.a.a.h.n.b {
    /**
     * Writes a null object when prospects is absent, mirroring map.
     */
    override fun a(): n = n { writer ->
      writer.c(RESPONSE_FIELDS[0], prospects?.marshaller())
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true

      if (other !is Data) return false

      if (prospects != other.prospects) return false

      return true
    }

    /**
     * Kotlin's hashCode on a nullable value returns 0 for null, so Data(null) hashes to 0.
     */
    override fun hashCode(): Int {
      return prospects.hashCode()
    }

    override fun toString(): String {
      return "Data(prospects=$prospects)"
    }

    companion object {
      /**
       * Each argument is a map of kind Variable that names a query variable, so the field's
       * arguments point at the operation variables by name instead of holding literal values;
       * these names must match the keys of the variables map.
       */
      private val RESPONSE_FIELDS: Array<r> = arrayOf(
        r.a.h(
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

      /**
       * There is no !! here: a missing prospects object yields Data(null) rather than an
       * exception.
       */
      fun map(reader: o): Data {
        return Data(
          prospects = reader.d(RESPONSE_FIELDS[0]) { reader ->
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
     * Built once when the companion is initialized; each ${'$'} yields a literal dollar sign for a
     * GraphQL variable, trimMargin strips the leading bars, and the minifier then compacts the
     * text. Its selections must stay in step with the RESPONSE_FIELDS arrays.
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
     * name() returns this object, so every instance reports the operation name prospects.
     */
    private val OPERATION: OperationName = object : OperationName {
      override fun name(): String = "prospects"
    }
  }

  /**
   * Returned by c(); it hands the whole response reader to Data.map.
   */
  class DataFieldMapper : m<ProspectsQuery.Data> {
    override fun a(responseReader: o): ProspectsQuery.Data = ProspectsQuery.Data.map(responseReader)
  }

  public class VariablesMarshaller(private val query: ProspectsQuery) :
      f {
      /**
       * first and after are written on every call, and search and order only when their Input is
       * defined, which matches the keys that the variables map produces.
       */
      @Throws(IOException::class)
      override fun a(writer: g) {
          writer.a("first", query.first)
          writer.g("after", query.after)
          if (query.search.defined) {
              writer.g("search", query.search.value)
        }

          if (query.order.defined) {
              writer.g("order", query.order.value)
        }
      }
  }
}
