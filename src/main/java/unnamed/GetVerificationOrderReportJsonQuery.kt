/*
 * Defines a GraphQL query operation, built on the Apollo runtime, that sends three variables and
 * fetches a loan and/or a user loan app by the same guid, each with its verification orders and
 * the voaFields fragment for each order. Outbound, the variables object writes the variables as
 * the custom ID scalar and JSON booleans, and composeRequestBody puts them into a body with the
 * full query document. Inbound, DataMapper starts a chain of companion invoke calls: Data, then
 * Loan or UserLoanApp, then the order type, then Fragments, then VoaFields. Each createMarshaller
 * walks the same chain in reverse. Each step reads or writes by index into its companion's FIELDS
 * array, so those arrays, the readers, the marshallers and QUERY_DOCUMENT must list the same
 * fields in the same order.
 */
package unnamed

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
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
import app.loan.fragment.VoaFields
import okio.ByteString
import type.CustomType

class GetVerificationOrderReportJsonQuery(val isLoanApp: Boolean, val isLoan: Boolean, val ownerGuid: String) : Query<GetVerificationOrderReportJsonQuery.Data, GetVerificationOrderReportJsonQuery.Data, Operation.Variables> {
    /**
     * All the other parse overloads end here. For example, parse(byteString) calls
     * parse(byteString, DEFAULT), which wraps the bytes in a Buffer and lands on this method.
     */
    override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<GetVerificationOrderReportJsonQuery.Data> =
        com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<GetVerificationOrderReportJsonQuery.Data> =
        parse(okio.Buffer().write(byteString), scalarTypeAdapters)

    override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<GetVerificationOrderReportJsonQuery.Data> =
        parse(source, ScalarTypeAdapters.DEFAULT)

    override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<GetVerificationOrderReportJsonQuery.Data> =
        parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * Passing false and true means no automatic persisted query, and the request body carries the
     * full query document text along with the variables.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
        com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

    override fun composeRequestBody(): okio.ByteString =
        com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

    /**
     * Built once per query instance from the constructor properties. The marshaller and valueMap
     * are two views of the same three variables, so a variable added to one must be added to the
     * other under the same key.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {

        override fun marshaller() = object : InputFieldMarshaller {
            override fun marshal(writer: InputFieldWriter) {
                writer.writeBoolean("isLoanApp", isLoanApp)
                writer.writeBoolean("isLoan", isLoan)
                // ownerGuid goes through the adapter registered for CustomType.ID in the
                // ScalarTypeAdapters in use, while valueMap below exposes the raw string.
                writer.writeCustom("ownerGuid", CustomType.ID, ownerGuid)
            }
        }

        // Returns a new mutable map on each call, so a caller that changes it does not change what
        // the marshaller writes.
        override fun valueMap(): Map<String, Any?> {
            val result = mutableMapOf<String, Any?>()
            result["isLoanApp"] = isLoanApp
            result["isLoan"] = isLoan
            result["ownerGuid"] = ownerGuid
            return result
        }
    }

    /**
     * General form of the two composeRequestBody overloads above, which fix autoPersistQueries to
     * false and withQueryDocument to true.
     */
    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    /**
     * Returns a new DataMapper on each call; the mapper holds no state.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return DataMapper()
    }

    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    override fun variables(): Operation.Variables {
        return variables
    }

    override fun name(): OperationName {
        return OPERATION_NAME
    }

    /**
     * Fixed value returned unchanged. It does not depend on the variables, so every instance of
     * this query reports the same id.
     */
    override fun operationId(): String {
        return "22eb858bf775c860d831276eda44546928ee7c4c0bf9ede3f4ee36ca9d7b568a"
    }

    /**
     * Two queries are equal when all three variables match, whatever their parsed data. This stays
     * consistent with hashCode below.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is GetVerificationOrderReportJsonQuery) {
            return false
        }
        if (this.isLoanApp != other.isLoanApp) {
            return false
        }
        if (this.isLoan != other.isLoan) {
            return false
        }
        if (this.ownerGuid != other.ownerGuid) {
            return false
        }
        return true
    }

    /**
     * Worked example: isLoanApp true and isLoan false give 1, then 31*1+0 = 31, then 31*31 +
     * ownerGuid.hashCode() = 961 + that hash. Int arithmetic wraps on overflow and does not throw.
     */
    override fun hashCode(): Int {
        var result = if (isLoanApp) 1 else 0
        result = 31 * result + (if (isLoan) 1 else 0)
        result = 31 * result + ownerGuid.hashCode()
        return result
    }

