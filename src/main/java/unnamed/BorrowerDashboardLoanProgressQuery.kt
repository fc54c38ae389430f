/*
 * Builds and decodes a GraphQL query that asks the server for the borrower dashboard's progress
 * items, identified by up to three optional ID arguments. Callers set the three Input values, and
 * the library reads them through variables() and sends the request body together with
 * QUERY_DOCUMENT. The reply is parsed through responseFieldMapper into Data, then into one
 * DashboardProgress per list entry, then into Fragments, whose single
 * BorrowerDashboardItemsFragment carries the actual dashboard content. Only the three inputs
 * decide equality and hashing, so two queries built with the same inputs count as the same
 * operation.
 */
package unnamed

import com.apollographql.apollo.api.Input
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
import app.loan.fragment.BorrowerDashboardItemsFragment
import kotlin.jvm.Transient
import okio.ByteString
import type.CustomType

/**
 * Each argument defaults to Input.absent(). An absent argument is left out of both the variables
 * JSON and the value map. An Input that is defined with a null value is still written, because the
 * code checks only the defined flag.
 */
class BorrowerDashboardLoanProgressQuery(
  val loanGuid: Input<String> = Input.absent(),
  val loanAppGuid: Input<String> = Input.absent(),
  val appUserGuid: Input<String> = Input.absent()
) : Query<BorrowerDashboardLoanProgressQuery.Data, BorrowerDashboardLoanProgressQuery.Data, Operation.Variables> {
  /**
   * Every parse overload ends here. SimpleOperationResponseParser is given this operation, and it
   * calls responseFieldMapper, so Data.fromReader builds the result.
   */
  override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<BorrowerDashboardLoanProgressQuery.Data> =
      com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Wraps the bytes in an okio Buffer so that byte input follows the same stream path as above.
   */
  override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<BorrowerDashboardLoanProgressQuery.Data> =
      parse(okio.Buffer().write(byteString), scalarTypeAdapters)

  override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<BorrowerDashboardLoanProgressQuery.Data> =
      parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<BorrowerDashboardLoanProgressQuery.Data> =
      parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Passes autoPersistQueries = false and withQueryDocument = true, as named in the three-argument
   * overload below, so the full query text is sent rather than only the identifier.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Writes each defined argument as the ID custom scalar, in a fixed order: loanGuid,
    // loanAppGuid, then appUserGuid. This must stay in step with valueMap below and with the
    // ID-typed variables declared in QUERY_DOCUMENT.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      if (loanGuid.defined) {
        writer.writeCustom("loanGuid", CustomType.ID, loanGuid.value)
      }
      if (loanAppGuid.defined) {
        writer.writeCustom("loanAppGuid", CustomType.ID, loanAppGuid.value)
      }
      if (appUserGuid.defined) {
        writer.writeCustom("appUserGuid", CustomType.ID, appUserGuid.value)
      }
    }

    // Uses the same defined-only rule as the marshaller. For example, if only loanGuid is defined,
    // the map is {"loanGuid" to its value}, and if none is defined, the map is empty.
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      if (loanGuid.defined) {
        result["loanGuid"] = loanGuid.value
      }
      if (loanAppGuid.defined) {
        result["loanAppGuid"] = loanAppGuid.value
      }
      if (appUserGuid.defined) {
        result["appUserGuid"] = appUserGuid.value
      }
      return result
    }
  }


  /**
   * Fixed identifier returned as is; it is tied to this query rather than computed from the
   * inputs.
   */
  override fun operationId(): String = "54c78213b638b9b82b143f0207a2c3b0d6e38702f7309922411bfdc72124004a"

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * General overload that lets the caller choose whether to send the query text and whether to use
   * persisted queries.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Data is both the raw and the wrapped result type, so it is returned unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { responseReader ->
    Data.fromReader(responseReader)
  }

  override fun toString(): String {
    return "BorrowerDashboardLoanProgressQuery(loanGuid=$loanGuid, " +
        "loanAppGuid=$loanAppGuid, appUserGuid=$appUserGuid)"
  }

  /**
   * Folds the three input hashes with the multiplier 31, matching equals, so equal queries give
   * equal hashes.
   */
  override fun hashCode(): Int {
    var result = loanGuid.hashCode()
    result = 31 * result + loanAppGuid.hashCode()
    result = 31 * result + appUserGuid.hashCode()
    return result
  }

  /**
   * Compares the inputs with Input.equals. Absent and defined inputs therefore only match if
   * Input's own equality treats them alike.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is BorrowerDashboardLoanProgressQuery) return false
    return loanGuid == other.loanGuid && loanAppGuid == other.loanAppGuid &&
        appUserGuid == other.appUserGuid
  }

  /**
   * Root of the response: the dashboardProgress list, which is never null once built by
   * fromReader.
   */
  class Data(val dashboardProgress: List<DashboardProgress>) : Operation.Data {
    /**
     * Writes the list under fields[0], delegating each item to its own marshaller. This is the
     * reverse of fromReader, used when data is written back out, for example into a cache.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeList(Data.fields[0], dashboardProgress) { list, listItemWriter ->
        list?.forEach { listItemWriter.writeObject(it.marshaller()) }
      }
    }

    override fun toString(): String {
      return "Data(dashboardProgress=$dashboardProgress)"
    }

    override fun hashCode(): Int {
      var result = dashboardProgress.hashCode()
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Data) return false
      return dashboardProgress == other.dashboardProgress
    }

    companion object {
      /**
       * The arguments map points each field argument at the query variable of the same name rather
       * than at a literal value. The false flag declares the list field as not optional.
       */
      private val fields = arrayOf(
          ResponseField.forList(
              "dashboardProgress", "dashboardProgress",
              mapOf("loanGuid" to mapOf("kind" to "Variable", "variableName" to "loanGuid"),
              "loanAppGuid" to mapOf("kind" to "Variable", "variableName" to "loanAppGuid"),
              "appUserGuid" to mapOf("kind" to "Variable", "variableName" to "appUserGuid")),
            false, null))

      /**
       * Reads the list and builds each element with DashboardProgress.fromReader. Both !!
       * operators throw a NullPointerException if the list or any element comes back null, so a
       * null entry fails the whole parse rather than being dropped.
       */
      fun fromReader(responseReader: ResponseReader): Data {
        return Data(responseReader.readList<DashboardProgress>(fields[0]) { listItemReader ->
          listItemReader.readObject<DashboardProgress> { DashboardProgress.fromReader(it) }
        }!!.map { it!! })
      }
    }
  }

  /**
   * One dashboard entry: its concrete GraphQL type name and the fragment data spread into it.
   */
  class DashboardProgress(val __typename: String, val fragments: Fragments) {
    override fun toString(): String {
      return "DashboardProgress(__typename=$__typename, fragments=$fragments)"
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + fragments.hashCode()
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is DashboardProgress) return false
      return __typename == other.__typename && fragments == other.fragments
    }

    /**
     * The type name and the fragment's fields are written into the same writer, because the
     * fragment's fields sit at the same object level as __typename.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(DashboardProgress.fields[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    companion object {
      /**
       * Non-null string fields for __typename; the reading and writing code here uses only index
       * 0.
       */
      private val fields = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null))

      fun fromReader(responseReader: ResponseReader): DashboardProgress {
        // Throws if the server omits __typename or sends it as null.
        val __typename = responseReader.readString(fields[0])!!
        // The fragment is read from the same reader as __typename, not from a nested object,
        // matching the flat layout written by marshaller.
        val fragments = Fragments.fromReader(responseReader)
        return DashboardProgress(__typename, fragments)
      }
    }

    /**
     * Holds the data from the single fragment spread into dashboardProgress.
     */
    class Fragments(val borrowerDashboardItemsFragment: BorrowerDashboardItemsFragment) {
      override fun toString(): String {
        return "Fragments(borrowerDashboardItemsFragment=$borrowerDashboardItemsFragment)"
      }

      override fun hashCode(): Int {
        var result = borrowerDashboardItemsFragment.hashCode()
        return result
      }

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Fragments) return false
        return borrowerDashboardItemsFragment == other.borrowerDashboardItemsFragment
      }

      /**
       * writeFragment merges the fragment's own fields into the enclosing object instead of
       * nesting them under a key.
       */
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(borrowerDashboardItemsFragment.marshaller())
      }

      companion object {
        /**
         * The fragment is keyed by __typename, so the reader can pass the type name to the
         * fragment's fromReader.
         */
        private val fields = arrayOf(ResponseField.forFragment("__typename", "__typename", null))

        /**
         * If readFragment yields null, the !! throws. Fragments always holds a non-null
         * BorrowerDashboardItemsFragment.
         */
        fun fromReader(responseReader: ResponseReader): Fragments {
          val borrowerDashboardItemsFragment =
              responseReader.readFragment<BorrowerDashboardItemsFragment>(fields[0]) {
            BorrowerDashboardItemsFragment.fromReader(it)
          }
          return Fragments(borrowerDashboardItemsFragment!!)
        }
      }
    }
  }

  companion object {
    /**
     * This name must match the operation name declared in QUERY_DOCUMENT.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String {
        return "borrowerDashboardLoanProgress"
      }
    }

    /**
     * trimMargin removes the leading "|" margins and minify then compacts whitespace before the
     * text is sent. Each ${'$'} writes a literal dollar sign so that Kotlin does not treat the
     * GraphQL variables as string templates. Every fragment reached from
     * BorrowerDashboardItemsFragment, however deeply nested, is defined in this one document,
     * because a GraphQL server rejects a spread whose fragment is not defined in the same request.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
        |query borrowerDashboardLoanProgress(${'$'}loanGuid: ID, ${'$'}loanAppGuid: ID, ${'$'}appUserGuid: ID) {
        |  dashboardProgress(loanGuid:${'$'}loanGuid, loanAppGuid:${'$'}loanAppGuid, appUserGuid: ${'$'}appUserGuid) {
        |    __typename
        |    ...BorrowerDashboardItemsFragment
        |  }
        |}
        |fragment BorrowerDashboardItemsFragment on DashboardDetailsUnion {
        |  __typename
        |  ...TaskCardFragment
        |  ...TasklistGroupFragment
        |  ...ZeroStateCardFragment
        |  ...SmallButtonFragment
        |  ...TitleFragment
        |  ...SpacerFragment
        |  ...ExpansionPanelFragment
        |  ...AddDocPaneFragment
        |  ...FolderHeaderFragment
        |  ...DocumentFragment
        |  ...DocumentDraftsFragment
        |}
        |fragment TaskCardFragment on TaskCard {
        |  __typename
        |  title
        |  subtitle
        |  taskCardFragmentIcon: icon
        |  accentColor
        |  action
        |  taskCardFragmentActionIcon: actionIcon
        |  guid
        |  guidType
        |  activationRoute
        |  taskDetail {
        |    __typename
        |    ...LoanDetailsDisclosuresFragment
        |  }
        |  unactionableText
        |}
        |fragment TasklistGroupFragment on TaskGroup {
        |  __typename
        |  incompleteTasksTitle
        |  completeTasksTitle
        |  incompleteTasks {
        |    __typename
        |    ...TaskCardFragment
        |    ...ZeroStateCardFragment
        |    ...SpacerFragment
        |  }
        |  completeTasks {
        |    __typename
        |    ...TaskCardFragment
        |    ...ZeroStateCardFragment
        |    ...SpacerFragment
        |  }
        |}
        |fragment ZeroStateCardFragment on ZeroStateCard {
        |  __typename
        |  title
        |  subtitle
        |  primaryColor
        |  image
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
        |fragment TitleFragment on Title {
        |  __typename
        |  title
        |  headingLevel
        |  count
        |  countColor
        |}
        |fragment SpacerFragment on Spacer {
        |  __typename
        |  space
        |}
        |fragment ExpansionPanelFragment on ExpansionPanel {
        |  __typename
        |  style
        |  panelTitle {
        |    __typename
        |    ...TitleFragment
        |  }
        |  cards {
        |    __typename
        |    ...ExpansionCardFragment
        |  }
        |}
        |fragment AddDocPaneFragment on AddDocPane {
        |  __typename
        |  addDocPaneIcon: icon
        |  text
        |  action
        |}
        |fragment FolderHeaderFragment on FolderHeader {
        |  __typename
        |  docUploadHeaderTitle: title
        |  subtitle
        |  subtitleColor
        |  description
        |}
        |fragment DocumentFragment on Document {
        |  __typename
        |  documentGuid: guid
        |  documentTitle: title
        |  status
        |  accentColor
        |  documentAction: action
        |  actionIcon
        |  url
        |}
        |fragment DocumentDraftsFragment on DocumentDrafts {
        |  __typename
        |}
        |fragment LoanDetailsDisclosuresFragment on LoanDetailsLoanTaskUnion {
        |  __typename
        |  ... on DisclosureAssignment {
        |    disclosuresGuid: guid
        |    disclosuresName: name
        |    disclosuresCompleted: completed
        |    disclosuresActionType: action_type
        |    disclosuresSublabel: sub_label
        |    disclosuresDueAt: due_at
        |    disclosuresCompletedAt: completed_at
        |    disclosuresStartedAt: started_at
        |    disclosureStatus: status
        |    disclosuresPackage: disclosure_package {
        |      __typename
        |      disclosurePackageLoanGuid: loan_guid
        |    }
        |    disclosuresUserAssignments: user_assignments {
        |      __typename
        |      assignmentType: type
        |      assignmentLabel: label
        |      assignmentStyle: style
        |    }
        |    assignee {
        |      __typename
        |      assigneeContactType: contact_type
        |      assigneefullName: full_name
        |      assigneePhone: phone
        |      assigneeEmail: email
        |      assigneeGuid: guid
        |    }
        |  }
        |}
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
        |fragment CardContentItemsFragment on CardContentUnion {
        |  __typename
        |  ...TidbitFragment
        |  ...DividerFragment
        |  ...TitleFragment
        |  ...MilestoneFragment
        |  ...ZeroStateCardFragment
        |}
        |fragment TidbitFragment on Tidbit {
        |  __typename
        |  key
        |  value
        |  size
        |}
        |fragment DividerFragment on Divider {
        |  __typename
        |  show
        |}
        |fragment MilestoneFragment on Milestone {
        |  __typename
        |  stepNumber
        |  totalSteps
        |  currentStep
        |  complete
        |  title
        |  subtitle
        |}
        """.trimMargin())
  }
}
