/*
 * Wraps the createBorrowerTask GraphQL mutation for the Apollo client, turning the seven
 * constructor values into request variables and the JSON reply into a nested Data tree. On the way
 * out, composeRequestBody hands this object to OperationRequestBodyComposer, which reads
 * queryDocument, name and variables; VariablesMarshaller writes the defined inputs plus the
 * required taskName. On the way back, parse hands the bytes and this operation to
 * SimpleOperationResponseParser, and DataMapper starts a chain of invoke calls, each reading its
 * fields in RESPONSE_FIELDS order, down to LoanDocFolderFragment. Each nested type's marshaller
 * writes the same fields back in the same order.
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
import app.loan.fragment.LoanDocFolderFragment
import java.io.IOException
import okio.ByteString
import type.CustomType

/**
 * An Input can be absent or present. An absent input is left out of both the variable map and the
 * request body, so the server receives no such variable rather than null. taskName is a plain
 * String because the document declares it String!, so it is always sent.
 */
data class CreateBorrowerTaskMutation(
    val loanGuid: Input<String>,
    val taskName: String,
    val appUserGuid: Input<String>,
    val loanAppGuid: Input<String>,
    val eventMessage: Input<String>,
    val sendEmail: Input<Boolean>,
    val sendNotification: Input<Boolean>
) : Mutation<CreateBorrowerTaskMutation.Data, CreateBorrowerTaskMutation.Data, Operation.Variables> {
    override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<CreateBorrowerTaskMutation.Data> =
        com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    /**
     * The other parse overloads funnel into the one above. A ByteString is first written into a
     * Buffer, and ScalarTypeAdapters.DEFAULT is used when no adapters are given.
     */
    override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<CreateBorrowerTaskMutation.Data> =
        parse(okio.Buffer().write(byteString), scalarTypeAdapters)

    override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<CreateBorrowerTaskMutation.Data> =
        parse(source, ScalarTypeAdapters.DEFAULT)

    override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<CreateBorrowerTaskMutation.Data> =
        parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * Sends the full query text without automatic persisted queries: false is autoPersistQueries
     * and true is withQueryDocument, per the three-argument overload below.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
        com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

    override fun composeRequestBody(): okio.ByteString =
        com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)


    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun marshaller(): InputFieldMarshaller = VariablesMarshaller(this@CreateBorrowerTaskMutation)

        // Must list the same keys under the same conditions as VariablesMarshaller.marshal. For
        // example, with taskName = "W-2" and every Input absent, the map is {taskName=W-2}. A
        // defined Input holding null still adds its key with a null value.
        override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().also { builder ->
            if (loanGuid.defined) {
                builder["loanGuid"] = loanGuid.value
            }
            builder["taskName"] = taskName
            if (appUserGuid.defined) {
                builder["appUserGuid"] = appUserGuid.value
            }
            if (loanAppGuid.defined) {
                builder["loanAppGuid"] = loanAppGuid.value
            }
            if (eventMessage.defined) {
                builder["eventMessage"] = eventMessage.value
            }
            if (sendEmail.defined) {
                builder["sendEmail"] = sendEmail.value
            }
            if (sendNotification.defined) {
                builder["sendNotification"] = sendNotification.value
            }
        }
    }

    /**
     * Fixed identifier returned as is; it is not computed from QUERY_DOCUMENT here.
     */
    override fun operationId(): String = "7de9c51adf19b781dc4d393707d195482a93537338e3f247fb2ef565fd9a328e"

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun variables(): Operation.Variables = variables

    override fun name(): OperationName = OPERATION_NAME

    /**
     * The parsed Data is returned unchanged, which fits both the D and V type arguments being
     * Data.
     */
    override fun wrapData(data: Data?): Data? = data

    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = DataMapper()

    class DataMapper : ResponseFieldMapper<Data> {
        override fun map(responseReader: ResponseReader) = Data(responseReader)
    }

    /**
     * Writes the variables JSON. Defined GUID inputs go through writeCustom with CustomType.ID, so
     * whichever ID scalar adapter is in effect formats them. eventMessage is written as a plain
     * string and the two flags as booleans.
     */
    class VariablesMarshaller(private val outer: CreateBorrowerTaskMutation) : InputFieldMarshaller {
        @Throws(IOException::class)
        override fun marshal(writer: InputFieldWriter) {
            if (outer.loanGuid.defined) {
                writer.writeCustom("loanGuid", CustomType.ID, outer.loanGuid.value)
            }
            // Written unconditionally because the document declares $taskName: String!.
            writer.writeString("taskName", outer.taskName)
            if (outer.appUserGuid.defined) {
                writer.writeCustom("appUserGuid", CustomType.ID, outer.appUserGuid.value)
            }
            if (outer.loanAppGuid.defined) {
                writer.writeCustom("loanAppGuid", CustomType.ID, outer.loanAppGuid.value)
            }
            if (outer.eventMessage.defined) {
                writer.writeString("eventMessage", outer.eventMessage.value)
            }
            if (outer.sendEmail.defined) {
                writer.writeBoolean("sendEmail", outer.sendEmail.value)
            }
            if (outer.sendNotification.defined) {
                writer.writeBoolean("sendNotification", outer.sendNotification.value)
            }
        }
    }

    companion object {
        /**
         * Minified once, when the companion is first used. The fragment definitions travel in the
         * same document because the selection spreads LoanDocFolderFragment, which in turn spreads
         * LoanDocFragment. The root field is create_loan_doc_folder even though the operation is
         * named createBorrowerTask.
         */
        private val QUERY_DOCUMENT = QueryDocumentMinifier.minify(
            "mutation createBorrowerTask(\$loanGuid: ID, \$taskName: String!, \$appUserGuid: ID, \$loanAppGuid: ID, \$eventMessage: String, \$sendEmail: Boolean, \$sendNotification: Boolean) {\n" +
                "  create_loan_doc_folder(loan_guid: \$loanGuid, task_name: \$taskName, app_user_guid: \$appUserGuid, loan_app_guid: \$loanAppGuid, event_message: \$eventMessage, send_email: \$sendEmail, send_notification: \$sendNotification) {\n" +
                "    __typename\n" +
                "    loan_doc_folder {\n" +
                "      __typename\n" +
                "      ...LoanDocFolderFragment\n" +
                "    }\n" +
                "  }\n" +
                "}\n" +
                "fragment LoanDocFolderFragment on LoanDocFolder {\n" +
                "  __typename\n" +
                "  guid\n" +
                "  name\n" +
                "  status\n" +
                "  status_message\n" +
                "  borrower_complete_count\n" +
                "  borrower_marked_completed_at\n" +
                "  loan_docs {\n" +
                "    __typename\n" +
                "    ...LoanDocFragment\n" +
                "  }\n" +
                "}\n" +
                "fragment LoanDocFragment on LoanDoc {\n" +
                "  __typename\n" +
                "  id\n" +
                "  guid\n" +
                "  borrower_completed_at\n" +
                "  image_url\n" +
                "  name\n" +
                "  status\n" +
                "  notes\n" +
                "  can_view\n" +
                "}"
        )

        /**
         * Returned by name(), and it matches the operation name in QUERY_DOCUMENT.
         */
        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "createBorrowerTask"
        }
    }

    /**
     * Root of the parsed reply. The field is marked optional (true) below, so a null server value
     * yields Data(null), and marshaller then writes null.
     */
    data class Data(val create_loan_doc_folder: Create_loan_doc_folder?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeObject(RESPONSE_FIELDS[0], create_loan_doc_folder?.marshaller())
        }

        companion object {
            /**
             * The argument map ties each server argument to an operation variable by name, in the
             * Variable kind form, so the reader can resolve argument values from this operation's
             * variables. Renaming a variable in the document means renaming it here too.
             */
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forObject(
                    "create_loan_doc_folder", "create_loan_doc_folder", mapOf(
                        "loan_guid" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "loanGuid"
                        ),
                        "task_name" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "taskName"
                        ),
                        "app_user_guid" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "appUserGuid"
                        ),
                        "loan_app_guid" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "loanAppGuid"
                        ),
                        "event_message" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "eventMessage"
                        ),
                        "send_email" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "sendEmail"
                        ),
                        "send_notification" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "sendNotification"
                        )
                    ),
                    true,
                    null
                )
            )

            /**
             * Reads the single root field and hands any nested object to
             * Create_loan_doc_folder.invoke.
             */
            operator fun invoke(reader: ResponseReader) = with(reader) {
                Data(readObject<Create_loan_doc_folder>(RESPONSE_FIELDS[0]) { Create_loan_doc_folder.invoke(it) })
            }
        }
    }

    /**
     * Payload object of the mutation. Its folder is optional, so a reply without one still parses.
     */
    data class Create_loan_doc_folder(
        val __typename: String,
        val loan_doc_folder: Loan_doc_folder?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeObject(RESPONSE_FIELDS[1], loan_doc_folder?.marshaller())
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forObject("loan_doc_folder", "loan_doc_folder", null, true, null)
            )

            /**
             * Fields are read by RESPONSE_FIELDS index. __typename is non-optional, so the !!
             * throws when the reader returns null for it.
             */
            operator fun invoke(reader: ResponseReader) = with(reader) {
                Create_loan_doc_folder(
                    readString(RESPONSE_FIELDS[0])!!,
                    readObject<Loan_doc_folder>(RESPONSE_FIELDS[1]) { Loan_doc_folder.invoke(it) }
                )
            }
        }
    }

    data class Loan_doc_folder(
        val __typename: String,
        val fragments: Fragments
    ) {
        /**
         * Writes __typename first, then lets the fragment write its own fields into the same
         * object, mirroring how invoke reads them.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            fragments.marshaller().marshal(writer)
        }

        /**
         * Holds the folder's contents as LoanDocFolderFragment, the fragment the document spreads
         * inside loan_doc_folder.
         */
        data class Fragments(val loanDocFolderFragment: LoanDocFolderFragment) {
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
                writer.writeFragment(loanDocFolderFragment.marshaller())
            }

            companion object {
                private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                /**
                 * The fragment field has no type conditions, so the fragment is read for every
                 * folder. The !! throws if the reader returns no fragment.
                 */
                operator fun invoke(reader: ResponseReader): Fragments {
                    val conditionalType = reader.readFragment<LoanDocFolderFragment>(RESPONSE_FIELDS[0]) {
                        LoanDocFolderFragment.invoke(it)
                    }!!
                    return Fragments(
                        conditionalType
                    )
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            operator fun invoke(reader: ResponseReader) = with(reader) {
                // Passes the same reader to Fragments, so the fragment's fields are read from this
                // same folder object.
                Loan_doc_folder(readString(RESPONSE_FIELDS[0])!!, Fragments.invoke(reader))
            }
        }
    }
}
