/*
 * Defines a GraphQL query that asks for the servicer activation code nested under the `public`
 * object, optionally keyed by a `uniqueKey` ID variable. Request bodies are built by
 * `OperationRequestBodyComposer` from the minified `document`, the fixed operation id and the
 * `variables` object, which sends `uniqueKey` only when its `Input` is defined. Responses are
 * parsed through `responseFieldMapper` into a three-level tree: `Data` holds an optional `Public`,
 * which holds an optional `Servicer_activation_code`. Each level reads and writes its fields by
 * index into its own `FIELDS` array, so the array order and the `map`/`marshaller` order must stay
 * in step.
 */
package unnamed

import com.apollographql.apollo.api.Input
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
import type.CustomType

/**
 * The default `Input.absent()` means a no-argument query sends no variables at all.
 */
class ServicerActivationCodeQuery @JvmOverloads constructor(
  val uniqueKey: Input<String> = Input.absent()
) : Query<
    ServicerActivationCodeQuery.Data,
    ServicerActivationCodeQuery.Data,
    Operation.Variables> {
  /**
   * The other three overloads funnel into this one: the `ByteString` forms wrap the bytes in a
   * `Buffer`, and the adapter-less forms pass `ScalarTypeAdapters.DEFAULT`.
   */
  override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<ServicerActivationCodeQuery.Data> =
      com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<ServicerActivationCodeQuery.Data> =
      parse(okio.Buffer().write(byteString), scalarTypeAdapters)

  override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<ServicerActivationCodeQuery.Data> =
      parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<ServicerActivationCodeQuery.Data> =
      parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * The flags are `autoPersistQueries = false` and `withQueryDocument = true`, in the order taken
   * by the three-argument overload below.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  // uniqueKey is only sent when it was explicitly set
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // If `uniqueKey` is absent the map is empty. A defined `Input` holding null still puts the key
    // in the map, with a null value.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      if (this@ServicerActivationCodeQuery.uniqueKey.defined) {
        this["uniqueKey"] = this@ServicerActivationCodeQuery.uniqueKey.value
      }
    }

    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      if (this@ServicerActivationCodeQuery.uniqueKey.defined) {
        // The value is written through the `ID` custom scalar, matching the `$uniqueKey: ID`
        // declaration in `document`.
        writer.writeCustom("uniqueKey", CustomType.ID, this@ServicerActivationCodeQuery.uniqueKey.value)
      }
    }
  }

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
            scalarTypeAdapters)

  override fun responseFieldMapper(): ResponseFieldMapper<Data> =
                ResponseFieldMapper.invoke { responseReader -> Data.map(responseReader) }

  /**
   * `Data` is both the raw and the wrapped type, so no conversion is needed.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun queryDocument(): String = document

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = operationName

  override fun operationId(): String =
        "e5295f166f9cda3076fc1ba8ba01b954b4cd9872f831b555d0104bf1799a634a"

  /**
   * Only `uniqueKey` decides equality, which keeps this consistent with `hashCode`.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ServicerActivationCodeQuery) return false

    if (uniqueKey != other.uniqueKey) return false

    return true
  }

  class Data(
    val publicField: Public?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(FIELDS[0], publicField?.marshaller())
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Data) return false

      if (publicField != other.publicField) return false

      return true
    }

    override fun hashCode(): Int = publicField?.hashCode() ?: 0

    override fun toString(): String = "Data(public_=$publicField)"

    companion object {
      /**
       * The `true` flag marks `public` as optional, so a missing or null object maps to a null
       * `publicField`.
       */
      private val FIELDS = arrayOf(
      ResponseField.forObject("public", "public", null, true, null)
        )

      @Suppress("NAME_SHADOWING")
      fun map(reader: ResponseReader): Data = Data(
            publicField = reader.readObject<Public>(FIELDS[0]) { reader ->
              Public.map(reader)
            }
      )
    }
  }

  class Public(
    val typename: String,
    val servicerActivationCode: Servicer_activation_code?
  ) {
    /**
     * Fields are written in `FIELDS` index order, and a null child writes a null object.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], typename)
      writer.writeObject(FIELDS[1], servicerActivationCode?.marshaller())
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Public) return false

      if (typename != other.typename) return false
      if (servicerActivationCode != other.servicerActivationCode) return false

      return true
    }

    override fun hashCode(): Int =
        typename.hashCode() * 31 + (servicerActivationCode?.hashCode() ?: 0)

    override fun toString(): String =
        "Public_(__typename=$typename, servicer_activation_code=$servicerActivationCode)"

    companion object {
      /**
       * The argument map binds the `unique_key` argument to the query's `uniqueKey` variable
       * instead of a literal value.
       */
      private val FIELDS = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forObject("servicer_activation_code", "servicer_activation_code", mapOf(
            "unique_key" to mapOf(
              "kind" to "Variable",
          "variableName" to "uniqueKey"
            )
          ), true, null)
        )

      @Suppress("NAME_SHADOWING")
      fun map(reader: ResponseReader): Public = Public(
            typename = reader.readString(FIELDS[0])!!,
            servicerActivationCode = reader.readObject<Servicer_activation_code>(FIELDS[1]) { reader ->
              Servicer_activation_code.map(reader)
            }
      )
    }
  }

  class Servicer_activation_code(
    val typename: String,
    val code: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(FIELDS[0], typename)
      // `code` may be null, since its field is declared optional.
      writer.writeString(FIELDS[1], code)
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Servicer_activation_code) return false

      if (typename != other.typename) return false
      if (code != other.code) return false

      return true
    }

    /**
     * For example, a null `code` gives just `typename.hashCode() * 31`.
     */
    override fun hashCode(): Int = typename.hashCode() * 31 + (code?.hashCode() ?: 0)

    override fun toString(): String = "Servicer_activation_code(__typename=$typename, code=$code)"

    companion object {
      private val FIELDS = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forString("code", "code", null, true, null)
        )

      fun map(reader: ResponseReader): Servicer_activation_code = Servicer_activation_code(
            typename = reader.readString(FIELDS[0])!!,
            code = reader.readString(FIELDS[1])
      )
    }
  }

  override fun hashCode(): Int {
    // Only `uniqueKey` feeds the hash, mirroring `equals`.
    var result = uniqueKey.hashCode()
    return result
  }

  override fun toString(): String = "ServicerActivationCodeQuery(uniqueKey=$uniqueKey)"

  companion object {
    /**
     * `${'$'}` inserts a literal dollar sign so that Kotlin does not treat `$uniqueKey` as a
     * string template. `trimMargin` strips the leading `|` markers before minifying.
     */
    private val document: String = QueryDocumentMinifier.minify("""
    |query servicerActivationCode(${'$'}uniqueKey: ID) {
    |  public {
    |    __typename
    |    servicer_activation_code(unique_key: ${'$'}uniqueKey) {
    |      __typename
    |      code
    |    }
    |  }
    |}
    """.trimMargin())

    /**
     * The name must match the `query servicerActivationCode` declared in `document`.
     */
    private val operationName: OperationName = object : OperationName {
      override fun name(): String = "servicerActivationCode"
    }
  }
}
