/*
 * Apollo GraphQL mutation that asks the server to send an email for a loan document through its
 * send_email field, and reads back a success flag and an optional error text. The constructor
 * values become the operation's variables: loanDocGuid and emailType are always sent, while the
 * three Input-wrapped values are sent only when defined. A request is composed from
 * QUERY_DOCUMENT, the operation id and those variables. A response is parsed through
 * DataFieldMapper, which calls Data.map and then SendEmail.map. Data and SendEmail can also write
 * themselves back out through their marshallers, using the same RESPONSE_FIELDS order that the
 * readers use.
 */
package unnamed

import app.filter.NotificationType
import app.filter.ScalarType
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
import java.util.LinkedHashMap
import okio.ByteString

class SendLetterEmailMutation(
    val loanDocGuid: String,
    val emailType: NotificationType,
    val loanGuid: Input<String>,
    val loanAppGuid: Input<String>,
    val email: Input<String>
) : Mutation<SendLetterEmailMutation.Data, SendLetterEmailMutation.Data, Operation.Variables> {
    /**
     * Every parse overload ends here: the ByteString versions wrap the bytes in a Buffer, and the
     * versions without adapters pass ScalarTypeAdapters.DEFAULT.
     */
    override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<SendLetterEmailMutation.Data> =
        com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<SendLetterEmailMutation.Data> =
        parse(okio.Buffer().write(byteString), scalarTypeAdapters)

    override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<SendLetterEmailMutation.Data> =
        parse(source, ScalarTypeAdapters.DEFAULT)

    override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<SendLetterEmailMutation.Data> =
        parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * Passes false for autoPersistQueries and true for withQueryDocument, so this body always
     * carries the full query document.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
        com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

    override fun composeRequestBody(): okio.ByteString =
        com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
            override fun marshal(writer: InputFieldWriter) {
                // ID-typed variables are written as custom ID scalars, and the enum is written as
                // its rawValue string.
                writer.writeCustom("loanDocGuid", ScalarType.ID, loanDocGuid)
                writer.writeString("emailType", emailType.rawValue)
                // Defined is checked rather than the value, so an Input defined with a null value
                // still reaches the writer, while an undefined one is left out entirely.
                if (loanGuid.defined) writer.writeCustom("loanGuid", ScalarType.ID, loanGuid.value)
                if (loanAppGuid.defined) writer.writeCustom("loanAppGuid", ScalarType.ID, loanAppGuid.value)
                if (email.defined) writer.writeString("email", email.value)
            }
        }

        // Unlike the marshaller, this map stores emailType as the enum object itself rather than
        // its rawValue.
        override fun valueMap(): Map<String, Any?> {
            val map = LinkedHashMap<String, Any?>()
            map["loanDocGuid"] = loanDocGuid
            map["emailType"] = emailType
            // Optional inputs are only included when they were explicitly set
            if (loanGuid.defined) map["loanGuid"] = loanGuid.value
            if (loanAppGuid.defined) map["loanAppGuid"] = loanAppGuid.value
            if (email.defined) map["email"] = email.value
            return map
        }
    }

    /**
     * Constant identifier for this operation, returned unchanged on every call.
     */
    override fun operationId(): String {
        return "bd2a2f76311cf520b68b01f3a6f04a4f6746c16cc53f02de68d09b3eda26eb60"
    }

    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    override fun name(): OperationName {
        return SendLetterEmailMutation.OPERATION_NAME
    }

    override fun variables(): Operation.Variables {
        return variables
    }

    /**
     * The general form; the overloads with fewer arguments fix the flags at false and true.
     */
    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(
            this,
            autoPersistQueries,
            withQueryDocument,
            scalarTypeAdapters
        )
    }

    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return SendLetterEmailMutation.DataFieldMapper()
    }

    /**
     * Identity, since the raw data type and the wrapped type are both Data.
     */
    override fun wrapData(data: Data?): Data? {
        return data
    }

    /**
     * Two mutations are equal only when all five constructor values match, with the Input wrappers
     * compared through their own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is SendLetterEmailMutation) {
                if (this.loanDocGuid == other.loanDocGuid && this.emailType == other.emailType && this.loanGuid == other.loanGuid && this.loanAppGuid == other.loanAppGuid && this.email == other.email) {
                    return true
                }
                return false
            }
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Each partial sum is multiplied by 31 before the next field is added, so the same values
        // in a different order give a different hash; it covers the same five fields as equals.
        return (((this.loanDocGuid.hashCode() * 31 + this.emailType.hashCode()) * 31 + this.loanGuid.hashCode()) * 31 + this.loanAppGuid.hashCode()) * 31 + this.email.hashCode()
    }

    override fun toString(): String {
        return "SendLetterEmailMutation(loanDocGuid=" + this.loanDocGuid + ", emailType=" + this.emailType + ", loanGuid=" + this.loanGuid +
                ", loanAppGuid=" + this.loanAppGuid + ", email=" + this.email + ")"
    }

    /**
     * sendEmail is nullable because its response field is declared optional; send_email returns
     * the same value under the server's field name.
     */
    class Data(val sendEmail: SendLetterEmailMutation.SendEmail?) : Operation.Data {
        val send_email: SendEmail? get() = sendEmail
        override fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    // When sendEmail is null, a null marshaller is passed for the object field.
                    writer.writeObject(
                        RESPONSE_FIELDS[0],
                        this@Data.sendEmail?.marshaller()
                    )
                }
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this !== other) {
                if (other is SendLetterEmailMutation.Data) {
                    val that = other
                    // Both branches reduce to Kotlin's null-safe ==, so two Data objects with null
                    // results are equal.
                    if (if (this.sendEmail == null) that.sendEmail == null else this.sendEmail == that.sendEmail) {
                        return true
                    }
                    return false
                }
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            // A null result hashes to 0, matching the equals rule that null equals null.
            return if (this.sendEmail == null) 0 else this.sendEmail!!.hashCode()
        }

        override fun toString(): String {
            return "Data(send_email=" + this.sendEmail + ")"
        }

        companion object {
            /**
             * One object field whose argument map ties each server argument name to the variable
             * that supplies it; the true flag marks the field as optional.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject(
                    "send_email", "send_email",
                    mapOf(
                        "loan_doc_guid" to mapOf("kind" to "Variable", "variableName" to "loanDocGuid"),
                        "email_type" to mapOf("kind" to "Variable", "variableName" to "emailType"),
                        "loan_guid" to mapOf("kind" to "Variable", "variableName" to "loanGuid"),
                        "loan_app_guid" to mapOf("kind" to "Variable", "variableName" to "loanAppGuid"),
                        "email" to mapOf("kind" to "Variable", "variableName" to "email")
                    ),
                    true, null
                )
            )

            /**
             * readObject hands a nested reader to SendEmail.map, and a missing send_email object
             * yields Data with a null sendEmail.
             */
            fun map(reader: ResponseReader): SendLetterEmailMutation.Data {
                return SendLetterEmailMutation.Data(reader.readObject(
                    RESPONSE_FIELDS[0]
                ) { SendEmail.map(it) })
            }
        }
    }

    /**
     * Adapter that lets the parser call the companion map of Data.
     */
    class DataFieldMapper : ResponseFieldMapper<SendLetterEmailMutation.Data> {
        override fun map(responseReader: ResponseReader): SendLetterEmailMutation.Data {
            return SendLetterEmailMutation.Data.Companion.map(responseReader)
        }
    }

    /**
     * Result of the send: __typename and success are required, while error may be null.
     */
    class SendEmail(val __typename: String, val success: Boolean, val error: String?) {
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(
                        RESPONSE_FIELDS[0],
                        this@SendEmail.__typename
                    )
                    // Writes success and error in the order of RESPONSE_FIELDS, the same order
                    // that map reads them.
                    writer.writeBoolean(RESPONSE_FIELDS[1], this@SendEmail.success)
                    writer.writeString(RESPONSE_FIELDS[2], this@SendEmail.error)
                }
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this !== other) {
                if (other is SendLetterEmailMutation.SendEmail) {
                    val that = other
                    if (this.__typename == that.__typename && this.success == that.success && (if (this.error == null) that.error == null else this.error == that.error)) {
                        return true
                    }
                    return false
                }
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            // For example, with typename hash h, success true and no error, this gives (h * 31 +
            // 1) * 31.
            return (this.__typename.hashCode() * 31 + (if (this.success) 1 else 0)) * 31 + (if (this.error == null) 0 else this.error!!.hashCode())
        }

        override fun toString(): String {
            // The label reads Send_email, not the class name.
            return "Send_email(__typename=" + this.__typename + ", success=" + this.success + ", error=" + this.error + ")"
        }

        companion object {
            /**
             * __typename and success are declared non-optional; error is optional.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forBoolean("success", "success", null, false, null),
                ResponseField.forString("error", "error", null, true, null)
            )

            /**
             * The !! on the first two reads throws a NullPointerException if the response lacks
             * __typename or success; a missing error simply stays null.
             */
            fun map(reader: ResponseReader): SendLetterEmailMutation.SendEmail {
                return SendLetterEmailMutation.SendEmail(
                    reader.readString(RESPONSE_FIELDS[0])!!,
                    reader.readBoolean(RESPONSE_FIELDS[1])!!,
                    reader.readString(RESPONSE_FIELDS[2])
                )
            }
        }
    }

    companion object {
        /**
         * Minified once, when the companion object is first used; the dollar signs are escaped for
         * Kotlin templates, and only loanDocGuid and emailType are required (!), matching the
         * variables that are not Input-wrapped.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            "mutation sendLetterEmail(\$loanDocGuid: ID!, \$emailType: EmailType!, \$loanGuid: ID, \$loanAppGuid: ID, \$email: String) {\n" +
                    "  send_email(loan_doc_guid: \$loanDocGuid, email_type: \$emailType, loan_guid: \$loanGuid, loan_app_guid: \$loanAppGuid, email: \$email) {\n" +
                    "    __typename\n" +
                    "    success\n" +
                    "    error\n" +
                    "  }\n" +
                    "}"
        )

        /**
         * Returns sendLetterEmail, the same name the mutation carries in QUERY_DOCUMENT.
         */
        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "sendLetterEmail"
            }
        }
    }
}
