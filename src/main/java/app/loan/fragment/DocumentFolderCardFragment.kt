package app.loan.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import type.CustomType

/**
 * Apollo model of the GraphQL fragment DocumentFolderCardFragment on DocumentFolderCard.
 */
data class DocumentFolderCardFragment(
  val __typename: String = "DocumentFolderCard",
  val title: String?,
  val subtitle: String?,
  val image: String?,
  val guid: String?
) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@DocumentFolderCardFragment.__typename)
    writer.writeString(RESPONSE_FIELDS[1], this@DocumentFolderCardFragment.title)
    writer.writeString(RESPONSE_FIELDS[2], this@DocumentFolderCardFragment.subtitle)
    writer.writeString(RESPONSE_FIELDS[3], this@DocumentFolderCardFragment.image)
    writer.writeCustom(RESPONSE_FIELDS[4] as ResponseField.CustomTypeField, this@DocumentFolderCardFragment.guid)
  }

  companion object {
    val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("title", "title", null, true, null),
        ResponseField.forString("subtitle", "subtitle", null, true, null),
        ResponseField.forString("image", "image", null, true, null),
        ResponseField.forCustomType("guid", "guid", null, true, CustomType.ID, null)
    )

    val FRAGMENT_DEFINITION: String = """
          |fragment DocumentFolderCardFragment on DocumentFolderCard {
          |  __typename
          |  title
          |  subtitle
          |  image
          |  guid
          |}
          """.trimMargin()

    operator fun invoke(reader: ResponseReader): DocumentFolderCardFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val title = readString(RESPONSE_FIELDS[1])
      val subtitle = readString(RESPONSE_FIELDS[2])
      val image = readString(RESPONSE_FIELDS[3])
      val guid = readCustomType<String>(RESPONSE_FIELDS[4] as ResponseField.CustomTypeField)
      DocumentFolderCardFragment(__typename = __typename, title = title, subtitle = subtitle, image = image, guid = guid)
    }
  }
}
