package unnamed

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import okio.ByteString
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import app.filter.ScalarType

/**
 * Operation wrapper for the mark-aggregated-loan-task-completed mutation; Data is used both as the
 * raw and the wrapped result type.
 */
data class ActivityFeedMarkAggregatedLoanTaskCompletedMutation(val eventId: String) : ApolloMutation<ActivityFeedMarkAggregatedLoanTaskCompletedMutation.Data, ActivityFeedMarkAggregatedLoanTaskCompletedMutation.Data, Operation.Variables> {
    // Fixed identifier of this operation
    override fun operationId(): String = "c26552a1b15c8d12b0565d2b7be5d06f56a2f933451e8a58c8a226ebb571f2f0"

    /**
     * The document text must match the one the server knows, or the fixed identifier and the query
     * disagree.
     */
    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun name(): OperationName = OPERATION_NAME

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = DataFieldMapper()

    /**
     * No transformation: the parsed Data is handed back as is, and null stays null.
     */
    override fun wrapData(data: Data?): Data? = data

    override fun composeRequestBody(autoPersist: Boolean, prettify: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(this, autoPersist, prettify, scalarTypeAdapters)

    override fun variables(): Operation.Variables = variables

    /**
     * Transient so that serializing this data class does not carry the anonymous variables holder.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun marshaller(): InputFieldMarshaller = VariablesMarshaller(this@ActivityFeedMarkAggregatedLoanTaskCompletedMutation)

        // A LinkedHashMap keeps insertion order; with a single key it holds only eventId.
        override fun valueMap(): Map<String, Any> = LinkedHashMap<String, Any>().also {
            it["eventId"] = eventId
        }
    }

    companion object {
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
        fun marshaller(): n = ResponseFieldMarshaller { writer ->
            writer.writeString(FIELDS[0], __typename)
            // Cast needed because guid is declared as a custom ID scalar field, not a plain
            // string.
            writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, guid)
        }

        companion object {
            private val FIELDS: Array<ResponseField> =
                arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forCustomType("guid", "guid", null, false, ScalarType.ID, null)
                )

            fun fromResponse(reader: ResponseReader): Loan_task =
                Loan_task(
                    reader.readString(FIELDS[0])!!,
                    reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!
                )
        }
    }

    data class Mark_aggregated_loan_task_completed(
        val __typename: String,
        val loan_tasks: List<Loan_task>?,
    ) {
        fun marshaller(): n = ResponseFieldMarshaller { writer ->
            writer.writeString(FIELDS[0], __typename)
            // A null loan_tasks list is passed through; LoanTasksWriter then writes no items.
            writer.writeList(FIELDS[1], loan_tasks, LoanTasksWriter)
        }

        companion object {
            private val FIELDS: Array<ResponseField> =
                arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forList("loan_tasks", "loan_tasks", null, true, null)
                )

            fun fromResponse(reader: ResponseReader): Mark_aggregated_loan_task_completed =
                Mark_aggregated_loan_task_completed(
                    reader.readString(FIELDS[0])!!,
                    // List items must not be null
                    reader.readList(FIELDS[1], LoanTaskItemReader)?.map { it!! }
                )
        }
    }

    data class Data(
        val mark_aggregated_loan_task_completed: Mark_aggregated_loan_task_completed?,
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeObject(FIELDS[0], mark_aggregated_loan_task_completed?.marshaller())
        }

        companion object {
            private val FIELDS: Array<ResponseField> =
                arrayOf(
                    ResponseField.forObject(
                        "mark_aggregated_loan_task_completed",
                        "mark_aggregated_loan_task_completed",
                        mapOf("event_id" to mapOf("kind" to "Variable", "variableName" to "eventId")),
                        true,
                        null
                    )
                )

            fun fromResponse(reader: ResponseReader): Data =
                Data(reader.readObject(FIELDS[0], MarkAggregatedReader))
        }
    }
}
