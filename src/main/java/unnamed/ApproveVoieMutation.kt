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
 * Generated-style GraphQL mutation: the request carries only orderGuid, and the response is read
 * into Data through the nested field tables below.
 */
@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "unused", "PropertyName")
class ApproveVoieMutation(
    val orderGuid: String
) : ApolloMutation<ApproveVoieMutation.Data, ApproveVoieMutation.Data, Operation.Variables> {
    override fun composeRequestBody(
        withOperationId: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(this, withOperationId, withQueryDocument, scalarTypeAdapters)

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
        override fun map(responseReader: ResponseReader): Data = Data.invoke(responseReader)
    }
    override fun operationId(): String = OPERATION_ID
    override fun queryDocument(): String = QUERY_DOCUMENT

    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
            override fun marshal(writer: InputFieldWriter) {
                // The variable is written as the ID scalar, so it must match the ID! declared in
                // QUERY_DOCUMENT; the key "orderGuid" must match the $orderGuid name there.
                writer.writeCustom("orderGuid", ScalarType.ID, orderGuid)
            }
        }

        override fun valueMap(): Map<String, Any> {
            val result = mutableMapOf<String, Any>()
            result["orderGuid"] = orderGuid
            return result
        }

    }
    override fun variables(): Operation.Variables = variables
    override fun name(): OperationName = OPERATION_NAME

    /**
     * Equality and hashCode use orderGuid alone, so two instances for the same order are
     * interchangeable as keys.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null)
            return false
        if (other is ApproveVoieMutation && orderGuid == other.orderGuid)
            return true
        return false
    }

    override fun wrapData(data: Data?): Data? = data

    override fun hashCode(): Int {
        return orderGuid.hashCode()
    }

    override fun toString(): String = "ApproveVOIEMutation(orderGuid=$orderGuid)"

    companion object {
        /**
         * Sent in place of or alongside the document, depending on withOperationId; it must change
         * whenever QUERY_DOCUMENT text changes.
         */
        private const val OPERATION_ID = "6ca0813f30a30075dbba0497c2f503753ed660bb9e025a7d386776080663b539"
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier
            .a(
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
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                // A null report is written as a null object field rather than skipped, matching
                // the nullable field declared below.
                writer.writeObject(fields[0], verificationVoieApproveReport?.marshaller())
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
             * The argument map points voieGuid at the variable named orderGuid; renaming the
             * constructor variable without this map breaks the request. The field is marked
             * nullable, so Data may hold null.
             */
            private val fields = arrayOf(
                ResponseField.forObject(
                    "verificationVoieApproveReport",
                    "verificationVoieApproveReport",
                    mapOf("voieGuid" to mapOf("kind" to "Variable", "variableName" to "orderGuid")),
                    true,
                    null
                )
            )

            operator fun invoke(reader: ResponseReader): Data = Data(
                reader.readObject(fields[0]) { VerificationVoieApproveReport.invoke(it) }
            )
        }

    }

    class VerificationVoieApproveReport(
        val typename: String,
        val success: Boolean
    ) {
        fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(fields[0], typename)
                writer.writeBoolean(fields[1], success)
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

        override fun hashCode(): Int {
            // Same 31-multiplier scheme as a data class: for typename hash h and success true the
            // result is 31*h + 1.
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
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forBoolean("success", "success", null, false, null)
            )

            /**
             * Both fields are declared non-null, so a response missing __typename or success
             * throws here instead of producing a partial object.
             */
            operator fun invoke(reader: ResponseReader): VerificationVoieApproveReport {
                return VerificationVoieApproveReport(
                    reader.readString(fields[0])!!,
                    reader.readBoolean(fields[1])!!
                )
            }
        }

    }
}
