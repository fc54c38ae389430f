package unnamed

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import app.filter.ScalarType
import app.filter.ServicerProfileType
import app.loan.fragment.HermesSyncFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import okio.ByteString

data class HermesSyncRequestMutation(
  val ownerGuid: String,
  val ownerType: ServicerProfileType
) : ApolloMutation<HermesSyncRequestMutation.Data, HermesSyncRequestMutation.Data, Operation.Variables> {
  /**
   * The holder refers back to this instance, so it is excluded from serialization.
   */
  @Transient
  private val variablesHolder: Operation.Variables = object: Operation.Variables() {
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
      writer.writeCustom("ownerGuid", ScalarType.ID, this@HermesSyncRequestMutation.ownerGuid)
      // The enum is sent as its raw string value, while c() below keeps the enum object itself.
      writer.writeString("ownerType", this@HermesSyncRequestMutation.ownerType.rawValue())
    }
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      result["ownerGuid"] = this@HermesSyncRequestMutation.ownerGuid
      result["ownerType"] = this@HermesSyncRequestMutation.ownerType
      return result
    }
  }

  override fun composeRequestBody(
    persistQueries: Boolean,
    sendQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString  {
    return OperationRequestBodyComposer.compose(this, persistQueries, sendQueryDocument, scalarTypeAdapters)
  }

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { Data.map(it) }

  override fun wrapData(data: Data? ): Data? = data

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun variables(): Operation.Variables = variablesHolder

  override fun name(): OperationName = OPERATION_NAME

  /**
   * This hash identifies the query document for persisted queries, so it must change whenever
   * QUERY_DOCUMENT changes.
   */
  override fun operationId(): String = "ea11b8036e571a5b4ad68673a70788445157f280e9ec417fec7de1a9191ccf98"

  data class Data(
    val hermesSyncContacts: HermesSyncContacts?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.hermesSyncContacts?.marshaller())
    }

    companion object {
      /**
       * The argument map binds each field argument to the operation variable of the same name;
       * renaming a variable in the query document requires changing it here too.
       */
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forObject("hermesSyncContacts","hermesSyncContacts", mapOf<String, Any>(
            "ownerGuid" to mapOf<String, Any>(
              "kind" to "Variable",
              "variableName" to "ownerGuid"
            ),
            "ownerType" to mapOf<String, Any>(
              "kind" to "Variable",
              "variableName" to "ownerType"
            )
          ), true, null)
      )

      /**
       * hermesSyncContacts is nullable, so an absent or null field maps to a Data holding null
       * rather than failing.
       */
      fun map(reader: ResponseReader): Data {
        return Data(
          hermesSyncContacts = reader.readObject(RESPONSE_FIELDS[0]) {
              __reader -> HermesSyncContacts.map(__reader)
          }
        )
      }
    }
  }

  data class HermesSyncContacts(
    val __typename: String,
    val syncRequest: SyncRequest
  )  {
    fun marshaller() : n = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@HermesSyncContacts.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@HermesSyncContacts.syncRequest.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename","__typename", null, false, null),
        ResponseField.forObject("syncRequest","syncRequest", null, false, null)
      )

      /**
       * Both fields are non-null in the query document, so a missing __typename or syncRequest
       * throws instead of producing a partial object.
       */
      fun map(reader: ResponseReader): HermesSyncContacts {
        return HermesSyncContacts(
          __typename = reader.readString(RESPONSE_FIELDS[0])!!,
          syncRequest = reader.readObject(RESPONSE_FIELDS[1]) {
              __reader -> SyncRequest.map(__reader)
          }!!
        )
      }
    }
  }

  data class SyncRequest(
    val __typename: String,
    val fragments: Fragments
  )  {
    fun marshaller() : n = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@SyncRequest.__typename)
      // The fragment writes its fields into this same writer rather than under a nested key,
      // mirroring how map reads them.
      this@SyncRequest.fragments.marshaller().a(writer)
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename","__typename", null, false, null),
        ResponseField.forString("__typename","__typename", null, false, null)
      )

      fun map(reader: ResponseReader): SyncRequest {
        return SyncRequest(
          __typename = reader.readString(RESPONSE_FIELDS[0])!!,
          // Fragment fields are read from the same object as the request itself
          fragments = Fragments.map(reader)
        )
      }
    }

    data class Fragments(
      val hermesSyncFragment: HermesSyncFragment
    )  {
      fun marshaller() : n = ResponseFieldMarshaller { writer ->
        writer.writeFragment(this@Fragments.hermesSyncFragment.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forFragment("__typename","__typename", null)
        )

        /**
         * The fragment is required here; the non-null assertion throws if the response object does
         * not yield a HermesSyncFragment.
         */
        fun map(reader: ResponseReader): Fragments {
          return Fragments(
            hermesSyncFragment = reader.readFragment(RESPONSE_FIELDS[0]) {
                __reader -> HermesSyncFragment.map(__reader)
            }!!
          )
        }
      }
    }
  }

  companion object {
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("mutation hermesSyncRequest(${'$'}ownerGuid: ID!, ${'$'}ownerType: SnContactOwnerType!) {\n" +
            "  hermesSyncContacts(ownerGuid: ${'$'}ownerGuid, ownerType: ${'$'}ownerType) {\n" +
            "    __typename\n" +
            "    syncRequest {\n" +
            "      __typename\n" +
            "      ... HermesSyncFragment\n" +
            "    }\n" +
            "  }\n" +
            "}\n" +
            "fragment HermesSyncFragment on HermesSyncRequest {\n" +
            "  __typename\n" +
            "  state\n" +
            "  createdAt\n" +
            "  updatedAt\n" +
            "}")

    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): kotlin.String = "hermesSyncRequest"
    }
  }
}
