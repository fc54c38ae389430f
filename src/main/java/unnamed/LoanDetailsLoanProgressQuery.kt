/*
 * Defines a GraphQL query for the Apollo client that fetches a loan's details, limited to
 * milestones, for an optional app user ID and loan ID. The query object supplies the document
 * text, name and id, turns its two optional inputs into request variables, and composes the
 * request body. When a response arrives, parse hands the JSON to Apollo's parser, which calls
 * responseFieldMapper to build Data. Data reads the non-null loanDetails object, then LoanDetails
 * reads its __typename and passes the same reader to Fragments, which builds LoanDetailsFragment
 * from that object. The marshaller methods walk the same tree in the same order to write the data
 * back out.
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
import app.loan.fragment.LoanDetailsFragment
import kotlin.jvm.Transient
import okio.ByteString
import type.CustomType

/**
 *
 * Get loan progress details
 *
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RedundantVisibilityModifier", "RedundantUnitReturnType", "LocalVariableName",
    "CanBeVal", "PropertyName", "EnumEntryName", "ClassName", "FunctionName",
    "RemoveExplicitTypeArguments", "PropertyName", "MemberVisibilityCanBePrivate", "FunctionName")
/**
 * Each argument stays absent unless the caller wraps a value, and only defined inputs are sent, so
 * the server gets no variable at all for an absent one rather than a null. Because this is a data
 * class, equality, hashing and copy use only these two inputs.
 */
