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
 * Mutation that asks the server to refresh the report for one order and returns only whether it
 * succeeded.
 */
class RefreshVoieMutation(
    val orderGuid: String
) : ApolloMutation<RefreshVoieMutation.RefreshVoieData, RefreshVoieMutation.RefreshVoieData, Operation.Variables> {
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
            override fun marshal(writer: InputFieldWriter) {
                // Written with the ID scalar type to match the $orderGuid: ID! declaration in the
                // document.
                writer.writeCustom("orderGuid", ScalarType.ID, this@RefreshVoieMutation.orderGuid)
            }
        }

        // Holds the same value as the writer above; keep the two in step.
        override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
            this["orderGuid"] = this@RefreshVoieMutation.orderGuid
        }
    }

    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    override fun responseFieldMapper(): ResponseFieldMapper<RefreshVoieData> = object : ResponseFieldMapper<RefreshVoieData> {
        override fun map(responseReader: ResponseReader): RefreshVoieData = RefreshVoieData.invoke(responseReader)
    }

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun variables(): Operation.Variables = variables

    override fun operationId(): String = OPERATION_ID

    override fun name(): OperationName = OPERATION_NAME

    override fun wrapData(data: RefreshVoieData?): RefreshVoieData? = data

    override fun equals(other: Any?) = this === other
        || other is RefreshVoieMutation
        && this.orderGuid == other.orderGuid

    override fun hashCode(): Int = orderGuid.hashCode()

    /**
     * The text uses "VOIE" while the class name uses "Voie", so log searches must use this
     * spelling.
     */
    override fun toString() = "RefreshVOIEMutation(orderGuid=$orderGuid)"

    data class RefreshVoieData(
         val verificationVoieRefreshReport: VerificationVoieRefreshReport?
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeObject(RefreshVoieData.selections[0], this@RefreshVoieData.verificationVoieRefreshReport?.marshaller())
                }
            }
        }

        override fun toString(): String = "Data(verificationVoieRefreshReport=$verificationVoieRefreshReport)"

        companion object {
            private val selections: Array<ResponseField> = arrayOf(
                ResponseField.forObject("verificationVoieRefreshReport", "verificationVoieRefreshReport", mapOf(
                        "voieOrderGuid" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "orderGuid"
                        )
                    ), true, null)
            )

            /**
             * A null report in the response gives RefreshVoieData(null), which callers must treat
             * apart from success = false.
             */
            operator fun invoke(reader: ResponseReader): RefreshVoieData = RefreshVoieData(
                verificationVoieRefreshReport = reader.readObject(selections[0]) { VerificationVoieRefreshReport(it) }
            )
        }
    }

    /**
     * When the report is present both fields are required; the reads below throw if the server
     * omits either.
     */
    data class VerificationVoieRefreshReport(
         val __typename: String,
         val success: Boolean
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(VerificationVoieRefreshReport.selections[0], this@VerificationVoieRefreshReport.__typename)
                    // Indexes 0 and 1 must follow the selection order below.
                    writer.writeBoolean(VerificationVoieRefreshReport.selections[1], this@VerificationVoieRefreshReport.success)
                }
            }
        }

        companion object {
            private val selections: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forBoolean("success", "success", null, false, null)
            )

            operator fun invoke(reader: ResponseReader): VerificationVoieRefreshReport = VerificationVoieRefreshReport(
                __typename = reader.readString(selections[0])!!,
                success = reader.readBoolean(selections[1])!!
            )
        }
    }

    companion object {
        /**
         * The text must match the selections and OPERATION_ID; changing one alone makes them
         * disagree.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            "mutation refreshVOIE(\$orderGuid: ID!) {\n" +
                "  verificationVoieRefreshReport(voieOrderGuid: \$orderGuid) {\n" +
                "    __typename\n" +
                "    success\n" +
                "  }\n" +
                "}"
        )

        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "refreshVOIE"
        }

        private const val OPERATION_ID: String = "ece1d0216d606916d16bd8f53f8f0258a99185e31d23d31d1f437a3d6355c221"
    }
}
