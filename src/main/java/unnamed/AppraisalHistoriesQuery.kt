/*
 * Describes one paginated GraphQL query: given an appraisal guid and a cursor, it asks for that
 * appraisal and up to 15 history entries after the cursor. It also defines the typed response tree
 * Data → Appraisal → AppraisalHistories → PageInfo and Edge → Node. The guid and cursor held by
 * the query reach the request body through variables(), beside the minified QUERY_DOCUMENT or the
 * fixed operation id. A response body goes through parse, then the library parser, then
 * responseFieldMapper, and then each nested class's map, which reads the entries of its own FIELDS
 * array. Each marshaller writes the same FIELDS entries back in the same order.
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
import java.util.Date
import okio.ByteString
import type.CustomType

/**
 * Both variables are non-null Strings, matching the `ID!` and `String!` declarations in the
 * document. Equality and hashing use only guid and cursor, so two queries for the same appraisal
 * and page compare equal.
 */
class AppraisalHistoriesQuery(
  val guid: String,
  val cursor: String
) : Query<AppraisalHistoriesQuery.Data, AppraisalHistoriesQuery.Data, Operation.Variables> {
  /**
   * The library parser builds Data through responseFieldMapper. scalarTypeAdapters decides how the
   * custom scalars (the ID guid and the ISO8601 event_ts) become Kotlin values.
   */
  override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<AppraisalHistoriesQuery.Data> =
      com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Wraps the bytes in a fresh Buffer so that the BufferedSource overload does all of the parsing.
   */
  override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<AppraisalHistoriesQuery.Data> =
      parse(okio.Buffer().write(byteString), scalarTypeAdapters)

  /**
   * Uses ScalarTypeAdapters.DEFAULT when the caller supplies no adapters.
   */
  override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<AppraisalHistoriesQuery.Data> =
      parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<AppraisalHistoriesQuery.Data> =
      parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * The fixed flags false and true ask for no automatic persisted query and include the query
   * text. The three-argument overload lets callers choose both.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Returns the same fixed identifier on every call. The request composer can send it to name this
   * operation without sending the full text.
   */
  override fun operationId(): String = "7f653db58f8c5eb11ed5ffdf90f9ae8e38e0a5b0a837f8fb2ad16e17a3d2b08b"

  /**
   * Data needs no wrapping, so the value passes through unchanged, null included.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * Builds a new mapper on each call. All reading is delegated to Data.map, which starts the
   * nested descent.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
    override fun map(responseReader: ResponseReader): Data = Data.Companion.map(responseReader)
  }

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  override fun variables(): Operation.Variables = variablesObject

  override fun name(): OperationName = OPERATION_NAME

  @Transient
  private val variablesObject: Operation.Variables = object : Operation.Variables() {
    override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
      override fun marshal(writer: InputFieldWriter) {
        // The names "guid" and "cursor" must match $guid and $cursor in QUERY_DOCUMENT. guid goes
        // through the ID scalar adapter, while cursor is written as a plain string.
        writer.writeCustom("guid", CustomType.ID, this@AppraisalHistoriesQuery.guid)
        writer.writeString("cursor", this@AppraisalHistoriesQuery.cursor)
      }
    }

    // Returns a new LinkedHashMap on every call, with keys in the order guid then cursor. Changing
    // the returned map does not change the query.
    override fun valueMap(): MutableMap<String, Any> {
      val result: MutableMap<String, Any> = LinkedHashMap()
      result["guid"] = guid
      result["cursor"] = cursor
      return result
    }
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is AppraisalHistoriesQuery) return false
    if (guid != other.guid) return false
    if (cursor != other.cursor) return false
    return true
  }

  /**
   * For example, guid "a" (hash 97) and cursor "b" (hash 98) give 31 * 97 + 98 = 3105.
   */
  override fun hashCode(): Int {
    var result = guid.hashCode()
    result = 31 * result + cursor.hashCode()
    return result
  }

  override fun toString(): String =
    "AppraisalHistoriesQuery(guid=$guid, cursor=$cursor)"

  /**
   * Root of the response. appraisal is null when the server sends null, because its field is
   * declared nullable.
   */
  class Data(
    val appraisal: Appraisal?
  ) : Operation.Data {
    /**
     * A null appraisal gives a null marshaller, so the field is written as JSON null.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(FIELDS[0], this.appraisal?.marshaller())
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Data) return false
      if (appraisal != other.appraisal) return false
      return true
    }

    override fun hashCode(): Int {
      var result = appraisal?.hashCode() ?: 0
      return result
    }

    override fun toString(): String =
      "Data(appraisal=$appraisal)"

    companion object {
      /**
       * The argument map binds the appraisal's guid argument to the query variable named guid
       * rather than to a literal, so the server resolves it from variables(). The true flag makes
       * the field nullable.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject(
        "appraisal",
        "appraisal",
        mapOf<String, Any>(
          "guid" to mapOf<String, Any>(
            "kind" to "Variable",
          "variableName" to "guid"
      )
    ),
    true,
    null
    )
      )

      /**
       * readObject runs the block only for a non-null object, so a null appraisal in the response
       * becomes a null property here.
       */
      fun map(reader: ResponseReader): Data {
        return Data(
          appraisal = reader.readObject(Data.FIELDS[0]) { reader ->
            Appraisal.map(reader)
          }
        )
      }
    }
  }

  class Appraisal(
    val __typename: String,
    val guid: String,
    val appraisalHistories: AppraisalHistories?
  ) {
    /**
     * Writes follow the index order of FIELDS. guid needs the CustomTypeField cast because
     * writeCustom serializes it through the ID scalar adapter.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], this.__typename)
      writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, this.guid)
      writer.writeObject(FIELDS[2], this.appraisalHistories?.marshaller())
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Appraisal) return false
      if (__typename != other.__typename) return false
      if (guid != other.guid) return false
      if (appraisalHistories != other.appraisalHistories) return false
      return true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + guid.hashCode()
      result = 31 * result + (appraisalHistories?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String =
      "Appraisal(__typename=$__typename, guid=$guid, appraisal_histories=$appraisalHistories)"

    companion object {
      /**
       * The appraisal_histories entry fixes the page size with the literal "15" and binds the
       * after argument to the cursor variable. The Kotlin property appraisalHistories reads the
       * snake_case response key.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString(
        "__typename",
        "__typename",
        null,
        false,
        null
      ),
        ResponseField.forCustomType(
        "guid",
        "guid",
        null,
        false,
        CustomType.ID,
        null
      ),
        ResponseField.forObject(
        "appraisal_histories",
        "appraisal_histories",
        mapOf<String, Any>(
          "first" to "15",
        "after" to mapOf<String, Any>(
          "kind" to "Variable",
        "variableName" to "cursor"
      )
    ),
    true,
    null
    )
      )

      /**
       * The !! on __typename and guid throws a NullPointerException if the response carries null
       * for either, and that fails the whole parse. appraisalHistories may be null.
       */
      fun map(reader: ResponseReader): Appraisal {
        return Appraisal(
          __typename = reader.readString(FIELDS[0])!!,
          guid = reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!,
          appraisalHistories = reader.readObject(FIELDS[2]) { reader ->
            AppraisalHistories.map(reader)
          }
        )
      }
    }
  }

  /**
   * One page of history entries. The edges list may be null, and each item in it may also be null.
   */
  class AppraisalHistories(
    val __typename: String,
    val pageInfo: PageInfo,
    val edges: List<Edge?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], this.__typename)
      writer.writeObject(FIELDS[1], this.pageInfo.marshaller())
      // A null list is written as null. Inside a list, each null edge is written as a null object,
      // which keeps the item positions intact.
      writer.writeList(FIELDS[2], this.edges) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value?.marshaller())
        }
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is AppraisalHistories) return false
      if (__typename != other.__typename) return false
      if (pageInfo != other.pageInfo) return false
      if (edges != other.edges) return false
      return true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + pageInfo.hashCode()
      result = 31 * result + (edges?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String =
      "Appraisal_histories(__typename=$__typename, pageInfo=$pageInfo, edges=$edges)"

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString(
        "__typename",
        "__typename",
        null,
        false,
        null
      ),
        ResponseField.forObject(
        "pageInfo",
        "pageInfo",
        null,
        false,
        null
      ),
        ResponseField.forList(
        "edges",
        "edges",
        null,
        true,
        null
      )
      )

      /**
       * pageInfo is required, and its !! rejects a null. edges is read item by item with
       * readObject, so null items stay null in the list.
       */
      fun map(reader: ResponseReader): AppraisalHistories {
        return AppraisalHistories(
          __typename = reader.readString(FIELDS[0])!!,
          pageInfo = reader.readObject(FIELDS[1]) { reader ->
            PageInfo.map(reader)
          }!!,
          edges = reader.readList(FIELDS[2]) { reader ->
            reader.readObject { reader ->
              Edge.map(reader)
            }
          }
        )
      }
    }
  }

  class PageInfo(
    val __typename: String,
    val hasNextPage: Boolean,
    val endCursor: String?
  ) {
    /**
     * Written in FIELDS order. endCursor may be written as null.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], this.__typename)
      writer.writeBoolean(FIELDS[1], this.hasNextPage)
      writer.writeString(FIELDS[2], this.endCursor)
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is PageInfo) return false
      if (__typename != other.__typename) return false
      if (hasNextPage != other.hasNextPage) return false
      if (endCursor != other.endCursor) return false
      return true
    }

    /**
     * The Boolean adds 1 or 0. For example, with hasNextPage true and endCursor null, the result
     * is (31 * h + 1) * 31, where h is the hash of __typename.
     */
    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + (if (hasNextPage) 1 else 0)
      result = 31 * result + (endCursor?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String =
      "PageInfo(__typename=$__typename, hasNextPage=$hasNextPage, endCursor=$endCursor)"

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString(
        "__typename",
        "__typename",
        null,
        false,
        null
      ),
        ResponseField.forBoolean(
        "hasNextPage",
        "hasNextPage",
        null,
        false,
        null
      ),
        ResponseField.forString(
        "endCursor",
        "endCursor",
        null,
        true,
        null
      )
      )

      /**
       * hasNextPage is required, so a null value fails the parse through !!. endCursor stays
       * nullable.
       */
      fun map(reader: ResponseReader): PageInfo {
        return PageInfo(
          __typename = reader.readString(FIELDS[0])!!,
          hasNextPage = reader.readBoolean(FIELDS[1])!!,
          endCursor = reader.readString(FIELDS[2])
        )
      }
    }
  }

  class Edge(
    val __typename: String,
    val node: Node?
  ) {
    /**
     * A null node is written as a null object.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], this.__typename)
      writer.writeObject(FIELDS[1], this.node?.marshaller())
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Edge) return false
      if (__typename != other.__typename) return false
      if (node != other.node) return false
      return true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + (node?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String =
      "Edge(__typename=$__typename, node=$node)"

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString(
        "__typename",
        "__typename",
        null,
        false,
        null
      ),
        ResponseField.forObject(
        "node",
        "node",
        null,
        true,
        null
      )
      )

      /**
       * Only __typename is required here. node is read as nullable, so an edge without a node
       * still maps.
       */
      fun map(reader: ResponseReader): Edge {
        return Edge(
          __typename = reader.readString(FIELDS[0])!!,
          node = reader.readObject(FIELDS[1]) { reader ->
            Node.map(reader)
          }
        )
      }
    }
  }

  /**
   * Only __typename, appraisal_history_guid and servicer_read are non-null. Every other property
   * mirrors a FIELDS entry whose nullable flag is true.
   */
  class Node(
    val __typename: String,
    val appraisal_history_guid: String,
    val servicer_read: Boolean,
    val event_ts: Date?,
    val status: String?,
    val status_description: String?,
    val viewable: Boolean?,
    val image_url: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], this.__typename)
      writer.writeString(FIELDS[1], this.appraisal_history_guid)
      writer.writeBoolean(FIELDS[2], this.servicer_read)
      // event_ts is serialized through the ISO8601DATETIME adapter, and a null date is written as
      // null.
      writer.writeCustom(FIELDS[3] as ResponseField.CustomTypeField, this.event_ts)
      writer.writeString(FIELDS[4], this.status)
      writer.writeString(FIELDS[5], this.status_description)
      writer.writeBoolean(FIELDS[6], this.viewable)
      writer.writeString(FIELDS[7], this.image_url)
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Node) return false
      if (__typename != other.__typename) return false
      if (appraisal_history_guid != other.appraisal_history_guid) return false
      if (servicer_read != other.servicer_read) return false
      if (event_ts != other.event_ts) return false
      if (status != other.status) return false
      if (status_description != other.status_description) return false
      if (viewable != other.viewable) return false
      if (image_url != other.image_url) return false
      return true
    }

    /**
     * Null properties contribute 0 in place of a hash, and the factor 31 is applied at each step,
     * so the order of fields affects the result.
     */
    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + appraisal_history_guid.hashCode()
      result = 31 * result + (if (servicer_read) 1 else 0)
      result = 31 * result + (event_ts?.hashCode() ?: 0)
      result = 31 * result + (status?.hashCode() ?: 0)
      result = 31 * result + (status_description?.hashCode() ?: 0)
      result = 31 * result + (viewable?.hashCode() ?: 0)
      result = 31 * result + (image_url?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String =
      "Node(__typename=$__typename, appraisal_history_guid=$appraisal_history_guid, servicer_read=$servicer_read, event_ts=$event_ts, status=$status, status_description=$status_description, viewable=$viewable, image_url=$image_url)"

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString(
        "__typename",
        "__typename",
        null,
        false,
        null
      ),
        ResponseField.forString(
        "appraisal_history_guid",
        "appraisal_history_guid",
        null,
        false,
        null
      ),
        ResponseField.forBoolean(
        "servicer_read",
        "servicer_read",
        null,
        false,
        null
      ),
        ResponseField.forCustomType(
        "event_ts",
        "event_ts",
        null,
        true,
        CustomType.ISO8601DATETIME,
        null
      ),
        ResponseField.forString(
        "status",
        "status",
        null,
        true,
        null
      ),
        ResponseField.forString(
        "status_description",
        "status_description",
        null,
        true,
        null
      ),
        ResponseField.forBoolean(
        "viewable",
        "viewable",
        null,
        true,
        null
      ),
        ResponseField.forString(
        "image_url",
        "image_url",
        null,
        true,
        null
      )
      )

      /**
       * Each FIELDS index must line up with its property. Reordering the array without updating
       * these indexes would read the wrong field, or cast a non-custom field to CustomTypeField.
       * Three reads use !!, so a null in any of them fails the parse.
       */
      fun map(reader: ResponseReader): Node {
        return Node(
          __typename = reader.readString(FIELDS[0])!!,
          appraisal_history_guid = reader.readString(FIELDS[1])!!,
          servicer_read = reader.readBoolean(FIELDS[2])!!,
          event_ts = reader.readCustomType<Date>(FIELDS[3] as ResponseField.CustomTypeField),
          status = reader.readString(FIELDS[4]),
          status_description = reader.readString(FIELDS[5]),
          viewable = reader.readBoolean(FIELDS[6]),
          image_url = reader.readString(FIELDS[7])
        )
      }
    }
  }

  companion object {
    /**
     * Minified once, when the companion is initialized. Its selection set, aliases and arguments
     * must stay in step with every FIELDS array, including first: 15 and after: $cursor.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      "query appraisalHistories(\$guid: ID!, \$cursor: String!) {\n  appraisal(guid: \$guid) {\n    __typename\n    guid\n    appraisal_histories(first: 15, after: \$cursor) {\n      __typename\n      pageInfo {\n        __typename\n        hasNextPage\n        endCursor\n      }\n      edges {\n        __typename\n        node {\n          __typename\n          appraisal_history_guid\n          servicer_read\n          event_ts\n          status\n          status_description\n          viewable\n          image_url\n        }\n      }\n    }\n  }\n}"
    )

    /**
     * Returns the same name as the operation declared in QUERY_DOCUMENT.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "appraisalHistories"
    }
  }
}
