/*
 * Describes a paginated loans GraphQL query: seven optional inputs go out as variables, and the
 * response is read back into a tree of Data, Loans, PageInfo and Node objects. On the request
 * side, f() hands out the variables object, whose b() writes and c() lists only the defined
 * inputs, and a() builds the request body through Apollo's OperationRequestBodyComposer from this
 * query. On the response side, c() returns a mapper into Data.parse, which descends through
 * Loans.parse into PageInfo.parse and Node.parse, each reading fields by index from its companion
 * FIELDS array. Each marshaller walks the same tree back out with the same FIELDS indexes, so
 * parse, marshaller and array order must change together.
 */
package unnamed

import app.loan.fragment.PaginatedLoanSnapshotFragment
import type.CustomType
import app.filter.FilterLoanType
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ScalarTypeAdapters
import okio.ByteString
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

/**
 * Every input defaults to Input.absent(), so a query built with only after and first set sends
 * just those two variables, and data-class equality compares all seven Input wrappers.
 */
data class PaginatedLoansQuery(
    val servicerProfileID: Input<String> = Input.absent(),
    val filters: Input<FilterLoanType> = Input.absent(),
    val order: Input<String> = Input.absent(),
    val search: Input<String> = Input.absent(),
    val searchFields: Input<List<String>> = Input.absent(),
    val after: Input<String> = Input.absent(),
    val first: Input<Int> = Input.absent()
) : e4.a.a.h.p<PaginatedLoansQuery.Data, PaginatedLoansQuery.Data, e4.a.a.h.n.c> {
    // Only variables that were explicitly provided are written or listed.
    @Transient
    private val variables: e4.a.a.h.n.c = object : e4.a.a.h.n.c() {
        // The writer object checks only defined, never the value, so an input that is defined but
        // holds null is still written, with null as its value, in the same fixed order as the
        // constructor parameters.
        override fun b(): e4.a.a.h.v.f {
            return object : e4.a.a.h.v.f {
                override fun a(writer: e4.a.a.h.v.g) {
                    if (servicerProfileID.defined) {
                        writer.c("servicerProfileID", CustomType.ID, servicerProfileID.value)
                    }
                    if (filters.defined) {
                        // When filters is defined but null, the safe call passes null instead of a
                        // marshaller, so no FilterLoanType.marshaller() runs.
                        writer.d("filters", filters.value?.marshaller())
                    }
                    if (order.defined) {
                        writer.g("order", order.value)
                    }
                    if (search.defined) {
                        writer.g("search", search.value)
                    }
                    if (searchFields.defined) {
                        // A defined but null list passes null instead of a list writer, while a
                        // non-null list is handed item by item in its own order, and the loop runs
                        // zero times for an empty list.
                        writer.e("searchFields", searchFields.value?.let { _searchFields ->
                            object : e4.a.a.h.v.g.c {
                                override fun a(listItemWriter: e4.a.a.h.v.g.b) {
                                    for (_item in _searchFields) {
                                        listItemWriter.b(_item)
                                    }
                                }
                            }
                        })
                    }
                    if (after.defined) {
                        writer.g("after", after.value)
                    }
                    if (first.defined) {
                        writer.a("first", first.value)
                    }
                }
            }
        }

        // Builds the same set of defined inputs as a map, with raw values (filters stays a
        // FilterLoanType object, not marshalled). LinkedHashMap keeps insertion order, so with
        // only after = "abc" and first = 10 defined the result is {after=abc, first=10}.
        override fun c(): Map<String, Any?> {
            val LinkedHashMap = LinkedHashMap<String, Any?>()
            if (servicerProfileID.defined) {
                LinkedHashMap["servicerProfileID"] = servicerProfileID.value
            }
            if (filters.defined) {
                LinkedHashMap["filters"] = filters.value
            }
            if (order.defined) {
                LinkedHashMap["order"] = order.value
            }
            if (search.defined) {
                LinkedHashMap["search"] = search.value
            }
            if (searchFields.defined) {
                LinkedHashMap["searchFields"] = searchFields.value
            }
            if (after.defined) {
                LinkedHashMap["after"] = after.value
            }
            if (first.defined) {
                LinkedHashMap["first"] = first.value
            }
            return LinkedHashMap
        }
    }

    /**
     * Delegates entirely to OperationRequestBodyComposer.compose, passing this query and the three
     * arguments through unchanged.
     */
    override fun a(
        prettyPrint: Boolean,
        withNullValues: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString {
        return OperationRequestBodyComposer.compose(this, prettyPrint, withNullValues, scalarTypeAdapters)
    }

    /**
     * The returned mapper does nothing but call Data.parse, so all response reading starts at the
     * loans root field.
     */
    override fun c(): e4.a.a.h.v.m<Data> {
        return object : e4.a.a.h.v.m<Data> {
            override fun a(responseReader: e4.a.a.h.v.o): Data {
                return Data.parse(responseReader)
            }
        }
    }

    /**
     * Returns the companion's QUERY_DOCUMENT, which is minified once when the companion loads, not
     * on each call.
     */
    override fun d(): String {
        return QUERY_DOCUMENT
    }

    /**
     * Identity mapping: the wrapped type and the data type are both Data, so parsed data passes
     * through unchanged.
     */
    override fun e(data: Data) = data

    override fun f(): e4.a.a.h.n.c {
        return variables
    }

    override fun name() = OPERATION_NAME

    /**
     * Returns the same literal for every instance, whatever inputs are set.
     */
    override fun b(): String {
        return "d3c1abd7d2e60b495565a8f58aed533deedb85f3283062d0f19ec05dc9c43bfb"
    }

    /**
     * Root of the response, holding only the loans field, which is nullable, so a response without
     * loans still parses.
     */
    data class Data(
        val loans: Loans?
    ) : e4.a.a.h.n.b {
        override fun a(): e4.a.a.h.v.n {
            return object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    // A null loans passes null instead of a marshaller, mirroring the nullable
                    // read in parse.
                    writer.c(FIELDS[0], loans?.marshaller())
                }
            }
        }

        companion object {
            /**
             * The argument map ties each server argument to a query variable by name, often with a
             * different spelling, for example search_fields to searchFields and
             * servicer_profile_id to servicerProfileID, so renaming a variable means changing both
             * this map and the QUERY_DOCUMENT header.
             */
            val FIELDS = arrayOf<e4.a.a.h.r>(
                e4.a.a.h.r.h(
                    "loans",
                    "loans",
                    mapOf(
                        Pair("servicer_profile_id",
                            mapOf(
                                Pair("kind", "Variable"),
                                Pair("variableName", "servicerProfileID")
                            )
                        ),
                        Pair("filters",
                            mapOf(
                                Pair("kind", "Variable"),
                                Pair("variableName", "filters")
                            )
                        ),
                        Pair("order",
                            mapOf(
                                Pair("kind", "Variable"),
                                Pair("variableName", "order")
                            )
                        ),
                        Pair("search",
                            mapOf(
                                Pair("kind", "Variable"),
                                Pair("variableName", "search")
                            )
                        ),
                        Pair("search_fields",
                            mapOf(
                                Pair("kind", "Variable"),
                                Pair("variableName", "searchFields")
                            )
                        ),
                        Pair("after",
                            mapOf(
                                Pair("kind", "Variable"),
                                Pair("variableName", "after")
                            )
                        ),
                        Pair("first",
                            mapOf(
                                Pair("kind", "Variable"),
                                Pair("variableName", "first")
                            )
                        )
                    ),
                    true,
                    null
                )
            )

            fun parse(reader: e4.a.a.h.v.o): Data {
                // The lambda runs Loans.parse on the nested reader, and a null result is accepted
                // because Data.loans is nullable.
                return Data(reader.d(FIELDS[0]) { Loans.parse(it) })
            }
        }
    }

    /**
     * One page of results: filteredTotal and pageInfo are required, while nodes is a nullable list
     * whose entries may also be null.
     */
    data class Loans(
        val __typename: String,
        val filteredTotal: Int,
        val pageInfo: PageInfo,
        val nodes: List<Node?>?
    ) {
        fun marshaller(): e4.a.a.h.v.n {
            return object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    writer.f(Companion.FIELDS[0], __typename)
                    writer.a(Companion.FIELDS[1], filteredTotal)
                    writer.c(Companion.FIELDS[2], pageInfo.marshaller())
                    // Because of list?.let, a null nodes list adds nothing inside the lambda, and
                    // a null entry still gets its own call with a null marshaller, so positions in
                    // the list are kept.
                    writer.d(Companion.FIELDS[3], nodes) { list, listItemWriter ->
                        list?.let {
                            for (item in list) {
                                listItemWriter.c(item?.marshaller())
                            }
                        }
                    }
                }
            }
        }

        companion object {
            val FIELDS = arrayOf<e4.a.a.h.r>(
                e4.a.a.h.r.i("__typename", "__typename", null, false, null),
                e4.a.a.h.r.f("filteredTotal", "filteredTotal", null, false, null),
                e4.a.a.h.r.h("pageInfo", "pageInfo", null, false, null),
                e4.a.a.h.r.g("nodes", "nodes", null, true, null)
            )

            /**
             * Reads the four fields by index in FIELDS order, 0 to 3. The !! on __typename,
             * filteredTotal and pageInfo throws NullPointerException if the reader yields null for
             * any of them, while nodes and its entries stay nullable.
             */
            fun parse(reader: e4.a.a.h.v.o): Loans {
                return Loans(
                    reader.j(Companion.FIELDS[0])!!,
                    reader.e(Companion.FIELDS[1])!!,
                    reader.d(Companion.FIELDS[2]) { PageInfo.parse(it) }!!,
                    reader.k(Companion.FIELDS[3]) { listItemReader ->
                        listItemReader.c { Node.parse(it) }
                    }
                )
            }
        }
    }

    /**
     * A loan entry in nodes, whose own data lives in the PaginatedLoanSnapshotFragment held by
     * fragments.
     */
    data class Node(
        val __typename: String,
        val fragments: Fragments
    ) {
        fun marshaller(): e4.a.a.h.v.n {
            return object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    writer.f(Companion.FIELDS[0], __typename)
                    // The fragment marshaller runs on this same writer rather than a nested one,
                    // so the fragment's fields land beside __typename in the node's object.
                    fragments.marshaller().a(writer)
                }
            }
        }

        companion object {
            val FIELDS = arrayOf<e4.a.a.h.r>(
                e4.a.a.h.r.i("__typename", "__typename", null, false, null),
                e4.a.a.h.r.i("__typename", "__typename", null, false, null)
            )

            /**
             * Fragments.parse receives the same reader as the node, so the fragment's fields are
             * read from the node's own object, not from a child field.
             */
            fun parse(reader: e4.a.a.h.v.o): Node {
                return Node(
                    reader.j(Companion.FIELDS[0])!!,
                    Fragments.parse(reader)
                )
            }
        }

        /**
         * Wraps the single fragment spread on each node, matching the
         * ...PaginatedLoanSnapshotFragment line in the query document.
         */
        data class Fragments(
            val paginatedLoanSnapshotFragment: PaginatedLoanSnapshotFragment
        ) {
            fun marshaller(): e4.a.a.h.v.n {
                return object : e4.a.a.h.v.n {
                    override fun a(writer: e4.a.a.h.v.p) {
                        writer.g(paginatedLoanSnapshotFragment.marshaller())
                    }
                }
            }

            companion object {
                val FIELDS = arrayOf<e4.a.a.h.r>(
                    e4.a.a.h.r.e(
                        "__typename",
                        "__typename",
                        null
                    )
                )

                /**
                 * The !! means a node whose fragment read yields null throws instead of producing
                 * a Node.
                 */
                fun parse(reader: e4.a.a.h.v.o): Fragments {
                    return Fragments(
                        reader.b(Companion.FIELDS[0]) { PaginatedLoanSnapshotFragment.parse(it) }!!
                    )
                }
            }
        }
    }

    /**
     * Cursor data for the next page: endCursor may be null, while hasNextPage is required.
     */
    data class PageInfo(
        val __typename: String,
        val endCursor: String?,
        val hasNextPage: Boolean
    ) {
        fun marshaller(): e4.a.a.h.v.n {
            return object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    writer.f(Companion.FIELDS[0], __typename)
                    writer.f(Companion.FIELDS[1], endCursor)
                    writer.e(Companion.FIELDS[2], hasNextPage)
                }
            }
        }

        companion object {
            val FIELDS = arrayOf<e4.a.a.h.r>(
                e4.a.a.h.r.i("__typename", "__typename", null, false, null),
                e4.a.a.h.r.i("endCursor", "endCursor", null, true, null),
                e4.a.a.h.r.a("hasNextPage", "hasNextPage", null, false, null)
            )

            /**
             * Only endCursor lacks !!, so a null cursor is kept as null, while a null __typename
             * or hasNextPage throws NullPointerException.
             */
            fun parse(reader: e4.a.a.h.v.o): PageInfo {
                return PageInfo(
                    reader.j(Companion.FIELDS[0])!!,
                    reader.j(Companion.FIELDS[1]),
                    reader.h(Companion.FIELDS[2])!!
                )
            }
        }
    }

    companion object {
        /**
         * The name "paginatedLoans" matches the operation name in the QUERY_DOCUMENT header, so
         * both must change together.
         */
        val OPERATION_NAME = object : OperationName {
            override fun name() = "paginatedLoans"
        }
        /**
         * The \$ escapes keep GraphQL variable markers literal instead of Kotlin string templates.
         * The document carries every fragment that PaginatedLoanSnapshotFragment pulls in, through
         * LoanMilestoneFragment, BorrowerPairFragment, LoanBorrowerFragment, LoanAppUserFragment,
         * LoanPropertyFragment and OBLoanFragment, and its variable header must agree with the
         * argument map in Data.FIELDS and the inputs the variables object writes.
         */
        val QUERY_DOCUMENT = QueryDocumentMinifier.minify("query paginatedLoans(\$servicerProfileID: ID, \$filters: FilterLoanType, \$order: String, \$search: String, \$searchFields: [String!], \$after: String, \$first: Int) {\n  loans(servicer_profile_id: \$servicerProfileID, filters: \$filters, order: \$order, search: \$search, search_fields: \$searchFields, after: \$after, first: \$first) {\n    __typename\n    filteredTotal\n    pageInfo {\n      __typename\n      endCursor\n      hasNextPage\n    }\n    nodes {\n      __typename\n      ...PaginatedLoanSnapshotFragment\n    }\n  }\n}\nfragment PaginatedLoanSnapshotFragment on Loan {\n  __typename\n  id\n  guid\n  loan_amount\n  created_at\n  updated_at\n  active\n  is_last_completed_milestone_visible\n  loan_milestones {\n    __typename\n    ...LoanMilestoneFragment\n  }\n  borrower_pairs {\n    __typename\n    ...BorrowerPairFragment\n  }\n  rate_locked\n  rate_lock_enabled\n  rate_lock_color\n  ob_loan {\n    __typename\n    ...OBLoanFragment\n  }\n  appraisals {\n    __typename\n    appraisal_histories {\n      __typename\n      nodes {\n        __typename\n        servicer_read\n      }\n    }\n  }\n  disclosure_alert_count\n  pending_voa_orders\n  needing_report_approval_voa_orders\n}\nfragment LoanMilestoneFragment on LoanMilestone {\n  __typename\n  completed\n  isCurrentMilestone\n  notes\n  status\n  status_time\n  loan_milestone_definition {\n    __typename\n    step\n    name\n    description\n    client_msg\n    partner_msg\n    originator_msg\n  }\n}\nfragment BorrowerPairFragment on BorrowerPair {\n  __typename\n  pair_index\n  pair_id\n  borrower {\n    __typename\n    ...LoanBorrowerFragment\n  }\n  co_borrower {\n    __typename\n    ...LoanBorrowerFragment\n  }\n}\nfragment LoanBorrowerFragment on LoanBorrower {\n  __typename\n  first_name\n  last_name\n  main_phone\n  home_phone\n  cell_phone\n  work_phone\n  email\n  econsent_status\n  app_user {\n    __typename\n    ...LoanAppUserFragment\n  }\n  guid\n}\nfragment LoanAppUserFragment on AppUser {\n  __typename\n  id\n  guid\n  first_name\n  last_name\n  unformatted_phone\n  allow_loan_app_access\n  last_activity_at\n  default_loan_guid\n  user_loan_apps {\n    __typename\n    guid\n    loan_id\n    submitted\n    submitted_at\n    created_at\n    created_at_index\n    updated_at\n    total_phases\n    phases_complete\n  }\n  servicer_profile {\n    __typename\n    guid\n  }\n  loans {\n    __typename\n    guid\n    created_at\n    updated_at\n    loan_milestones {\n      __typename\n      ...LoanMilestoneFragment\n    }\n    loan_property {\n      __typename\n      ...LoanPropertyFragment\n    }\n    loan_amount\n    active\n  }\n  loan_borrower {\n    __typename\n    home_phone\n    cell_phone\n    work_phone\n  }\n  partner {\n    __typename\n    id\n    guid\n  }\n  user {\n    __typename\n    email\n  }\n}\nfragment LoanPropertyFragment on LoanProperty {\n  __typename\n  street\n  city\n  state\n  zip\n}\nfragment OBLoanFragment on ObLoan {\n  __typename\n  guid\n  id\n  rate\n  rate_lock_apr\n  rate_lock_expiration_date\n  rate_lock_p_and_i_pmt\n  rate_lock_period\n  rate_lock_price\n  rate_lock_request_date\n  status\n}")
    }
}
