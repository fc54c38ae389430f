package app.loan.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Apollo model of the GraphQL fragment FolderHeaderFragment on FolderHeader.
 */
data class FolderHeaderFragment(
  val __typename: String = "FolderHeader",
  val docUploadHeaderTitle: String?,
  val subtitle: String?,
  val subtitleColor: String?,
  val description: String?
) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@FolderHeaderFragment.__typename)
    writer.writeString(RESPONSE_FIELDS[1], this@FolderHeaderFragment.docUploadHeaderTitle)
    writer.writeString(RESPONSE_FIELDS[2], this@FolderHeaderFragment.subtitle)
    writer.writeString(RESPONSE_FIELDS[3], this@FolderHeaderFragment.subtitleColor)
    writer.writeString(RESPONSE_FIELDS[4], this@FolderHeaderFragment.description)
  }

  companion object {
    val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("docUploadHeaderTitle", "title", null, true, null),
        ResponseField.forString("subtitle", "subtitle", null, true, null),
        ResponseField.forString("subtitleColor", "subtitleColor", null, true, null),
        ResponseField.forString("description", "description", null, true, null)
    )

    val FRAGMENT_DEFINITION: String = """
          |fragment FolderHeaderFragment on FolderHeader {
          |  __typename
          |  docUploadHeaderTitle: title
          |  subtitle
          |  subtitleColor
          |  description
          |}
          """.trimMargin()

    operator fun invoke(reader: ResponseReader): FolderHeaderFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val docUploadHeaderTitle = readString(RESPONSE_FIELDS[1])
      val subtitle = readString(RESPONSE_FIELDS[2])
      val subtitleColor = readString(RESPONSE_FIELDS[3])
      val description = readString(RESPONSE_FIELDS[4])
      FolderHeaderFragment(__typename = __typename, docUploadHeaderTitle = docUploadHeaderTitle, subtitle = subtitle, subtitleColor = subtitleColor, description = description)
    }

    val companion: Companion
      get() = this

    fun map(reader: ResponseReader): FolderHeaderFragment = invoke(reader)
  }
}
