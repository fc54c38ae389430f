package unnamed

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource
import okio.ByteString
import type.CustomType

/**
 * Requests a document from the borrower: a new loan doc folder named after the document definition, with its description.
 */
data class CreateBorrowerTaskWithDescriptionMutation(
  val loanGuid: Input<String> = Input.absent(),
  val taskName: String,
  val appUserGuid: Input<String> = Input.absent(),
  val loanAppGuid: Input<String> = Input.absent(),
  val description: Input<String> = Input.absent()
) : Mutation<CreateBorrowerTaskWithDescriptionMutation.Data, CreateBorrowerTaskWithDescriptionMutation.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
        if (loanGuid.defined) this["loanGuid"] = loanGuid.value
        this["taskName"] = taskName
        if (appUserGuid.defined) this["appUserGuid"] = appUserGuid.value
        if (loanAppGuid.defined) this["loanAppGuid"] = loanAppGuid.value
        if (description.defined) this["description"] = description.value
    }

    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
        if (loanGuid.defined) {
          writer.writeCustom("loanGuid", CustomType.ID, loanGuid.value)
        }
        writer.writeString("taskName", taskName)
        if (appUserGuid.defined) {
          writer.writeCustom("appUserGuid", CustomType.ID, appUserGuid.value)
        }
        if (loanAppGuid.defined) {
          writer.writeCustom("loanAppGuid", CustomType.ID, loanAppGuid.value)
        }
        if (description.defined) {
          writer.writeString("description", description.value)
        }
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  data class Data(
    val createLoanDocFolder: CreateLoanDocFolder?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.createLoanDocFolder?.marshaller())
    }

    data class CreateLoanDocFolder(
      val __typename: String,
      val loanDocFolder: LoanDocFolder?
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@CreateLoanDocFolder.__typename)
        writer.writeObject(RESPONSE_FIELDS[1], this@CreateLoanDocFolder.loanDocFolder?.marshaller())
      }

      data class LoanDocFolder(
        val __typename: String,
        val guid: String,
        val name: String?
      ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
          writer.writeString(RESPONSE_FIELDS[0], this@LoanDocFolder.__typename)
          writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@LoanDocFolder.guid)
          writer.writeString(RESPONSE_FIELDS[2], this@LoanDocFolder.name)
        }

        companion object {
          private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forString("__typename", "__typename", null, false, null),
              ResponseField.forCustomType("guid", "guid", null, false, CustomType.ID, null),
              ResponseField.forString("name", "name", null, true, null)
          )

          operator fun invoke(reader: ResponseReader): LoanDocFolder = reader.run {
            val __typename = readString(RESPONSE_FIELDS[0])!!
            val guid = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
            val name = readString(RESPONSE_FIELDS[2])
            LoanDocFolder(__typename = __typename, guid = guid, name = name)
          }
        }
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forObject("loan_doc_folder", "loan_doc_folder", null, true, null)
        )

        operator fun invoke(reader: ResponseReader): CreateLoanDocFolder = reader.run {
          val __typename = readString(RESPONSE_FIELDS[0])!!
          val loanDocFolder = readObject<LoanDocFolder>(RESPONSE_FIELDS[1]) { reader ->
            LoanDocFolder(reader)
          }
          CreateLoanDocFolder(__typename = __typename, loanDocFolder = loanDocFolder)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject("create_loan_doc_folder", "create_loan_doc_folder", mapOf("loan_guid" to mapOf("kind" to "Variable", "variableName" to "loanGuid"), "task_name" to mapOf("kind" to "Variable", "variableName" to "taskName"), "app_user_guid" to mapOf("kind" to "Variable", "variableName" to "appUserGuid"), "loan_app_guid" to mapOf("kind" to "Variable", "variableName" to "loanAppGuid"), "description" to mapOf("kind" to "Variable", "variableName" to "description")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val createLoanDocFolder = readObject<CreateLoanDocFolder>(RESPONSE_FIELDS[0]) { reader ->
          CreateLoanDocFolder(reader)
        }
        Data(createLoanDocFolder = createLoanDocFolder)
      }
    }
  }

  companion object {
    const val OPERATION_ID: String = "7f7cd153b6e3633cc5272d6a5a3fc9b149f090cf3f6850cd223d695433826845"

    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      |mutation createBorrowerTaskWithDescription(${'$'}loanGuid: ID, ${'$'}taskName: String!, ${'$'}appUserGuid: ID, ${'$'}loanAppGuid: ID, ${'$'}description: String) {
      |  create_loan_doc_folder(loan_guid: ${'$'}loanGuid, task_name: ${'$'}taskName, app_user_guid: ${'$'}appUserGuid, loan_app_guid: ${'$'}loanAppGuid, description: ${'$'}description) {
      |    __typename
      |    loan_doc_folder {
      |      __typename
      |      guid
      |      name
      |    }
      |  }
      |}
      """.trimMargin()
    )

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "createBorrowerTaskWithDescription"
    }
  }
}
