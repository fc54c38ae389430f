package app.loan.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Apollo model of the GraphQL fragment SmallButtonFragment on SmallButton.
 */
data class SmallButtonFragment(
  val __typename: String = "SmallButton",
  val title: String?,
  val icon: String?,
  val action: String,
  val actionIcon: String,
  val wrapInCard: String?,
  val style: String,
  val cardColor: String?
) : GraphqlFragment {
    @JvmName("getTitle_") fun getTitle() = title.orEmpty()
    @JvmName("getIcon_") fun getIcon() = icon
    @JvmName("getAction_") fun getAction() = action
    @JvmName("getActionType_") fun getActionType() = actionIcon
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@SmallButtonFragment.__typename)
    writer.writeString(RESPONSE_FIELDS[1], this@SmallButtonFragment.title)
    writer.writeString(RESPONSE_FIELDS[2], this@SmallButtonFragment.icon)
    writer.writeString(RESPONSE_FIELDS[3], this@SmallButtonFragment.action)
    writer.writeString(RESPONSE_FIELDS[4], this@SmallButtonFragment.actionIcon)
    writer.writeString(RESPONSE_FIELDS[5], this@SmallButtonFragment.wrapInCard)
    writer.writeString(RESPONSE_FIELDS[6], this@SmallButtonFragment.style)
    writer.writeString(RESPONSE_FIELDS[7], this@SmallButtonFragment.cardColor)
  }

  companion object {
    val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("title", "title", null, true, null),
        ResponseField.forString("icon", "icon", null, true, null),
        ResponseField.forString("action", "action", null, false, null),
        ResponseField.forString("actionIcon", "actionIcon", null, false, null),
        ResponseField.forString("wrapInCard", "wrapInCard", null, true, null),
        ResponseField.forString("style", "style", null, false, null),
        ResponseField.forString("cardColor", "cardColor", null, true, null)
    )

    val FRAGMENT_DEFINITION: String = """
          |fragment SmallButtonFragment on SmallButton {
          |  __typename
          |  title
          |  icon
          |  action
          |  actionIcon
          |  wrapInCard
          |  style
          |  cardColor
          |}
          """.trimMargin()

    operator fun invoke(reader: ResponseReader): SmallButtonFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val title = readString(RESPONSE_FIELDS[1])
      val icon = readString(RESPONSE_FIELDS[2])
      val action = readString(RESPONSE_FIELDS[3])!!
      val actionIcon = readString(RESPONSE_FIELDS[4])!!
      val wrapInCard = readString(RESPONSE_FIELDS[5])
      val style = readString(RESPONSE_FIELDS[6])!!
      val cardColor = readString(RESPONSE_FIELDS[7])
      SmallButtonFragment(__typename = __typename, title = title, icon = icon, action = action, actionIcon = actionIcon, wrapInCard = wrapInCard, style = style, cardColor = cardColor)
    }

    val companion: Companion
      get() = this

    fun map(reader: ResponseReader): SmallButtonFragment = invoke(reader)
  }
}
