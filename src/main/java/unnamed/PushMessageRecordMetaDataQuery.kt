package unnamed

import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import okio.ByteString
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import app.loan.fragment.PushMessageRecordMetaData
import java.util.LinkedHashMap

/**
 * Both variables start unset, so a query built with no arguments sends neither one and the service
 * gets no guid.
 */
class PushMessageRecordMetaDataQuery(
  val loanGuid: Input<String?> = Input.absent(),
  val loanAppGuid: Input<String?> = Input.absent()
) : ApolloQuery<PushMessageRecordMetaDataQuery.Data, PushMessageRecordMetaDataQuery.Data, Operation.Variables> {
  /**
   * Marked transient so the variables holder is left out when the query object is serialized.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables {
    override fun marshaller(): InputFieldMarshaller {
      return VariablesMarshaller(this@PushMessageRecordMetaDataQuery)
    }

    override fun valueMap(): Map<String, Any?> {
      val kotlinParamMap = LinkedHashMap<String, Any?>()
      // Only variables that were explicitly given are included
      if (loanGuid.defined) kotlinParamMap["loanGuid"] = loanGuid.value
      if (loanAppGuid.defined) kotlinParamMap["loanAppGuid"] =
          loanAppGuid.value
      // Insertion order of the map follows declaration order, so loanGuid always comes before
      // loanAppGuid.
      return kotlinParamMap
    }
  }
  override fun composeRequestBody(
    autoPersist: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersist, withQueryDocument, scalarTypeAdapters)

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseMapper()

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun variables(): Operation.Variables = variables

  /**
   * Fixed identifier returned as-is; it has to change whenever QUERY_DOCUMENT changes, or the two
   * will not match.
   */
  override fun operationId(): String =
      "a1b5cf3fc56cfce7f1ceb10a3417b9705a62d4bf89ca7cf90de8b559849f9f4b"

  override fun name(): OperationName = OPERATION_NAME

  override fun wrapData(data: Data): Data = data

  /**
   * Equality and hash use only the two variables, so two queries with the same inputs count as the
   * same operation.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PushMessageRecordMetaDataQuery) return false
    if (loanGuid != other.loanGuid) return false
    if (loanAppGuid != other.loanAppGuid) return false
    return true
  }

  override fun hashCode(): Int {
    var result = loanGuid.hashCode()
    result = 31 * result + loanAppGuid.hashCode()
    return result
  }

  override fun toString(): String =
      "PushMessageRecordMetaDataQuery(loanGuid=$loanGuid, loanAppGuid=$loanAppGuid)"

  companion object {
    /**
     * The text passed here must keep the fragment fields in step with RESPONSE_FIELDS in Data,
     * User and Push_message_record_service.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        """
        |query PushMessageRecordMetaData(${'$'}loanGuid: ID, ${'$'}loanAppGuid: ID) {
        |  user {
        |    __typename
        |    push_message_record_service(loanGuid: ${'$'}loanGuid, loanAppGuid: ${'$'}loanAppGuid) {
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
        """.trimMargin()
    )

    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "PushMessageRecordMetaData"
    }
  }

  data class Data(
    val user: User?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], user?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject("user", "user", null, true, null)
      )

      fun map(reader: ResponseReader): Data {
        // User is nullable in the schema, so a missing user maps to null instead of failing.
        val user = reader.readObject(RESPONSE_FIELDS[0]) { reader->
            User.map(reader)
        }
        return Data(
            user = user
        )
      }
    }
  }

  data class User(
    val __typename: String,
    val push_message_record_service: Push_message_record_service
  ) {
    fun marshaller(): n = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeObject(RESPONSE_FIELDS[1], push_message_record_service.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("push_message_record_service", "push_message_record_service",
              mapOf(
              "loanGuid" to mapOf(
              "kind" to "Variable",
              "variableName" to "loanGuid"
              ),
              "loanAppGuid" to mapOf(
              "kind" to "Variable",
              "variableName" to "loanAppGuid"
              )
              ),
              false, null)
      )

      fun map(reader: ResponseReader): User {
        // Declared non-null in RESPONSE_FIELDS, so a missing value throws here instead of giving a
        // partial User.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val push_message_record_service = reader.readObject(RESPONSE_FIELDS[1]) { reader->
            Push_message_record_service.map(reader)
        }!!
        return User(
            __typename = __typename,
            push_message_record_service = push_message_record_service
        )
      }
    }
  }

  data class Push_message_record_service(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): n = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // Fragment fields are written flat into the same object, not nested under a separate key.
      fragments.marshaller().a(writer)
    }

    companion object {
      /**
       * Both entries are __typename; index 1 is not read by map or marshaller here.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      fun map(reader: ResponseReader): Push_message_record_service {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Fragment fields come from the same reader as __typename, matching the spread in the
        // query.
        val fragments = Fragments.map(reader)
        return Push_message_record_service(
            __typename = __typename,
            fragments = fragments
        )
      }
    }

    data class Fragments(
      val pushMessageRecordMetaData: PushMessageRecordMetaData
    ) {
      fun marshaller(): n = ResponseFieldMarshaller { writer ->
        writer.writeFragment(pushMessageRecordMetaData.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        fun map(reader: ResponseReader): Fragments {
          // Keyed on __typename; the non-null assertion throws if the fragment is not read for
          // this type.
          val pushMessageRecordMetaData = reader.readFragment(RESPONSE_FIELDS[0]) { reader1->
              PushMessageRecordMetaData.map(reader1)
          }!!
          return Fragments(
              pushMessageRecordMetaData = pushMessageRecordMetaData
          )
        }
      }
    }
  }
}
