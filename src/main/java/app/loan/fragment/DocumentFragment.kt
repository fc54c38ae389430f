package app.loan.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import type.CustomType

/**
 * Apollo model of the GraphQL fragment DocumentFragment on Document.
 */
data class DocumentFragment(
  val __typename: String = "Document",
  val documentGuid: String,
  val documentTitle: String?,
  val status: String?,
  val accentColor: String,
  val documentAction: String?,
  val actionIcon: String,
  val url: String?
) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@DocumentFragment.__typename)
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@DocumentFragment.documentGuid)
    writer.writeString(RESPONSE_FIELDS[2], this@DocumentFragment.documentTitle)
    writer.writeString(RESPONSE_FIELDS[3], this@DocumentFragment.status)
    writer.writeString(RESPONSE_FIELDS[4], this@DocumentFragment.accentColor)
    writer.writeString(RESPONSE_FIELDS[5], this@DocumentFragment.documentAction)
    writer.writeString(RESPONSE_FIELDS[6], this@DocumentFragment.actionIcon)
    writer.writeString(RESPONSE_FIELDS[7], this@DocumentFragment.url)
  }

  companion object {
    val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("documentGuid", "guid", null, false, CustomType.ID, null),
        ResponseField.forString("documentTitle", "title", null, true, null),
        ResponseField.forString("status", "status", null, true, null),
        ResponseField.forString("accentColor", "accentColor", null, false, null),
        ResponseField.forString("documentAction", "action", null, true, null),
        ResponseField.forString("actionIcon", "actionIcon", null, false, null),
        ResponseField.forString("url", "url", null, true, null)
    )

    val FRAGMENT_DEFINITION: String = """
          |fragment DocumentFragment on Document {
          |  __typename
          |  documentGuid: guid
          |  documentTitle: title
          |  status
          |  accentColor
          |  documentAction: action
          |  actionIcon
          |  url
          |}
          """.trimMargin()

    operator fun invoke(reader: ResponseReader): DocumentFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val documentGuid = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      val documentTitle = readString(RESPONSE_FIELDS[2])
      val status = readString(RESPONSE_FIELDS[3])
      val accentColor = readString(RESPONSE_FIELDS[4])!!
      val documentAction = readString(RESPONSE_FIELDS[5])
      val actionIcon = readString(RESPONSE_FIELDS[6])!!
      val url = readString(RESPONSE_FIELDS[7])
      DocumentFragment(__typename = __typename, documentGuid = documentGuid, documentTitle = documentTitle, status = status, accentColor = accentColor, documentAction = documentAction, actionIcon = actionIcon, url = url)
    }

    val companion: Companion
      get() = this

    fun map(reader: ResponseReader): DocumentFragment = invoke(reader)
  }
}
