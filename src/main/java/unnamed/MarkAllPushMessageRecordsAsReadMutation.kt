/*
 * Describes a GraphQL mutation for the Apollo runtime: it holds two optional ID inputs, serializes
 * them as variables and parses the server's reply into nested immutable data classes. Sending goes
 * through composeRequestBody, which passes this operation, its query document and its variables to
 * OperationRequestBodyComposer. Receiving goes through parse, where SimpleOperationResponseParser
 * calls DataMapper, then Data.map, Mark_all_push_message_records_as_read.map,
 * Push_message_record_service.map and Fragments.map, each nested inside the one before. Each
 * marshaller writes its fields back in the order its RESPONSE_FIELDS array lists them.
 */
package unnamed

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import app.loan.fragment.PushMessageRecordMetaData
import java.io.IOException
import okio.ByteString
import type.CustomType

/**
 * Both inputs default to Input.absent(), so a mutation built with no arguments sends no variables
 * at all, not explicit nulls.
 */
data class MarkAllPushMessageRecordsAsReadMutation(
  val loanGuid: Input<String> = Input.absent(),
  val loanAppGuid: Input<String> = Input.absent()
) : Mutation<MarkAllPushMessageRecordsAsReadMutation.Data, MarkAllPushMessageRecordsAsReadMutation.Data, Operation.Variables> {
  /**
   * The byte-string overload and the overloads that use the default adapters all end up here, so
   * custom scalar handling for parsing is decided by the adapters passed in.
   */
  override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<MarkAllPushMessageRecordsAsReadMutation.Data> =
      com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * The bytes are copied into a Buffer so they can be read as a BufferedSource.
   */
  override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<MarkAllPushMessageRecordsAsReadMutation.Data> =
      parse(okio.Buffer().write(byteString), scalarTypeAdapters)

  override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<MarkAllPushMessageRecordsAsReadMutation.Data> =
      parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<MarkAllPushMessageRecordsAsReadMutation.Data> =
      parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Going by the parameter order of compose below, false turns off automatic persisted queries and
   * true includes the query document text.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  /**
   * Excluded from Java serialization; the object reads loanGuid and loanAppGuid through the outer
   * instance each time it is asked.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // The marshaller and valueMap check .defined on the same two inputs, so the written variables
    // and the map stay in step.
    override fun marshaller(): InputFieldMarshaller = VariablesWriter(this@MarkAllPushMessageRecordsAsReadMutation)

    // Only inputs that were explicitly set end up in the map.
    override fun valueMap(): Map<String, Any?> {
      val map = mutableMapOf<String, Any?>()
      if (this@MarkAllPushMessageRecordsAsReadMutation.loanGuid.defined) {
        // An input that is defined but holds a null value still puts the key in the map with null,
        // which is not the same as leaving it out.
        map["loanGuid"] = this@MarkAllPushMessageRecordsAsReadMutation.loanGuid.value
      }
      if (this@MarkAllPushMessageRecordsAsReadMutation.loanAppGuid.defined) {
        map["loanAppGuid"] = this@MarkAllPushMessageRecordsAsReadMutation.loanAppGuid.value
      }
      return map
    }
  }

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
  }

  /**
   * A constant that is not computed from QUERY_DOCUMENT, so editing the document leaves it
   * unchanged.
   */
  override fun operationId(): String = "aedb32d5c7af81b6335ef89b538121539fcf251acc232a9c193e7f3cdf089859"

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Response data is returned unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * The mapper is stateless, so a new one per call is enough.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = DataMapper()

  data class Push_message_record_service(
    val __typename: String,
    val fragments: Fragments
  ) {
      @JvmName("getFragments_") fun getFragments() = fragments
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke {
      // __typename is written first, and then the fragment marshaller writes into the same object
      // writer, so the fragment's fields sit next to it.
      it.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(it)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      fun map(reader: ResponseReader): Push_message_record_service {
        // The `!!` turns a missing __typename into a NullPointerException, which matches the
        // field's non-null flag.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // The fragment is read from the same reader, not a nested object, because its fields are
        // spread into this selection.
        val fragments = Fragments.map(reader)
        return Push_message_record_service(
            __typename,
            fragments
        )
      }
    }

    data class Fragments(
      val pushMessageRecordMetaData: PushMessageRecordMetaData
    ) {
        @JvmName("getPushMessageRecordMetaData_") fun getPushMessageRecordMetaData() = pushMessageRecordMetaData
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke {
        it.writeFragment(pushMessageRecordMetaData.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        fun map(reader: ResponseReader): Fragments {
          // The fragment is required: if readFragment returns null, the `!!` throws.
          val pushMessageRecordMetaData = reader.readFragment(RESPONSE_FIELDS[0]) { reader ->
              PushMessageRecordMetaData.map(reader) }!!
          return Fragments(
              pushMessageRecordMetaData
          )
        }
      }
    }
  }

  data class Mark_all_push_message_records_as_read(
    val __typename: String,
    val updated_push_message_record_ids: List<String>,
    val push_message_record_service: Push_message_record_service
  ) {
      /**
       * Kotlin callers use these short names, but on the JVM they carry a trailing underscore.
       */
      @JvmName("getMetaData_") fun getMetaData() = push_message_record_service
      @JvmName("getIds_") fun getIds() = updated_push_message_record_ids
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      // Each ID goes through the CustomType.ID adapter, and the safe call skips writing items when
      // the list value is null.
      it.writeList(RESPONSE_FIELDS[1], updated_push_message_record_ids) { value, listItemWriter ->
          value?.forEach { value -> listItemWriter.writeCustom(CustomType.ID, value) }
      }
      it.writeObject(RESPONSE_FIELDS[2], push_message_record_service.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("updated_push_message_record_ids", "updated_push_message_record_ids", null, false, null),
        ResponseField.forObject("push_message_record_service", "push_message_record_service", null, false, null)
      )

      fun map(reader: ResponseReader): Mark_all_push_message_records_as_read {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Both the list and each element are required: for ["a", null] the mapping throws a
        // NullPointerException on the second item.
        val updated_push_message_record_ids = reader.readList(RESPONSE_FIELDS[1]) { reader ->
            reader.readCustomType<String>(CustomType.ID) }!!.map {
            it!! }
        val push_message_record_service = reader.readObject(RESPONSE_FIELDS[2]) { reader ->
            Push_message_record_service.map(reader) }!!
        return Mark_all_push_message_records_as_read(
            __typename,
            updated_push_message_record_ids,
            push_message_record_service
        )
      }
    }
  }

  data class Data(
    val mark_all_push_message_records_as_read: Mark_all_push_message_records_as_read?
  ) : Operation.Data {
      @JvmName("getMarkAllPushMessageRecordsAsRead_") fun getMarkAllPushMessageRecordsAsRead() = mark_all_push_message_records_as_read
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke {
      // A null mutation result is written as a null object, not skipped.
      it.writeObject(RESPONSE_FIELDS[0], mark_all_push_message_records_as_read?.marshaller())
    }

    companion object {
      /**
       * The argument map ties the field's loanGuid and loanAppGuid arguments to the variables of
       * the same names, and the true flag marks the field as nullable.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("mark_all_push_message_records_as_read", "mark_all_push_message_records_as_read",
        mapOf<String, Any>("loanGuid" to mapOf<String, Any>("kind" to "Variable", "variableName" to "loanGuid"), "loanAppGuid" to mapOf<String, Any>("kind" to "Variable", "variableName" to "loanAppGuid")), true, null)
      )

      fun map(reader: ResponseReader): Data {
        // There is no `!!` here, so a null mutation result gives Data(null), not an exception.
        val mark_all_push_message_records_as_read = reader.readObject(RESPONSE_FIELDS[0]) { reader ->
            Mark_all_push_message_records_as_read.map(reader) }
        return Data(
            mark_all_push_message_records_as_read
        )
      }
    }
  }

  class DataMapper : ResponseFieldMapper<Data> {
    override fun map(responseReader: ResponseReader): Data {
      return Data.map(responseReader)
    }
  }

  /**
   * Writes the same two inputs as valueMap, each through the ID adapter, and leaves out any input
   * that is absent.
   */
  class VariablesWriter(private val mutation: MarkAllPushMessageRecordsAsReadMutation) : InputFieldMarshaller {
    @Throws(IOException::class)
    override fun marshal(writer: InputFieldWriter) {
      if (mutation.loanGuid.defined) {
        writer.writeCustom("loanGuid", CustomType.ID, mutation.loanGuid.value)
      }
      if (mutation.loanAppGuid.defined) {
        writer.writeCustom("loanAppGuid", CustomType.ID, mutation.loanAppGuid.value)
      }
    }
  }

  companion object {
    /**
     * The ${'$'} escapes produce literal dollar signs for the GraphQL variables. The fragment
     * definition has to be in the document because push_message_record_service spreads it. minify
     * compacts the text after trimMargin strips the leading bars.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
      |mutation MarkAllPushMessageRecordsAsRead(${'$'}loanGuid: ID, ${'$'}loanAppGuid: ID) {
      |  mark_all_push_message_records_as_read(loanGuid: ${'$'}loanGuid, loanAppGuid: ${'$'}loanAppGuid) {
      |    __typename
      |    updated_push_message_record_ids
      |    push_message_record_service {
      |      __typename
      |      ...PushMessageRecordMetaData
      |    }
      |  }
      |}
      |fragment PushMessageRecordMetaData on PushMessageRecordService {
      |  __typename
      |  unread_count
      |  total_count
      |  subtitle
      |}
      """.trimMargin())

    /**
     * The name must match the mutation name declared in QUERY_DOCUMENT.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String {
        return "MarkAllPushMessageRecordsAsRead"
      }
    }
  }
}
