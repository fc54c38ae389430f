package unnamed

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import okio.ByteString
import app.loan.fragment.LoanDocFolderFragment
import app.filter.ScalarType

/**
 * Equality and hash use only loanAppGuid, so two queries built for the same loan application GUID
 * compare equal.
 */
class LoanDocFoldersForLoanAppQuery(
    val loanAppGuid: kotlin.String
) : ApolloQuery<LoanDocFoldersForLoanAppQuery.Data, LoanDocFoldersForLoanAppQuery.Data,
    Operation.Variables> {
    @Transient private val variables: Operation.Variables = object : Operation.Variables {
        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller {
            // The key and ID scalar type must match the "$loanAppGuid: ID!" declaration in
            // QUERY_DOCUMENT, or the variable won't bind.
            writer -> writer.writeCustom("loanAppGuid", ScalarType.ID, this@LoanDocFoldersForLoanAppQuery.loanAppGuid)
        }

        override fun valueMap(): kotlin.collections.Map<kotlin.String, kotlin.Any> =
            mutableMapOf<kotlin.String, kotlin.Any>().apply {
                // The map form carries the same single key as the writer above, so both encodings
                // must change together.
                this["loanAppGuid"] = this@LoanDocFoldersForLoanAppQuery.loanAppGuid
            }
    }

    override fun composeRequestBody(
        autoPersistQueries: kotlin.Boolean,
        withQueryDocument: kotlin.Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
        scalarTypeAdapters)

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper {
        responseReader -> Data.Mapper.map(responseReader)
    }

    override fun queryDocument(): kotlin.String = QUERY_DOCUMENT

    override fun variables(): Operation.Variables = variables

    override fun name(): OperationName = OPERATION_NAME

    override fun operationId(): kotlin.String =
        "810e872197100ac84c2e8c78bfd98a712da8d73607e3179d7979071914a19519"

    override fun wrapData(data: Data?): Data? = data

    override fun equals(other: kotlin.Any?): kotlin.Boolean {
        if (this === other) return true
        if (other !is LoanDocFoldersForLoanAppQuery) return false

        if (loanAppGuid != other.loanAppGuid) return false

        return true
    }

    override fun hashCode(): kotlin.Int {
        var result = loanAppGuid.hashCode()
        return result
    }

    override fun toString(): kotlin.String =
        "LoanDocFoldersForLoanAppQuery(loanAppGuid=$loanAppGuid)"

    data class Data(
        val user_loan_app: User_loan_app?
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
            writer -> writer.writeObject(FIELDS.get(0), user_loan_app?.marshaller())
        }

        companion object Mapper {
            /**
             * The guid argument refers to the operation variable loanAppGuid rather than a
             * literal, so each query instance supplies its own GUID.
             */
            private val FIELDS = arrayOf(
                ResponseField.forObject("user_loan_app", "user_loan_app",
                mapOf(
                  "guid" to mapOf(
                    "kind" to "Variable",
                    "variableName" to "loanAppGuid"
                  )
                ), true, null)
            )

            fun map(reader: ResponseReader): Data = Data(
                user_loan_app = reader.readObject(FIELDS.get(0)) /* for #1 (user_loan_app) */ {
                    reader ->
                    User_loan_app.Mapper.map(reader)
                }
            )
        }
    }

    data class User_loan_app(
        val __typename: kotlin.String,
        val loan_doc_folders: kotlin.collections.List<Loan_doc_folder?>?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
            writer -> writer.writeString(LoanDocFoldersForLoanAppQuery.User_loan_app.FIELDS.get(0), __typename)
              writer.writeList(LoanDocFoldersForLoanAppQuery.User_loan_app.FIELDS.get(1), loan_doc_folders) {
                value: kotlin.collections.List<Loan_doc_folder?>?,
                listItemWriter: ResponseWriter.ListItemWriter
                ->
                value?.forEach {
                    value: Loan_doc_folder? ->
                    listItemWriter.writeObject(value?.marshaller())
                }
            }
        }

        companion object Mapper {
            private val FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forList("loan_doc_folders", "loan_doc_folders", null, true, null)
            )

            fun map(reader: ResponseReader): User_loan_app = User_loan_app(
                __typename = reader.readString(FIELDS.get(0))!!,
                loan_doc_folders = reader.readList(FIELDS.get(1)) {
                    reader ->
                    reader.readObject {
                        reader ->
                        Loan_doc_folder.Mapper.map(reader)
                    }
                }
            )
        }
    }

    data class Loan_doc_folder(
        val __typename: kotlin.String,
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
            writer -> writer.writeString(LoanDocFoldersForLoanAppQuery.Loan_doc_folder.FIELDS.get(0), __typename)
              // Fragment fields go into the same writer, so folder fields sit flat beside
              // __typename with no nested object.
              fragments.marshaller().marshal(writer)
        }

        data class Fragments(
            val loanDocFolderFragment: LoanDocFolderFragment
        ) {
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
                writer -> writer.writeFragment(loanDocFolderFragment.marshaller())
            }

            companion object Mapper {
                private val FIELDS = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                fun map(reader: ResponseReader): Fragments = Fragments(
                    loanDocFolderFragment = reader.readFragment(FIELDS.get(0)) /* for #1 (__typename) */ {
                        reader ->
                        LoanDocFolderFragment.Mapper.map(reader)
                    }!!
                )
            }
        }

        companion object Mapper {
            private val FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            fun map(reader: ResponseReader): Loan_doc_folder = Loan_doc_folder(
                __typename = reader.readString(FIELDS.get(0))!!,
                fragments = Fragments.Mapper.map(reader)
            )
        }
    }

    companion object {
        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): kotlin.String = "loanDocFoldersForLoanApp"
        }

        /**
         * Both fragment definitions must be present because LoanDocFolderFragment spreads
         * LoanDocFragment; removing either makes the document refer to an undefined fragment.
         */
        private val QUERY_DOCUMENT: kotlin.String =
            QueryDocumentMinifier.minify("query loanDocFoldersForLoanApp(\$loanAppGuid: ID!) {\n  user_loan_app(guid: \$loanAppGuid) {\n    __typename\n    loan_doc_folders {\n      __typename\n      ...LoanDocFolderFragment\n    }\n  }\n}\nfragment LoanDocFolderFragment on LoanDocFolder {\n  __typename\n  guid\n  name\n  status\n  status_message\n  borrower_complete_count\n  borrower_marked_completed_at\n  loan_docs {\n    __typename\n    ...LoanDocFragment\n  }\n}\nfragment LoanDocFragment on LoanDoc {\n  __typename\n  id\n  guid\n  borrower_completed_at\n  image_url\n  name\n  status\n  notes\n  can_view\n}")
    }
}
