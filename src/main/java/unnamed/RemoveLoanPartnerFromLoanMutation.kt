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
import app.filter.LoanPartnerUpdateType
import app.filter.ScalarType
import app.loan.fragment.LoanAgent
import java.io.IOException

class RemoveLoanPartnerFromLoanMutation(val loanPartner: LoanPartnerUpdateType) :
    ApolloMutation<RemoveLoanPartnerFromLoanMutation.Data, RemoveLoanPartnerFromLoanMutation.Data, Operation.Variables> {

    /**
     * Transient, so it is skipped if the mutation is serialized. It is rebuilt only when a new
     * instance is constructed.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun marshaller(): InputFieldMarshaller {
            return object : InputFieldMarshaller {
                @Throws(IOException::class)
                override fun marshal(writer: InputFieldWriter) {
                    // Must use the same "loan_partner" key as c() below and as the $loan_partner
                    // declared in queryDocument.
                    writer.writeObject(
                        "loan_partner",
                        loanPartner.marshaller()
                    )
                }
            }
        }

        // Uses LinkedHashMap so iteration order follows insertion order. There is one entry, keyed
        // exactly like the written variable.
        override fun valueMap(): Map<String, Any> {
            return LinkedHashMap<String, Any>().apply {
                put("loan_partner", loanPartner)
            }
        }
    }

    class Data(val removeLoanPartner: RemoveLoanPartner?) : Operation.Data {

        companion object {
            /**
             * The "loan_partner" argument is a reference to the variable of that name, not a
             * literal value. The key here must match the key put by variables, or the field is
             * requested with an unbound argument.
             */
            private val fields = arrayOf(
                ResponseField.forObject(
                    "remove_loan_partner",
                    "remove_loan_partner",
                    mapOf<String, Any>(
                        "loan_partner" to mapOf<String, Any>(
                            "kind" to "Variable",
                            "variableName" to "loan_partner"
                        )
                    ),
                    true,
                    null
                )
            )

            fun parse(reader: ResponseReader): Data {
                return Data(
                    removeLoanPartner = reader.readObject(fields[0]) {
                        RemoveLoanPartner.parse(
                            it
                        )
                    }
                )
            }
        }

        override fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeObject(fields[0], removeLoanPartner?.marshaller())
                }
            }
        }

        /**
         * Equality depends only on removeLoanPartner. Two Data objects with null payloads are
         * equal and both hash to 0.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Data) return false

            if (removeLoanPartner != other.removeLoanPartner) return false

            return true
        }

        override fun hashCode(): Int {
            return removeLoanPartner?.hashCode() ?: 0
        }

        /**
         * Labels use the schema's snake_case names, matching the response keys rather than the
         * Kotlin property names.
         */
        override fun toString(): String {
            return "Data(remove_loan_partner=$removeLoanPartner)"
        }
    }

    /**
     * The mutation's payload: a __typename plus the updated loan, which may be null.
     */
    class RemoveLoanPartner(val typename: String, val loan: Loan?) {

        companion object {
            private val fields = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forObject("loan", "loan", null, true, null)
            )

            /**
             * __typename is required (!!); loan is optional and null when absent.
             */
            fun parse(reader: ResponseReader): RemoveLoanPartner {
                return RemoveLoanPartner(
                    typename = reader.readString(fields[0])!!,
                    loan = reader.readObject(fields[1]) { Loan.parse(it) }
                )
            }
        }

        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(fields[0], typename)
                    writer.writeObject(fields[1], loan?.marshaller())
                }
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RemoveLoanPartner) return false

            if (typename != other.typename) return false
            if (loan != other.loan) return false

            return true
        }

        override fun hashCode(): Int {
            // The usual 31-multiplier scheme over the same fields equals compares, so equal
            // objects hash equally. Overflow simply wraps, as Int arithmetic does.
            var result = typename.hashCode()
            result = 31 * result + (loan?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Remove_loan_partner(__typename=$typename, loan=$loan)"
        }
    }

    /**
     * The loan after removal, with optional buyer and seller agents and a nullable list of
     * nullable partners.
     */
    class Loan(
        val typename: String,
        val buyerAgent: BuyerAgent?,
        val sellerAgent: SellerAgent?,
        val partners: List<Partner?>?
    ) {

        companion object {
            /**
             * Indexes 0 to 3 are used positionally by parse and the marshaller. Reordering this
             * array without updating both would read and write the wrong fields.
             */
            private val fields = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forObject("buyer_agent", "buyer_agent", null, true, null),
                ResponseField.forObject("seller_agent", "seller_agent", null, true, null),
                ResponseField.forList("partners", "partners", null, true, null)
            )

            fun parse(reader: ResponseReader): Loan {
                return Loan(
                    typename = reader.readString(fields[0])!!,
                    buyerAgent = reader.readObject(fields[1]) {
                        BuyerAgent.parse(
                            it
                        )
                    },
                    sellerAgent = reader.readObject(fields[2]) {
                        SellerAgent.parse(
                            it
                        )
                    },
                    partners = reader.readList(fields[3]) { reader ->
                        reader.readObject {
                            Partner.parse(
                                it
                            )
                        }
                    }
                )
            }
        }

        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(fields[0], typename)
                    writer.writeObject(fields[1], buyerAgent?.marshaller())
                    writer.writeObject(fields[2], sellerAgent?.marshaller())
                    // A null partners list writes no items. Null entries inside the list are still
                    // written, as null items, so the list keeps its length.
                    writer.writeList(fields[3], partners) { value, listItemWriter ->
                        if (value != null) {
                            for (item in value) {
                                listItemWriter.writeObject(item?.marshaller())
                            }
                        }
                    }
                }
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Loan) return false

            if (typename != other.typename) return false
            if (buyerAgent != other.buyerAgent) return false
            if (sellerAgent != other.sellerAgent) return false
            if (partners != other.partners) return false

            return true
        }

        /**
         * Null members contribute 0. For example, a Loan with only typename set hashes to
         * typename.hashCode() * 31 * 31 * 31.
         */
        override fun hashCode(): Int {
            var result = typename.hashCode()
            result = 31 * result + (buyerAgent?.hashCode() ?: 0)
            result = 31 * result + (sellerAgent?.hashCode() ?: 0)
            result = 31 * result + (partners?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Loan(__typename=$typename, buyer_agent=$buyerAgent, seller_agent=$sellerAgent, partners=$partners)"
        }
    }

    /**
     * A partner in the loan's list. Only __typename, id and guid are guaranteed; every contact
     * detail and the user may be null.
     */
    class Partner(
        val typename: String,
        val id: String,
        val guid: String,
        val fullName: String?,
        val profileImgUrl: String?,
        val phone: String?,
        val unformattedPhone: String?,
        val unformattedOfficePhone: String?,
        val email: String?,
        val user: User?
    ) {

        companion object {
            /**
             * Positions 1 and 2 are cast at their use sites because they carry ScalarType.ID. Keep
             * them at those indexes, or those casts fail at runtime.
             */
            private val fields = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forCustomType(
                    "id",
                    "id",
                    null,
                    false,
                    ScalarType.ID,
                    null
                ),
                ResponseField.forCustomType(
                    "guid",
                    "guid",
                    null,
                    false,
                    ScalarType.ID,
                    null
                ),
                ResponseField.forString("full_name", "full_name", null, true, null),
                ResponseField.forString("profile_img_url", "profile_img_url", null, true, null),
                ResponseField.forString("phone", "phone", null, true, null),
                ResponseField.forString("unformatted_phone", "unformatted_phone", null, true, null),
                ResponseField.forString(
                    "unformatted_office_phone",
                    "unformatted_office_phone",
                    null,
                    true,
                    null
                ),
                ResponseField.forString("email", "email", null, true, null),
                ResponseField.forObject("user", "user", null, true, null)
            )

            /**
             * __typename, id and guid are forced with !!, so a response missing any of them
             * throws. Every other field may be null.
             */
            fun parse(reader: ResponseReader): Partner {
                return Partner(
                    typename = reader.readString(fields[0])!!,
                    id = reader.readCustomType<String>(fields[1] as ResponseField.CustomTypeField)!!,
                    guid = reader.readCustomType<String>(fields[2] as ResponseField.CustomTypeField)!!,
                    fullName = reader.readString(fields[3]),
                    profileImgUrl = reader.readString(fields[4]),
                    phone = reader.readString(fields[5]),
                    unformattedPhone = reader.readString(fields[6]),
                    unformattedOfficePhone = reader.readString(fields[7]),
                    email = reader.readString(fields[8]),
                    user = reader.readObject(fields[9]) { User.parse(it) }
                )
            }
        }

        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(fields[0], typename)
                    writer.writeCustom(fields[1] as ResponseField.CustomTypeField, id)
                    writer.writeCustom(fields[2] as ResponseField.CustomTypeField, guid)
                    writer.writeString(fields[3], fullName)
                    writer.writeString(fields[4], profileImgUrl)
                    writer.writeString(fields[5], phone)
                    writer.writeString(fields[6], unformattedPhone)
                    writer.writeString(fields[7], unformattedOfficePhone)
                    writer.writeString(fields[8], email)
                    writer.writeObject(fields[9], user?.marshaller())
                }
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Partner) return false

            if (typename != other.typename) return false
            if (id != other.id) return false
            if (guid != other.guid) return false
            if (fullName != other.fullName) return false
            if (profileImgUrl != other.profileImgUrl) return false
            if (phone != other.phone) return false
            if (unformattedPhone != other.unformattedPhone) return false
            if (unformattedOfficePhone != other.unformattedOfficePhone) return false
            if (email != other.email) return false
            if (user != other.user) return false

            return true
        }

        /**
         * Folds all ten fields in constructor order with the 31 multiplier, so equal Partners
         * always give equal hashes.
         */
        override fun hashCode(): Int {
            var result = typename.hashCode()
            result = 31 * result + id.hashCode()
            result = 31 * result + guid.hashCode()
            result = 31 * result + (fullName?.hashCode() ?: 0)
            result = 31 * result + (profileImgUrl?.hashCode() ?: 0)
            result = 31 * result + (phone?.hashCode() ?: 0)
            result = 31 * result + (unformattedPhone?.hashCode() ?: 0)
            result = 31 * result + (unformattedOfficePhone?.hashCode() ?: 0)
            result = 31 * result + (email?.hashCode() ?: 0)
            result = 31 * result + (user?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Partner(__typename=$typename, id=$id, guid=$guid, full_name=$fullName, profile_img_url=$profileImgUrl, phone=$phone, unformatted_phone=$unformattedPhone, unformatted_office_phone=$unformattedOfficePhone, email=$email, user=$user)"
        }
    }


    /**
     * The partner's linked user. The company may be absent.
     */
    class User(
        val typename: String,
        val company: Company?
    ) {

        companion object {
            private val fields = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forObject("company", "company", null, true, null)
            )

            fun parse(reader: ResponseReader): User {
                return User(
                    typename = reader.readString(fields[0])!!,
                    company = reader.readObject(fields[1]) {
                        Company.parse(
                            it
                        )
                    })
            }
        }

        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(fields[0], typename)
                    writer.writeObject(fields[1], company?.marshaller())
                }
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is User) return false

            if (typename != other.typename) return false
            if (company != other.company) return false

            return true
        }

        override fun hashCode(): Int {
            var result = typename.hashCode()
            result = 31 * result + (company?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "User(__typename=$typename, company=$company)"
        }
    }

    class Company(
        val typename: String,
        val name: String
    ) {

        companion object {
            private val fields = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("name", "name", null, false, null)
            )

            /**
             * Both fields are declared non-null in fields, so a missing name throws here rather
             * than giving a Company with no name.
             */
            fun parse(reader: ResponseReader): Company {
                return Company(
                    typename = reader.readString(fields[0])!!,
                    name = reader.readString(fields[1])!!

                )
            }
        }

        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(fields[0], typename)
                    writer.writeString(fields[1], name)
                }
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Company) return false

            if (typename != other.typename) return false
            if (name != other.name) return false

            return true
        }

        override fun hashCode(): Int {
            var result = typename.hashCode()
            result = 31 * result + name.hashCode()
            return result
        }

        override fun toString(): String {
            return "Company(__typename=$typename, name=$name)"
        }
    }

    /**
     * Holds only __typename directly; all other agent data is carried by the loanAgent fragment.
     */
    class SellerAgent(val typename: String, val fragments: Fragments) {

        companion object {
            /**
             * Both entries read the same "__typename" key, and parse and the marshaller use only
             * index 0. The agent's own fields are read from the same reader by Fragments.parse,
             * not from a nested object.
             */
            private val fields = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            fun parse(reader: ResponseReader): SellerAgent {
                return SellerAgent(
                    typename = reader.readString(fields[0])!!,
                    fragments = Fragments.parse(
                        reader
                    )
                )
            }
        }

        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(fields[0], typename)
                    // The fragment writes into the same writer right after typename, so its fields
                    // sit beside "__typename" rather than under a separate key. This mirrors the
                    // "...loanAgent" spread in queryDocument.
                    fragments.marshaller().marshal(writer)
                }
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SellerAgent) return false

            if (typename != other.typename) return false
            if (fragments != other.fragments) return false

            return true
        }

        override fun hashCode(): Int {
            var result = typename.hashCode()
            result = 31 * result + fragments.hashCode()
            return result
        }

        override fun toString(): String {
            return "Seller_agent(__typename=$typename, fragments=$fragments)"
        }

        class Fragments(val loanAgent: LoanAgent) {

            companion object {
                private val fields = arrayOf(
                    ResponseField.forFragment(
                        "__typename",
                        "__typename",
                        null
                    )
                )

                /**
                 * Gets the loanAgent fragment fields from the same reader position as the
                 * enclosing agent. The !! means a null result throws a NullPointerException
                 * instead of producing a Fragments with no LoanAgent.
                 */
                fun parse(reader: ResponseReader): Fragments {
                    return Fragments(
                        loanAgent = reader.readFragment(fields[0]) {
                            LoanAgent.parse(
                                it
                            )
                        }!!)
                }
            }

            fun marshaller(): ResponseFieldMarshaller {
                return object : ResponseFieldMarshaller {
                    override fun marshal(writer: ResponseWriter) {
                        writer.writeFragment(loanAgent.marshaller())
                    }
                }
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Fragments) return false

                if (loanAgent != other.loanAgent) return false

                return true
            }

            override fun hashCode(): Int {
                return loanAgent.hashCode()
            }

            override fun toString(): String {
                return "Fragments(loanAgent=$loanAgent)"
            }
        }
    }

    /**
     * Holds only __typename directly; all other agent data is carried by the loanAgent fragment.
     */
    class BuyerAgent(val typename: String, val fragments: Fragments) {

        companion object {
            /**
             * Both entries read the same "__typename" key, and parse and the marshaller use only
             * index 0. The agent's own fields are read from the same reader by Fragments.parse,
             * not from a nested object.
             */
            private val fields = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            fun parse(reader: ResponseReader): BuyerAgent {
                return BuyerAgent(
                    typename = reader.readString(fields[0])!!,
                    fragments = Fragments.parse(
                        reader
                    )
                )
            }
        }

        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(fields[0], typename)
                    // The fragment writes into the same writer right after typename, so its fields
                    // sit beside "__typename" rather than under a separate key. This mirrors the
                    // "...loanAgent" spread in queryDocument.
                    fragments.marshaller().marshal(writer)
                }
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BuyerAgent) return false

            if (typename != other.typename) return false
            if (fragments != other.fragments) return false

            return true
        }

        override fun hashCode(): Int {
            var result = typename.hashCode()
            result = 31 * result + fragments.hashCode()
            return result
        }

        override fun toString(): String {
            return "Buyer_agent(__typename=$typename, fragments=$fragments)"
        }

        class Fragments(val loanAgent: LoanAgent) {

            companion object {
                private val fields = arrayOf(
                    ResponseField.forFragment(
                        "__typename",
                        "__typename",
                        null
                    )
                )

                /**
                 * Gets the loanAgent fragment fields from the same reader position as the
                 * enclosing agent. The !! means a null result throws a NullPointerException
                 * instead of producing a Fragments with no LoanAgent.
                 */
                fun parse(reader: ResponseReader): Fragments {
                    return Fragments(
                        loanAgent = reader.readFragment(fields[0]) {
                            LoanAgent.parse(
                                it
                            )
                        }!!)
                }
            }

            fun marshaller(): ResponseFieldMarshaller {
                return object : ResponseFieldMarshaller {
                    override fun marshal(writer: ResponseWriter) {
                        writer.writeFragment(loanAgent.marshaller())
                    }
                }
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Fragments) return false

                if (loanAgent != other.loanAgent) return false

                return true
            }

            override fun hashCode(): Int {
                return loanAgent.hashCode()
            }

            override fun toString(): String {
                return "Fragments(loanAgent=$loanAgent)"
            }
        }
    }

    /**
     * Returns the query text built once in the companion object, shared by all instances.
     */
    override fun queryDocument(): String = queryDocument

    override fun variables(): Operation.Variables = variables

    override fun name(): OperationName = operationName

    /**
     * A fixed string returned for every instance. It does not depend on loanPartner, so changing
     * queryDocument without changing it would leave the two out of step.
     */
    override fun operationId(): String {
        return "36f72239078f8f4e6807086f23d55907188f0e23daeb5ecbdf04a47a192d8fcd"
    }

    /**
     * Two mutations are equal when their loanPartner inputs are equal, matching hashCode below.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RemoveLoanPartnerFromLoanMutation) return false

        if (loanPartner != other.loanPartner) return false

        return true
    }

    override fun hashCode(): Int {
        return loanPartner.hashCode()
    }

    override fun toString(): String {
        return "RemoveLoanPartnerFromLoanMutation(loan_partner=$loanPartner)"
    }

    /**
     * Returns the parsed data unchanged; no wrapping or transformation is applied.
     */
    override fun wrapData(data: Data?): Data? {
        return data
    }

    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return object : ResponseFieldMapper<Data> {
            override fun map(responseReader: ResponseReader): Data {
                return Data.parse(responseReader)
            }
        }
    }

    /**
     * Delegates all request-body construction; the two flags and the adapters are passed through
     * as given.
     */
    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(
            this,
            autoPersistQueries,
            withQueryDocument,
            scalarTypeAdapters
        )
    }

    companion object {
        /**
         * Both the operation and the loanAgent fragment are in one document, since the operation
         * spreads the fragment in two places. The selection sets must stay in step with the fields
         * arrays of the nested classes.
         */
        private val queryDocument: String = QueryDocumentMinifier.minify(
            "mutation removeLoanPartnerFromLoan(\$loan_partner: LoanPartnerUpdateType!) {\n" +
            "  remove_loan_partner(loan_partner: \$loan_partner) {\n" +
            "    __typename\n" +
            "    loan {\n" +
            "      __typename\n" +
            "      buyer_agent {\n" +
            "        __typename\n" +
            "        ...loanAgent\n" +
            "      }\n" +
            "      seller_agent {\n" +
            "        __typename\n" +
            "        ...loanAgent\n" +
            "      }\n" +
            "      partners {\n" +
            "        __typename\n" +
            "        id\n" +
            "        guid\n" +
            "        full_name\n" +
            "        profile_img_url\n" +
            "        phone\n" +
            "        unformatted_phone\n" +
            "        unformatted_office_phone\n" +
            "        email\n" +
            "        user {\n" +
            "          __typename\n" +
            "          company {\n" +
            "            __typename\n" +
            "            name\n" +
            "          }\n" +
            "        }\n" +
            "      }\n" +
            "    }\n" +
            "  }\n" +
            "}\n" +
            "fragment loanAgent on LoanPartner {\n" +
            "  __typename\n" +
            "  id\n" +
            "  full_name\n" +
            "  partner {\n" +
            "    __typename\n" +
            "    id\n" +
            "    guid\n" +
            "    full_name\n" +
            "    profile_img_url\n" +
            "    phone\n" +
            "    unformatted_phone\n" +
            "    unformatted_office_phone\n" +
            "    email\n" +
            "    user {\n" +
            "      __typename\n" +
            "      company {\n" +
            "        __typename\n" +
            "        name\n" +
            "      }\n" +
            "    }\n" +
            "  }\n" +
            "}"
        )

        /**
         * The name must match the operation name declared in queryDocument,
         * "removeLoanPartnerFromLoan".
         */
        private val operationName: OperationName = object : OperationName {
            override fun name(): String {
                return "removeLoanPartnerFromLoan"
            }
        }
    }
}
