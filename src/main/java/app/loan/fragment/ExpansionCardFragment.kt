package app.loan.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Apollo model of the GraphQL fragment ExpansionCardFragment on ExpansionCard (a dashboard card that opens to show its items); cardTitle is held in header, the name the dashboard reads it by.
 */
data class ExpansionCardFragment(
  val __typename: String = "ExpansionCard",
  val header: CardTitle?,
  val items: List<Item>?,
  val footerAction: String?,
  val footerText: String?
) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@ExpansionCardFragment.__typename)
    writer.writeObject(RESPONSE_FIELDS[1], this@ExpansionCardFragment.header?.marshaller())
    writer.writeList(RESPONSE_FIELDS[2], this@ExpansionCardFragment.items) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
    writer.writeString(RESPONSE_FIELDS[3], this@ExpansionCardFragment.footerAction)
    writer.writeString(RESPONSE_FIELDS[4], this@ExpansionCardFragment.footerText)
  }

  data class CardTitle(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@CardTitle.__typename)
      this@CardTitle.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
        val titleFragment: TitleFragment
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
          writer.writeFragment(this@Fragments.titleFragment.marshaller())
        }

        companion object {
          private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forFragment("__typename", "__typename", listOf(
              ResponseField.Condition.typeCondition(arrayOf("Title"))))
          )

          operator fun invoke(reader: ResponseReader): Fragments = reader.run {
            val titleFragment = readFragment<TitleFragment>(RESPONSE_FIELDS[0]) { reader ->
            TitleFragment(reader)
          }!!
            Fragments(titleFragment = titleFragment)
          }
        }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): CardTitle = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        CardTitle(__typename = __typename, fragments = fragments)
      }
    }
  }

  data class Item(
    val __typename: String,
    val fragments: Fragments
  ) {
    /** fragments, under the name the dashboard reads them by */
    val content: Fragments
      get() = fragments

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Item.__typename)
      this@Item.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
        val cardContentItemsFragment: CardContentItemsFragment
    ) {
        val cardContentItems: CardContentItemsFragment
          get() = cardContentItemsFragment

        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
          writer.writeFragment(this@Fragments.cardContentItemsFragment.marshaller())
        }

        companion object {
          private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forFragment("__typename", "__typename", listOf(
              ResponseField.Condition.typeCondition(arrayOf("Tidbit", "Divider", "Title", "Milestone", "ZeroStateCard"))))
          )

          operator fun invoke(reader: ResponseReader): Fragments = reader.run {
            val cardContentItemsFragment = readFragment<CardContentItemsFragment>(RESPONSE_FIELDS[0]) { reader ->
            CardContentItemsFragment(reader)
          }!!
            Fragments(cardContentItemsFragment = cardContentItemsFragment)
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
        ResponseField.forObject("cardTitle", "cardTitle", null, true, null),
        ResponseField.forList("items", "items", null, true, null),
        ResponseField.forString("footerAction", "footerAction", null, true, null),
        ResponseField.forString("footerText", "footerText", null, true, null)
    )

    val FRAGMENT_DEFINITION: String = """
          |fragment ExpansionCardFragment on ExpansionCard {
          |  __typename
          |  cardTitle {
          |    __typename
          |    ...TitleFragment
          |  }
          |  items {
          |    __typename
          |    ...CardContentItemsFragment
          |  }
          |  footerAction
          |  footerText
          |}
          """.trimMargin()

    operator fun invoke(reader: ResponseReader): ExpansionCardFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val header = readObject<CardTitle>(RESPONSE_FIELDS[1]) { reader ->
        CardTitle(reader)
      }
      val items = readList<Item>(RESPONSE_FIELDS[2]) { reader ->
        reader.readObject<Item> { reader ->
          Item(reader)
        }
      }?.map { it!! }
      val footerAction = readString(RESPONSE_FIELDS[3])
      val footerText = readString(RESPONSE_FIELDS[4])
      ExpansionCardFragment(__typename = __typename, header = header, items = items, footerAction = footerAction, footerText = footerText)
    }

    fun read(reader: ResponseReader): ExpansionCardFragment = invoke(reader)
  }
}
