/*
 * Builds a GraphQL query that asks for the current user's push_message_record_service, filtered by
 * optional loanGuid and loanAppGuid ID arguments, and reads back the PushMessageRecordMetaData
 * fragment (unread_count, total_count, subtitle). The two constructor Inputs feed both the
 * variables map and VariablesMarshaller, and both skip any argument left absent. Request bodies
 * come from OperationRequestBodyComposer, which is given this query object. Responses flow through
 * ResponseMapper into Data.map, then User.map, Push_message_record_service.map and Fragments.map,
 * each reading its own RESPONSE_FIELDS, while the marshallers write the same tree back out in the
 * same order. Equality and hashing depend only on the two Inputs.
 */
package unnamed

import e4.a.a.h.v.g
import app.filter.ScalarType
import unnamed.PushMessageRecordMetaDataQuery.Data
import com.apollographql.apollo.api.Input
import e4.a.a.h.n.b
import e4.a.a.h.n.c
import e4.a.a.h.p
import e4.a.a.h.r
import com.apollographql.apollo.api.ScalarTypeAdapters
import e4.a.a.h.v.f
import e4.a.a.h.v.m
import e4.a.a.h.v.n
import e4.a.a.h.v.o
import app.loan.fragment.PushMessageRecordMetaData
import java.util.LinkedHashMap
import com.apollographql.apollo.api.OperationName
import okio.ByteString
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

/**
 * Both Inputs default to absent, so a query built with no arguments sends no variables at all.
 */
