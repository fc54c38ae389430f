package unnamed

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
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
import app.filter.ScalarType

/**
 * A GraphQL mutation that asks the server to upgrade the report for one order. Identity depends
 * only on orderGuid.
 */
class UpgradeVoaMutation(val orderGuid: String) : ApolloMutation<UpgradeVoaMutation.UpgradeVoaData, UpgradeVoaMutation.UpgradeVoaData, Operation.Variables> {
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables {
        override fun marshaller(): InputFieldMarshaller {
            return object : InputFieldMarshaller {
                override fun marshal(writer: InputFieldWriter) {
                    // The order GUID is sent with the ID scalar type to match the ID! declared in
                    // QUERY_DOCUMENT.
                    writer.writeCustom("order_guid", ScalarType.ID, orderGuid)
                }
            }
        }

        override fun valueMap(): Map<String, Any> {
            val map: MutableMap<String, Any> = mutableMapOf()
            map["order_guid"] = orderGuid
            return map
        }
    }

    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
    }

    override fun responseFieldMapper(): ResponseFieldMapper<UpgradeVoaData> {
        return object : ResponseFieldMapper<UpgradeVoaData> {
            override fun map(responseReader: ResponseReader): UpgradeVoaData {
                return UpgradeVoaData.map(responseReader)
            }
        }
    }
    /**
     * The type of query operation and the query string to be executed.
     */
    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    /**
     * The variables contain the input fields required to execute the operation.
     */
    override fun variables(): Operation.Variables {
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
    override fun operationId(): String {
        // This hash identifies QUERY_DOCUMENT and has to change whenever that text changes.
        return "a7fe124733a27615995f5edc33b0302084e72ff6f69cc57c28a4c27524189a90"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UpgradeVoaMutation) return false

        if (orderGuid != other.orderGuid) return false

        return true
    }

    override fun hashCode(): Int {
        return orderGuid.hashCode()
    }

    override fun wrapData(data: UpgradeVoaData): UpgradeVoaData {
        return data
    }

    override fun toString(): String {
        return "UpgradeVoaMutation("
            .plus("order_guid=$orderGuid")
            .plus(")")
    }

    /**
     * This is the object returned by the upgrade. typename is required, while success is nullable
     * and is null when the server leaves it out.
     */
    class VoaUpgradeOrder(val typename: String, val success: Boolean?) {
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(RESPONSE_FIELDS[0], typename)
                    writer.writeBoolean(RESPONSE_FIELDS[1], success)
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
            val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forBoolean("success", "success", null, true, null))

            fun map(reader: ResponseReader): VoaUpgradeOrder {
                // The !! throws if __typename is missing, since the field is declared as not
                // nullable.
                return VoaUpgradeOrder(reader.readString(RESPONSE_FIELDS[0])!!, reader.readBoolean(RESPONSE_FIELDS[1]))
            }
        }
    }

    class UpgradeVoaData(val voaUpgradeOrder: VoaUpgradeOrder?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    // When voaUpgradeOrder is null, a null field is written instead of a nested
                    // object.
                    writer.writeObject(RESPONSE_FIELDS[0], voaUpgradeOrder?.marshaller())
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
            return voaUpgradeOrder?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Data("
                .plus("voa_upgrade_order=$voaUpgradeOrder")
                .plus(")")
        }

        companion object {
            /**
             * The order_guid argument is bound to the variable of the same name. Renaming either
             * side breaks the link between them.
             */
            val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject(
                    "voa_upgrade_order", "voa_upgrade_order",
                    mapOf(
                        "order_guid" to
                                mapOf(
                                    "kind" to "Variable",
                                    "variableName" to "order_guid"
                                )
                    ), true, null))

            /**
             * The nested reader runs only when voa_upgrade_order is non-null in the response.
             */
            fun map(reader: ResponseReader): UpgradeVoaData {
                return UpgradeVoaData(
                    reader.readObject(RESPONSE_FIELDS[0]) { reader: ResponseReader ->
                        VoaUpgradeOrder.map(reader)
                    }
                )
            }
        }
    }
    companion object {
        /**
         * The operation name upgradeVoa here must match the one returned by OPERATION.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("mutation upgradeVoa(\$order_guid: ID!) {\n" +
                                                              "  voa_upgrade_order(order_guid: \$order_guid) {\n" +
                                                              "    __typename\n" +
                                                              "    success\n" +
                                                              "  }\n" +
                                                              "}")
        private val OPERATION: OperationName = object : OperationName {
            override fun name(): String {
                return "upgradeVoa"
            }
        }
    }
}
