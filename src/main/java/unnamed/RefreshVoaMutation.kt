/*
 * Defines a GraphQL mutation that asks the server for a voa_refresh_report on one order,
 * optionally limited to a list of account IDs, and maps the reply into Kotlin objects. The
 * Variables object writes the two inputs, and OperationRequestBodyComposer adds the minified
 * document and operation id to build the request body. A reply goes through
 * SimpleOperationResponseParser to responseFieldMapper, where Data reads the report object and
 * VoaRefreshReport reads __typename and success. Reading and writing share each companion's FIELDS
 * array, so array positions must match the indices the code uses.
 */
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
import okio.ByteString
import type.CustomType

class RefreshVoaMutation(
    order_guid: String,
    selected_accounts: Input<List<String>>
) : Mutation<RefreshVoaMutation.Data, RefreshVoaMutation.Data, Operation.Variables> {
    override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<RefreshVoaMutation.Data> =
        com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    /**
     * Wraps the bytes in a new okio Buffer, so the BufferedSource overload does the actual
     * parsing.
     */
    override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<RefreshVoaMutation.Data> =
        parse(okio.Buffer().write(byteString), scalarTypeAdapters)

    /**
     * The single-argument overloads use ScalarTypeAdapters.DEFAULT, so custom scalar adapters
     * apply only when a caller passes them in.
     */
    override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<RefreshVoaMutation.Data> =
        parse(source, ScalarTypeAdapters.DEFAULT)

    override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<RefreshVoaMutation.Data> =
        parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * Composes the body with autoPersistQueries false and withQueryDocument true, so the full
     * document text is always sent.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
        com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

    override fun composeRequestBody(): okio.ByteString =
        com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

    val orderGuid: String
    /**
     * Holds the Input wrapper, not the list itself. Its defined flag decides whether the variable
     * is sent at all, and even a defined value may be null.
     */
    val selected_accounts: Input<List<String>>

    init {
        this.orderGuid = order_guid
        this.selected_accounts = selected_accounts
    }

    /**
     * Marked transient so Java serialization skips this anonymous object, which refers back to the
     * enclosing mutation.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        public override fun marshaller(): InputFieldMarshaller {
            return InputFieldMarshaller.invoke { writer ->
                writer.writeCustom("order_guid", CustomType.ID, this@RefreshVoaMutation.orderGuid)
                // If selected_accounts is undefined, nothing is written and the key is left out of
                // the request. If it is defined but null, an explicit null list is written.
                // Otherwise each string is written in order as an ID item, so two accounts give a
                // two-element ID list next to order_guid.
                if (this@RefreshVoaMutation.selected_accounts.defined) {
                    val accounts: List<String>? = this@RefreshVoaMutation.selected_accounts.value
                    writer.writeList("selected_accounts", if (accounts == null) null
                    else InputFieldWriter.ListWriter.invoke { listItemWriter ->
                        for (item in accounts) {
                            listItemWriter.writeCustom(CustomType.ID, item)
                        }
                    })
                }
            }
        }

        // Matches marshaller: order_guid is always put first, and selected_accounts is added only
        // when defined, possibly with a null value. An undefined Input therefore gives a one-entry
        // map.
        public override fun valueMap(): Map<String, Any?> {
            val valueMap: LinkedHashMap<String, Any?> = LinkedHashMap<String, Any?>()
            valueMap.put("order_guid", this@RefreshVoaMutation.orderGuid)
            if (this@RefreshVoaMutation.selected_accounts.defined) {
                valueMap.put("selected_accounts", this@RefreshVoaMutation.selected_accounts.value)
            }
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
        return ResponseFieldMapper.invoke { responseReader -> Data.invoke(responseReader) }
    }

    public override fun variables(): Operation.Variables {
        return variables
    }

    public override fun name(): OperationName {
        return OPERATION_NAME
    }

    public override fun operationId(): String {
        return "038ab1921568b6f392f2ace04a5aa52b7a8746fb35cdf8f3e34456e830a31c35"
    }

    /**
     * Mutations are equal when their orderGuid and their selected_accounts wrappers are equal, so
     * requests with the same variables match even when they are different instances.
     */
    public override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is RefreshVoaMutation) {
            return false
        }
        if (!(orderGuid == other.orderGuid)) {
            return false
        }
        if (!(selected_accounts == other.selected_accounts)) {
            return false
        }
        return true
    }

    public override fun hashCode(): Int {
        var result = orderGuid.hashCode()
        result = result * 31 + selected_accounts.hashCode()
        return result
    }

    /**
     * Returns the parsed Data unchanged, because this operation's wrapped type is Data itself.
     */
    public override fun wrapData(data: Data?): Data? {
        return data
    }

    public override fun toString(): String {
        return "RefreshVoaMutation(order_guid=" + orderGuid + ", selected_accounts=" + selected_accounts + ")"
    }

    /**
     * Root of the response. voa_refresh_report is null when the server returns null for that
     * optional field.
     */
    class Data(voa_refresh_report: VoaRefreshReport?) : Operation.Data {
        public val voa_refresh_report: VoaRefreshReport?

        public override fun marshaller(): ResponseFieldMarshaller {
            // Writes the report under FIELDS[0], or a null object when there is no report.
            return ResponseFieldMarshaller.invoke { writer ->
                writer.writeObject(RefreshVoaMutation.Data.Companion.FIELDS.get(0), if (voa_refresh_report == null) null else voa_refresh_report.marshaller())
            }
        }

        init {
            this.voa_refresh_report = voa_refresh_report
        }

        public override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is Data) {
                return false
            }
            if (!(voa_refresh_report == other.voa_refresh_report)) {
                return false
            }
            return true
        }

        public override fun hashCode(): Int {
            return if (voa_refresh_report == null) 0 else voa_refresh_report.hashCode()
        }

        public override fun toString(): String {
            return "Data(voa_refresh_report=" + voa_refresh_report + ")"
        }

        companion object {
            private val FIELDS: Array<ResponseField>

            init {
                // Declares one optional object field whose arguments refer to the order_guid and
                // selected_accounts variables by name, instead of embedding their values.
                FIELDS = arrayOf<ResponseField>(ResponseField.forObject("voa_refresh_report", "voa_refresh_report", mapOf("order_guid" to mapOf("kind" to "Variable", "variableName" to "order_guid"), "selected_accounts" to mapOf("kind" to "Variable", "variableName" to "selected_accounts")), true, null))
            }

            operator fun invoke(reader: ResponseReader): Data {
                val voa_refresh_report: VoaRefreshReport? = reader.readObject<VoaRefreshReport>(FIELDS.get(0)) { objectReader ->
                    VoaRefreshReport.invoke(objectReader)
                }
                return Data(voa_refresh_report)
            }
        }
    }

    /**
     * Payload of voa_refresh_report. success is nullable here, so a null from the server stays
     * null and does not become false.
     */
    class VoaRefreshReport(__typename: String, success: Boolean?) {
        public val __typename: String
        public val success: Boolean?

        fun marshaller(): ResponseFieldMarshaller {
            // Writes __typename and then success at indices 0 and 1, the same order that invoke
            // reads them.
            return ResponseFieldMarshaller.invoke { writer ->
                writer.writeString(RefreshVoaMutation.VoaRefreshReport.Companion.FIELDS.get(0), __typename)
                writer.writeBoolean(RefreshVoaMutation.VoaRefreshReport.Companion.FIELDS.get(1), success)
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
            if (other !is VoaRefreshReport) {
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

        public override fun hashCode(): Int {
            var result = __typename.hashCode()
            // A null success adds 0, and otherwise Boolean.hashCode adds 1231 for true or 1237 for
            // false. So for a typename hash h, a true result gives h*31+1231.
            result = result * 31 + (if (success == null) 0 else success.hashCode())
            return result
        }

        public override fun toString(): String {
            return "Voa_refresh_report(__typename=" + __typename + ", success=" + success + ")"
        }

        companion object {
            private val FIELDS: Array<ResponseField>

            init {
                FIELDS = arrayOf<ResponseField>(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forBoolean("success", "success", null, true, null)
                )
            }

            operator fun invoke(reader: ResponseReader): VoaRefreshReport {
                // The !! makes a missing __typename throw NullPointerException, matching its
                // non-optional declaration. success may still be read as null.
                val __typename: String = reader.readString(FIELDS.get(0))!!
                val success: Boolean? = reader.readBoolean(FIELDS.get(1))
                return VoaRefreshReport(__typename, success)
            }
        }
    }

    companion object {
        private val OPERATION_DEFINITION: String

        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "refreshVoa"
            }
        }

        init {
            // Minified once when the companion initializes. The dollar signs are escaped so the
            // GraphQL variable names stay literal text instead of becoming Kotlin string
            // templates.
            OPERATION_DEFINITION = QueryDocumentMinifier.minify("mutation refreshVoa(\$order_guid: ID!, \$selected_accounts: [ID!]) {\n  voa_refresh_report(order_guid: \$order_guid, selected_accounts: \$selected_accounts) {\n    __typename\n    success\n  }\n}")
        }
    }
}
