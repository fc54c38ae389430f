/*
 * Defines a GraphQL mutation for the Apollo runtime that sends one channel_guid as an ID variable
 * and turns the server's reply into nested immutable data classes. Request bodies come from
 * OperationRequestBodyComposer, which combines the minified query text, the operation id and the
 * variables object. Every parse overload ends in SimpleOperationResponseParser. That parser uses
 * DataMapper to build Data, then CreateOrUpdateChannelRead, then ChannelRead, each reading its
 * fields by index from its RESPONSE_FIELDS array. Each marshaller writes those fields back by the
 * same indices, so the arrays, readers, writers and query document must stay in step.
 */
package unnamed

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import java.util.Date
import okio.ByteString
import type.CustomType

/**
 * The only state is channel_guid, and equals, hashCode and toString depend on nothing else.
 */
class CreateOrUpdateChannelReadMutation(val channel_guid: String) : Mutation<CreateOrUpdateChannelReadMutation.Data, CreateOrUpdateChannelReadMutation.Data, Operation.Variables> {
  /**
   * The parser uses this operation's responseFieldMapper, and the given adapters convert custom
   * scalars such as updatedAt.
   */
  override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<CreateOrUpdateChannelReadMutation.Data> =
      com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Wraps the bytes in an okio Buffer so the BufferedSource overload does the actual parsing.
   */
  override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<CreateOrUpdateChannelReadMutation.Data> =
      parse(okio.Buffer().write(byteString), scalarTypeAdapters)

  /**
   * This overload and the next one fall back to ScalarTypeAdapters.DEFAULT when the caller passes
   * no adapters.
   */
  override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<CreateOrUpdateChannelReadMutation.Data> =
      parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<CreateOrUpdateChannelReadMutation.Data> =
      parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Passing false then true means no persisted-query flag and the full query text is included in
   * the body.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun variables(): Operation.Variables = variableSet

  override fun name(): OperationName = OPERATION_NAME

  override fun wrapData(data: Data?): Data? = data

  override fun responseFieldMapper(): ResponseFieldMapper<Data> =
      DataMapper()

  /**
   * Lets the caller choose both flags that the shorter overloads fix at false and true.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString =
      OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  @Transient
  private val variableSet = object : Operation.Variables() {
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller {
      // The key must match the $channel_guid variable in QUERY_DOCUMENT, and writing through
      // CustomType.ID routes the value through the ID scalar adapter.
      it.writeCustom("channel_guid", CustomType.ID, channel_guid)
    }

    // Gives the same single entry as a plain map, for example channel_guid "abc" yields
    // {channel_guid=abc}.
    override fun valueMap(): Map<String, Any> = mutableMapOf(
      "channel_guid" to channel_guid
    )
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // Comparing javaClass rejects null and any object of a different class.
    if (javaClass != other?.javaClass) return false

    other as CreateOrUpdateChannelReadMutation

    if (channel_guid != other.channel_guid) return false

    return true
  }

  override fun hashCode(): Int = channel_guid.hashCode()

  override fun toString(): String =
      "CreateOrUpdateChannelReadMutation(channel_guid=$channel_guid)"

  data class Data(
    val createOrUpdateChannelRead: CreateOrUpdateChannelRead?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      val `$fields`: Array<ResponseField> = RESPONSE_FIELDS
      // A null createOrUpdateChannelRead passes a null marshaller, so the field is written as
      // null.
      it.writeObject(`$fields`[0], createOrUpdateChannelRead?.marshaller())
    }

    companion object {
      /**
       * The argument map binds the channelGuid argument to the channel_guid variable rather than
       * to a literal, and true marks the field as optional.
       */
      internal val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("createOrUpdateChannelRead", "createOrUpdateChannelRead", mapOf(
          "channelGuid" to mapOf(
            "kind" to "Variable",
            "variableName" to "channel_guid"
          )
        ), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data {
        val `$fields`: Array<ResponseField> = RESPONSE_FIELDS
        // The lambda runs only when the object is present, so a missing or null field yields
        // Data(null).
        val createOrUpdateChannelRead = reader.readObject<CreateOrUpdateChannelRead>(`$fields`[0]) { reader ->
          CreateOrUpdateChannelRead(reader)
        }
        return Data(createOrUpdateChannelRead)
      }
    }
  }

  data class CreateOrUpdateChannelRead(
    val __typename: String,
    val channelRead: ChannelRead?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      val `$fields`: Array<ResponseField> = RESPONSE_FIELDS
      it.writeString(`$fields`[0], __typename)
      it.writeObject(`$fields`[1], channelRead?.marshaller())
    }

    companion object {
      internal val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("channelRead", "channelRead", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): CreateOrUpdateChannelRead {
        val `$fields`: Array<ResponseField> = RESPONSE_FIELDS
        // The field is declared non-optional (false), so a missing __typename makes !! throw.
        val __typename = reader.readString(`$fields`[0])!!
        val channelRead = reader.readObject<ChannelRead>(`$fields`[1]) { reader ->
          ChannelRead(reader)
        }
        return CreateOrUpdateChannelRead(
          __typename = __typename,
          channelRead = channelRead
        )
      }
    }
  }

  data class ChannelRead(
    val __typename: String,
    val updatedAt: Date?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      val `$fields`: Array<ResponseField> = RESPONSE_FIELDS
      it.writeString(`$fields`[0], __typename)
      // The cast holds because index 1 was created by forCustomType, and writeCustom needs a
      // CustomTypeField.
      it.writeCustom(`$fields`[1] as ResponseField.CustomTypeField, updatedAt)
    }

    companion object {
      internal val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("updatedAt", "updatedAt", null, true,
            CustomType.ISO8601DATETIME, null)
      )

      operator fun invoke(reader: ResponseReader): ChannelRead {
        val `$fields`: Array<ResponseField> = RESPONSE_FIELDS
        val __typename = reader.readString(`$fields`[0])!!
        // Conversion to Date goes through the adapter for ISO8601DATETIME, and the result is null
        // when updatedAt is absent.
        val updatedAt = reader.readCustomType<Date>(`$fields`[1] as ResponseField.CustomTypeField)
        return ChannelRead(
          __typename = __typename,
          updatedAt = updatedAt
        )
      }
    }
  }

  class DataMapper : ResponseFieldMapper<Data> {
    /**
     * The parser calls this to map the response root into Data.
     */
    override fun map(responseReader: ResponseReader): Data = Data(responseReader)
  }

  companion object {
    /**
     * The same constant is returned by operationId() for every instance, whatever channel_guid
     * holds.
     */
    const val OPERATION_ID: String =
        "86181cecc98606811eac17fd366679fd5e56e7991d96f1215eb54c210a4253e8"

    /**
     * Minified once when the companion loads, so every call to queryDocument() returns this shared
     * string.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        "mutation createOrUpdateChannelRead(\$channel_guid: ID!) {\n" +
        "  createOrUpdateChannelRead(channelGuid: \$channel_guid) {\n" +
        "    __typename\n" +
        "    channelRead {\n" +
        "      __typename\n" +
        "      updatedAt\n" +
        "    }\n" +
        "  }\n" +
        "}"
    )

    /**
     * The name matches the operation name in QUERY_DOCUMENT and is returned by name().
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "createOrUpdateChannelRead"
    }
  }
}
