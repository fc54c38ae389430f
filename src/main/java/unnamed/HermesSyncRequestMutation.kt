/*
 * Defines the hermesSyncRequest GraphQL mutation, which takes an owner ID and owner type and reads
 * back a sync request described by HermesSyncFragment. The request body is built by Apollo's
 * OperationRequestBodyComposer from this object, which supplies the query text and the variables
 * held in variablesHolder. Responses are parsed top-down from Data.map through HermesSyncContacts
 * and SyncRequest into Fragments, and each level's marshaller writes the same fields back in the
 * same order. Each level reads fields by index from its own RESPONSE_FIELDS array, so those arrays
 * and the reads must stay aligned.
 */
package unnamed

import app.filter.ScalarType
import app.filter.ServicerProfileType
import app.loan.fragment.HermesSyncFragment
import e4.a.a.h.r
import com.apollographql.apollo.api.ScalarTypeAdapters
import e4.a.a.h.v.f
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import e4.a.a.h.v.m
import e4.a.a.h.v.n
import e4.a.a.h.v.o
import okio.ByteString
import com.apollographql.apollo.api.OperationName

data class HermesSyncRequestMutation(
  val ownerGuid: String,
  val ownerType: ServicerProfileType
) : e4.a.a.h.m<HermesSyncRequestMutation.Data, HermesSyncRequestMutation.Data, e4.a.a.h.n.c> {
  /**
   * The holder refers back to the enclosing instance for its values, so changing ownerGuid or
   * ownerType in a copy is reflected in that copy's variables.
   */
  @Transient
  private val variablesHolder: e4.a.a.h.n.c = object: e4.a.a.h.n.c() {
    override fun b(): f = f { writer ->
      writer.c("ownerGuid", ScalarType.ID, this@HermesSyncRequestMutation.ownerGuid)
      // The enum is written as its rawValue, while the map form below stores the enum object
      // itself.
      writer.g("ownerType", this@HermesSyncRequestMutation.ownerType.rawValue)
    }
    // The keys must match the $ variable names declared in QUERY_DOCUMENT.
    override fun c(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      result["ownerGuid"] = this@HermesSyncRequestMutation.ownerGuid
      result["ownerType"] = this@HermesSyncRequestMutation.ownerType
      return result
    }
  }

  override fun a(
    persistQueries: Boolean,
    sendQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString  {
    // Passes this operation and the caller's flags through unchanged, so both the query text and
    // the variables come from the overrides in this class.
    return OperationRequestBodyComposer.compose(this, persistQueries, sendQueryDocument, scalarTypeAdapters)
  }

  override fun c(): m<Data> = m { Data.map(it) }

  /**
   * Returns the parsed data unchanged, which is why the first two type arguments are both Data.
   */
  override fun e(data: Data? ): Data? = data

  override fun d(): String = QUERY_DOCUMENT

  override fun f(): e4.a.a.h.n.c = variablesHolder

  override fun name(): OperationName = OPERATION_NAME

  override fun b(): String = "ea11b8036e571a5b4ad68673a70788445157f280e9ec417fec7de1a9191ccf98"

  data class Data(
    val hermesSyncContacts: HermesSyncContacts?
  ) : e4.a.a.h.n.b {
    override fun a(): n = n { writer ->
      writer.c(RESPONSE_FIELDS[0], this@Data.hermesSyncContacts?.marshaller())
    }

    companion object {
      /**
       * Both arguments are bound to the operation variables of the same names, mirroring the
       * hermesSyncContacts(ownerGuid: $ownerGuid, ownerType: $ownerType) call in the document.
       */
      private val RESPONSE_FIELDS = arrayOf(
        r.h("hermesSyncContacts","hermesSyncContacts", mapOf<String, Any>(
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
       * There is no !! here, so a null hermesSyncContacts in the response yields Data with a null
       * field rather than an exception.
       */
      fun map(reader: o): Data {
        return Data(
          hermesSyncContacts = reader.d(RESPONSE_FIELDS[0]) {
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
    fun marshaller() : n = n { writer ->
      writer.f(RESPONSE_FIELDS[0], this@HermesSyncContacts.__typename)
      writer.c(RESPONSE_FIELDS[1], this@HermesSyncContacts.syncRequest.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        r.i("__typename","__typename", null, false, null),
        r.h("syncRequest","syncRequest", null, false, null)
      )

      /**
       * The !! operators make a missing __typename or syncRequest throw a NullPointerException,
       * because both properties are non-null.
       */
      fun map(reader: o): HermesSyncContacts {
        return HermesSyncContacts(
          __typename = reader.j(RESPONSE_FIELDS[0])!!,
          syncRequest = reader.d(RESPONSE_FIELDS[1]) {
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
    fun marshaller() : n = n { writer ->
      writer.f(RESPONSE_FIELDS[0], this@SyncRequest.__typename)
      // The fragment writes into the same writer, so its fields end up flat in this object, just
      // as map reads them from the same reader.
      this@SyncRequest.fragments.marshaller().a(writer)
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        r.i("__typename","__typename", null, false, null),
        r.i("__typename","__typename", null, false, null)
      )

      fun map(reader: o): SyncRequest {
        return SyncRequest(
          __typename = reader.j(RESPONSE_FIELDS[0])!!,
          // Fragment fields are read from the same object as the request itself
          fragments = Fragments.map(reader)
        )
      }
    }

    data class Fragments(
      val hermesSyncFragment: HermesSyncFragment
    )  {
      fun marshaller() : n = n { writer ->
        writer.g(this@Fragments.hermesSyncFragment.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS = arrayOf(
          r.e("__typename","__typename", null)
        )

        /**
         * The fragment is required, so a null result from the reader throws through !!.
         */
        fun map(reader: o): Fragments {
          return Fragments(
            hermesSyncFragment = reader.b(RESPONSE_FIELDS[0]) {
                __reader -> HermesSyncFragment.map(__reader)
            }!!
          )
        }
      }
    }
  }

  companion object {
    /**
     * Each ${'$'} puts a literal dollar sign into the text without starting a Kotlin template, and
     * the fragment definition is included so that the ... HermesSyncFragment spread resolves.
     */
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
      // Must match the operation name declared after "mutation" in QUERY_DOCUMENT.
      override fun name(): kotlin.String = "hermesSyncRequest"
    }
  }
}
