/*
 * Describes the submitVOAReport GraphQL mutation, which sends one order_guid variable and reads
 * back the __typename and success fields of voa_approve_report. The constructor's orderGuid feeds
 * the variables object, which serves both valueMap and the ID-typed marshaller, and it also
 * decides equality. The composeRequestBody overloads pass this operation to
 * OperationRequestBodyComposer, which takes the minified QUERY_DOCUMENT from it. The parse
 * overloads hand the response to SimpleOperationResponseParser, which reads it through DataMapper.
 * Data.Mapper reads the nullable top-level object and passes the nested fields to
 * VoaApproveReport.Mapper through VoaApproveReportReader; the marshaller methods write the same
 * fields back in the same order.
 */
package unnamed

import com.apollographql.apollo.api.internal.InputFieldWriter
import schema.CustomType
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

class SubmitVoaReportMutation(orderGuid: String) : Mutation<SubmitVoaReportMutation.Data, SubmitVoaReportMutation.Data, Operation.Variables> {
    override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<SubmitVoaReportMutation.Data> =
        com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    /**
     * Wraps the bytes in a fresh okio Buffer so that the BufferedSource overload does the parsing;
     * the two overloads below that take no adapters use ScalarTypeAdapters.DEFAULT.
     */
    override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<SubmitVoaReportMutation.Data> =
        parse(okio.Buffer().write(byteString), scalarTypeAdapters)

    override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<SubmitVoaReportMutation.Data> =
        parse(source, ScalarTypeAdapters.DEFAULT)

    override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<SubmitVoaReportMutation.Data> =
        parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * Passes autoPersistQueries as false and withQueryDocument as true, so these bodies always
     * carry the full query document; the three-argument overload lets the caller choose both
     * flags.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
        com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

    override fun composeRequestBody(): okio.ByteString =
        com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)


    val orderGuid: String = orderGuid
    
    /**
     * Data is both the parsed type and the wrapped type, so it is returned unchanged, null
     * included.
     */
    override fun wrapData(data: Data?) = data

    override fun variables() = variables

    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Writes order_guid under CustomType.ID, so any adapter registered for ID does the
        // conversion, whereas valueMap holds the raw String.
        override fun marshaller(): InputFieldMarshaller = VariablesMarshaller(this@SubmitVoaReportMutation)

        // Builds a new one-entry map on each call; the key must match the order_guid variable in
        // QUERY_DOCUMENT and the variable reference in Data's RESPONSE_FIELDS.
        override fun valueMap(): Map<String, Any> {
            val result = mutableMapOf<String, Any>()
            result.put("order_guid", orderGuid)
            return result
        }
    }

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = DataMapper()

    override fun name(): OperationName = OPERATION_NAME

    // Hash identifying this operation's document
    override fun operationId(): String = "6e47725029f5bc5a42fef3f90c4909533c99c20abe57e360037e80f3725e686d"

    override fun queryDocument(): String = QUERY_DOCUMENT

    override public fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    /**
     * Two mutations are equal whenever their orderGuid strings are equal, which matches hashCode
     * below.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubmitVoaReportMutation) return false
        if (orderGuid != other.orderGuid) return false
        return true
    }

    override fun hashCode(): Int = orderGuid.hashCode()

    override fun toString(): String = "SubmitVOAReportMutation(order_guid=$orderGuid)"

    data class VoaApproveReport(val typename: String, val success: Boolean?) {
        /**
         * Writes the fields in RESPONSE_FIELDS order: index 0 is __typename and index 1 is
         * success.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], typename)
            writer.writeBoolean(RESPONSE_FIELDS[1], success)
        }

        override fun toString(): String = "Voa_approve_report(__typename=$typename, success=$success)"

        class Mapper {
            /**
             * __typename is declared non-optional, so a null value makes the !! throw, while
             * success may stay null.
             */
            fun map(reader: ResponseReader): VoaApproveReport = VoaApproveReport(reader.readString(RESPONSE_FIELDS[0])!!, reader.readBoolean(RESPONSE_FIELDS[1]))
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forBoolean("success", "success", null, true, null))
        }
    }

    data class Data(val voaApproveReport: VoaApproveReport?) : Operation.Data {
        /**
         * When voaApproveReport is null the writer gets a null marshaller, so the field is written
         * as null.
         */
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer -> writer.writeObject(RESPONSE_FIELDS[0], voaApproveReport?.marshaller()) }

        override fun toString(): String = "Data(voa_approve_report=$voaApproveReport)"

        class Mapper {
            /**
             * readObject runs VoaApproveReportReader on the nested object; a null
             * voa_approve_report gives a Data whose field is null.
             */
            fun map(reader: ResponseReader): Data = Data(reader.readObject(RESPONSE_FIELDS[0], VoaApproveReportReader))
        }

        companion object {
            /**
             * The argument map marks order_guid as a reference to the operation variable named
             * order_guid rather than a literal value.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forObject("voa_approve_report", "voa_approve_report", mapOf<String, Any>("order_guid" to mapOf<String, Any>("kind" to "Variable", "variableName" to "order_guid")), true, null))
        }
    }

    companion object {
        /**
         * The backslash stops Kotlin from reading $order_guid as a string template; minify
         * collapses the newlines and indentation before the document is used.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("mutation submitVOAReport(\$order_guid: ID!) {\n" +
                "  voa_approve_report(order_guid: \$order_guid) {\n" +
                "    __typename\n" +
                "    success\n" +
                "  }\n" +
                "}")

        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "submitVOAReport"
        }
    }

    class DataMapper : ResponseFieldMapper<SubmitVoaReportMutation.Data> {
        override fun map(responseReader: ResponseReader): SubmitVoaReportMutation.Data = SubmitVoaReportMutation.Data.Mapper().map(responseReader)
    }

    class VariablesMarshaller(private val mutation: SubmitVoaReportMutation) : InputFieldMarshaller {
        override fun marshal(writer: InputFieldWriter) {
            // Does the same ID-typed write as the variables object's marshaller, reading orderGuid
            // from the mutation it holds.
            writer.writeCustom("order_guid", CustomType.ID, mutation.orderGuid)
        }
    }
}
