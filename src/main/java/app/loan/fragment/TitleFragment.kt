package app.loan.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Apollo model of the GraphQL fragment TitleFragment on Title.
 */
data class TitleFragment(
  val __typename: String = "Title",
  val title: String?,
  val headingLevel: Int?,
  val count: String?,
  val countColor: String?
) : GraphqlFragment {
    @JvmName("getText_") fun getText() = title.orEmpty()
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@TitleFragment.__typename)
    writer.writeString(RESPONSE_FIELDS[1], this@TitleFragment.title)
    writer.writeInt(RESPONSE_FIELDS[2], this@TitleFragment.headingLevel)
    writer.writeString(RESPONSE_FIELDS[3], this@TitleFragment.count)
    writer.writeString(RESPONSE_FIELDS[4], this@TitleFragment.countColor)
  }

  companion object {
    val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("title", "title", null, true, null),
        ResponseField.forInt("headingLevel", "headingLevel", null, true, null),
        ResponseField.forString("count", "count", null, true, null),
        ResponseField.forString("countColor", "countColor", null, true, null)
    )

    val FRAGMENT_DEFINITION: String = """
          |fragment TitleFragment on Title {
          |  __typename
          |  title
          |  headingLevel
          |  count
          |  countColor
          |}
          """.trimMargin()

    operator fun invoke(reader: ResponseReader): TitleFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val title = readString(RESPONSE_FIELDS[1])
      val headingLevel = readInt(RESPONSE_FIELDS[2])
      val count = readString(RESPONSE_FIELDS[3])
      val countColor = readString(RESPONSE_FIELDS[4])
      TitleFragment(__typename = __typename, title = title, headingLevel = headingLevel, count = count, countColor = countColor)
    }

    val companion: Companion
      get() = this

    fun map(reader: ResponseReader): TitleFragment = invoke(reader)

    fun read(reader: ResponseReader): TitleFragment = invoke(reader)
  }
}
