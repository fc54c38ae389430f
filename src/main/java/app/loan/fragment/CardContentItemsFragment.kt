/*
 * Converts one member of a GraphQL union of card content items between an Apollo response and
 * Kotlin objects, and writes it back. The companion invoke reads the __typename string and then
 * passes the same reader to Fragments.invoke, which tries five fragment types. The marshaller
 * mirrors this: it writes __typename and then delegates to the Fragments marshaller on the same
 * writer. Equality and hashing cover __typename plus the Fragments holder, which compares all five
 * nullable fragments.
 */
package app.loan.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

class CardContentItemsFragment(
  val __typename: String,
  val fragments: Fragments
) {
  fun marshaller(): ResponseFieldMarshaller {
    return ResponseFieldMarshaller { writer ->
      writer.writeString(responseFields[0], __typename)
      // Reusing the writer puts the fragment fields in the same response object as __typename
      // rather than in a nested one.
      fragments.marshaller().marshal(writer)
    }
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is CardContentItemsFragment) {
      return false
    }
    if (__typename != other.__typename) {
      return false
    }
    if (fragments != other.fragments) {
      return false
    }
    return true
  }

  override fun hashCode(): Int {
    var h: Int = __typename.hashCode()
    h = h * 31 + fragments.hashCode()
    return h
  }

  override fun toString(): String {
    return "CardContentItemsFragment(__typename=$__typename, fragments=$fragments)"
  }

  /**
   * Each property is filled only when the object's __typename satisfies the type condition at the
   * same index in the companion's responseFields; the others stay null.
   */
  class Fragments(
    val tidbitFragment: TidbitFragment?,
    val dividerFragment: DividerFragment?,
    val titleFragment: TitleFragment?,
    val milestoneFragment: MilestoneFragment?,
    val zeroStateCardFragment: ZeroStateCardFragment?
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeFragment(tidbitFragment?.marshaller())
        writer.writeFragment(dividerFragment?.marshaller())
        writer.writeFragment(titleFragment?.marshaller())
        writer.writeFragment(milestoneFragment?.marshaller())
        writer.writeFragment(zeroStateCardFragment?.marshaller())
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is Fragments) {
        return false
      }
      if (tidbitFragment != other.tidbitFragment) {
        return false
      }
      if (dividerFragment != other.dividerFragment) {
        return false
      }
      if (titleFragment != other.titleFragment) {
        return false
      }
      if (milestoneFragment != other.milestoneFragment) {
        return false
      }
      if (zeroStateCardFragment != other.zeroStateCardFragment) {
        return false
      }
      return true
    }

    override fun hashCode(): Int {
      // Null fragments contribute 0. Example: if only dividerFragment is set and its hash is d, h
      // becomes d after this step and is then multiplied by 31 three times, giving d * 29791, with
      // Int overflow wrapping.
      var h: Int = tidbitFragment?.hashCode() ?: 0
      h = h * 31 + (dividerFragment?.hashCode() ?: 0)
      h = h * 31 + (titleFragment?.hashCode() ?: 0)
      h = h * 31 + (milestoneFragment?.hashCode() ?: 0)
      h = h * 31 + (zeroStateCardFragment?.hashCode() ?: 0)
      return h
    }

    override fun toString(): String {
      return "Fragments(tidbitFragment=$tidbitFragment, dividerFragment=$dividerFragment, titleFragment=$titleFragment, milestoneFragment=$milestoneFragment, zeroStateCardFragment=$zeroStateCardFragment)"
    }

    companion object {
      /**
       * Each entry is a __typename pseudo-field whose type condition names one concrete type.
       * Index 0 is Tidbit, 1 Divider, 2 Title, 3 Milestone and 4 ZeroStateCard, and invoke reads
       * by index, so reordering this array alone would pair a condition with the wrong fragment.
       */
      private val responseFields: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename",
              listOf(ResponseField.Condition.typeCondition(arrayOf("Tidbit")))),
          ResponseField.forFragment("__typename", "__typename",
              listOf(ResponseField.Condition.typeCondition(arrayOf("Divider")))),
          ResponseField.forFragment("__typename", "__typename",
              listOf(ResponseField.Condition.typeCondition(arrayOf("Title")))),
          ResponseField.forFragment("__typename", "__typename",
              listOf(ResponseField.Condition.typeCondition(arrayOf("Milestone")))),
          ResponseField.forFragment("__typename", "__typename",
              listOf(ResponseField.Condition.typeCondition(arrayOf("ZeroStateCard"))))
      )

      operator fun invoke(reader: ResponseReader): Fragments {
        // Tidbit and Milestone are built through Companion.map. The other three are built by
        // calling their class names with the reader the lambda receives.
        val tidbitFragment = reader.readFragment(responseFields[0]) { TidbitFragment.Companion.map(it) }
        val dividerFragment = reader.readFragment(responseFields[1]) { DividerFragment(it) }
        val titleFragment = reader.readFragment(responseFields[2]) { TitleFragment(it) }
        val milestoneFragment = reader.readFragment(responseFields[3]) { MilestoneFragment.Companion.map(it) }
        val zeroStateCardFragment = reader.readFragment(responseFields[4]) { ZeroStateCardFragment(it) }
        return Fragments(
            tidbitFragment, dividerFragment, titleFragment, milestoneFragment,
            zeroStateCardFragment
        )
      }
    }
  }

  companion object {
    private val responseFields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
    )

    private val FRAGMENT_DEFINITION: String =
        "fragment CardContentItemsFragment on CardContentUnion {\n" +
        "  __typename\n" +
        "  ...TidbitFragment\n" +
        "  ...DividerFragment\n" +
        "  ...TitleFragment\n" +
        "  ...MilestoneFragment\n" +
        "  ...ZeroStateCardFragment\n" +
        "}"

    operator fun invoke(reader: ResponseReader): CardContentItemsFragment {
      // The !! makes a response without __typename throw NullPointerException rather than yield an
      // object.
      val __typename = reader.readString(CardContentItemsFragment.responseFields[0])!!
      val fragments = Fragments.invoke(reader)
      return CardContentItemsFragment(__typename, fragments)
    }
  }
}
