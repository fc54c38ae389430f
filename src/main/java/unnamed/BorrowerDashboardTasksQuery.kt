/*
 * Defines the borrowerDashboardTasks GraphQL query for the Apollo client. It holds two optional ID
 * inputs, exposes them both as a variables map and as writer calls, and supplies the query text,
 * the operation name, a constant identifier and a request body built by Apollo. Responses are
 * parsed top-down: the mapper from c() calls Data.invoke, which reads the dashboardTasklist list
 * and builds each DashboardTasklist from its __typename. Each item's reader is then handed to
 * Fragments to build a BorrowerDashboardItemsFragment. The marshaller methods walk the same tree
 * in the same order to write data back out, and equality and hashing depend only on the two
 * inputs.
 */
package unnamed

import app.loan.fragment.BorrowerDashboardItemsFragment
import app.filter.ScalarType
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ScalarTypeAdapters
import okio.ByteString
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

/**
 * Both arguments default to Input.absent(), so a query built with no arguments sends no variables,
 * which the query signature allows because both are declared as nullable ID.
 */
class BorrowerDashboardTasksQuery(
  val loanGuid: Input<kotlin.String> = Input.absent(),
  val loanAppGuid: Input<kotlin.String> = Input.absent()
) : e4.a.a.h.p<BorrowerDashboardTasksQuery.Data, BorrowerDashboardTasksQuery.Data,
    e4.a.a.h.n.c> {
  /**
   * Marked transient so Java serialization skips it; the object reads loanGuid and loanAppGuid
   * each time its methods run and keeps no state of its own.
   */
  @Transient
  private val variables: e4.a.a.h.n.c = object : e4.a.a.h.n.c() {
    // Builds a fresh map on each call and puts a key only when its Input is defined, so an absent
    // loanGuid leaves the key out entirely, while one defined with a null value yields an entry
    // whose value is null. Keys must match the $loanGuid and $loanAppGuid names declared in
    // QUERY_DOCUMENT.
    override fun c(): Map<String, Any?> = mutableMapOf<kotlin.String, kotlin.Any?>().apply {
      if (loanGuid.defined) {
        put("loanGuid", (loanGuid.value as kotlin.String?))
      }
      if (loanAppGuid.defined) {
        put("loanAppGuid", (loanAppGuid.value as kotlin.String?))
      }
    }

    // Writes the same variables as c() through the writer, tagged ScalarType.ID to match the ID
    // type in the query signature; a new variable needs the same defined check here and in c() or
    // the two views disagree.
    override fun b(): e4.a.a.h.v.f = object : e4.a.a.h.v.f {
      override fun a(writer: e4.a.a.h.v.g) {
        if (loanGuid.defined) {
          writer.c("loanGuid", ScalarType.ID, loanGuid.value)
        }
        if (loanAppGuid.defined) {
          writer.c("loanAppGuid", ScalarType.ID, loanAppGuid.value)
        }
      }
    }
  }

  override fun b(): String = OPERATION_ID

  override fun d(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  override fun f(): e4.a.a.h.n.c = variables

  /**
   * Parsing starts here: the mapper hands the reader straight to Data.invoke, which drives the
   * nested reads for the list, each item and its fragment.
   */
  override fun c(): e4.a.a.h.v.m<Data> = object : e4.a.a.h.v.m<Data> {
    override fun a(responseReader: e4.a.a.h.v.o): Data = Data.invoke(responseReader)
  }

  /**
   * Returns its argument unchanged, because Data is used for both of the first two type arguments,
   * so nothing is wrapped or converted after parsing.
   */
  override fun e(data: Data): Data = data

  /**
   * Delegates to Apollo's OperationRequestBodyComposer with this operation, the two flags and the
   * scalar adapters; withQueryDocument decides whether the query text goes into the body.
   */
  override fun a(
    autoPersistQueries: kotlin.Boolean,
    withQueryDocument: kotlin.Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * Compares only the two Input fields; the variables object is left out because it is derived
   * entirely from them.
   */
  override fun equals(other: kotlin.Any?): kotlin.Boolean {
    if (this === other) return true
    if (other !is BorrowerDashboardTasksQuery) return false
    if (loanGuid != other.loanGuid) return false
    if (loanAppGuid != other.loanAppGuid) return false
    return true
  }

  /**
   * Combines the same two fields that equals checks, using the 31 multiplier; for example, hashes
   * 1 and 2 give 31 * 1 + 2 = 33.
   */
  override fun hashCode(): kotlin.Int {
    var result = loanGuid.hashCode()
    result = 31 * result + (loanAppGuid.hashCode())
    return result
  }

  override fun toString(): String = "BorrowerDashboardTasksQuery(loanGuid=$loanGuid, loanAppGuid=$loanAppGuid)"

  /**
   * Root of the parsed response, holding the dashboard items in the order the reader returned
   * them.
   */
  public data class Data(
    public val dashboardTasklist: List<BorrowerDashboardTasksQuery.DashboardTasklist>
  ) : e4.a.a.h.n.b {
    public override fun a(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
      override fun a(writer: e4.a.a.h.v.p) {
        // Writes the list under RESPONSE_FIELDS[0], emitting each item through its own marshaller;
        // the null-safe forEach writes no items when the list is null.
        writer.d(RESPONSE_FIELDS[0], dashboardTasklist) { value, listItemWriter ->
          value?.forEach { value ->
            listItemWriter.c(value.marshaller())
          }
        }
      }
    }

    public companion object {
      /**
       * The field's arguments repeat the query: loanGuid and loanAppGuid refer to the operation
       * variables by name, and listType is the literal "complete", matching the dashboardTasklist
       * call in QUERY_DOCUMENT.
       */
      private val RESPONSE_FIELDS: Array<e4.a.a.h.r> = arrayOf(
        e4.a.a.h.r.a.g(
          "dashboardTasklist",
          "dashboardTasklist",
          mapOf<kotlin.String, Any>(
          "loanGuid" to mapOf<kotlin.String,
              kotlin.String>("kind" to "Variable", "variableName" to "loanGuid"),
          "loanAppGuid" to mapOf<kotlin.String,
              kotlin.String>("kind" to "Variable", "variableName" to "loanAppGuid"),
          "listType" to "complete"
          ),
          false,
          null
        )
      )

      public operator fun invoke(reader: e4.a.a.h.v.o): Data {
        // The two !! operators make parsing throw a NullPointerException if the list or any item
        // in it is null, so Data never holds nulls.
        val dashboardTasklist = reader.k(RESPONSE_FIELDS[0]) { reader ->
          reader.c<DashboardTasklist> { reader ->
            DashboardTasklist.invoke(reader)
          }
        }!!.map { it!! }
        return Data(
          dashboardTasklist = dashboardTasklist
        )
      }
    }
  }

  /**
   * One dashboard item: its GraphQL __typename plus fragment data read from the same response
   * object.
   */
  public data class DashboardTasklist(
    public val __typename: String,
    public val fragments: Fragments
  ) {
    public fun marshaller(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
      override fun a(writer: e4.a.a.h.v.p) {
        // Writes __typename first and then lets Fragments write into the same writer, mirroring
        // invoke, which reads __typename and then passes the same reader to Fragments.
        writer.f(RESPONSE_FIELDS[0], __typename)
        fragments.marshaller().a(writer)
      }
    }

    public companion object {
      private val RESPONSE_FIELDS: Array<e4.a.a.h.r> = arrayOf(
        e4.a.a.h.r.a.i("__typename", "__typename", null, false, null),
        e4.a.a.h.r.a.i("__typename", "__typename", null, false, null)
      )

      public operator fun invoke(reader: e4.a.a.h.v.o): DashboardTasklist {
        // __typename is required, and a missing value throws at the !!.
        val __typename = reader.j(RESPONSE_FIELDS[0])!!
        val fragments = Fragments.invoke(reader)
        return DashboardTasklist(
          __typename = __typename,
          fragments = fragments
        )
      }
    }

    /**
     * The fragment is nullable, and marshaller passes null through the safe call when it is
     * absent.
     */
    public data class Fragments(
      public val borrowerDashboardItemsFragment: BorrowerDashboardItemsFragment?
    ) {
      public fun marshaller(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
        override fun a(writer: e4.a.a.h.v.p) {
          writer.g(borrowerDashboardItemsFragment?.marshaller())
        }
      }

      public companion object {
        /**
         * A single entry keyed on __typename that carries 13 type names; invoke passes this entry
         * to the reader before building the fragment.
         */
        private val RESPONSE_FIELDS: Array<e4.a.a.h.r> = arrayOf(
          e4.a.a.h.r.a.e("__typename", "__typename", listOf(
            e4.a.a.h.r.c.a.b(arrayOf(
              "AddDocPane",
              "DisclaimersGrouping",
              "Document",
              "DocumentDrafts",
              "ExpansionPanel",
              "FolderHeader",
              "HeavyButton",
              "SmallButton",
              "Spacer",
              "TaskCard",
              "TaskGroup",
              "Title",
              "ZeroStateCard"
            ))
          ))
        )

        public operator fun invoke(reader: e4.a.a.h.v.o): Fragments {
          // The fragment is built only inside the reader lambda and the result may be null, which
          // is why Fragments keeps a nullable field.
          val borrowerDashboardItemsFragment = reader.b(RESPONSE_FIELDS[0]) { reader ->
            BorrowerDashboardItemsFragment.invoke(reader)
          }
          return Fragments(
            borrowerDashboardItemsFragment = borrowerDashboardItemsFragment
          )
        }
      }
    }
  }

  public companion object {
    /**
     * Constant identifier returned by b(); it does not depend on the inputs, so every instance
     * reports the same value.
     */
    public val OPERATION_ID: String =
        "2226da41c2d8814631d7e4dd34342c684586c264512d82517026721f5af790b0"

    /**
     * Query text returned by d(). trimMargin strips everything up to each leading |, and ${'$'}
     * yields a literal dollar sign so Kotlin does not treat $loanGuid as a template; Apollo's
     * minifier then collapses the whitespace. The document includes every fragment reached from
     * BorrowerDashboardItemsFragment, down through ExpansionCardFragment and
     * CardContentItemsFragment, so it is complete on its own.
     */
    public val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
        |query borrowerDashboardTasks(${'$'}loanGuid: ID, ${'$'}loanAppGuid: ID) {
        |  dashboardTasklist(loanGuid:${'$'}loanGuid, loanAppGuid:${'$'}loanAppGuid, listType: "complete") {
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

    /**
     * Name reported by name(); it matches the name after query in QUERY_DOCUMENT.
     */
    public val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "borrowerDashboardTasks"
    }
  }
}
