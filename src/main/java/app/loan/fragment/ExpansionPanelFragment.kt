package app.loan.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter

data class ExpansionPanelFragment(
  val __typename: String,
  val style: String?,
  val panelTitle: PanelTitle?,
  val cards: List<Card>?
) {
  fun marshaller(): ResponseFieldMarshaller {
    return ResponseFieldMarshaller { writer: ResponseWriter ->
            writer.writeString(fields[0], __typename)
            writer.writeString(fields[1], style)
            writer.writeObject(fields[2], panelTitle?.marshaller())
          // A null cards list is still handed on, and each card is written with its own marshaller
          // in list order.
          writer.writeList(fields[3], cards) { value, listItemWriter ->
            value?.forEach { value_ ->
              listItemWriter.writeObject(value_.marshaller())
            }
          }
    }
  }

  companion object {
    private val query: String = ("fragment ExpansionPanelFragment on ExpansionPanel {\n"
        + "  __typename\n"
        + "  style\n"
        + "  panelTitle {\n"
        + "    __typename\n"
        + "    ...TitleFragment\n"
        + "  }\n"
        + "  cards {\n"
        + "    __typename\n"
        + "    ...ExpansionCardFragment\n"
        + "  }\n"
        + "}")

    /**
     * Each entry is looked up by its position in marshaller and read, so reordering this array
     * changes which value is paired with which name.
     */
    private val fields: Array<ResponseField> =
      arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forString("style", "style", null, true, null),
      ResponseField.forObject("panelTitle", "panelTitle", null, true, null),
      ResponseField.forList("cards", "cards", null, true, null))

    fun read(reader: ResponseReader): ExpansionPanelFragment {
      // The !! throws NullPointerException when __typename comes back null, while style,
      // panelTitle and cards may stay null.
      val __typename = reader.readString(fields[0])!!

      val style = reader.readString(fields[1])

      val panelTitle = reader.readObject<PanelTitle>(fields[2]) { objectReader ->
        PanelTitle.read(objectReader)
      }

      // every list item is read as an object and must be present
      val cards = reader.readList<Card>(fields[3]) { listItemReader ->
        listItemReader.readObject<Card> { objectReader ->
          Card.read(objectReader)
        }
      }?.map { it!! }

      return ExpansionPanelFragment(__typename = __typename, style = style, panelTitle = panelTitle,
          cards = cards)
    }
  }

  data class PanelTitle(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer: ResponseWriter ->
              writer.writeString(fields[0], __typename)
              // The fragment writes through this same writer after __typename, so its fields land
              // at this object's level.
              fragments.marshaller().marshal(writer)
      }
    }

    companion object {
      /**
       * Both entries carry the name "__typename", and only the first is indexed by read and
       * marshaller in this class.
       */
      private val fields: Array<ResponseField> =
        arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null))

      fun read(reader: ResponseReader): PanelTitle {
        val __typename = reader.readString(fields[0])!!

        // The same reader is passed down, so the fragment's fields are read from this object
        // rather than from a nested one.
        val fragments = Fragments.read(`reader`)

        return PanelTitle(__typename = __typename, fragments = fragments)
      }
    }

    /**
     * A container for all fragments associated with the ExpansionPanelFragment fragment
     */
    data class Fragments(
      val titleFragment: TitleFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller { writer: ResponseWriter ->
                writer.writeFragment(titleFragment.marshaller())
        }
      }

      companion object {
        private val fields: Array<ResponseField> =
          arrayOf(
          ResponseField.forFragment("__typename", "__typename", null))

        fun read(reader: ResponseReader): Fragments {
          val titleFragment = reader.readFragment(fields[0]) { listItemReader ->
            TitleFragment.read(listItemReader)
          }

          // The !! throws NullPointerException when no TitleFragment was produced, so a PanelTitle
          // always carries one.
          return Fragments(titleFragment = titleFragment!!)
        }
      }
    }
  }

  data class Card(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer: ResponseWriter ->
              writer.writeString(fields[0], __typename)
              fragments.marshaller().marshal(writer)
      }
    }

    companion object {
      private val fields: Array<ResponseField> =
        arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null))

      fun read(reader: ResponseReader): Card {
        val __typename = reader.readString(fields[0])!!

        // As in PanelTitle, the card's fragment fields are read from the card object itself
        // through the same reader.
        val fragments = Fragments.read(`reader`)

        return Card(__typename = __typename, fragments = fragments)
      }
    }

    /**
     * A container for all fragments associated with the ExpansionPanelFragment fragment
     */
    data class Fragments(
      val expansionCardFragment: LoanRequest
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller { writer: ResponseWriter ->
                writer.writeFragment(expansionCardFragment.marshaller())
        }
      }

      companion object {
        private val fields: Array<ResponseField> =
          arrayOf(
          ResponseField.forFragment("__typename", "__typename", null))

        fun read(reader: ResponseReader): Fragments {
          val expansionCardFragment = reader.readFragment(fields[0]) { listItemReader ->
              LoanRequest.read(listItemReader)
          }

          // The !! throws NullPointerException when no LoanRequest was produced, so every Card
          // always holds one.
          return Fragments(expansionCardFragment = expansionCardFragment!!)
        }
      }
    }
  }
}
