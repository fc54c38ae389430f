package app.loan.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Apollo model of the GraphQL fragment SpacerFragment on Spacer.
 */
data class SpacerFragment(
  val __typename: String = "Spacer",
  val space: String?
) : GraphqlFragment {
    @JvmName("getHeight_") fun getHeight() = space?.toDoubleOrNull() ?: 0.0
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@SpacerFragment.__typename)
    writer.writeString(RESPONSE_FIELDS[1], this@SpacerFragment.space)
  }

  companion object {
    val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("space", "space", null, true, null)
    )

    val FRAGMENT_DEFINITION: String = """
          |fragment SpacerFragment on Spacer {
          |  __typename
          |  space
          |}
          """.trimMargin()

    operator fun invoke(reader: ResponseReader): SpacerFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val space = readString(RESPONSE_FIELDS[1])
      SpacerFragment(__typename = __typename, space = space)
    }

    val companion: Companion
      get() = this

    fun map(reader: ResponseReader): SpacerFragment = invoke(reader)
  }
}
