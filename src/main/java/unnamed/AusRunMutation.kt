/*
 * Wraps a GraphQL mutation named ausRun for the Apollo client. It sends one loanGuid variable of
 * type ID and turns the JSON reply into a Data → AusRun → Request tree. To build a request, the
 * composeRequestBody overloads serialize this operation's document and variables. To read a reply,
 * the parse overloads hand it to SimpleOperationResponseParser, which goes through
 * responseFieldMapper to Data.map, then AusRun.map, then Request.map. Each map reads its fields by
 * index from its own private fields array. The marshallers write those same fields back out in the
 * same index order.
 */
package unnamed

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ResponseField.CustomTypeField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import okio.ByteString
import type.CustomType

data class AusRunMutation(
  val loanGuid: String
) : Mutation<AusRunMutation.Data, AusRunMutation.Data, Operation.Variables> {
  /**
   * All four parse overloads end up here. The ByteString versions wrap the bytes in an okio
   * Buffer, and the versions without adapters pass ScalarTypeAdapters.DEFAULT.
   */
  override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<AusRunMutation.Data> =
      com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<AusRunMutation.Data> =
      parse(okio.Buffer().write(byteString), scalarTypeAdapters)

  override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<AusRunMutation.Data> =
      parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<AusRunMutation.Data> =
      parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Passes false for autoPersistQueries and true for withQueryDocument, so the body always
   * includes the full document text.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Builds a fresh map on every call. The key must match the $loanGuid name declared in
    // OPERATION_DOCUMENT.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().also { result ->
      result["loanGuid"] = loanGuid
    }

    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller {
      // Written as the custom ID scalar, so the adapter registered for CustomType.ID controls how
      // the value is encoded.
      it.writeCustom("loanGuid", CustomType.ID, loanGuid)
    }
  }

  companion object {
    /**
     * trimMargin strips everything up to each '|' and ${'$'} yields a literal dollar sign. The
     * selected fields must stay in step with the fields arrays of Data, AusRun and Request.
     */
    val OPERATION_DOCUMENT: String = QueryDocumentMinifier.minify("""
        |mutation ausRun(${'$'}loanGuid: ID!) {
        |  ausRun(loanGuid: ${'$'}loanGuid) {
        |    __typename
        |    request {
        |      __typename
        |      guid
        |    }
        |  }
        |}
        """.trimMargin())

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "ausRun"
    }
  }

  override fun queryDocument(): String = OPERATION_DOCUMENT

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  override fun wrapData(data: Data?): Data? = data

  /**
   * A fixed string, not computed from OPERATION_DOCUMENT, so editing the document does not change
   * it.
   */
  override fun operationId(): String =
      "e10e9d6a06ec21d8836fc7c417fde30c72a5023a1a226b3ced7169e8cb770698"

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  override fun responseFieldMapper(): ResponseFieldMapper<Data> =
      ResponseFieldMapper<Data> {
    Data.map(it)
  }

  data class Data(
    val ausRun: AusRun?
  ) : Operation.Data {
      fun ausRun(): AusRun? = ausRun
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      // When ausRun is null, a null marshaller is passed, so the field is written as null.
      it.writeObject(AusRunMutation.Data.fields[0], this.ausRun?.marshaller())
    }

    companion object {
      /**
       * The argument map binds the loanGuid argument to the loanGuid variable, which is resolved
       * at execution rather than stored here. The field is marked nullable.
       */
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forObject("ausRun", "ausRun", mapOf<String, Any>(
            "loanGuid" to mapOf<String, Any>(
            "kind" to "Variable",
            "variableName" to "loanGuid"
            )
        ), true, null)
        )

      /**
       * Reads index 0, so reordering fields would read the wrong entry.
       */
      fun map(reader: ResponseReader): Data = Data(ausRun = reader.readObject<AusRun>(Data.fields[0]) {
        AusRun.map(it)
      })
    }
  }

  data class AusRun(
    val __typename: String,
    val request: Request?
  ) {
      fun request(): Request? = request
    /**
     * Writes in the same index order that map reads.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(field = AusRunMutation.AusRun.fields[0], value = this.__typename)
      it.writeObject(AusRunMutation.AusRun.fields[1], this.request?.marshaller())
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("request", "request", null, true, null)
        )

      /**
       * The !! throws if __typename is absent or null, which matches its declaration as
       * non-optional in fields. request is nullable and left as null when missing.
       */
      fun map(reader: ResponseReader): AusRun = AusRun(__typename =
          reader.readString(AusRunMutation.AusRun.fields[0])!!, request =
          reader.readObject<Request>(AusRunMutation.AusRun.fields[1]) {
        Request.map(it)
      })
    }
  }

  data class Request(
    val __typename: String,
    val guid: String?
  ) {
      fun guid(): String? = guid
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(field = AusRunMutation.Request.fields[0], value = this.__typename)
      // The cast succeeds only because fields[1] was built by forCustomType. Swapping array
      // entries would make it throw ClassCastException.
      it.writeCustom(field = AusRunMutation.Request.fields[1] as CustomTypeField, value = this.guid)
    }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType(
            "guid", "guid", null, true, CustomType.ID, null)
        )

      /**
       * guid is read as a String through the ID adapter and may be null, as its nullable field
       * declaration allows.
       */
      fun map(reader: ResponseReader): Request =
          Request(__typename = reader.readString(AusRunMutation.Request.fields[0])!!, guid =
          reader.readCustomType<String>(AusRunMutation.Request.fields[1] as CustomTypeField)
          )
    }
  }
}
