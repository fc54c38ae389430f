/*
 * Defines a GraphQL mutation that asks the server to resend the voa email for one order,
 * identified only by order_guid, and maps the reply into Kotlin objects. The Variables object
 * writes that single input, and OperationRequestBodyComposer combines it with the minified
 * document and operation id. A reply goes through SimpleOperationResponseParser to
 * responseFieldMapper, where Data reads the voa_resend_email object and VoaResendEmailReport reads
 * __typename and success. Both report fields are required, so a reply missing either one fails
 * while it is being read.
 */
package unnamed

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import okio.ByteString
import type.CustomType

class VoaResendEmailMutation(
    order_guid: String
) : Mutation<VoaResendEmailMutation.Data, VoaResendEmailMutation.Data, Operation.Variables> {
    override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<VoaResendEmailMutation.Data> =
        com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    /**
     * Wraps the bytes in a new okio Buffer and hands them to the BufferedSource overload.
     */
    override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<VoaResendEmailMutation.Data> =
        parse(okio.Buffer().write(byteString), scalarTypeAdapters)

    /**
     * The single-argument overloads fall back to ScalarTypeAdapters.DEFAULT.
     */
    override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<VoaResendEmailMutation.Data> =
        parse(source, ScalarTypeAdapters.DEFAULT)

    override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<VoaResendEmailMutation.Data> =
        parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * Always composes with autoPersistQueries false and withQueryDocument true. The three-argument
     * overload lets callers choose both flags.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
        com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

    override fun composeRequestBody(): okio.ByteString =
        com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

    val orderGuid: String

    init {
        this.orderGuid = order_guid
    }

    /**
     * Transient so Java serialization skips this anonymous object, which refers back to the
     * enclosing mutation.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        public override fun marshaller(): InputFieldMarshaller {
            // Writes order_guid through the ID custom scalar type rather than as a plain string
            // field.
            return InputFieldMarshaller.invoke { writer ->
                writer.writeCustom("order_guid", CustomType.ID, this@VoaResendEmailMutation.orderGuid)
            }
        }

        // Always holds exactly one entry, order_guid, since this mutation has no optional
        // variables.
        public override fun valueMap(): Map<String, Any?> {
            val valueMap: LinkedHashMap<String, Any?> = LinkedHashMap<String, Any?>()
            valueMap.put("order_guid", this@VoaResendEmailMutation.orderGuid)
            return valueMap
        }
    }

    public override fun queryDocument(): String {
        return OPERATION_DEFINITION
    }

    public override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString {
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
    }

    public override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        // Every parse builds Data from the top-level reader through the Data companion's invoke.
        return ResponseFieldMapper.invoke { responseReader -> Data.invoke(responseReader) }
    }

    public override fun variables(): Operation.Variables {
        return variables
    }

    public override fun name(): OperationName {
        return OPERATION_NAME
    }

    public override fun operationId(): String {
        return "76d578cc8a63b4b3d5be7f5a76c4c39187c965a5ef43b031562eff6271d1b4d3"
    }

    /**
     * Equality depends only on orderGuid, and hashCode is that string's hash, so two mutations for
     * the same order compare and hash the same.
     */
    public override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is VoaResendEmailMutation) {
            return false
        }
        if (!(orderGuid == other.orderGuid)) {
            return false
        }
        return true
    }

    public override fun hashCode(): Int {
        return orderGuid.hashCode()
    }

    /**
     * Returns the parsed Data unchanged, because the wrapped type is Data itself.
     */
    public override fun wrapData(data: Data?): Data? {
        return data
    }

    public override fun toString(): String {
        return "VoaResendEmailMutation(order_guid=" + orderGuid + ")"
    }

    /**
     * Root of the response. voa_resend_email is null when the server returns null for that
     * optional object.
     */
    class Data(voa_resend_email: VoaResendEmailReport?) : Operation.Data {
        public val voa_resend_email: VoaResendEmailReport?

        public override fun marshaller(): ResponseFieldMarshaller {
            // Writes the report under FIELDS[0], or a null object when there is no report.
            return ResponseFieldMarshaller.invoke { writer ->
                writer.writeObject(VoaResendEmailMutation.Data.Companion.FIELDS.get(0), if (voa_resend_email == null) null else voa_resend_email.marshaller())
            }
        }

        init {
            this.voa_resend_email = voa_resend_email
        }

        public override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is Data) {
                return false
            }
            if (!(voa_resend_email == other.voa_resend_email)) {
                return false
            }
            return true
        }

        public override fun hashCode(): Int {
            return if (voa_resend_email == null) 0 else voa_resend_email.hashCode()
        }

        public override fun toString(): String {
            return "Data(voa_resend_email=" + voa_resend_email + ")"
        }

        companion object {
            private val FIELDS: Array<ResponseField>

            init {
                // One optional object field whose order_guid argument refers to the variable of
                // that name, instead of embedding its value.
                FIELDS = arrayOf<ResponseField>(ResponseField.forObject("voa_resend_email", "voa_resend_email", mapOf("order_guid" to mapOf("kind" to "Variable", "variableName" to "order_guid")), true, null))
            }

            /**
             * Reads FIELDS[0], and builds any nested object with VoaResendEmailReport.invoke.
             */
            operator fun invoke(reader: ResponseReader): Data {
                val voa_resend_email: VoaResendEmailReport? = reader.readObject<VoaResendEmailReport>(FIELDS.get(0)) { objectReader ->
                    VoaResendEmailReport.invoke(objectReader)
                }
                return Data(voa_resend_email)
            }
        }
    }

    /**
     * success is a non-null Boolean here, so every report built by invoke carries a definite true
     * or false.
     */
    class VoaResendEmailReport(__typename: String, success: Boolean) {
        public val __typename: String
        public val success: Boolean

        fun marshaller(): ResponseFieldMarshaller {
            // Writes __typename and then success at indices 0 and 1, the same positions that
            // invoke reads.
            return ResponseFieldMarshaller.invoke { writer ->
                writer.writeString(VoaResendEmailMutation.VoaResendEmailReport.Companion.FIELDS.get(0), __typename)
                writer.writeBoolean(VoaResendEmailMutation.VoaResendEmailReport.Companion.FIELDS.get(1), success)
            }
        }

        init {
            this.__typename = __typename
            this.success = success
        }

        public override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is VoaResendEmailReport) {
                return false
            }
            if (!(__typename == other.__typename)) {
                return false
            }
            if (!(success == other.success)) {
                return false
            }
            return true
        }

        /**
         * Starts from the __typename hash and folds in success. For a typename hash h, a true
         * success gives h*31+1 and a false one gives h*31.
         */
        public override fun hashCode(): Int {
            var result = __typename.hashCode()
            // a boolean contributes 1 or 0
            result = result * 31 + (if (success) 1 else 0)
            return result
        }

        public override fun toString(): String {
            return "Voa_resend_email(__typename=" + __typename + ", success=" + success + ")"
        }

        companion object {
            private val FIELDS: Array<ResponseField>

            init {
                // Both fields are declared non-optional, and invoke depends on this order.
                FIELDS = arrayOf<ResponseField>(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forBoolean("success", "success", null, false, null)
                )
            }

            operator fun invoke(reader: ResponseReader): VoaResendEmailReport {
                val __typename: String = reader.readString(FIELDS.get(0))!!
                // Both reads use !!, so a null __typename or a null success throws
                // NullPointerException instead of building a partial report.
                val booleanValue: Boolean = reader.readBoolean(FIELDS.get(1))!!
                return VoaResendEmailReport(__typename, booleanValue)
            }
        }
    }

    companion object {
        private val OPERATION_DEFINITION: String

        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "voaResendEmail"
            }
        }

        init {
            // Minified once when the companion initializes. The escaped dollar signs keep
            // $order_guid as literal GraphQL text.
            OPERATION_DEFINITION = QueryDocumentMinifier.minify("mutation voaResendEmail(\$order_guid: ID!) {\n  voa_resend_email(order_guid: \$order_guid) {\n    __typename\n    success\n  }\n}")
        }
    }
}
