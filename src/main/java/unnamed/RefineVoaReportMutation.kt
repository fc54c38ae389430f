/*
 * Describes the refineVOAReport GraphQL mutation for one order and a list of selected accounts,
 * and turns its response back into objects. The constructor values feed two views of the
 * variables: a writer callback that emits order_guid as an ID scalar and then each account in
 * turn, and a plain map keyed by the same names the query document declares. Apollo's
 * OperationRequestBodyComposer builds request bodies from this operation. Responses pass through
 * RefineVoaReportData.map, which reads the single voa_resubmit_request field and hands its nested
 * object to VoaResubmitRequest.map, and both classes can write themselves back out with the same
 * RESPONSE_FIELDS arrays.
 */
package unnamed

import app.filter.ScalarType
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ScalarTypeAdapters
import okio.ByteString
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

class RefineVoaReportMutation(val orderGuid: String, val selectedAccounts: List<String>) : e4.a.a.h.m<RefineVoaReportMutation.RefineVoaReportData, RefineVoaReportMutation.RefineVoaReportData, e4.a.a.h.n.c> {
    @Transient
    private val variables: e4.a.a.h.n.c = object : e4.a.a.h.n.c() {
        override fun b(): e4.a.a.h.v.f {
            return object : e4.a.a.h.v.f {
                override fun a(writer: e4.a.a.h.v.g) {
                    // The names order_guid and selected_accounts must match the $-variables in
                    // QUERY_DOCUMENT and the Variable entries in
                    // RefineVoaReportData.RESPONSE_FIELDS, or the three will no longer line up.
                    writer.c("order_guid", ScalarType.ID, orderGuid)
                    writer.b("selected_accounts") { listItemWriter: e4.a.a.h.v.g.b ->
                        for (item in selectedAccounts) {
                            listItemWriter.b(item)
                        }
                    }
                }
            }
        }

        override fun c(): Map<String, Any> {
            // A new map is built on each call, and mutableMapOf keeps insertion order, so
            // order_guid always comes before selected_accounts.
            val map: MutableMap<String, Any> = mutableMapOf()
            map["order_guid"] = orderGuid
            map["selected_accounts"] = selectedAccounts
            return map
        }
    }

    override fun a(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        // Passes this operation and the three arguments to Apollo's composer unchanged.
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
    }

    override fun c(): e4.a.a.h.v.m<RefineVoaReportData> {
        return object : e4.a.a.h.v.m<RefineVoaReportData> {
            override fun a(responseReader: e4.a.a.h.v.o): RefineVoaReportData {
                // Each call builds a new RefineVoaReportData, and the parsing rules live in its
                // companion map function.
                return RefineVoaReportData.map(responseReader)
            }
        }
    }

    /**
     * The type of query operation and the query string to be executed.
     */
    override fun d(): String {
        return QUERY_DOCUMENT
    }

    /**
     * The variables contain the input fields required to execute the operation.
     */
    override fun f(): e4.a.a.h.n.c {
        return variables
    }

    /**
     * The name of the query operation to be executed.
     */
    override fun name(): OperationName {
        return OPERATION
    }

    /**
     * The fixed hash that identifies this operation.
     */
    override fun b(): String {
        return "cc147b63df8b208d01681862bece84c65020bfd9cecfdac7776a08ce4edb561b"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RefineVoaReportMutation) return false

        // Equality is by value over both constructor arguments, and List equality compares
        // elements in order, so the same accounts in a different order are not equal.
        if (orderGuid != other.orderGuid) return false
        if (selectedAccounts != other.selectedAccounts) return false

