/*
 * Defines the GraphQL mutation orderVOIE, which calls verificationVoieOrderReport with three
 * GUIDs, a borrower type and an optional order form, and always fixes provideIframeLink to false.
 * The constructor values flow into the variables object, which Apollo's
 * OperationRequestBodyComposer pairs with the minified QUERY_DOCUMENT to build the request body. A
 * response goes the other way: DataFieldMapper hands the reader to Data.invoke, which builds the
 * nested VerificationVoieOrderReport. Each nested class keeps a FIELDS array whose positions are
 * shared by its marshaller and its reader, so their order must stay in step.
 */
package unnamed

import e4.a.a.h.rawValue
import app.filter.BorrowerType
import type.CustomType
import app.filter.OrderVoieInput
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ScalarTypeAdapters
import okio.ByteString
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

class OrderVoieMutation(
        val servicerProfileGuid: String,
        val loanGuid: String,
        val userLoanAppGuid: String,
        val borrowerType: BorrowerType,
        val orderForm: Input<OrderVoieInput>
) : e4.a.a.h.m<OrderVoieMutation.Data, OrderVoieMutation.Data, e4.a.a.h.n.c> {
    /**
     * Passes this operation to Apollo's composer, so the body is built from QUERY_DOCUMENT and the
     * variables object below.
     */
    override fun a(
            autoPersistPart: Boolean,
            includeOptimisticResponse: Boolean,
            scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistPart, includeOptimisticResponse, scalarTypeAdapters)

    /**
     * A fresh mapper holding no state is returned on each call.
     */
    override fun c(): e4.a.a.h.v.m<Data> = DataFieldMapper()

    override fun d(): String = QUERY_DOCUMENT

    @Transient
    private val variables: e4.a.a.h.n.c = object : e4.a.a.h.n.c() {
        override fun b(): e4.a.a.h.v.f = object : e4.a.a.h.v.f {
            override fun a(writer: e4.a.a.h.v.g) {
                // These keys must match the $-names declared in QUERY_DOCUMENT, and the three
                // GUIDs use CustomType.ID to match their ID! declarations.
                writer.c("servicerProfileGuid", CustomType.ID, servicerProfileGuid)
                writer.c("loanGuid", CustomType.ID, loanGuid)
                writer.c("userLoanAppGuid", CustomType.ID, userLoanAppGuid)
                // The enum's rawValue is written here, while the map built below keeps the enum
                // value itself.
                writer.g("borrowerType", borrowerType.rawValue)
                // orderForm is optional and only sent when defined
                if (orderForm.defined) {
                    // An Input that is defined but holds null yields null here, so an explicit
                    // null is sent differently from an undefined Input, which leaves the key out.
                    writer.d("orderForm", orderForm.value?.marshaller())
                }
            }
        }

        override fun c(): Map<String, Any?> {
            // linkedMapOf keeps insertion order, so keys come out in the same order they are
            // written above.
            val linkedMapOf = linkedMapOf<String, Any?>()
            linkedMapOf.put("servicerProfileGuid", servicerProfileGuid)
            linkedMapOf.put("loanGuid", loanGuid)
            linkedMapOf.put("userLoanAppGuid", userLoanAppGuid)
            linkedMapOf.put("borrowerType", borrowerType)
            if (orderForm.defined) {
                linkedMapOf.put("orderForm", orderForm.value)
            }
            return linkedMapOf
        }
    }

    override fun f(): e4.a.a.h.n.c = variables

    override fun name(): OperationName = OPERATION_NAME

    override fun b(): String = "52c08fee160512dc6f0443dc35670248b55cc4ddfeb90ecb437d6b6bd4db4104"

    /**
     * Returns its argument unchanged, because the data type and the result type are both Data.
     */
    override fun e(data: Data?): Data? = data

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OrderVoieMutation) return false

        if (servicerProfileGuid != other.servicerProfileGuid) return false
        if (loanGuid != other.loanGuid) return false
        if (userLoanAppGuid != other.userLoanAppGuid) return false
        if (borrowerType != other.borrowerType) return false
        // The Input wrappers are compared with their own equals, so defined and undefined inputs
        // can differ here even when both hold null.
        if (orderForm != other.orderForm) return false

        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies by 31 before adding the next hash, so swapping two GUID values
        // changes the result.
        var result = servicerProfileGuid.hashCode()
        result = 31 * result + loanGuid.hashCode()
        result = 31 * result + userLoanAppGuid.hashCode()
        result = 31 * result + borrowerType.hashCode()
        result = 31 * result + orderForm.hashCode()
        return result
    }

    override fun toString(): String = "OrderVOIEMutation(servicerProfileGuid=$servicerProfileGuid, loanGuid=$loanGuid, userLoanAppGuid=$userLoanAppGuid, borrowerType=$borrowerType, orderForm=$orderForm)"

    companion object {
        /**
         * Minified once per class load. The \$ escapes stop Kotlin from reading $loanGuid as a
         * string template, and $orderForm has no "!" so it may be left out.
         */
        private val QUERY_DOCUMENT = QueryDocumentMinifier.minify(
                "mutation orderVOIE(\$servicerProfileGuid: ID!, \$loanGuid: ID!, \$userLoanAppGuid: ID!, \$borrowerType: BorrowerTypeEnum!, \$orderForm: OrderVOIEInput) {\n" +
                "  verificationVoieOrderReport(loanGuid: \$loanGuid, userLoanAppGuid: \$userLoanAppGuid, servicerProfileGuid: \$servicerProfileGuid, orderForm: \$orderForm, orderFor: \$borrowerType, provideIframeLink: false) {\n" +
                "    __typename\n" +
                "    success\n" +
                "  }\n" +
                "}"
        )

        /**
         * Returns the same name as the mutation declared in QUERY_DOCUMENT.
         */
        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "orderVOIE"
        }
    }

    class Data(
            val verificationVoieOrderReport: VerificationVoieOrderReport?
    ) : e4.a.a.h.n.b {
        override fun a(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
            override fun a(writer: e4.a.a.h.v.p) {
                // A null report passes null rather than a marshaller.
                writer.c(FIELDS[0], verificationVoieOrderReport?.marshaller())
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Data) return false

            if (verificationVoieOrderReport != other.verificationVoieOrderReport) return false

            return true
        }

        /**
         * A null report hashes to 0.
         */
        override fun hashCode(): Int = verificationVoieOrderReport?.hashCode() ?: 0

        override fun toString(): String = "Data(verificationVoieOrderReport=$verificationVoieOrderReport)"

        companion object {
            /**
             * This argument map mirrors the query text: each variable argument is a Variable
             * reference, orderFor points to the borrowerType variable, and provideIframeLink holds
             * the string "false".
             */
            private val FIELDS: Array<e4.a.a.h.r> = arrayOf(e4.a.a.h.r.a.h("verificationVoieOrderReport", "verificationVoieOrderReport",
                    mapOf<String, Any>(
                            "loanGuid" to mapOf<String, Any>("kind" to "Variable", "variableName" to "loanGuid"),
                            "userLoanAppGuid" to mapOf<String, Any>("kind" to "Variable", "variableName" to "userLoanAppGuid"),
                            "servicerProfileGuid" to mapOf<String, Any>("kind" to "Variable", "variableName" to "servicerProfileGuid"),
                            "orderForm" to mapOf<String, Any>("kind" to "Variable", "variableName" to "orderForm"),
                            "orderFor" to mapOf<String, Any>("kind" to "Variable", "variableName" to "borrowerType"),
                            "provideIframeLink" to "false"
                    ), true, null))

            /**
             * The lambda passes the nested reader to VerificationVoieOrderReport.invoke, so the
             * nested object is built from the same reader.
             */
            operator fun invoke(reader: e4.a.a.h.v.o): Data = reader.run {
                Data(
                verificationVoieOrderReport = d(FIELDS[0]) { VerificationVoieOrderReport.invoke(it) })
            }
        }
    }

    class VerificationVoieOrderReport(
            val __typename: String,
            val success: Boolean
    ) {
        /**
         * Writes FIELDS[0] and then FIELDS[1], the same positions the reader uses below.
         */
        fun marshaller() : e4.a.a.h.v.n = object : e4.a.a.h.v.n {
            override fun a(writer: e4.a.a.h.v.p) {
                writer.f(FIELDS[0], __typename)
                writer.e(FIELDS[1], success)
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
            // For example, a __typename hash of h gives 31h+1 when success is true and 31h when it
            // is false.
            result = 31 * result + (if (success) 1 else 0)
            return result
        }

        override fun toString(): String = "VerificationVoieOrderReport(__typename=$__typename, success=$success)"

        companion object {
            private val FIELDS = arrayOf(
                    e4.a.a.h.r.a.i("__typename", "__typename", null, false, null),
                    e4.a.a.h.r.a.a("success", "success", null, false, null))

            /**
             * The !! throws NullPointerException if the reader returns null for either field, so a
             * response missing __typename or success fails here instead of building an object.
             */
            operator fun invoke(reader: e4.a.a.h.v.o): VerificationVoieOrderReport = reader.run {
                VerificationVoieOrderReport(
                __typename = j(FIELDS[0])!!,
                success = h(FIELDS[1])!!)
            }
        }
    }

    class DataFieldMapper : e4.a.a.h.v.m<Data> {
        /**
         * Called through c(); all parsing is delegated to Data.invoke.
         */
        override fun a(responseReader: e4.a.a.h.v.o): Data = Data.invoke(responseReader)
    }
}
