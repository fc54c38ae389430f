/*
 * Decodes and re-encodes the fields of a property card. map reads eight fields in the order of the
 * fields array and builds the data class, and marshaller writes them back in the same index order,
 * so both walks and the array must change together. Only accentColor may be absent; every other
 * read is forced non-null.
 */
package app.loan.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter

data class PropertyCardFragment(
  val __typename: String,
  val title: String,
  val subtitle: String,
  val description: String,
  val alertCount: Int,
  val accentColor: String?,
  val guid: String,
  val guidType: String
) {
    /**
     * Each explicit getter is renamed on the JVM with a trailing underscore so it does not clash
     * with the property's generated getter; Kotlin calls getTitle(), Java sees getTitle_(), and
     * __typename has none.
     */
    @JvmName("getTitle_") fun getTitle() = title
    @JvmName("getSubtitle_") fun getSubtitle() = subtitle
    @JvmName("getAlertCount_") fun getAlertCount() = alertCount
    @JvmName("getDescription_") fun getDescription() = description
    @JvmName("getAccentColor_") fun getAccentColor() = accentColor
    @JvmName("getGuid_") fun getGuid() = guid
    @JvmName("getGuidType_") fun getGuidType() = guidType
  fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
    override fun marshal(writer: ResponseWriter) {
      writer.writeString(fields[0], __typename)
      writer.writeString(fields[1], title)
      writer.writeString(fields[2], subtitle)
      writer.writeString(fields[3], description)
      writer.writeInt(fields[4], alertCount)
      writer.writeString(fields[5], accentColor)
      writer.writeString(fields[6], guid)
      writer.writeString(fields[7], guidType)
    }
  }

  companion object {
    /** Entry points under the names its callers use */
    operator fun invoke(reader: com.apollographql.apollo.api.internal.ResponseReader): PropertyCardFragment = map(reader)

    /**
     * The fourth argument marks the field optional: only accentColor passes true, matching its
     * String? type.
     */
    private val fields = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forString("title", "title", null, false, null),
      ResponseField.forString("subtitle", "subtitle", null, false, null),
      ResponseField.forString("description", "description", null, false, null),
      ResponseField.forInt("alertCount", "alertCount", null, false, null),
      ResponseField.forString("accentColor", "accentColor", null, true, null),
      ResponseField.forString("guid", "guid", null, false, null),
      ResponseField.forString("guidType", "guidType", null, false, null)
    )

    /**
     * The GraphQL text of this fragment; its selection order matches fields.
     */
    val FRAGMENT_DEFINITION: String =
        "fragment PropertyCardFragment on PropertyCard {\n  __typename\n  title\n  subtitle\n  description\n  alertCount\n  accentColor\n  guid\n  guidType\n}"

    fun map(reader: ResponseReader): PropertyCardFragment {
      val __typename = reader.readString(fields[0])!!
      val title = reader.readString(fields[1])!!
      val subtitle = reader.readString(fields[2])!!
      val description = reader.readString(fields[3])!!
      // readInt yields a nullable Int, so a missing alertCount throws here rather than defaulting
      // to 0.
      val alertCount = reader.readInt(fields[4])!!.toInt()
      // No !! here: a null accentColor passes straight into the constructor and back out through
      // writeString.
      val accentColor = reader.readString(fields[5])
      val guid = reader.readString(fields[6])!!
      val guidType = reader.readString(fields[7])!!
      return PropertyCardFragment(
          __typename,
          title,
          subtitle,
          description,
          alertCount,
          accentColor,
          guid,
          guidType
      )
    }
  }
}
