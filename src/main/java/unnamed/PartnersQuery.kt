/*
 * Defines a paged GraphQL query for a servicer profile's partners, plus the classes that turn its
 * response into objects and write them back. A PartnersQuery holds five variables, which f() hands
 * out both as a map and through VariablesMarshaller. a(...) passes the query to Apollo's
 * OperationRequestBodyComposer to build the request body. Parsing runs top-down: DataMapper calls
 * Data.map, which reads ServicerProfile, then Partners, PageInfo and each Node with its
 * PartnerFragment. Each marshaller writes fields back by index into the same RESPONSE_FIELDS
 * array, so QUERY_DOCUMENT, RESPONSE_FIELDS and the map and marshaller methods must change
 * together.
 */
package unnamed

import java.io.IOException
import app.filter.ScalarType
import app.loan.fragment.PartnerFragment
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ScalarTypeAdapters
import okio.ByteString
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

/**
 * first and after are plain values because QUERY_DOCUMENT declares them Int! and String!.
 * servicerId, search and order are Apollo Inputs, so each can be left out of the variables.
 */
class PartnersQuery(
  val first: Int,
  val after: String,
  val servicerId: Input<String>,
  val search: Input<String>,
  val order: Input<String>
) : e4.a.a.h.p<PartnersQuery.Data, PartnersQuery.Data, e4.a.a.h.n.c> {
  @Transient
  private val variables: e4.a.a.h.n.c = object : e4.a.a.h.n.c() {
    // Builds a new map on each call. first and after are always present, and each optional key
    // appears only when its Input is defined; a defined Input whose value is null still adds the
    // key, mapped to null. Example: servicerId defined as "s1", with search and order absent,
    // gives three keys: first, after and servicerId.
    override fun c(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      result["first"] = this@PartnersQuery.first
      result["after"] = this@PartnersQuery.after
      if (this@PartnersQuery.servicerId.defined) {
        result["servicerId"] = this@PartnersQuery.servicerId.value
      }
      if (this@PartnersQuery.search.defined) {
        result["search"] = this@PartnersQuery.search.value
      }
      if (this@PartnersQuery.order.defined) {
        result["order"] = this@PartnersQuery.order.value
      }

      return result
    }

    // Returns a new VariablesMarshaller over this query, which writes the same keys under the same
    // defined checks as c().
    override fun b(): e4.a.a.h.v.f = VariablesMarshaller(this@PartnersQuery)
  }

  /**
   * Root response object. map reads its single field without !!, so servicerProfile may be null.
   */
  class Data(
    val servicerProfile: ServicerProfile?
  ) : e4.a.a.h.n.b {
      /**
       * Returns servicerProfile itself and holds no state of its own.
       */
      val partnersResult: ServicerProfile? get() = servicerProfile
    /**
     * Writes the profile's marshaller at index 0, or null when there is no profile.
     */
    override fun a(): e4.a.a.h.v.n = e4.a.a.h.v.n { responseWriter ->
      responseWriter.c(RESPONSE_FIELDS[0], servicerProfile?.marshaller())
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Data) return false

      if (servicerProfile != other.servicerProfile) return false

      return true
    }

    override fun hashCode(): Int {
      // A null profile hashes to 0.
      return servicerProfile?.hashCode() ?: 0
    }

    override fun toString(): String {
      return "Data(servicer_profile=$servicerProfile)"
    }

    companion object {
      /**
       * Binds the servicer_id argument to the servicerId variable, mirroring
       * servicer_profile(servicer_id: $servicerId) in QUERY_DOCUMENT. map and the marshaller both
       * read index 0.
       */
      private val RESPONSE_FIELDS: Array<e4.a.a.h.r> = arrayOf(
        e4.a.a.h.r.h("servicer_profile", "servicer_profile", mapOf("servicer_id" to mapOf("kind"
            to "Variable", "variableName" to "servicerId")), true, null)
      )

      /**
       * Entry point of response parsing, reached through DataMapper.a.
       */
      fun map(reader: e4.a.a.h.v.o): Data {
        val servicerProfile = reader.d<ServicerProfile>(RESPONSE_FIELDS[0],
            ServicerProfileReader)
        return Data(servicerProfile)
      }
    }
  }

  class ServicerProfile(
    val typename: String,
    val partners: Partners?
  ) {
    /**
     * Writes typename and then partners, in RESPONSE_FIELDS order; a missing partners object is
     * written as a null marshaller.
     */
    fun marshaller(): e4.a.a.h.v.n = e4.a.a.h.v.n { responseWriter ->
      responseWriter.f(RESPONSE_FIELDS[0], typename)
      responseWriter.c(RESPONSE_FIELDS[1], partners?.marshaller())
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ServicerProfile) return false

      if (typename != other.typename) return false
      if (partners != other.partners) return false

      return true
    }

    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + (partners?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "Servicer_profile(__typename=$typename, partners=$partners)"
    }

    companion object {
      /**
       * Binds the four arguments of partners to the first, after, search and order variables,
       * matching the partners(...) call in QUERY_DOCUMENT.
       */
      private val RESPONSE_FIELDS: Array<e4.a.a.h.r> = arrayOf(
        e4.a.a.h.r.i("__typename", "__typename", null, false, null),
        e4.a.a.h.r.h("partners", "partners", mapOf("first" to mapOf("kind" to "Variable",
            "variableName" to "first"), "after" to mapOf("kind" to "Variable", "variableName" to
            "after"), "search" to mapOf("kind" to "Variable", "variableName" to "search"), "order"
            to mapOf("kind" to "Variable", "variableName" to "order")), true, null)
      )

      /**
       * __typename is forced with !!, so a null value throws NullPointerException. partners is
       * read without !! and may be null.
       */
      fun map(reader: e4.a.a.h.v.o): ServicerProfile {
        val __typename = reader.j(RESPONSE_FIELDS[0])!!
        val partners = reader.d<Partners>(RESPONSE_FIELDS[1], PartnersReader)
        return ServicerProfile(__typename, partners)
      }
    }
  }

  /**
   * list of partners
   */
  class Partners(
    val typename: String,
    val pageInfo: PageInfo,
    val filteredTotal: Int,
    val nodes: List<Node?>?
  ) {
      /**
       * Returns filteredTotal; no separate count is stored.
       */
      val totalCount: Int get() = filteredTotal
    /**
     * Writes fields in RESPONSE_FIELDS order. nodes goes through NodesWriter, which writes each
     * element's marshaller and writes null for null elements.
     */
    fun marshaller(): e4.a.a.h.v.n = e4.a.a.h.v.n { responseWriter ->
      responseWriter.f(RESPONSE_FIELDS[0], typename)
      responseWriter.c(RESPONSE_FIELDS[1], pageInfo.marshaller())
      responseWriter.a(RESPONSE_FIELDS[2], filteredTotal)
      responseWriter.d(RESPONSE_FIELDS[3], nodes, NodesWriter)
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Partners) return false

      if (typename != other.typename) return false
      if (pageInfo != other.pageInfo) return false
      if (filteredTotal != other.filteredTotal) return false
      if (nodes != other.nodes) return false

      return true
    }

    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + (pageInfo.hashCode())
      // Example: with a typename hash of 1, a pageInfo hash of 2, filteredTotal 5 and null nodes,
      // the result goes 1, then 33, then 1028, then 31868. Larger values wrap in Int arithmetic.
      result = 31 * result + (filteredTotal)
      result = 31 * result + (nodes?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "Partners(__typename=$typename, pageInfo=$pageInfo, filteredTotal=$filteredTotal, nodes=$nodes)"
    }

    companion object {
      private val RESPONSE_FIELDS: Array<e4.a.a.h.r> = arrayOf(
        e4.a.a.h.r.i("__typename", "__typename", null, false, null),
        e4.a.a.h.r.h("pageInfo", "pageInfo", null, false, null),
        e4.a.a.h.r.f("filteredTotal", "filteredTotal", null, false, null),
        e4.a.a.h.r.g("nodes", "nodes", null, true, null)
      )

      /**
       * __typename, pageInfo and filteredTotal are forced with !!, so a null in any of them throws
       * NullPointerException. nodes may be null, and its items are built by NodesReader.
       */
      fun map(reader: e4.a.a.h.v.o): Partners {
        val __typename = reader.j(RESPONSE_FIELDS[0])!!
        val pageInfo = reader.d<PageInfo>(RESPONSE_FIELDS[1], PageInfoReader)!!
        val filteredTotal = reader.e(RESPONSE_FIELDS[2])!!
        val nodes = reader.k(RESPONSE_FIELDS[3], NodesReader)
        return Partners(__typename, pageInfo, filteredTotal, nodes)
      }
    }
  }

  /**
   * One item of the partners list: its own __typename plus a PartnerFragment, both read from the
   * same reader.
   */
  class Node(val typename: String, val fragments: Fragments) {
    /**
     * After typename, passes the same responseWriter to the fragments marshaller's a, so the node
     * and its fragment write through one writer.
     */
    fun marshaller(): e4.a.a.h.v.n = e4.a.a.h.v.n { responseWriter ->
      responseWriter.f(RESPONSE_FIELDS[0], typename)
      fragments.marshaller().a(responseWriter)
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Node) return false

      if (typename != other.typename) return false
      if (fragments != other.fragments) return false

      return true
    }

    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + (fragments.hashCode())
      return result
    }

    override fun toString(): String {
      return "Node(__typename=$typename, fragments=$fragments)"
    }

    /**
     * Holds the PartnerFragment spread by ...PartnerFragment in the nodes selection.
     * partnerFragment is never null here.
     */
    class Fragments(
      val partnerFragment: PartnerFragment
    ) {
      fun marshaller(): e4.a.a.h.v.n = e4.a.a.h.v.n { writer ->
        writer.g(this@Fragments.partnerFragment.marshaller())
      }

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Fragments) return false

        if (partnerFragment != other.partnerFragment) return false

        return true
      }

      override fun hashCode(): Int {
        return partnerFragment.hashCode()
      }

      override fun toString(): String {
        return "Fragments(partnerFragment=$partnerFragment)"
      }

      companion object {
        private val RESPONSE_FIELDS: Array<e4.a.a.h.r> = arrayOf(
          e4.a.a.h.r.e("__typename", "__typename", null)
        )

        /**
         * Called from Node.map with the node's own reader, not a nested one. The result of
         * reader.b is forced with !!, so a null throws NullPointerException.
         */
        fun map(reader: e4.a.a.h.v.o): Fragments {
          val partnerFragment = reader.b<PartnerFragment>(RESPONSE_FIELDS[0],
              PartnerFragmentReader)!!
          return Fragments(partnerFragment)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<e4.a.a.h.r> = arrayOf(
        e4.a.a.h.r.i("__typename", "__typename", null, false, null),
        e4.a.a.h.r.i("__typename", "__typename", null, false, null)
      )

      /**
       * Reads __typename first, then hands the same reader to Fragments.map, so the fragment is
       * built from this node's fields.
       */
      fun map(reader: e4.a.a.h.v.o): Node {
        val __typename = reader.j(RESPONSE_FIELDS[0])!!
        val fragments = Fragments.map(reader)
        return Node(__typename, fragments)
      }
    }
  }

  /**
   * Paging state of the partners list. Both cursors are nullable; the two flags are not.
   */
  class PageInfo(
    val typename: String,
    val hasNextPage: Boolean,
    val startCursor: String?,
    val endCursor: String?,
    val hasPreviousPage: Boolean
  ) {
    /**
     * Writes the five fields in RESPONSE_FIELDS order, writing null cursors as null.
     */
    fun marshaller(): e4.a.a.h.v.n = e4.a.a.h.v.n { responseWriter ->
      responseWriter.f(RESPONSE_FIELDS[0], typename)
      responseWriter.e(RESPONSE_FIELDS[1], hasNextPage)
      responseWriter.f(RESPONSE_FIELDS[2], startCursor)
      responseWriter.f(RESPONSE_FIELDS[3], endCursor)
      responseWriter.e(RESPONSE_FIELDS[4], hasPreviousPage)
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is PageInfo) return false

      if (typename != other.typename) return false
      if (hasNextPage != other.hasNextPage) return false
      if (startCursor != other.startCursor) return false
      if (endCursor != other.endCursor) return false
      if (hasPreviousPage != other.hasPreviousPage) return false

      return true
    }

    override fun hashCode(): Int {
      var result = typename.hashCode()
      // Each boolean adds 1 or 0. Example: with a typename hash of 1, hasNextPage true, both
      // cursors null and hasPreviousPage false, the result goes 1, then 32, then 992, then 30752,
      // then 953312.
      result = 31 * result + (if (hasNextPage) 1 else 0)
      result = 31 * result + (startCursor?.hashCode() ?: 0)
      result = 31 * result + (endCursor?.hashCode() ?: 0)
      result = 31 * result + (if (hasPreviousPage) 1 else 0)
      return result
    }

    override fun toString(): String {
      return "PageInfo(__typename=$typename, hasNextPage=$hasNextPage, startCursor=$startCursor, endCursor=$endCursor, hasPreviousPage=$hasPreviousPage)"
    }

    companion object {
      private val RESPONSE_FIELDS: Array<e4.a.a.h.r> = arrayOf(
        e4.a.a.h.r.i("__typename", "__typename", null, false, null),
        e4.a.a.h.r.a("hasNextPage", "hasNextPage", null, false, null),
        e4.a.a.h.r.i("startCursor", "startCursor", null, true, null),
        e4.a.a.h.r.i("endCursor", "endCursor", null, true, null),
        e4.a.a.h.r.a("hasPreviousPage", "hasPreviousPage", null, false, null)
      )

      /**
       * typename and both flags are forced with !!, so a null flag throws NullPointerException.
       * startCursor and endCursor pass through as null.
       */
      fun map(reader: e4.a.a.h.v.o): PageInfo {
        val __typename = reader.j(RESPONSE_FIELDS[0])!!
        val hasNextPage = reader.h(RESPONSE_FIELDS[1])!!
        val startCursor = reader.j(RESPONSE_FIELDS[2])
        val endCursor = reader.j(RESPONSE_FIELDS[3])
        val hasPreviousPage = reader.h(RESPONSE_FIELDS[4])!!
        return PageInfo(__typename, hasNextPage, startCursor, endCursor, hasPreviousPage)
      }
    }
  }

  /**
   * Returns the shared OPERATION_NAME, whose name() matches the query name in QUERY_DOCUMENT.
   */
  override fun name(): OperationName = OPERATION_NAME

  override fun b(): String = "f9ab9d6599d1ea64e19700f5cf49cd8852be53766947e2ab7dc4d6ec3194d27f"

  /**
   * Returns the document minified once in the companion object.
   */
  override fun d(): String = QUERY_DOCUMENT

  /**
   * Returns the parsed Data unchanged, so the query's result type and data type are the same.
   */
  override fun e(data: Data?): Data? = data

  /**
   * Returns the same variables object on every call.
   */
  override fun f(): e4.a.a.h.n.c = variables

  override fun c(): e4.a.a.h.v.m<Data> = DataMapper()

  /**
   * Delegates to Apollo's OperationRequestBodyComposer with this query, passing the caller's flags
   * and adapters through unchanged.
   */
  override fun a(autoPersistQueries: Boolean, withQueryDocument: Boolean,
      scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries,
      withQueryDocument, scalarTypeAdapters)

  /**
   * Compares all five constructor values; the three Input fields use Input's own equals.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PartnersQuery) return false

    if (first != other.first) return false
    if (after != other.after) return false
    if (servicerId != other.servicerId) return false
    if (search != other.search) return false
    if (order != other.order) return false

    return true
  }

  /**
   * Example: first 10 and after "a" (hash 97) give 10, then 31*10 + 97 = 407. The three Input
   * hashes are then folded in the same way.
   */
  override fun hashCode(): Int {
    var result = first
    result = 31 * result + (after.hashCode())
    result = 31 * result + (servicerId.hashCode())
    result = 31 * result + (search.hashCode())
    result = 31 * result + (order.hashCode())
    return result
  }

  override fun toString(): String {
    return "PartnersQuery(first=$first, after=$after, servicerId=$servicerId, search=$search, order=$order)"
  }

  companion object {
    /**
     * Minified once, when the companion object is initialised. servicerId is declared ID, which
     * matches ScalarType.ID in VariablesMarshaller. The nodes selection spreads PartnerFragment,
     * which is defined at the end of the same document and read through Node.Fragments.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        "query partners(\$first: Int!, \$after: String!, \$servicerId: ID, \$search: String, \$order: String) {\n"
        + "  servicer_profile(servicer_id: \$servicerId) {\n"
        + "    __typename\n"
        + "    partners(first: \$first, after: \$after, search: \$search, order: \$order) {\n"
        + "      __typename\n"
        + "      pageInfo {\n"
        + "        __typename\n"
        + "        hasNextPage\n"
        + "        startCursor\n"
        + "        endCursor\n"
        + "        hasPreviousPage\n"
        + "      }\n"
        + "      filteredTotal\n"
        + "      nodes {\n"
        + "        __typename\n"
        + "        ...PartnerFragment\n"
        + "      }\n"
        + "    }\n"
        + "  }\n"
        + "}\n"
        + "fragment PartnerFragment on Partner {\n"
        + "  __typename\n"
        + "  id\n"
        + "  guid\n"
        + "  title\n"
        + "  name\n"
        + "  last_name\n"
        + "  phone\n"
        + "  unformatted_phone\n"
        + "  unformatted_office_phone\n"
        + "  servicer_activation_code {\n"
        + "    __typename\n"
        + "    short_url\n"
        + "    id\n"
        + "  }\n"
        + "  formatted_address\n"
        + "  email\n"
        + "  website\n"
        + "  bio\n"
        + "  license\n"
        + "  profile_file_name\n"
        + "  street1\n"
        + "  street2\n"
        + "  city\n"
        + "  state\n"
        + "  profile_img_url\n"
        + "  header_img_url\n"
        + "  zip\n"
        + "  primary_contact\n"
        + "  send_install_notifications\n"
        + "  email_milestone_progress\n"
        + "  push_milestone_progress\n"
        + "  push_document_upload_notification\n"
        + "  enrollment_status\n"
        + "  servicer_profile {\n"
        + "    __typename\n"
        + "    id\n"
        + "    guid\n"
        + "    effective_company_name\n"
        + "  }\n"
        + "}")

    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "partners"
    }
  }

  /**
   * Mapper handed out by c(), a new one per call; its a() starts parsing at Data.map.
   */
  class DataMapper : e4.a.a.h.v.m<PartnersQuery.Data> {
    override fun a(responseReader: e4.a.a.h.v.o) = PartnersQuery.Data.map(responseReader)
  }

  /**
   * Per-item reader that NodesReader passes to the list item reader. It builds one Node with
   * Node.map.
   */
  object NodeReader : (e4.a.a.h.v.o) -> PartnersQuery.Node {
    override fun invoke(reader: e4.a.a.h.v.o): PartnersQuery.Node {
      return PartnersQuery.Node.map(reader)
    }
  }

  /**
   * Writes the variables one by one. The keys and defined checks mirror the map from
   * variables.c(), so the two must change together.
   */
  class VariablesMarshaller(private val query: PartnersQuery) : e4.a.a.h.v.f {

    @Throws(IOException::class)
    override fun a(writer: e4.a.a.h.v.g) {
      writer.a("first", query.first)
      writer.g("after", query.after)
      // servicerId goes through writer.c with ScalarType.ID. search and order go through writer.g,
      // like after.
      if (query.servicerId.defined) {
        writer.c("servicerId", ScalarType.ID, query.servicerId.value)
      }
      if (query.search.defined) {
        writer.g("search", query.search.value)
      }
      if (query.order.defined) {
        writer.g("order", query.order.value)
      }
    }
  }
}
