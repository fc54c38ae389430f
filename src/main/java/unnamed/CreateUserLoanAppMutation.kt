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
 * Mutation that takes a single appUserGuid and reads back create_user_loan_app with its errors
 * list and the created user_loan_app.
 */
@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "unused", "PropertyName")
class CreateUserLoanAppMutation(
    val appUserGuid: String
) : ApolloMutation<CreateUserLoanAppMutation.Data, CreateUserLoanAppMutation.Data, Operation.Variables> {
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
                // The key "appUserGuid" and the ID scalar must match the $appUserGuid: ID!
                // declaration in QUERY_DOCUMENT; c() below must expose the same name.
                writer.writeCustom("appUserGuid", ScalarType.ID, appUserGuid)
            }
        }

        override fun valueMap(): Map<String, Any> {
            val result = mutableMapOf<String, Any>()
            result["appUserGuid"] = appUserGuid
            return result
        }
    }
    override fun variables(): Operation.Variables = variables

    override fun name(): OperationName = OPERATION_NAME

    /**
     * Equality uses appUserGuid alone, so mutations built for the same user compare equal and
     * share a hash.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null)
            return false
        if (other is CreateUserLoanAppMutation && appUserGuid == other.appUserGuid)
            return true
        return false
    }

    override fun hashCode(): Int {
        return appUserGuid.hashCode()
    }

    override fun toString(): String = "CreateUserLoanAppMutation(appUserGuid=$appUserGuid)"

    override fun wrapData(data: Data?): Data? = data

    companion object {
        /**
         * Tied to the exact text of QUERY_DOCUMENT; editing the document without changing this id
         * sends a mismatched pair.
         */
        private const val OPERATION_ID = "b979ee67f85519eb2c97568d81a59747d8389a2ee93d8150e9fc5ef05fbc3dc6"
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier
            .a(
                """
                |mutation CreateUserLoanApp(${'$'}appUserGuid: ID!) {
                |  create_user_loan_app(app_user_guid: ${'$'}appUserGuid) {
                |    __typename
                |    errors
                |    user_loan_app {
                |      __typename
                |      guid
                |      embedded_url
                |    }
                |  }
                |}
                """.trimMargin()
            )

        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "CreateUserLoanApp"
        }
    }

    class Data(
        val createUserLoanApp: CreateUserLoanAppField?
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeObject(fields[0], createUserLoanApp?.marshaller())
            }
        }

        override fun equals(other: Any?): Boolean {
            if (other == null)
                return false
            if (other === this)
                return true
            if (other !is Data)
                return false
            if (createUserLoanApp == other.createUserLoanApp)
                return true
            return false
        }

        override fun hashCode(): Int = createUserLoanApp?.hashCode() ?: 0

        override fun toString(): String = "Data(create_user_loan_app=$createUserLoanApp)"

        companion object {
            private val fields = arrayOf(
                ResponseField.forObject(
                    "create_user_loan_app",
                    "create_user_loan_app",
                    mapOf("app_user_guid" to mapOf("kind" to "Variable", "variableName" to "appUserGuid")),
                    true,
                    null
                )
            )

            operator fun invoke(reader: ResponseReader): Data = Data(
                reader.readObject(fields[0]) { CreateUserLoanAppField.invoke(it) }
            )
        }

    }


    class CreateUserLoanAppField(
        val typename: String,
        val errors: List<String>?,
        val userLoanApp: UserLoanApp?
    ) {
        fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(fields[0], typename)
                // A null errors list is passed through as null; a present list writes each string
                // in order, so an empty list stays empty rather than becoming null.
                writer.writeList(fields[1], errors) { value, listItemWriter ->
                    value?.forEach { listItemWriter.writeString(it) }
                }
                writer.writeObject(fields[2], userLoanApp?.marshaller())
            }
        }

        override fun equals(other: Any?): Boolean {
            if (other == null)
                return false
            if (other === this)
                return true
            if (other !is CreateUserLoanAppField)
                return false
            if (typename != other.typename)
                return false
            if (errors != other.errors)
                return false
            if (userLoanApp != other.userLoanApp)
                return false
            return true
        }

        /**
         * Fields fold in declaration order with multiplier 31, and null errors or userLoanApp
         * contribute 0; for example hashes t, 0, 0 give 31*31*t.
         */
        override fun hashCode(): Int {
            var _tmpHashCode = typename.hashCode()
            val hash = 31 * _tmpHashCode
            val errorsHashCode = errors?.hashCode() ?: 0
            _tmpHashCode = hash + errorsHashCode
            val userLoanAppHashCode = userLoanApp?.hashCode() ?: 0
            _tmpHashCode = 31 * _tmpHashCode + userLoanAppHashCode
            return _tmpHashCode
        }

        override fun toString(): String {
            return "Create_user_loan_app(__typename=$typename, errors=$errors, user_loan_app=$userLoanApp)"
        }

        companion object {
            /**
             * Order matters: marshaller and invoke address these entries by index, so adding or
             * reordering fields must update both.
             */
            private val fields = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forList("errors", "errors", null, true, null),
                ResponseField.forObject("user_loan_app", "user_loan_app", null, true, null)
            )

            /**
             * errors and user_loan_app may be absent and stay null; __typename is required and
             * throws if missing.
             */
            operator fun invoke(reader: ResponseReader): CreateUserLoanAppField {
                return CreateUserLoanAppField(
                    reader.readString(fields[0])!!,
                    // every list item is required to be non-null
                    reader.readList(fields[1]) { it.readString() }?.map { it!! },
                    reader.readObject(fields[2]) { UserLoanApp.invoke(it) }
                )
            }
        }
    }

    class UserLoanApp(
        val typename: String,
        val guid: String,
        val embeddedUrl: String
    ) {
        fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(fields[0], typename)
                // guid is declared as a custom ID scalar field, so the cast to that field type is
                // needed for the scalar write and read.
                writer.writeCustom(fields[1] as ResponseField.CustomTypeField, guid)
                writer.writeString(fields[2], embeddedUrl)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (other == null)
                return false
            if (other === this)
                return true
            if (other !is UserLoanApp)
                return false
            if (typename != other.typename)
                return false
            if (guid != other.guid)
                return false
            if (embeddedUrl != other.embeddedUrl)
                return false
            return true
        }

        override fun hashCode(): Int {
            var _tmpHashCode = typename.hashCode()
            val hash = 31 * _tmpHashCode
            val hashCode = guid.hashCode()
            _tmpHashCode = hash + hashCode
            _tmpHashCode = 31 * _tmpHashCode + embeddedUrl.hashCode()
            return _tmpHashCode
        }

        override fun toString(): String {
            return "User_loan_app(__typename=$typename, guid=$guid, embedded_url=$embeddedUrl)"
        }

        companion object {
            private val fields = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forCustomType("guid", "guid", null, false, ScalarType.ID, null),
                ResponseField.forString("embedded_url", "embedded_url", null, false, null)
            )

            /**
             * All three fields are declared non-null, so a missing guid or embedded_url throws
             * here.
             */
            operator fun invoke(reader: ResponseReader): UserLoanApp {
                return UserLoanApp(
                    reader.readString(fields[0])!!,
                    reader.readCustomType<String>(fields[1] as ResponseField.CustomTypeField)!!,
                    reader.readString(fields[2])!!
                )
            }
        }

    }
}
