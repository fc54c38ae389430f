/*
 * Describes the upgradeVoa GraphQL mutation for a single order and maps its response into objects.
 * The orderGuid constructor value is exposed in two ways: through a writer callback, which emits
 * it as an ID scalar, and through a one-entry map, both under the order_guid name declared in
 * QUERY_DOCUMENT. Apollo's OperationRequestBodyComposer builds the request body from this
 * operation. Responses go through UpgradeVoaData.map, which reads voa_upgrade_order and builds a
 * VoaUpgradeOrder from its nested fields, and each response class can write itself back out with
 * the same RESPONSE_FIELDS it was read with.
 */
package unnamed

import app.filter.ScalarType
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ScalarTypeAdapters
import okio.ByteString
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

class UpgradeVoaMutation(val orderGuid: String) : e4.a.a.h.m<UpgradeVoaMutation.UpgradeVoaData, UpgradeVoaMutation.UpgradeVoaData, e4.a.a.h.n.c> {
    @Transient
    private val variables: e4.a.a.h.n.c = object : e4.a.a.h.n.c() {
        override fun b(): e4.a.a.h.v.f {
            return object : e4.a.a.h.v.f {
                override fun a(writer: e4.a.a.h.v.g) {
                    // The name order_guid must stay in step with $order_guid in QUERY_DOCUMENT and
                    // with the Variable entry in UpgradeVoaData.RESPONSE_FIELDS.
                    writer.c("order_guid", ScalarType.ID, orderGuid)
                }
            }
        }

        override fun c(): Map<String, Any> {
            // Returns a new map on each call, so changes a caller makes to it do not reach this
            // operation.
            val map: MutableMap<String, Any> = mutableMapOf()
            map["order_guid"] = orderGuid
            return map
        }
    }

    override fun a(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        // Passes this operation and the three arguments to Apollo's composer unchanged.
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
    }

    override fun c(): e4.a.a.h.v.m<UpgradeVoaData> {
        return object : e4.a.a.h.v.m<UpgradeVoaData> {
            override fun a(responseReader: e4.a.a.h.v.o): UpgradeVoaData {
                // A new UpgradeVoaData is built on each call, and the parsing rules sit in its
                // companion map function.
                return UpgradeVoaData.map(responseReader)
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
        return "a7fe124733a27615995f5edc33b0302084e72ff6f69cc57c28a4c27524189a90"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UpgradeVoaMutation) return false

        // Two operations are equal exactly when their orderGuid strings are equal, which matches
        // hashCode below because it hashes only orderGuid.
        if (orderGuid != other.orderGuid) return false

        return true
    }

    override fun hashCode(): Int {
        return orderGuid.hashCode()
    }

    override fun e(data: UpgradeVoaData): UpgradeVoaData {
        // Returns the parsed data unchanged.
        return data
    }

    override fun toString(): String {
        return "UpgradeVoaMutation("
            .plus("order_guid=$orderGuid")
            .plus(")")
    }

    /**
     * Result object of voa_upgrade_order, in which __typename is required and success may be null.
     */
    class VoaUpgradeOrder(val typename: String, val success: Boolean?) {
        fun marshaller(): e4.a.a.h.v.n {
            return object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    writer.f(RESPONSE_FIELDS[0], typename)
                    // Writes index 0 and then index 1 of RESPONSE_FIELDS, the same indices map
                    // reads.
                    writer.e(RESPONSE_FIELDS[1], success)
                }
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VoaUpgradeOrder) return false

            if (typename != other.typename) return false
            if (success != other.success) return false

            return true
        }

        override fun hashCode(): Int {
            var result = typename.hashCode()
            // Example: a typename hashing to 2 with success = true (Boolean hash 1231 on the JVM)
            // gives 31 * 2 + 1231 = 1293.
            result = 31 * result + (success?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Voa_upgrade_order("
                .plus("__typename=$typename, ")
                .plus("success=$success")
                .plus(")")
        }

        companion object {
            val RESPONSE_FIELDS: Array<e4.a.a.h.r> = arrayOf(
                e4.a.a.h.r.a.i("__typename", "__typename", null, false, null),
                e4.a.a.h.r.a.a("success", "success", null, true, null))

            fun map(reader: e4.a.a.h.v.o): VoaUpgradeOrder {
                // The !! throws a NullPointerException if __typename is null, while success is
                // passed through as read.
                return VoaUpgradeOrder(reader.j(RESPONSE_FIELDS[0])!!, reader.h(RESPONSE_FIELDS[1]))
            }
        }
    }

    /**
     * Holds the single top-level field, and voaUpgradeOrder is null when no nested object was
     * read.
     */
    class UpgradeVoaData(val voaUpgradeOrder: VoaUpgradeOrder?) : e4.a.a.h.n.b {
        override fun a(): e4.a.a.h.v.n {
            return object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    // A null voaUpgradeOrder passes null to the writer instead of a marshaller.
                    writer.c(RESPONSE_FIELDS[0], voaUpgradeOrder?.marshaller())
                }
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is UpgradeVoaData) return false

            if (voaUpgradeOrder != other.voaUpgradeOrder) return false

            return true
        }

        override fun hashCode(): Int {
            // Null hashes to 0, so two empty results are equal and share a hash.
            return voaUpgradeOrder?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Data("
                .plus("voa_upgrade_order=$voaUpgradeOrder")
                .plus(")")
        }

        companion object {
            /**
             * The argument map says that order_guid is taken from the operation variable
             * order_guid, as in QUERY_DOCUMENT.
             */
            val RESPONSE_FIELDS: Array<e4.a.a.h.r> = arrayOf(
                e4.a.a.h.r.a.h(
                    "voa_upgrade_order", "voa_upgrade_order",
                    mapOf(
                        "order_guid" to
                                mapOf(
                                    "kind" to "Variable",
                                    "variableName" to "order_guid"
                                )
                    ), true, null))

            /**
             * The lambda maps the nested object through the reader it receives, which shadows the
             * outer reader parameter.
             */
            fun map(reader: e4.a.a.h.v.o): UpgradeVoaData {
                return UpgradeVoaData(
                    reader.d(RESPONSE_FIELDS[0]) { reader: e4.a.a.h.v.o ->
                        VoaUpgradeOrder.map(reader)
                    }
                )
            }
        }
    }
    companion object {
        /**
         * Minified once when the companion is initialized, and the ID! type matches the non-null
         * orderGuid.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("mutation upgradeVoa(\$order_guid: ID!) {\n" +
                                                              "  voa_upgrade_order(order_guid: \$order_guid) {\n" +
                                                              "    __typename\n" +
                                                              "    success\n" +
                                                              "  }\n" +
                                                              "}")
        private val OPERATION: OperationName = object : OperationName {
            override fun name(): String {
                // Must match the operation name inside QUERY_DOCUMENT.
                return "upgradeVoa"
            }
        }
    }
}