    /**
     * Data is both the raw and the wrapped data type of this operation, so it passes through
     * unchanged, including null.
     */
    override fun wrapData(data: Data?): Data? {
        return data
    }

    override fun toString(): String {
        return "GetVerificationOrderReportJsonQuery(isLoanApp=$isLoanApp, isLoan=$isLoan, ownerGuid=$ownerGuid)"
    }

    data class Data(val loan: Loan?, val userLoanApp: UserLoanApp?) : Operation.Data {
        /**
         * Read-only alias that returns the same object as userLoanApp, under the response field
         * name.
         */
        val user_loan_app: UserLoanApp? get() = userLoanApp

        override fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                /**
                 * A null child passes a null marshaller, so the writer gets an explicit null for
                 * that field instead of skipping it.
                 */
                override fun marshal(writer: ResponseWriter) {
                    writer.writeObject(FIELDS[0], loan?.createMarshaller())
                    writer.writeObject(FIELDS[1], userLoanApp?.createMarshaller())
                }
            }
        }

        override fun toString(): String {
            return "Data(loan=$loan, user_loan_app=$userLoanApp)"
        }

        companion object DataCompanion {
            val FIELDS = arrayOf(
                ResponseField.forObject("loan", "loan", mapOf("guid" to mapOf("kind" to "Variable", "variableName" to "ownerGuid")), true, listOf(ResponseField.Condition.booleanCondition("isLoan", false))),
                ResponseField.forObject("user_loan_app", "user_loan_app", mapOf("guid" to mapOf("kind" to "Variable", "variableName" to "ownerGuid")), true, listOf(ResponseField.Condition.booleanCondition("isLoanApp", false)))
            )

            /**
             * The lambda parameter named reader shadows the outer reader and is the nested reader
             * for that object. Fields are read in FIELDS order, loan first.
             */
            operator fun invoke(reader: ResponseReader): Data {
                return Data(reader.readObject(FIELDS[0], { reader -> Loan.invoke(reader) }), reader.readObject(FIELDS[1], { reader -> UserLoanApp.invoke(reader) }))
            }
        }

    }

    /**
     * typename, id and guid are required. verificationOrders may be null, and so may any item in
     * it.
     */
    class Loan(val typename: String, val id: String, val guid: String, val verificationOrders: List<LoanVerificationOrder?>?) {
        val verification_orders: List<LoanVerificationOrder?>? get() = verificationOrders

        fun createMarshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(FIELDS[0], typename)
                    writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, id)
                    writer.writeCustom(FIELDS[2] as ResponseField.CustomTypeField, guid)
                    // The lambda gets the whole list as listItem and writes one object per
                    // element. A null element is written as a null object, which keeps list
                    // positions.
                    writer.writeList(FIELDS[3], verificationOrders, {listItem, listItemWriter ->
                        if (listItem != null) {
                            for (_item in listItem) {
                                listItemWriter.writeObject(_item?.createMarshaller())
                            }
                        }
                    })
                }
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is Loan) {
                return false
            }
            if (this.typename != other.typename) {
                return false
            }
            if (this.id != other.id) {
                return false
            }
            if (this.guid != other.guid) {
                return false
            }
            if (this.verificationOrders != other.verificationOrders) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            var result = typename.hashCode()
            result = 31 * result + id.hashCode()
            result = 31 * result + guid.hashCode()
            result = 31 * result + (verificationOrders?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Loan(__typename=$typename, id=$id, guid=$guid, verification_orders=$verificationOrders)"
        }

        companion object LoanCompanion {
            /**
             * The verification_orders arguments are kept as strings and a nested map so that they
             * mirror the literal arguments in QUERY_DOCUMENT: limit 1, created_at DESC, and only
             * orders with report ready or refreshed.
             */
            val FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
                ResponseField.forCustomType("guid", "guid", null, false, CustomType.ID, null),
                ResponseField.forList("verification_orders", "verification_orders", mapOf("limit" to "1", "order" to "created_at DESC", "status_filters" to mapOf("with_report_ready_or_refreshed" to "true")), true, null)
            )

            /**
             * The !! on the first three reads throws NullPointerException when __typename, id or
             * guid is missing or null. A missing or null verification_orders list becomes null.
             */
            operator fun invoke(reader: ResponseReader): Loan {
                return Loan(reader.readString(FIELDS[0])!!, reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!, reader.readCustomType<String>(FIELDS[2] as ResponseField.CustomTypeField)!!, reader.readList(FIELDS[3], { listItem -> listItem.readObject({ reader -> LoanVerificationOrder.invoke(reader) }) }))
            }
        }

    }

    /**
     * Same shape and read/write rules as Loan, but a separate type so that it holds
     * UserLoanAppVerificationOrder items from the user_loan_app branch.
     */
    class UserLoanApp(val typename: String, val id: String, val guid: String, val verificationOrders: List<UserLoanAppVerificationOrder?>?) {
        val verification_orders: List<UserLoanAppVerificationOrder?>? get() = verificationOrders

        /**
         * Mirrors Loan.createMarshaller: the three scalars in FIELDS order, then one object per
         * list element, with null elements written as null objects.
         */
        fun createMarshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(FIELDS[0], typename)
                    writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, id)
                    writer.writeCustom(FIELDS[2] as ResponseField.CustomTypeField, guid)
                    writer.writeList(FIELDS[3], verificationOrders, {listItem, listItemWriter ->
                        if (listItem != null) {
                            for (_item in listItem) {
                                listItemWriter.writeObject(_item?.createMarshaller())
                            }
                        }
                    })
                }
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is UserLoanApp) {
                return false
            }
            if (this.typename != other.typename) {
                return false
            }
            if (this.id != other.id) {
                return false
            }
            if (this.guid != other.guid) {
                return false
            }
            if (this.verificationOrders != other.verificationOrders) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            var result = typename.hashCode()
            result = 31 * result + id.hashCode()
            result = 31 * result + guid.hashCode()
            result = 31 * result + (verificationOrders?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "User_loan_app(__typename=$typename, id=$id, guid=$guid, verification_orders=$verificationOrders)"
        }

        companion object UserLoanAppCompanion {
            val FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
                ResponseField.forCustomType("guid", "guid", null, false, CustomType.ID, null),
                ResponseField.forList("verification_orders", "verification_orders", mapOf("limit" to "1", "order" to "created_at DESC", "status_filters" to mapOf("with_report_ready_or_refreshed" to "true")), true, null)
            )

            operator fun invoke(reader: ResponseReader): UserLoanApp {
                // The !! reads throw NullPointerException on a missing __typename, id or guid, as
                // in Loan.invoke.
                return UserLoanApp(reader.readString(FIELDS[0])!!, reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!, reader.readCustomType<String>(FIELDS[2] as ResponseField.CustomTypeField)!!, reader.readList(FIELDS[3], { listItem -> listItem.readObject({ reader -> UserLoanAppVerificationOrder.invoke(reader) }) }))
            }
        }

    }

    /**
     * Holds the typename the order reported together with its voaFields data. Equality and hashing
     * cover both.
     */
    class LoanVerificationOrder(val typename: String, val fragments: Fragments) {

        fun createMarshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(FIELDS[0], typename)
                    // The fragment's fields are written into the same writer after __typename, so
                    // the marshalled order is one flat object and not a nested fragment object.
                    fragments.createMarshaller()?.marshal(writer)
                }
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is LoanVerificationOrder) {
                return false
            }
            if (this.typename != other.typename) {
                return false
            }
            if (this.fragments != other.fragments) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            var result = typename.hashCode()
            result = 31 * result + fragments.hashCode()
            return result
        }

        override fun toString(): String {
            return "Verification_order(__typename=$typename, fragments=$fragments)"
        }

        companion object LoanVerificationOrderCompanion {
            val FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * The same reader is handed to Fragments.invoke, so the voaFields values are read from
             * the same JSON object as __typename.
             */
            operator fun invoke(reader: ResponseReader): LoanVerificationOrder {
                return LoanVerificationOrder(reader.readString(FIELDS[0])!!, Fragments.invoke(reader))
            }
        }

        /**
         * Wraps the single voaFields fragment. Equality and hashing depend only on the VoaFields
         * value.
         */
        class Fragments(val voaFields: VoaFields) {

            fun createMarshaller(): ResponseFieldMarshaller {
                return object : ResponseFieldMarshaller {
                    override fun marshal(writer: ResponseWriter) {
                        writer.writeFragment(voaFields.marshaller())
                    }
                }
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) {
                    return true
                }
                if (other !is Fragments) {
                    return false
                }
                if (this.voaFields != other.voaFields) {
                    return false
                }
                return true
            }

            override fun hashCode(): Int {
                return voaFields.hashCode()
            }

            override fun toString(): String {
                return "Fragments(voaFields=$voaFields)"
            }

            companion object FragmentsCompanion {
                /**
                 * The fragment entry is keyed on __typename, which the runtime uses when it
                 * decides whether to read the fragment.
                 */
                val FIELDS = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                /**
                 * The !! throws NullPointerException when readFragment returns null, so a parsed
                 * order always carries a VoaFields.
                 */
                operator fun invoke(reader: ResponseReader): Fragments {
                    return Fragments(reader.readFragment(FIELDS[0], { reader -> VoaFields.invoke(reader) })!!)
                }

            }

        }

    }

    /**
     * Same as LoanVerificationOrder, but a separate class used only for orders under
     * user_loan_app.
     */
    class UserLoanAppVerificationOrder(val typename: String, val fragments: Fragments) {

        fun createMarshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(FIELDS[0], typename)
                    // Writes the fragment fields into the same object right after __typename, as
                    // in LoanVerificationOrder.
                    fragments.createMarshaller()?.marshal(writer)
                }
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is UserLoanAppVerificationOrder) {
                return false
            }
            if (this.typename != other.typename) {
                return false
            }
            if (this.fragments != other.fragments) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            var result = typename.hashCode()
            result = 31 * result + fragments.hashCode()
            return result
        }

        override fun toString(): String {
            return "Verification_order1(__typename=$typename, fragments=$fragments)"
        }

        companion object UserLoanAppVerificationOrderCompanion {
            val FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            operator fun invoke(reader: ResponseReader): UserLoanAppVerificationOrder {
                // Reads __typename, then lets Fragments read voaFields from the same reader and
                // object.
                return UserLoanAppVerificationOrder(reader.readString(FIELDS[0])!!, Fragments.invoke(reader))
            }
        }

        class Fragments(val voaFields: VoaFields) {

            fun createMarshaller(): ResponseFieldMarshaller {
                return object : ResponseFieldMarshaller {
                    override fun marshal(writer: ResponseWriter) {
                        writer.writeFragment(voaFields.marshaller())
                    }
                }
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) {
                    return true
                }
                if (other !is Fragments) {
                    return false
                }
                if (this.voaFields != other.voaFields) {
                    return false
                }
                return true
            }

            override fun hashCode(): Int {
                return voaFields.hashCode()
            }

            override fun toString(): String {
                return "Fragments(voaFields=$voaFields)"
            }

            companion object FragmentsCompanion {
                val FIELDS = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                /**
                 * The !! throws NullPointerException when the fragment reads as null, so each
                 * parsed order holds a VoaFields.
                 */
                operator fun invoke(reader: ResponseReader): Fragments {
                    return Fragments(reader.readFragment(FIELDS[0], { reader -> VoaFields.invoke(reader) })!!)
                }

            }

        }

    }

    companion object GetVerificationOrderReportJsonQueryCompanion {
        val QUERY_DOCUMENT = QueryDocumentMinifier.minify("query getVerificationOrderReportJson(\$isLoanApp: Boolean!, \$isLoan: Boolean!, \$ownerGuid: ID!) {\n  loan(guid: \$ownerGuid) @include(if: \$isLoan) {\n    __typename\n    id\n    guid\n    verification_orders(limit: 1, order: \"created_at DESC\", status_filters: {with_report_ready_or_refreshed: true}) {\n      __typename\n      ...voaFields\n    }\n  }\n  user_loan_app(guid: \$ownerGuid) @include(if: \$isLoanApp) {\n    __typename\n    id\n    guid\n    verification_orders(limit: 1, order: \"created_at DESC\", status_filters: {with_report_ready_or_refreshed: true}) {\n      __typename\n      ...voaFields\n    }\n  }\n}\nfragment voaFields on VerificationOrder {\n  __typename\n  id\n  guid\n  allow_refresh\n  report_is_refreshable\n  account_report {\n    __typename\n    accounts {\n      __typename\n      account_error\n      available_balance\n      balance\n      id\n      institution\n      name\n      nsf_count\n      number\n      owner\n      sixty_day_average_balance\n      transactions {\n        __typename\n        amount\n        date\n        description\n      }\n      type\n    }\n    errors\n    status\n    voa_type\n  }\n  report_refreshed_at\n  report_ready_at\n  report_ready\n  report_approved\n  voa_type\n}")
        /**
         * The returned name matches the operation name declared at the start of QUERY_DOCUMENT.
         */
        val OPERATION_NAME = object : OperationName {
            override fun name(): String {
                return "getVerificationOrderReportJson"
            }
        }
    }

    class DataMapper : ResponseFieldMapper<Data> {
        /**
         * Data(responseReader) resolves to DataCompanion.invoke, since Data has no constructor
         * that takes a ResponseReader. This is where the whole read chain begins.
         */
        override fun map(responseReader: ResponseReader): Data {
            return Data(responseReader)
        }
    }

}
