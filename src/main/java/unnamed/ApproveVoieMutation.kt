/*
 * Describes the approveVOIE GraphQL mutation. It sends the single ID variable orderGuid as the
 * voieGuid argument of verificationVoieApproveReport, then reads back that field's __typename and
 * success. The outer class holds the variable, the minified query text, a fixed id string and the
 * name, and hands body building to OperationRequestBodyComposer. Parsing starts at the reader
 * returned by c() and runs through Data.invoke into VerificationVoieApproveReport.invoke. Each
 * marshaller writes the same fields by the same array indexes.
 */
package unnamed

import app.filter.ScalarType
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ScalarTypeAdapters
import okio.ByteString
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "unused", "PropertyName")
class ApproveVoieMutation(
    val orderGuid: String
) : e4.a.a.h.m<ApproveVoieMutation.Data, ApproveVoieMutation.Data, e4.a.a.h.n.c> {
    override fun a(
        withOperationId: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(this, withOperationId, withQueryDocument, scalarTypeAdapters)

    /**
     * A new reader object is created on each call. It only forwards to Data.invoke, so the parsing
     * rules live in the nested companions.
     */
    override fun c(): e4.a.a.h.v.m<Data> = object : e4.a.a.h.v.m<Data> {
        override fun a(responseReader: e4.a.a.h.v.o): Data = Data.invoke(responseReader)
    }
    override fun b(): String = OPERATION_ID
    override fun d(): String = QUERY_DOCUMENT

    @Transient
    private val variables: e4.a.a.h.n.c = object : e4.a.a.h.n.c() {
        override fun b(): e4.a.a.h.v.f = object : e4.a.a.h.v.f {
            // Writes orderGuid as an ID scalar. Any new variable must also be added to the map
            // built in c() so that both forms agree.
            override fun a(writer: e4.a.a.h.v.g) {
                writer.c("orderGuid", ScalarType.ID, orderGuid)
            }
        }

        override fun c(): Map<String, Any> {
            val result = mutableMapOf<String, Any>()
            result["orderGuid"] = orderGuid
            return result
        }

    }
    override fun f(): e4.a.a.h.n.c = variables
    override fun name(): OperationName = OPERATION_NAME

    /**
     * Equality and hashCode depend only on orderGuid, so two instances built from the same guid
     * match as set members or map keys.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null)
            return false
        if (other is ApproveVoieMutation && orderGuid == other.orderGuid)
            return true
        return false
    }

    override fun e(data: Data?): Data? = data

    override fun hashCode(): Int {
        return orderGuid.hashCode()
    }

    override fun toString(): String = "ApproveVOIEMutation(orderGuid=$orderGuid)"

    companion object {
        private const val OPERATION_ID = "6ca0813f30a30075dbba0497c2f503753ed660bb9e025a7d386776080663b539"
        /**
         * Minified once, when the companion is initialised. ${'$'} puts a literal dollar sign in
         * the text, because a bare $orderGuid would be read as a Kotlin string template.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier
            .minify(
                """
          |mutation approveVOIE(${'$'}orderGuid: ID!) {
          |  verificationVoieApproveReport(voieGuid: ${'$'}orderGuid) {
          |    __typename
          |    success
          |  }
          |}
          """.trimMargin()
            )

        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "approveVOIE"
        }
    }

    class Data(
        val verificationVoieApproveReport: VerificationVoieApproveReport?
    ) : e4.a.a.h.n.b {
        override fun a(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
            override fun a(writer: e4.a.a.h.v.p) {
                writer.c(fields[0], verificationVoieApproveReport?.marshaller())
            }
        }

        override fun equals(other: Any?): Boolean {
            if (other == null)
                return false
            if (other === this)
                return true
            if (other !is Data)
                return false
            if (verificationVoieApproveReport == other.verificationVoieApproveReport)
                return true
            return false
        }

        override fun hashCode(): Int = verificationVoieApproveReport?.hashCode() ?: 0

        override fun toString(): String = "Data(verificationVoieApproveReport=$verificationVoieApproveReport)"

        companion object {
            /**
             * The arguments map binds the field's voieGuid argument to the operation variable
             * orderGuid, matching the query text. The marshaller and invoke both use index 0.
             */
            private val fields = arrayOf(
                e4.a.a.h.r.a.h(
                    "verificationVoieApproveReport",
                    "verificationVoieApproveReport",
                    mapOf("voieGuid" to mapOf("kind" to "Variable", "variableName" to "orderGuid")),
                    true,
                    null
                )
            )

            operator fun invoke(reader: e4.a.a.h.v.o): Data = Data(
                reader.d(fields[0]) { VerificationVoieApproveReport.invoke(it) }
            )
        }

    }

    class VerificationVoieApproveReport(
        val typename: String,
        val success: Boolean
    ) {
        fun marshaller(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
            override fun a(writer: e4.a.a.h.v.p) {
                writer.f(fields[0], typename)
                writer.e(fields[1], success)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (other == null)
                return false
            if (other === this)
                return true
            if (other !is VerificationVoieApproveReport)
                return false
            if (typename != other.typename)
                return false
            if (success != other.success)
                return false
            return true
        }

        /**
         * Computes 31 * typename hash, plus 1 when success is true or 0 otherwise. For typename
         * "A" (hash 65) and success true: 31 * 65 + 1 = 2016.
         */
        override fun hashCode(): Int {
            var _tmpHashCode = typename.hashCode()
            val hash = 31 * _tmpHashCode
            val hashCode = if (success) 1 else 0
            _tmpHashCode = hash + hashCode
            return _tmpHashCode
        }

        override fun toString(): String {
            return "VerificationVoieApproveReport(__typename=$typename, success=$success)"
        }

        companion object {
            private val fields = arrayOf(
                e4.a.a.h.r.a.i("__typename", "__typename", null, false, null),
                e4.a.a.h.r.a.a("success", "success", null, false, null)
            )

            /**
             * Each !! throws NullPointerException when the reader returns null for that field,
             * because the constructor accepts only a non-null typename and success.
             */
            operator fun invoke(reader: e4.a.a.h.v.o): VerificationVoieApproveReport {
                return VerificationVoieApproveReport(
                    reader.j(fields[0])!!,
                    reader.h(fields[1])!!
                )
            }
        }

    }
}
