package unnamed

import com.apollographql.apollo.api.Input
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
import app.filter.BorrowerType
import app.filter.ScalarType as CustomType
import app.filter.OrderVoieInput

class OrderVoieMutation(
        val servicerProfileGuid: String,
        val loanGuid: String,
        val userLoanAppGuid: String,
        val borrowerType: BorrowerType,
        val orderForm: Input<OrderVoieInput>
) : ApolloMutation<OrderVoieMutation.Data, OrderVoieMutation.Data, Operation.Variables> {
    override fun composeRequestBody(
            autoPersistPart: Boolean,
            includeOptimisticResponse: Boolean,
            scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistPart, includeOptimisticResponse, scalarTypeAdapters)

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = DataFieldMapper()

    override fun queryDocument(): String = QUERY_DOCUMENT

    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
            override fun marshal(writer: InputFieldWriter) {
                writer.writeCustom("servicerProfileGuid", CustomType.ID, servicerProfileGuid)
                writer.writeCustom("loanGuid", CustomType.ID, loanGuid)
                writer.writeCustom("userLoanAppGuid", CustomType.ID, userLoanAppGuid)
                // The enum is sent as its raw string value, while the map form below keeps the
                // enum object itself.
                writer.writeString("borrowerType", borrowerType.rawValue)
                // orderForm is optional and only sent when defined
                if (orderForm.defined) {
                    writer.writeObject("orderForm", orderForm.value?.marshaller())
                }
            }
        }

        override fun valueMap(): Map<String, Any?> {
            val linkedMapOf = linkedMapOf<String, Any?>()
            linkedMapOf.put("servicerProfileGuid", servicerProfileGuid)
            linkedMapOf.put("loanGuid", loanGuid)
            linkedMapOf.put("userLoanAppGuid", userLoanAppGuid)
            linkedMapOf.put("borrowerType", borrowerType)
            // This must match the presence rule in the writer above, so the map form and the
            // serialized form of the variables always hold the same keys.
            if (orderForm.defined) {
                linkedMapOf.put("orderForm", orderForm.value)
            }
            return linkedMapOf
        }
    }

    override fun variables(): Operation.Variables = variables

    override fun name(): OperationName = OPERATION_NAME

    /**
     * This hash identifies QUERY_DOCUMENT and goes stale if the document text changes, since both
     * describe the same operation.
     */
    override fun operationId(): String = "52c08fee160512dc6f0443dc35670248b55cc4ddfeb90ecb437d6b6bd4db4104"

    override fun wrapData(data: Data?): Data? = data

    /**
     * Equality covers every variable, including whether orderForm is defined, so two mutations
     * that differ only in an omitted versus present form are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OrderVoieMutation) return false

        if (servicerProfileGuid != other.servicerProfileGuid) return false
        if (loanGuid != other.loanGuid) return false
        if (userLoanAppGuid != other.userLoanAppGuid) return false
        if (borrowerType != other.borrowerType) return false
        if (orderForm != other.orderForm) return false

        return true
    }

    override fun hashCode(): Int {
        var result = servicerProfileGuid.hashCode()
        result = 31 * result + loanGuid.hashCode()
        result = 31 * result + userLoanAppGuid.hashCode()
        result = 31 * result + borrowerType.hashCode()
        result = 31 * result + orderForm.hashCode()
        return result
    }

    override fun toString(): String = "OrderVOIEMutation(servicerProfileGuid=$servicerProfileGuid, loanGuid=$loanGuid, userLoanAppGuid=$userLoanAppGuid, borrowerType=$borrowerType, orderForm=$orderForm)"

    companion object {
        private val QUERY_DOCUMENT = QueryDocumentMinifier.minify(
                "mutation orderVOIE(\$servicerProfileGuid: ID!, \$loanGuid: ID!, \$userLoanAppGuid: ID!, \$borrowerType: BorrowerTypeEnum!, \$orderForm: OrderVOIEInput) {\n" +
                "  verificationVoieOrderReport(loanGuid: \$loanGuid, userLoanAppGuid: \$userLoanAppGuid, servicerProfileGuid: \$servicerProfileGuid, orderForm: \$orderForm, orderFor: \$borrowerType, provideIframeLink: false) {\n" +
                "    __typename\n" +
                "    success\n" +
                "  }\n" +
                "}"
        )

        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "orderVOIE"
        }
    }

    class Data(
            val verificationVoieOrderReport: VerificationVoieOrderReport?
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeObject(FIELDS[0], verificationVoieOrderReport?.marshaller())
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Data) return false

            if (verificationVoieOrderReport != other.verificationVoieOrderReport) return false

            return true
        }

        override fun hashCode(): Int = verificationVoieOrderReport?.hashCode() ?: 0

        override fun toString(): String = "Data(verificationVoieOrderReport=$verificationVoieOrderReport)"

        companion object {
            /**
             * These arguments mirror the ones in QUERY_DOCUMENT, including the renaming of
             * orderFor to the borrowerType variable and the fixed "false". Keep the two in step
             * whenever either one changes.
             */
            private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forObject("verificationVoieOrderReport", "verificationVoieOrderReport",
                    mapOf<String, Any>(
                            "loanGuid" to mapOf<String, Any>("kind" to "Variable", "variableName" to "loanGuid"),
                            "userLoanAppGuid" to mapOf<String, Any>("kind" to "Variable", "variableName" to "userLoanAppGuid"),
                            "servicerProfileGuid" to mapOf<String, Any>("kind" to "Variable", "variableName" to "servicerProfileGuid"),
                            "orderForm" to mapOf<String, Any>("kind" to "Variable", "variableName" to "orderForm"),
                            "orderFor" to mapOf<String, Any>("kind" to "Variable", "variableName" to "borrowerType"),
                            "provideIframeLink" to "false"
                    ), true, null))

            operator fun invoke(reader: ResponseReader): Data = reader.run {
                Data(
                verificationVoieOrderReport = readObject(FIELDS[0]) { VerificationVoieOrderReport.invoke(it) })
            }
        }
    }

    class VerificationVoieOrderReport(
            val __typename: String,
            val success: Boolean
    ) {
        fun marshaller() : ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(FIELDS[0], __typename)
                writer.writeBoolean(FIELDS[1], success)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VerificationVoieOrderReport) return false

            if (__typename != other.__typename) return false
            if (success != other.success) return false

            return true
        }

        override fun hashCode(): Int {
            var result = __typename.hashCode()
            // The Boolean contributes 1 or 0. For example, success = true gives 31 * typenameHash
            // + 1.
            result = 31 * result + (if (success) 1 else 0)
            return result
        }

        override fun toString(): String = "VerificationVoieOrderReport(__typename=$__typename, success=$success)"

        companion object {
            /**
             * Both fields are declared non-null in the response schema, which is why invoke below
             * asserts them with !!.
             */
            private val FIELDS = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forBoolean("success", "success", null, false, null))

            /**
             * The read order follows FIELDS. A response missing __typename or success throws
             * NullPointerException instead of producing a partial object.
             */
            operator fun invoke(reader: ResponseReader): VerificationVoieOrderReport = reader.run {
                VerificationVoieOrderReport(
                __typename = readString(FIELDS[0])!!,
                success = readBoolean(FIELDS[1])!!)
            }
        }
    }

    class DataFieldMapper : ResponseFieldMapper<Data> {
        override fun map(responseReader: ResponseReader): Data = Data.invoke(responseReader)
    }
}
