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
 * The servicer's activity-feed loan tasks: the open ones grouped by event (each group with its first tasks) and the first page of completed ones.
 */
data class ActivityFeedLoanTasksQuery(
  val servicerGuid: String,
  val after: String
) : Query<ActivityFeedLoanTasksQuery.Data, ActivityFeedLoanTasksQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
        this["servicerGuid"] = servicerGuid
        this["after"] = after
    }

    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
        writer.writeCustom("servicerGuid", CustomType.ID, servicerGuid)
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
      val unresolvedLoanTasksCount: Int?,
      val resolvedLoanTasksCount: Int?,
      val unresolvedLoanTasks: List<UnresolvedLoanTask>?,
      val resolvedLoanTasks: ResolvedLoanTasks?
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@ServicerProfile.__typename)
        writer.writeInt(RESPONSE_FIELDS[1], this@ServicerProfile.unresolvedLoanTasksCount)
        writer.writeInt(RESPONSE_FIELDS[2], this@ServicerProfile.resolvedLoanTasksCount)
        writer.writeList(RESPONSE_FIELDS[3], this@ServicerProfile.unresolvedLoanTasks) { value, listItemWriter ->
            value?.forEach { value ->
              listItemWriter.writeObject(value.marshaller())}
          }
        writer.writeObject(RESPONSE_FIELDS[4], this@ServicerProfile.resolvedLoanTasks?.marshaller())
      }

      data class UnresolvedLoanTask(
        val __typename: String,
        val eventId: String,
        val eventName: String,
        val title: String?,
        val subtitle: String?,
        val icon: String?,
        val totalTasksCount: Int?,
        val shouldAggregate: Boolean?,
        val loanTasks: LoanTasks?
      ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
          writer.writeString(RESPONSE_FIELDS[0], this@UnresolvedLoanTask.__typename)
          writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@UnresolvedLoanTask.eventId)
          writer.writeString(RESPONSE_FIELDS[2], this@UnresolvedLoanTask.eventName)
          writer.writeString(RESPONSE_FIELDS[3], this@UnresolvedLoanTask.title)
          writer.writeString(RESPONSE_FIELDS[4], this@UnresolvedLoanTask.subtitle)
          writer.writeString(RESPONSE_FIELDS[5], this@UnresolvedLoanTask.icon)
          writer.writeInt(RESPONSE_FIELDS[6], this@UnresolvedLoanTask.totalTasksCount)
          writer.writeBoolean(RESPONSE_FIELDS[7], this@UnresolvedLoanTask.shouldAggregate)
          writer.writeObject(RESPONSE_FIELDS[8], this@UnresolvedLoanTask.loanTasks?.marshaller())
        }

        data class LoanTasks(
          val __typename: String,
          val edges: List<Edge>?
        ) {
          fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], this@LoanTasks.__typename)
            writer.writeList(RESPONSE_FIELDS[1], this@LoanTasks.edges) { value, listItemWriter ->
                value?.forEach { value ->
                  listItemWriter.writeObject(value.marshaller())}
              }
          }

          data class Edge(
            val __typename: String,
            val node: Node?
          ) {
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
              writer.writeString(RESPONSE_FIELDS[0], this@Edge.__typename)
              writer.writeObject(RESPONSE_FIELDS[1], this@Edge.node?.marshaller())
            }

            data class Node(
              val __typename: String,
              val fragments: Fragments
            ) {
              fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
                writer.writeString(RESPONSE_FIELDS[0], this@Node.__typename)
                this@Node.fragments.marshaller().marshal(writer)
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

                operator fun invoke(reader: ResponseReader): Node = reader.run {
                  val __typename = readString(RESPONSE_FIELDS[0])!!
                  val fragments = Fragments(reader)
                  Node(__typename = __typename, fragments = fragments)
                }
              }
            }

            companion object {
              private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                  ResponseField.forString("__typename", "__typename", null, false, null),
                  ResponseField.forObject("node", "node", null, true, null)
              )

              operator fun invoke(reader: ResponseReader): Edge = reader.run {
                val __typename = readString(RESPONSE_FIELDS[0])!!
                val node = readObject<Node>(RESPONSE_FIELDS[1]) { reader ->
                  Node(reader)
                }
                Edge(__typename = __typename, node = node)
              }
            }
          }

          companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forList("edges", "edges", null, true, null)
            )

            operator fun invoke(reader: ResponseReader): LoanTasks = reader.run {
              val __typename = readString(RESPONSE_FIELDS[0])!!
              val edges = readList<Edge>(RESPONSE_FIELDS[1]) { reader ->
                reader.readObject<Edge> { reader ->
                  Edge(reader)
                }
              }?.map { it!! }
              LoanTasks(__typename = __typename, edges = edges)
            }
          }
        }

        companion object {
          private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forString("__typename", "__typename", null, false, null),
              ResponseField.forCustomType("event_id", "event_id", null, false, CustomType.ID, null),
              ResponseField.forString("event_name", "event_name", null, false, null),
              ResponseField.forString("title", "title", null, true, null),
              ResponseField.forString("subtitle", "subtitle", null, true, null),
              ResponseField.forString("icon", "icon", null, true, null),
              ResponseField.forInt("total_tasks_count", "total_tasks_count", null, true, null),
              ResponseField.forBoolean("should_aggregate", "should_aggregate", null, true, null),
              ResponseField.forObject("loan_tasks", "loan_tasks", mapOf("unresolved_filter" to "true", "first" to "15"), true, null)
          )

          operator fun invoke(reader: ResponseReader): UnresolvedLoanTask = reader.run {
            val __typename = readString(RESPONSE_FIELDS[0])!!
            val eventId = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
            val eventName = readString(RESPONSE_FIELDS[2])!!
            val title = readString(RESPONSE_FIELDS[3])
            val subtitle = readString(RESPONSE_FIELDS[4])
            val icon = readString(RESPONSE_FIELDS[5])
            val totalTasksCount = readInt(RESPONSE_FIELDS[6])
            val shouldAggregate = readBoolean(RESPONSE_FIELDS[7])
            val loanTasks = readObject<LoanTasks>(RESPONSE_FIELDS[8]) { reader ->
              LoanTasks(reader)
            }
            UnresolvedLoanTask(__typename = __typename, eventId = eventId, eventName = eventName, title = title, subtitle = subtitle, icon = icon, totalTasksCount = totalTasksCount, shouldAggregate = shouldAggregate, loanTasks = loanTasks)
          }
        }
      }

      data class ResolvedLoanTasks(
        val __typename: String,
        val edges: List<Edge>?
      ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
          writer.writeString(RESPONSE_FIELDS[0], this@ResolvedLoanTasks.__typename)
          writer.writeList(RESPONSE_FIELDS[1], this@ResolvedLoanTasks.edges) { value, listItemWriter ->
              value?.forEach { value ->
                listItemWriter.writeObject(value.marshaller())}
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
              ResponseField.forList("edges", "edges", null, true, null)
          )

          operator fun invoke(reader: ResponseReader): ResolvedLoanTasks = reader.run {
            val __typename = readString(RESPONSE_FIELDS[0])!!
            val edges = readList<Edge>(RESPONSE_FIELDS[1]) { reader ->
              reader.readObject<Edge> { reader ->
                Edge(reader)
              }
            }?.map { it!! }
            ResolvedLoanTasks(__typename = __typename, edges = edges)
          }
        }
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forInt("unresolved_loan_tasks_count", "unresolved_loan_tasks_count", null, true, null),
            ResponseField.forInt("resolved_loan_tasks_count", "resolved_loan_tasks_count", null, true, null),
            ResponseField.forList("unresolved_loan_tasks", "aggregated_loan_tasks", null, true, null),
            ResponseField.forObject("resolved_loan_tasks", "loan_tasks", mapOf("resolved_filter" to "true", "order" to "completed_at DESC", "first" to "15", "after" to mapOf("kind" to "Variable", "variableName" to "after")), true, null)
        )

        operator fun invoke(reader: ResponseReader): ServicerProfile = reader.run {
          val __typename = readString(RESPONSE_FIELDS[0])!!
          val unresolvedLoanTasksCount = readInt(RESPONSE_FIELDS[1])
          val resolvedLoanTasksCount = readInt(RESPONSE_FIELDS[2])
          val unresolvedLoanTasks = readList<UnresolvedLoanTask>(RESPONSE_FIELDS[3]) { reader ->
            reader.readObject<UnresolvedLoanTask> { reader ->
              UnresolvedLoanTask(reader)
            }
          }?.map { it!! }
          val resolvedLoanTasks = readObject<ResolvedLoanTasks>(RESPONSE_FIELDS[4]) { reader ->
            ResolvedLoanTasks(reader)
          }
          ServicerProfile(__typename = __typename, unresolvedLoanTasksCount = unresolvedLoanTasksCount, resolvedLoanTasksCount = resolvedLoanTasksCount, unresolvedLoanTasks = unresolvedLoanTasks, resolvedLoanTasks = resolvedLoanTasks)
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
    const val OPERATION_ID: String = "f8f34efae13d7da53b8caf0d04d1e2636d5053448ddabfd49cb9a44f244a954e"

    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      |query ActivityFeedLoanTasks(${'$'}servicerGuid: ID!, ${'$'}after: String!) {
      |  servicer_profile(guid: ${'$'}servicerGuid) {
      |    __typename
      |    unresolved_loan_tasks_count
      |    resolved_loan_tasks_count
      |    unresolved_loan_tasks: aggregated_loan_tasks {
      |      __typename
      |      event_id
      |      event_name
      |      title
      |      subtitle
      |      icon
      |      total_tasks_count
      |      should_aggregate
      |      loan_tasks(unresolved_filter: true, first: 15) {
      |        __typename
      |        edges {
      |          __typename
      |          node {
      |            __typename
      |            ...CompleteActivityDetails
      |          }
      |        }
      |      }
      |    }
      |    resolved_loan_tasks: loan_tasks(resolved_filter: true, order: "completed_at DESC", first: 15, after: ${'$'}after) {
      |      __typename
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
      override fun name(): String = "ActivityFeedLoanTasks"
    }
  }
}
