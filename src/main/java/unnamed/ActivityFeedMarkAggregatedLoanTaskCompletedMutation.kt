/*
 * Defines a GraphQL mutation that takes one eventId, asks the server to mark an aggregated loan
 * task completed, and gets back the affected loan tasks with their typename and guid. The class
 * supplies the minified query text, the operation name, the variables and a response mapper, and
 * OperationRequestBodyComposer builds the request body from them. A response is parsed from the
 * top down: DataFieldMapper calls Data.fromResponse, which reads the nullable result through
 * MarkAggregatedReader, and that reads the list through LoanTaskItemReader and LoanTaskReader.
 * Each nested type reads and writes through the same FIELDS array by index, so a marshaller must
 * keep the same index order as its fromResponse.
 */
package unnamed

import e4.a.a.h.r
import e4.a.a.h.v.n
import e4.a.a.h.v.o
import app.filter.ScalarType
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ScalarTypeAdapters
import okio.ByteString
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

data class ActivityFeedMarkAggregatedLoanTaskCompletedMutation(val eventId: String) : e4.a.a.h.m<ActivityFeedMarkAggregatedLoanTaskCompletedMutation.Data, ActivityFeedMarkAggregatedLoanTaskCompletedMutation.Data, e4.a.a.h.n.c> {
    // Fixed identifier of this operation
    override fun b(): String = "c26552a1b15c8d12b0565d2b7be5d06f56a2f933451e8a58c8a226ebb571f2f0"

    override fun d(): String = QUERY_DOCUMENT

    override fun name(): OperationName = OPERATION_NAME

    override fun c(): e4.a.a.h.v.m<Data> = DataFieldMapper()

    /**
     * Returns the parsed data unchanged, so the raw and wrapped result are the same Data type.
     */
    override fun e(data: Data?): Data? = data

    override fun a(autoPersist: Boolean, prettify: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(this, autoPersist, prettify, scalarTypeAdapters)

    override fun f(): e4.a.a.h.n.c = variables

    /**
     * Marked transient so that JVM serialization of the data class skips this field; it is built
     * only from eventId.
     */
    @Transient
    private val variables: e4.a.a.h.n.c = object : e4.a.a.h.n.c() {
        override fun b(): e4.a.a.h.v.f = VariablesMarshaller(this@ActivityFeedMarkAggregatedLoanTaskCompletedMutation)

        // A new map is built on each call, and its only key is "eventId".
        override fun c(): Map<String, Any> = LinkedHashMap<String, Any>().also {
            it["eventId"] = eventId
        }
    }

    companion object {
        /**
         * Minified once, when the companion is initialised; the $eventId name here must match the
         * variables key and the variableName in Data's field arguments.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            "mutation ActivityFeedMarkAggregatedLoanTaskCompleted(\$eventId: ID!) {\n" +
                "  mark_aggregated_loan_task_completed(event_id: \$eventId) {\n" +
                "    __typename\n" +
                "    loan_tasks {\n" +
                "      __typename\n" +
                "      guid\n" +
                "    }\n" +
                "  }\n" +
                "}"
        )

        private val OPERATION_NAME: OperationName =
            object : OperationName {
                override fun name(): String = "ActivityFeedMarkAggregatedLoanTaskCompleted"
            }
    }

    data class Loan_task(
        val __typename: String,
        val guid: String,
    ) {
        /**
         * Writes the fields in FIELDS order; guid goes through the r.d cast so that it is written
         * as an ID scalar.
         */
        fun marshaller(): n = n { writer ->
            writer.f(FIELDS[0], __typename)
            writer.b(FIELDS[1] as r.d, guid)
        }

        companion object {
            private val FIELDS: Array<r> =
                arrayOf(
                    r.a.i("__typename", "__typename", null, false, null),
                    r.a.b("guid", "guid", null, false, ScalarType.ID, null)
                )

            /**
             * The !! throws a NullPointerException if the reader yields null for either field.
             */
            fun fromResponse(reader: o): Loan_task =
                Loan_task(
                    reader.j(FIELDS[0])!!,
                    reader.c<String>(FIELDS[1] as r.d)!!
                )
        }
    }

    data class Mark_aggregated_loan_task_completed(
        val __typename: String,
        val loan_tasks: List<Loan_task>?,
    ) {
        val loanTasks: List<Loan_task>? get() = loan_tasks
        fun marshaller(): n = n { writer ->
            writer.f(FIELDS[0], __typename)
            writer.d(FIELDS[1], loan_tasks, LoanTasksWriter)
        }

        companion object {
            private val FIELDS: Array<r> =
                arrayOf(
                    r.a.i("__typename", "__typename", null, false, null),
                    r.a.g("loan_tasks", "loan_tasks", null, true, null)
                )

            /**
             * The list as a whole may be null and stays null, but a null item inside it throws
             * through the !!.
             */
            fun fromResponse(reader: o): Mark_aggregated_loan_task_completed =
                Mark_aggregated_loan_task_completed(
                    reader.j(FIELDS[0])!!,
                    // List items must not be null
                    reader.k(FIELDS[1], LoanTaskItemReader)?.map { it!! }
                )
        }
    }

    data class Data(
        val mark_aggregated_loan_task_completed: Mark_aggregated_loan_task_completed?,
    ) : e4.a.a.h.n.b {
        val activityFeedMarkAggregatedLoanTaskCompleted: Mark_aggregated_loan_task_completed? get() = mark_aggregated_loan_task_completed
        /**
         * When the result is null, a null marshaller is passed on for that field.
         */
        override fun a(): n = n { writer ->
            writer.c(FIELDS[0], mark_aggregated_loan_task_completed?.marshaller())
        }

        companion object {
            /**
             * The event_id argument is bound to the eventId variable rather than to a literal, so
             * its value comes from the operation's variables.
             */
            private val FIELDS: Array<r> =
                arrayOf(
                    r.a.h(
                        "mark_aggregated_loan_task_completed",
                        "mark_aggregated_loan_task_completed",
                        mapOf("event_id" to mapOf("kind" to "Variable", "variableName" to "eventId")),
                        true,
                        null
                    )
                )

            fun fromResponse(reader: o): Data =
                Data(reader.d(FIELDS[0], MarkAggregatedReader))
        }
    }
}
