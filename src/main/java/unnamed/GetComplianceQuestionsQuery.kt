package unnamed

import com.apollographql.apollo.api.Input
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
import okio.ByteString

data class GetComplianceQuestionsQuery(
    val businessChannel: Input<Int?> = Input.absent()
) : ApolloQuery<GetComplianceQuestionsQuery.Data, GetComplianceQuestionsQuery.Data, Operation.Variables> {
    // Request body
    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    // Response mapper
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
        override fun map(responseReader: ResponseReader): Data = Data.map(responseReader)
    }

    // Query document
    override fun queryDocument(): String = QUERY_DOCUMENT

    // Wraps the parsed data
    override fun wrapData(data: Data?): Data? = data

    // Variables
    override fun variables(): Operation.Variables = variables

    override fun name(): OperationName = OPERATION_NAME

    // Operation id
    override fun operationId(): String =
            "518c1412864946f58adb22495bcbbcc0ba17c7beb5ea266b1dd734a11fb11e84"

    data class Data(
        val ob_compliance_questions: String?
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(FIELDS[0], ob_compliance_questions)
            }
        }

        companion object {
            /**
             * The argument map binds business_channel to the businessChannel variable by name, so
             * renaming either side breaks the request.
             */
            private val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("ob_compliance_questions", "ob_compliance_questions", mapOf<String, Any>("business_channel" to mapOf<String, Any>("kind" to "Variable", "variableName" to "businessChannel")), true, null)
            )

            fun map(reader: ResponseReader): Data {
                // The field is nullable, so a missing value maps to a null ob_compliance_questions
                // rather than failing.
                val obComplianceQuestions = reader.readString(FIELDS[0])
                return Data(obComplianceQuestions)
            }
        }
    }

    /**
     * Marked transient so the anonymous writer is not serialized with the data class.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables {
        override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
            override fun marshal(writer: InputFieldWriter) {
                // The variable is written only when the input flag is set, so an absent
                // businessChannel is left out of the request entirely rather than sent as null.
                if (this@GetComplianceQuestionsQuery.businessChannel.defined) {
                    writer.writeInt("businessChannel", this@GetComplianceQuestionsQuery.businessChannel.value)
                }
            }
        }

        override fun valueMap(): Map<String, Any?> {
            val result = mutableMapOf<String, Any?>()
            // Keeps the map in step with the writer above: an unset input yields an empty map,
            // never a null entry.
            if (this@GetComplianceQuestionsQuery.businessChannel.defined) {
                result["businessChannel"] = this@GetComplianceQuestionsQuery.businessChannel.value
            }
            return result
        }
    }

    companion object {
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            """
            |query getComplianceQuestions(${'$'}businessChannel: Int) {
            |  ob_compliance_questions(business_channel: ${'$'}businessChannel)
            |}
            """.trimMargin()
        )

        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "getComplianceQuestions"
        }
    }
}
