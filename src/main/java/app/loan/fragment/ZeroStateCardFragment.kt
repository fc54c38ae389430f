package app.loan.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Apollo model of the GraphQL fragment ZeroStateCardFragment on ZeroStateCard.
 */
data class ZeroStateCardFragment(
  val __typename: String = "ZeroStateCard",
  val title: String?,
  val subtitle: String?,
  val primaryColor: String?,
  val image: String?
) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@ZeroStateCardFragment.__typename)
    writer.writeString(RESPONSE_FIELDS[1], this@ZeroStateCardFragment.title)
    writer.writeString(RESPONSE_FIELDS[2], this@ZeroStateCardFragment.subtitle)
    writer.writeString(RESPONSE_FIELDS[3], this@ZeroStateCardFragment.primaryColor)
    writer.writeString(RESPONSE_FIELDS[4], this@ZeroStateCardFragment.image)
  }

  companion object {
    val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("title", "title", null, true, null),
        ResponseField.forString("subtitle", "subtitle", null, true, null),
        ResponseField.forString("primaryColor", "primaryColor", null, true, null),
        ResponseField.forString("image", "image", null, true, null)
    )

    val FRAGMENT_DEFINITION: String = """
          |fragment ZeroStateCardFragment on ZeroStateCard {
          |  __typename
          |  title
          |  subtitle
          |  primaryColor
          |  image
          |}
          """.trimMargin()

    operator fun invoke(reader: ResponseReader): ZeroStateCardFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val title = readString(RESPONSE_FIELDS[1])
      val subtitle = readString(RESPONSE_FIELDS[2])
      val primaryColor = readString(RESPONSE_FIELDS[3])
      val image = readString(RESPONSE_FIELDS[4])
      ZeroStateCardFragment(__typename = __typename, title = title, subtitle = subtitle, primaryColor = primaryColor, image = image)
    }

    val companion: Companion
      get() = this

    fun map(reader: ResponseReader): ZeroStateCardFragment = invoke(reader)
  }
}
