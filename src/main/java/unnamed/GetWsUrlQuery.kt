/*
 * Defines a variable-free GraphQL query that fetches a websocket server's connection URL and maps
 * the reply to `WsServerData`. Parsing goes through the `parse` overloads into
 * `SimpleOperationResponseParser`, which uses `responseFieldMapper` to build `WsServerData` and
 * then the nested `WsServer`. Request bodies are composed from `OPERATION_DOCUMENT` and
 * `Operation.EMPTY_VARIABLES`. Each nested type's `RESPONSE_FIELDS` array sets the field order and
 * nullability shared by its reader and its marshaller.
 */
package unnamed

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import okio.ByteString

class GetWsUrlQuery :
  Query<GetWsUrlQuery.WsServerData, GetWsUrlQuery.WsServerData, Operation.Variables> {
  override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<GetWsUrlQuery.WsServerData> =
      com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<GetWsUrlQuery.WsServerData> =
      parse(okio.Buffer().write(byteString), scalarTypeAdapters)

  override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<GetWsUrlQuery.WsServerData> =
      parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<GetWsUrlQuery.WsServerData> =
      parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Uses `false`/`true`: no persisted-query mode, and the query text is included in the body.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)


  override fun composeRequestBody(
      autoPersistQueries: Boolean,
      withQueryDocument: Boolean,
      scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * Builds a new `WsServerData` for each read, and the parser drives it once per response.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<WsServerData> =
    ResponseFieldMapper.invoke { responseReader -> WsServerData.invoke(responseReader) }

  override fun wrapData(data: WsServerData?): WsServerData? = data

  override fun queryDocument(): String = OPERATION_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  /**
   * An ID that can be used to identify this operation.
   */
  override fun operationId(): String =
    "4922c59484592ecd237a3a171410bca721957750545cd9f1a4c4e59921db36d2"

  /**
   * The query declares no variables, so the shared empty variables object is returned.
   */
  override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES

  data class WsServerData(val wsServer: WsServer?) : Operation.Data {
      /**
       * Snake-case alias that returns the same object as `wsServer`, matching the GraphQL field
       * name.
       */
      val ws_server: WsServer? get() = wsServer
    override fun marshaller(): ResponseFieldMarshaller {
      val marshaller = ResponseFieldMarshaller { writer ->
        writer.writeObject(RESPONSE_FIELDS[0], wsServer?.marshaller())
      }
      return marshaller
    }

    override fun toString(): String = "Data(ws_server=$wsServer)"

    companion object {
      /**
       * When `ws_server` is null in the response, the nested lambda is not used and `wsServer` is
       * null.
       */
      operator fun invoke(reader: ResponseReader) = WsServerData(
          reader.readObject(
              RESPONSE_FIELDS[0]
          ){ reader2 -> WsServer(reader2)}
      )

      /**
       * No arguments are passed (`null`), and `true` marks `ws_server` as nullable.
       */
      val RESPONSE_FIELDS = arrayOf(
        ResponseField.forObject(
            "ws_server", "ws_server", null, true,
            null
        )
      )
    }
  }

  data class WsServer(val typename: String, val connectionUrl: String) {
      /**
       * Snake-case alias for `connectionUrl`, matching the response field name.
       */
      val connection_url: String get() = connectionUrl
    fun marshaller(): ResponseFieldMarshaller {
      val marshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], typename)
        writer.writeString(RESPONSE_FIELDS[1], connectionUrl)
      }
      return marshaller
    }

    override fun toString(): String = "Ws_server(__typename=$typename, connection_url=$connectionUrl)"

    companion object {
      /**
       * Both fields are declared non-null, so a missing `__typename` or `connection_url` makes
       * `!!` throw instead of producing a partial object. Reads must follow the index order of
       * `RESPONSE_FIELDS`.
       */
      operator fun invoke(reader: ResponseReader) = WsServer(
          reader.readString(RESPONSE_FIELDS[0])!!,
          reader.readString(RESPONSE_FIELDS[1])!!
      )

      val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString(
            "__typename", "__typename", null, false, null
        ),
        ResponseField.forString(
            "connection_url", "connection_url", null, false, null
        )
      )
    }
  }

  companion object {
    /**
     * `minify` compacts the multi-line query text, and this is the value `queryDocument` returns
     * for request bodies.
     */
    val OPERATION_DOCUMENT: String =
      QueryDocumentMinifier.minify("query getWsUrl {\n  ws_server {\n    __typename\n    connection_url\n  }\n}")

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "getWsUrl"
    }
  }
}
