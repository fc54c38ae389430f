package app.loan.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Apollo model of the GraphQL fragment PageInfoDetails on PageInfo.
 */
data class PageInfoDetails(
  val __typename: String = "PageInfo",
  val hasNextPage: Boolean,
  val endCursor: String?
) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@PageInfoDetails.__typename)
    writer.writeBoolean(RESPONSE_FIELDS[1], this@PageInfoDetails.hasNextPage)
    writer.writeString(RESPONSE_FIELDS[2], this@PageInfoDetails.endCursor)
  }

  companion object {
    val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forBoolean("hasNextPage", "hasNextPage", null, false, null),
        ResponseField.forString("endCursor", "endCursor", null, true, null)
    )

    val FRAGMENT_DEFINITION: String = """
          |fragment PageInfoDetails on PageInfo {
          |  __typename
          |  hasNextPage
          |  endCursor
          |}
          """.trimMargin()

    operator fun invoke(reader: ResponseReader): PageInfoDetails = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val hasNextPage = readBoolean(RESPONSE_FIELDS[1])!!
      val endCursor = readString(RESPONSE_FIELDS[2])
      PageInfoDetails(__typename = __typename, hasNextPage = hasNextPage, endCursor = endCursor)
    }

    fun parse(reader: ResponseReader): PageInfoDetails = invoke(reader)
  }
}
