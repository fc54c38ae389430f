/*
 * Maps a Tidbit response object into TidbitFragment by reading __typename, key, value and size as
 * required strings. Its marshaller writes them back in the same order, using the same descriptor
 * array.
 */
package app.loan.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class TidbitFragment(
  val __typename: String,
  val key: String,
  val `value`: String,
  val size: String
) {

  fun marshaller(): ResponseFieldMarshaller {
    return ResponseFieldMarshaller { writer ->
      writer.writeString(fields[0], this@TidbitFragment.__typename)
      writer.writeString(fields[1], key)
      writer.writeString(fields[2], `value`)
      writer.writeString(fields[3], size)
    }
  }

  companion object {
    /** Entry points under the names its callers use */
    fun map(reader: com.apollographql.apollo.api.internal.ResponseReader): TidbitFragment = invoke(reader)


    /**
     * Indices 0 to 3 hold __typename, key, value and size, and both marshaller and invoke depend
     * on this order.
     */
    private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("key", "key", null, false, null),
        ResponseField.forString("value", "value", null, false, null), ResponseField.forString("size", "size", null, false, null))

    private val queryDocument: String = "fragment TidbitFragment on Tidbit {\n" +
        "  __typename\n" +
        "  key\n" +
        "  value\n" +
        "  size\n" +
        "}"

    /**
     * Every field is forced with !!, so a null for any of the four strings throws
     * NullPointerException instead of building a partial object.
     */
    operator fun invoke(reader: ResponseReader): TidbitFragment {
      return TidbitFragment(
          __typename = reader.readString(fields[0])!!,
          key = reader.readString(fields[1])!!,
          `value` = reader.readString(fields[2])!!,
          size = reader.readString(fields[3])!!
      )
    }
  }
}
