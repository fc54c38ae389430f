/*
 * Sends a GraphQL mutation, removeLoanPartnerFromLoan, that takes one loan_partner input and
 * selects the resulting loan with its buyer agent, seller agent and partners. a() builds the
 * request body by handing this operation to Apollo's OperationRequestBodyComposer; the operation
 * carries the minified query document and the variables object, which exposes loan_partner both as
 * a writer and as a map. Responses come back through the mapper from c(), which calls Data.parse.
 * Each nested class then parses its own level from its companion fields array, down through Loan,
 * the agents, Partner, User and Company. Every class also has a marshaller that writes the same
 * fields in the same order, so a fields array, its parse, its marshaller and the matching
 * selection in the document must change together.
 */
package unnamed

import app.filter.LoanPartnerUpdateType
import app.filter.ScalarType
import app.loan.fragment.LoanAgent
import java.io.IOException
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ScalarTypeAdapters
import okio.ByteString
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

/**
 * The operation's only state is loanPartner. e() passes Data through unchanged, so the parsed type
 * and the returned type are the same.
 */
class RemoveLoanPartnerFromLoanMutation(val loanPartner: LoanPartnerUpdateType) :
    e4.a.a.h.m<RemoveLoanPartnerFromLoanMutation.Data, RemoveLoanPartnerFromLoanMutation.Data, e4.a.a.h.n.c> {

    @Transient
    private val variables: e4.a.a.h.n.c = object : e4.a.a.h.n.c() {
        // Writes the single variable by handing loanPartner's own marshaller to the writer under
        // "loan_partner". The key must equal the $loan_partner name declared in queryDocument and
        // the key used by c() below.
        override fun b(): e4.a.a.h.v.f {
            return object : e4.a.a.h.v.f {
                @Throws(IOException::class)
                override fun a(writer: e4.a.a.h.v.g) {
                    writer.d(
                        "loan_partner",
                        loanPartner.marshaller()
                    )
                }
            }
        }

        // Exposes the same variable as a map, under the same key as b(). A new map is built on
        // each call, and a LinkedHashMap keeps insertion order, so any added variable would
        // iterate after loan_partner.
        override fun c(): Map<String, Any> {
            return LinkedHashMap<String, Any>().apply {
                put("loan_partner", loanPartner)
            }
        }
    }

    /**
     * Root of the response tree. It holds the nullable result of remove_loan_partner, and a null
     * result is kept as null rather than raising an error.
     */
    class Data(val removeLoanPartner: RemoveLoanPartner?) : e4.a.a.h.n.b {
        /**
         * Alias that returns the same reference as removeLoanPartner. It is not a constructor
         * parameter, so equals, hashCode and toString ignore it, but it can never differ from the
         * real property.
         */
        val removeLoanPartnerFromLoan: RemoveLoanPartner? get() = removeLoanPartner

        companion object {
            /**
             * The arguments map points the loan_partner argument at the operation variable of the
             * same name ("kind" to "Variable"), mirroring remove_loan_partner(loan_partner:
             * $loan_partner) in queryDocument. Throughout this file, descriptors with true as the
             * fourth argument back nullable properties, and those with false back properties read
             * with !!.
             */
            private val fields = arrayOf(
                e4.a.a.h.r.a.h(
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

            /**
             * Entry point of the parse tree, reached from the mapper returned by c(). The lambda
             * given with fields[0] passes its argument on to RemoveLoanPartner.parse, so each
             * class parses only its own level.
             */
            fun parse(reader: e4.a.a.h.v.o): Data {
                return Data(
                    removeLoanPartner = reader.d(fields[0]) {
                        RemoveLoanPartner.parse(
                            it
                        )
                    }
                )
            }
        }

        /**
         * Writes the tree back out with the same descriptor used by parse. When removeLoanPartner
         * is null, null is passed in place of a marshaller rather than the field being skipped.
         */
        override fun a(): e4.a.a.h.v.n {
            return object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    writer.c(fields[0], removeLoanPartner?.marshaller())
                }
            }
        }

        /**
         * Equality covers only removeLoanPartner, so two separate Data instances with structurally
         * equal results are equal.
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

        override fun toString(): String {
            return "Data(remove_loan_partner=$removeLoanPartner)"
        }
    }

    /**
     * Mirrors the remove_loan_partner selection: a required __typename and an optional loan.
     */
    class RemoveLoanPartner(val typename: String, val loan: Loan?) {

        companion object {
            private val fields = arrayOf(
                e4.a.a.h.r.a.i("__typename", "__typename", null, false, null),
                e4.a.a.h.r.a.h("loan", "loan", null, true, null)
            )

            /**
             * __typename is read with !!, so a null from the reader throws NullPointerException
             * here rather than producing a partial object. loan may be absent and stays null.
             */
            fun parse(reader: e4.a.a.h.v.o): RemoveLoanPartner {
                return RemoveLoanPartner(
                    typename = reader.j(fields[0])!!,
                    loan = reader.d(fields[1]) { Loan.parse(it) }
                )
            }
        }

        /**
         * Writes in the same order as the fields array: typename first, then loan or null.
         */
        fun marshaller(): e4.a.a.h.v.n {
            return object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    writer.f(fields[0], typename)
                    writer.c(fields[1], loan?.marshaller())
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

        /**
         * Uses 31 as the multiplier and counts null as 0. For example, typename "X" (hashCode 88)
         * with loan null gives 31 * 88 + 0 = 2728.
         */
        override fun hashCode(): Int {
            var result = typename.hashCode()
            result = 31 * result + (loan?.hashCode() ?: 0)
            return result
        }

        /**
         * The label uses the GraphQL field name, not the class name, as the other toString methods
         * here also do.
         */
        override fun toString(): String {
            return "Remove_loan_partner(__typename=$typename, loan=$loan)"
        }
    }

    /**
     * Mirrors the loan selection. partners is nullable both as a list and per item, so a missing
     * list and null entries are each preserved.
     */
    class Loan(
        val typename: String,
        val buyerAgent: BuyerAgent?,
        val sellerAgent: SellerAgent?,
        val partners: List<Partner?>?
    ) {
        /**
         * These aliases return the same references as sellerAgent and buyerAgent. Because they are
         * outside the constructor, they take no part in equals, hashCode or toString.
         */
        val sellersAgent: SellerAgent? get() = sellerAgent
        val buyersAgent: BuyerAgent? get() = buyerAgent

        companion object {
            /**
             * parse and marshaller address these entries by index. Inserting a descriptor in the
             * middle would shift buyer_agent, seller_agent and partners onto the wrong positions.
             */
            private val fields = arrayOf(
                e4.a.a.h.r.a.i("__typename", "__typename", null, false, null),
                e4.a.a.h.r.a.h("buyer_agent", "buyer_agent", null, true, null),
                e4.a.a.h.r.a.h("seller_agent", "seller_agent", null, true, null),
                e4.a.a.h.r.a.g("partners", "partners", null, true, null)
            )

            fun parse(reader: e4.a.a.h.v.o): Loan {
                return Loan(
                    typename = reader.j(fields[0])!!,
                    buyerAgent = reader.d(fields[1]) {
                        BuyerAgent.parse(
                            it
                        )
                    },
                    sellerAgent = reader.d(fields[2]) {
                        SellerAgent.parse(
                            it
                        )
                    },
                    partners = reader.k(fields[3]) { reader ->
                        reader.c {
                            Partner.parse(
                                it
                            )
                        }
                    }
                )
            }
        }

        /**
         * Writes the fields in array order. The agents pass null when absent, while partners goes
         * through a list callback.
         */
        fun marshaller(): e4.a.a.h.v.n {
            return object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    writer.f(fields[0], typename)
                    writer.c(fields[1], buyerAgent?.marshaller())
                    writer.c(fields[2], sellerAgent?.marshaller())
                    // If partners is null, the callback writes no items. Otherwise each entry is
                    // written in order, and a null entry is written as a null marshaller, so
                    // positions are kept: [p1, null, p2] gives three writes.
                    writer.d(fields[3], partners) { value, listItemWriter ->
                        if (value != null) {
                            for (item in value) {
                                listItemWriter.c(item?.marshaller())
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
         * Combines four parts with 31 as the multiplier and 0 for each null. partners contributes
         * the List hash, so lists with equal items in the same order hash alike.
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
     * Mirrors one item of the partners selection. id and guid are required, the rest is optional,
     * and user nests further down to Company.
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
             * id and guid come from a different factory that also takes ScalarType.ID. parse and
             * marshaller cast these two entries to e4.a.a.h.r.d, and each cast succeeds only if
             * the stored element is an instance of that type; otherwise it throws
             * ClassCastException.
             */
            private val fields = arrayOf(
                e4.a.a.h.r.a.i("__typename", "__typename", null, false, null),
                e4.a.a.h.r.a.b(
                    "id",
                    "id",
                    null,
                    false,
                    ScalarType.ID,
                    null
                ),
                e4.a.a.h.r.a.b(
                    "guid",
                    "guid",
                    null,
                    false,
                    ScalarType.ID,
                    null
                ),
                e4.a.a.h.r.a.i("full_name", "full_name", null, true, null),
                e4.a.a.h.r.a.i("profile_img_url", "profile_img_url", null, true, null),
                e4.a.a.h.r.a.i("phone", "phone", null, true, null),
                e4.a.a.h.r.a.i("unformatted_phone", "unformatted_phone", null, true, null),
                e4.a.a.h.r.a.i(
                    "unformatted_office_phone",
                    "unformatted_office_phone",
                    null,
                    true,
                    null
                ),
                e4.a.a.h.r.a.i("email", "email", null, true, null),
                e4.a.a.h.r.a.h("user", "user", null, true, null)
            )

            /**
             * Reads in descriptor order. typename, id and guid are forced with !!, so a null for
             * any of them throws. The other seven values stay null when absent.
             */
            fun parse(reader: e4.a.a.h.v.o): Partner {
                return Partner(
                    typename = reader.j(fields[0])!!,
                    id = reader.c<String>(fields[1] as e4.a.a.h.r.d)!!,
                    guid = reader.c<String>(fields[2] as e4.a.a.h.r.d)!!,
                    fullName = reader.j(fields[3]),
                    profileImgUrl = reader.j(fields[4]),
                    phone = reader.j(fields[5]),
                    unformattedPhone = reader.j(fields[6]),
                    unformattedOfficePhone = reader.j(fields[7]),
                    email = reader.j(fields[8]),
                    user = reader.d(fields[9]) { User.parse(it) }
                )
            }
        }

        /**
         * Writes all ten fields in the same order that parse reads them. id and guid use the same
         * casts as parse.
         */
        fun marshaller(): e4.a.a.h.v.n {
            return object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    writer.f(fields[0], typename)
                    writer.b(fields[1] as e4.a.a.h.r.d, id)
                    writer.b(fields[2] as e4.a.a.h.r.d, guid)
                    writer.f(fields[3], fullName)
                    writer.f(fields[4], profileImgUrl)
                    writer.f(fields[5], phone)
                    writer.f(fields[6], unformattedPhone)
                    writer.f(fields[7], unformattedOfficePhone)
                    writer.f(fields[8], email)
                    writer.c(fields[9], user?.marshaller())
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
         * Folds ten components in declaration order as result = 31 * result + part, with null as
         * 0. Int arithmetic wraps silently on overflow.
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
     * Mirrors the user selection: a required __typename and an optional company.
     */
    class User(
        val typename: String,
        val company: Company?
    ) {

        companion object {
            private val fields = arrayOf(
                e4.a.a.h.r.a.i("__typename", "__typename", null, false, null),
                e4.a.a.h.r.a.h("company", "company", null, true, null)
            )

            /**
             * Only typename is forced; company stays null when the reader supplies none.
             */
            fun parse(reader: e4.a.a.h.v.o): User {
                return User(
                    typename = reader.j(fields[0])!!,
                    company = reader.d(fields[1]) {
                        Company.parse(
                            it
                        )
                    })
            }
        }

        fun marshaller(): e4.a.a.h.v.n {
            return object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    writer.f(fields[0], typename)
                    writer.c(fields[1], company?.marshaller())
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

    /**
     * Leaf of the tree. Both typename and name are read with !!, so parse throws
     * NullPointerException when either is missing.
     */
    class Company(
        val typename: String,
        val name: String
    ) {

        companion object {
            private val fields = arrayOf(
                e4.a.a.h.r.a.i("__typename", "__typename", null, false, null),
                e4.a.a.h.r.a.i("name", "name", null, false, null)
            )

            fun parse(reader: e4.a.a.h.v.o): Company {
                return Company(
                    typename = reader.j(fields[0])!!,
                    name = reader.j(fields[1])!!

                )
            }
        }

        fun marshaller(): e4.a.a.h.v.n {
            return object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    writer.f(fields[0], typename)
                    writer.f(fields[1], name)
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

        /**
         * Example: typename "A" (hash 65) and name "B" (hash 66) give 31 * 65 + 66 = 2081.
         */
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
     * Apart from __typename, all of this agent's data comes from the loanAgent fragment spread in
     * queryDocument. That data is held in Fragments rather than in fields of this class.
     */
    class SellerAgent(val typename: String, val fragments: Fragments) {

        companion object {
            private val fields = arrayOf(
                e4.a.a.h.r.a.i("__typename", "__typename", null, false, null),
                e4.a.a.h.r.a.i("__typename", "__typename", null, false, null)
            )

            /**
             * Fragments.parse receives the same reader that has just read typename, so the
             * fragment's values are taken from this same object, not from a nested one.
             */
            fun parse(reader: e4.a.a.h.v.o): SellerAgent {
                return SellerAgent(
                    typename = reader.j(fields[0])!!,
                    fragments = Fragments.parse(
                        reader
                    )
                )
            }
        }

        /**
         * After typename, the fragment's marshaller writes into the same writer, so its fields sit
         * at the agent's level, matching how parse read them.
         */
        fun marshaller(): e4.a.a.h.v.n {
            return object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    writer.f(fields[0], typename)
                    fragments.marshaller().a(writer)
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

        /**
         * Wraps the LoanAgent fragment. parse forces the value with !!, so a SellerAgent is never
         * built without its fragment.
         */
        class Fragments(val loanAgent: LoanAgent) {

            companion object {
                private val fields = arrayOf(
                    e4.a.a.h.r.a.e(
                        "__typename",
                        "__typename",
                        null
                    )
                )

                /**
                 * The lambda passes its argument to LoanAgent.parse. The !! after the reader call
                 * turns a null result into a NullPointerException.
                 */
                fun parse(reader: e4.a.a.h.v.o): Fragments {
                    return Fragments(
                        loanAgent = reader.b(fields[0]) {
                            LoanAgent.parse(
                                it
                            )
                        }!!)
                }
            }

            /**
             * Delegates to LoanAgent's own marshaller through writer.g, with no field descriptor
             * of its own.
             */
            fun marshaller(): e4.a.a.h.v.n {
                return object : e4.a.a.h.v.n {
                    override fun a(writer: e4.a.a.h.v.p) {
                        writer.g(loanAgent.marshaller())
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
     * Same shape as SellerAgent, but used for buyer_agent. Both read the same loanAgent fragment
     * in the same way and differ only in type and toString label.
     */
    class BuyerAgent(val typename: String, val fragments: Fragments) {

        companion object {
            private val fields = arrayOf(
                e4.a.a.h.r.a.i("__typename", "__typename", null, false, null),
                e4.a.a.h.r.a.i("__typename", "__typename", null, false, null)
            )

            /**
             * As in SellerAgent, the same reader is handed to Fragments.parse after typename is
             * read.
             */
            fun parse(reader: e4.a.a.h.v.o): BuyerAgent {
                return BuyerAgent(
                    typename = reader.j(fields[0])!!,
                    fragments = Fragments.parse(
                        reader
                    )
                )
            }
        }

        fun marshaller(): e4.a.a.h.v.n {
            return object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    writer.f(fields[0], typename)
                    fragments.marshaller().a(writer)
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

        /**
         * This duplicates SellerAgent.Fragments, but the two are distinct types. A
         * BuyerAgent.Fragments therefore never equals a SellerAgent.Fragments, even when both wrap
         * equal LoanAgent values.
         */
        class Fragments(val loanAgent: LoanAgent) {

            companion object {
                private val fields = arrayOf(
                    e4.a.a.h.r.a.e(
                        "__typename",
                        "__typename",
                        null
                    )
                )

                fun parse(reader: e4.a.a.h.v.o): Fragments {
                    return Fragments(
                        loanAgent = reader.b(fields[0]) {
                            LoanAgent.parse(
                                it
                            )
                        }!!)
                }
            }

            fun marshaller(): e4.a.a.h.v.n {
                return object : e4.a.a.h.v.n {
                    override fun a(writer: e4.a.a.h.v.p) {
                        writer.g(loanAgent.marshaller())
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
     * Returns the minified document, built once in the companion and shared by every instance.
     */
    override fun d(): String = queryDocument

    /**
     * Returns the variables object; its writer and its map both read loanPartner.
     */
    override fun f(): e4.a.a.h.n.c = variables

    /**
     * Returns the shared name, whose literal matches the operation name declared in queryDocument.
     */
    override fun name(): OperationName = operationName

    /**
     * Returns a fixed string constant. It does not vary with loanPartner, so every instance
     * returns the same value.
     */
    override fun b(): String {
        return "36f72239078f8f4e6807086f23d55907188f0e23daeb5ecbdf04a47a192d8fcd"
    }

    /**
     * Two mutations are equal exactly when their loanPartner inputs are equal by
     * LoanPartnerUpdateType's own equals.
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
     * Passes the parsed Data through unchanged, including null.
     */
    override fun e(data: Data?): Data? {
        return data
    }

    /**
     * Builds a new mapper on each call. The mapper starts at Data.parse, which descends the whole
     * response tree.
     */
    override fun c(): e4.a.a.h.v.m<Data> {
        return object : e4.a.a.h.v.m<Data> {
            override fun a(responseReader: e4.a.a.h.v.o): Data {
                return Data.parse(responseReader)
            }
        }
    }

    /**
     * Delegates to Apollo's OperationRequestBodyComposer, passing this operation together with the
     * unchanged flags and adapters. The composed request body comes back as a ByteString.
     */
    override fun a(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(
            this,
            autoPersistQueries,
            withQueryDocument,
            scalarTypeAdapters
        )
    }

    companion object {
        /**
         * Minified once, when the companion is initialized. The \$ escapes stop Kotlin from
         * treating $loan_partner as a string template. Each selection set must stay aligned with
         * its fields array: partners lists the same ten fields in the same order as
         * Partner.fields, and buyer_agent and seller_agent select __typename plus the loanAgent
         * fragment, as the agent classes read them.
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
         * A single name object shared by all instances. Its literal is the one used in the
         * document's mutation header.
         */
        private val operationName: OperationName = object : OperationName {
            override fun name(): String {
                return "removeLoanPartnerFromLoan"
            }
        }
    }
}
