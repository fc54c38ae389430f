/*
 * Maps and re-serialises one entry of the document-portal item union. The query text asks for
 * __typename plus six fragment spreads. map reads __typename first, then hands the same reader to
 * Fragments.map, which fills one nullable slot per spread. marshaller writes in that same order:
 * __typename, then each fragment's own marshaller. Each fields array's index order is shared by
 * reading and writing, and must stay aligned with the constructor arguments.
 */
package app.loan.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter

/**
 * Holds the concrete __typename beside the decoded fragments; both are non-null, so map fails
 * rather than yielding a partial item.
 */
data class DocumentPortalItemsFragment(
  val __typename: String,
  val fragments: Fragments
) {
  fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
    override fun marshal(writer: ResponseWriter) {
      writer.writeString(fields[0], __typename)
      fragments.marshaller().marshal(writer)
    }
  }

  /**
   * Each slot is read through a field whose type condition names one union member, so a slot whose
   * member does not match the response's __typename comes back null.
   */
  data class Fragments(
    val smallButtonFragment: SmallButtonFragment?,
    val titleFragment: TitleFragment?,
    val spacerFragment: SpacerFragment?,
    val cardSliderFragment: CardSliderFragment?,
    val heroBannerFragment: HeroBannerFragment?,
    val documentCardButtonFragment: DocumentCardButtonFragment?
  ) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        // A null marshaller is passed for each absent slot, and the write order follows the spread
        // order in query.
        writer.writeFragment(smallButtonFragment?.marshaller())
        writer.writeFragment(titleFragment?.marshaller())
        writer.writeFragment(spacerFragment?.marshaller())
        writer.writeFragment(cardSliderFragment?.marshaller())
        writer.writeFragment(heroBannerFragment?.marshaller())
        writer.writeFragment(documentCardButtonFragment?.marshaller())
      }
    }

    companion object {
      /**
       * Every entry reuses the __typename key and differs only in its type condition; index i here
       * pairs with the i-th read in map, so adding a member means updating both.
       */
      private val fields = arrayOf(
        ResponseField.forFragment("__typename", "__typename",
            listOf(ResponseField.Condition.typeCondition(arrayOf("SmallButton")))),
        ResponseField.forFragment("__typename", "__typename",
            listOf(ResponseField.Condition.typeCondition(arrayOf("Title")))),
        ResponseField.forFragment("__typename", "__typename",
            listOf(ResponseField.Condition.typeCondition(arrayOf("Spacer")))),
        ResponseField.forFragment("__typename", "__typename",
            listOf(ResponseField.Condition.typeCondition(arrayOf("CardSlider")))),
        ResponseField.forFragment("__typename", "__typename",
            listOf(ResponseField.Condition.typeCondition(arrayOf("HeroBanner")))),
        ResponseField.forFragment("__typename", "__typename",
            listOf(ResponseField.Condition.typeCondition(arrayOf("DocumentCardButton"))))
      )

      /**
       * Reads all six conditioned fields from the same reader; each lambda delegates to that
       * fragment's own companion map.
       */
      fun map(reader: ResponseReader): Fragments = Fragments(
        smallButtonFragment = reader.readFragment(fields[0]) { smallButtonFragmentReader ->
            app.loan.fragment.SmallButtonFragment.Companion.map(smallButtonFragmentReader) },
        titleFragment = reader.readFragment(fields[1]) { titleFragmentReader ->
            TitleFragment.Companion.map(titleFragmentReader) },
        spacerFragment = reader.readFragment(fields[2]) { spacerFragmentReader ->
            app.loan.fragment.SpacerFragment.Companion.map(spacerFragmentReader) },
        cardSliderFragment = reader.readFragment(fields[3]) { cardSliderFragmentReader ->
            app.loan.fragment.CardSliderFragment.Companion.map(cardSliderFragmentReader) },
        heroBannerFragment = reader.readFragment(fields[4]) { heroBannerFragmentReader ->
            app.loan.fragment.HeroBannerFragment.Companion.map(heroBannerFragmentReader) },
        documentCardButtonFragment = reader.readFragment(fields[5]) {
            documentCardButtonFragmentReader ->
            app.loan.fragment.DocumentCardButtonFragment.Companion.map(documentCardButtonFragmentReader) }
      )
    }
  }

  companion object {
    /**
     * map and marshaller both use only entry 0.
     */
    private val fields = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forString("__typename", "__typename", null, false, null)
    )

    val query: String =
        "fragment DocumentPortalItemsFragment on DocumentPortalItemUnion {\n  __typename\n  ...SmallButtonFragment\n  ...TitleFragment\n  ...SpacerFragment\n  ...CardSliderFragment\n  ...HeroBannerFragment\n  ...DocumentCardButtonFragment\n}"

    fun map(reader: ResponseReader): DocumentPortalItemsFragment {
      // The !! throws NullPointerException when the response has no __typename, since the field is
      // declared non-optional.
      val __typename = reader.readString(fields[0])!!
      val fragments = DocumentPortalItemsFragment.Fragments.map(reader)
      return DocumentPortalItemsFragment(
          __typename,
          fragments
      )
    }
  }
}
