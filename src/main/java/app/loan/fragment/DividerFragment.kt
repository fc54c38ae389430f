package app.loan.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Apollo model of the GraphQL fragment DividerFragment on Divider.
 */
data class DividerFragment(
  val __typename: String = "Divider",
  val show: String?
) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@DividerFragment.__typename)
    writer.writeString(RESPONSE_FIELDS[1], this@DividerFragment.show)
  }

  companion object {
    val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("show", "show", null, true, null)
    )

    val FRAGMENT_DEFINITION: String = """
          |fragment DividerFragment on Divider {
          |  __typename
          |  show
          |}
          """.trimMargin()

    operator fun invoke(reader: ResponseReader): DividerFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val show = readString(RESPONSE_FIELDS[1])
      DividerFragment(__typename = __typename, show = show)
    }
  }
}
