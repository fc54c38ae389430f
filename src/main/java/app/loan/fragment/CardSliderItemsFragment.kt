package app.loan.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Apollo model of the GraphQL fragment CardSliderItemsFragment on CardSliderCardUnion.
 */
data class CardSliderItemsFragment(
  val __typename: String = "CardSliderCardUnion",
  val fragments: Fragments
) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@CardSliderItemsFragment.__typename)
    this@CardSliderItemsFragment.fragments.marshaller().marshal(writer)
  }

  data class Fragments(
      val documentFolderCardFragment: DocumentFolderCardFragment?
  ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.documentFolderCardFragment?.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", listOf(
            ResponseField.Condition.typeCondition(arrayOf("DocumentFolderCard"))))
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          val documentFolderCardFragment = readFragment<DocumentFolderCardFragment>(RESPONSE_FIELDS[0]) { reader ->
          DocumentFolderCardFragment(reader)
        }
          Fragments(documentFolderCardFragment = documentFolderCardFragment)
        }
      }
  }

  companion object {
    val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
    )

    val FRAGMENT_DEFINITION: String = """
          |fragment CardSliderItemsFragment on CardSliderCardUnion {
          |  __typename
          |  ...DocumentFolderCardFragment
          |}
          """.trimMargin()

    operator fun invoke(reader: ResponseReader): CardSliderItemsFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val fragments = Fragments(reader)
      CardSliderItemsFragment(__typename = __typename, fragments = fragments)
    }

    fun map(reader: ResponseReader): CardSliderItemsFragment = invoke(reader)
  }
}
