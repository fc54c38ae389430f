/*
 * Describes one GraphQL mutation that sends a list of ID strings and a completed flag, then reads
 * back the result. The constructor arguments feed the variables object, which serializes them
 * through a writer and also exposes them as a map. a(...) hands the whole operation to
 * OperationRequestBodyComposer to build the request body bytes. On response, the mapper from c()
 * calls Data.read, which descends into MarkLoanTasksCompleted.read and then LoanTask.read and
 * AggregatedLoanTask.read, each pulling fields by index from its own FIELDS array. The nested
 * marshaller() methods walk the same tree in the other direction, writing fields in the same index
 * order.
 */
package unnamed

import app.loan.fragment.ActivityEvent
import java.io.IOException
import app.filter.ScalarType
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ScalarTypeAdapters
import okio.ByteString
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

/**
 * Equality and hashing depend only on guidList and completed, so two instances built from equal
 * arguments compare equal even though each builds its own variables object.
 */
class MarkLoanTasksCompletedMutation(
  val guidList: List<String>,
  val completed: Boolean
) : e4.a.a.h.m<MarkLoanTasksCompletedMutation.Data, MarkLoanTasksCompletedMutation.Data, e4.a.a.h.n.c> {
  
  @Transient
  private val variables: e4.a.a.h.n.c = object : e4.a.a.h.n.c() {
    override fun b(): e4.a.a.h.v.f = object : e4.a.a.h.v.f {
      @Throws(IOException::class)
      override fun a(writer: e4.a.a.h.v.g) {
        // The lambda passes every element of guidList to the item writer tagged ScalarType.ID,
        // matching the [ID!]! type declared for guidList in the query text. An empty list produces
        // no item calls.
        writer.b("guidList") { listItemWriter -> guidList.forEach { listItemWriter.a(ScalarType.ID, it) } }
        writer.h("completed", completed)
      }
    }
    
    // Builds a fresh map on each call, using the same two keys as the writer above. The list is
    // stored as the same reference the mutation holds.
    override fun c(): Map<String, Any> {
      val __result = mutableMapOf<String, Any>()
      __result["guidList"] = guidList
      __result["completed"] = completed
      return __result
    }
  }
  
  /**
   * Delegates entirely to Apollo's OperationRequestBodyComposer, passing this operation together
   * with the two flags and the adapters unchanged.
   */
  override fun a(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
  
  override fun d(): String = QUERY_DOCUMENT
  
  override fun name(): OperationName = OPERATION_NAME
  
  override fun b(): String = OPERATION_ID
  
  override fun f(): e4.a.a.h.n.c = variables
  
  /**
   * Returns the parsed data unchanged, so the wrapped result and the parsed result are the same
   * Data instance.
   */
  override fun e(data: Data): Data = data
  
  /**
   * Each call returns a new mapper whose only step is to start parsing at Data.read with the
   * reader it is given.
   */
  override fun c(): e4.a.a.h.v.m<Data> {
    return object : e4.a.a.h.v.m<Data> {
      override fun a(responseReader: e4.a.a.h.v.o): Data = Data.read(responseReader)
    }
  }
  
  /**
   * The list is compared by value through List.equals, so the same ids in the same order are
   * equal, while a different order makes the mutations unequal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is MarkLoanTasksCompletedMutation) return false
    if (this.guidList != other.guidList) return false
    if (this.completed != other.completed) return false
    return true
  }
  
  /**
   * Example: guidList = ["a"] and completed = true give a list hash of 31*1 + 97 = 128, then
   * 31*128 + 1 = 3969. An empty list with false gives 31*1 + 0 = 31.
   */
  override fun hashCode(): Int {
    var result = guidList.hashCode()
    result = 31 * result + if (completed) 1 else 0
    return result
  }
  
  override fun toString(): String = "ActivityFeedMarkLoanTasksCompletedMutation(guidList=$guidList, completed=$completed)"
  
  companion object {
    private const val OPERATION_ID: String = "43ba336ddcb4daf123890be26ecbba1da82c6d6d3c8d59d55206575f3d59e102"
    
    /**
     * The text is passed through QueryDocumentMinifier.minify before it is stored, and d() returns that result
     * rather than the raw literal. trimMargin strips everything up to and including each leading
     * "|".
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      |mutation ActivityFeedMarkLoanTasksCompleted(${'$'}guidList: [ID!]!, ${'$'}completed: Boolean!) {
      |  mark_loan_tasks_completed(guid_list: ${'$'}guidList, completed: ${'$'}completed) {
      |    __typename
      |    loan_tasks {
      |      __typename
      |      ... CompleteActivityDetails
      |    }
      |    aggregated_loan_tasks {
      |      __typename
      |      total_tasks_count
      |      event_id
      |      event_name
      |      title
      |      subtitle
      |      icon
      |      should_aggregate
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
    
    /**
     * The name returned here matches the operation name written after the mutation keyword in
     * QUERY_DOCUMENT.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "ActivityFeedMarkLoanTasksCompleted"
    }
  }
  
  /**
   * Root of the response. read stores the field without !!, so a missing or null result yields
   * Data(null) instead of throwing.
   */
  class Data(val markLoanTasksCompleted: MarkLoanTasksCompleted?) : e4.a.a.h.n.b {
    override fun a(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
      override fun a(writer: e4.a.a.h.v.p) {
        // When the field is null, null is passed in place of a marshaller, so nothing is built for
        // an absent result.
        writer.c(FIELDS[0], markLoanTasksCompleted?.marshaller())
      }
    }
    
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Data) return false
      if (this.markLoanTasksCompleted != other.markLoanTasksCompleted) return false
      return true
    }
    
    override fun hashCode(): Int {
      return this.markLoanTasksCompleted?.hashCode() ?: 0
    }
    
    override fun toString(): String = "Data(mark_loan_tasks_completed=$markLoanTasksCompleted)"
    
    companion object {
      /**
       * The arguments map mirrors the query's argument list: each server argument name (guid_list,
       * completed) points to a Variable entry naming the client variable. It has to change
       * together with the query text and the keys used in variables.
       */
      private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
        e4.a.a.h.r.b.h("mark_loan_tasks_completed", "mark_loan_tasks_completed", mapOf<String, Any>("guid_list" to mapOf<String, Any>("kind" to "Variable", "variableName" to "guidList"), "completed" to mapOf<String, Any>("kind" to "Variable", "variableName" to "completed")), true, null)
      )
      
      fun read(reader: e4.a.a.h.v.o): Data {
        // The lambda receives a nested reader and hands it to MarkLoanTasksCompleted.read. Its
        // result is kept nullable.
        val markLoanTasksCompleted = reader.d<MarkLoanTasksCompleted>(FIELDS[0]) { fieldReader -> MarkLoanTasksCompleted.read(fieldReader) }
        return Data(
          markLoanTasksCompleted = markLoanTasksCompleted
        )
      }
    }
  }
  
  /**
   * Holds the mutation result: a type name that read requires, plus two lists. Each list may be
   * null as a whole, but read rejects null elements inside it.
   */
  class MarkLoanTasksCompleted(
    val __typename: String,
    val loanTasks: List<LoanTask>?,
    val aggregatedLoanTasks: List<AggregatedLoanTask>?
  ) {
    fun marshaller(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
      override fun a(writer: e4.a.a.h.v.p) {
        writer.f(FIELDS[0], __typename)
        // The ?. guard means a null list runs no item writes inside the lambda. Each present
        // element is written through its own marshaller, in list order.
        writer.d(FIELDS[1], loanTasks) {
          value, listItemWriter ->
          value?.forEach {
            listItemWriter.c(it.marshaller())
          }
        }
        writer.d(FIELDS[2], aggregatedLoanTasks) {
          value, listItemWriter ->
          value?.forEach {
            listItemWriter.c(it.marshaller())
          }
        }
      }
    }
    
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is MarkLoanTasksCompleted) return false
      if (this.__typename != other.__typename) return false
      if (this.loanTasks != other.loanTasks) return false
      if (this.aggregatedLoanTasks != other.aggregatedLoanTasks) return false
      return true
    }
    
    override fun hashCode(): Int {
      var result = __typename.hashCode()
      // Null lists add 0. For example, with both lists null the result is __typename.hashCode() *
      // 961, because it is multiplied by 31 twice.
      result = 31 * result + (loanTasks?.hashCode() ?: 0)
      result = 31 * result + (aggregatedLoanTasks?.hashCode() ?: 0)
      return result
    }
    
    override fun toString(): String = "Mark_loan_tasks_completed(__typename=$__typename, loan_tasks=$loanTasks, aggregated_loan_tasks=$aggregatedLoanTasks)"
    
    companion object {
      private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
        e4.a.a.h.r.b.i("__typename", "__typename", null, false, null),
        e4.a.a.h.r.b.g("loan_tasks", "loan_tasks", null, true, null),
        e4.a.a.h.r.b.g("aggregated_loan_tasks", "aggregated_loan_tasks", null, true, null)
      )
      
      /**
       * Fields are read in FIELDS order. __typename comes first with !!, so a missing type name
       * throws NullPointerException before any list is read.
       */
      fun read(reader: e4.a.a.h.v.o): MarkLoanTasksCompleted {
        val __typename = reader.j(FIELDS[0])!!
        // Every list element must be present
        val loanTasks = reader.k<LoanTask>(FIELDS[1]) {
          listItemReader ->
          listItemReader.c<LoanTask> { itemReader -> LoanTask.read(itemReader) }
        }?.map { it!! }
        val aggregatedLoanTasks = reader.k<AggregatedLoanTask>(FIELDS[2]) {
          listItemReader ->
          listItemReader.c<AggregatedLoanTask> { itemReader -> AggregatedLoanTask.read(itemReader) }
        }?.map { it!! }
        return MarkLoanTasksCompleted(
          __typename = __typename,
          loanTasks = loanTasks,
          aggregatedLoanTasks = aggregatedLoanTasks
        )
      }
    }
  }
  
  /**
   * One entry of loan_tasks: the type name plus whatever Fragments.read can build from the same
   * reader.
   */
  class LoanTask(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
      override fun a(writer: e4.a.a.h.v.p) {
        writer.f(FIELDS[0], __typename)
        // The fragment writes into the same writer right after __typename, not under a nested
        // field. This matches read, which feeds the same reader into Fragments.read.
        fragments.marshaller().a(writer)
      }
    }
    
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is LoanTask) return false
      if (this.__typename != other.__typename) return false
      if (this.fragments != other.fragments) return false
      return true
    }
    
    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + fragments.hashCode()
      return result
    }
    
    override fun toString(): String = "Loan_task(__typename=$__typename, fragments=$fragments)"
    
    /**
     * Holds the parsed CompleteActivityDetails fragment as an ActivityEvent, or null when the
     * reader yields none.
     */
    class Fragments(val completeActivityDetails: ActivityEvent?) {
      fun marshaller(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
        override fun a(writer: e4.a.a.h.v.p) {
          // A null fragment passes null to the writer in place of a marshaller.
          writer.g(completeActivityDetails?.marshaller())
        }
      }
      
      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Fragments) return false
        if (this.completeActivityDetails != other.completeActivityDetails) return false
        return true
      }
      
      override fun hashCode(): Int {
        return this.completeActivityDetails?.hashCode() ?: 0
      }
      
      override fun toString(): String = "Fragments(completeActivityDetails=$completeActivityDetails)"
      
      companion object {
        /**
         * The single entry lists the type names Activity and LoanTask alongside __typename. read
         * passes it to the reader together with ActivityEvent.read.
         */
        private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
          e4.a.a.h.r.b.e("__typename", "__typename", listOf(e4.a.a.h.r.c.b(arrayOf("Activity", "LoanTask"))))
        )
        
        fun read(reader: e4.a.a.h.v.o): Fragments {
          // The result is kept nullable, so a LoanTask can carry Fragments with no ActivityEvent.
          val completeActivityDetails = reader.b<ActivityEvent>(FIELDS[0]) { fragmentReader -> ActivityEvent.read(fragmentReader) }
          return Fragments(
            completeActivityDetails = completeActivityDetails
          )
        }
      }
    }
    
    companion object {
      private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
        e4.a.a.h.r.b.i("__typename", "__typename", null, false, null),
        e4.a.a.h.r.b.i("__typename", "__typename", null, false, null)
      )
      
      /**
       * Reads __typename first, then passes the same reader, not a nested one, to Fragments.read.
       * The fragment's fields therefore come from the same object as the type name.
       */
      fun read(reader: e4.a.a.h.v.o): LoanTask {
        val __typename = reader.j(FIELDS[0])!!
        val fragments = Fragments.read(reader)
        return LoanTask(
          __typename = __typename,
          fragments = fragments
        )
      }
    }
  }
  
  /**
   * Summary row from aggregated_loan_tasks. The properties without ? are exactly the ones read
   * applies !! to: __typename, eventId, eventName and shouldAggregate.
   */
  class AggregatedLoanTask(
    val __typename: String,
    val totalTasksCount: Int?,
    val eventId: String,
    val eventName: String,
    val title: String?,
    val subtitle: String?,
    val icon: String?,
    val shouldAggregate: Boolean
  ) {
    fun marshaller(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
      override fun a(writer: e4.a.a.h.v.p) {
        writer.f(FIELDS[0], __typename)
        writer.a(FIELDS[1], totalTasksCount)
        // event_id is declared with ScalarType.ID, and its FIELDS entry is cast to e4.a.a.h.r.d
        // for this call and for the matching call in read. The cast throws ClassCastException
        // unless FIELDS[2] is an e4.a.a.h.r.d.
        writer.b(FIELDS[2] as e4.a.a.h.r.d, eventId)
        writer.f(FIELDS[3], eventName)
        writer.f(FIELDS[4], title)
        writer.f(FIELDS[5], subtitle)
        writer.f(FIELDS[6], icon)
        writer.e(FIELDS[7], shouldAggregate)
      }
    }
    
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is AggregatedLoanTask) return false
      if (this.__typename != other.__typename) return false
      if (this.totalTasksCount != other.totalTasksCount) return false
      if (this.eventId != other.eventId) return false
      if (this.eventName != other.eventName) return false
      if (this.title != other.title) return false
      if (this.subtitle != other.subtitle) return false
      if (this.icon != other.icon) return false
      if (this.shouldAggregate != other.shouldAggregate) return false
      return true
    }
    
    /**
     * Example: with totalTasksCount, title, subtitle and icon all null, those steps only multiply
     * by 31 and add 0. shouldAggregate then adds 1 or 0 at the end.
     */
    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + (totalTasksCount?.hashCode() ?: 0)
      result = 31 * result + eventId.hashCode()
      result = 31 * result + eventName.hashCode()
      result = 31 * result + (title?.hashCode() ?: 0)
      result = 31 * result + (subtitle?.hashCode() ?: 0)
      result = 31 * result + (icon?.hashCode() ?: 0)
      result = 31 * result + if (shouldAggregate) 1 else 0
      return result
    }
    
    override fun toString(): String {
      return "Aggregated_loan_task(__typename=$__typename, total_tasks_count=$totalTasksCount, event_id=$eventId, event_name=$eventName, title=$title, subtitle=$subtitle, icon=$icon, should_aggregate=$shouldAggregate)"
    }
    
    companion object {
      /**
       * The index order here is the order in which marshaller writes and read reads. Inserting an
       * entry shifts every later index in both methods.
       */
      private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
        e4.a.a.h.r.b.i("__typename", "__typename", null, false, null),
        e4.a.a.h.r.b.f("total_tasks_count", "total_tasks_count", null, true, null),
        e4.a.a.h.r.b.b("event_id", "event_id", null, false, ScalarType.ID, null),
        e4.a.a.h.r.b.i("event_name", "event_name", null, false, null),
        e4.a.a.h.r.b.i("title", "title", null, true, null),
        e4.a.a.h.r.b.i("subtitle", "subtitle", null, true, null),
        e4.a.a.h.r.b.i("icon", "icon", null, true, null),
        e4.a.a.h.r.b.a("should_aggregate", "should_aggregate", null, false, null)
      )
      
      fun read(reader: e4.a.a.h.v.o): AggregatedLoanTask {
        val __typename = reader.j(FIELDS[0])!!
        val totalTasksCount = reader.e(FIELDS[1])
        // Uses the same cast as the writer, with type parameter String, and the result is then
        // forced non-null.
        val eventId = reader.c<String>(FIELDS[2] as e4.a.a.h.r.d)!!
        val eventName = reader.j(FIELDS[3])!!
        val title = reader.j(FIELDS[4])
        val subtitle = reader.j(FIELDS[5])
        val icon = reader.j(FIELDS[6])
        // A missing should_aggregate throws NullPointerException here, after every field before it
        // has already been read.
        val shouldAggregate = reader.h(FIELDS[7])!!
        return AggregatedLoanTask(
          __typename = __typename,
          totalTasksCount = totalTasksCount,
          eventId = eventId,
          eventName = eventName,
          title = title,
          subtitle = subtitle,
          icon = icon,
          shouldAggregate = shouldAggregate
        )
      }
    }
  }
}
