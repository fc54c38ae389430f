/*
 * Defines a GraphQL query, run through the Apollo runtime, that fetches one page of resolved loan
 * tasks for a servicer profile, with at most 15 tasks per page, sorted by completion time newest
 * first, starting after a cursor. The outer query object supplies the variables, the minified
 * document text and a response mapper to the library. When a response is parsed, the data flows
 * down through nested types: Data, Servicer_profile, Resolved_loan_tasks, then PageInfo and Edge,
 * then Loan_task and its Fragments. Each nested type is built by its companion `invoke` from a
 * ResponseReader, using that type's FIELDS array, and each `marshaller` writes the fields back out
 * in the same order and with the same FIELDS entries.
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
import app.loan.fragment.ActivityEvent
import okio.ByteString
import type.CustomType

/**
 * Both constructor values are required non-null strings and become the `servicerGuid` and `after`
 * variables of the query, so two instances with equal values are equal and produce the same
 * request body.
 */
data class ActivityFeedPagedResolvedLoanTasksQuery(
  val servicerGuid: String,
  val after: String
) : Query<ActivityFeedPagedResolvedLoanTasksQuery.Data, ActivityFeedPagedResolvedLoanTasksQuery.Data,
    Operation.Variables> {
  /**
   * Hands the whole response stream to SimpleOperationResponseParser, which in turn calls
   * `responseFieldMapper()` on this query to build Data from the JSON.
   */
  override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<ActivityFeedPagedResolvedLoanTasksQuery.Data> =
      com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Wraps the bytes in a fresh Buffer so the ByteString overload can reuse the BufferedSource path
   * above.
   */
  override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<ActivityFeedPagedResolvedLoanTasksQuery.Data> =
      parse(okio.Buffer().write(byteString), scalarTypeAdapters)

  /**
   * Uses ScalarTypeAdapters.DEFAULT, so any custom scalar adapters registered elsewhere are not
   * applied in this overload or in the ByteString overload below it.
   */
  override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<ActivityFeedPagedResolvedLoanTasksQuery.Data> =
      parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<ActivityFeedPagedResolvedLoanTasksQuery.Data> =
      parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Passes autoPersistQueries = false and withQueryDocument = true, so the body carries the full
   * query text and does not rely on a persisted query.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Each call builds and returns a new map with exactly the two variable names that the query
    // document declares.
    override fun valueMap(): Map<String, Any> {
      val result = mutableMapOf<String, Any>()
      result["servicerGuid"] = this@ActivityFeedPagedResolvedLoanTasksQuery.servicerGuid
      result["after"] = this@ActivityFeedPagedResolvedLoanTasksQuery.after
      return result
    }

    override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
        override fun marshal(writer: InputFieldWriter) {
          // servicerGuid goes through the CustomType.ID adapter because the document declares it
          // as `ID!`, while `after` is declared `String!` and is written as a plain string.
          writer.writeCustom("servicerGuid", CustomType.ID, this@ActivityFeedPagedResolvedLoanTasksQuery.servicerGuid)
          writer.writeString("after", this@ActivityFeedPagedResolvedLoanTasksQuery.after)
        }
      }
  }

  override fun operationId(): String = "0a09edd9a8ca0d22076031eabaeb760938a6c602ae0d2e0dee603c22acf233d8"

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun variables(): Operation.Variables = variables

  /**
   * Each map call builds the root Data through Data's companion `invoke`, which starts the nested
   * read described in the overview.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
      override fun map(responseReader: ResponseReader): Data = Data(responseReader)
    }

  /**
   * The query uses Data as both its data type and its wrapped type, so the parsed value is
   * returned unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun name(): OperationName = OPERATION_NAME

  /**
   * The general overload; the two shorter overloads above fix its flags to false and true.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * Root of the response; servicer_profile is nullable, so a profile that is missing or null in
   * the response gives Data(null) instead of failing.
   */
  data class Data(
    val servicer_profile: Servicer_profile?
  ) : Operation.Data {
      // A camelCase alias that reads the same stored value.
      val servicerProfile: Servicer_profile? get() = servicer_profile
    override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          // When the profile is null, a null marshaller is passed, so the field is written as
          // null.
          writer.writeObject(FIELDS[0], servicer_profile?.marshaller())
        }
      }

    companion object {
      /**
       * The `guid` argument is a variable reference to servicerGuid, not a literal, so the request
       * binds it to the query's own variable.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("servicer_profile", "servicer_profile", mapOf<String, Any>(
              "guid" to mapOf<String, Any>(
                "kind" to "Variable",
                "variableName" to "servicerGuid")
            ), true, null)
      )

      /**
       * Reads the single servicer_profile object and delegates its contents to Servicer_profile's
       * `invoke`; it returns null when the field is null.
       */
      operator fun invoke(reader: ResponseReader): Data {
        val servicer_profile = reader.readObject(FIELDS[0]) { Servicer_profile(it) }
        return Data(servicer_profile)
      }
    }
  }

  /**
   * Holds the total count of resolved tasks and one page of those tasks; both can be null
   * independently of each other.
   */
  data class Servicer_profile(
    val __typename: String,
    val resolved_loan_tasks_count: Int?,
    val resolved_loan_tasks: Resolved_loan_tasks?
  ) {
      val resolvedLoanTasksCount: Int? get() = resolved_loan_tasks_count
      val resolvedLoanTasks: Resolved_loan_tasks? get() = resolved_loan_tasks
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(FIELDS[0], __typename)
          writer.writeInt(FIELDS[1], resolved_loan_tasks_count)
          writer.writeObject(FIELDS[2], resolved_loan_tasks?.marshaller())
        }
      }

    companion object {
      /**
       * Response key resolved_loan_tasks is an alias for the server field loan_tasks. Its fixed
       * arguments are stored as strings, and only `after` is bound to a variable, which matches
       * the aliased selection in QUERY_DOCUMENT.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forInt("resolved_loan_tasks_count", "resolved_loan_tasks_count", null, true, null),
        ResponseField.forObject(
          "resolved_loan_tasks", "loan_tasks", mapOf<String, Any>(
            "resolved_filter" to "true",
            "order" to "completed_at DESC",
            "first" to "15",
            "after" to mapOf<String, Any>(
              "kind" to "Variable",
              "variableName" to "after")
          ), true, null)
      )

      operator fun invoke(reader: ResponseReader): Servicer_profile {
        // __typename is declared non-optional, so a null value here throws a NullPointerException
        // and aborts parsing instead of building a partial object.
        val __typename = reader.readString(FIELDS[0])!!
        val resolved_loan_tasks_count = reader.readInt(FIELDS[1])
        val resolved_loan_tasks = reader.readObject(FIELDS[2]) { Resolved_loan_tasks(it) }
        return Servicer_profile(__typename, resolved_loan_tasks_count, resolved_loan_tasks)
      }
    }
  }

  /**
   * pageInfo is required, but edges is a nullable list whose entries may also be null; both levels
   * of null are kept as they are.
   */
  data class Resolved_loan_tasks(
    val __typename: String,
    val pageInfo: PageInfo,
    val edges: List<Edge?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(FIELDS[0], __typename)
          writer.writeObject(FIELDS[1], pageInfo.marshaller())
          // A null edges list writes no items, and each null entry is written as a null object so
          // the list keeps its positions.
          writer.writeList(FIELDS[2], edges) { list, listItemWriter ->
            if (list != null) {
              for (item in list) {
                listItemWriter.writeObject(item?.marshaller())
              }
            }
          }
        }
      }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("pageInfo", "pageInfo", null, false, null),
        ResponseField.forList("edges", "edges", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Resolved_loan_tasks {
        val __typename = reader.readString(FIELDS[0])!!
        // pageInfo is a non-null field, so its absence throws here, as the missing __typename does
        // above.
        val pageInfo = reader.readObject(FIELDS[1]) { PageInfo(it) }!!
        // Each list item is read as an Edge object; a null item stays null in the resulting list
        // rather than being dropped.
        val edges = reader.readList(FIELDS[2]) { listItemReader ->
          listItemReader.readObject { Edge(it) }
        }
        return Resolved_loan_tasks(__typename, pageInfo, edges)
      }
    }
  }

  /**
   * Paging state for the page: hasNextPage is always present, while either cursor can be null, for
   * example on an empty page.
   */
  data class PageInfo(
    val __typename: String,
    val endCursor: String?,
    val hasNextPage: Boolean,
    val startCursor: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(FIELDS[0], __typename)
          writer.writeString(FIELDS[1], endCursor)
          writer.writeBoolean(FIELDS[2], hasNextPage)
          writer.writeString(FIELDS[3], startCursor)
        }
      }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("endCursor", "endCursor", null, true, null),
        ResponseField.forBoolean("hasNextPage", "hasNextPage", null, false, null),
        ResponseField.forString("startCursor", "startCursor", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): PageInfo {
        val __typename = reader.readString(FIELDS[0])!!
        val endCursor = reader.readString(FIELDS[1])
        // The boolean is declared non-optional, so a null value fails here instead of defaulting
        // to false.
        val hasNextPage = reader.readBoolean(FIELDS[2])!!
        val startCursor = reader.readString(FIELDS[3])
        return PageInfo(__typename, endCursor, hasNextPage, startCursor)
      }
    }
  }

  /**
   * The cursor is required for every edge, but the task itself, which is aliased from `node`, can
   * be null.
   */
  data class Edge(
    val __typename: String,
    val cursor: String,
    val loan_task: Loan_task?
  ) {
      /**
       * A camelCase alias for loan_task.
       */
      val loanTask: Loan_task? get() = loan_task
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(FIELDS[0], __typename)
          writer.writeString(FIELDS[1], cursor)
          writer.writeObject(FIELDS[2], loan_task?.marshaller())
        }
      }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("cursor", "cursor", null, false, null),
        ResponseField.forObject("loan_task", "node", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Edge {
        val __typename = reader.readString(FIELDS[0])!!
        val cursor = reader.readString(FIELDS[1])!!
        // The `node` field is read under the loan_task key and delegated to Loan_task's `invoke`.
        val loan_task = reader.readObject(FIELDS[2]) { Loan_task(it) }
        return Edge(__typename, cursor, loan_task)
      }
    }
  }

  /**
   * Pairs the task's concrete type name with the fragment data that is read from the same JSON
   * object.
   */
  data class Loan_task(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(FIELDS[0], __typename)
          // The fragment marshaller writes into the same writer rather than into a nested object,
          // so the fragment fields end up beside __typename, which is how they were read.
          fragments.marshaller().marshal(writer)
        }
      }

    companion object {
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Loan_task {
        val __typename = reader.readString(FIELDS[0])!!
        // The fragment fields are read from the same object as the type name
        val fragments = Fragments(reader)
        return Loan_task(__typename, fragments)
      }
    }

    /**
     * completeActivityDetails is null when the task's type does not satisfy the fragment's type
     * condition.
     */
    data class Fragments(
      val completeActivityDetails: ActivityEvent?
    ) {
      fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
          override fun marshal(writer: ResponseWriter) {
            writer.writeFragment(completeActivityDetails?.marshaller())
          }
        }

      companion object {
        /**
         * The fragment is read only when __typename is "Activity" or "LoanTask"; for any other
         * type, readFragment skips the ActivityEvent block.
         */
        private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment(
              "__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Activity", "LoanTask"))))
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // ActivityEvent reads its fields from the same reader, so it parses the fields spread
          // into the node by `... CompleteActivityDetails`.
          val completeActivityDetails = reader.readFragment(FIELDS[0]) { ActivityEvent(it) }
          return Fragments(completeActivityDetails)
        }
      }
    }
  }

  companion object {
    private val OPERATION_NAME: OperationName = object : OperationName {
        // This must match the operation name in QUERY_DOCUMENT, because both are sent with the
        // request.
        override fun name(): String = "activityFeedPagedResolvedLoanTasks"
      }

    /**
     * Inside the raw string, `${"$"}` produces a literal dollar sign for GraphQL variables,
     * trimMargin strips everything up to each `|`, and minify then shrinks the whitespace before
     * the text is stored. Any change to the selections here must be matched in the FIELDS arrays
     * above and in ActivityEvent, or parsing will read keys that are not in the response.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
        |query activityFeedPagedResolvedLoanTasks(${"$"}servicerGuid:ID!, ${"$"}after: String!) {
        |  servicer_profile(guid: ${"$"}servicerGuid) {
        |    __typename
        |    resolved_loan_tasks_count
        |    resolved_loan_tasks:loan_tasks(resolved_filter: true, order: "completed_at DESC", first: 15, after:${"$"}after) {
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
        |        loan_task:node {
        |          __typename
        |          ... CompleteActivityDetails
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
        """.trimMargin())
  }
}
