/*
 * Describes one GraphQL query that fetches a pricing form definition, taking three optional ID
 * variables, and turns the reply into typed objects. Requests come from composeRequestBody, which
 * serializes the query document along with the variables object, and only inputs marked defined
 * reach the variable map and the marshaller. Replies go through parse into DataMapper, after which
 * Data, Pricing and Form each read their own fields in their companion invoke. Each of them uses a
 * private responseFields array whose indices the marshallers follow as well.
 */
package unnamed

import com.apollographql.apollo.api.internal.InputFieldWriter
import java.io.IOException
import unnamed.GetPricingFormQuery.Data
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
import com.apollographql.apollo.api.internal.ResponseWriter
import okio.ByteString
import type.CustomType

/**
 * Every argument defaults to absent, so a query built with no arguments sends an empty variable
 * map.
 */
class GetPricingFormQuery(
  orgGuid: Input<String> = Input.absent(),
  loanGuid: Input<String> = Input.absent(),
  loanAppGuid: Input<String> = Input.absent()
) : Query<GetPricingFormQuery.Data, GetPricingFormQuery.Data, Operation.Variables> {
  /**
   * Hands this operation and the source to the library parser, which builds the Response; the
   * other three parse overloads all end up here.
   */
  override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<GetPricingFormQuery.Data> =
      com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Copies the bytes into a fresh Buffer so that the BufferedSource overload can read them.
   */
  override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<GetPricingFormQuery.Data> =
      parse(okio.Buffer().write(byteString), scalarTypeAdapters)

  override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<GetPricingFormQuery.Data> =
      parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<GetPricingFormQuery.Data> =
      parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * The positional flags follow the three-argument overload below: autoPersistQueries is false and
   * withQueryDocument is true, so this overload sends the full document text.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  private val orgGuid: Input<String> = orgGuid

  private val loanGuid: Input<String> = loanGuid

  private val loanAppGuid: Input<String> = loanAppGuid

  fun getOrgGuid(): Input<String> = orgGuid

  fun getLoanGuid(): Input<String> = loanGuid

  fun getLoanAppGuid(): Input<String> = loanAppGuid

  /**
   * Returns the transient object built below, which reads the Input fields again on each call.
   */
  override fun variables(): Operation.Variables = variables

  /**
   * Parsing starts here: the mapper calls Data's companion invoke, which in turn reads the nested
   * Pricing and Form.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = DataMapper()

  override fun wrapData(data: Data?): Data? = data

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(
    this, autoPersistQueries, withQueryDocument, scalarTypeAdapters
  )

  /**
   * Marked transient so Java serialization skips this anonymous object, which holds a reference to
   * the enclosing query.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun marshaller(): InputFieldMarshaller = VariablesMarshaller(this@GetPricingFormQuery)

    // Builds a new map on each call. A defined input is stored even when its value is null, while
    // an absent input gets no key. For example, if only loanGuid is defined, the map has the
    // single key loanGuid.
    override fun valueMap(): Map<String, Any?> {
      val valueMap = mutableMapOf<String, Any?>()
      if (orgGuid.defined) {
        valueMap["orgGuid"] = orgGuid.value
      }
      if (loanGuid.defined) {
        valueMap["loanGuid"] = loanGuid.value
      }
      if (loanAppGuid.defined) {
        valueMap["loanAppGuid"] = loanAppGuid.value
      }

      return valueMap
    }
  }

  override fun name(): OperationName = OPERATION_NAME

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun operationId(): String = "621d7a0a02039cf046ce5e4e53509ca15fead9aecd1c9ff15eb0b01de9e1e8f9"

  override fun toString(): String {
    return "GetPricingFormQuery(orgGuid=$orgGuid, loanGuid=$loanGuid, loanAppGuid=$loanAppGuid)"
  }

  /**
   * Compares the three Input wrappers themselves, not only their values, so equality follows
   * Input's own equals.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }

    if (other !is GetPricingFormQuery) {
      return false
    }

    // The is-check above smart-casts other, so that is a GetPricingFormQuery here.
    val that = other

    return (this.orgGuid == that.orgGuid) && (this.loanGuid == that.loanGuid) &&
        (this.loanAppGuid == that.loanAppGuid)
  }

  override fun hashCode(): Int {
    // With hashes a, b and c for the three inputs, the result is 961a + 31b + c, wrapping silently
    // on Int overflow; it uses the same fields as equals.
    var result = orgGuid.hashCode()
    result = 31 * result + (loanGuid.hashCode())
    result = 31 * result + (loanAppGuid.hashCode())
    return result
  }

  /**
   * Root of the response; pricing is null when the server returns null for it, because its field
   * is marked optional.
   */
  class Data(val pricing: Pricing?) : Operation.Data {
    /**
     * Passes a null marshaller to writeObject when pricing is null.
     */
    override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeObject(
          `$responseFields`[0], pricing?.marshaller()
        )
      }
    }

    override fun toString(): String {
      return "Data(pricing=$pricing)"
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }

      if (other !is Data) {
        return false
      }

      val that = other

      return (this.pricing == that.pricing)
    }

    override fun hashCode(): Int {
      // A null pricing hashes to 0, which fits equals treating two null pricings as equal.
      return pricing?.hashCode() ?: 0
    }

    companion object {
      /**
       * The only field descriptor, at index 0, used by both invoke and the marshaller; its
       * argument map tells the library to fill orgGuid from the query variable of that name.
       */
      private val `$responseFields`: Array<ResponseField> = arrayOf(
        ResponseField.forObject(
          // alias, fieldName, arguments, optional, conditions
          "pricing", "pricing", mapOf<String, Any>(
            "orgGuid" to mapOf<String, String>(
              "kind" to "Variable",
              "variableName" to "orgGuid"
            )
          ), true, null
        )
      )

      operator fun invoke(reader: ResponseReader): Data {
        // Gets null when the pricing field is null; otherwise PricingMapper builds the object from
        // the nested reader.
        val `$pricing` = reader.readObject<Pricing>(`$responseFields`[0], PricingMapper)
        return Data(pricing = `$pricing`)
      }
    }
  }

  class Pricing(val __typename: String, val form: Form) {
    /**
     * Writes the fields in the same order and at the same indices as responseFields, so writing
     * matches reading.
     */
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(
          `$responseFields`[0], __typename
        )
        writer.writeObject(
          `$responseFields`[1], form.marshaller()
        )
      }
    }

    override fun toString(): String {
      return "Pricing(__typename=$__typename, form=$form)"
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }

      if (other !is Pricing) {
        return false
      }

      val that = other

      return (this.__typename == that.__typename) && (this.form == that.form)
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + (form.hashCode())
      return result
    }

    companion object {
      /**
       * The form field is required (optional is false) and takes loanGuid and loanAppGuid from the
       * query variables.
       */
      private val `$responseFields`: Array<ResponseField> = arrayOf(
        ResponseField.forString(
          "__typename", "__typename", null, false, null
        ),
        ResponseField.forObject(
          // alias, fieldName, arguments, optional, conditions
          "form", "form", mapOf<String, Any>(
            "loanGuid" to mapOf<String, String>(
              "kind" to "Variable",
              "variableName" to "loanGuid"
            ), "loanAppGuid" to mapOf<String, String>(
              "kind" to "Variable",
              "variableName" to "loanAppGuid"
            )
          ), false, null
        )
      )

      operator fun invoke(reader: ResponseReader): Pricing {
        // The !! makes a null __typename or form throw NullPointerException instead of yielding a
        // partial Pricing.
        val `$__typename` = reader.readString(`$responseFields`[0])!!
        val `$form` = reader.readObject<Form>(`$responseFields`[1], FormMapper)!!
        return Pricing(__typename = `$__typename`, form = `$form`)
      }
    }
  }

  /**
   * The definition holds the JSON custom scalar as whatever value the JSON adapter produced, typed
   * as Any.
   */
  class Form(val __typename: String, val definition: Any) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(
          `$responseFields`[0], __typename
        )
        // The cast is needed because writeCustom takes a CustomTypeField; it holds because index 1
        // was built with forCustomType.
        writer.writeCustom(
          `$responseFields`[1] as ResponseField.CustomTypeField, definition
        )
      }
    }

    override fun toString(): String {
      return "Form(__typename=$__typename, definition=$definition)"
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }

      if (other !is Form) {
        return false
      }

      val that = other

      // Compares definition with its own equals, so equality of decoded JSON depends on the value
      // types the adapter returns.
      return (this.__typename == that.__typename) && (this.definition == that.definition)
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + (definition.hashCode())
      return result
    }

    companion object {
      /**
       * Index 0 is __typename and index 1 is the JSON definition; both invoke and the marshaller
       * rely on this order.
       */
      private val `$responseFields`: Array<ResponseField> = arrayOf(
        ResponseField.forString(
          "__typename", "__typename", null, false, null
        ),
        ResponseField.forCustomType(
          "definition", "definition", null, false, CustomType.JSON, null
        )
      )

      operator fun invoke(reader: ResponseReader): Form {
        val `$__typename` = reader.readString(`$responseFields`[0])!!
        // Reads definition through the adapter for CustomType.JSON; a null value throws because of
        // !!.
        val definition = reader.readCustomType<Any>(`$responseFields`[1] as ResponseField.CustomTypeField)!!
        return Form(__typename = `$__typename`, definition = definition)
      }
    }
  }

  companion object {
    /**
     * trimMargin strips everything up to each |, and the ${'$'} escapes stop Kotlin from treating
     * $orgGuid as a template. Minify then compacts the text once, when the companion is
     * initialized.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        """
        |query getPricingForm(${'$'}orgGuid: ID, ${'$'}loanGuid: ID, ${'$'}loanAppGuid: ID) {
        |  pricing(orgGuid: ${'$'}orgGuid) {
        |    __typename
        |    form(loanGuid: ${'$'}loanGuid, loanAppGuid: ${'$'}loanAppGuid) {
        |      __typename
        |      definition
        |    }
        |  }
        |}
        """.trimMargin()
    )

    /**
     * Matches the operation name declared in QUERY_DOCUMENT.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "getPricingForm"
    }
  }

  /**
   * Goes through Data's companion invoke, since Data's constructor takes a Pricing rather than a
   * reader.
   */
  internal class DataMapper : ResponseFieldMapper<Data> {
    override fun map(responseReader: ResponseReader): Data = Data(responseReader)
  }

  /**
   * Writes each defined variable as an ID custom scalar, in the order orgGuid, loanGuid,
   * loanAppGuid, and skips absent ones, matching valueMap.
   */
  internal class VariablesMarshaller(
    private val query: GetPricingFormQuery
  ) : InputFieldMarshaller {
    @Throws(IOException::class)
    override fun marshal(writer: InputFieldWriter) {
      if (query.getOrgGuid().defined) {
        writer.writeCustom("orgGuid", CustomType.ID, query.getOrgGuid().value)
      }
      if (query.getLoanGuid().defined) {
        writer.writeCustom("loanGuid", CustomType.ID, query.getLoanGuid().value)
      }
      if (query.getLoanAppGuid().defined) {
        writer.writeCustom("loanAppGuid", CustomType.ID, query.getLoanAppGuid().value)
      }
    }
  }
}
