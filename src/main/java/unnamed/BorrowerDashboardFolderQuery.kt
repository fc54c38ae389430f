/*
 * Builds one GraphQL request that fetches dashboard folder content for one folder ID and drafts
 * flag, then turns the JSON reply into typed objects. The companion assembles the query text once,
 * and the request composer sends it with the two variables. The simple response parser reads the
 * reply through responseFieldMapper, which calls Data.read. Data.read reads a required list of
 * DashboardDocFolder. Each folder reads its typename and an optional Content list, and each
 * Content passes the same reader to Fragments.read. The marshallers walk the same tree to write it
 * back out, with small helper objects bridging each list.
 */
package unnamed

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
import app.loan.fragment.BorrowerDashboardItemsFragment
import okio.ByteString
import type.CustomType

/**
 * Equality and hashing depend only on loanDocFolder and hasDrafts, so two instances built with the
 * same folder ID and flag are equal and hash alike.
 */
class BorrowerDashboardFolderQuery(
  val loanDocFolder: String,
  val hasDrafts: Boolean
) : Query<BorrowerDashboardFolderQuery.Data, BorrowerDashboardFolderQuery.Data, Operation.Variables> {
  /**
   * Every other parse overload ends up here. Passing this operation lets the parser reach
   * responseFieldMapper and so Data.read.
   */
  override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<BorrowerDashboardFolderQuery.Data> =
      com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Wraps the bytes in an okio Buffer so the stream overload above can consume them.
   */
  override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<BorrowerDashboardFolderQuery.Data> =
      parse(okio.Buffer().write(byteString), scalarTypeAdapters)

  /**
   * Uses ScalarTypeAdapters.DEFAULT, so the ID scalar is handled by the default adapters.
   */
  override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<BorrowerDashboardFolderQuery.Data> =
      parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<BorrowerDashboardFolderQuery.Data> =
      parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * In the named overload below, the two flags are autoPersistQueries = false and
   * withQueryDocument = true, so the full query text goes into the body.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
      override fun marshal(writer: InputFieldWriter) {
        // The names written here must match $loanDocFolder and $hasDrafts in QUERY_DOCUMENT. The
        // folder ID goes through the CustomType.ID adapter, not as a plain string.
        writer.writeCustom("loanDocFolder", CustomType.ID, loanDocFolder)
        writer.writeBoolean("hasDrafts", hasDrafts)
      }
    }

    // Builds a new map on each call, with the same two keys as the marshaller. For example, folder
    // "f1" with hasDrafts false gives {loanDocFolder=f1, hasDrafts=false}.
    override fun valueMap(): Map<String, Any> {
      val result = mutableMapOf<String, Any>()
      result["loanDocFolder"] = loanDocFolder
      result["hasDrafts"] = hasDrafts
      return result
    }
  }

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * Creates a fresh mapper on each call; all parsing of the reply starts at Data.read.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
    override fun map(responseReader: ResponseReader): Data = Data.read(responseReader)
  }

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION

  /**
   * A fixed string returned unchanged. It is not derived from QUERY_DOCUMENT here, so editing the
   * query text leaves it the same.
   */
  override fun operationId(): String =
      "c42bcde9cec0761c872e11c3a663b8a0c96bbb480af4013c32c99eb9ccf67181"

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is BorrowerDashboardFolderQuery) return false
    if (this.loanDocFolder != other.loanDocFolder) return false
    if (this.hasDrafts != other.hasDrafts) return false
    return true
  }

  /**
   * Consistent with equals: 31 times the folder hash, plus 1 for drafts or 0 without. For example,
   * a folder hash of 10 with hasDrafts true gives 311.
   */
  override fun hashCode(): Int {
    var result = loanDocFolder.hashCode()
    result = 31 * result + (if (hasDrafts) 1 else 0)
    return result
  }

  override fun toString(): String =
      "BorrowerDashboardFolderQuery(loanDocFolder=$loanDocFolder, hasDrafts=$hasDrafts)"

  /**
   * Data serves as both the raw and the wrapped result type, so it is returned as is, including
   * null.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * Root of the reply. The folder list is non-null, because read rejects a missing list.
   */
  class Data(
    val dashboardDocFolder: List<DashboardDocFolder>
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        // Each folder in the list is written under FIELDS[0] through DashboardDocFolderListWriter,
        // which calls the folder's own marshaller.
        writer.writeList(FIELDS[0], dashboardDocFolder, DashboardDocFolderListWriter)
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Data) return false
      if (this.dashboardDocFolder != other.dashboardDocFolder) return false
      return true
    }

    override fun hashCode(): Int = dashboardDocFolder.hashCode()

    override fun toString(): String = "Data(dashboardDocFolder=$dashboardDocFolder)"

    companion object {
      /**
       * The argument map binds the server argument loanDocFolderGuid to the variable
       * loanDocFolder, and hasDrafts to hasDrafts, mirroring the query text. The false marks the
       * field as not optional.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forList("dashboardDocFolder", "dashboardDocFolder", mapOf<String, Any>(
              "loanDocFolderGuid" to mapOf<String, Any>(
                  "kind" to "Variable",
                  "variableName" to "loanDocFolder"
              ),
              "hasDrafts" to mapOf<String, Any>(
                  "kind" to "Variable",
                  "variableName" to "hasDrafts"
              )
          ), false, null)
          )

      fun read(reader: ResponseReader): Data {
        // The !! makes a missing dashboardDocFolder list throw a NullPointerException. The map
        // with it!! also throws if any single element is null.
        val dashboardDocFolder = reader.readList(FIELDS[0], DashboardDocFolderListItemReader)!!.map {
          it!!
        }
        return Data(dashboardDocFolder)
      }
    }
  }

  /**
   * One folder entry. __typename is required, while content may be absent.
   */
  class DashboardDocFolder(
    val __typename: String,
    val content: List<Content>?
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is DashboardDocFolder) return false
      if (this.__typename != other.__typename) return false
      if (this.content != other.content) return false
      return true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      // A null content list contributes 0, so two folders with the same typename and no content
      // hash equally.
      result = 31 * result + (content?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String =
        "DashboardDocFolder(__typename=$__typename, content=$content)"

    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(FIELDS[0], __typename)
        // A null content is passed through to DashboardContentListWriter, which writes no items
        // for it.
        writer.writeList(FIELDS[1], content, DashboardContentListWriter)
      }
    }

    companion object {
      /**
       * The indices are fixed: 0 is __typename and 1 is content. The true on content marks it as
       * optional, which matches the ?. in read.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("content", "content", null, true, null)
          )

      fun read(reader: ResponseReader): DashboardDocFolder {
        val __typename = reader.readString(FIELDS[0])!!
        // A missing list stays null, but a present list with a null element still throws through
        // it!!.
        val content = reader.readList(FIELDS[1], ContentListItemReader)?.map {
          it!!
        }
        return DashboardDocFolder(__typename, content)
      }
    }
  }

  /**
   * One item of a folder's content. Its fields come from the same JSON object that the fragment
   * data is read from.
   */
  class Content(
    val __typename: String,
    val fragments: Fragments
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Content) return false
      if (this.__typename != other.__typename) return false
      if (this.fragments != other.fragments) return false
      return true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + fragments.hashCode()
      return result
    }

    override fun toString(): String =
        "Content(__typename=$__typename, fragments=$fragments)"

    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(FIELDS[0], __typename)
        // The fragment writes into the same writer right after __typename, so its fields land in
        // this object rather than a nested one.
        fragments.marshaller().marshal(writer)
      }
    }

    /**
     * Holds the single fragment spread on each content item.
     */
    class Fragments(
      val borrowerDashboardItemsFragment: BorrowerDashboardItemsFragment
    ) {
      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Fragments) return false
        if (this.borrowerDashboardItemsFragment !=
            other.borrowerDashboardItemsFragment) return false
        return true
      }

      override fun hashCode(): Int = borrowerDashboardItemsFragment.hashCode()

      override fun toString(): String =
          "Fragments(borrowerDashboardItemsFragment=$borrowerDashboardItemsFragment)"

      fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeFragment(borrowerDashboardItemsFragment.marshaller())
        }
      }

      companion object {
        /**
         * No type conditions are passed here. Reading depends only on
         * BorrowerDashboardItemsFragmentReader.
         */
        private val FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
            )

        fun read(reader: ResponseReader): Fragments {
          // A null fragment result throws a NullPointerException through !!.
          val borrowerDashboardItemsFragment =
              reader.readFragment(FIELDS[0], BorrowerDashboardItemsFragmentReader)!!
          return Fragments(borrowerDashboardItemsFragment)
        }
      }
    }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
          )

      fun read(reader: ResponseReader): Content {
        // __typename is read first; then Fragments.read gets the same reader, because the fragment
        // fields share this JSON object.
        val __typename = reader.readString(FIELDS[0])!!
        val fragments = Fragments.read(reader)
        return Content(__typename, fragments)
      }
    }
  }

  companion object {
    /**
     * Minified once, when the companion is initialised. The text must define every fragment it
     * spreads, including nested ones such as ExpansionCardFragment and MilestoneFragment. The $ is
     * escaped so Kotlin does not treat it as a string template.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        "query borrowerDashboardFolder(\$loanDocFolder: ID!, " +
        "\$hasDrafts: Boolean!) {\n"
        + "  dashboardDocFolder(loanDocFolderGuid:\$loanDocFolder, hasDrafts:\$hasDrafts) {\n"
        + "    __typename\n"
        + "    content {\n"
        + "      __typename\n"
        + "      ...BorrowerDashboardItemsFragment\n"
        + "    }\n"
        + "  }\n"
        + "}\n"
        + "fragment BorrowerDashboardItemsFragment on DashboardDetailsUnion {\n"
        + "  __typename\n"
        + "  ...TaskCardFragment\n"
        + "  ...TasklistGroupFragment\n"
        + "  ...ZeroStateCardFragment\n"
        + "  ...SmallButtonFragment\n"
        + "  ...TitleFragment\n"
        + "  ...SpacerFragment\n"
        + "  ...ExpansionPanelFragment\n"
        + "  ...AddDocPaneFragment\n"
        + "  ...FolderHeaderFragment\n"
        + "  ...DocumentFragment\n"
        + "  ...DocumentDraftsFragment\n"
        + "}\n"
        + "fragment TaskCardFragment on TaskCard {\n"
        + "  __typename\n"
        + "  title\n"
        + "  subtitle\n"
        + "  taskCardFragmentIcon: icon\n"
        + "  accentColor\n"
        + "  action\n"
        + "  taskCardFragmentActionIcon: actionIcon\n"
        + "  guid\n"
        + "  guidType\n"
        + "  activationRoute\n"
        + "  taskDetail {\n"
        + "    __typename\n"
        + "    ...LoanDetailsDisclosuresFragment\n"
        + "  }\n"
        + "  unactionableText\n"
        + "}\n"
        + "fragment TasklistGroupFragment on TaskGroup {\n"
        + "  __typename\n"
        + "  incompleteTasksTitle\n"
        + "  completeTasksTitle\n"
        + "  incompleteTasks {\n"
        + "    __typename\n"
        + "    ...TaskCardFragment\n"
        + "    ...ZeroStateCardFragment\n"
        + "    ...SpacerFragment\n"
        + "  }\n"
        + "  completeTasks {\n"
        + "    __typename\n"
        + "    ...TaskCardFragment\n"
        + "    ...ZeroStateCardFragment\n"
        + "    ...SpacerFragment\n"
        + "  }\n"
        + "}\n"
        + "fragment ZeroStateCardFragment on ZeroStateCard {\n"
        + "  __typename\n"
        + "  title\n"
        + "  subtitle\n"
        + "  primaryColor\n"
        + "  image\n"
        + "}\n"
        + "fragment SmallButtonFragment on SmallButton {\n"
        + "  __typename\n"
        + "  title\n"
        + "  icon\n"
        + "  action\n"
        + "  actionIcon\n"
        + "  wrapInCard\n"
        + "  style\n"
        + "  cardColor\n"
        + "}\n"
        + "fragment TitleFragment on Title {\n"
        + "  __typename\n"
        + "  title\n"
        + "  headingLevel\n"
        + "  count\n"
        + "  countColor\n"
        + "}\n"
        + "fragment SpacerFragment on Spacer {\n"
        + "  __typename\n"
        + "  space\n"
        + "}\n"
        + "fragment ExpansionPanelFragment on ExpansionPanel {\n"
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
        + "}\n"
        + "fragment AddDocPaneFragment on AddDocPane {\n"
        + "  __typename\n"
        + "  addDocPaneIcon: icon\n"
        + "  text\n"
        + "  action\n"
        + "}\n"
        + "fragment FolderHeaderFragment on FolderHeader {\n"
        + "  __typename\n"
        + "  docUploadHeaderTitle: title\n"
        + "  subtitle\n"
        + "  subtitleColor\n"
        + "  description\n"
        + "}\n"
        + "fragment DocumentFragment on Document {\n"
        + "  __typename\n"
        + "  documentGuid: guid\n"
        + "  documentTitle: title\n"
        + "  status\n"
        + "  accentColor\n"
        + "  documentAction: action\n"
        + "  actionIcon\n"
        + "  url\n"
        + "}\n"
        + "fragment DocumentDraftsFragment on DocumentDrafts {\n"
        + "  __typename\n"
        + "}\n"
        + "fragment LoanDetailsDisclosuresFragment on LoanDetailsLoanTaskUnion {\n"
        + "  __typename\n"
        + "  ... on DisclosureAssignment {\n"
        + "    disclosuresGuid: guid\n"
        + "    disclosuresName: name\n"
        + "    disclosuresCompleted: completed\n"
        + "    disclosuresActionType: action_type\n"
        + "    disclosuresSublabel: sub_label\n"
        + "    disclosuresDueAt: due_at\n"
        + "    disclosuresCompletedAt: completed_at\n"
        + "    disclosuresStartedAt: started_at\n"
        + "    disclosureStatus: status\n"
        + "    disclosuresPackage: disclosure_package {\n"
        + "      __typename\n"
        + "      disclosurePackageLoanGuid: loan_guid\n"
        + "    }\n"
        + "    disclosuresUserAssignments: user_assignments {\n"
        + "      __typename\n"
        + "      assignmentType: type\n"
        + "      assignmentLabel: label\n"
        + "      assignmentStyle: style\n"
        + "    }\n"
        + "    assignee {\n"
        + "      __typename\n"
        + "      assigneeContactType: contact_type\n"
        + "      assigneefullName: full_name\n"
        + "      assigneePhone: phone\n"
        + "      assigneeEmail: email\n"
        + "      assigneeGuid: guid\n"
        + "    }\n"
        + "  }\n"
        + "}\n"
        + "fragment ExpansionCardFragment on ExpansionCard {\n"
        + "  __typename\n"
        + "  cardTitle {\n"
        + "    __typename\n"
        + "    ...TitleFragment\n"
        + "  }\n"
        + "  items {\n"
        + "    __typename\n"
        + "    ...CardContentItemsFragment\n"
        + "  }\n"
        + "  footerAction\n"
        + "  footerText\n"
        + "}\n"
        + "fragment CardContentItemsFragment on CardContentUnion {\n"
        + "  __typename\n"
        + "  ...TidbitFragment\n"
        + "  ...DividerFragment\n"
        + "  ...TitleFragment\n"
        + "  ...MilestoneFragment\n"
        + "  ...ZeroStateCardFragment\n"
        + "}\n"
        + "fragment TidbitFragment on Tidbit {\n"
        + "  __typename\n"
        + "  key\n"
        + "  value\n"
        + "  size\n"
        + "}\n"
        + "fragment DividerFragment on Divider {\n"
        + "  __typename\n"
        + "  show\n"
        + "}\n"
        + "fragment MilestoneFragment on Milestone {\n"
        + "  __typename\n"
        + "  stepNumber\n"
        + "  totalSteps\n"
        + "  currentStep\n"
        + "  complete\n"
        + "  title\n"
        + "  subtitle\n"
        + "}"
    )

    /**
     * This name must match the operation name, borrowerDashboardFolder, declared in
     * QUERY_DOCUMENT.
     */
    private val OPERATION: OperationName = object : OperationName {
      override fun name(): String = "borrowerDashboardFolder"
    }
  }
}
