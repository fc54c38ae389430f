/*
 * Defines the getComplianceQuestions operation, which takes an optional business channel and reads
 * back one nullable string field. The request body is built from this object together with the
 * minified query document and the variables, and responses are parsed through Data.map. The
 * variables include businessChannel only when its Input is defined, so the default absent value is
 * left out entirely instead of being sent as null.
 */
package unnamed

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ScalarTypeAdapters
import okio.ByteString
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

data class GetComplianceQuestionsQuery(
    val businessChannel: Input<Int?> = Input.absent()
) : e4.a.a.h.p<GetComplianceQuestionsQuery.Data, GetComplianceQuestionsQuery.Data, e4.a.a.h.n.c> {
    // Request body
    override fun a(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    // Response mapper
    override fun c(): e4.a.a.h.v.m<Data> = object : e4.a.a.h.v.m<Data> {
        // Each parse delegates to the companion map, so field reading lives in one place.
        override fun a(responseReader: e4.a.a.h.v.o): Data = Data.map(responseReader)
    }

    // Query document
    override fun d(): String = QUERY_DOCUMENT

    // Wraps the parsed data
    override fun e(data: Data?): Data? = data

    // Variables
    override fun f(): e4.a.a.h.n.c = variables

    override fun name(): OperationName = OPERATION_NAME

    // Operation id
    override fun b(): String =
            "518c1412864946f58adb22495bcbbcc0ba17c7beb5ea266b1dd734a11fb11e84"

    /**
     * Holds the single nullable result field under the name it has in the response.
     */
    data class Data(
        val ob_compliance_questions: String?
    ) : e4.a.a.h.n.b {
        /**
         * Camel-case alias that reads the stored field and holds no state of its own.
         */
        val obComplianceQuestions: String? get() = ob_compliance_questions
        override fun a(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
            override fun a(writer: e4.a.a.h.v.p) {
                // Writes through the same FIELDS entry that map reads from, so written and parsed
                // data use one key.
                writer.f(FIELDS[0], ob_compliance_questions)
            }
        }

        companion object {
            /**
             * The field takes its business_channel argument from the businessChannel variable,
             * which links it to the query's variables.
             */
            private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
                e4.a.a.h.r.a.i("ob_compliance_questions", "ob_compliance_questions", mapOf<String, Any>("business_channel" to mapOf<String, Any>("kind" to "Variable", "variableName" to "businessChannel")), true, null)
            )

            fun map(reader: e4.a.a.h.v.o): Data {
                // A null value read here becomes a null ob_compliance_questions.
                val obComplianceQuestions = reader.j(FIELDS[0])
                return Data(obComplianceQuestions)
            }
        }
    }

    /**
     * Transient, so it is not serialized with the query; it reads businessChannel from the
     * enclosing instance on every call.
     */
    @Transient
    private val variables: e4.a.a.h.n.c = object : e4.a.a.h.n.c() {
        override fun b(): e4.a.a.h.v.f = object : e4.a.a.h.v.f {
            override fun a(writer: e4.a.a.h.v.g) {
                // Input.absent() leaves defined false, so by default no businessChannel key is
                // written; an Input that is defined with a null value still writes the key with
                // null.
                if (this@GetComplianceQuestionsQuery.businessChannel.defined) {
                    writer.a("businessChannel", this@GetComplianceQuestionsQuery.businessChannel.value)
                }
            }
        }

        // Applies the same defined check as the writer, so the map and the written variables
        // always carry the same keys.
        override fun c(): Map<String, Any?> {
            val result = mutableMapOf<String, Any?>()
            if (this@GetComplianceQuestionsQuery.businessChannel.defined) {
                result["businessChannel"] = this@GetComplianceQuestionsQuery.businessChannel.value
            }
            return result
        }
    }

    companion object {
        /**
         * Minified once, when the companion is initialized; the query's $businessChannel variable
         * feeds the field's business_channel argument.
         */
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
