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
import okio.ByteString
import app.filter.EntityType
import app.filter.ScalarType
import app.filter.VerificationOrderFormType

class OrderVoaMutation(
  val owner_type: EntityType,
  val record_guid: String,
  val voa_form: VerificationOrderFormType
) : ApolloMutation<OrderVoaMutation.OrderVoaData, OrderVoaMutation.OrderVoaData, Operation.Variables> {
  /**
   * Transient keeps the variables object out of Java serialization of the mutation.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun marshaller(): InputFieldMarshaller {
      return InputFieldMarshaller {
        writer -> 
        writer.writeString("owner_type", owner_type.rawValue)
        writer.writeCustom("record_guid", ScalarType.ID, record_guid)
        writer.writeObject("voa_form", voa_form.rawValue)
      }
    }

    // Holds the raw enum values and ID in declaration order, while the writer above sends rawValue
    // strings.
    override fun valueMap(): Map<String, Any> = LinkedHashMap<String, Any>().apply {
      put("owner_type", owner_type)
      put("record_guid", record_guid)
      put("voa_form", voa_form)
    }
  }

  override fun composeRequestBody(
    autoPersist: Boolean,
    withDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersist, withDocument, scalarTypeAdapters)

  override fun responseFieldMapper(): ResponseFieldMapper<OrderVoaData> {
    return ResponseFieldMapper { responseReader -> OrderVoaData.map(responseReader) }
  }

  /**
   * The response data is returned unchanged as the operation's result.
   */
  override fun wrapData(data: OrderVoaData?): OrderVoaData? = data

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  override fun operationId(): String = OPERATION_ID

  /**
   * Equality and hashCode use the same three constructor fields, so two mutations with equal
   * arguments compare and hash alike.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is OrderVoaMutation) return false
    if (owner_type != other.owner_type) return false
    if (record_guid != other.record_guid) return false
    if (voa_form != other.voa_form) return false
    return true
  }

  override fun hashCode(): Int {
    var result = owner_type.hashCode()
    result = 31 * result + record_guid.hashCode()
    result = 31 * result + voa_form.hashCode()
    return result
  }

  override fun toString(): String =
      "OrderVOAMutation(owner_type=$owner_type, record_guid=$record_guid, voa_form=$voa_form)"

  data class OrderVoaData(
    val voaOrderWithForm: VoaOrderWithForm?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], voaOrderWithForm?.marshaller())
    }

    override fun toString(): String = "Data(voa_order_with_form=$voaOrderWithForm)"

    companion object OrderVoaDataMapper {
      /**
       * The argument map refers to operation variables by name, so the field is resolved with the
       * values of this instance's variables.
       */
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forObject("voa_order_with_form", "voa_order_with_form", mapOf(
            "owner_type" to mapOf(
              "kind" to "Variable", "variableName" to "owner_type"),
            "record_guid" to mapOf(
              "kind" to "Variable", "variableName" to "record_guid"),
            "voa_form" to mapOf(
              "kind" to "Variable", "variableName" to "voa_form")), true, null
        )
      )

      fun map(reader: ResponseReader): OrderVoaData {
        // The field is declared nullable, so a null voa_order_with_form gives OrderVoaData with a
        // null member instead of an error.
        val voaOrderWithForm = reader.readObject<VoaOrderWithForm>(RESPONSE_FIELDS[0]) {
          t -> VoaOrderWithForm.voa_order_with_form(t)
        }
        return OrderVoaData(voaOrderWithForm = voaOrderWithForm)
      }
    }
  }

  data class VoaOrderWithForm(
    val __typename: String,
    val success: Boolean?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeBoolean(RESPONSE_FIELDS[1], success)
    }

    override fun toString(): String = "Voa_order_with_form(__typename=$__typename, success=$success)"

    companion object VoaOrderWithFormMapper {
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forBoolean("success", "success", null, true, null)
      )

      fun voa_order_with_form(reader: ResponseReader): VoaOrderWithForm {
        // The typename field is declared non-null, so a response without it fails here rather than
        // yielding a partial object.
        val typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Success is nullable; a null here is kept as null, not read as false.
        val success = reader.readBoolean(RESPONSE_FIELDS[1])
        return VoaOrderWithForm(__typename = typename, success = success)
      }
    }
  }

  companion object {
    private const val OPERATION_ID: String =
        "737ac2b1ea16bef2ff3c7aadff7539d38981b7db721cb63fa46fa7678cecd1ab"

    /**
     * The document text is what the server parses; its variable names must match the keys written
     * in variables and the argument map in OrderVoaData's RESPONSE_FIELDS, or the arguments arrive
     * unbound.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      |mutation orderVOA(${'$'}owner_type: VerificationOrderOwnerType!, ${'$'}record_guid: ID!, ${'$'}voa_form: VerificationOrderFormType!) {
      |  voa_order_with_form(owner_type: ${'$'}owner_type, record_guid: ${'$'}record_guid, voa_form: ${'$'}voa_form) {
      |    __typename
      |    success
      |  }
      |}
      """.trimMargin())

    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "orderVOA"
    }
  }
}
