/*
 * Defines a GraphQL mutation that marks all loan tasks completed, and maps its response into
 * nested immutable data classes. The operation object supplies its minified query document,
 * operation ID and name, and hands request-body composition to Apollo's
 * OperationRequestBodyComposer. Parsing runs top-down: the reader from c() calls Data.invoke,
 * which reads the nullable mark_all_loan_tasks_completed object, which in turn reads its optional
 * list of Loan_task entries. Each level also has a marshaller that writes the same fields back
 * out, using that level's private $responseFields array.
 */
package unnamed

import type.CustomType
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ScalarTypeAdapters
import okio.ByteString
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

class MarkAllLoanTasksCompletedMutation : e4.a.a.h.m<MarkAllLoanTasksCompletedMutation.Data, MarkAllLoanTasksCompletedMutation.Data, e4.a.a.h.n.c> {
  override fun b(): String = OPERATION_ID

  override fun d(): String = QUERY_DOCUMENT

  /**
   * Returns the parsed data unchanged, so the result type seen by callers is Data itself.
   */
  override fun e(data: Data?): Data? = data

  override fun f(): e4.a.a.h.n.c = e4.a.a.h.n.a_4

  /**
   * Each call builds a fresh reader object that only delegates to Data.invoke.
   */
  override fun c(): e4.a.a.h.v.m<Data> = object : e4.a.a.h.v.m<Data> {
    override fun a(responseReader: e4.a.a.h.v.o): Data {
      return Data.invoke(responseReader)
    }
  }

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Passes both flags and the scalar adapters straight through to the composer together with this
   * operation.
   */
  override fun a(autoPersistQueries: Boolean, withQueryDocument: Boolean,
      scalarTypeAdapters: ScalarTypeAdapters): ByteString {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
  }

  data class Data(
    val mark_all_loan_tasks_completed: Mark_all_loan_tasks_completed?
  ) : e4.a.a.h.n.b {
      val markAllLoanTasksCompleted: Mark_all_loan_tasks_completed? get() = mark_all_loan_tasks_completed
    override fun a(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
      override fun a(writer: e4.a.a.h.v.p) {
        // The safe call means an absent nested object is written as null rather than failing.
        writer.c(`$responseFields`[0], mark_all_loan_tasks_completed?.marshaller())
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true

      if (other !is Data) return false

      if (mark_all_loan_tasks_completed != other.mark_all_loan_tasks_completed) return false

      return true
    }

    /**
     * Agrees with equals, which compares only this one field; a null field hashes to 0.
     */
    override fun hashCode(): Int = mark_all_loan_tasks_completed?.hashCode() ?: 0

    companion object {
      /**
       * Index 0 is shared by invoke and the marshaller, so both must refer to the same entry.
       */
      private val `$responseFields`: Array<e4.a.a.h.r> = arrayOf(
          e4.a.a.h.r.a.h("mark_all_loan_tasks_completed",
              "mark_all_loan_tasks_completed", null, true, null)
      )

      operator fun invoke(reader: e4.a.a.h.v.o): Data {
        return `Data`(
            mark_all_loan_tasks_completed = reader.d<Mark_all_loan_tasks_completed>
                (`$responseFields`[0]) { reader ->
              Mark_all_loan_tasks_completed.invoke(reader)
            }
        )
      }
    }
  }

  data class Mark_all_loan_tasks_completed(
    val `__typename`: String,
    val loan_tasks: List<Loan_task>?
  ) {
      val loanTasks: List<Loan_task>? get() = loan_tasks
    override fun equals(other: Any?): Boolean {
      if (this === other) return true

      if (other !is Mark_all_loan_tasks_completed) return false

      if (`__typename` != other.`__typename`) return false
      if (loan_tasks != other.loan_tasks) return false

      return true
    }

    override fun hashCode(): Int {
      var result = `__typename`.hashCode()
      // A null list adds 0, so a task holder with no list hashes to 31 times the typename hash; an
      // empty list differs because its own hash is 1.
      result = 31 * result + (loan_tasks?.hashCode() ?: 0)

      return result
    }

    fun marshaller(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
      override fun a(writer: e4.a.a.h.v.p) {
        writer.f(`$responseFields`[0], `__typename`)
        // A null list makes forEach write no items; each present item is written by its own
        // Loan_task marshaller.
        writer.d(`$responseFields`[1], loan_tasks) { value: List<Loan_task>?, listItemWriter: e4.a.a.h.v.p.b ->
          value?.forEach { loan_task ->
            listItemWriter.c(loan_task.marshaller())
          }
        }
      }
    }

    companion object {
      private val `$responseFields`: Array<e4.a.a.h.r> = arrayOf(
          e4.a.a.h.r.a.i("__typename", "__typename", null, false, null),
          e4.a.a.h.r.a.g("loan_tasks", "loan_tasks", null, true, null)
      )

      /**
       * Missing __typename throws through !!, and map { it!! } throws on any null element, while a
       * wholly null loan_tasks list stays null.
       */
      operator fun invoke(reader: e4.a.a.h.v.o): Mark_all_loan_tasks_completed =
          Mark_all_loan_tasks_completed(
              `__typename` = reader.j(`$responseFields`[0])!!,
              loan_tasks = reader.k(`$responseFields`[1]) { reader ->
                reader.c<Loan_task> { reader ->
                  Loan_task.invoke(reader)
                }
              }?.map { it!! }
          )
    }
  }

  data class Loan_task(
    val `__typename`: String,
    val guid: String
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true

      if (other !is Loan_task) return false

      if (`__typename` != other.`__typename`) return false
      if (guid != other.guid) return false

      return true
    }

    override fun hashCode(): Int {
      var result = `__typename`.hashCode()
      result = 31 * result + (guid.hashCode())

      return result
    }

    fun marshaller(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
      override fun a(writer: e4.a.a.h.v.p) {
        writer.f(`$responseFields`[0], `__typename`)
        // The cast is needed because guid is declared with CustomType.ID, so it goes through the
        // custom-scalar writer.
        writer.b(`$responseFields`[1] as e4.a.a.h.r.d, guid)
      }
    }

    companion object {
      private val `$responseFields`: Array<e4.a.a.h.r> = arrayOf(
          e4.a.a.h.r.a.i("__typename", "__typename", null, false, null),
          e4.a.a.h.r.a.b("guid", "guid", null, false, CustomType.ID, null)
      )

      /**
       * Both fields are required: a null __typename or guid from the reader throws a
       * NullPointerException.
       */
      operator fun invoke(reader: e4.a.a.h.v.o): Loan_task = Loan_task(
          `__typename` = reader.j(`$responseFields`[0])!!,
          guid = reader.c<String>(`$responseFields`[1] as e4.a.a.h.r.d)!!
      )
    }
  }

  companion object {
    /**
     * Returned by b() alongside the query document from d().
     */
    const val OPERATION_ID: String =
        "aab095599e307118e524c9b3917dddb950bca1a356bcee35c1882a83f8408379"

    // The GraphQL document is minified before it is sent
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("mutation ActivityFeedMarkAllLoanTasksCompleted {\n" +
        "  mark_all_loan_tasks_completed {\n" +
        "    __typename\n" +
        "    loan_tasks {\n" +
        "      __typename\n" +
        "      guid\n" +
        "    }\n" +
        "  }\n" +
        "}")

    /**
     * The name returned here must stay identical to the mutation name inside QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "ActivityFeedMarkAllLoanTasksCompleted"
    }
  }
}