class PushMessageRecordMetaDataQuery(
  val loanGuid: Input<String?> = Input.absent(),
  val loanAppGuid: Input<String?> = Input.absent()
) : p<PushMessageRecordMetaDataQuery.Data, PushMessageRecordMetaDataQuery.Data, c> {
  /**
   * Kotlin marks the backing field transient, so Java serialization of the query leaves out this
   * object, which holds a reference back to the enclosing instance.
   */
  @Transient
  private val variables: c = object : c() {
    override fun b(): f {
      return VariablesMarshaller(this@PushMessageRecordMetaDataQuery)
    }

    override fun c(): Map<String, Any?> {
      // LinkedHashMap keeps insertion order, so loanGuid always comes before loanAppGuid. An Input
      // that is defined but holds null still adds its key with a null value, while an absent one
      // adds no key.
      val kotlinParamMap = LinkedHashMap<String, Any?>()
      // Only variables that were explicitly given are included
      if (loanGuid.defined) kotlinParamMap["loanGuid"] = loanGuid.value
      if (loanAppGuid.defined) kotlinParamMap["loanAppGuid"] =
          loanAppGuid.value
      return kotlinParamMap
    }
  }
  /**
   * The autoPersist and withQueryDocument flags and the scalar adapters are passed to the composer
   * unchanged, along with this query.
   */
  override fun a(
    autoPersist: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersist, withQueryDocument, scalarTypeAdapters)

  /**
   * Each call returns a new ResponseMapper, which holds no state.
   */
  override fun c(): m<Data> = ResponseMapper()

  override fun d(): String = QUERY_DOCUMENT

  override fun f(): c = variables

  override fun b(): String =
      "a1b5cf3fc56cfce7f1ceb10a3417b9705a62d4bf89ca7cf90de8b559849f9f4b"

  override fun name(): OperationName = OPERATION_NAME

  override fun e(data: Data): Data = data

  /**
   * Only the two Inputs are compared, so two queries built with equal arguments are equal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PushMessageRecordMetaDataQuery) return false
    if (loanGuid != other.loanGuid) return false
    if (loanAppGuid != other.loanAppGuid) return false
    return true
  }

  override fun hashCode(): Int {
    // For example, if loanGuid hashes to 1 and loanAppGuid to 2, the result is 31 * 1 + 2 = 33.
    var result = loanGuid.hashCode()
    result = 31 * result + loanAppGuid.hashCode()
    return result
  }

  override fun toString(): String =
      "PushMessageRecordMetaDataQuery(loanGuid=$loanGuid, loanAppGuid=$loanAppGuid)"

  companion object {
    /**
     * trimMargin strips each line up to and including its '|', and ${'$'} puts a literal dollar
     * sign into the text, so $loanGuid reaches the document as a GraphQL variable rather than a
     * Kotlin template. Minifying happens once, when the class is initialised.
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
  ) : b {
      /**
       * Returns null when user is null.
       */
      @JvmName("getPushMessageRecords_") fun getPushMessageRecords() = user?.push_message_record_service
    override fun a(): n = n { writer ->
      writer.c(RESPONSE_FIELDS[0], user?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<r> = arrayOf(
          r.h("user", "user", null, true, null)
      )

      fun map(reader: o): Data {
        // Unlike the reads in User.map, this result is not forced non-null, so Data.user may be
        // null.
        val user = reader.d(RESPONSE_FIELDS[0]) { reader->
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
    fun marshaller(): n = n { writer ->
      writer.f(RESPONSE_FIELDS[0], __typename)
      writer.c(RESPONSE_FIELDS[1], push_message_record_service.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<r> = arrayOf(
          r.i("__typename", "__typename", null, false, null),
          r.h("push_message_record_service", "push_message_record_service",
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

      fun map(reader: o): User {
        // The !! throws NullPointerException when the reader yields null for __typename.
        val __typename = reader.j(RESPONSE_FIELDS[0])!!
        // A null service likewise fails at the !! below, because this field is non-nullable in
        // User.
        val push_message_record_service = reader.d(RESPONSE_FIELDS[1]) { reader->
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
      @JvmName("getMetaData_") fun getMetaData() = this
      @JvmName("getFragments_") fun getFragments() = fragments
    fun marshaller(): n = n { writer ->
      writer.f(RESPONSE_FIELDS[0], __typename)
      // The fragment marshaller is given the same writer, so the fragment's fields are written at
      // the same level as __typename and not nested under it.
      fragments.marshaller().a(writer)
    }

    companion object {
      /**
       * Both entries describe the same __typename field, and map reads only the first.
       */
      private val RESPONSE_FIELDS: Array<r> = arrayOf(
          r.i("__typename", "__typename", null, false, null),
          r.i("__typename", "__typename", null, false, null)
      )

      fun map(reader: o): Push_message_record_service {
        val __typename = reader.j(RESPONSE_FIELDS[0])!!
        // The same reader is passed on, so the fragment's fields are read from the service object
        // itself.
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
        @JvmName("getPushMessageRecordMetaData_") fun getPushMessageRecordMetaData() = pushMessageRecordMetaData
      fun marshaller(): n = n { writer ->
        writer.g(pushMessageRecordMetaData.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<r> = arrayOf(
            r.e("__typename", "__typename", null)
        )

        fun map(reader: o): Fragments {
          // The !! throws if the reader returns no fragment object.
          val pushMessageRecordMetaData = reader.b(RESPONSE_FIELDS[0]) { reader1->
              PushMessageRecordMetaData.map(reader1)
          }!!
          return Fragments(
              pushMessageRecordMetaData = pushMessageRecordMetaData
          )
        }
      }
    }
  }

  class ResponseMapper : m<Data> {
    /**
     * Data.map is the root of the mapping chain.
     */
    override fun a(responseReader: o): Data = Data.map(responseReader)
  }

  class VariablesMarshaller(private val query: PushMessageRecordMetaDataQuery) : f {
    // Writes only the variables that were explicitly given
    override fun a(writer: g) {
      if (query.loanGuid.defined) {
        // The value is written as ScalarType.ID, which matches the ID type declared for this
        // variable in the query document.
        writer.c("loanGuid", ScalarType.ID, query.loanGuid.value)
      }
      if (query.loanAppGuid.defined) {
        writer.c("loanAppGuid", ScalarType.ID, query.loanAppGuid.value)
      }
    }
  }
}
