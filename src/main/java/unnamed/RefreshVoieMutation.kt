/*
 * Sends the refreshVOIE mutation for one orderGuid and reads back a report carrying __typename and
 * a success flag. The mutation object holds the guid and exposes it as an ID-typed variable, while
 * a() composes the request body with the minified QUERY_DOCUMENT. Responses flow through c() into
 * RefreshVoieData, whose verificationVoieRefreshReport may be null. Both data classes have
 * marshallers that write fields in the same selection order used for reading.
 */
package unnamed

import app.filter.ScalarType
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ScalarTypeAdapters
import okio.ByteString
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

class RefreshVoieMutation(
    val orderGuid: String
) : e4.a.a.h.m<RefreshVoieMutation.RefreshVoieData, RefreshVoieMutation.RefreshVoieData, e4.a.a.h.n.c> {
    @Transient
    private val variables: e4.a.a.h.n.c = object : e4.a.a.h.n.c() {
        override fun b(): e4.a.a.h.v.f = object : e4.a.a.h.v.f {
            override fun a(writer: e4.a.a.h.v.g) {
                // Written with ScalarType.ID to match the ID! type declared for $orderGuid in
                // QUERY_DOCUMENT. The map form in c() carries the same raw string.
                writer.c("orderGuid", ScalarType.ID, this@RefreshVoieMutation.orderGuid)
            }
        }

        override fun c(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
            this["orderGuid"] = this@RefreshVoieMutation.orderGuid
        }
    }

    /**
     * Passes this mutation and the caller's flags to OperationRequestBodyComposer to produce the
     * body bytes.
     */
    override fun a(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    override fun c(): e4.a.a.h.v.m<RefreshVoieData> = object : e4.a.a.h.v.m<RefreshVoieData> {
        override fun a(responseReader: e4.a.a.h.v.o): RefreshVoieData = RefreshVoieData.invoke(responseReader)
    }

    override fun d(): String = QUERY_DOCUMENT

    override fun f(): e4.a.a.h.n.c = variables

    override fun b(): String = OPERATION_ID

    override fun name(): OperationName = OPERATION_NAME

    /**
     * Returns the parsed data unchanged.
     */
    override fun e(data: RefreshVoieData?): RefreshVoieData? = data

    /**
     * Equality and hashCode use only orderGuid, so two mutations for the same order compare equal.
     */
    override fun equals(other: Any?) = this === other
        || other is RefreshVoieMutation
        && this.orderGuid == other.orderGuid

    override fun hashCode(): Int = orderGuid.hashCode()

    override fun toString() = "RefreshVOIEMutation(orderGuid=$orderGuid)"

    data class RefreshVoieData(
         val verificationVoieRefreshReport: VerificationVoieRefreshReport?
    ) : e4.a.a.h.n.b {
        override fun a(): e4.a.a.h.v.n {
            return object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    // Writes null when the report is absent, otherwise the report's marshaller.
                    writer.c(RefreshVoieData.selections[0], this@RefreshVoieData.verificationVoieRefreshReport?.marshaller())
                }
            }
        }

        override fun toString(): String = "Data(verificationVoieRefreshReport=$verificationVoieRefreshReport)"

        companion object {
            /**
             * The server argument is named voieOrderGuid while the variable is orderGuid. This map
             * binds one to the other, so both names must stay in step with QUERY_DOCUMENT.
             */
            private val selections: Array<e4.a.a.h.r> = arrayOf(
                e4.a.a.h.r.b.h("verificationVoieRefreshReport", "verificationVoieRefreshReport", mapOf(
                        "voieOrderGuid" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "orderGuid"
                        )
                    ), true, null)
            )

            operator fun invoke(reader: e4.a.a.h.v.o): RefreshVoieData = RefreshVoieData(
                verificationVoieRefreshReport = reader.d(selections[0]) { VerificationVoieRefreshReport(it) }
            )
        }
    }

    data class VerificationVoieRefreshReport(
         val __typename: String,
         val success: Boolean
    ) {
        fun marshaller(): e4.a.a.h.v.n {
            return object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    // Writes __typename and then success using selections[0] and [1], the same
                    // indices invoke reads them from.
                    writer.f(VerificationVoieRefreshReport.selections[0], this@VerificationVoieRefreshReport.__typename)
                    writer.e(VerificationVoieRefreshReport.selections[1], this@VerificationVoieRefreshReport.success)
                }
            }
        }

        companion object {
            private val selections: Array<e4.a.a.h.r> = arrayOf(
                e4.a.a.h.r.b.i("__typename", "__typename", null, false, null),
                e4.a.a.h.r.b.a("success", "success", null, false, null)
            )

            /**
             * Both values are forced with !!, so a report missing __typename or success throws a
             * NullPointerException. In this data, only the report as a whole may be null.
             */
            operator fun invoke(reader: e4.a.a.h.v.o): VerificationVoieRefreshReport = VerificationVoieRefreshReport(
                __typename = reader.j(selections[0])!!,
                success = reader.h(selections[1])!!
            )
        }
    }

    companion object {
        /**
         * Declares $orderGuid as ID! and passes it as voieOrderGuid. The selected fields must
         * match VerificationVoieRefreshReport.selections.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            "mutation refreshVOIE(\$orderGuid: ID!) {\n" +
                "  verificationVoieRefreshReport(voieOrderGuid: \$orderGuid) {\n" +
                "    __typename\n" +
                "    success\n" +
                "  }\n" +
                "}"
        )

        /**
         * Must equal the operation name in QUERY_DOCUMENT, refreshVOIE.
         */
        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "refreshVOIE"
        }

        private const val OPERATION_ID: String = "ece1d0216d606916d16bd8f53f8f0258a99185e31d23d31d1f437a3d6355c221"
    }
}
