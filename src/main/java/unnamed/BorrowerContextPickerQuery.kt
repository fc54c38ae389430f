/*
 * Defines a GraphQL query that takes an app user GUID, fetches that user's list of context picker
 * entries, and maps the JSON response into typed objects. The query object gives the Apollo
 * runtime its variables, document text, name and id, which it uses to compose the request body;
 * the runtime then parses the response through responseFieldMapper. Parsing goes from Data to each
 * ContextPicker to its Fragments, and each fragment is filled only when the item's __typename
 * matches that fragment's type condition. The marshaller methods walk the same tree to write a
 * response back out, using the same selection arrays so field names and positions match between
 * reading and writing.
 */
package unnamed

import app.filter.ScalarType
import app.loan.fragment.ContextGroupFragment
import app.loan.fragment.PropertyCardFragment
import app.loan.fragment.SmallButtonFragment
import app.loan.fragment.SpacerFragment
import app.loan.fragment.TitleFragment
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import okio.ByteString

/**
 * The query carries one required variable, and two instances are equal and hash alike exactly when
 * their appUserGuid strings match.
 */
class BorrowerContextPickerQuery(
  val appUserGuid: kotlin.String
) : Query<BorrowerContextPickerQuery.Data, BorrowerContextPickerQuery.Data, Operation.Variables> {
  /**
   * Hands off to the runtime's simple parser, which reads the JSON body and builds Data through
   * this query's responseFieldMapper; the other three parse overloads all end up here.
   */
  override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<BorrowerContextPickerQuery.Data> =
      com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Wraps the bytes in a fresh okio Buffer so they can be read as a BufferedSource by the overload
   * above.
   */
  override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<BorrowerContextPickerQuery.Data> =
      parse(okio.Buffer().write(byteString), scalarTypeAdapters)

  override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<BorrowerContextPickerQuery.Data> =
      parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<BorrowerContextPickerQuery.Data> =
      parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Passes autoPersistQueries = false and withQueryDocument = true, so the composed body includes
   * the full query text.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  @Transient
  private val variablesHolder: Operation.Variables = object : Operation.Variables() {
    override fun marshaller(): InputFieldMarshaller {
      // Writes the GUID as the custom ID scalar, so the adapter registered for ScalarType.ID in
      // the ScalarTypeAdapters in use decides its JSON form.
      return InputFieldMarshaller.invoke { writer ->
        writer.writeCustom("appUserGuid", ScalarType.ID, this@BorrowerContextPickerQuery.appUserGuid) }
    }

    override fun valueMap(): kotlin.collections.Map<kotlin.String, kotlin.Any> {
      return linkedMapOf(
          "appUserGuid" to this@BorrowerContextPickerQuery.appUserGuid)
    }
  }


  /**
   * General form for callers that choose persisted-query behaviour themselves; the two shorter
   * overloads fix both flags.
   */
  override fun composeRequestBody(
    autoPersistQueries: kotlin.Boolean,
    withQueryDocument: kotlin.Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * The lambda receives the root ResponseReader and passes it to Data's companion, which starts
   * the descent through ContextPicker and Fragments.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> {
    return ResponseFieldMapper.invoke {
       BorrowerContextPickerQuery.Data.DataMapper(it)
    }
  }

  override fun queryDocument(): kotlin.String = QUERY_DOCUMENT

  override fun variables(): Operation.Variables = variablesHolder

  override fun name(): OperationName = OPERATION_NAME

  override fun operationId(): kotlin.String =
      "38cc994ebb9a410ed2b8e0d3c78f6838e8d235d4c2060d08c687445a4f71a000"

  override fun equals(other: kotlin.Any?): kotlin.Boolean {
    if (this === other) return true
    if (other !is BorrowerContextPickerQuery) return false
    return appUserGuid == other.appUserGuid
  }

  /**
   * Data needs no wrapping, so the parsed value, including null, is returned unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun hashCode(): kotlin.Int {
    return appUserGuid.hashCode()
  }

  override fun toString(): kotlin.String =
      "BorrowerContextPickerQuery(appUserGuid=$appUserGuid)"
      

  /**
   *   Get values needed for context picker page
   */
  class Data(
    val contextPicker: kotlin.collections.List<ContextPicker>
  ) : Operation.Data {
      @JvmName("getContextPicker_") fun getContextPicker() = contextPicker
    /**
     * Writes the list under selections[0], the same descriptor used when reading, and has
     * ContextPickerListWriter write each element.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeList(selections[0], this@Data.contextPicker, DataMapper.ContextPickerListWriter)
    }


    companion object DataMapper {
      /**
       * One descriptor: contextPicker is a non-optional list whose appUserGuid argument is bound
       * to the query variable of that name, not to a literal value.
       */
      private val selections: kotlin.Array<ResponseField> = arrayOf(
          ResponseField.forList("contextPicker", "contextPicker",
                mapOf(
                  "appUserGuid" to mapOf(
                    "kind" to "Variable", 
                    "variableName" to "appUserGuid")
                ), false, null))

      operator fun invoke(reader: ResponseReader):  Data {
       
        // The list and each of its items are force-unwrapped with !!, so a null list or a null
        // element in the response throws a NullPointerException instead of producing a partial
        // Data.
        return Data(

            contextPicker = reader.readList<ContextPicker>(selections[0]) { listItemReader ->
              listItemReader.readObject<ContextPicker> { itemReader -> ContextPicker(itemReader) } }!!.map { it!! }

        )

      }

    /**
     * A singleton function object, so every marshal call reuses the same writer instance.
     */
    object ContextPickerListWriter: (kotlin.collections.List<ContextPicker>?, ResponseWriter.ListItemWriter)->kotlin.Unit {
     override fun invoke(_value: kotlin.collections.List<ContextPicker>?, _listItemWriter: ResponseWriter.ListItemWriter) {
        // A null list writes no items; each element writes its own fields through its marshaller.
        _value?.forEach { _listItemValue -> _listItemWriter.writeObject(_listItemValue.marshaller()) } } }
}
      /**
       * Equality compares the lists, so two Data values are equal when they hold equal items in
       * the same order.
       */
      override fun equals(other: kotlin.Any?): kotlin.Boolean {
        if (this === other) return true
        if (other !is Data) return false
        return contextPicker == other.contextPicker
      }

      override fun hashCode(): kotlin.Int {
        return contextPicker.hashCode()
      }

      override fun toString(): kotlin.String =
          "Data(contextPicker=$contextPicker)"
          
  }

  /**
   * One picker entry: its runtime GraphQL type name plus whichever typed fragment matched it.
   */
  class ContextPicker(
    val __typename: kotlin.String,
    val fragments: Fragments
  ) {
      @JvmName("getTypename_") fun getTypename() = __typename
      @JvmName("getFragments_") fun getFragments() = fragments
    /**
     * The type name is written first, and then the fragments write their own fields into the same
     * JSON object.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(selections[0], __typename)
      this@ContextPicker.fragments.marshaller().marshal(writer)}

    companion object ContextPickerMapper {
      private val selections: kotlin.Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null))

      /**
       * Reads __typename and then passes the same reader to Fragments, so the fragment fields come
       * from this same JSON object.
       */
      operator fun invoke(reader: ResponseReader):  ContextPicker {
       
        return ContextPicker(

            __typename = reader.readString(selections[0])!!,
            fragments = Fragments(reader)

        )

      }
}
      override fun equals(other: kotlin.Any?): kotlin.Boolean {
        if (this === other) return true
        if (other !is ContextPicker) return false
        if (__typename != other.__typename) return false
        if (fragments != other.fragments) return false
        return true
      }

      override fun hashCode(): kotlin.Int {
        var result = __typename.hashCode()
        result = 31 * result + fragments.hashCode()
        return result
      }

      override fun toString(): kotlin.String =
          "ContextPicker(__typename=$__typename, fragments=$fragments)"
          

    /**
     * A field is non-null only when the item's __typename matched that fragment's type condition;
     * the five conditions name different types, so any one item fills at most one of them.
     */
    class Fragments(
      val propertyCardFragment: PropertyCardFragment?,
      val titleFragment: TitleFragment?,
      val smallButtonFragment: SmallButtonFragment?,
      val contextGroupFragment: ContextGroupFragment?,
      val spacerFragment: SpacerFragment?
    ) {
        @JvmName("getSpacer_") fun getSpacer() = spacerFragment
        @JvmName("getPropertyCard_") fun getPropertyCard() = propertyCardFragment
        @JvmName("getTitle_") fun getTitle() = titleFragment
        @JvmName("getSmallButton_") fun getSmallButton() = smallButtonFragment
        @JvmName("getContextGroup_") fun getContextGroup() = contextGroupFragment
      /**
       * Absent fragments are passed to writeFragment as null; the order here follows the
       * constructor and the selections array.
       */
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
          writer.writeFragment(propertyCardFragment?.marshaller())
          writer.writeFragment(titleFragment?.marshaller())
          writer.writeFragment(smallButtonFragment?.marshaller())
          writer.writeFragment(contextGroupFragment?.marshaller())
          writer.writeFragment(spacerFragment?.marshaller())
      }

      companion object FragmentsMapper {
        /**
         * Each entry is a fragment descriptor whose type condition names one GraphQL type, and an
         * entry's index must equal the position read in invoke, for example index 3 is
         * ContextGroup.
         */
        private val selections: kotlin.Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename",
                  kotlin.collections.listOf(ResponseField.Condition.typeCondition(arrayOf("PropertyCard")))),
            ResponseField.forFragment("__typename", "__typename", kotlin.collections.listOf(ResponseField.Condition.typeCondition(arrayOf("Title")))),
            ResponseField.forFragment("__typename", "__typename",
                  kotlin.collections.listOf(ResponseField.Condition.typeCondition(arrayOf("SmallButton")))),
            ResponseField.forFragment("__typename", "__typename",
                  kotlin.collections.listOf(ResponseField.Condition.typeCondition(arrayOf("ContextGroup")))),
            ResponseField.forFragment("__typename", "__typename", kotlin.collections.listOf(ResponseField.Condition.typeCondition(arrayOf("Spacer")))))

        /**
         * readFragment checks the descriptor's type condition before running the factory, so for
         * an item whose __typename is Spacer only the fifth call returns a value and the other
         * four return null.
         */
        operator fun invoke(reader: ResponseReader):  Fragments {
         
          return Fragments(

                  reader.readFragment<PropertyCardFragment>(selections[0]) { PropertyCardFragment(it) },
                  reader.readFragment<TitleFragment>(selections[1]) { TitleFragment(it) },
                  reader.readFragment<SmallButtonFragment>(selections[2]) { SmallButtonFragment(it) },
                  reader.readFragment<ContextGroupFragment>(selections[3]) { ContextGroupFragment(it) },
                  reader.readFragment<SpacerFragment>(selections[4]) { SpacerFragment(it) }



          )

        }
}
        /**
         * All five fragment fields are compared, so two items are equal only if they carry the
         * same fragments.
         */
        override fun equals(other: kotlin.Any?): kotlin.Boolean {
          if (this === other) return true
          if (other !is Fragments) return false
          if (propertyCardFragment != other.propertyCardFragment) return false
          if (titleFragment != other.titleFragment) return false
          if (smallButtonFragment != other.smallButtonFragment) return false
          if (contextGroupFragment != other.contextGroupFragment) return false
          if (spacerFragment != other.spacerFragment) return false
          return true
        }

        override fun hashCode(): kotlin.Int {
          // A nullable receiver uses Kotlin's Any?.hashCode extension, which gives 0 for null; for
          // an item with only a spacer, the first four steps keep result at 0, so the final value
          // is spacerFragment's own hash.
          var result = propertyCardFragment.hashCode()
          result = 31 * result + titleFragment.hashCode()
          result = 31 * result + smallButtonFragment.hashCode()
          result = 31 * result + contextGroupFragment.hashCode()
          result = 31 * result + spacerFragment.hashCode()
          return result
        }

        override fun toString(): kotlin.String =
            "Fragments(propertyCardFragment=$propertyCardFragment, titleFragment=$titleFragment, smallButtonFragment=$smallButtonFragment, contextGroupFragment=$contextGroupFragment, spacerFragment=$spacerFragment)"
            
    }
  }

  /**
   * Constants shared by every instance and built once, when the companion is first initialized.
   */
  companion object Holder {
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): kotlin.String {
        // The same name appears after the query keyword in QUERY_DOCUMENT.
        return "borrowerContextPicker"
      }
    }

    /**
     * ${'$'} keeps the GraphQL variable's dollar sign out of Kotlin string templating, and
     * trimMargin removes the pipe prefixes before minify compacts the text. ContextGroupFragment's
     * rows select every fragment except ContextGroupFragment itself, so a group's rows never carry
     * ContextGroup fields.
     */
    val QUERY_DOCUMENT: kotlin.String = QueryDocumentMinifier.minify(
        """
        |query borrowerContextPicker(${'$'}appUserGuid: ID!) {
        |  contextPicker(appUserGuid: ${'$'}appUserGuid) {
        |    __typename
        |    ...PropertyCardFragment
        |    ...TitleFragment
        |    ...SmallButtonFragment
        |    ...ContextGroupFragment
        |    ...SpacerFragment
        |  }
        |}
        |fragment PropertyCardFragment on PropertyCard {
        |  __typename
        |  title
        |  subtitle
        |  description
        |  alertCount
        |  accentColor
        |  guid
        |  guidType
        |}
        |fragment TitleFragment on Title {
        |  __typename
        |  title
        |  headingLevel
        |  count
        |  countColor
        |}
        |fragment SmallButtonFragment on SmallButton {
        |  __typename
        |  title
        |  icon
        |  action
        |  actionIcon
        |  wrapInCard
        |  style
        |  cardColor
        |}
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
        |fragment SpacerFragment on Spacer {
        |  __typename
        |  space
        |}
        """.trimMargin()
    )
  }
}