        return true
    }

    override fun e(data: RefineVoaReportData): RefineVoaReportData {
        // Returns the parsed data unchanged, so the raw and wrapped result types are the same
        // class.
        return data
    }

    override fun hashCode(): Int {
        var result = orderGuid.hashCode()
        // Example: if orderGuid hashes to 1 and the list hashes to 2, the result is 31 * 1 + 2 =
        // 33, and it stays consistent with equals because both use the same two values.
        result = 31 * result + selectedAccounts.hashCode()
        return result
    }

    override fun toString(): String {
        return "RefineVOAReportMutation("
            .plus("order_guid=$orderGuid, ")
            .plus("selected_accounts=$selectedAccounts")
            .plus(")")
    }

    /**
     * Wraps the one top-level response field, and voaResubmitRequest is null when no nested object
     * was read.
     */
    class RefineVoaReportData(val voaResubmitRequest: VoaResubmitRequest?) : e4.a.a.h.n.b {
        override fun a(): e4.a.a.h.v.n {
            return object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    // Passes null instead of a marshaller when voaResubmitRequest is null.
                    writer.c(RESPONSE_FIELDS[0], voaResubmitRequest?.marshaller())
                }
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RefineVoaReportData) return false

            if (voaResubmitRequest != other.voaResubmitRequest) return false

            return true
        }

        override fun hashCode(): Int {
            // A null field hashes to 0.
            return voaResubmitRequest?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Data("
                .plus("voa_resubmit_request=$voaResubmitRequest")
                .plus(")")
        }

        companion object {
            /**
             * The argument map records that both arguments of voa_resubmit_request come from the
             * operation variables of the same names, which mirrors QUERY_DOCUMENT.
             */
            val RESPONSE_FIELDS: Array<e4.a.a.h.r> = arrayOf(
                e4.a.a.h.r.a.h("voa_resubmit_request", "voa_resubmit_request",
                    mapOf(
                        "order_guid" to
                                mapOf(
                                    "kind" to "Variable",
                                    "variableName" to "order_guid"
                                ),
                        "selected_accounts" to
                                mapOf(
                                    "kind" to "Variable",
                                    "variableName" to "selected_accounts"
                                )
                    ), true, null))

            /**
             * Reads field 0 and maps the nested object through the reader handed to the lambda,
             * whose parameter shadows the outer reader.
             */
            fun map(reader: e4.a.a.h.v.o): RefineVoaReportData {
                return RefineVoaReportData(
                    reader.d(RESPONSE_FIELDS[0]) { reader: e4.a.a.h.v.o ->
                        VoaResubmitRequest.map(reader)
                    }
                )
            }
        }
    }

    /**
     * Holds the mutation's result object: the GraphQL __typename and a nullable success flag.
     */
    class VoaResubmitRequest(val typename: String, val success: Boolean?) {
        fun marshaller(): e4.a.a.h.v.n {
            return object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    writer.f(RESPONSE_FIELDS[0], typename)
                    // Write order follows RESPONSE_FIELDS, with index 0 for __typename and index 1
                    // for success, the same indices map reads.
                    writer.e(RESPONSE_FIELDS[1], success)
                }
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VoaResubmitRequest) return false

            if (typename != other.typename) return false
            if (success != other.success) return false

            return true
        }

        override fun hashCode(): Int {
            var result = typename.hashCode()
            // Example: a typename hashing to 5 with success null gives 31 * 5 + 0 = 155.
            result = 31 * result + (success?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Voa_resubmit_request("
                .plus("__typename=$typename, ")
                .plus("success=$success")
                .plus(")")
        }

        companion object {
            val RESPONSE_FIELDS: Array<e4.a.a.h.r> = arrayOf(
                e4.a.a.h.r.a.i("__typename", "__typename", null, false, null),
                e4.a.a.h.r.a.a("success", "success", null, true, null))

            fun map(reader: e4.a.a.h.v.o): VoaResubmitRequest {
                // The !! throws a NullPointerException if __typename comes back null, while
                // success is passed on as read and may be null.
                return VoaResubmitRequest(reader.j(RESPONSE_FIELDS[0])!!, reader.h(RESPONSE_FIELDS[1]))
            }
        }
    }

    companion object {
        /**
         * Minified once when the companion is initialized, and the declared types ID! and
         * [String!]! match the non-null constructor parameters.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("mutation refineVOAReport(\$order_guid: ID!, \$selected_accounts: [String!]!) {\n" +
                                                              "  voa_resubmit_request(order_guid: \$order_guid, selected_accounts: \$selected_accounts) {\n" +
                                                              "    __typename\n" +
                                                              "    success\n" +
                                                              "  }\n" +
                                                              "}")
        private val OPERATION: OperationName = object : OperationName {
            /**
             * The name of the query operation to be executed.
             */
            override fun name(): String {
                // Must match the operation name inside QUERY_DOCUMENT.
                return "refineVOAReport"
            }
        }
    }
}
