/*
 * Defines an Apollo GraphQL query that fetches one servicer profile by its guid, together with its
 * effective loan doc definitions. Each definition node is expanded through a shared fragment. The
 * only input is servicerProfileGuid. It goes into the request through the variables object and
 * VariablesMarshaller, alongside the minified QUERY_DOCUMENT. Responses are read top-down:
 * DataMapper calls Data.map, which calls Servicer_profile.map, then
 * EffectiveLoanDocDefinitions.map, Node.map and Fragments.map. Each marshaller writes its fields
 * back by the same FIELDS indexes that its map reads.
 */
package unnamed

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
import fragment.PaginatedServicerLoanDocDefinitionFragment
import okio.ByteString
import type.CustomType

/**
 * The query's identity is servicerProfileGuid alone; equals, hashCode and toString use nothing
 * else.
 */
class ServicerLoanDocDefinitionsQuery(
  val servicerProfileGuid: String
) : Query<ServicerLoanDocDefinitionsQuery.Data, ServicerLoanDocDefinitionsQuery.Data,
  Operation.Variables> {
  /**
   * The other three parse overloads funnel into this one, passing ScalarTypeAdapters.DEFAULT when
   * no adapters are given.
   */
  override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<ServicerLoanDocDefinitionsQuery.Data> =
      com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * The ByteString is copied into a Buffer so it can be read as a BufferedSource.
   */
  override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<ServicerLoanDocDefinitionsQuery.Data> =
      parse(okio.Buffer().write(byteString), scalarTypeAdapters)

  override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<ServicerLoanDocDefinitionsQuery.Data> =
      parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<ServicerLoanDocDefinitionsQuery.Data> =
      parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * The flags map to compose's autoPersistQueries = false and withQueryDocument = true, so by
   * default the full query text is sent rather than relying on operationId alone.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  data class Data(
    val servicer_profile: Servicer_profile?
  ) : Operation.Data {
      // Returns the same value as servicer_profile under another name; on the JVM it is exposed as
      // getServicerLoan_.
      @JvmName("getServicerLoan_") fun getServicerLoan() = servicer_profile
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(FIELDS[0], this@Data.servicer_profile?.marshaller())
    }

    companion object Companion {
      /**
       * The argument map tells Apollo that the guid argument takes its value from the
       * servicerProfileGuid variable; true marks the field as nullable.
       */
      private val FIELDS = arrayOf(
        ResponseField.forObject("servicer_profile", "servicer_profile",
            mapOf<String, Any>("guid" to mapOf<String, Any>("kind" to "Variable", "variableName"
            to "servicerProfileGuid")), true, null)
      )

      /**
       * A null servicer_profile in the response leaves the property null, and the nested map is
       * not called.
       */
      fun map(reader: ResponseReader): Data {
        return Data(
          servicer_profile = reader.readObject<Servicer_profile>(FIELDS[0]) { reader ->
            Servicer_profile.map(reader)
          }
        )
      }
    }
  }

  data class Servicer_profile(
    val __typename: String,
    val id: String,
    val guid: String,
    val effectiveLoanDocDefinitions: EffectiveLoanDocDefinitions?
  ) {
      @JvmName("getDocDefinitions_") fun getDocDefinitions() = effectiveLoanDocDefinitions
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], this@Servicer_profile.__typename)
      // id and guid are ID custom scalars, so their fields are cast to CustomTypeField; reordering
      // FIELDS would make this cast fail.
      writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, this@Servicer_profile.id)
      writer.writeCustom(FIELDS[2] as ResponseField.CustomTypeField, this@Servicer_profile.guid)
      writer.writeObject(FIELDS[3], this@Servicer_profile.effectiveLoanDocDefinitions?.marshaller())
    }

    companion object Companion {
      /**
       * Index order here is shared by marshaller and map; both address fields only by position.
       */
      private val FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
        ResponseField.forCustomType("guid", "guid", null, false, CustomType.ID, null),
        ResponseField.forObject("effectiveLoanDocDefinitions", "effectiveLoanDocDefinitions",
            null, true, null)
      )

      fun map(reader: ResponseReader): Servicer_profile {
        return Servicer_profile(
          __typename = reader.readString(FIELDS[0])!!,

          id = reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!,

          guid = reader.readCustomType<String>(FIELDS[2] as ResponseField.CustomTypeField)!!,

          effectiveLoanDocDefinitions = reader.readObject<EffectiveLoanDocDefinitions>(FIELDS[3]) { reader ->
            EffectiveLoanDocDefinitions.map(reader)
          }
        )
      }
    }
  }

  data class EffectiveLoanDocDefinitions(
    val __typename: String,
    val filteredTotal: Int,
    val nodes: List<Node?>?
  ) {
      @JvmName("getNodes_") fun getNodes() = nodes
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], this@EffectiveLoanDocDefinitions.__typename)
      writer.writeInt(FIELDS[1], this@EffectiveLoanDocDefinitions.filteredTotal)
      // Null entries in nodes are written as null objects, keeping list positions intact; a null
      // list writes nothing per item.
      writer.writeList(FIELDS[2], this@EffectiveLoanDocDefinitions.nodes) { list: List<Node?>?,
          listItemWriter: ResponseWriter.ListItemWriter ->
        list?.forEach { listItemWriter.writeObject(it?.marshaller()) }
      }
    }

    companion object Companion {
      private val FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forInt("filteredTotal", "filteredTotal", null, false, null),
        ResponseField.forList("nodes", "nodes", null, true, null)
      )

      /**
       * Both nodes and its individual entries may be null; only __typename and filteredTotal are
       * required.
       */
      fun map(reader: ResponseReader): EffectiveLoanDocDefinitions {
        return EffectiveLoanDocDefinitions(
          __typename = reader.readString(FIELDS[0])!!,

          filteredTotal = reader.readInt(FIELDS[1])!!,

          nodes = reader.readList<Node>(FIELDS[2]) { reader ->
            reader.readObject<Node> { reader ->
              Node.map(reader)
            }
          }
        )
      }
    }
  }

  data class Node(
    val __typename: String,
    val fragments: Fragments
  ) {
      @JvmName("getFragments_") fun getFragments() = fragments
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], this@Node.__typename)
      // The fragment marshaller writes into the same writer, so a node serializes as one flat
      // object: __typename followed by the fragment's fields.
      this@Node.fragments.marshaller().marshal(writer)
    }

    companion object Companion {
      private val FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * Fragments.map receives the same reader, so the fragment's fields are read from this node's
       * own object rather than a nested one.
       */
      fun map(reader: ResponseReader): Node {
        return Node(
          __typename = reader.readString(FIELDS[0])!!,

          fragments = Fragments.map(reader)
        )
      }
    }

    data class Fragments(
      val paginatedServicerLoanDocDefinitionFragment: PaginatedServicerLoanDocDefinitionFragment
    ) {
        @JvmName("getDocDefinition_") fun getDocDefinition() = paginatedServicerLoanDocDefinitionFragment
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.paginatedServicerLoanDocDefinitionFragment.marshaller())
      }

      companion object Companion {
        /**
         * A fragment field keyed on __typename, which lets readFragment decide from the node's
         * type whether the fragment applies.
         */
        private val FIELDS = arrayOf(ResponseField.forFragment("__typename", "__typename", null))
        fun map(reader: ResponseReader): Fragments {
          return Fragments(
            paginatedServicerLoanDocDefinitionFragment =
                reader.readFragment<PaginatedServicerLoanDocDefinitionFragment>(FIELDS[0]) { reader ->
                  PaginatedServicerLoanDocDefinitionFragment.map(reader)
                }!!
          )
        }
      }
    }
  }

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data needs no wrapping; it is returned unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  /**
   * A new DataMapper is created on each call; it holds no state.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> {
    return DataMapper()
  }

  /**
   * The general form behind both shorter composeRequestBody overloads, letting callers choose
   * persisted-query behaviour.
   */
  override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
      scalarTypeAdapters: ScalarTypeAdapters): ByteString {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
  }

  class DataMapper : ResponseFieldMapper<Data> {
    override fun map(responseReader: ResponseReader): Data {
      return Data.map(responseReader)
    }
  }

  @Transient
  private
  val variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      // This key must match the $servicerProfileGuid variable declared in QUERY_DOCUMENT.
      result["servicerProfileGuid"] = servicerProfileGuid
          return result
    }

    // A new VariablesMarshaller is returned on each call, bound to the enclosing query rather than
    // to this map.
    override fun marshaller(): InputFieldMarshaller {
      return VariablesMarshaller(this@ServicerLoanDocDefinitionsQuery)
    }
  }

  /**
   * Constant operation identifier; with autoPersistQueries enabled, Apollo can send it in place of
   * the query text.
   */
  override fun operationId(): String {
    return "e891c9b2d99326f4d32b6780e308858ab2453a4027302380c4b5182ec017dcc0"
  }

  override fun name(): OperationName {
    return OPERATION_NAME
  }

  /**
   * Hashes only servicerProfileGuid, which matches equals: two queries for the same guid are equal
   * and collide in hash-based caches.
   */
  override fun hashCode(): Int {
    return servicerProfileGuid.hashCode()
  }

  override fun equals(other: Any?): Boolean {
    if (other === this) {
      return true
    }
    if (other !is ServicerLoanDocDefinitionsQuery) {
      return false
    }

    if (this.servicerProfileGuid != other.servicerProfileGuid) return false
    return true
  }

  override fun toString(): String {
    return "ServicerLoanDocDefinitionsQuery(servicerProfileGuid=$servicerProfileGuid)"
  }

  class VariablesMarshaller(private val query: ServicerLoanDocDefinitionsQuery) : InputFieldMarshaller {
    override fun marshal(writer: InputFieldWriter) {
      // Written as the ID custom scalar so the registered adapter for CustomType.ID serializes it.
      writer.writeCustom("servicerProfileGuid", CustomType.ID, query.servicerProfileGuid)
    }
  }

  companion object Companion {
    /**
     * ${'$'} puts a literal $ into the raw string, trimMargin strips the | margins, and minify
     * then collapses whitespace before the text is sent.
     */
    private val QUERY_DOCUMENT = QueryDocumentMinifier.minify(
        """query servicerLoanDocDefinitions(${'$'}servicerProfileGuid: ID!) {
        |  servicer_profile(guid: ${'$'}servicerProfileGuid) {
        |    __typename
        |    id
        |    guid
        |    effectiveLoanDocDefinitions {
        |      __typename
        |      filteredTotal
        |      nodes {
        |        __typename
        |        ...paginatedServicerLoanDocDefinitionFragment
        |      }
        |    }
        |  }
        |}
        |fragment paginatedServicerLoanDocDefinitionFragment on LoanDocDefinition {
        |  __typename
        |  id
        |  name
        |  description
        |}""".trimMargin())

    /**
     * Must match the operation name declared in QUERY_DOCUMENT.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String {
        return "servicerLoanDocDefinitions"
      }
    }
  }
}
