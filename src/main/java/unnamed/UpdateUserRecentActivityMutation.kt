/*
 * Describes the updateUserRecentActivity GraphQL mutation for an Apollo client, holding guid,
 * contact_type and an optional timestamp and supplying the minified document, its hash and its
 * name. Variables leave by two routes built from the same fields: variables.c() gives a plain map,
 * and VariablesMarshaller writes them with custom scalar types. Both routes leave timestamp out
 * when it was never set. Responses pass from DataParser to Data.invoke, which reads
 * update_recent_activity and hands the nested object to UpdateRecentActivityReader and then
 * UpdateRecentActivity.invoke. Each marshaller writes fields back in the same RESPONSE_FIELDS
 * order that the reading code uses.
 */
package unnamed

import java.io.IOException
import java.util.Date
import type.CustomType
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ScalarTypeAdapters
import okio.ByteString
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

/**
 * Equality and hashing use all three constructor values, so two mutations with the same guid,
 * contact_type and timestamp Input are equal.
 */
class UpdateUserRecentActivityMutation(
  val guid: String,
  val contact_type: String,
  val timestamp: Input<Date> = Input.absent()
) : e4.a.a.h.m<UpdateUserRecentActivityMutation.Data, UpdateUserRecentActivityMutation.Data, e4.a.a.h.n.c> {
  override fun a(autoPersist: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, autoPersist, withQueryDocument, scalarTypeAdapters)

  // Hash that identifies this operation's document
  override fun b(): String = "aead931ee1462377387eb0c6a116390e59d6da113750b507294383c7347051d6"

  override fun d(): String = QUERY_DOCUMENT

  /**
   * Returns a new DataParser on each call; the parser keeps no state.
   */
  override fun c(): e4.a.a.h.v.m<Data> = DataParser()

  /**
   * Exposes the variables object, which reads the constructor values each time it is asked.
   */
  override fun f(): e4.a.a.h.n.c = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Returns the parsed data unchanged, so the wrapped type and the parsed type are both Data.
   */
  override fun e(`data`: Data?): Data? = data

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is UpdateUserRecentActivityMutation) {
      return false
    }
    val that = other
    if (guid != that.guid) {
      return false
    }
    if (contact_type != that.contact_type) {
      return false
    }
    if (timestamp != that.timestamp) {
      return false
    }
    return true
  }

  /**
   * Computes (g*31 + c)*31 + t; with g=1, c=2 and t=3 this gives 33*31+3 = 1026.
   */
  override fun hashCode(): Int = (guid.hashCode() * 31 + contact_type.hashCode()) * 31 + timestamp.hashCode()

  override fun toString(): String = "UpdateUserRecentActivityMutation(guid=" + guid +
      ", contact_type=" + contact_type + ", timestamp=" + timestamp + ")"

  @Transient
  private val variables: e4.a.a.h.n.c = object : e4.a.a.h.n.c() {
    public override fun c(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      result["guid"] = guid
      result["contact_type"] = contact_type
      // The timestamp is only sent when it was set
      if (timestamp.defined) {
        // A defined Input whose value is null still adds the key with null; only an absent Input,
        // the default, leaves the key out.
        result["timestamp"] = timestamp.value
      }
      return result
    }

    // Creates a new VariablesMarshaller over the outer mutation on each call.
    public override fun b(): e4.a.a.h.v.f = UpdateUserRecentActivityMutation.VariablesMarshaller(this@UpdateUserRecentActivityMutation)
  }

  class Data(
    val update_recent_activity: UpdateRecentActivity?
  ) : e4.a.a.h.n.b {
    public override fun a(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
      public override fun a(writer: e4.a.a.h.v.p) {
        // Passes null when there is no nested object; otherwise it passes that object's own
        // marshaller.
        writer.c(RESPONSE_FIELDS[0], update_recent_activity?.marshaller())
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is Data) {
        return false
      }
      val that = other
      if (update_recent_activity != that.update_recent_activity) {
        return false
      }
      return true
    }

    /**
     * A null field hashes to 0.
     */
    override fun hashCode(): Int = update_recent_activity?.hashCode() ?: 0

    override fun toString(): String = "Data(update_recent_activity=" + update_recent_activity + ")"

    @Suppress("NAME_SHADOWING")
    companion object {
      /**
       * The argument map binds each field argument to a variable by name; the server argument time
       * takes its value from the variable timestamp.
       */
      private val RESPONSE_FIELDS: Array<e4.a.a.h.r> = arrayOf(
        e4.a.a.h.r.h(
          "update_recent_activity", "update_recent_activity",
          mapOf<String, Any?>("guid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "guid"),
      "contact_type" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "contact_type"),
      "time" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "timestamp")), true, null)
        )

      /**
       * Reads the single response field and passes the nested fields to
       * UpdateRecentActivityReader.
       */
      operator fun invoke(reader: e4.a.a.h.v.o): Data = Data(
           reader.d(RESPONSE_FIELDS[0], UpdateRecentActivityReader)
        )
    }
  }

  /**
   * Its toString uses the label Update_recent_activity rather than the class name.
   */
  class UpdateRecentActivity(
    val __typename: String,
    val success: Boolean,
    val msg: String?
  ) {
    /**
     * Writes typename, success and then the possibly null msg, by position in RESPONSE_FIELDS.
     */
    public fun marshaller(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
      public override fun a(writer: e4.a.a.h.v.p) {
        writer.f(RESPONSE_FIELDS[0], __typename)
        writer.e(RESPONSE_FIELDS[1], success)
        writer.f(RESPONSE_FIELDS[2], msg)
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is UpdateRecentActivity) {
        return false
      }
      val that = other
      if (__typename != that.__typename) {
        return false
      }
      if (success != that.success) {
        return false
      }
      if (msg != that.msg) {
        return false
      }
      return true
    }

    /**
     * True adds 1 and false adds 0, and a null msg adds 0; a typename hash of 5 with success true
     * and msg null gives (5*31+1)*31 = 4836.
     */
    override fun hashCode(): Int = ((__typename.hashCode() * 31) + (if (success) 1 else 0)) * 31 + (msg?.hashCode() ?: 0)

    override fun toString(): String = "Update_recent_activity(__typename=" + __typename +
        ", success=" + success + ", msg=" + msg + ")"

    @Suppress("NAME_SHADOWING")
    companion object {
      /**
       * The index order here must match both marshaller and invoke, which address fields only by
       * position.
       */
      private val RESPONSE_FIELDS: Array<e4.a.a.h.r> = arrayOf(
        e4.a.a.h.r.i("__typename", "__typename", null, false, null),
              e4.a.a.h.r.a("success", "success", null, false, null),
              e4.a.a.h.r.i("msg", "msg", null, true, null)
        )

      /**
       * The !! asserts make a response without __typename or success throw a NullPointerException;
       * msg may be null.
       */
      operator fun invoke(reader: e4.a.a.h.v.o): UpdateRecentActivity = UpdateRecentActivity(
            reader.j(RESPONSE_FIELDS[0])!!,
            reader.h(RESPONSE_FIELDS[1])!!,
            reader.j(RESPONSE_FIELDS[2])
          )
    }
  }

  /**
   * Writes guid with the custom scalar ID and timestamp with ISO8601DATETIME, while contact_type
   * goes through writer.g with no scalar type.
   */
  class VariablesMarshaller(
    private val mutation: UpdateUserRecentActivityMutation
  ) : e4.a.a.h.v.f {
    @Throws(IOException::class)
    override fun a(writer: e4.a.a.h.v.g) {
        writer.c("guid", CustomType.ID, mutation.guid)
        writer.g("contact_type", mutation.contact_type)
        // Follows the same absent-versus-defined rule as the variables map, so both request routes
        // agree.
        if (mutation.timestamp.defined) {
            writer.c("timestamp", CustomType.ISO8601DATETIME, mutation.timestamp.value)
        }
    }
  }

  @Suppress("NAME_SHADOWING")
  companion object {
    /**
     * Minified once when the companion loads; the $ signs are escaped so Kotlin keeps them as
     * GraphQL variable markers.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      "mutation updateUserRecentActivity(\$guid: ID!, \$contact_type: String!, \$timestamp: ISO8601DateTime) {\n  update_recent_activity(guid: \$guid, contact_type: \$contact_type, time: \$timestamp) {\n    __typename\n    success\n    msg\n  }\n}")

    /**
     * The name returned by name(), which matches the operation name in the document.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "updateUserRecentActivity"
    }
  }
}
