package app.loan.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Apollo model of the GraphQL fragment ContextGroupFragment on ContextGroup.
 */
data class ContextGroupFragment(
  val __typename: String = "ContextGroup",
  val title: String?,
  val rows: List<Item>?
) : GraphqlFragment {
    @JvmName("getTitle_") fun getTitle() = title.orEmpty()
    @JvmName("getItems_") fun getItems() = rows.orEmpty()
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@ContextGroupFragment.__typename)
    writer.writeString(RESPONSE_FIELDS[1], this@ContextGroupFragment.title)
    writer.writeList(RESPONSE_FIELDS[2], this@ContextGroupFragment.rows) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
  }

  data class Item(
    val __typename: String,
    val fragments: Fragments
  ) {
      @JvmName("getTypename_") fun getTypename() = __typename
      @JvmName("getFragments_") fun getFragments() = fragments
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Item.__typename)
      this@Item.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
        val propertyCardFragment: PropertyCardFragment?,
        val titleFragment: TitleFragment?,
        val smallButtonFragment: SmallButtonFragment?,
        val spacerFragment: SpacerFragment?
    ) {
        @JvmName("getSpacer_") fun getSpacer() = spacerFragment
        @JvmName("getPropertyCard_") fun getPropertyCard() = propertyCardFragment
        @JvmName("getTitle_") fun getTitle() = titleFragment
        @JvmName("getSmallButton_") fun getSmallButton() = smallButtonFragment
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
          writer.writeFragment(this@Fragments.propertyCardFragment?.marshaller())
          writer.writeFragment(this@Fragments.titleFragment?.marshaller())
          writer.writeFragment(this@Fragments.smallButtonFragment?.marshaller())
          writer.writeFragment(this@Fragments.spacerFragment?.marshaller())
        }

        companion object {
          private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forFragment("__typename", "__typename", listOf(
              ResponseField.Condition.typeCondition(arrayOf("PropertyCard")))),
              ResponseField.forFragment("__typename", "__typename", listOf(
              ResponseField.Condition.typeCondition(arrayOf("Title")))),
              ResponseField.forFragment("__typename", "__typename", listOf(
              ResponseField.Condition.typeCondition(arrayOf("SmallButton")))),
              ResponseField.forFragment("__typename", "__typename", listOf(
              ResponseField.Condition.typeCondition(arrayOf("Spacer"))))
          )

          operator fun invoke(reader: ResponseReader): Fragments = reader.run {
            val propertyCardFragment = readFragment<PropertyCardFragment>(RESPONSE_FIELDS[0]) { reader ->
            PropertyCardFragment.map(reader)
          }
            val titleFragment = readFragment<TitleFragment>(RESPONSE_FIELDS[1]) { reader ->
            TitleFragment(reader)
          }
            val smallButtonFragment = readFragment<SmallButtonFragment>(RESPONSE_FIELDS[2]) { reader ->
            SmallButtonFragment(reader)
          }
            val spacerFragment = readFragment<SpacerFragment>(RESPONSE_FIELDS[3]) { reader ->
            SpacerFragment(reader)
          }
            Fragments(propertyCardFragment = propertyCardFragment, titleFragment = titleFragment, smallButtonFragment = smallButtonFragment, spacerFragment = spacerFragment)
          }
        }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Item = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        Item(__typename = __typename, fragments = fragments)
      }
    }
  }

  companion object {
    val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("title", "title", null, true, null),
        ResponseField.forList("rows", "rows", null, true, null)
    )

    val FRAGMENT_DEFINITION: String = """
          |fragment ContextGroupFragment on ContextGroup {
          |  __typename
          |  title
          |  rows {
          |    __typename
          |    ...PropertyCardFragment
          |    ...TitleFragment
          |    ...SmallButtonFragment
          |    ...SpacerFragment
          |  }
          |}
          """.trimMargin()

    operator fun invoke(reader: ResponseReader): ContextGroupFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val title = readString(RESPONSE_FIELDS[1])
      val rows = readList<Item>(RESPONSE_FIELDS[2]) { reader ->
        reader.readObject<Item> { reader ->
          Item(reader)
        }
      }?.map { it!! }
      ContextGroupFragment(__typename = __typename, title = title, rows = rows)
    }
  }
}
