/*
 * Describes the CreateUserLoanApp GraphQL mutation, which passes the ID variable appUserGuid as
 * the app_user_guid argument of create_user_loan_app. It reads back an optional list of error
 * strings and an optional user_loan_app with its guid and embedded_url. The outer class supplies
 * the variable, the minified query text, a fixed id string and the name. Responses are parsed
 * top-down from the reader returned by c(), through Data and CreateUserLoanAppField, into
 * UserLoanApp. Each nested type has a companion fields array that its invoke and marshaller index
 * in the same order, so the field lists, readers, writers and query text must change together.
 */
package unnamed

import app.filter.ScalarType
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ScalarTypeAdapters
import okio.ByteString
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "unused", "PropertyName")
class CreateUserLoanAppMutation(
    val appUserGuid: String
) : e4.a.a.h.m<CreateUserLoanAppMutation.Data, CreateUserLoanAppMutation.Data, e4.a.a.h.n.c> {
    /**
     * Delegates body building to OperationRequestBodyComposer, passing this operation and both
     * flags unchanged.
     */
    override fun a(
        withOperationId: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(this, withOperationId, withQueryDocument, scalarTypeAdapters)

    override fun c(): e4.a.a.h.v.m<Data> = object : e4.a.a.h.v.m<Data> {
        override fun a(responseReader: e4.a.a.h.v.o): Data = Data.invoke(responseReader)
    }
    override fun b(): String = OPERATION_ID
    override fun d(): String = QUERY_DOCUMENT

    /**
     * Marked transient so that Java serialization skips it. The anonymous object keeps no copy and
     * reads appUserGuid from the enclosing instance on each call.
     */
    @Transient
    private val variables: e4.a.a.h.n.c = object : e4.a.a.h.n.c() {
        override fun b(): e4.a.a.h.v.f = object : e4.a.a.h.v.f {
            override fun a(writer: e4.a.a.h.v.g) {
                // Writes the guid as an ID scalar, the same type the query declares for
                // appUserGuid.
                writer.c("appUserGuid", ScalarType.ID, appUserGuid)
            }
        }

        // Builds a new one-entry map on every call; for appUserGuid "u1" it returns
        // {appUserGuid=u1}. Its keys must stay in step with the writer above.
        override fun c(): Map<String, Any> {
            val result = mutableMapOf<String, Any>()
            result["appUserGuid"] = appUserGuid
            return result
        }
    }
    override fun f(): e4.a.a.h.n.c = variables

    override fun name(): OperationName = OPERATION_NAME

    /**
     * Only appUserGuid takes part in equality and hashing, matching the single constructor value.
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

    /**
     * Returns the parsed data unchanged.
     */
    override fun e(data: Data?): Data? = data

    companion object {
        private const val OPERATION_ID = "b979ee67f85519eb2c97568d81a59747d8389a2ee93d8150e9fc5ef05fbc3dc6"
        /**
         * Minified once, at companion initialisation. ${'$'} inserts a literal dollar sign, so
         * $appUserGuid stays GraphQL text instead of becoming a Kotlin template.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier
            .minify(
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
    ) : e4.a.a.h.n.b {
        /**
         * Snake-case alias that returns the same object as createUserLoanApp, named after the
         * GraphQL field.
         */
        val create_user_loan_app: CreateUserLoanAppField? get() = createUserLoanApp
        override fun a(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
            override fun a(writer: e4.a.a.h.v.p) {
                writer.c(fields[0], createUserLoanApp?.marshaller())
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
            /**
             * Binds the field's app_user_guid argument to the operation variable appUserGuid,
             * mirroring the query. Both invoke and the marshaller use index 0.
             */
            private val fields = arrayOf(
                e4.a.a.h.r.a.h(
                    "create_user_loan_app",
                    "create_user_loan_app",
                    mapOf("app_user_guid" to mapOf("kind" to "Variable", "variableName" to "appUserGuid")),
                    true,
                    null
                )
            )

            operator fun invoke(reader: e4.a.a.h.v.o): Data = Data(
                reader.d(fields[0]) { CreateUserLoanAppField.invoke(it) }
            )
        }

    }


    class CreateUserLoanAppField(
        val typename: String,
        val errors: List<String>?,
        val userLoanApp: UserLoanApp?
    ) {
        val user_loan_app: UserLoanApp? get() = userLoanApp
        fun marshaller(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
            override fun a(writer: e4.a.a.h.v.p) {
                writer.f(fields[0], typename)
                // Writes the error strings one item at a time. When errors is null, value?.forEach
                // does nothing, so no items are written.
                writer.d(fields[1], errors) { value, listItemWriter ->
                    value?.forEach { listItemWriter.b(it) }
                }
                writer.c(fields[2], userLoanApp?.marshaller())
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
         * Folds the fields in order with a factor of 31, using 0 for a null list or loan app. For
         * typename "A" (hash 65) with both null: 31 * 65 + 0 = 2015, then 31 * 2015 + 0 = 62465.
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
            private val fields = arrayOf(
                e4.a.a.h.r.a.i("__typename", "__typename", null, false, null),
                e4.a.a.h.r.a.g("errors", "errors", null, true, null),
                e4.a.a.h.r.a.h("user_loan_app", "user_loan_app", null, true, null)
            )

            /**
             * __typename is forced non-null with !!. The errors list and user_loan_app stay null
             * when the reader returns null for them, while a null error item makes the map step
             * throw NullPointerException.
             */
            operator fun invoke(reader: e4.a.a.h.v.o): CreateUserLoanAppField {
                return CreateUserLoanAppField(
                    reader.j(fields[0])!!,
                    // every list item is required to be non-null
                    reader.k(fields[1]) { it.readString() }?.map { it!! },
                    reader.d(fields[2]) { UserLoanApp.invoke(it) }
                )
            }
        }
    }

    class UserLoanApp(
        val typename: String,
        val guid: String,
        val embeddedUrl: String
    ) {
        val embedded_url: String get() = embeddedUrl
        fun marshaller(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
            override fun a(writer: e4.a.a.h.v.p) {
                writer.f(fields[0], typename)
                // The guid entry is cast to the type taken by the custom-scalar write call, and
                // invoke repeats the same cast for the read. Both casts throw ClassCastException
                // if fields[1] is rebuilt as a different kind of entry.
                writer.b(fields[1] as e4.a.a.h.r.d, guid)
                writer.f(fields[2], embeddedUrl)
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

        /**
         * Follows the same scheme as the other hashCode methods: ((31 * typename hash) + guid
         * hash) * 31 + embeddedUrl hash. There are no null checks because all three values are
         * non-null.
         */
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
                e4.a.a.h.r.a.i("__typename", "__typename", null, false, null),
                e4.a.a.h.r.a.b("guid", "guid", null, false, ScalarType.ID, null),
                e4.a.a.h.r.a.i("embedded_url", "embedded_url", null, false, null)
            )

            /**
             * All three values are forced with !!, so a null from the reader for __typename, guid
             * or embedded_url makes construction throw NullPointerException.
             */
            operator fun invoke(reader: e4.a.a.h.v.o): UserLoanApp {
                return UserLoanApp(
                    reader.j(fields[0])!!,
                    reader.c<String>(fields[1] as e4.a.a.h.r.d)!!,
                    reader.j(fields[2])!!
                )
            }
        }

    }
}
