package unnamed

import app.loan.fragment.ActivityEvent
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
 * One page of the servicer's open loan tasks of one event (an aggregated activity-feed card), with the count of completed tasks.
 */
data class ActivityFeedUnfinishedAggregatedLoanTasksQuery(
  val servicerGuid: String,
  val eventId: String,
  val after: String
) : Query<ActivityFeedUnfinishedAggregatedLoanTasksQuery.Data, ActivityFeedUnfinishedAggregatedLoanTasksQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
        this["servicerGuid"] = servicerGuid
        this["eventId"] = eventId
        this["after"] = after
    }

    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
        writer.writeCustom("servicerGuid", CustomType.ID, servicerGuid)
        writer.writeCustom("eventId", CustomType.ID, eventId)
        writer.writeString("after", after)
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
    val servicerProfile: ServicerProfile?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.servicerProfile?.marshaller())
    }

    data class ServicerProfile(
      val __typename: String,
      val resolvedLoanTasksCount: Int?,
      val unresolvedLoanTasks: UnresolvedLoanTasks?
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@ServicerProfile.__typename)
        writer.writeInt(RESPONSE_FIELDS[1], this@ServicerProfile.resolvedLoanTasksCount)
        writer.writeObject(RESPONSE_FIELDS[2], this@ServicerProfile.unresolvedLoanTasks?.marshaller())
      }

      data class UnresolvedLoanTasks(
        val __typename: String,
        val pageInfo: PageInfo?,
        val edges: List<Edge>?
      ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
          writer.writeString(RESPONSE_FIELDS[0], this@UnresolvedLoanTasks.__typename)
          writer.writeObject(RESPONSE_FIELDS[1], this@UnresolvedLoanTasks.pageInfo?.marshaller())
          writer.writeList(RESPONSE_FIELDS[2], this@UnresolvedLoanTasks.edges) { value, listItemWriter ->
              value?.forEach { value ->
                listItemWriter.writeObject(value.marshaller())}
            }
        }

        data class PageInfo(
          val __typename: String,
          val endCursor: String?,
          val hasNextPage: Boolean,
          val startCursor: String?
        ) {
          fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], this@PageInfo.__typename)
            writer.writeString(RESPONSE_FIELDS[1], this@PageInfo.endCursor)
            writer.writeBoolean(RESPONSE_FIELDS[2], this@PageInfo.hasNextPage)
            writer.writeString(RESPONSE_FIELDS[3], this@PageInfo.startCursor)
          }

          companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("endCursor", "endCursor", null, true, null),
                ResponseField.forBoolean("hasNextPage", "hasNextPage", null, false, null),
                ResponseField.forString("startCursor", "startCursor", null, true, null)
            )

            operator fun invoke(reader: ResponseReader): PageInfo = reader.run {
              val __typename = readString(RESPONSE_FIELDS[0])!!
              val endCursor = readString(RESPONSE_FIELDS[1])
              val hasNextPage = readBoolean(RESPONSE_FIELDS[2])!!
              val startCursor = readString(RESPONSE_FIELDS[3])
              PageInfo(__typename = __typename, endCursor = endCursor, hasNextPage = hasNextPage, startCursor = startCursor)
            }
          }
        }

        data class Edge(
          val __typename: String,
          val cursor: String,
          val loanTask: LoanTask?
        ) {
          fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], this@Edge.__typename)
            writer.writeString(RESPONSE_FIELDS[1], this@Edge.cursor)
            writer.writeObject(RESPONSE_FIELDS[2], this@Edge.loanTask?.marshaller())
          }

          data class LoanTask(
            val __typename: String,
            val fragments: Fragments
          ) {
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
              writer.writeString(RESPONSE_FIELDS[0], this@LoanTask.__typename)
              this@LoanTask.fragments.marshaller().marshal(writer)
            }

            data class Fragments(
                val completeActivityDetails: ActivityEvent?
            ) {
                fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
                  writer.writeFragment(this@Fragments.completeActivityDetails?.marshaller())
                }

                companion object {
                  private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                      ResponseField.forFragment("__typename", "__typename", listOf(
                      ResponseField.Condition.typeCondition(arrayOf("Activity", "LoanTask"))))
                  )

                  operator fun invoke(reader: ResponseReader): Fragments = reader.run {
                    val completeActivityDetails = readFragment<ActivityEvent>(RESPONSE_FIELDS[0]) { reader ->
                    ActivityEvent(reader)
                  }
                    Fragments(completeActivityDetails = completeActivityDetails)
                  }
                }
            }

            companion object {
              private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                  ResponseField.forString("__typename", "__typename", null, false, null),
                  ResponseField.forString("__typename", "__typename", null, false, null)
              )

              operator fun invoke(reader: ResponseReader): LoanTask = reader.run {
                val __typename = readString(RESPONSE_FIELDS[0])!!
                val fragments = Fragments(reader)
                LoanTask(__typename = __typename, fragments = fragments)
              }
            }
          }

          companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("cursor", "cursor", null, false, null),
                ResponseField.forObject("loan_task", "node", null, true, null)
            )

            operator fun invoke(reader: ResponseReader): Edge = reader.run {
              val __typename = readString(RESPONSE_FIELDS[0])!!
              val cursor = readString(RESPONSE_FIELDS[1])!!
              val loanTask = readObject<LoanTask>(RESPONSE_FIELDS[2]) { reader ->
                LoanTask(reader)
              }
              Edge(__typename = __typename, cursor = cursor, loanTask = loanTask)
            }
          }
        }

        companion object {
          private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forString("__typename", "__typename", null, false, null),
              ResponseField.forObject("pageInfo", "pageInfo", null, true, null),
              ResponseField.forList("edges", "edges", null, true, null)
          )

          operator fun invoke(reader: ResponseReader): UnresolvedLoanTasks = reader.run {
            val __typename = readString(RESPONSE_FIELDS[0])!!
            val pageInfo = readObject<PageInfo>(RESPONSE_FIELDS[1]) { reader ->
              PageInfo(reader)
            }
            val edges = readList<Edge>(RESPONSE_FIELDS[2]) { reader ->
              reader.readObject<Edge> { reader ->
                Edge(reader)
              }
            }?.map { it!! }
            UnresolvedLoanTasks(__typename = __typename, pageInfo = pageInfo, edges = edges)
          }
        }
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forInt("resolved_loan_tasks_count", "resolved_loan_tasks_count", null, true, null),
            ResponseField.forObject("unresolved_loan_tasks", "loan_tasks", mapOf("unresolved_filter" to "true", "event_id" to mapOf("kind" to "Variable", "variableName" to "eventId"), "first" to "15", "after" to mapOf("kind" to "Variable", "variableName" to "after")), true, null)
        )

        operator fun invoke(reader: ResponseReader): ServicerProfile = reader.run {
          val __typename = readString(RESPONSE_FIELDS[0])!!
          val resolvedLoanTasksCount = readInt(RESPONSE_FIELDS[1])
          val unresolvedLoanTasks = readObject<UnresolvedLoanTasks>(RESPONSE_FIELDS[2]) { reader ->
            UnresolvedLoanTasks(reader)
          }
          ServicerProfile(__typename = __typename, resolvedLoanTasksCount = resolvedLoanTasksCount, unresolvedLoanTasks = unresolvedLoanTasks)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject("servicer_profile", "servicer_profile", mapOf("guid" to mapOf("kind" to "Variable", "variableName" to "servicerGuid")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val servicerProfile = readObject<ServicerProfile>(RESPONSE_FIELDS[0]) { reader ->
          ServicerProfile(reader)
        }
        Data(servicerProfile = servicerProfile)
      }
    }
  }

  companion object {
    const val OPERATION_ID: String = "fa45ae7100a4627e953a9b9d16242dd8fb25988db13e2358c46970ee8341e91d"

    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      |query ActivityFeedUnfinishedAggregatedLoanTasks(${'$'}servicerGuid: ID!, ${'$'}eventId: ID!, ${'$'}after: String!) {
      |  servicer_profile(guid: ${'$'}servicerGuid) {
      |    __typename
      |    resolved_loan_tasks_count
      |    unresolved_loan_tasks: loan_tasks(unresolved_filter: true, event_id: ${'$'}eventId, first: 15, after: ${'$'}after) {
      |      __typename
      |      pageInfo {
      |        __typename
      |        endCursor
      |        hasNextPage
      |        startCursor
      |      }
      |      edges {
      |        __typename
      |        cursor
      |        loan_task: node {
      |          __typename
      |          ...CompleteActivityDetails
      |        }
      |      }
      |    }
      |  }
      |}
      |fragment CompleteActivityDetails on ActivityInterface {
      |  __typename
      |  eventId
      |  eventName
      |  verb
      |  activityActor {
      |    __typename
      |    class_name
      |    guid
      |  }
      |  activityObject {
      |    __typename
      |    class_name
      |    guid
      |  }
      |  title
      |  subtitle
      |  actions {
      |    __typename
      |    action
      |    action_name
      |    text
      |    icon
      |    argument {
      |      __typename
      |      className
      |      ... on UserLoanApp {
      |        guid
      |      }
      |      ... on Loan {
      |        guid
      |      }
      |      ... on RemoteLoan {
      |        guid
      |      }
      |      ... on ActionArgumentText {
      |        text
      |      }
      |      ... on LoanDoc {
      |        id
      |        status
      |        name
      |        guid
      |        title
      |        notes
      |        image_url
      |        borrower_completed_at
      |        can_view
      |      }
      |      ... on AppUser {
      |        id
      |        guid
      |        unformatted_phone
      |        allow_loan_app_access
      |        servicer_profile {
      |          __typename
      |          guid
      |        }
      |        partner {
      |          __typename
      |          id
      |          guid
      |        }
      |        user {
      |          __typename
      |          email
      |          full_name
      |        }
      |      }
      |      ... on VerificationOrder {
      |        guid
      |      }
      |      ... on DisclosureAssignment {
      |        guid
      |        disclosure_package {
      |          __typename
      |          loan_guid
      |          loan_type
      |        }
      |      }
      |      ... on Appraisal {
      |        guid
      |        appraisal_histories(first: 10, after: "") {
      |          __typename
      |          pageInfo {
      |            __typename
      |            hasNextPage
      |            endCursor
      |          }
      |          edges {
      |            __typename
      |            node {
      |              __typename
      |              appraisal_history_guid
      |              servicer_read
      |              event_ts
      |              status
      |              status_description
      |              viewable
      |              image_url
      |            }
      |          }
      |        }
      |      }
      |      ... on CreditReport {
      |        guid
      |      }
      |    }
      |  }
      |  icon
      |  ... on LoanTask {
      |    guid
      |    created_at
      |    viewed_at
      |    completed_at
      |  }
      |}
      """.trimMargin()
    )

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "ActivityFeedUnfinishedAggregatedLoanTasks"
    }
  }
}
