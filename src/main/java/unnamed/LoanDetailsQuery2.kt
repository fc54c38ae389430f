/*
 * Defines a GraphQL query that loads loan details for up to three optional ID arguments, along
 * with the response model it is parsed into. The query class supplies its name, a fixed id string,
 * a minified query text, and a variables object that emits only the arguments that were set. Its
 * a() passes request-body building to Apollo's OperationRequestBodyComposer. Responses flow from
 * the c() mapper into Data, then LoanDetails, then Fragments, which hands the same reader to
 * LoanDetailsFragment, and the marshallers walk the same chain to write data back out. The
 * companion holds the constants that every instance shares.
 */
package unnamed

import app.loan.fragment.LoanDetailsFragment
import type.EnumType
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ScalarTypeAdapters
import okio.ByteString
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

/**
 * Load Loan Details
 */
data class LoanDetailsQuery(val appUserGuid: Input<String> = Input.absent(), val loanGuid: Input<String> = Input.absent(), val loanAppGuid: Input<String> = Input.absent()) : e4.a.a.h.p<LoanDetailsQuery.Data, LoanDetailsQuery.Data, e4.a.a.h.n.c> {

  /**
   * Returns the shared OPERATION_NAME object, whose name "loanDetails" matches the operation
   * declared in QUERY_DOCUMENT.
   */
  override fun name(): OperationName = OPERATION_NAME

  /**
   * Returns the fixed OPERATION_ID constant, which is the same for every instance whatever its
   * variables.
   */
  override fun b(): String = OPERATION_ID

  /**
   * Returns the query text minified once in the companion, so the minifying work is not repeated
   * on each call.
   */
  override fun d(): String = QUERY_DOCUMENT

  /**
   * Identity mapping: the parsed Data is passed through unchanged, which is why both Data type
   * parameters are the same, and null in gives null out.
   */
  override fun e(data: Data?): Data? = data

