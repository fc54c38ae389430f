/*
 * Models the unread count, total count and optional subtitle of a PushMessageRecordService object.
 * It is read through fromResponse or map and written back through marshaller. Both directions use
 * the private RESPONSE_FIELDS array, so each index in map and marshaller must keep matching that
 * array's order.
 */
package app.loan.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

class PushMessageRecordMetaData(
  val __typename: String,
  val unread_count: Int,
  val total_count: Int,
  val subtitle: String?
) {
    @JvmName("getUnreadCount_") fun getUnreadCount() = unread_count
    @JvmName("getTotalCount_") fun getTotalCount() = total_count
    @JvmName("getSubtitle_") fun getSubtitle() = subtitle
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(RESPONSE_FIELDS[0], __typename)
    writer.writeInt(RESPONSE_FIELDS[1], unread_count)
    writer.writeInt(RESPONSE_FIELDS[2], total_count)
    writer.writeString(RESPONSE_FIELDS[3], subtitle)
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PushMessageRecordMetaData) return false
    if (__typename != other.__typename) return false
    if (unread_count != other.unread_count) return false
    if (total_count != other.total_count) return false
    if (subtitle != other.subtitle) return false
    return true
  }

  override fun hashCode(): Int {
    var result = __typename.hashCode()
    // The Int counts are added in as their own hash values. For example, unread_count 3 adds 3
    // before the next multiplication by 31.
    result = 31 * result + unread_count
    result = 31 * result + total_count
    result = 31 * result + (subtitle?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String =
      "PushMessageRecordMetaData(__typename=$__typename, unread_count=$unread_count, total_count=$total_count, subtitle=$subtitle)"

  companion object {
    /**
     * This delegates to map, so both entry points parse identically.
     */
    fun fromResponse(reader: com.apollographql.apollo.api.internal.ResponseReader): PushMessageRecordMetaData = map(reader)

    /** Entry points under the names its callers use */


    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename",
        "__typename", null, false, null), ResponseField.forInt("unread_count", "unread_count",
        null, false, null), ResponseField.forInt("total_count", "total_count", null, false, null),
        ResponseField.forString("subtitle", "subtitle", null, true, null))

    private val FRAGMENT_DEFINITION: String =
        """fragment PushMessageRecordMetaData on PushMessageRecordService {
  |  __typename
  |  unread_count
  |  total_count
  |  subtitle
  |}""".trimMargin()

    fun map(reader: ResponseReader): PushMessageRecordMetaData {
      val typename = reader.readString(RESPONSE_FIELDS[0])!!
      // readInt returns a nullable Int, and !! throws a NullPointerException when a count is
      // missing, because both counts are declared non-optional.
      val unreadCount = reader.readInt(RESPONSE_FIELDS[1])!!
      val totalCount = reader.readInt(RESPONSE_FIELDS[2])!!
      // Subtitle is the only field declared optional, so it is read without !! and stays null when
      // it is absent.
      val subtitle = reader.readString(RESPONSE_FIELDS[3])
      return PushMessageRecordMetaData(typename, unreadCount, totalCount, subtitle)
    }
  }
}
