/*
 * Describes a GraphQL mutation called shareApp for the Apollo client, carrying its variables,
 * query text and response mapping. The composer turns this object into a request body, built from
 * QUERY_DOCUMENT and the variables object. Every parse overload ends in
 * SimpleOperationResponseParser, which calls responseFieldMapper to build Data, and Data reads its
 * nested Send_email. The three Input variables are sent only when defined, while emailType is
 * always sent.
 */
package unnamed

import com.apollographql.apollo.api.Input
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
import okio.ByteString
import app.filter.NotificationType
import app.filter.ScalarType

/**
 * emailType is required; each Input wrapper tells an absent variable apart from one explicitly
 * set, possibly to null.
 */
data class ShareAppMutation(
  val emailType: NotificationType,
  val servicerGuid: Input<String>,
  val partnerGuid: Input<String>,
  val email: Input<String>
) : Mutation<ShareAppMutation.Data, ShareAppMutation.Data, Operation.Variables> {
  /**
   * The other parse overloads all delegate to this one.
   */
  override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<ShareAppMutation.Data> =
      com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Wraps the bytes in an okio Buffer so they can be read as a BufferedSource.
   */
  override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<ShareAppMutation.Data> =
      parse(okio.Buffer().write(byteString), scalarTypeAdapters)

  override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<ShareAppMutation.Data> =
      parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<ShareAppMutation.Data> =
      parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Passing false and true means the request is not sent as an automatic persisted query, and it
   * carries the full query text.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  override fun variables(): Operation.Variables = variables

  override fun wrapData(data: Data?): Data? = data

  /**
   * The response parser calls this mapper with a reader positioned on the root data object.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(
    this,
    autoPersistQueries,
    withQueryDocument,
    scalarTypeAdapters
  )

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> =
        mutableMapOf<String, Any?>().apply {
      put("emailType", emailType)
      // An Input that is not defined is left out of the map entirely, so the server sees no
      // variable; a defined Input holding null is still put, as null.
      if (servicerGuid.defined) {
        put("servicerGuid", servicerGuid.value)
      }
      if (partnerGuid.defined) {
        put("partnerGuid", partnerGuid.value)
      }
      if (email.defined) {
        put("email", email.value)
      }
    }

    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("emailType", emailType.rawValue)
      if (servicerGuid.defined) {
        // writeCustom with ScalarType.ID lets the scalar adapter registered for ID serialize the
        // value.
        writer.writeCustom("servicerGuid", ScalarType.ID, servicerGuid.value)
      }
      if (partnerGuid.defined) {
        writer.writeCustom("partnerGuid", ScalarType.ID, partnerGuid.value)
      }
      if (email.defined) {
        writer.writeString("email", email.value)
      }
    }
  }

  data class Send_email(
    val __typename: String,
    val error: String?,
    val success: Boolean
  ) {
    /**
     * Writes the fields in the same FIELDS order that invoke reads them.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeString(FIELDS[1], error)
      writer.writeBoolean(FIELDS[2], success)
    }

    companion object {
      /**
       * Only error is declared optional (true); __typename and success are declared non-null.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename",
          "__typename", null, false, null), ResponseField.forString("error", "error", null,
          true, null), ResponseField.forBoolean("success", "success", null, false, null))

      /**
       * The !! on __typename and success throws NullPointerException if the response has them
       * null, while a null error is accepted.
       */
      operator fun invoke(reader: ResponseReader): Send_email = Send_email(
          reader.readString(FIELDS[0])!!, reader.readString(FIELDS[1]),
          reader.readBoolean(FIELDS[2])!!)
    }
  }

  data class Data(val send_email: Send_email?) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(FIELDS[0], send_email?.marshaller())
    }

    companion object {
      /**
       * Each send_email argument refers by name to a variable in valueMap, so the names here must
       * match those keys.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forObject("send_email",
          "send_email", mapOf<String, Any>("email_type" to mapOf<String, Any>("kind" to
          "Variable", "variableName" to "emailType"), "servicer_guid" to mapOf<String, Any>("kind" to
          "Variable", "variableName" to "servicerGuid"), "partner_guid" to mapOf<String, Any>("kind" to
          "Variable", "variableName" to "partnerGuid"), "email" to mapOf<String, Any>("kind" to
          "Variable", "variableName" to "email")), true, null))

      /**
       * When send_email is null in the response, readObject yields null and Data holds null.
       */
      operator fun invoke(reader: ResponseReader): Data = Data(
          reader.readObject<Send_email>(FIELDS[0]) { reader ->
        Send_email(reader)
      })
    }
  }

  /**
   * Equality compares the four inputs only; the transient variables object is not compared.
   */
  override fun equals(other: Any?): Boolean = this === other || (other is ShareAppMutation &&
      this.emailType == other.emailType && this.servicerGuid == other.servicerGuid && this.partnerGuid ==
      other.partnerGuid && this.email == other.email)

  override fun hashCode(): Int {
    // Hash codes 1, 2, 3 and 4 combine as ((1*31+2)*31+3)*31+4 = 31810.
    var result = emailType.hashCode()
    result = 31 * result + servicerGuid.hashCode()
    result = 31 * result + partnerGuid.hashCode()
    result = 31 * result + email.hashCode()
    return result
  }

  companion object {
    /**
     * Returned by operationId().
     */
    const val OPERATION_ID =
        "41a66b7167a8dbccb27c96e09b7f17296517851acf1083bb737e3fb7f2b6e543"

    /**
     * Minified once when the companion is initialized; ${'$'} yields a literal dollar sign,
     * because a bare $ would begin a Kotlin string template.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
      |mutation shareApp(${'$'}emailType: EmailType!, ${'$'}servicerGuid: ID, ${'$'}partnerGuid: ID, ${'$'}email: String) {
      |  send_email(email_type: ${'$'}emailType, servicer_guid: ${'$'}servicerGuid, partner_guid: ${'$'}partnerGuid, email: ${'$'}email) {
      |    __typename
      |    error
      |    success
      |  }
      |}
      """.trimMargin())

    /**
     * Returned by name(); "shareApp" matches the operation name in the query document.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "shareApp"
    }
  }
}
