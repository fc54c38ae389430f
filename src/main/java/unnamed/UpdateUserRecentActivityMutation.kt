package unnamed

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import okio.ByteString
import java.io.IOException
import java.util.Date
import app.filter.ScalarType as CustomType

/**
 * Timestamp defaults to an unset value, so it is left out of the variables unless given.
 */
class UpdateUserRecentActivityMutation(
  val guid: String,
  val contact_type: String,
  val timestamp: Input<Date> = Input.absent()
) : ApolloMutation<UpdateUserRecentActivityMutation.Data, UpdateUserRecentActivityMutation.Data, Operation.Variables> {
  override fun composeRequestBody(autoPersist: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, autoPersist, withQueryDocument, scalarTypeAdapters)

  // Hash that identifies this operation's document
  override fun operationId(): String = "aead931ee1462377387eb0c6a116390e59d6da113750b507294383c7347051d6"

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = DataParser()

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Returns the parsed data unchanged, with no mapping step.
   */
  override fun wrapData(`data`: Data?): Data? = data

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
   * Combines all three fields that equals compares, so equal mutations give equal hashes.
   */
  override fun hashCode(): Int = (guid.hashCode() * 31 + contact_type.hashCode()) * 31 + timestamp.hashCode()

  override fun toString(): String = "UpdateUserRecentActivityMutation(guid=" + guid +
      ", contact_type=" + contact_type + ", timestamp=" + timestamp + ")"

  /**
   * Kept out of serialization; it only reads the mutation's own fields, so nothing is lost.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    public override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      result["guid"] = guid
      result["contact_type"] = contact_type
      // The timestamp is only sent when it was set
      if (timestamp.defined) {
        result["timestamp"] = timestamp.value
      }
      return result
    }

    public override fun marshaller(): InputFieldMarshaller = UpdateUserRecentActivityMutation.VariablesMarshaller(this@UpdateUserRecentActivityMutation)
  }

  class Data(
    val update_recent_activity: UpdateRecentActivity?
  ) : Operation.Data {
    public override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      public override fun marshal(writer: ResponseWriter) {
        // A null update_recent_activity is written as null rather than skipped.
        writer.writeObject(RESPONSE_FIELDS[0], update_recent_activity?.marshaller())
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

    override fun hashCode(): Int = update_recent_activity?.hashCode() ?: 0

    override fun toString(): String = "Data(update_recent_activity=" + update_recent_activity + ")"

    @Suppress("NAME_SHADOWING")
    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject(
          "update_recent_activity", "update_recent_activity",
          mapOf<String, Any?>("guid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "guid"),
      "contact_type" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "contact_type"),
      "time" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "timestamp")), true, null)
        )

      operator fun invoke(reader: ResponseReader): Data = Data(
           reader.readObject(RESPONSE_FIELDS[0], UpdateRecentActivityReader)
        )
    }
  }

  class UpdateRecentActivity(
    val __typename: String,
    val success: Boolean,
    val msg: String?
  ) {
    public fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      public override fun marshal(writer: ResponseWriter) {
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeBoolean(RESPONSE_FIELDS[1], success)
        writer.writeString(RESPONSE_FIELDS[2], msg)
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
     * Uses 1 or 0 for success and 0 for a null msg, so equal objects hash equally, matching
     * equals.
     */
    override fun hashCode(): Int = ((__typename.hashCode() * 31) + (if (success) 1 else 0)) * 31 + (msg?.hashCode() ?: 0)

    /**
     * The label differs from the class name; keep it if logs are matched on it.
     */
    override fun toString(): String = "Update_recent_activity(__typename=" + __typename +
        ", success=" + success + ", msg=" + msg + ")"

    @Suppress("NAME_SHADOWING")
    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
              ResponseField.forBoolean("success", "success", null, false, null),
              ResponseField.forString("msg", "msg", null, true, null)
        )

      operator fun invoke(reader: ResponseReader): UpdateRecentActivity = UpdateRecentActivity(
            reader.readString(RESPONSE_FIELDS[0])!!,
            reader.readBoolean(RESPONSE_FIELDS[1])!!,
            reader.readString(RESPONSE_FIELDS[2])
          )
    }
  }

  class VariablesMarshaller(
    private val mutation: UpdateUserRecentActivityMutation
  ) : InputFieldMarshaller {
    @Throws(IOException::class)
    override fun marshal(writer: InputFieldWriter) {
        writer.writeCustom("guid", CustomType.ID, mutation.guid)
        writer.writeString("contact_type", mutation.contact_type)
        // Only a set timestamp is written, so an unset one is omitted rather than sent as null;
        // this must stay in step with the check in the variables map.
        if (mutation.timestamp.defined) {
            writer.writeCustom("timestamp", CustomType.ISO8601DATETIME, mutation.timestamp.value)
        }
    }
  }

  @Suppress("NAME_SHADOWING")
  companion object {
    /**
     * The variable names here must match the keys written by VariablesMarshaller and the argument
     * map in Data's response fields.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      "mutation updateUserRecentActivity(\$guid: ID!, \$contact_type: String!, \$timestamp: ISO8601DateTime) {\n  update_recent_activity(guid: \$guid, contact_type: \$contact_type, time: \$timestamp) {\n    __typename\n    success\n    msg\n  }\n}")

    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "updateUserRecentActivity"
    }
  }
}
