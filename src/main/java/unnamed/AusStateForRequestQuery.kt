/*
 * Describes one GraphQL query that sends a request GUID and reads back an object's typename, state
 * and list of errors, turning the JSON reply into typed objects. The query class supplies the
 * minified document, the variables and the operation name, which the Apollo runtime uses to
 * compose the request body. Parsing runs top-down: Data.map reads the ausRequestQuery object, then
 * AusRequestQuery.map reads its three fields in FIELDS order and maps the state string to
 * JobStatus. The marshallers run the reverse path, writing the same fields back out in the same
 * order.
 */
package unnamed

import e4.a.a.h.rawValue
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import okio.ByteString
import app.filter.JobStatus
import app.filter.ScalarType

class AusStateForRequestQuery(
  val requestGuid: String
) : Query<AusStateForRequestQuery.Data, AusStateForRequestQuery.Data, Operation.Variables> {
  override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<AusStateForRequestQuery.Data> =
      com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Copies the bytes into a fresh Buffer so that the BufferedSource overload does the actual
   * parsing.
   */
  override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<AusStateForRequestQuery.Data> =
      parse(okio.Buffer().write(byteString), scalarTypeAdapters)

  /**
   * Uses only ScalarTypeAdapters.DEFAULT, and the ByteString overload below does the same.
   */
  override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<AusStateForRequestQuery.Data> =
      parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<AusStateForRequestQuery.Data> =
      parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Passes autoPersistQueries false and withQueryDocument true, so the body carries the full query
   * text.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
  }

  override fun responseFieldMapper(): ResponseFieldMapper<Data> {
    // Entry point of the parse chain: the runtime hands the root reader here, and Data.map takes
    // it from there.
    return ResponseFieldMapper.invoke { responseReader -> Data.Companion.map(responseReader) }
  }

  override fun queryDocument(): String {
    return queryDocument
  }

  override fun variables(): Operation.Variables = variables
  override fun name(): OperationName = operationName
  /**
   * A fixed identifier that is the same for every requestGuid, since it names the query text and
   * not its variables.
   */
  override fun operationId(): String = "448a5f9456ca29b557d18b52931735ceea7f9aa0320aa0a86f5b12b29e6a5a01"

  /**
   * Two queries with the same requestGuid are equal, which matches hashCode below.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true

    if (other !is AusStateForRequestQuery) return false

    if (requestGuid != other.requestGuid) return false

    return true
  }

  /**
   * Returns data unchanged, because the parsed and wrapped data types are both Data.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun hashCode(): Int {
    return requestGuid.hashCode()
  }

  override fun toString(): String = "AusStateForRequestQuery(requestGuid=$requestGuid)"

  companion object {
    /**
     * Minified once, when the companion is initialised. The `${'$'}` template emits a literal
     * dollar sign, so the document reads $requestGuid instead of Kotlin trying to interpolate a
     * variable.
     */
    private val queryDocument: String = QueryDocumentMinifier.minify(
        "query ausStateForRequest(${'$'}requestGuid: ID!) {\n" + "  ausRequestQuery(guid: ${'$'}requestGuid) {\n" +
        "    __typename\n" + "    state\n" + "    errors\n" + "  }\n" + "}")

    private val operationName: OperationName = object : OperationName {
      override fun name(): String = "ausStateForRequest"
    }
  }

  @Transient
  private val variables = object : Operation.Variables() {
    override fun marshaller(): InputFieldMarshaller {
      // writeCustom with ScalarType.ID sends the GUID through the ID scalar type rather than as a
      // plain string field.
      return InputFieldMarshaller.invoke { `writer` ->
        `writer`.writeCustom("requestGuid", ScalarType.ID, requestGuid)
      }
    }

    // Builds a new single-entry map on each call, with the same key that the marshaller writes.
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      result["requestGuid"] = requestGuid
      return result
    }
  }

  class AusRequestQuery(
    val __typename: String,
    val state: JobStatus?,
    val errors: List<String>?
  ) {
      fun errors(): List<String>? = errors
      fun status(): JobStatus? = state
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(FIELDS[0], __typename)
        // The enum is written through rawValue. A null state is written as null.
        writer.writeString(FIELDS[1], state?.rawValue)
        // A null errors list stays null. Otherwise each item is written as a string, in list
        // order.
        writer.writeList(FIELDS[2], errors) { list: List<String>?, listItemWriter -> list?.forEach({
                    item -> listItemWriter.writeString(item) }) }
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true

      if (other !is AusRequestQuery) return false

      if (__typename != other.__typename) return false
      if (state != other.state) return false
      if (errors != other.errors) return false

      return true
    }

    override fun hashCode(): Int {
      // Uses the usual 31-multiplier hash. Null state or errors add 0, which keeps the hash
      // consistent with equals.
      var result = __typename.hashCode()
      result = 31 * result + (state?.hashCode() ?: 0)
      result = 31 * result + (errors?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String = "AusRequestQuery(__typename=$__typename, state=$state, errors=$errors)"

    companion object {
      /**
       * The index order here must match map and marshaller: 0 is __typename, 1 is state, 2 is
       * errors. The fourth argument marks state and errors as optional and __typename as required.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forEnum("state", "state", null, true, null),
            ResponseField.forList("errors", "errors", null, true, null)
          )

      fun map(reader: ResponseReader): AusRequestQuery {
        // The !! throws if __typename is missing, in line with FIELDS marking it as required.
        val typename = reader.readString(FIELDS[0])!!
        // State arrives as a string and is passed to JobStatus.safeValueOf. An absent state gives
        // null without calling it.
        val state = reader.readString(FIELDS[1])?.let({ JobStatus.safeValueOf(it) })
        // A missing list stays null, but a null entry inside a present list throws
        // NullPointerException through the !!.
        val errors = reader.readList(FIELDS[2]) { listReader -> listReader.readString() }?.map { it!! }

        return AusRequestQuery(typename, state, errors)
      }
    }
  }

  class Data(
    val ausRequestQuery: AusRequestQuery?
  ) : Operation.Data {
      fun ausStateForRequest(): AusRequestQuery? = ausRequestQuery
    override fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller.invoke { writer ->
        writer.writeObject(FIELDS[0], ausRequestQuery?.marshaller())
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true

      if (other !is Data) return false

      if (ausRequestQuery != other.ausRequestQuery) return false

      return true
    }

    override fun hashCode(): Int {
      return ausRequestQuery?.hashCode() ?: 0
    }

    override fun toString(): String = "Data(ausRequestQuery=$ausRequestQuery)"

    companion object {
      /**
       * The argument map tells the runtime that the guid argument takes its value from the
       * requestGuid variable, not from a literal. The object itself is marked optional.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forObject("ausRequestQuery", "ausRequestQuery",
              mapOf(
              "guid" to mapOf(
              "kind" to "Variable",
              "variableName" to "requestGuid"
            )
            )
          , true, null)
          )

      fun map(reader: ResponseReader): Data {
        // The lambda only runs when the object is present in the reply. An absent object leaves
        // ausRequestQuery null in Data.
        val ausRequestQuery = reader.readObject(FIELDS[0]) {
          reader ->
          AusRequestQuery.Companion.map(reader)
        }
        return Data(ausRequestQuery)
      }
    }
  }
}