data class LoanDetailsLoanProgressQuery(
  val appUserGuid: Input<String> = Input.absent(),
  val loanGuid: Input<String> = Input.absent()
) : Query<LoanDetailsLoanProgressQuery.Data, LoanDetailsLoanProgressQuery.Data, Operation.Variables> {
  /**
   * Delegates to the library's parser, which reads the JSON and calls responseFieldMapper on the
   * data object; scalarTypeAdapters decide how custom scalars such as ID are decoded.
   */
  override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<LoanDetailsLoanProgressQuery.Data> =
      com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Copies the bytes into a fresh in-memory Buffer so the stream overload above does the parsing.
   */
  override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<LoanDetailsLoanProgressQuery.Data> =
      parse(okio.Buffer().write(byteString), scalarTypeAdapters)

  /**
   * Same as the two-argument form but with the library's default scalar adapters, so adapters
   * passed in elsewhere do not apply here.
   */
  override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<LoanDetailsLoanProgressQuery.Data> =
      parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<LoanDetailsLoanProgressQuery.Data> =
      parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Builds a body that carries the full query document and no automatic persisted query extension,
   * because the flags passed are autoPersistQueries = false and withQueryDocument = true.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  /**
   * Same body as the overload above, using the default scalar adapters.
   */
  override fun composeRequestBody(): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Example: appUserGuid = Input.fromNullable("u1") with loanGuid absent gives {appUserGuid=u1}.
    // Input.fromNullable(null) still counts as defined and puts a null entry, which is sent as an
    // explicit null.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      if (appUserGuid.defined) {
        put("appUserGuid", appUserGuid.value)
      }

      if (loanGuid.defined) {
        put("loanGuid", loanGuid.value)
      }
    }

    // Writes the same defined inputs as valueMap, but as ID custom scalars, so the ID adapter in
    // the ScalarTypeAdapters in use encodes them. The two methods must check the same conditions,
    // or the variable map and the written JSON would disagree.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
      if (appUserGuid.defined) {
        writer.writeCustom("appUserGuid", CustomType.ID, appUserGuid.value)
      }

      if (loanGuid.defined) {
        writer.writeCustom("loanGuid", CustomType.ID, loanGuid.value)
      }
    }
  }

  override fun operationId(): String = OPERATION_ID

  /**
   * Returns the minified text built once in the companion, not a fresh copy per call.
   */
  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data is also the wrapped type, so the parsed value passes through unchanged.
   */
  override fun wrapData(data: LoanDetailsLoanProgressQuery.Data?): LoanDetailsLoanProgressQuery.Data? = data

  /**
   * The parser calls this with a reader positioned on the response's data object, and Data's
   * invoke does the actual reading.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<LoanDetailsLoanProgressQuery.Data> = ResponseFieldMapper {
    Data(it)
  }

  /**
   * Returns the single variables object held by this instance instead of building a new one per
   * call.
   */
  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Lets the caller choose both flags. For example, passing false, true and
   * ScalarTypeAdapters.DEFAULT yields the same body as composeRequestBody().
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(
    this,
    autoPersistQueries,
    withQueryDocument,
    scalarTypeAdapters
  )

  /**
   * Root of the result tree. loanDetails is non-null, which matches the field declared
   * non-optional in RESPONSE_FIELDS below.
   */
  data class Data(
    /**
     * Loan details with chosen fields
     */
    val loanDetails: LoanDetails
  ) : Operation.Data {
      // Returns loanDetails as is; @JvmName fixes its JVM method name as c_.
      @JvmName("c_") fun c() = loanDetails
    // Writes loanDetails under RESPONSE_FIELDS[0] and hands its contents to
    // LoanDetails.marshaller.
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], loanDetails.marshaller())
    }

    companion object {
      /**
       * Describes the one field at this level. Its arguments point to the operation variables by
       * name and are resolved from the query's variables. onlyMilestones is fixed here, as it is
       * in the document, so callers cannot change it. The false marks the field as non-optional.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("loanDetails", "loanDetails", mapOf<String, Any>(
          "appUserGuid" to mapOf(
            "kind" to "Variable",
            "variableName" to "appUserGuid"
          ),
          "loanGuid" to mapOf(
            "kind" to "Variable",
            "variableName" to "loanGuid"
          ),
          "onlyMilestones" to "true"
        ), false, null)
      )

      /**
       * Reads the object through a nested reader and builds LoanDetails from it. The !! throws a
       * NullPointerException if the response holds null for loanDetails, so a missing value fails
       * parsing instead of yielding a partial Data.
       */
      operator fun invoke(reader: ResponseReader): LoanDetailsLoanProgressQuery.Data {
        val loanDetails = reader.readObject<LoanDetails>(RESPONSE_FIELDS[0]) { reader ->
          LoanDetails(reader)
        }!!
        return Data(loanDetails = loanDetails)
      }
    }

    // One loanDetails result: its concrete GraphQL type name plus the fields read through the
    // fragment.
    data class LoanDetails(
      val __typename: String,
      val fragments: Fragments
    ) {
        @JvmName("b_") fun b() = fragments
      /**
       * Writes in the order the reader consumed them: __typename first, then the fragment's fields
       * into the same writer, because those fields sit on this object rather than under a nested
       * key.
       */
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        fragments.marshaller().marshal(writer)
      }

      /**
       * Holds the fragment spread on loanDetails. The fragment is read from the same response
       * object as its parent, not from a child object.
       */
      data class Fragments(
        val loanDetailsFragment: LoanDetailsFragment
      ) {
          @JvmName("b_") fun b() = loanDetailsFragment
        /**
         * writeFragment puts the fragment's fields into the current object's output rather than
         * under a new key.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
          writer.writeFragment(loanDetailsFragment.marshaller())
        }

        companion object {
          /**
           * No type conditions are passed, so no condition here limits which result types the
           * fragment is read for.
           */
          private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
          )

          /**
           * Receives the reader that LoanDetails.invoke is already using for the loanDetails
           * object. The !! turns a null fragment result into a NullPointerException.
           */
          operator fun invoke(reader: ResponseReader): Fragments {
            val loanDetailsFragment = reader.readFragment<LoanDetailsFragment>(RESPONSE_FIELDS[0]) { reader ->
              LoanDetailsFragment(reader)
            }!!

            // The resulting Fragments always holds a non-null fragment, since a null result has
            // already thrown.
            return Fragments(
              loanDetailsFragment = loanDetailsFragment
            )
          }
        }
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
        )

        operator fun invoke(reader: ResponseReader): LoanDetails {
          // __typename is declared non-optional, so a null value fails here at the !! with a
          // NullPointerException.
          val __typename = reader.readString(RESPONSE_FIELDS[0])!!
          // Passes the same reader rather than a nested one, because the fragment's fields belong
          // to this loanDetails object.
          val fragments = Fragments.invoke(reader)

          return LoanDetails(
            __typename = __typename,
            fragments = fragments
          )
        }
      }
    }

  }

  companion object {
    /**
     * Constant returned by operationId(), which identifies this operation alongside
     * OPERATION_NAME. It is a literal kept apart from the document text, so editing QUERY_DOCUMENT
     * does not change it.
     */
    const val OPERATION_ID: String =
        "b394b535fab189741af8f0c662a00bcbf37b362ed5d1b18fdb7237b356eaf041"

    /**
     * trimMargin strips each line up to and including its leading bar, and the minifier then
     * compacts the whitespace of the text that is sent. ${'$'} produces a literal dollar sign,
     * which the raw string would otherwise take as the start of a template. The document defines
     * every fragment it spreads, down to the task fragments, so it is complete on its own.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
          |query loanDetailsLoanProgress(${'$'}appUserGuid: ID, ${'$'}loanGuid: ID) {
          |  loanDetails(appUserGuid: ${'$'}appUserGuid, loanGuid: ${'$'}loanGuid, onlyMilestones: true) {
          |    __typename
          |    ...LoanDetailsFragment
          |  }
          |}
          |fragment LoanDetailsFragment on LoanDetailsResult {
          |  __typename
          |  ...LoanDetailsContextFragment
          |  ...LoanDetailsRowsFragment
          |}
          |fragment LoanDetailsContextFragment on LoanDetailsResult {
          |  __typename
          |  loanDetailsContext {
          |    __typename
          |    appUserGuid
          |    loanGuid
          |    loanAppGuid
          |    loanDocFolderGuid
          |    canUploadDocs
          |  }
          |}
          |fragment LoanDetailsRowsFragment on LoanDetailsResult {
          |  __typename
          |  loanDetailsRows {
          |    __typename
          |    ...LoanDetailsBorrowerTasksFragment
          |    ...LoanDetailsDividerFragment
          |    ...LoanDetailsGrantOrRevokeAccessFragment
          |    ...LoanDetailsGroupFragment
          |    ...LoanDetailsHeaderFragment
          |    ...LoanDetailsKeyValuesFragment
          |    ...LoanDetailsLoanApplicationStatusFragment
          |    ...LoanDetailsLoanProgressFragment
          |    ...LoanDetailsLoanTaskFragment
          |    ...LoanDetailsUploadButtonsFragment
          |    ...LoanDetailsRequestInfoFragment
          |    ...LoanDetailsButtonFragment
          |  }
          |}
          |fragment LoanDetailsBorrowerTasksFragment on LoanDetailsUnion {
          |  __typename
          |  ... on LoanDetailsBorrowerTask {
          |    task {
          |      __typename
          |      ...EvidenceOfInsuranceTaskFragment
          |    }
          |  }
          |}
          |fragment LoanDetailsDividerFragment on LoanDetailsUnion {
          |  __typename
          |  ... on LoanDetailsDivider {
          |    placeholder
          |  }
          |}
          |fragment LoanDetailsGrantOrRevokeAccessFragment on LoanDetailsUnion {
          |  __typename
          |  ... on LoanDetailsGrantOrRevokeAccess {
          |    partnerHasAccess
          |    title
          |    actionText
          |    grantOrRevokeLoanGuid: loanGuid
          |  }
          |}
          |fragment LoanDetailsGroupFragment on LoanDetailsUnion {
          |  __typename
          |  ... on LoanDetailsGroup {
          |    title
          |    rows {
          |      __typename
          |      ...LoanDetailsBorrowerTasksFragment
          |      ...LoanDetailsDividerFragment
          |      ...LoanDetailsGrantOrRevokeAccessFragment
          |      ...LoanDetailsHeaderFragment
          |      ...LoanDetailsKeyValuesFragment
          |      ...LoanDetailsLoanApplicationStatusFragment
          |      ...LoanDetailsLoanProgressFragment
          |      ...LoanDetailsLoanTaskFragment
          |      ...LoanDetailsUploadButtonsFragment
          |      ...LoanDetailsRequestInfoFragment
          |      ...LoanDetailsButtonFragment
          |    }
          |  }
          |}
          |fragment LoanDetailsHeaderFragment on LoanDetailsUnion {
          |  __typename
          |  ... on LoanDetailsHeader {
          |    title
          |    type
          |    headerLoanGuid: loanGuid
          |    loanAppGuid
          |    badgeCount
          |  }
          |}
          |fragment LoanDetailsKeyValuesFragment on LoanDetailsUnion {
          |  __typename
          |  ... on LoanDetailsKeyValues {
          |    keyValues {
          |      __typename
          |      key
          |      value
          |      type
          |    }
          |  }
          |}
          |fragment LoanDetailsLoanApplicationStatusFragment on LoanDetailsUnion {
          |  __typename
          |  ... on LoanDetailsLoanApplicationStatus {
          |    title
          |    description
          |    buttonText
          |    useEmbedded
          |    allowChanges
          |    loanAppGuid
          |  }
          |}
          |fragment LoanDetailsLoanProgressFragment on LoanDetailsUnion {
          |  __typename
          |  ... on LoanDetailsLoanProgress {
          |    displaySmaller
          |    displayAccessory
          |    totalMilestoneCount
          |    loanGuid
          |    milestone {
          |      __typename
          |      status
          |      completed
          |      loan_id
          |      isCurrentMilestone
          |      loan_milestone_definition {
          |        __typename
          |        name
          |        description
          |        step
          |      }
          |    }
          |  }
          |}
          |fragment LoanDetailsLoanTaskFragment on LoanDetailsUnion {
          |  __typename
          |  ... on LoanDetailsLoanTask {
          |    task {
          |      __typename
          |      ...LoanDetailsAddLoanTaskFragment
          |      ...LoanDetailsCustomFormRequestFragment
          |      ...LoanDetailsDisclosuresFragment
          |      ...LoanDetailsContinueLoanAppFragment
          |      ...LoanDetailsLoanDocFolderFragment
          |      ...LoanDetailsLoanDocFragment
          |    }
          |  }
          |}
          |fragment LoanDetailsUploadButtonsFragment on LoanDetailsUnion {
          |  __typename
          |  ... on LoanDetailsUploadButtons {
          |    disabled
          |    disabledMessage
          |  }
          |}
          |fragment LoanDetailsRequestInfoFragment on LoanDetailsUnion {
          |  __typename
          |  ... on LoanDetailsRequestInfo {
          |    title
          |    buttonText
          |    requestInfoLoanGuid: loanGuid
          |  }
          |}
          |fragment LoanDetailsButtonFragment on LoanDetailsUnion {
          |  __typename
          |  ... on LoanDetailsButton {
          |    title
          |    action
          |    icon
          |  }
          |}
          |fragment EvidenceOfInsuranceTaskFragment on TaskInterface {
          |  __typename
          |  ... on EvidenceOfInsuranceTask {
          |    guid
          |    completed
          |    activationRoute
          |  }
          |}
          |fragment LoanDetailsAddLoanTaskFragment on LoanDetailsLoanTaskUnion {
          |  __typename
          |  ... on LoanDetailsAddLoanTask {
          |    title
          |    loanGuid
          |    loanAppGuid
          |  }
          |}
          |fragment LoanDetailsCustomFormRequestFragment on LoanDetailsLoanTaskUnion {
          |  __typename
          |  ... on CustomFormRequest {
          |    formRequestGuid: guid
          |    formRequestName: name
          |    formRequestIsAccepted: accepted
          |    formRequestIsCompleted: completed
          |    formRequestCompletedAt: completed_at
          |    formRequestCompletedLoanDoc: completed_loan_doc {
          |      __typename
          |      id
          |    }
          |  }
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
          |fragment LoanDetailsContinueLoanAppFragment on LoanDetailsLoanTaskUnion {
          |  __typename
          |  ... on LoanDetailsContinueLoanApp {
          |    title
          |    description: subtitle
          |    guid: loanAppGuid
          |  }
          |}
          |fragment LoanDetailsLoanDocFolderFragment on LoanDetailsLoanTaskUnion {
          |  __typename
          |  ... on LoanDocFolder {
          |    folderGuid: guid
          |    folderName: name
          |    folderStatus: status
          |    status_message
          |    owning_loan_guid
          |    owning_user_loan_app_guid
          |    owning_app_user_guid
          |  }
          |}
          |fragment LoanDetailsLoanDocFragment on LoanDetailsLoanTaskUnion {
          |  __typename
          |  ... on LoanDoc {
          |    loanDocId: id
          |    loanDocGuid: guid
          |    loanDocName: name
          |    status
          |    can_view
          |    image_url
          |    notes
          |  }
          |}
          """.trimMargin()
        )

    /**
     * Returns the operation's name exactly as written after query in the document.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "loanDetailsLoanProgress"
    }
  }
}
