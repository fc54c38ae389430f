package unnamed

import app.loan.fragment.LoanDetailsFragment
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource
import okio.ByteString
import type.CustomType

/**
 * The loan details rows of one document folder: the same LoanDetailsFragment the other loan details queries read, asked for the folder with onlyDocs.
 */
data class LoanDetailsLoanDocFolderQuery(
  val loanDocFolderGuid: Input<String> = Input.absent(),
  val appUserGuid: Input<String> = Input.absent(),
  val loanAppGuid: Input<String> = Input.absent(),
  val loanGuid: Input<String> = Input.absent()
) : Query<LoanDetailsLoanDocFolderQuery.Data, LoanDetailsLoanDocFolderQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
        if (loanDocFolderGuid.defined) this["loanDocFolderGuid"] = loanDocFolderGuid.value
        if (appUserGuid.defined) this["appUserGuid"] = appUserGuid.value
        if (loanAppGuid.defined) this["loanAppGuid"] = loanAppGuid.value
        if (loanGuid.defined) this["loanGuid"] = loanGuid.value
    }

    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
        if (loanDocFolderGuid.defined) {
          writer.writeCustom("loanDocFolderGuid", CustomType.ID, loanDocFolderGuid.value)
        }
        if (appUserGuid.defined) {
          writer.writeCustom("appUserGuid", CustomType.ID, appUserGuid.value)
        }
        if (loanAppGuid.defined) {
          writer.writeCustom("loanAppGuid", CustomType.ID, loanAppGuid.value)
        }
        if (loanGuid.defined) {
          writer.writeCustom("loanGuid", CustomType.ID, loanGuid.value)
        }
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  data class Data(
    val loanDetails: LoanDetails
  ) : Operation.Data {
      @JvmName("c_") fun c() = loanDetails
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.loanDetails.marshaller())
    }

    data class LoanDetails(
      val __typename: String,
      val fragments: Fragments
    ) {
        @JvmName("b_") fun b() = fragments
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@LoanDetails.__typename)
        this@LoanDetails.fragments.marshaller().marshal(writer)
      }

      data class Fragments(
          val loanDetailsFragment: LoanDetailsFragment
      ) {
          @JvmName("b_") fun b() = loanDetailsFragment
          fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeFragment(this@Fragments.loanDetailsFragment.marshaller())
          }

          companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forFragment("__typename", "__typename", listOf(
                ResponseField.Condition.typeCondition(arrayOf("LoanDetailsResult"))))
            )

            operator fun invoke(reader: ResponseReader): Fragments = reader.run {
              val loanDetailsFragment = readFragment<LoanDetailsFragment>(RESPONSE_FIELDS[0]) { reader ->
              LoanDetailsFragment(reader)
            }!!
              Fragments(loanDetailsFragment = loanDetailsFragment)
            }
          }
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("__typename", "__typename", null, false, null)
        )

        operator fun invoke(reader: ResponseReader): LoanDetails = reader.run {
          val __typename = readString(RESPONSE_FIELDS[0])!!
          val fragments = Fragments(reader)
          LoanDetails(__typename = __typename, fragments = fragments)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject("loanDetails", "loanDetails", mapOf("loanDocFolderGuid" to mapOf("kind" to "Variable", "variableName" to "loanDocFolderGuid"), "appUserGuid" to mapOf("kind" to "Variable", "variableName" to "appUserGuid"), "loanAppGuid" to mapOf("kind" to "Variable", "variableName" to "loanAppGuid"), "loanGuid" to mapOf("kind" to "Variable", "variableName" to "loanGuid"), "onlyDocs" to "true"), false, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val loanDetails = readObject<LoanDetails>(RESPONSE_FIELDS[0]) { reader ->
          LoanDetails(reader)
        }!!
        Data(loanDetails = loanDetails)
      }
    }
  }

  companion object {
    const val OPERATION_ID: String = "1d76d9103555c1dd412dd93a1e664734002bbffef1d93f759c0f4cf5851682e3"

    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      |query loanDetailsLoanDocFolder(${'$'}loanDocFolderGuid: ID, ${'$'}appUserGuid: ID, ${'$'}loanAppGuid: ID, ${'$'}loanGuid: ID) {
      |  loanDetails(loanDocFolderGuid: ${'$'}loanDocFolderGuid, appUserGuid: ${'$'}appUserGuid, loanAppGuid: ${'$'}loanAppGuid, loanGuid: ${'$'}loanGuid, onlyDocs: true) {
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

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "loanDetailsLoanDocFolder"
    }
  }
}
