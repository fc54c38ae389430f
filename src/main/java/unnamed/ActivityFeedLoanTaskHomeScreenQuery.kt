/*
 * Defines a GraphQL query that fetches a servicer profile by GUID, along with its unresolved
 * loan-task count, its icons and up to three unresolved loan tasks, each carrying the
 * CompleteActivityDetails fragment. The query object gives the Apollo runtime the document, the
 * single variable, the id, the name and the request bodies. Responses come back through parse,
 * which hands the root reader to DataMapper. Each nested class's invoke reads its own fields and
 * calls the next one down: Data, ServicerProfile, LoanTasks, Edge, LoanTask, Fragments,
 * ActivityEvent. The marshallers walk the same tree to write objects back out, using the FIELDS
 * entries the readers use, and every value class compares by its fields.
 */
package unnamed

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
import app.loan.fragment.ActivityEvent
import okio.ByteString
import app.filter.ScalarType

/**
 * servicerGuid is the query's only variable and the only input to equals and hashCode, so two
 * queries built with the same GUID are equal and hash alike.
 */
@Suppress("NAME_SHADOWING", "unused")
class ActivityFeedLoanTaskHomeScreenQuery(
  val servicerGuid: String
) : Query<
    ActivityFeedLoanTaskHomeScreenQuery.Data, ActivityFeedLoanTaskHomeScreenQuery.Data,
    Operation.Variables> {
  /**
   * Every other parse overload ends up here, after wrapping a ByteString in a Buffer or supplying
   * ScalarTypeAdapters.DEFAULT; the parser then drives responseFieldMapper to build Data.
   */
  override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<Data> =
      com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Copies the bytes into a fresh okio Buffer so they can be read as a BufferedSource by the
   * overload above.
   */
  override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<Data> =
      parse(okio.Buffer().write(byteString), scalarTypeAdapters)

  override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<Data> =
      parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<Data> =
      parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * The flags are autoPersistQueries = false and withQueryDocument = true, so the body carries the
   * full query text; the no-argument overload below does the same with the default adapters.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): okio.ByteString =
      com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun marshaller(): InputFieldMarshaller {
      // Writes servicerGuid as the custom scalar ID, matching the $servicerGuid:ID! declaration in
      // QUERY_DOCUMENT; the name string has to match that variable name.
      return InputFieldMarshaller { writer ->
        writer.writeCustom("servicerGuid", ScalarType.ID, this@ActivityFeedLoanTaskHomeScreenQuery.servicerGuid)
      }
    }

    // Builds a new map on every call. The key "servicerGuid" is the name that Data's FIELDS refers
    // to through its Variable argument.
    override fun valueMap(): Map<String, Any> {
      val result = mutableMapOf<String, Any>()

      result["servicerGuid"] = servicerGuid
      return result
    }
  }

  override fun queryDocument(): String {
    return QUERY_DOCUMENT
  }

  override fun variables(): Operation.Variables {
    return variables
  }

  override fun operationId(): String {
    return OPERATION_ID
  }

  override fun name(): OperationName {
    return OPERATION_NAME
  }

  /**
   * Data is both the parsed and the returned type of this query, so the parsed data is passed
   * through unchanged, and null stays null.
   */
  override fun wrapData(data: Data?): Data? {
    return data
  }

  /**
   * Returns a new DataMapper on each call; it is the entry point the response parser uses to build
   * Data from the root reader.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> {
    return DataMapper()
  }

  /**
   * Lets the caller choose whether to use automatic persisted queries and whether to include the
   * document text, instead of the fixed false/true used by the shorter overloads.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ActivityFeedLoanTaskHomeScreenQuery) return false

    if (servicerGuid != other.servicerGuid) return false
    return true
  }

  override fun hashCode(): Int {
    var result = servicerGuid.hashCode()
    return result
  }

  override fun toString(): String {
    return "ActivityFeedLoanTaskHomeScreenQuery(servicerGuid=$servicerGuid)"
  }

  /**
   * One loan-task node, made up of its __typename plus whatever the CompleteActivityDetails
   * fragment collects from the same object.
   */
  @Suppress("NAME_SHADOWING", "UNUSED_PARAMETER")
  class LoanTask(
    val __typename: String,
    val fragments: Fragments
  ) {
    /**
     * completeActivityDetails is nullable because the fragment is only read when the node's type
     * passes the type condition in FIELDS.
     */
    class Fragments(
      val completeActivityDetails: ActivityEvent?
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller {
          // Writes nothing for the fragment when it is null; otherwise the fragment writes its
          // fields into the same object as LoanTask's __typename, not into a nested one.
          it.writeFragment(completeActivityDetails?.marshaller())
        }
      }

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Fragments) return false

        if (completeActivityDetails != other.completeActivityDetails) return false
        return true
      }

      override fun hashCode(): Int {
        // A null fragment hashes as 0, so a LoanTask without fragment data still gets a stable
        // hash.
        var result = completeActivityDetails?.hashCode() ?: 0
        return result
      }

      override fun toString(): String {
        return "Fragments(completeActivityDetails=$completeActivityDetails)"
      }

      companion object {
        /**
         * The type condition lists Activity and LoanTask; the reader checks the object's
         * __typename against these before reading the fragment.
         */
        private val FIELDS = arrayOf(
          ResponseField.forFragment("__typename",
          "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Activity", "LoanTask")))))

        /**
         * Uses the same reader as the enclosing LoanTask, because the fragment's fields sit next
         * to __typename in one JSON object.
         */
        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          val completeActivityDetails = readFragment<ActivityEvent>(FIELDS[0]) { reader ->
            ActivityEvent.invoke(reader)
          }
          Fragments(
            completeActivityDetails = completeActivityDetails
          )
        }
      }

    }

    /**
     * Writes __typename first, then the fragment's fields, mirroring the read order in invoke.
     */
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller {
        it.writeString(FIELDS[0], __typename)
        fragments.marshaller().marshal(it)
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is LoanTask) return false

      if (__typename != other.__typename) return false
      if (fragments != other.fragments) return false
      return true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      // Combines the two hashes with the usual multiplier of 31: a __typename hash h and a
      // fragments hash f give 31*h + f, wrapping on Int overflow.
      result = 31 * result + fragments.hashCode()
      return result
    }

    override fun toString(): String {
      return "Loan_task(__typename=$__typename, fragments=$fragments)"
    }

    companion object {
      private val FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null))

      operator fun invoke(reader: ResponseReader): LoanTask = reader.run {
        // The !! throws a NullPointerException if the response has no __typename, which the FIELDS
        // entry declares non-null through its false argument.
        val __typename = reader.readString(FIELDS[0])!!
        // Fragments is built from this same reader after __typename, not from a nested object.
        val fragments = LoanTask.Fragments(reader)
        LoanTask(
          __typename = __typename,
          fragments = fragments
        )
      }
    }
  }

  /**
   * One entry in the loan_tasks connection; loanTask is null when the node is null in the
   * response.
   */
  @Suppress("NAME_SHADOWING", "UNUSED_PARAMETER")
  class Edge(
    val __typename: String,
    val loanTask: LoanTask?
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller {
        it.writeString(FIELDS[0], __typename)
        it.writeObject(FIELDS[1], loanTask?.marshaller())
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Edge) return false

      if (__typename != other.__typename) return false
      if (loanTask != other.loanTask) return false
      return true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + (loanTask?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "Edge(__typename=$__typename, loan_task=$loanTask)"
    }

    companion object {
      /**
       * The second entry maps the response key loan_task to the schema field node, matching the
       * alias loan_task:node in QUERY_DOCUMENT. Values are looked up by the response key, so the
       * two have to agree.
       */
      private val FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("loan_task", "node", null, true, null))

      operator fun invoke(reader: ResponseReader): Edge = reader.run {
        val __typename = reader.readString(FIELDS[0])!!
        // Calls LoanTask only when the node value is present; a null node leaves loanTask null.
        val loanTask = reader.readObject<LoanTask>(FIELDS[1]) { reader ->
          LoanTask(reader)
        }
        Edge(
          __typename = __typename,
          loanTask = loanTask
        )
      }
    }
  }

  @Suppress("NAME_SHADOWING", "UNUSED_PARAMETER")
  class LoanTasks(
    val __typename: String,
    val edges: List<Edge?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller {
        it.writeString(FIELDS[0], __typename)
        // When edges is null, value?.forEach writes no items. A null edge inside the list is
        // written as a null item through writeObject(null).
        it.writeList(FIELDS[1], edges) { value, listItemWriter ->
          value?.forEach { value ->
            listItemWriter.writeObject(value?.marshaller())}
            }
        }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is LoanTasks) return false

      if (__typename != other.__typename) return false
      if (edges != other.edges) return false
      return true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + (edges?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "Loan_tasks(__typename=$__typename, edges=$edges)"
    }

    companion object {
      private val FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("edges", "edges", null, true, null))

      operator fun invoke(reader: ResponseReader): LoanTasks = reader.run {
        val __typename = reader.readString(FIELDS[0])!!
        // Each list item is read as an object into an Edge. The list itself may be null, and so
        // may any of its items, matching List<Edge?>?.
        val edges = reader.readList<Edge>(FIELDS[1]) { reader -> reader.readObject { reader->
            Edge(reader)
        } }
        LoanTasks(
          __typename = __typename,
          edges = edges
        )
      }
    }
  }

  /**
   * The servicer's profile: the count and icons of unresolved loan tasks, and the first few of
   * those tasks in loanTasks.
   */
  @Suppress("NAME_SHADOWING", "UNUSED_PARAMETER")
  class ServicerProfile(
    val __typename: String,
    val unresolvedLoanTasksCount: Int?,
    val unresolvedLoanTasksIcons: List<String>?,
    val loanTasks: LoanTasks?
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller {
        it.writeString(FIELDS[0], __typename)
        it.writeInt(FIELDS[1], unresolvedLoanTasksCount)
        // Writes each icon as a plain string item; a null list writes no items.
        it.writeList(FIELDS[2], unresolvedLoanTasksIcons) { value, listItemWriter ->
          value?.forEach { value ->
            listItemWriter.writeString(value)}
            }
        it.writeObject(FIELDS[3], loanTasks?.marshaller())
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ServicerProfile) return false

      if (__typename != other.__typename) return false
      if (unresolvedLoanTasksCount != other.unresolvedLoanTasksCount) return false
      if (unresolvedLoanTasksIcons != other.unresolvedLoanTasksIcons) return false
      if (loanTasks != other.loanTasks) return false
      return true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + (unresolvedLoanTasksCount?.hashCode() ?: 0)
      result = 31 * result + (unresolvedLoanTasksIcons?.hashCode() ?: 0)
      result = 31 * result + (loanTasks?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "Servicer_profile(__typename=$__typename, unresolved_loan_tasks_count=$unresolvedLoanTasksCount, unresolved_loan_tasks_icons=$unresolvedLoanTasksIcons, loan_tasks=$loanTasks)"
    }

    companion object {
      /**
       * The loan_tasks arguments are stored as the strings "true" and "3". They mirror the literal
       * arguments unresolved_filter: true, maximum_allowed: 3 in QUERY_DOCUMENT, so keep them in
       * step when editing either one.
       */
      private val FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forInt("unresolved_loan_tasks_count",
          "unresolved_loan_tasks_count", null, true, null),
        ResponseField.forList("unresolved_loan_tasks_icons",
          "unresolved_loan_tasks_icons", null, true, null),
        ResponseField.forObject("loan_tasks", "loan_tasks", mapOf<String, Any>("unresolved_filter"
            to "true", "maximum_allowed" to "3"), true, null))

      operator fun invoke(reader: ResponseReader): ServicerProfile = reader.run {
        val __typename = reader.readString(FIELDS[0])!!
        val unresolvedLoanTasksCount = reader.readInt(FIELDS[1])
        // The !! in map turns any null element into a NullPointerException, so a list like ["a",
        // null] fails the whole parse, while a null list just stays null.
        val unresolvedLoanTasksIcons = reader.readList<String>(FIELDS[2]) { reader ->
          reader.readString()
        }?.map { it!! }
        val loanTasks = reader.readObject<LoanTasks>(FIELDS[3]) { reader ->
          LoanTasks(reader)
        }
        ServicerProfile(
          __typename = __typename,
          unresolvedLoanTasksCount = unresolvedLoanTasksCount,
          unresolvedLoanTasksIcons = unresolvedLoanTasksIcons,
          loanTasks = loanTasks
        )
      }
    }
  }

  /**
   * Root of the response; servicerProfile is null when servicer_profile is null in the response.
   */
  class Data(
    val servicerProfile: ServicerProfile?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller {
        it.writeObject(FIELDS[0], servicerProfile?.marshaller())
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Data) return false

      if (servicerProfile != other.servicerProfile) return false
      return true
    }

    override fun hashCode(): Int {
      var result = servicerProfile?.hashCode() ?: 0
      return result
    }

    override fun toString(): String {
      return "Data(servicer_profile=$servicerProfile)"
    }

    companion object {
      /**
       * The guid argument is a Variable reference named servicerGuid rather than a literal, so its
       * value is taken from the query's variables, under the same key used in valueMap.
       */
      private val FIELDS = arrayOf(
        ResponseField.forObject("servicer_profile",
        "servicer_profile", mapOf<String, Any>("guid" to mapOf(
          "kind" to "Variable", 
          "variableName" to "servicerGuid")), true, null))

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val servicerProfile = reader.readObject<ServicerProfile>(FIELDS[0]) { reader ->
          ServicerProfile(reader)
        }
        Data(
          servicerProfile = servicerProfile
        )
      }
    }
  }

  companion object {
    /**
     * Constant returned by operationId(); it is not computed from QUERY_DOCUMENT at runtime.
     */
    const val OPERATION_ID: String = "f4a5ee1f29249e58af56aef5b87db4a3ede3ece8427bc0b4b78368d92474dcf9"

    /**
     * Returned by name(); the string is the same as the operation name written in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String {
        return "ActivityFeedLoanTaskHomeScreen"
      }
    }

    /**
     * trimMargin strips everything up to each leading '|' and ${'$'} produces a literal dollar
     * sign, leaving plain GraphQL text; QueryDocumentMinifier compacts it once, when the companion
     * object is initialized.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
        |query ActivityFeedLoanTaskHomeScreen(${'$'}servicerGuid:ID!) {
        |  servicer_profile(guid: ${'$'}servicerGuid) {
        |    __typename
        |    unresolved_loan_tasks_count
        |    unresolved_loan_tasks_icons
        |    loan_tasks(unresolved_filter: true, maximum_allowed: 3) {
        |      __typename
        |      edges {
        |        __typename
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

  /**
   * Holds no state and only forwards the root reader to Data.invoke.
   */
  class DataMapper : ResponseFieldMapper<Data> {
    override fun map(reader: ResponseReader): Data {
      return Data(reader)
    }
  }
}
