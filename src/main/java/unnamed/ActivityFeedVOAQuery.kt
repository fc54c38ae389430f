/*
 * Defines the ActivityFeedVOA GraphQL query for the Apollo client. It carries one guid, exposes it
 * as the query's only variable, and parses the verification_order response into nested data
 * classes. Parsing runs from ResponseMapper to Data, then to Verification_order, which reads
 * __typename and hands the same reader to Fragments, where the voaFields fragment becomes a
 * VoaFields. Writing back follows the same nesting through the marshaller lambdas. The query text,
 * the operation name and the field descriptors are fixed in companion objects and shared by every
 * instance.
 */
package unnamed

import app.loan.fragment.VoaFields
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

data class ActivityFeedVOAQuery(val guid: String) : e4.a.a.h.p<ActivityFeedVOAQuery.Data, ActivityFeedVOAQuery.Data, e4.a.a.h.n.c> {

    @Transient
    private val variables: e4.a.a.h.n.c = object : e4.a.a.h.n.c() {
        override fun b(): e4.a.a.h.v.f {
            return VariablesWriter(this@ActivityFeedVOAQuery)
        }

        // Builds a fresh map on each call with the single key "guid", the same name the query text
        // declares as $guid.
        override fun c(): Map<String, Any> {
            val ret = mutableMapOf<String, Any>()
            ret["guid"] = this@ActivityFeedVOAQuery.guid
            return ret
        }
    }

    /**
     * Delegates to Apollo's OperationRequestBodyComposer to compose the request body for this
     * operation; the two flags are passed through unchanged.
     */
    override fun a(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters)
            = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    override fun c(): e4.a.a.h.v.m<Data> = ResponseMapper()

    override fun d() = QUERY_DOCUMENT

    override fun f() = variables

    override fun name() = OPERATION

    /**
     * Returns the same constant for every instance, whatever the guid.
     */
    override fun b(): String {
        return "dace38d8ac19bc61da210d1748e6f4b203f2fa931247f5a4806993f3a151b4c5"
    }

    /**
     * Returns the parsed Data unchanged, since the data and result types here are the same class.
     */
    override fun e(data: Data) = data

    /**
     * verification_order is nullable, so a response with no matching order yields Data(null)
     * rather than failing; orderData is only an alias for it.
     */
    data class Data(val verification_order: Verification_order?) : e4.a.a.h.n.b {
        val orderData: Verification_order? get() = verification_order

        /**
         * The safe call passes null through when there is no order, mirroring the nullable read in
         * invoke.
         */
        override fun a() = e4.a.a.h.v.n { outputStream: e4.a.a.h.v.p ->
            outputStream.c(RESPONSE_FIELDS[0], this@Data.verification_order?.marshaller())
        }

        companion object {
            @JvmStatic
            val RESPONSE_FIELDS = arrayOf(
                e4.a.a.h.r.a.h(
                    "verification_order",
                    "verification_order",
                    mapOf(
                        "guid" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "guid"
                        )
                    ),
                    true,
                    null
                )
            )

            operator fun invoke(reader: e4.a.a.h.v.o) = Data(
                verification_order = reader.d(RESPONSE_FIELDS[0]) { reader2: e4.a.a.h.v.o ->
                    Verification_order(reader2)
                }
            )
        }
    }

    data class Verification_order(val __typename: String, val fragments: Fragments) {
        val voaData: Fragments get() = fragments

        /**
         * Writes __typename first, then lets the fragment write its fields into the same output
         * stream, in the order invoke reads them.
         */
        fun marshaller() = e4.a.a.h.v.n { outputStream: e4.a.a.h.v.p ->
            outputStream.f(RESPONSE_FIELDS[0], this@Verification_order.__typename)
            this@Verification_order.fragments.marshaller().a(outputStream)
        }

        companion object {
            @JvmStatic
            val RESPONSE_FIELDS = arrayOf(
                e4.a.a.h.r.a.i("__typename", "__typename", null, false, null),
                e4.a.a.h.r.a.i("__typename", "__typename", null, false, null)
            )

            /**
             * __typename is required, and the !! throws NullPointerException if the read gives
             * null. Fragments gets this same reader because the fragment's fields sit inside the
             * same verification_order object.
             */
            operator fun invoke(reader: e4.a.a.h.v.o) = Verification_order(
                __typename = reader.j(RESPONSE_FIELDS[0])!!,
                fragments = Verification_order.Fragments(reader)
            )
        }

        data class Fragments(val voaFields: VoaFields) {

            fun marshaller() = e4.a.a.h.v.n { outputStream: e4.a.a.h.v.p ->
                val responseWriter = outputStream
                val voaFields = this@Fragments.voaFields
                responseWriter.g(voaFields.marshaller())
            }

            companion object {
                @JvmStatic
                val RESPONSE_FIELDS = arrayOf(
                    e4.a.a.h.r.a.e(
                        "__typename",
                        "__typename",
                        null
                    )
                )

                /**
                 * The !! makes a missing voaFields payload throw NullPointerException rather than
                 * build a Fragments with no data.
                 */
                operator fun invoke(reader: e4.a.a.h.v.o) = Fragments(
                    voaFields = reader.b(RESPONSE_FIELDS[0]) { reader2: e4.a.a.h.v.o ->
                        VoaFields(reader2)
                    }!!
                )
            }
        }
    }

    /**
     * Forwards to Data.invoke, so all field handling stays in the companion objects.
     */
    class ResponseMapper : e4.a.a.h.v.m<Data> {
        override fun a(responseReader: e4.a.a.h.v.o): Data {
            return Data.invoke(responseReader)
        }
    }

    companion object {
        /**
         * Minified once when the companion loads. It asks for verification_order by the non-null
         * $guid and spreads voaFields, which selects the refresh and readiness fields and the
         * account report with its accounts and transactions.
         */
        @JvmStatic
        private val QUERY_DOCUMENT = QueryDocumentMinifier.minify("query ActivityFeedVOA(\$guid:String!) {\n  verification_order(guid: \$guid) {\n    __typename\n    ...voaFields\n  }\n}\nfragment voaFields on VerificationOrder {\n  __typename\n  id\n  guid\n  allow_refresh\n  report_is_refreshable\n  account_report {\n    __typename\n    accounts {\n      __typename\n      account_error\n      available_balance\n      balance\n      id\n      institution\n      name\n      nsf_count\n      number\n      owner\n      sixty_day_average_balance\n      transactions {\n        __typename\n        amount\n        date\n        description\n      }\n      type\n    }\n    errors\n    status\n    voa_type\n  }\n  report_refreshed_at\n  report_ready_at\n  report_ready\n  report_approved\n  voa_type\n}")

        @JvmStatic
        private val OPERATION = object : OperationName {
            // Matches the operation name written in QUERY_DOCUMENT.
            override fun name() = "ActivityFeedVOA"
        }
    }

    // Writes the query's variables into the request.
    class VariablesWriter(private val query: ActivityFeedVOAQuery) : e4.a.a.h.v.f {
        /**
         * Uses the key "guid", the same name as in the variables map and in the query's $guid
         * declaration.
         */
        override fun a(writer: e4.a.a.h.v.g) {
            writer.g("guid", query.guid)
        }
    }
}
