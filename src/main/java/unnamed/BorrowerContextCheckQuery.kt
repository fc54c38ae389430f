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
import app.filter.ScalarType

data class BorrowerContextCheckQuery(
    val appUserGuid: Input<String> = Input.absent(),
    val loanGuid: Input<String> = Input.absent(),
    val loanAppGuid: Input<String> = Input.absent(),
) : ApolloQuery<BorrowerContextCheckQuery.Data, BorrowerContextCheckQuery.Data, Operation.Variables> {
    override fun variables(): Operation.Variables = variables

    /**
     * Marked transient so this derived object is kept out of serialization of the data class.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun marshaller(): InputFieldMarshaller = VariablesMarshaller(this@BorrowerContextCheckQuery)

        // Only inputs marked as defined are put into the variables map
        override fun valueMap(): Map<String, Any?> {
            val result = mutableMapOf<String, Any?>()
            // An input whose defined flag (c) is false is left out of the map entirely, so the
            // server sees it as absent rather than as an explicit null.
            if (appUserGuid.defined) {
                result["appUserGuid"] = appUserGuid.value
            }
            if (loanGuid.defined) {
                result["loanGuid"] = loanGuid.value
            }
            if (loanAppGuid.defined) {
                result["loanAppGuid"] = loanAppGuid.value
            }
            return result
        }
    }

    /**
     * This hash identifies the operation for persisted queries and has to change whenever
     * QUERY_DOCUMENT changes.
     */
    override fun operationId(): String = "c4469cc143be82d5ba7098d4340f97008d901507af939152b1b6743b8385ecff"

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = DataMapper()

    override fun wrapData(data: Data?): Data? = data

    override fun name(): OperationName = OPERATION_NAME

    override fun composeRequestBody(
        autoPersist: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters,
    ): ByteString = OperationRequestBodyComposer.compose(this, autoPersist, withQueryDocument, scalarTypeAdapters)

    class DataMapper : ResponseFieldMapper<Data> {
        override fun map(reader: ResponseReader): Data = Data.invoke(reader)
    }

    class VariablesMarshaller(private val query: BorrowerContextCheckQuery) : InputFieldMarshaller {
        override fun marshal(writer: InputFieldWriter) {
            // Must stay in step with the variables map: only defined inputs are written, and each
            // is written with the ID scalar type declared in the query document.
            if (query.appUserGuid.defined) {
                writer.writeCustom("appUserGuid", ScalarType.ID, query.appUserGuid.value)
            }
            if (query.loanGuid.defined) {
                writer.writeCustom("loanGuid", ScalarType.ID, query.loanGuid.value)
            }
            if (query.loanAppGuid.defined) {
                writer.writeCustom("loanAppGuid", ScalarType.ID, query.loanAppGuid.value)
            }
        }
    }

    data class ContextPickerContext(
        val __typename: String,
        val sideMenuTitle: String?,
        val sideMenuSubtitle: String?,
        val appUserGuid: String?,
        val loanGuid: String?,
        val loanAppGuid: String?,
        val showSwitchLoan: Boolean?,
    ) {
        fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                // Writes must follow RESPONSE_FIELDS index order; indices 3 to 5 are the ID
                // custom-scalar fields and need the cast to use the custom-type writer.
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                writer.writeString(RESPONSE_FIELDS[1], sideMenuTitle)
                writer.writeString(RESPONSE_FIELDS[2], sideMenuSubtitle)
                writer.writeCustom(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField, appUserGuid)
                writer.writeCustom(RESPONSE_FIELDS[4] as ResponseField.CustomTypeField, loanGuid)
                writer.writeCustom(RESPONSE_FIELDS[5] as ResponseField.CustomTypeField, loanAppGuid)
                writer.writeBoolean(RESPONSE_FIELDS[6], showSwitchLoan)
            }
        }
        companion object {
            /**
             * Entries are read and written by index, so their order must match the selection order
             * in QUERY_DOCUMENT and the constructor parameter order.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("sideMenuTitle", "sideMenuTitle", null, true, null),
                ResponseField.forString("sideMenuSubtitle", "sideMenuSubtitle", null, true, null),
                ResponseField.forCustomType("appUserGuid", "appUserGuid", null, true, ScalarType.ID, null),
                ResponseField.forCustomType("loanGuid", "loanGuid", null, true, ScalarType.ID, null),
                ResponseField.forCustomType("loanAppGuid", "loanAppGuid", null, true, ScalarType.ID, null),
                ResponseField.forBoolean("showSwitchLoan", "showSwitchLoan", null, true, null))

            operator fun invoke(reader: ResponseReader): ContextPickerContext {
                // __typename is declared non-nullable in RESPONSE_FIELDS, so a missing value
                // throws here; every other field may be null.
                return ContextPickerContext(reader.readString(RESPONSE_FIELDS[0])!!,
                    reader.readString(RESPONSE_FIELDS[1]),
                    reader.readString(RESPONSE_FIELDS[2]),
                    reader.readCustomType<String>(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField),
                    reader.readCustomType<String>(RESPONSE_FIELDS[4] as ResponseField.CustomTypeField),
                    reader.readCustomType<String>(RESPONSE_FIELDS[5] as ResponseField.CustomTypeField),
                    reader.readBoolean(RESPONSE_FIELDS[6]))
            }
        }
    }

    data class Data(
        val contextPickerContext: ContextPickerContext?,
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeObject(RESPONSE_FIELDS[0], contextPickerContext?.marshaller())
            }
        }

        companion object {
            /**
             * The arguments map binds each field argument to the query variable of the same name,
             * so renaming a variable means changing both this map and QUERY_DOCUMENT.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forObject("contextPickerContext",
                "contextPickerContext",
                mapOf(Pair("appUserGuid", mapOf(Pair("kind", "Variable"), Pair("variableName", "appUserGuid"))),
                    Pair("loanGuid", mapOf(Pair("kind", "Variable"), Pair("variableName", "loanGuid"))),
                    Pair("loanAppGuid", mapOf(Pair("kind", "Variable"), Pair("variableName", "loanAppGuid"))))
                , true, null))

            operator fun invoke(reader: ResponseReader): Data {
                // A null contextPickerContext gives Data with a null field instead of calling the
                // nested mapper.
                return Data(reader.readObject(RESPONSE_FIELDS[0]) { ContextPickerContext.invoke(it) })
            }
        }
    }

    companion object {
        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "borrowerContextCheck"
            }
        }
        /**
         * All three variables are optional IDs, which matches defaulting each constructor input to
         * the undefined value.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query borrowerContextCheck(\$appUserGuid: ID, \$loanGuid: ID, \$loanAppGuid: ID) {\n  contextPickerContext(appUserGuid: \$appUserGuid, loanGuid: \$loanGuid, loanAppGuid: \$loanAppGuid) {\n    __typename\n    sideMenuTitle\n    sideMenuSubtitle\n    appUserGuid\n    loanGuid\n    loanAppGuid\n    showSwitchLoan\n  }\n}")
    }
}
