package graphql

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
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
 * The loan application button of the borrower home screen: its title, its button's text, whether it starts a new
 * application, and the guid of the application it opens otherwise (asked under the names OptionMappers.toProfile reads).
 */
data class LoanAppButtonQuery(
  val loanGuid: Input<String> = Input.absent(),
  val loanAppGuid: Input<String> = Input.absent()
) : Query<LoanAppButtonQuery.Data, LoanAppButtonQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
        if (loanGuid.defined) this["loanGuid"] = loanGuid.value
        if (loanAppGuid.defined) this["loanAppGuid"] = loanAppGuid.value
    }

    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
        if (loanGuid.defined) {
          writer.writeCustom("loanGuid", CustomType.ID, loanGuid.value)
        }
        if (loanAppGuid.defined) {
          writer.writeCustom("loanAppGuid", CustomType.ID, loanAppGuid.value)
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
    @get:JvmName("loanAppValue") val loanApp: LoanApp?
  ) : Operation.Data {
    fun getLoanApp(): LoanApp? = loanApp

    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.loanApp?.marshaller())
    }

    data class LoanApp(
      val __typename: String,
      @get:JvmName("buttonValue") val button: Button?
    ) {
      fun getButton(): Button? = button

      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@LoanApp.__typename)
        writer.writeObject(RESPONSE_FIELDS[1], this@LoanApp.button?.marshaller())
      }

      data class Button(
        val __typename: String,
        @get:JvmName("userValue") val user: User?
      ) {
        fun getUser(): User? = user

        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
          writer.writeString(RESPONSE_FIELDS[0], this@Button.__typename)
          writer.writeObject(RESPONSE_FIELDS[1], this@Button.user?.marshaller())
        }

        data class User(
          val __typename: String,
          @get:JvmName("userGuidValue") val userGuid: String?,
          @get:JvmName("displayIdValue") val displayId: String?,
          @get:JvmName("isBorrowerValue") val isBorrower: Boolean?,
          @get:JvmName("typeValue") val type: String?
        ) {
          fun getUserGuid(): String? = userGuid

          fun getDisplayId(): String? = displayId

          fun isBorrower(): Boolean? = isBorrower

          fun getType(): String? = type

          fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], this@User.__typename)
            writer.writeString(RESPONSE_FIELDS[1], this@User.userGuid)
            writer.writeString(RESPONSE_FIELDS[2], this@User.displayId)
            writer.writeBoolean(RESPONSE_FIELDS[3], this@User.isBorrower)
            writer.writeCustom(RESPONSE_FIELDS[4] as ResponseField.CustomTypeField, this@User.type)
          }

          companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("userGuid", "title", null, true, null),
                ResponseField.forString("displayId", "buttonMessage", null, true, null),
                ResponseField.forBoolean("isBorrower", "openNewLoanApp", null, true, null),
                ResponseField.forCustomType("type", "loanAppGuid", null, true, CustomType.ID, null)
            )

            operator fun invoke(reader: ResponseReader): User = reader.run {
              val __typename = readString(RESPONSE_FIELDS[0])!!
              val userGuid = readString(RESPONSE_FIELDS[1])
              val displayId = readString(RESPONSE_FIELDS[2])
              val isBorrower = readBoolean(RESPONSE_FIELDS[3])
              val type = readCustomType<String>(RESPONSE_FIELDS[4] as ResponseField.CustomTypeField)
              User(__typename = __typename, userGuid = userGuid, displayId = displayId, isBorrower = isBorrower, type = type)
            }
          }
        }

        companion object {
          private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forString("__typename", "__typename", null, false, null),
              ResponseField.forObject("user", "user", null, true, null)
          )

          operator fun invoke(reader: ResponseReader): Button = reader.run {
            val __typename = readString(RESPONSE_FIELDS[0])!!
            val user = readObject<User>(RESPONSE_FIELDS[1]) { reader ->
              User(reader)
            }
            Button(__typename = __typename, user = user)
          }
        }
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forObject("button", "button", null, true, null)
        )

        operator fun invoke(reader: ResponseReader): LoanApp = reader.run {
          val __typename = readString(RESPONSE_FIELDS[0])!!
          val button = readObject<Button>(RESPONSE_FIELDS[1]) { reader ->
            Button(reader)
          }
          LoanApp(__typename = __typename, button = button)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject("loanApp", "loanApp", mapOf("loanGuid" to mapOf("kind" to "Variable", "variableName" to "loanGuid"), "loanAppGuid" to mapOf("kind" to "Variable", "variableName" to "loanAppGuid")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val loanApp = readObject<LoanApp>(RESPONSE_FIELDS[0]) { reader ->
          LoanApp(reader)
        }
        Data(loanApp = loanApp)
      }
    }
  }

  companion object {
    const val OPERATION_ID: String = "98c6213f70a42cf9ef7928512f3f3f399e53b6af9eff6e8fc7854dabc597204d"

    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      |query loanAppButton(${'$'}loanGuid: ID, ${'$'}loanAppGuid: ID) {
      |  loanApp(loanGuid: ${'$'}loanGuid, loanAppGuid: ${'$'}loanAppGuid) {
      |    __typename
      |    button {
      |      __typename
      |      user {
      |        __typename
      |        userGuid: title
      |        displayId: buttonMessage
      |        isBorrower: openNewLoanApp
      |        type: loanAppGuid
      |      }
      |    }
      |  }
      |}
      """.trimMargin()
    )

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "loanAppButton"
    }
  }
}
