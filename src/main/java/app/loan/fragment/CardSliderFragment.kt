/*
 * Converts a GraphQL CardSlider object between Apollo's ResponseReader/ResponseFieldMarshaller and
 * Kotlin values. map reads __typename, an optional title (stored as sliderTitle) and an optional
 * card list. It hands each nested object to SliderTitle.map or Card.map, which pass the same
 * reader on to their Fragments companion to build a TitleFragment or CardSliderItemsFragment.
 * marshaller walks the same tree back out, writing each level's fields in fields-array order.
 * Every class compares and hashes by value over all its properties, so two separately parsed
 * identical responses are equal.
 */
package app.loan.fragment

import com.apollographql.apollo.api.internal.c
import com.apollographql.apollo.api.internal.b
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * __typename is always present, while sliderTitle and cards are null when the response omits them,
 * matching the optional flags in fields.
 */
class CardSliderFragment(
  val __typename: String,
  val sliderTitle: SliderTitle?,
  val cards: List<Card>?
) {
  /**
   * The returned marshaller writes fields[0], [1] and [2] in that order; when cards is null the
   * item lambda does nothing because of value?.forEach.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
    it.writeString(CardSliderFragment.fields[0], __typename)
    // The value goes under response name sliderTitle although the schema field is title, because
    // fields[1] aliases it.
    it.writeObject(CardSliderFragment.fields[1], sliderTitle?.marshaller())
    it.writeList(CardSliderFragment.fields[2], cards) { value, listItemWriter ->
      value?.forEach { card -> listItemWriter.writeObject(card.marshaller()) }
    }
  }

  /**
   * Compares by value; cards uses List equality, so the same cards in a different order are not
   * equal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is CardSliderFragment) return false

    if (__typename != other.__typename) return false
    if (sliderTitle != other.sliderTitle) return false
    if (cards != other.cards) return false

    return true
  }

  /**
   * Combines hashes with factor 31, counting a null property as 0, so objects equal under equals
   * get equal hashes.
   */
  override fun hashCode(): Int {
    var result = __typename.hashCode()
    result = 31 * result + (sliderTitle?.hashCode() ?: 0)
    result = 31 * result + (cards?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String =
      "CardSliderFragment(__typename=$__typename, sliderTitle=$sliderTitle, cards=$cards)"

  companion object {
    /**
     * map and marshaller look these up by index, so reordering entries changes what both read and
     * write; the boolean is the optional flag, false only for __typename.
     */
    private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("sliderTitle", "title", null, true, null),
        ResponseField.forList("cards", "cards", null, true, null)
    )

    // GraphQL text of this fragment
    private val fragmentDefinition: String =
        "fragment CardSliderFragment on CardSlider {\n  __typename\n  sliderTitle: title {\n    __typename\n    ...TitleFragment\n  }\n  cards {\n    __typename\n    ...CardSliderItemsFragment\n  }\n}"

    /**
     * The !! throws NullPointerException when __typename is missing; a missing title just yields a
     * null sliderTitle.
     */
    fun map(reader: ResponseReader): CardSliderFragment {
      val __typename = reader.readString(CardSliderFragment.fields[0])!!
      val sliderTitle = reader.readObject(CardSliderFragment.fields[1]) { titleReader ->
        SliderTitle.map(titleReader)
      }
      // A missing list stays null, but it!! makes the whole parse throw if any single element is
      // null, e.g. [card, null].
      val cards = reader.readList(CardSliderFragment.fields[2]) { listItemReader ->
        listItemReader.readObject { cardReader -> Card.map(cardReader) }
      }?.let { unmappedList ->
        unmappedList.map { it!! }
      }
      return CardSliderFragment(
          __typename = __typename,
          sliderTitle = sliderTitle,
          cards = cards
      )
    }
  }

  /**
   * The title object: its type name plus fragment data read from the same JSON object rather than
   * a nested one.
   */
  class SliderTitle(
    val __typename: String,
    val fragments: SliderTitle.Fragments
  ) {
    /**
     * Fragments writes into the same writer after __typename, so the fragment's fields sit beside
     * the type name at one level.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(SliderTitle.fields[0], __typename)
      fragments.marshaller().marshal(it)
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is SliderTitle) return false

      if (__typename != other.__typename) return false
      if (fragments != other.fragments) return false

      return true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + fragments.hashCode()
      return result
    }

    override fun toString(): String = "SliderTitle(__typename=$__typename, fragments=$fragments)"

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * The same reader goes to Fragments.map, so TitleFragment reads its fields from this title
       * object.
       */
      fun map(reader: ResponseReader): SliderTitle {
        val __typename = reader.readString(fields[0])!!
        val fragments = SliderTitle.Fragments.map(reader)
        return SliderTitle(
            __typename = __typename,
            fragments = fragments
        )
      }
    }

    /**
     * Wraps the TitleFragment parsed from the title object; hashCode is just titleFragment's hash.
     */
    class Fragments(
      val titleFragment: TitleFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
        it.writeFragment(titleFragment.marshaller())
      }

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Fragments) return false

        if (titleFragment != other.titleFragment) return false

        return true
      }

      override fun hashCode(): Int = titleFragment.hashCode()

      override fun toString(): String = "Fragments(titleFragment=$titleFragment)"

      companion object {
        private val fields: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * The !! turns a fragment that readFragment returns as null into a NullPointerException,
         * so a title always carries a TitleFragment.
         */
        fun map(reader: ResponseReader): SliderTitle.Fragments {
          val titleFragment =
              reader.readFragment(fields[0]) { fragmentReader ->
            TitleFragment.map(fragmentReader)
          }!!
          return SliderTitle.Fragments(
              titleFragment = titleFragment
          )
        }
      }
    }
  }

  /**
   * One card: type name plus a CardSliderItemsFragment, built the same way as SliderTitle.
   */
  class Card(
    val __typename: String,
    val fragments: Card.Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(Card.fields[0], __typename)
      fragments.marshaller().marshal(it)
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Card) return false

      if (__typename != other.__typename) return false
      if (fragments != other.fragments) return false

      return true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + fragments.hashCode()
      return result
    }

    override fun toString(): String = "Card(__typename=$__typename, fragments=$fragments)"

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * Reads __typename first, then lets Card.Fragments read the item fields from the same card
       * object.
       */
      fun map(reader: ResponseReader): Card {
        val __typename = reader.readString(fields[0])!!
        val fragments = Card.Fragments.map(reader)
        return Card(
            __typename = __typename,
            fragments = fragments
        )
      }
    }

    class Fragments(
      val cardSliderItemsFragment: CardSliderItemsFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
        it.writeFragment(cardSliderItemsFragment.marshaller())
      }

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Fragments) return false

        if (cardSliderItemsFragment != other.cardSliderItemsFragment) return false

        return true
      }

      override fun hashCode(): Int = cardSliderItemsFragment.hashCode()

      override fun toString(): String =
          "Fragments(cardSliderItemsFragment=$cardSliderItemsFragment)"

      companion object {
        private val fields: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * A null fragment result throws via !!, so every Card holds a non-null
         * CardSliderItemsFragment.
         */
        fun map(reader: ResponseReader): Card.Fragments {
          val cardSliderItemsFragment =
              reader.readFragment(fields[0]) { fragmentReader ->
            CardSliderItemsFragment.map(fragmentReader)
          }!!
          return Card.Fragments(
              cardSliderItemsFragment = cardSliderItemsFragment
          )
        }
      }
    }
  }
}
