/*
 * Defines a GraphQL query that searches partners by an optional text term, asks for at most 4
 * matches across email, name, last name, combined name and unformatted phone, and maps the JSON
 * reply into typed Kotlin objects. The query object supplies the minified document, name, id and
 * variables. Request bodies are built by OperationRequestBodyComposer. Responses go through
 * SimpleOperationResponseParser, which uses responseFieldMapper to build Data, then Partners, then
 * each Node. Each nested class keeps a RESPONSE_FIELDS array whose order must match the indices
 * used in both its fromResponse and its marshaller.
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
 * With the default absent search, the variable is left out of both valueMap and the marshaller. A
 * defined search is always sent, even when its value is null, which writes an explicit null.
 */
data class ShareFlowSearchPartnersQuery(
  val search: Input<String> = Input.absent()
) : Query<ShareFlowSearchPartnersQuery.Data, ShareFlowSearchPartnersQuery.Data, Operation.Variables> {
  override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<ShareFlowSearchPartnersQuery.Data> =
      com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Wraps the bytes in a Buffer so the BufferedSource overload does the parsing.
   */
  override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<ShareFlowSearchPartnersQuery.Data> =
      parse(okio.Buffer().write(byteString), scalarTypeAdapters)

  override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<ShareFlowSearchPartnersQuery.Data> =
      parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<ShareFlowSearchPartnersQuery.Data> =
      parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * The positional flags are autoPersistQueries = false and withQueryDocument = true, as named in
   * the three-argument overload below. The full query text is therefore sent without automatic
   * persisting.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)


  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Data is both the parsed and the exposed type here, so it is returned unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper {
    Data.fromResponse(it)
  }

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      if (search.defined) {
        result["search"] = search.value
      }
      return result
    }

    // Mirrors valueMap: the same defined check decides whether "search" is written.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
      if (search.defined) {
        writer.writeString("search", search.value)
      }
    }
  }

  override fun variables(): Operation.Variables = variables

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(
    operation = this,
    autoPersistQueries = autoPersistQueries,
    withQueryDocument = withQueryDocument,
    scalarTypeAdapters = scalarTypeAdapters
  )

  data class Data(val partners: Partners?) : Operation.Data {
      // The JvmName keeps this explicit getter from clashing with the property's own generated
      // getPartners signature.
      @JvmName("getPartners_") fun getPartners() = partners
    override fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeObject(RESPONSE_FIELDS[0], partners?.marshaller())
      }
    }

    companion object {
      /**
       * The "search" argument points to the variable by name, while first and search_fields are
       * fixed literals. All of them must stay in step with the partners call in QUERY_DOCUMENT.
       */
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forObject("partners", "partners",
          mapOf<String, Any>(
            "search" to mapOf<String, Any>(
              "kind" to "Variable",
              "variableName" to "search"),
            "first" to "4",
            "search_fields" to listOf("email", "name", "last_name", "name last_name", "unformatted_phone")),
          true,
          null)
      )

      fun fromResponse(reader: ResponseReader): Data {
        // The partners field is declared nullable, so a null object in the response yields Data
        // with partners = null.
        return Data(reader.readObject<Partners>(RESPONSE_FIELDS[0]) { reader ->
          Partners.fromResponse(reader)
        })
      }
    }
  }

  data class Partners(
    val __typename: String,
    val nodes: List<Node?>?
  ) {
      @JvmName("getNodes_") fun getNodes() = nodes
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        // A null nodes list is written as null, and each null entry is written as a null object,
        // so list positions are kept.
        writer.writeList(RESPONSE_FIELDS[1], nodes) { value, listItemWriter ->
          value?.forEach { node ->
            listItemWriter.writeObject(node?.marshaller())
          }
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("nodes", "nodes", null, true, null)
      )

      fun fromResponse(reader: ResponseReader): Partners {
        // __typename is declared non-null, so a missing value makes the !! throw
        // NullPointerException instead of building a partial object.
        return Partners(
          __typename = reader.readString(RESPONSE_FIELDS[0])!!,
          nodes = reader.readList<Node>(RESPONSE_FIELDS[1]) { reader ->
            reader.readObject<Node> { reader -> Node.fromResponse(reader) }
          }
        )
      }
    }
  }

  data class Node(
    val __typename: String,
    val id: String,
    val unformatted_phone: String?,
    val email: String?,
    val lastName: String?,
    val name: String?,
    val profile_img_url: String?
  ) {
      @JvmName("getLastName_") fun getLastName() = lastName
      @JvmName("getName_") fun getName() = name
      @JvmName("getUnformattedPhone_") fun getUnformattedPhone() = unformatted_phone
      @JvmName("getEmail_") fun getEmail() = email
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        // The cast is needed because writeCustom takes a CustomTypeField, and index 1 is the only
        // entry built with forCustomType.
        writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
        writer.writeString(RESPONSE_FIELDS[2], unformatted_phone)
        writer.writeString(RESPONSE_FIELDS[3], email)
        writer.writeString(RESPONSE_FIELDS[4], lastName)
        writer.writeString(RESPONSE_FIELDS[5], name)
        writer.writeString(RESPONSE_FIELDS[6], profile_img_url)
      }
    }

    companion object {
      /**
       * Order matters: index 0 is __typename, 1 is id, and 2 to 6 follow the constructor order
       * used by marshaller and fromResponse.
       */
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
        ResponseField.forString("unformatted_phone", "unformatted_phone", null, true, null),
        ResponseField.forString("email", "email", null, true, null),
        ResponseField.forString("lastName", "lastName", null, true, null),
        ResponseField.forString("name", "name", null, true, null),
        ResponseField.forString("profile_img_url", "profile_img_url", null, true, null)
      )

      fun fromResponse(reader: ResponseReader): Node {
        return Node(
          __typename = reader.readString(RESPONSE_FIELDS[0])!!,
          id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!,
          unformatted_phone = reader.readString(RESPONSE_FIELDS[2]),
          email = reader.readString(RESPONSE_FIELDS[3]),
          lastName = reader.readString(RESPONSE_FIELDS[4]),
          name = reader.readString(RESPONSE_FIELDS[5]),
          profile_img_url = reader.readString(RESPONSE_FIELDS[6])
        )
      }
    }
  }

  companion object {
    const val OPERATION_ID: String =
        "b2eea83d4eb25c67a0995ebb52d4cc4c585c9e0c3377cb5cfa44521b327be699"

    /**
     * Minified once when the companion initializes. trimMargin strips the leading bars, and ${'$'}
     * puts a literal dollar sign into the Kotlin string for the GraphQL variable.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        """
        |query shareFlowSearchPartners(${'$'}search: String) {
        |  partners(search: ${'$'}search, first: 4, search_fields: ["email", "name", "last_name", "name last_name", "unformatted_phone"]) {
        |    __typename
        |    nodes {
        |      __typename
        |      id
        |      unformatted_phone
        |      email
        |      lastName
        |      name
        |      profile_img_url
        |    }
        |  }
        |}
        """.trimMargin())

    /**
     * Must match the operation name written in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "shareFlowSearchPartners"
    }
  }
}
