/*
 * Defines a GraphQL query that fetches the borrower dashboard items for one loan, identified by
 * loanGuid. The enclosing class supplies the query document, the variables and the operation name,
 * and it builds the request body through OperationRequestBodyComposer. Responses are parsed
 * top-down: DataReader hands off to Data.invoke, which builds a DashboardLoanDetail for each list
 * item. Each item reads its __typename and then its Fragments, which delegate to
 * BorrowerDashboardItemsFragment. The marshaller methods write the same structure back out in the
 * same order it was read, and loanGuid is the only per-instance state.
 */
package unnamed

import app.loan.fragment.BorrowerDashboardItemsFragment
import app.filter.ScalarType
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ScalarTypeAdapters
import okio.ByteString
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

/**
 * loanGuid is the only constructor state, so equality, hashing, toString and the sent variables
 * all derive from it alone.
 */
class BorrowerDashboardLoanDetailsQuery(
  val loanGuid: String
) : e4.a.a.h.p<BorrowerDashboardLoanDetailsQuery.Data, BorrowerDashboardLoanDetailsQuery.Data,
    e4.a.a.h.n.c> {
  /**
   * Marked transient, so Java serialization skips this field. The anonymous object reads loanGuid
   * from the enclosing query each time it is asked, rather than holding its own copy.
   */
  @Transient
  private val variables: e4.a.a.h.n.c = object : e4.a.a.h.n.c() {

    // Returns a fresh VariablesWriter on every call; the writer holds no state beyond its link to
    // the outer query.
    override fun b(): e4.a.a.h.v.f {
      return VariablesWriter()

    }

    // The map has exactly one entry, and its key must match the $loanGuid variable declared in
    // QUERY_DOCUMENT. LinkedHashMap keeps insertion order.
    override fun c(): Map<String, Any?> {
      val map = LinkedHashMap<String, Any?>()
      map.put("loanGuid", loanGuid)
      return map
    }
}

  // Writes the loanGuid variable of this query as an ID.
  inner class VariablesWriter : e4.a.a.h.v.f {
    /**
     * The outer qualifier is needed because this inner class has no loanGuid of its own. The name
     * "loanGuid" must match the key in the map and the variable in the document.
     */
    override fun a(writer: e4.a.a.h.v.g) {
      writer.c("loanGuid", ScalarType.ID, this@BorrowerDashboardLoanDetailsQuery.loanGuid)
    }

  }

  /**
   * The value is a fixed literal and is not computed from QUERY_DOCUMENT at runtime, so editing
   * the document leaves it unchanged.
   */
  override fun b(): String = "96182d1999141df9d5be486b454e1a9c1b131065ffe0dab091f554e589c79d2c"

  /**
   * Returns the already-minified document, which is built once in the companion object.
   */
  override fun d(): String = QUERY_DOCUMENT

  override fun f(): e4.a.a.h.n.c = variables

  /**
   * Each call creates a new DataReader, and parsing starts from Data.invoke.
   */
  override fun c(): e4.a.a.h.v.m<Data> = DataReader()

  override fun name(): OperationName = OPERATION_NAME

  /**
   * The operation's data type and its wrapped type are both Data, so the response is passed
   * through unchanged.
   */
  override fun e(data: Data): Data = data

  /**
   * All three flags are forwarded untouched to OperationRequestBodyComposer.compose, which reads
   * this query's document, variables and name to build the body.
   */
  override fun a(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * Two queries are equal when their loanGuid strings are equal. For example, two instances built
   * with "abc" compare equal even though they are distinct objects.
   */
  override fun equals(other: Any?): Boolean {
    return when {
      this === other -> true
      other !is BorrowerDashboardLoanDetailsQuery -> false
      loanGuid != other.loanGuid -> false
      else -> true
    }
  }

  /**
   * Uses the same single field as equals, so equal queries always hash alike.
   */
  override fun hashCode(): Int = loanGuid.hashCode()

  override fun toString(): String = "BorrowerDashboardLoanDetailsQuery(" +
    "loanGuid=$loanGuid)"

  /**
   * Holds state shared by every instance. OPERATION_NAME returns "borrowerDashboardLoanDetails",
   * the same name that follows the query keyword in QUERY_DOCUMENT.
   */
  companion object {
    @JvmStatic
    private val OPERATION_NAME: OperationName = object : OperationName {

      override fun name(): String = "borrowerDashboardLoanDetails"
    }

    /**
     * The document is passed through QueryDocumentMinifier.minify before use. Every fragment spread here needs
     * its fragment definition in the same string, so adding a spread means adding its fragment
     * too.
     */
    @JvmStatic
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query borrowerDashboardLoanDetails(" +
      "${'$'}loanGuid: ID!) {\n" +
      "  dashboardLoanDetails(loanGuid:${'$'}loanGuid) {\n" +
      "    __typename\n" +
      "    ...BorrowerDashboardItemsFragment\n" +
      "  }\n" +
      "}\n" +
      "fragment BorrowerDashboardItemsFragment on DashboardDetailsUnion {\n" +
      "  __typename\n" +
      "  ...TaskCardFragment\n" +
      "  ...TasklistGroupFragment\n" +
      "  ...ZeroStateCardFragment\n" +
      "  ...SmallButtonFragment\n" +
      "  ...TitleFragment\n" +
      "  ...SpacerFragment\n" +
      "  ...ExpansionPanelFragment\n" +
      "  ...AddDocPaneFragment\n" +
      "  ...FolderHeaderFragment\n" +
      "  ...DocumentFragment\n" +
      "  ...DocumentDraftsFragment\n" +
      "}\n" +
      "fragment TaskCardFragment on TaskCard {\n" +
      "  __typename\n" +
      "  title\n" +
      "  subtitle\n" +
      "  taskCardFragmentIcon: icon\n" +
      "  accentColor\n" +
      "  action\n" +
      "  taskCardFragmentActionIcon: actionIcon\n" +
      "  guid\n" +
      "  guidType\n" +
      "  activationRoute\n" +
      "  taskDetail {\n" +
      "    __typename\n" +
      "    ...LoanDetailsDisclosuresFragment\n" +
      "  }\n" +
      "  unactionableText\n" +
      "}\n" +
      "fragment TasklistGroupFragment on TaskGroup {\n" +
      "  __typename\n" +
      "  incompleteTasksTitle\n" +
      "  completeTasksTitle\n" +
      "  incompleteTasks {\n" +
      "    __typename\n" +
      "    ...TaskCardFragment\n" +
      "    ...ZeroStateCardFragment\n" +
      "    ...SpacerFragment\n" +
      "  }\n" +
      "  completeTasks {\n" +
      "    __typename\n" +
      "    ...TaskCardFragment\n" +
      "    ...ZeroStateCardFragment\n" +
      "    ...SpacerFragment\n" +
      "  }\n" +
      "}\n" +
      "fragment ZeroStateCardFragment on ZeroStateCard {\n" +
      "  __typename\n" +
      "  title\n" +
      "  subtitle\n" +
      "  primaryColor\n" +
      "  image\n" +
      "}\n" +
      "fragment SmallButtonFragment on SmallButton {\n" +
      "  __typename\n" +
      "  title\n" +
      "  icon\n" +
      "  action\n" +
      "  actionIcon\n" +
      "  wrapInCard\n" +
      "  style\n" +
      "  cardColor\n" +
      "}\n" +
      "fragment TitleFragment on Title {\n" +
      "  __typename\n" +
      "  title\n" +
      "  headingLevel\n" +
      "  count\n" +
      "  countColor\n" +
      "}\n" +
      "fragment SpacerFragment on Spacer {\n" +
      "  __typename\n" +
      "  space\n" +
      "}\n" +
      "fragment ExpansionPanelFragment on ExpansionPanel {\n" +
      "  __typename\n" +
      "  style\n" +
      "  panelTitle {\n" +
      "    __typename\n" +
      "    ...TitleFragment\n" +
      "  }\n" +
      "  cards {\n" +
      "    __typename\n" +
      "    ...ExpansionCardFragment\n" +
      "  }\n" +
      "}\n" +
      "fragment AddDocPaneFragment on AddDocPane {\n" +
      "  __typename\n" +
      "  addDocPaneIcon: icon\n" +
      "  text\n" +
      "  action\n" +
      "}\n" +
      "fragment FolderHeaderFragment on FolderHeader {\n" +
      "  __typename\n" +
      "  docUploadHeaderTitle: title\n" +
      "  subtitle\n" +
      "  subtitleColor\n" +
      "  description\n" +
      "}\n" +
      "fragment DocumentFragment on Document {\n" +
      "  __typename\n" +
      "  documentGuid: guid\n" +
      "  documentTitle: title\n" +
      "  status\n" +
      "  accentColor\n" +
      "  documentAction: action\n" +
      "  actionIcon\n" +
      "  url\n" +
      "}\n" +
      "fragment DocumentDraftsFragment on DocumentDrafts {\n" +
      "  __typename\n" +
      "}\n" +
      "fragment LoanDetailsDisclosuresFragment on LoanDetailsLoanTaskUnion {\n" +
      "  __typename\n" +
      "  ... on DisclosureAssignment {\n" +
      "    disclosuresGuid: guid\n" +
      "    disclosuresName: name\n" +
      "    disclosuresCompleted: completed\n" +
      "    disclosuresActionType: action_type\n" +
      "    disclosuresSublabel: sub_label\n" +
      "    disclosuresDueAt: due_at\n" +
      "    disclosuresCompletedAt: completed_at\n" +
      "    disclosuresStartedAt: started_at\n" +
      "    disclosureStatus: status\n" +
      "    disclosuresPackage: disclosure_package {\n" +
      "      __typename\n" +
      "      disclosurePackageLoanGuid: loan_guid\n" +
      "    }\n" +
      "    disclosuresUserAssignments: user_assignments {\n" +
      "      __typename\n" +
      "      assignmentType: type\n" +
      "      assignmentLabel: label\n" +
      "      assignmentStyle: style\n" +
      "    }\n" +
      "    assignee {\n" +
      "      __typename\n" +
      "      assigneeContactType: contact_type\n" +
      "      assigneefullName: full_name\n" +
      "      assigneePhone: phone\n" +
      "      assigneeEmail: email\n" +
      "      assigneeGuid: guid\n" +
      "    }\n" +
      "  }\n" +
      "}\n" +
      "fragment ExpansionCardFragment on ExpansionCard {\n" +
      "  __typename\n" +
      "  cardTitle {\n" +
      "    __typename\n" +
      "    ...TitleFragment\n" +
      "  }\n" +
      "  items {\n" +
      "    __typename\n" +
      "    ...CardContentItemsFragment\n" +
      "  }\n" +
      "  footerAction\n" +
      "  footerText\n" +
      "}\n" +
      "fragment CardContentItemsFragment on CardContentUnion {\n" +
      "  __typename\n" +
      "  ...TidbitFragment\n" +
      "  ...DividerFragment\n" +
      "  ...TitleFragment\n" +
      "  ...MilestoneFragment\n" +
      "  ...ZeroStateCardFragment\n" +
      "}\n" +
      "fragment TidbitFragment on Tidbit {\n" +
      "  __typename\n" +
      "  key\n" +
      "  value\n" +
      "  size\n" +
      "}\n" +
      "fragment DividerFragment on Divider {\n" +
      "  __typename\n" +
      "  show\n" +
      "}\n" +
      "fragment MilestoneFragment on Milestone {\n" +
      "  __typename\n" +
      "  stepNumber\n" +
      "  totalSteps\n" +
      "  currentStep\n" +
      "  complete\n" +
      "  title\n" +
      "  subtitle\n" +
      "}")
  }

  /**
   * Stateless reader that turns a response into Data by delegating straight to Data.invoke.
   */
  class DataReader : e4.a.a.h.v.m<Data> {
    override fun a(responseReader: e4.a.a.h.v.o): Data = Data.invoke(responseReader)

  }

  /**
   * Root of the parsed response; the list mirrors the dashboardLoanDetails selection in the
   * document.
   */
  data class Data(
    val dashboardLoanDetails: List<DashboardLoanDetail>
  ) : e4.a.a.h.n.b {
    /**
     * Writes the list under FIELDS[0], delegating each item to that item's own marshaller. The
     * safe call on list only matters if the writer passes null, since dashboardLoanDetails itself
     * is non-null.
     */
    override fun a(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
      override fun a(writer: e4.a.a.h.v.p) {
        writer.d(FIELDS[0], this@Data.dashboardLoanDetails) { list, listItemWriter: e4.a.a.h.v.p.b ->
          list?.forEach { value -> listItemWriter.c(value.marshaller()) }
        }
      }

    }

    companion object {
      /**
       * The argument map binds the field's loanGuid argument to the operation variable of the same
       * name, mirroring dashboardLoanDetails(loanGuid:$loanGuid) in the document.
       */
      @JvmStatic
      private val FIELDS: Array<e4.a.a.h.r> = arrayOf(e4.a.a.h.r.a.g("dashboardLoanDetails",
          "dashboardLoanDetails",
          mapOf("loanGuid" to mapOf("kind" to "Variable", "variableName" to "loanGuid")), false,
          null))

      /**
       * The first !! throws if the list is missing or null. map { it!! } then throws on any null
       * element, so a built Data always holds non-null items. An empty list yields a Data with an
       * empty list.
       */
      operator fun invoke(responseReader: e4.a.a.h.v.o): Data {
        val dashboardLoanDetails = responseReader.k<DashboardLoanDetail>(FIELDS[0]) {
            listItemReader: e4.a.a.h.v.o.b ->
          listItemReader.c<DashboardLoanDetail> { reader: e4.a.a.h.v.o ->
            DashboardLoanDetail.invoke(reader)
          }
        }!!.map { it!! }
        return Data(
          dashboardLoanDetails = dashboardLoanDetails)
      }

    }

  }

  /**
   * One entry of the dashboard list: its GraphQL type name plus the fragment data parsed from the
   * same object.
   */
  data class DashboardLoanDetail(
    val __typename: String,
    val fragments: Fragments
  ) {
    /**
     * Writes __typename first and then the fragment fields, matching the order in which invoke
     * reads them.
     */
    fun marshaller(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
      override fun a(writer: e4.a.a.h.v.p) {
        writer.f(FIELDS[0], this@DashboardLoanDetail.__typename)
        this@DashboardLoanDetail.fragments.marshaller().a(writer)
      }

    }

    companion object {
      @JvmStatic
      private val FIELDS: Array<e4.a.a.h.r> = arrayOf(e4.a.a.h.r.a.i("__typename", "__typename",
          null, false, null),
          e4.a.a.h.r.a.i("__typename", "__typename", null, false, null))

      /**
       * __typename is required: a null value throws at the !!. Fragments then reads from the same
       * reader, so both parts describe one response object.
       */
      operator fun invoke(reader: e4.a.a.h.v.o): DashboardLoanDetail {
        val __typename = reader.j(FIELDS[0])!!
        val fragments = Fragments.invoke(reader)
        return DashboardLoanDetail(__typename, fragments)
      }

    }

    /**
     * Wraps the single fragment spread on dashboardLoanDetails, BorrowerDashboardItemsFragment.
     */
    data class Fragments(
      val borrowerDashboardItemsFragment: BorrowerDashboardItemsFragment
    ) {
      /**
       * Passes the fragment's own marshaller to the writer, so the fragment's fields are written
       * as part of this object rather than nested under a key.
       */
      fun marshaller(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
        override fun a(writer: e4.a.a.h.v.p){
          writer.g(this@Fragments.borrowerDashboardItemsFragment.marshaller())
        }
      }

      companion object {
        @JvmStatic
        private val FIELDS: Array<e4.a.a.h.r> = arrayOf(e4.a.a.h.r.a.e("__typename", "__typename",
            null))

        /**
         * The lambda builds the fragment from the reader passed in. A null result throws at the
         * !!, so every Fragments instance carries a fragment.
         */
        operator fun invoke(reader: e4.a.a.h.v.o): Fragments {
          val borrowerDashboardItemsFragment = reader.b<BorrowerDashboardItemsFragment>(FIELDS[0]) {
              fragmentReader: e4.a.a.h.v.o ->
            BorrowerDashboardItemsFragment.invoke(fragmentReader)
          }!!
          return Fragments(
            borrowerDashboardItemsFragment = borrowerDashboardItemsFragment)
        }

      }

    }

  }
}