  /**
   * Hands this operation and the flags straight to Apollo's composer. Whether the query text and
   * persisted-query details appear in the body depends on autoPersistQueries and
   * withQueryDocument, and scalarTypeAdapters is used when encoding the variables.
   */
  override fun a(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * Returns a new mapper object on each call, and its a() starts the parsing chain by building the
   * top-level Data through Data.invoke.
   */
  override fun c(): e4.a.a.h.v.m<Data> = object : e4.a.a.h.v.m<Data> {
    override fun a(responseReader: e4.a.a.h.v.o): Data = Data.invoke(responseReader)
  }

  @Transient
  private val variables: e4.a.a.h.n.c = object : e4.a.a.h.n.c() {
    // Only Inputs marked defined get a key, so absent arguments are left out instead of being sent
    // as null. Example: LoanDetailsQuery(loanGuid = Input.fromNullable("g1")) yields {"loanGuid":
    // "g1"}, and with all defaults the map is empty. A fresh map is built on every call.
    override fun c(): Map<String, Any?> = mutableMapOf<String, Any?>().also {
      if (this@LoanDetailsQuery.appUserGuid.defined) it["appUserGuid"] = this@LoanDetailsQuery.appUserGuid.value
      if (this@LoanDetailsQuery.loanGuid.defined) it["loanGuid"] = this@LoanDetailsQuery.loanGuid.value
      if (this@LoanDetailsQuery.loanAppGuid.defined) it["loanAppGuid"] = this@LoanDetailsQuery.loanAppGuid.value
    }

    // Applies the same defined checks as c(), in the same order, so the written variables match
    // the map. Each value is passed with EnumType.ID, in line with the ID type that all three
    // variables have in the query document.
    override fun b(): e4.a.a.h.v.f = object : e4.a.a.h.v.f {
      override fun a(writer: e4.a.a.h.v.g) {
        if (this@LoanDetailsQuery.appUserGuid.defined) writer.c("appUserGuid", EnumType.ID, this@LoanDetailsQuery.appUserGuid.value)
        if (this@LoanDetailsQuery.loanGuid.defined) writer.c("loanGuid", EnumType.ID, this@LoanDetailsQuery.loanGuid.value)
        if (this@LoanDetailsQuery.loanAppGuid.defined) writer.c("loanAppGuid", EnumType.ID, this@LoanDetailsQuery.loanAppGuid.value)
      }
    }
  }

  /**
   * Returns the single variables object created with this instance.
   */
  override fun f(): e4.a.a.h.n.c = variables

  /**
   * Root of the response model, holding the one non-null loanDetails field.
   */
  data class Data(val loanDetails: LoanDetails) : e4.a.a.h.n.b {
      @JvmName("c_") fun c() = loanDetails
    /**
     * Writes loanDetails under the same RESPONSE_FIELDS[0] descriptor that invoke reads, and
     * delegates the nested object to LoanDetails.marshaller().
     */
    override fun a(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
      override fun a(writer: e4.a.a.h.v.p) {
        writer.c(RESPONSE_FIELDS[0], this@Data.loanDetails.marshaller())
      }
    }

    companion object {
      /**
       * The argument map binds each of the field's three arguments to the query variable of the
       * same name, mirroring loanDetails(appUserGuid: $appUserGuid, ...) in the query text.
       */
      private val RESPONSE_FIELDS: Array<e4.a.a.h.r> = arrayOf(e4.a.a.h.r.h("loanDetails", "loanDetails", mapOf("appUserGuid" to mapOf("kind" to "Variable", "variableName" to "appUserGuid"), "loanGuid" to mapOf("kind" to "Variable", "variableName" to "loanGuid"), "loanAppGuid" to mapOf("kind" to "Variable", "variableName" to "loanAppGuid")), false, null))

      /**
       * The !! turns a null loanDetails result into a NullPointerException, so a Data is never
       * built without it.
       */
      operator fun invoke(reader: e4.a.a.h.v.o): Data {
        val loanDetails = reader.d(RESPONSE_FIELDS[0]) { LoanDetails.invoke(it) }!!
        return Data(loanDetails)
      }
    }
  }

  /**
   * __typename is kept next to the fragment data because the query requests it at this level, and
   * the marshaller writes it back out.
   */
  data class LoanDetails(val __typename: String, val fragments: Fragments) {
      @JvmName("b_") fun b() = fragments
    /**
     * Writes __typename first and then runs the fragment marshaller on the same writer. This puts
     * the fragment's fields at this level rather than under a nested key, matching the fragment
     * spread in the query text.
     */
    fun marshaller(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
      override fun a(writer: e4.a.a.h.v.p) {
        writer.f(RESPONSE_FIELDS[0], this@LoanDetails.__typename)
        this@LoanDetails.fragments.marshaller().a(writer)
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<e4.a.a.h.r> = arrayOf(e4.a.a.h.r.i("__typename", "__typename", null, false, null), e4.a.a.h.r.i("__typename", "__typename", null, false, null))

      /**
       * __typename is read first, then the same reader, not a child reader, is passed to
       * Fragments.invoke, because the fragment's fields belong to this object. A null __typename
       * throws through !!.
       */
      operator fun invoke(reader: e4.a.a.h.v.o): LoanDetails {
        val __typename = reader.j(RESPONSE_FIELDS[0])!!
        val fragments = Fragments.invoke(reader)
        return LoanDetails(__typename, fragments)
      }
    }

    /**
     * Wraps the one fragment spread at this level, so there is only one property.
     */
    data class Fragments(val loanDetailsFragment: LoanDetailsFragment) {
        @JvmName("b_") fun b() = loanDetailsFragment
      /**
       * Writing is delegated entirely to LoanDetailsFragment's own marshaller.
       */
      fun marshaller(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
        override fun a(writer: e4.a.a.h.v.p) {
          writer.g(this@Fragments.loanDetailsFragment.marshaller())
        }
      }

      companion object {
        private val RESPONSE_FIELDS: Array<e4.a.a.h.r> = arrayOf(e4.a.a.h.r.e("__typename", "__typename", null))

        /**
         * Parses the fragment through LoanDetailsFragment.invoke for this object. The !! makes a
         * null fragment throw rather than produce an empty Fragments.
         */
        operator fun invoke(reader: e4.a.a.h.v.o): Fragments {
          val fragment = reader.b(RESPONSE_FIELDS[0]) { LoanDetailsFragment.invoke(it) }!!
          return Fragments(fragment)
        }
      }
    }
  }

  companion object {
    /**
     * Fixed id string returned by b(). It does not vary with the query variables.
     */
    private const val OPERATION_ID: String = "498826dbaf9683a7d413431d6e62e45358f791c7a0ffac295ca79a71e341fafb"

    /**
     * Minified once, when the companion is initialised. The text selects loanDetails with
     * LoanDetailsFragment, which spreads a context fragment and a rows fragment, and each row is a
     * union member selected by its own fragment. The nested rows of LoanDetailsGroupFragment
     * spread every row fragment except the group one, so groups are fetched only one level deep.
     * Aliases such as grantOrRevokeLoanGuid and headerLoanGuid give each member's loanGuid its own
     * response key.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query loanDetails(\$appUserGuid: ID, \$loanGuid: ID, \$loanAppGuid: ID) {\n  loanDetails(appUserGuid: \$appUserGuid, loanGuid: \$loanGuid, loanAppGuid: \$loanAppGuid) {\n    __typename\n    ...LoanDetailsFragment\n  }\n}\nfragment LoanDetailsFragment on LoanDetailsResult {\n  __typename\n  ...LoanDetailsContextFragment\n  ...LoanDetailsRowsFragment\n}\nfragment LoanDetailsContextFragment on LoanDetailsResult {\n  __typename\n  loanDetailsContext {\n    __typename\n    appUserGuid\n    loanGuid\n    loanAppGuid\n    loanDocFolderGuid\n    canUploadDocs\n  }\n}\nfragment LoanDetailsRowsFragment on LoanDetailsResult {\n  __typename\n  loanDetailsRows {\n    __typename\n    ...LoanDetailsBorrowerTasksFragment\n    ...LoanDetailsDividerFragment\n    ...LoanDetailsGrantOrRevokeAccessFragment\n    ...LoanDetailsGroupFragment\n    ...LoanDetailsHeaderFragment\n    ...LoanDetailsKeyValuesFragment\n    ...LoanDetailsLoanApplicationStatusFragment\n    ...LoanDetailsLoanProgressFragment\n    ...LoanDetailsLoanTaskFragment\n    ...LoanDetailsUploadButtonsFragment\n    ...LoanDetailsRequestInfoFragment\n    ...LoanDetailsButtonFragment\n  }\n}\nfragment LoanDetailsBorrowerTasksFragment on LoanDetailsUnion {\n  __typename\n  ... on LoanDetailsBorrowerTask {\n    task {\n      __typename\n      ...EvidenceOfInsuranceTaskFragment\n    }\n  }\n}\nfragment LoanDetailsDividerFragment on LoanDetailsUnion {\n  __typename\n  ... on LoanDetailsDivider {\n    placeholder\n  }\n}\nfragment LoanDetailsGrantOrRevokeAccessFragment on LoanDetailsUnion {\n  __typename\n  ... on LoanDetailsGrantOrRevokeAccess {\n    partnerHasAccess\n    title\n    actionText\n    grantOrRevokeLoanGuid: loanGuid\n  }\n}\nfragment LoanDetailsGroupFragment on LoanDetailsUnion {\n  __typename\n  ... on LoanDetailsGroup {\n    title\n    rows {\n      __typename\n      ...LoanDetailsBorrowerTasksFragment\n      ...LoanDetailsDividerFragment\n      ...LoanDetailsGrantOrRevokeAccessFragment\n      ...LoanDetailsHeaderFragment\n      ...LoanDetailsKeyValuesFragment\n      ...LoanDetailsLoanApplicationStatusFragment\n      ...LoanDetailsLoanProgressFragment\n      ...LoanDetailsLoanTaskFragment\n      ...LoanDetailsUploadButtonsFragment\n      ...LoanDetailsRequestInfoFragment\n      ...LoanDetailsButtonFragment\n    }\n  }\n}\nfragment LoanDetailsHeaderFragment on LoanDetailsUnion {\n  __typename\n  ... on LoanDetailsHeader {\n    title\n    type\n    headerLoanGuid: loanGuid\n    loanAppGuid\n    badgeCount\n  }\n}\nfragment LoanDetailsKeyValuesFragment on LoanDetailsUnion {\n  __typename\n  ... on LoanDetailsKeyValues {\n    keyValues {\n      __typename\n      key\n      value\n      type\n    }\n  }\n}\nfragment LoanDetailsLoanApplicationStatusFragment on LoanDetailsUnion {\n  __typename\n  ... on LoanDetailsLoanApplicationStatus {\n    title\n    description\n    buttonText\n    useEmbedded\n    allowChanges\n    loanAppGuid\n  }\n}\nfragment LoanDetailsLoanProgressFragment on LoanDetailsUnion {\n  __typename\n  ... on LoanDetailsLoanProgress {\n    displaySmaller\n    displayAccessory\n    totalMilestoneCount\n    loanGuid\n    milestone {\n      __typename\n      status\n      completed\n      loan_id\n      isCurrentMilestone\n      loan_milestone_definition {\n        __typename\n        name\n        description\n        step\n      }\n    }\n  }\n}\nfragment LoanDetailsLoanTaskFragment on LoanDetailsUnion {\n  __typename\n  ... on LoanDetailsLoanTask {\n    task {\n      __typename\n      ...LoanDetailsAddLoanTaskFragment\n      ...LoanDetailsCustomFormRequestFragment\n      ...LoanDetailsDisclosuresFragment\n      ...LoanDetailsContinueLoanAppFragment\n      ...LoanDetailsLoanDocFolderFragment\n      ...LoanDetailsLoanDocFragment\n    }\n  }\n}\nfragment LoanDetailsUploadButtonsFragment on LoanDetailsUnion {\n  __typename\n  ... on LoanDetailsUploadButtons {\n    disabled\n    disabledMessage\n  }\n}\nfragment LoanDetailsRequestInfoFragment on LoanDetailsUnion {\n  __typename\n  ... on LoanDetailsRequestInfo {\n    title\n    buttonText\n    requestInfoLoanGuid: loanGuid\n  }\n}\nfragment LoanDetailsButtonFragment on LoanDetailsUnion {\n  __typename\n  ... on LoanDetailsButton {\n    title\n    action\n    icon\n  }\n}\nfragment EvidenceOfInsuranceTaskFragment on TaskInterface {\n  __typename\n  ... on EvidenceOfInsuranceTask {\n    guid\n    completed\n    activationRoute\n  }\n}\nfragment LoanDetailsAddLoanTaskFragment on LoanDetailsLoanTaskUnion {\n  __typename\n  ... on LoanDetailsAddLoanTask {\n    title\n    loanGuid\n    loanAppGuid\n  }\n}\nfragment LoanDetailsCustomFormRequestFragment on LoanDetailsLoanTaskUnion {\n  __typename\n  ... on CustomFormRequest {\n    formRequestGuid: guid\n    formRequestName: name\n    formRequestIsAccepted: accepted\n    formRequestIsCompleted: completed\n    formRequestCompletedAt: completed_at\n    formRequestCompletedLoanDoc: completed_loan_doc {\n      __typename\n      id\n    }\n  }\n}\nfragment LoanDetailsDisclosuresFragment on LoanDetailsLoanTaskUnion {\n  __typename\n  ... on DisclosureAssignment {\n    disclosuresGuid: guid\n    disclosuresName: name\n    disclosuresCompleted: completed\n    disclosuresActionType: action_type\n    disclosuresSublabel: sub_label\n    disclosuresDueAt: due_at\n    disclosuresCompletedAt: completed_at\n    disclosuresStartedAt: started_at\n    disclosureStatus: status\n    disclosuresPackage: disclosure_package {\n      __typename\n      disclosurePackageLoanGuid: loan_guid\n    }\n    disclosuresUserAssignments: user_assignments {\n      __typename\n      assignmentType: type\n      assignmentLabel: label\n      assignmentStyle: style\n    }\n    assignee {\n      __typename\n      assigneeContactType: contact_type\n      assigneefullName: full_name\n      assigneePhone: phone\n      assigneeEmail: email\n      assigneeGuid: guid\n    }\n  }\n}\nfragment LoanDetailsContinueLoanAppFragment on LoanDetailsLoanTaskUnion {\n  __typename\n  ... on LoanDetailsContinueLoanApp {\n    title\n    description: subtitle\n    guid: loanAppGuid\n  }\n}\nfragment LoanDetailsLoanDocFolderFragment on LoanDetailsLoanTaskUnion {\n  __typename\n  ... on LoanDocFolder {\n    folderGuid: guid\n    folderName: name\n    folderStatus: status\n    status_message\n    owning_loan_guid\n    owning_user_loan_app_guid\n    owning_app_user_guid\n  }\n}\nfragment LoanDetailsLoanDocFragment on LoanDetailsLoanTaskUnion {\n  __typename\n  ... on LoanDoc {\n    loanDocId: id\n    loanDocGuid: guid\n    loanDocName: name\n    status\n    can_view\n    image_url\n    notes\n  }\n}")

    /**
     * Singleton name object shared by all instances and returned by name().
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "loanDetails"
    }
  }
}
