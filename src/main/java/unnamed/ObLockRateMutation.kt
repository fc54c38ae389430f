/*
 * Builds and reads a GraphQL mutation that asks the server to lock a rate, given three
 * identifiers, a rate, a price, a lock period and an optional pull-loan flag. On the way out,
 * VariablesMarshaller writes the constructor properties as request variables and valueMap lists
 * them, and composeRequestBody joins them with the minified query text and name. On the way in,
 * the parse overloads pass the bytes to the library parser, which calls responseFieldMapper.
 * DataMapper then builds Data, Ob_lock_rate and Error from the reader, each following the order of
 * its own FIELDS array. The marshaller methods walk the same arrays to write parsed objects back
 * out.
 */
package unnamed

import e4.a.a.h.rawValue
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
import app.loan.fragment.ObActionableError
import java.util.Date
import okio.ByteString
import type.CustomType
import app.filter.LockStatus

/**
 * Each constructor property maps to one mutation variable of the same name. pull_loan is an Input,
 * so "not given" can be told apart from a given value or a given null; the other six are always
 * sent.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
        "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
        "RemoveEmptyPrimaryConstructor", "FunctionName", "ClassName",
        "RemoveRedundantQualifierName", "UnusedImport", "REDUNDANT_PROJECTION",
        "DEPRECATION")data class ObLockRateMutation(
        val search_id: String,
        val product_id: String,
        val loan_guid: String,
        val rate: Double,
        val price: Double,
        val lock_period: Int,
        val pull_loan: Input<Boolean>
) : Mutation<ObLockRateMutation.Data, ObLockRateMutation.Data, Operation.Variables> {
    /**
     * The library parser reads the body with these adapters and calls responseFieldMapper of this
     * operation to turn the data object into Data.
     */
    override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<ObLockRateMutation.Data> =
        com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    /**
     * Wraps the bytes in a fresh Buffer so the stream overload does the actual parsing.
     */
    override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<ObLockRateMutation.Data> =
        parse(okio.Buffer().write(byteString), scalarTypeAdapters)

    /**
     * This overload and the next use ScalarTypeAdapters.DEFAULT when the caller supplies no
     * adapters.
     */
    override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<ObLockRateMutation.Data> =
        parse(source, ScalarTypeAdapters.DEFAULT)

    override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<ObLockRateMutation.Data> =
        parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * false turns off automatic persisted queries and true includes the query document, so the
     * full text of QUERY_DOCUMENT goes into the body.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
        com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

    override fun composeRequestBody(): okio.ByteString =
        com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

    /**
     * The caller picks both flags here; for example, autoPersistQueries true with
     * withQueryDocument false leaves the text out and relies on operationId.
     */
    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString {
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
    }

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = DataMapper()

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun variables(): Operation.Variables = variablesObject

    /**
     * Fixed identifier returned as is, with no computation at runtime.
     */
    override fun operationId(): String =
            "d38ada79f3b08920ff96763c51610c137a8ad1491de4eb34e4d9f346a8777821"

    override fun name(): OperationName = OPERATION_NAME

    /**
     * Both Data type parameters are the same class, so the parsed data is returned unchanged.
     */
    override fun wrapData(data: Data?): Data? = data

    @Transient
    private val variablesObject = object : Operation.Variables() {
        override fun marshaller(): InputFieldMarshaller {
            return VariablesMarshaller(this@ObLockRateMutation)
        }

        // Keys are the GraphQL variable names, not the Kotlin names. With pull_loan absent the map
        // has six entries. A defined Input holding null adds a seventh key with a null value.
        override fun valueMap(): Map<String, Any?> {
            val result = mutableMapOf<String, Any?>()
            search_id.let { result["search_id"] = it }
            product_id.let { result["product_id"] = it }
            loan_guid.let { result["loan_guid"] = it }
            result["rate"] = rate
            result["price"] = price
            result["lock_period"] = lock_period
            // pull_loan is only sent when it was set explicitly
            if (pull_loan.defined) {
                result["pull_loan"] = pull_loan.value
            }

            return result
        }
    }

    /**
     * Result of the mutation. Only __typename and success are required; every other field can be
     * null because its FIELDS entry is marked optional.
     */
    data class Ob_lock_rate(
            val __typename: String,
            val success: Boolean,
            val lock_period: Int?,
            val lock_status: LockStatus?,
            val lock_expiration_date: Date?,
            val error: Error?
    ) {
        /**
         * These three getters are camel-case views of the stored properties and hold no state of
         * their own.
         */
        val isSuccess: Boolean get() = success
        val status: LockStatus? get() = lock_status
        val lockPeriod: Int? get() = lock_period
        /**
         * Writes in FIELDS order. lock_status goes out as its raw string, and error delegates to
         * Error.marshaller, so a null error writes a null object.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
            writer ->
            writer.writeString(FIELDS[0], __typename)
            writer.writeBoolean(FIELDS[1], success)
            writer.writeInt(FIELDS[2], lock_period)
            writer.writeString(FIELDS[3], lock_status?.rawValue)
            // The cast holds only while index 4 is built with forCustomType; reordering FIELDS
            // would throw ClassCastException here and in invoke.
            writer.writeCustom(FIELDS[4] as ResponseField.CustomTypeField, lock_expiration_date)
            writer.writeObject(FIELDS[5], error?.marshaller())
        }

        companion object {
            /**
             * Indexes into this array are shared by marshaller and invoke. The fourth argument is
             * true where the response may carry null.
             */
            private val FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forBoolean("success", "success", null, false, null),
                    ResponseField.forInt("lock_period", "lock_period", null, true, null),
                    ResponseField.forEnum("lock_status", "lock_status", null, true, null),
                    ResponseField.forCustomType("lock_expiration_date", "lock_expiration_date", null, true, CustomType.ISO8601DATETIME, null),
                    ResponseField.forObject("error", "error", null, true, null)
            )

            /**
             * The !! on __typename and success throws NullPointerException if the response lacks
             * them. The lock_status string goes through LockStatus.safeValueOf, and a missing
             * value stays null.
             */
            operator fun invoke(reader: ResponseReader): Ob_lock_rate = reader.let {
                _reader ->
                Ob_lock_rate(__typename =  _reader.readString(FIELDS[0])!!,
                    success =  _reader.readBoolean(FIELDS[1])!!,
                    lock_period =  _reader.readInt(FIELDS[2]),
                    lock_status =  _reader.readString(FIELDS[3])?.let { LockStatus.safeValueOf(it) },
                    lock_expiration_date =  _reader.readCustomType<Date>(FIELDS[4] as ResponseField.CustomTypeField),
                    error =  _reader.readObject<Error>(FIELDS[5]) { _reader -> Error(_reader) }
                )
            }
        }
    }

    /**
     * Root of the response; ob_lock_rate is null when the server returns null for the field.
     */
    data class Data(
            val ob_lock_rate: Ob_lock_rate?
    ) : Operation.Data {
        val obLockRate: Ob_lock_rate? get() = ob_lock_rate
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
            it.writeObject(FIELDS[0], ob_lock_rate?.marshaller())
        }

        companion object {
            /**
             * The argument map mirrors the query text. Six variables fill the priceLockParams
             * object, pull_loan fills pullLoan, and each "Variable" entry names the variable that
             * supplies the value.
             */
            private val FIELDS = arrayOf(
                    ResponseField.forObject("ob_lock_rate", "ob_lock_rate", mapOf(
                            "priceLockParams" to mapOf(
                                    "searchId" to mapOf(
                                            "kind" to "Variable",
                                            "variableName" to "search_id"
                                    ),
                                    "productId" to mapOf(
                                            "kind" to "Variable",
                                            "variableName" to "product_id"
                                    ),
                                    "loanGuid" to mapOf(
                                            "kind" to "Variable",
                                            "variableName" to "loan_guid"
                                    ),
                                    "rate" to mapOf(
                                            "kind" to "Variable",
                                            "variableName" to "rate"
                                    ),
                                    "price" to mapOf(
                                            "kind" to "Variable",
                                            "variableName" to "price"
                                    ),
                                    "lockPeriod" to mapOf(
                                            "kind" to "Variable",
                                            "variableName" to "lock_period"
                                    )
                            ),
                            "pullLoan" to mapOf(
                                    "kind" to "Variable",
                                    "variableName" to "pull_loan"
                            )
                    ),
                            true, null)
            )

            /**
             * readObject gives Ob_lock_rate a sub-reader positioned on the nested object and
             * returns null without calling it when the field is null.
             */
            operator fun invoke(reader: ResponseReader): Data = reader.let {
                _reader ->
                Data(ob_lock_rate =  _reader.readObject<Ob_lock_rate>(FIELDS[0]) { _reader -> Ob_lock_rate(_reader) }
                )
            }
        }
    }

    /**
     * Entry point handed out by responseFieldMapper; a new mapper is made on each call.
     */
    class DataMapper : ResponseFieldMapper<Data> {
        override fun map(responseReader: ResponseReader): Data = Data(responseReader)
    }

    /**
     * Error carries its __typename plus the fields selected by the obError fragment, kept in
     * Fragments.
     */
    data class Error(
            val __typename: String,
            val fragments: Fragments
    ) {
        /**
         * The fragment writes into the same writer after __typename, so its fields sit at the same
         * level as __typename rather than in a nested object.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
            writer ->
            writer.writeString(FIELDS[0], __typename)
            fragments.marshaller().marshal(writer)
        }

        data class Fragments(
                val obError: ObActionableError
        ) {
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
                writer -> writer.writeFragment(obError.marshaller())
            }

            companion object {
                private val FIELDS = arrayOf(
                        ResponseField.forFragment("__typename", "__typename", null)
                )

                /**
                 * The !! requires the ObActionableError fragment to be read; if readFragment
                 * returns null this throws NullPointerException.
                 */
                operator fun invoke(reader: ResponseReader): Fragments = reader.let {
                    _reader ->
                    Fragments(obError = _reader.readFragment<ObActionableError>(FIELDS[0]) { _reader ->
                        ObActionableError(_reader) }
                        !!)
                }
            }
        }

        companion object {
            private val FIELDS = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * __typename is read first, then Fragments reads the fragment fields from the same
             * error object through the same reader.
             */
            operator fun invoke(reader: ResponseReader): Error = reader.let {
                _reader ->
                Error(__typename =  _reader.readString(FIELDS[0])!!,
                    fragments = Fragments(_reader)
                )
            }
        }
    }

    /**
     * The three identifiers are written as the custom ID scalar, so any adapter registered for
     * CustomType.ID applies. rate and price go out as doubles and lock_period as an int, matching
     * the types declared in the query.
     */
    class VariablesMarshaller(val mutation: ObLockRateMutation) : InputFieldMarshaller {
        override fun marshal(writer: InputFieldWriter) {
            writer.writeCustom("search_id", CustomType.ID, mutation.search_id)
            writer.writeCustom("product_id", CustomType.ID, mutation.product_id)
            writer.writeCustom("loan_guid", CustomType.ID, mutation.loan_guid)
            writer.writeDouble("rate", mutation.rate)
            writer.writeDouble("price", mutation.price)
            writer.writeInt("lock_period", mutation.lock_period)
            // Mirrors the check in valueMap so both views of the variables agree; a defined Input
            // holding null still reaches writeBoolean with null.
            if (mutation.pull_loan.defined) {
                writer.writeBoolean("pull_loan", mutation.pull_loan.value)
            }
        }
    }

    companion object {
        /**
         * Minified once when the class loads. The variable names here must match the keys in
         * valueMap, VariablesMarshaller and the Data argument map. pull_loan is the only variable
         * declared without "!", which is why it alone is optional. The obError fragment selects
         * the fields that ObActionableError(reader) parses.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("mutation obLockRate(\$search_id: ID!, \$product_id: ID!, \$loan_guid: ID!, \$rate: Float!, \$price: Float!, \$lock_period: Int!, \$pull_loan: Boolean) {\n  ob_lock_rate(priceLockParams: {searchId: \$search_id, productId: \$product_id, loanGuid: \$loan_guid, rate: \$rate, price: \$price, lockPeriod: \$lock_period}, pullLoan: \$pull_loan) {\n    __typename\n    success\n    lock_period\n    lock_status\n    lock_expiration_date\n    error {\n      __typename\n      ...obError\n    }\n  }\n}\nfragment obError on ObActionableError {\n  __typename\n  message\n  label\n  type\n}")

        /**
         * Returns the same name that the operation carries in QUERY_DOCUMENT.
         */
        private val OPERATION_NAME = object : OperationName {
            override fun name(): String {
                return "obLockRate"
            }
        }
    }
}
