/*
 * Models a GraphQL response fragment for an expansion panel: a type name, an optional style, an
 * optional title and an optional list of cards. PanelTitle and Card each wrap a Fragments holder,
 * which holds a TitleFragment and a LoanRequest respectively. Reading starts at the companion
 * read, which takes each value by its index in the fields array and passes nested objects to
 * PanelTitle.read and Card.read. Writing reverses that path, using marshaller and the same
 * indices, so each fields array and its read and write code must stay in the same order.
 */
package app.loan.fragment

import e4.a.a.h.r
import e4.a.a.h.v.n
import e4.a.a.h.v.o
import e4.a.a.h.v.p

data class ExpansionPanelFragment(
  val __typename: String,
  val style: String?,
  val panelTitle: PanelTitle?,
  val cards: List<Card>?
) {
  /**
   * Writes each property with the fields entry at the same index that read uses; a null panelTitle
   * passes null instead of a nested marshaller.
   */
  fun marshaller(): n {
    return n { writer: p ->
            writer.f(fields[0], __typename)
            writer.f(fields[1], style)
            writer.c(fields[2], panelTitle?.marshaller())
          // For a null cards list the lambda writes no items, because forEach runs only on a
          // non-null value.
          writer.d(fields[3], cards) { value, listItemWriter ->
            value?.forEach { value_ ->
              listItemWriter.c(value_.marshaller())
            }
          }
    }
  }

  companion object {
    /** Entry points under the names its callers use */
    val mapper: com.apollographql.apollo.api.internal.ResponseFieldMapper<ExpansionPanelFragment> =
      com.apollographql.apollo.api.internal.ResponseFieldMapper.invoke { read(e4.a.a.h.v.o.wrap(it)) }

    /**
     * GraphQL text selecting the same four fields, with title and card contents spread from
     * TitleFragment and ExpansionCardFragment.
     */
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
     * Only __typename passes false as the fourth argument, and it is also the only value that read
     * forces non-null with !!.
     */
    private val fields: Array<r> =
      arrayOf(
      r.a.i("__typename", "__typename", null, false, null),
      r.a.i("style", "style", null, true, null),
      r.a.h("panelTitle", "panelTitle", null, true, null),
      r.a.g("cards", "cards", null, true, null))

    fun read(reader: o): ExpansionPanelFragment {
      // A response without __typename throws NullPointerException here.
      val __typename = reader.j(fields[0])!!

      val style = reader.j(fields[1])

      // panelTitle stays null when the reader yields no object.
      val panelTitle = reader.d<PanelTitle>(fields[2]) { objectReader ->
        PanelTitle.read(objectReader)
      }

      // every list item is read as an object and must be present
      val cards = reader.k<Card>(fields[3]) { listItemReader ->
        listItemReader.c<Card> { objectReader ->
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
    fun marshaller(): n {
      return n { writer: p ->
              writer.f(fields[0], __typename)
              fragments.marshaller().a(writer)
      }
    }

    companion object {
      /**
       * Both entries are the same __typename definition, and read and marshaller use only index 0.
       */
      private val fields: Array<r> =
        arrayOf(
        r.a.i("__typename", "__typename", null, false, null),
        r.a.i("__typename", "__typename", null, false, null))

      fun read(reader: o): PanelTitle {
        val __typename = reader.j(fields[0])!!

        // Fragments reads from this same reader, not a nested one, so the title fragment's fields
        // come from the object that also holds __typename.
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
      fun marshaller(): n {
        return n { writer: p ->
                writer.g(titleFragment.marshaller())
        }
      }

      companion object {
        private val fields: Array<r> =
          arrayOf(
          r.a.e("__typename", "__typename", null))

        fun read(reader: o): Fragments {
          val titleFragment = reader.b(fields[0]) { listItemReader ->
            TitleFragment.read(listItemReader)
          }

          // The !! throws when no TitleFragment was read, so every PanelTitle carries one.
          return Fragments(titleFragment = titleFragment!!)
        }
      }
    }
  }

  data class Card(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): n {
      return n { writer: p ->
              writer.f(fields[0], __typename)
              fragments.marshaller().a(writer)
      }
    }

    companion object {
      private val fields: Array<r> =
        arrayOf(
        r.a.i("__typename", "__typename", null, false, null),
        r.a.i("__typename", "__typename", null, false, null))

      fun read(reader: o): Card {
        val __typename = reader.j(fields[0])!!

        // As with PanelTitle, the LoanRequest is read from the card's own reader.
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
      fun marshaller(): n {
        return n { writer: p ->
                writer.g(expansionCardFragment.marshaller())
        }
      }

      companion object {
        private val fields: Array<r> =
          arrayOf(
          r.a.e("__typename", "__typename", null))

        fun read(reader: o): Fragments {
          val expansionCardFragment = reader.b(fields[0]) { listItemReader ->
              LoanRequest.read(listItemReader)
          }

          // The !! throws when no LoanRequest was read, so every Card holds one.
          return Fragments(expansionCardFragment = expansionCardFragment!!)
        }
      }
    }
  }
}
