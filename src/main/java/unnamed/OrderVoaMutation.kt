/*
 * Builds the GraphQL mutation orderVOA with Apollo helpers. The three constructor values become
 * the operation's variables, and the companion supplies the minified query document, the operation
 * name and a fixed identifier string. OperationRequestBodyComposer combines these into the request
 * body. Parsing starts in c(), which hands the reader to OrderVoaData.map; that reads the single
 * nullable voa_order_with_form field and passes its nested object to VoaOrderWithForm's mapper.
 * The variables object reads the constructor properties whenever it is called, so an instance
 * holds no other state.
 */
package unnamed

import app.filter.EntityType
import app.filter.ScalarType
import app.filter.VerificationOrderFormType
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ScalarTypeAdapters
import okio.ByteString
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

class OrderVoaMutation(
  val owner_type: EntityType,
  val record_guid: String,
  val voa_form: VerificationOrderFormType
) : e4.a.a.h.m<OrderVoaMutation.OrderVoaData, OrderVoaMutation.OrderVoaData, e4.a.a.h.n.c> {
  @Transient
  private val variables: e4.a.a.h.n.c = object : e4.a.a.h.n.c() {
    override fun b(): e4.a.a.h.v.f {
      return e4.a.a.h.v.f {
        writer -> 
        writer.g("owner_type", owner_type.rawValue)
        writer.c("record_guid", ScalarType.ID, record_guid)
        writer.d("voa_form", voa_form.marshaller())
      }
    }

    // The map is insertion-ordered: owner_type, record_guid, voa_form, the same order as the
    // variables in QUERY_DOCUMENT. Unlike the writer above, it stores the raw objects, so
    // owner_type is the enum itself rather than its rawValue.
    override fun c(): Map<String, Any> = LinkedHashMap<String, Any>().apply {
      put("owner_type", owner_type)
      put("record_guid", record_guid)
      put("voa_form", voa_form)
    }
  }

  override fun a(
    autoPersist: Boolean,
    withDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersist, withDocument, scalarTypeAdapters)

  override fun c(): e4.a.a.h.v.m<OrderVoaData> {
    return e4.a.a.h.v.m { responseReader -> OrderVoaData.map(responseReader) }
  }

  /**
   * Returns the parsed data unchanged, which is why OrderVoaData fills both of the first two type
   * parameters.
   */
  override fun e(data: OrderVoaData?): OrderVoaData? = data

  override fun d(): String = QUERY_DOCUMENT

  override fun f(): e4.a.a.h.n.c = variables

  override fun name(): OperationName = OPERATION_NAME

  override fun b(): String = OPERATION_ID

  /**
   * Equality and hashCode use the same three constructor values, so two mutations built with equal
   * arguments compare equal and hash alike.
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
  ) : e4.a.a.h.n.b {
      val voa_order_with_form: VoaOrderWithForm? get() = voaOrderWithForm
    override fun a(): e4.a.a.h.v.n = e4.a.a.h.v.n { writer ->
      writer.c(RESPONSE_FIELDS[0], voaOrderWithForm?.marshaller())
    }

    override fun toString(): String = "Data(voa_order_with_form=$voaOrderWithForm)"

    companion object OrderVoaDataMapper {
      /**
       * Each argument entry points at the variable of the same name declared in QUERY_DOCUMENT.
       * Renaming a variable on only one side breaks that link.
       */
      private val RESPONSE_FIELDS = arrayOf(
        e4.a.a.h.r.h("voa_order_with_form", "voa_order_with_form", mapOf(
            "owner_type" to mapOf(
              "kind" to "Variable", "variableName" to "owner_type"),
            "record_guid" to mapOf(
              "kind" to "Variable", "variableName" to "record_guid"),
            "voa_form" to mapOf(
              "kind" to "Variable", "variableName" to "voa_form")), true, null
        )
      )

      fun map(reader: e4.a.a.h.v.o): OrderVoaData {
        // The lambda is only handed the nested reader for the object. The resulting value may be
        // null, matching the nullable property.
        val voaOrderWithForm = reader.d<VoaOrderWithForm>(RESPONSE_FIELDS[0]) {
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
    fun marshaller(): e4.a.a.h.v.n = e4.a.a.h.v.n { writer ->
      writer.f(RESPONSE_FIELDS[0], __typename)
      writer.e(RESPONSE_FIELDS[1], success)
    }

    override fun toString(): String = "Voa_order_with_form(__typename=$__typename, success=$success)"

    companion object VoaOrderWithFormMapper {
      private val RESPONSE_FIELDS = arrayOf(
        e4.a.a.h.r.i("__typename", "__typename", null, false, null),
        e4.a.a.h.r.a("success", "success", null, true, null)
      )

      fun voa_order_with_form(reader: e4.a.a.h.v.o): VoaOrderWithForm {
        // The !! throws a NullPointerException when __typename is absent, which aborts the whole
        // parse. success, by contrast, may be null.
        val typename = reader.j(RESPONSE_FIELDS[0])!!
        val success = reader.h(RESPONSE_FIELDS[1])
        return VoaOrderWithForm(__typename = typename, success = success)
      }
    }
  }

  companion object {
    private const val OPERATION_ID: String =
        "737ac2b1ea16bef2ff3c7aadff7539d38981b7db721cb63fa46fa7678cecd1ab"

    /**
     * Minified once, when the companion initializes. Each ${'$'} writes a literal dollar sign so
     * that Kotlin does not read $owner_type and the others as string templates.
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

    /**
     * The name orderVOA must match the mutation name declared in QUERY_DOCUMENT.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "orderVOA"
    }
  }
}
