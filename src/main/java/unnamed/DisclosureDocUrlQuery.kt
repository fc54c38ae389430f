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
 * Apollo query for the completed disclosure document; the operation id, document text and response
 * field names must match the server schema together or the request or parse fails.
 */
data class DisclosureDocUrlQuery(val guid: String, val loanGuid: Input<String>) : Query<DisclosureDocUrlQuery.DisclosureDocData, DisclosureDocUrlQuery.DisclosureDocData, Operation.Variables> {
  override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<DisclosureDocUrlQuery.DisclosureDocData> =
      com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<DisclosureDocUrlQuery.DisclosureDocData> =
      parse(okio.Buffer().write(byteString), scalarTypeAdapters)

  override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<DisclosureDocUrlQuery.DisclosureDocData> =
      parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<DisclosureDocUrlQuery.DisclosureDocData> =
      parse(byteString, ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun marshaller(): InputFieldMarshaller {
      val writer = InputFieldMarshaller.invoke { writer ->
        writer.writeCustom("guid", CustomType.ID, guid)
        // An absent loanGuid is left out of the request entirely, while a defined null is sent as
        // an explicit null, so the server can tell the two apart.
        if (loanGuid.defined) writer.writeCustom("loanGuid", CustomType.ID, loanGuid.value)
      }
      return writer
    }

    // Must agree with the marshaller: guid is always present and loanGuid only when defined.
    override fun valueMap(): Map<String, Any?> {
      val map = LinkedHashMap<String, Any?>()
      map["guid"] = guid
      if (loanGuid.defined) {
        map["loanGuid"] = loanGuid.value
      }
      return map
    }
  }

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  override fun responseFieldMapper(): ResponseFieldMapper<DisclosureDocData> = ResponseFieldMapper.invoke { reader -> DisclosureDocData.invoke(reader) }

  override fun wrapData(data: DisclosureDocData?): DisclosureDocData? = data

  override fun queryDocument(): String = OPERATION_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Hash sent in place of the query text when persisted queries are on; it has to be regenerated
   * whenever the query document changes.
   */
  override fun operationId(): String =
    "fde7c75b24fc4695ed75fa3128dc9fc27a0c37ee4cd14ce5de3682669e144b60"

  override fun variables(): Operation.Variables = variables

  data class DisclosureDocData(val completedDisclosureDoc: CompletedDisclosureDoc?) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller {
      val marshaller = ResponseFieldMarshaller { writer ->
        writer.writeObject(RESPONSE_FIELDS[0], completedDisclosureDoc?.marshaller())
      }
      return marshaller
    }

    override fun toString(): String = "Data(completed_disclosure_doc=$completedDisclosureDoc)"

    companion object {
      operator fun invoke(reader: ResponseReader) = DisclosureDocData(
          reader.readObject(
              RESPONSE_FIELDS[0]
          ){ reader2 -> CompletedDisclosureDoc(reader2)}
      )

      /**
       * Arguments are bound to the operation variables by name, so "guid" and "loanGuid" here must
       * match the variable names in the document and in the value map.
       */
      val RESPONSE_FIELDS = arrayOf(
          ResponseField.forObject("completed_disclosure_doc", "completed_disclosure_doc",
              mapOf("guid" to mapOf("kind" to "Variable", "variableName" to "guid"),
          "loan_guid" to mapOf("kind" to "Variable", "variableName" to "loanGuid")), true, null))
    }
  }

  data class CompletedDisclosureDoc(val typename: String, val imageUrl: String?) {
    fun marshaller(): ResponseFieldMarshaller {
      val marshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], typename)
        writer.writeString(RESPONSE_FIELDS[1], imageUrl)
      }
      return marshaller
    }

    override fun toString(): String = "Completed_disclosure_doc(__typename=$typename, image_url=$imageUrl)"

    companion object {
      /**
       * The order of reads follows RESPONSE_FIELDS; __typename is non-null in the schema, so a
       * missing value throws here rather than yielding null.
       */
      operator fun invoke(reader: ResponseReader) = CompletedDisclosureDoc(
          reader.readString(RESPONSE_FIELDS[0])!!,
          reader.readString(RESPONSE_FIELDS[1])
      )

      /**
       * image_url is nullable, so a document without an image parses with a null imageUrl instead
       * of failing.
       */
      val RESPONSE_FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("image_url", "image_url", null, true, null)
      )
    }
  }

  companion object {
    /**
     * Minifying removes the newlines and indentation, so the text sent matches what the operation
     * id was computed from.
     */
    val OPERATION_DOCUMENT: String = QueryDocumentMinifier.minify(
        "query disclosureDocUrl(\$guid: ID!, \$loanGuid: ID) {\n"
            + "  completed_disclosure_doc(guid: \$guid, loan_guid: \$loanGuid) {\n"
            + "    __typename\n"
            + "    image_url\n"
            + "  }\n"
            + "}"
    )
    
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "disclosureDocUrl"
    }
  }
}
