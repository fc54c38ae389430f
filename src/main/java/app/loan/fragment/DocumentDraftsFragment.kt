package app.loan.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Apollo model of the GraphQL fragment DocumentDraftsFragment on DocumentDrafts.
 */
data class DocumentDraftsFragment(
  val __typename: String = "DocumentDrafts"
) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@DocumentDraftsFragment.__typename)
  }

  companion object {
    val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
    )

    val FRAGMENT_DEFINITION: String = """
          |fragment DocumentDraftsFragment on DocumentDrafts {
          |  __typename
          |}
          """.trimMargin()

    operator fun invoke(reader: ResponseReader): DocumentDraftsFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      DocumentDraftsFragment(__typename = __typename)
    }

    val companion: Companion
      get() = this

    fun map(reader: ResponseReader): DocumentDraftsFragment = invoke(reader)
  }
}
