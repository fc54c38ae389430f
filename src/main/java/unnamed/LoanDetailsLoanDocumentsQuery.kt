/*
 * Defines the GraphQL query that fetches a loan's details with the `onlyDocs` flag set, plus the
 * types that hold its response. The query object carries two optional ID inputs, `appUserGuid` and
 * `loanGuid`. Only the inputs that are defined become request variables, written through the
 * `CustomType.ID` adapter. The request body is built from the minified `QUERY_DOCUMENT`. A
 * response is parsed top-down: `Data` reads the non-null `loanDetails` object, `LoanDetails` reads
 * `__typename` and then `Fragments`, and `Fragments` hands the same reader to
 * `LoanDetailsFragment`. The `marshaller` methods walk the same tree in reverse to write a
 * response back out.
 */
package unnamed

import com.apollographql.apollo.api.internal.b
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import unnamed.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import app.loan.fragment.LoanDetailsFragment
import okio.ByteString
import type.CustomType

// Type: QUERY

class LoanDetailsLoanDocumentsQuery(
  appUserGuid: Input<String> = Input.absent(),
  loanGuid: Input<String> = Input.absent()
) : Query<LoanDetailsLoanDocumentsQuery.Data, LoanDetailsLoanDocumentsQuery.Data, Operation.Variables> {
  /**
   * Every `parse` overload ends here. The ByteString forms wrap their bytes in a Buffer, and the
   * forms without adapters pass `ScalarTypeAdapters.DEFAULT`, so all four share one parser path
   * that uses this operation's `responseFieldMapper`.
   */
  override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<LoanDetailsLoanDocumentsQuery.Data> =
      com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Copies the bytes into a fresh okio Buffer so that the BufferedSource overload can consume
   * them.
   */
  override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<LoanDetailsLoanDocumentsQuery.Data> =
      parse(okio.Buffer().write(byteString), scalarTypeAdapters)

  override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<LoanDetailsLoanDocumentsQuery.Data> =
      parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<LoanDetailsLoanDocumentsQuery.Data> =
      parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Fixes `autoPersistQueries` to false and `withQueryDocument` to true, so the full query text is
   * always included. Only the three-argument overload lets a caller change these flags.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)


  /**
   * Kept as the `Input` wrapper rather than a plain String, so an absent value stays distinct from
   * a present one for `variables()`, `equals` and `hashCode`.
   */
  val appUserGuid = appUserGuid
  val loanGuid = loanGuid
  // Only inputs that were explicitly set are sent as variables.
  @Transient
  private val inputFieldMarshaller: Operation.Variables = object : Operation.Variables() {
    // Returns raw values keyed by variable name, without scalar adapters. With neither input
    // defined the map is empty. An input that is defined but holds null still adds its key, with a
    // null value.
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()

      if (appUserGuid.defined) {
        result["appUserGuid"] = appUserGuid.value
      }
      if (loanGuid.defined) {
        result["loanGuid"] = loanGuid.value
      }
      return result
    }

    // Writes the same defined-only variables as `valueMap`, but through the `CustomType.ID`
    // adapter, so the written form depends on the `ScalarTypeAdapters` in use.
    override fun marshaller(): InputFieldMarshaller {
      return InputFieldMarshaller.invoke { writer ->
        if (appUserGuid.defined) {
          writer.writeCustom("appUserGuid", CustomType.ID, appUserGuid.value)
        }
        if (loanGuid.defined) {
          writer.writeCustom("loanGuid", CustomType.ID, loanGuid.value)
        }
      }
    }
  }

  /**
   * The two-flag overload: `autoPersistQueries` and `withQueryDocument` are passed straight to the
   * composer along with the chosen adapters.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
  }

  /**
   * Returns a fixed identifier that does not depend on the variables, so every instance of this
   * query reports the same id.
   */
  override fun operationId(): String {
    return "13bc6967ccaf83f49ca9e30fd0b521091b5703ce736156037a2af616b57f36f7"
  }
  override fun queryDocument(): String {
    return QUERY_DOCUMENT
  }

  /**
   * Returns the one Variables object created with this instance, so its maps always reflect the
   * two inputs given at construction.
   */
  override fun variables(): Operation.Variables {
    return inputFieldMarshaller
  }

  /**
   * The parser uses this mapper to turn the root of the response into `Data` through
   * `Data.invoke`.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> {
    return ResponseFieldMapper.invoke { reader ->
      Data(reader)
    }
  }
  /**
   * The operation's data type and its wrapped type are both `Data`, so the parsed value is passed
   * through unchanged.
   */
  override fun wrapData(data: Data?): Data? {
    return data
  }
  /**
   * Returns the shared name object, whose name matches the operation name written in
   * `QUERY_DOCUMENT`.
   */
  override fun name(): OperationName {
    return OPERATION_NAME
  }
  /**
   * Two queries are equal when their `Input` wrappers compare equal, which makes the comparison
   * depend on `Input.equals` and not only on the raw strings.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is LoanDetailsLoanDocumentsQuery) {
      return false
    }
    return appUserGuid == other.appUserGuid &&
      loanGuid == other.loanGuid
  }
  /**
   * Combines the two hashes as h(appUserGuid) * 31 + h(loanGuid). For example, hashes 2 and 5 give
   * 2 * 31 + 5 = 67, so swapping the two values usually changes the result.
   */
  override fun hashCode(): Int {
    return appUserGuid.hashCode() * 31 + loanGuid.hashCode()
  }
  override fun toString(): String {
    return "LoanDetailsLoanDocumentsQuery(appUserGuid=${this.appUserGuid}, loanGuid=${this.loanGuid})"
  }

  companion object {

    /**
     * Minified once, when the companion is initialised. The text includes every fragment
     * definition the selection uses, because GraphQL needs each spread fragment defined in the
     * same document. `onlyDocs: true` is fixed in the text rather than passed as a variable.
     * Aliases such as `grantOrRevokeLoanGuid` and `headerLoanGuid` give same-named fields on
     * different union members their own response keys.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query loanDetailsLoanDocuments(\$appUserGuid: ID, \$loanGuid: ID) {\n  loanDetails(appUserGuid: \$appUserGuid, loanGuid: \$loanGuid, onlyDocs: true) {\n    __typename\n    ...LoanDetailsFragment\n  }\n}\nfragment LoanDetailsFragment on LoanDetailsResult {\n  __typename\n  ...LoanDetailsContextFragment\n  ...LoanDetailsRowsFragment\n}\nfragment LoanDetailsContextFragment on LoanDetailsResult {\n  __typename\n  loanDetailsContext {\n    __typename\n    appUserGuid\n    loanGuid\n    loanAppGuid\n    loanDocFolderGuid\n    canUploadDocs\n  }\n}\nfragment LoanDetailsRowsFragment on LoanDetailsResult {\n  __typename\n  loanDetailsRows {\n    __typename\n    ...LoanDetailsBorrowerTasksFragment\n    ...LoanDetailsDividerFragment\n    ...LoanDetailsGrantOrRevokeAccessFragment\n    ...LoanDetailsGroupFragment\n    ...LoanDetailsHeaderFragment\n    ...LoanDetailsKeyValuesFragment\n    ...LoanDetailsLoanApplicationStatusFragment\n    ...LoanDetailsLoanProgressFragment\n    ...LoanDetailsLoanTaskFragment\n    ...LoanDetailsUploadButtonsFragment\n    ...LoanDetailsRequestInfoFragment\n    ...LoanDetailsButtonFragment\n  }\n}\nfragment LoanDetailsBorrowerTasksFragment on LoanDetailsUnion {\n  __typename\n  ... on LoanDetailsBorrowerTask {\n    task {\n      __typename\n      ...EvidenceOfInsuranceTaskFragment\n    }\n  }\n}\nfragment LoanDetailsDividerFragment on LoanDetailsUnion {\n  __typename\n  ... on LoanDetailsDivider {\n    placeholder\n  }\n}\nfragment LoanDetailsGrantOrRevokeAccessFragment on LoanDetailsUnion {\n  __typename\n  ... on LoanDetailsGrantOrRevokeAccess {\n    partnerHasAccess\n    title\n    actionText\n    grantOrRevokeLoanGuid: loanGuid\n  }\n}\nfragment LoanDetailsGroupFragment on LoanDetailsUnion {\n  __typename\n  ... on LoanDetailsGroup {\n    title\n    rows {\n      __typename\n      ...LoanDetailsBorrowerTasksFragment\n      ...LoanDetailsDividerFragment\n      ...LoanDetailsGrantOrRevokeAccessFragment\n      ...LoanDetailsHeaderFragment\n      ...LoanDetailsKeyValuesFragment\n      ...LoanDetailsLoanApplicationStatusFragment\n      ...LoanDetailsLoanProgressFragment\n      ...LoanDetailsLoanTaskFragment\n      ...LoanDetailsUploadButtonsFragment\n      ...LoanDetailsRequestInfoFragment\n      ...LoanDetailsButtonFragment\n    }\n  }\n}\nfragment LoanDetailsHeaderFragment on LoanDetailsUnion {\n  __typename\n  ... on LoanDetailsHeader {\n    title\n    type\n    headerLoanGuid: loanGuid\n    loanAppGuid\n    badgeCount\n  }\n}\nfragment LoanDetailsKeyValuesFragment on LoanDetailsUnion {\n  __typename\n  ... on LoanDetailsKeyValues {\n    keyValues {\n      __typename\n      key\n      value\n      type\n    }\n  }\n}\nfragment LoanDetailsLoanApplicationStatusFragment on LoanDetailsUnion {\n  __typename\n  ... on LoanDetailsLoanApplicationStatus {\n    title\n    description\n    buttonText\n    useEmbedded\n    allowChanges\n    loanAppGuid\n  }\n}\nfragment LoanDetailsLoanProgressFragment on LoanDetailsUnion {\n  __typename\n  ... on LoanDetailsLoanProgress {\n    displaySmaller\n    displayAccessory\n    totalMilestoneCount\n    loanGuid\n    milestone {\n      __typename\n      status\n      completed\n      loan_id\n      isCurrentMilestone\n      loan_milestone_definition {\n        __typename\n        name\n        description\n        step\n      }\n    }\n  }\n}\nfragment LoanDetailsLoanTaskFragment on LoanDetailsUnion {\n  __typename\n  ... on LoanDetailsLoanTask {\n    task {\n      __typename\n      ...LoanDetailsAddLoanTaskFragment\n      ...LoanDetailsCustomFormRequestFragment\n      ...LoanDetailsDisclosuresFragment\n      ...LoanDetailsContinueLoanAppFragment\n      ...LoanDetailsLoanDocFolderFragment\n      ...LoanDetailsLoanDocFragment\n    }\n  }\n}\nfragment LoanDetailsUploadButtonsFragment on LoanDetailsUnion {\n  __typename\n  ... on LoanDetailsUploadButtons {\n    disabled\n    disabledMessage\n  }\n}\nfragment LoanDetailsRequestInfoFragment on LoanDetailsUnion {\n  __typename\n  ... on LoanDetailsRequestInfo {\n    title\n    buttonText\n    requestInfoLoanGuid: loanGuid\n  }\n}\nfragment LoanDetailsButtonFragment on LoanDetailsUnion {\n  __typename\n  ... on LoanDetailsButton {\n    title\n    action\n    icon\n  }\n}\nfragment EvidenceOfInsuranceTaskFragment on TaskInterface {\n  __typename\n  ... on EvidenceOfInsuranceTask {\n    guid\n    completed\n    activationRoute\n  }\n}\nfragment LoanDetailsAddLoanTaskFragment on LoanDetailsLoanTaskUnion {\n  __typename\n  ... on LoanDetailsAddLoanTask {\n    title\n    loanGuid\n    loanAppGuid\n  }\n}\nfragment LoanDetailsCustomFormRequestFragment on LoanDetailsLoanTaskUnion {\n  __typename\n  ... on CustomFormRequest {\n    formRequestGuid: guid\n    formRequestName: name\n    formRequestIsAccepted: accepted\n    formRequestIsCompleted: completed\n    formRequestCompletedAt: completed_at\n    formRequestCompletedLoanDoc: completed_loan_doc {\n      __typename\n      id\n    }\n  }\n}\nfragment LoanDetailsDisclosuresFragment on LoanDetailsLoanTaskUnion {\n  __typename\n  ... on DisclosureAssignment {\n    disclosuresGuid: guid\n    disclosuresName: name\n    disclosuresCompleted: completed\n    disclosuresActionType: action_type\n    disclosuresSublabel: sub_label\n    disclosuresDueAt: due_at\n    disclosuresCompletedAt: completed_at\n    disclosuresStartedAt: started_at\n    disclosureStatus: status\n    disclosuresPackage: disclosure_package {\n      __typename\n      disclosurePackageLoanGuid: loan_guid\n    }\n    disclosuresUserAssignments: user_assignments {\n      __typename\n      assignmentType: type\n      assignmentLabel: label\n      assignmentStyle: style\n    }\n    assignee {\n      __typename\n      assigneeContactType: contact_type\n      assigneefullName: full_name\n      assigneePhone: phone\n      assigneeEmail: email\n      assigneeGuid: guid\n    }\n  }\n}\nfragment LoanDetailsContinueLoanAppFragment on LoanDetailsLoanTaskUnion {\n  __typename\n  ... on LoanDetailsContinueLoanApp {\n    title\n    description: subtitle\n    guid: loanAppGuid\n  }\n}\nfragment LoanDetailsLoanDocFolderFragment on LoanDetailsLoanTaskUnion {\n  __typename\n  ... on LoanDocFolder {\n    folderGuid: guid\n    folderName: name\n    folderStatus: status\n    status_message\n    owning_loan_guid\n    owning_user_loan_app_guid\n    owning_app_user_guid\n  }\n}\nfragment LoanDetailsLoanDocFragment on LoanDetailsLoanTaskUnion {\n  __typename\n  ... on LoanDoc {\n    loanDocId: id\n    loanDocGuid: guid\n    loanDocName: name\n    status\n    can_view\n    image_url\n    notes\n  }\n}")

    /**
     * Created once and shared by every instance through `name()`.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String {
        return "loanDetailsLoanDocuments"
      }
    }
  }

  /**
   * The root of a parsed response. It holds a single `loanDetails` object, which the constructor
   * requires to be non-null.
   */
  class Data(
    val loanDetails: LoanDetails
  ) : Operation.Data {
      /**
       * Returns `loanDetails`; on the JVM it is exposed under the name `c_`.
       */
      @JvmName("c_") fun c() = loanDetails

    /**
     * Writes `loanDetails` under `RESPONSE_FIELDS[0]`, the same field description `invoke` reads
     * it from, so the read and write sides stay consistent.
     */
    override fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller.invoke { writer ->
        writer.writeObject(RESPONSE_FIELDS[0], loanDetails.marshaller())
      }
    }
    /**
     * Equality depends only on `loanDetails`, so two responses with equal details are equal.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is Data) {
        return false
      }
      return loanDetails == other.loanDetails
    }
    /**
     * Uses the hash of `loanDetails`, to match `equals`.
     */
    override fun hashCode(): Int {
      return loanDetails.hashCode()
    }
    /**
     * Shows only the nested `loanDetails`, through its own `toString`.
     */
    override fun toString(): String {
      return "Data(loanDetails=${this.loanDetails})"
    }

    /**
     * Holds the single field description for `loanDetails` and the factory that reads `Data` from
     * a response.
     */
    companion object {

      // These are the fields that are returned by the API.
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("loanDetails", "loanDetails", mapOf(
          "appUserGuid" to mapOf(
            "kind" to "Variable",
            "variableName" to "appUserGuid"
          ),
          "loanGuid" to mapOf(
            "kind" to "Variable",
            "variableName" to "loanGuid"
          ),
          "onlyDocs" to "true"
        ), false, null)
      )
      /**
       * Reads the `loanDetails` object with `LoanDetails.invoke`. If the reader yields null, the
       * `!!` throws a NullPointerException, so a response without `loanDetails` fails to parse
       * rather than producing partial data.
       */
      operator fun invoke(reader: ResponseReader): Data {
        return Data(
          loanDetails = reader.readObject(RESPONSE_FIELDS[0]) { reader ->
            LoanDetails.invoke(reader)
          }!!
        )
      }
    }
  }

  /**
   * Holds the `__typename` of the `loanDetails` object alongside its fragment data, which is read
   * from the same JSON object.
   */
  class LoanDetails(
    val __typename: String,
    val fragments: Fragments
  ) {
      /**
       * Returns `fragments`; on the JVM it is exposed under the name `b_`.
       */
      @JvmName("b_") fun b() = fragments

    /**
     * Writes `__typename` first, then lets `Fragments` write to the same writer, so the fragment's
     * fields land in the same object as `__typename` rather than in a nested one.
     */
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        fragments.marshaller().marshal(writer)
      }
    }
    /**
     * Compares `__typename` first and then `fragments`, so objects of different types are unequal
     * even when their fragment data matches.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is LoanDetails) {
        return false
      }
      return __typename == other.__typename &&
        fragments == other.fragments
    }
    /**
     * Uses the same 31-based combination as the query's `hashCode`, over `__typename` and
     * `fragments`.
     */
    override fun hashCode(): Int {
      return __typename.hashCode() * 31 + fragments.hashCode()
    }
    /**
     * Includes `__typename` and the nested `Fragments` text, using each one's own `toString`.
     */
    override fun toString(): String {
      return "LoanDetails(__typename=${this.__typename}, fragments=${this.fragments})"
    }

    /**
     * Holds the field descriptions for `__typename` and the factory that reads a `LoanDetails`
     * from a response.
     */
    companion object {

      // These are the fields that are returned by the API.
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )
      /**
       * Reads `__typename` (a null value throws through `!!`), then builds `Fragments` from the
       * same reader without opening a nested object.
       */
      operator fun invoke(reader: ResponseReader): LoanDetails {
        return LoanDetails(
          __typename = reader.readString(RESPONSE_FIELDS[0])!!,
          fragments = Fragments.invoke(reader)
        )
      }
    }

    /**
     * Wraps the `LoanDetailsFragment` data that the query spreads into `loanDetails`.
     */
    class Fragments(
      val loanDetailsFragment: LoanDetailsFragment
    ) {
        /**
         * Returns `loanDetailsFragment`; on the JVM it is exposed under the name `b_`.
         */
        @JvmName("b_") fun b() = loanDetailsFragment

      /**
       * Delegates to the fragment's marshaller through `writeFragment`, so the fragment's fields
       * are written into the enclosing object.
       */
      fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller.invoke { writer ->
          writer.writeFragment(loanDetailsFragment.marshaller())
        }
      }
      /**
       * Equality rests only on the wrapped `loanDetailsFragment`.
       */
      override fun equals(other: Any?): Boolean {
        if (this === other) {
          return true
        }
        if (other !is Fragments) {
          return false
        }
        return loanDetailsFragment == other.loanDetailsFragment
      }
      /**
       * Uses the fragment's hash, to match `equals`.
       */
      override fun hashCode(): Int {
        return loanDetailsFragment.hashCode()
      }
      /**
       * Shows the wrapped fragment through its own `toString`.
       */
      override fun toString(): String {
        return "Fragments(loanDetailsFragment=${this.loanDetailsFragment})"
      }

      /**
       * Holds the fragment field description and the factory that reads `Fragments` from a
       * response.
       */
      companion object {

        // These are the fields that are returned by the API.
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )
        /**
         * Passes the current reader to `LoanDetailsFragment.invoke`. A null result throws through
         * `!!`, so every parsed `LoanDetails` always carries fragment data.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          return Fragments(
            loanDetailsFragment = reader.readFragment(RESPONSE_FIELDS[0]) { reader ->
              LoanDetailsFragment.invoke(reader)
            }!!
          )
        }
      }
    }
  }
}
