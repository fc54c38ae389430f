package app.loan.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import type.CustomType

/**
 * Apollo model of the GraphQL fragment DocumentCardButtonFragment on DocumentCardButton.
 */
data class DocumentCardButtonFragment(
  val __typename: String = "DocumentCardButton",
  val docButtonIcon: String?,
  val docButtonIconColor: String?,
  val title: String?,
  val docButtonSubtitle: String?,
  val docButtonActionIcon: String?,
  val documentType: String?,
  val documentGuid: String
) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@DocumentCardButtonFragment.__typename)
    writer.writeString(RESPONSE_FIELDS[1], this@DocumentCardButtonFragment.docButtonIcon)
    writer.writeString(RESPONSE_FIELDS[2], this@DocumentCardButtonFragment.docButtonIconColor)
    writer.writeString(RESPONSE_FIELDS[3], this@DocumentCardButtonFragment.title)
    writer.writeString(RESPONSE_FIELDS[4], this@DocumentCardButtonFragment.docButtonSubtitle)
    writer.writeString(RESPONSE_FIELDS[5], this@DocumentCardButtonFragment.docButtonActionIcon)
    writer.writeString(RESPONSE_FIELDS[6], this@DocumentCardButtonFragment.documentType)
    writer.writeCustom(RESPONSE_FIELDS[7] as ResponseField.CustomTypeField, this@DocumentCardButtonFragment.documentGuid)
  }

  companion object {
    val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("docButtonIcon", "icon", null, true, null),
        ResponseField.forString("docButtonIconColor", "iconColor", null, true, null),
        ResponseField.forString("title", "title", null, true, null),
        ResponseField.forString("docButtonSubtitle", "subtitle", null, true, null),
        ResponseField.forString("docButtonActionIcon", "actionIcon", null, true, null),
        ResponseField.forString("documentType", "documentType", null, true, null),
        ResponseField.forCustomType("documentGuid", "documentGuid", null, false, CustomType.ID, null)
    )

    val FRAGMENT_DEFINITION: String = """
          |fragment DocumentCardButtonFragment on DocumentCardButton {
          |  __typename
          |  docButtonIcon: icon
          |  docButtonIconColor: iconColor
          |  title
          |  docButtonSubtitle: subtitle
          |  docButtonActionIcon: actionIcon
          |  documentType
          |  documentGuid
          |}
          """.trimMargin()

    operator fun invoke(reader: ResponseReader): DocumentCardButtonFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val docButtonIcon = readString(RESPONSE_FIELDS[1])
      val docButtonIconColor = readString(RESPONSE_FIELDS[2])
      val title = readString(RESPONSE_FIELDS[3])
      val docButtonSubtitle = readString(RESPONSE_FIELDS[4])
      val docButtonActionIcon = readString(RESPONSE_FIELDS[5])
      val documentType = readString(RESPONSE_FIELDS[6])
      val documentGuid = readCustomType<String>(RESPONSE_FIELDS[7] as ResponseField.CustomTypeField)!!
      DocumentCardButtonFragment(__typename = __typename, docButtonIcon = docButtonIcon, docButtonIconColor = docButtonIconColor, title = title, docButtonSubtitle = docButtonSubtitle, docButtonActionIcon = docButtonActionIcon, documentType = documentType, documentGuid = documentGuid)
    }

    fun map(reader: ResponseReader): DocumentCardButtonFragment = invoke(reader)
  }
}
