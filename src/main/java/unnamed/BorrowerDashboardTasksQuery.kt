package unnamed

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import okio.ByteString
import app.loan.fragment.BorrowerDashboardItemsFragment
import app.filter.ScalarType

class BorrowerDashboardTasksQuery(
  val loanGuid: Input<kotlin.String> = Input.absent(),
  val loanAppGuid: Input<kotlin.String> = Input.absent()
) : ApolloQuery<BorrowerDashboardTasksQuery.Data, BorrowerDashboardTasksQuery.Data,
    Operation.Variables> {
  /**
   * Excluded from Java serialization; it is an anonymous object capturing this query and is
   * rebuilt from the two fields.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> = mutableMapOf<kotlin.String, kotlin.Any?>().apply {
      // A flag of false leaves the key out entirely, which differs from sending an explicit null;
      // both arguments are optional ID variables in QUERY_DOCUMENT.
      if (loanGuid.defined) {
        put("loanGuid", (loanGuid.value as kotlin.String?))
      }
      if (loanAppGuid.defined) {
        put("loanAppGuid", (loanAppGuid.value as kotlin.String?))
      }
    }

    override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
      override fun marshal(writer: InputFieldWriter) {
        // Must stay in step with the map above: the same presence checks decide which variables
        // are written, so the JSON body and the variables map never disagree.
        if (loanGuid.defined) {
          // Written with the ID custom scalar so the scalar adapters in the request serializer
          // handle the value.
          writer.writeCustom("loanGuid", ScalarType.ID, loanGuid.value)
        }
        if (loanAppGuid.defined) {
          writer.writeCustom("loanAppGuid", ScalarType.ID, loanAppGuid.value)
        }
      }
    }
  }

  /**
   * Hash sent instead of, or alongside, the document when queries are persisted; it must change
   * whenever QUERY_DOCUMENT changes.
   */
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  override fun variables(): Operation.Variables = variables

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
    override fun map(responseReader: ResponseReader): Data = Data.invoke(responseReader)
  }

  /**
   * Data is used as-is; no wrapping into another type takes place.
   */
  override fun wrapData(data: Data): Data = data

  override fun composeRequestBody(
    autoPersistQueries: kotlin.Boolean,
    withQueryDocument: kotlin.Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * Equality and hash cover only the two inputs, so two queries with identical variables count as
   * the same operation, for example in caching or deduplication.
   */
  override fun equals(other: kotlin.Any?): kotlin.Boolean {
    if (this === other) return true
    if (other !is BorrowerDashboardTasksQuery) return false
    if (loanGuid != other.loanGuid) return false
    if (loanAppGuid != other.loanAppGuid) return false
    return true
  }

  override fun hashCode(): kotlin.Int {
    // Standard 31-multiplier combination; matches the fields compared in equals.
    var result = loanGuid.hashCode()
    result = 31 * result + (loanAppGuid.hashCode())
    return result
  }

  override fun toString(): String = "BorrowerDashboardTasksQuery(loanGuid=$loanGuid, loanAppGuid=$loanAppGuid)"

  public data class Data(
    public val dashboardTasklist: List<BorrowerDashboardTasksQuery.DashboardTasklist>
  ) : Operation.Data {
    public override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        // A null list writes no elements; otherwise each task is written through its own
        // marshaller in order.
        writer.writeList(RESPONSE_FIELDS[0], dashboardTasklist) { value, listItemWriter ->
          value?.forEach { value ->
            listItemWriter.writeObject(value.marshaller())
          }
        }
      }
    }

    public companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forList(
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

      public operator fun invoke(reader: ResponseReader): Data {
        val dashboardTasklist = reader.readList(RESPONSE_FIELDS[0]) { reader ->
          reader.readObject<DashboardTasklist> { reader ->
            DashboardTasklist.invoke(reader)
          }
        }!!.map { it!! }
        return Data(
          dashboardTasklist = dashboardTasklist
        )
      }
    }
  }

  public data class DashboardTasklist(
    public val __typename: String,
    public val fragments: Fragments
  ) {
    public fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        fragments.marshaller().marshal(writer)
      }
    }

    public companion object {
      /**
       * Both entries are the same __typename field; only index 0 is read or written here, the
       * second belongs to the fragment spread position.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      public operator fun invoke(reader: ResponseReader): DashboardTasklist {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Fragments is read from the same reader after __typename, because the fragment's type
        // condition is decided by that already-read type name.
        val fragments = Fragments.invoke(reader)
        return DashboardTasklist(
          __typename = __typename,
          fragments = fragments
        )
      }
    }

    public data class Fragments(
      public val borrowerDashboardItemsFragment: BorrowerDashboardItemsFragment?
    ) {
      public fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          // A null fragment hands null to the writer, so a non-matching item marshals only its
          // __typename.
          writer.writeFragment(borrowerDashboardItemsFragment?.marshaller())
        }
      }

      public companion object {
        /**
         * The single conditional field is read only when the response's __typename is one of these
         * names; for any other type the fragment comes back null, so
         * Fragments.borrowerDashboardItemsFragment is nullable. Adding a member to the server
         * union means adding its name here too.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", listOf(
            ResponseField.Condition.typeCondition(arrayOf(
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

        public operator fun invoke(reader: ResponseReader): Fragments {
          val borrowerDashboardItemsFragment = reader.readFragment(RESPONSE_FIELDS[0]) { reader ->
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
    public val OPERATION_ID: String =
        "2226da41c2d8814631d7e4dd34342c684586c264512d82517026721f5af790b0"

    /**
     * Document text is minimized before use; every fragment spread within it must have its
     * definition included here, or the server rejects the query.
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

    public val OPERATION_NAME: OperationName = object : OperationName {
      // Must match the operation name declared in QUERY_DOCUMENT.
      override fun name(): String = "borrowerDashboardTasks"
    }
  }
}
