/*
 * Turns one loan object from a GraphQL response into an immutable Kotlin value and writes that
 * value back out in the same shape. The companion's FIELDS array describes each selected field.
 * invoke walks it with a ResponseReader, and marshaller walks the same entries with a writer, so
 * both depend on FIELDS keeping its order. Each nested class follows the same read and write
 * pattern for one child object of the loan. Classes with a Fragments holder pass their own reader
 * or writer on to a separate fragment type, which reads or writes the rest of that same object.
 * FRAGMENT_DEFINITION holds the query text that asks for these fields, so the text, FIELDS, the
 * property order, invoke and marshaller have to change together.
 */
package app.loan.fragment

import app.filter.ScalarType
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import java.util.Date

/**
 * Each non-null property matches a FIELDS entry marked optional false and a `!!` in invoke:
 * __typename, id, guid, allow_loan_app_access, created_at, updated_at, allow_prequal, both
 * du_findings flags and loan_milestones. Every other property accepts null from the response. For
 * the list properties, nullability applies twice: to the list itself and to each element. As a
 * data class, equality and hashCode compare every property, including the nested lists and Date
 * values.
 */
data class BottomSheetLoanFragment(
    val __typename: String,
    val id: String,
    val guid: String,
    val loan_app_guid: String?,
    val active: Boolean?,
    val allow_loan_app_access: Boolean,
    val loan_amount: Double?,
    val loan_program: String?,
    val created_at: Date,
    val updated_at: Date,
    val has_disclosure_packages: Boolean?,
    val has_credit_reports: Boolean?,
    val allow_credit_order: Boolean?,
    val allow_voa_order: Boolean?,
    val has_voa_order: Boolean?,
    val pending_voa_orders: Int?,
    val needing_report_approval_voa_orders: Int?,
    val allow_prequal: Boolean,
    val allow_pre_approval: Boolean?,
    val can_request_du_findings: Boolean,
    val can_view_du_findings: Boolean,
    val allow_request_loan_info_access: Boolean?,
    val rate_lock_enabled: Boolean?,
    val rate_locked: Boolean?,
    val rate_expiration_time: Date?,
    val ob_loan: Ob_loan?,
    val borrower: Borrower?,
    val borrower_pairs: List<Borrower_pair?>?,
    val appraisals: List<Appraisal?>?,
    val loan_milestones: List<Loan_milestone?>,
    val loan_doc_folders: List<Loan_doc_folder?>?,
    val allowable_custom_form_requests: List<Allowable_custom_form_request?>?
) {
    /**
     * FRAGMENT_DEFINITION selects the same fields in the same order as FIELDS. Its nested
     * selections spread other fragments, such as OBLoanFragment and LoanMilestoneFragment. Under
     * GraphQL rules, any document that uses this text must also carry the definitions of those
     * fragments for the server to accept it.
     */
    companion object {
        /**
         * Delegates straight to invoke, so it returns the same object and throws in the same
         * cases.
         */
        fun fromResponse(reader: com.apollographql.apollo.api.internal.ResponseReader): BottomSheetLoanFragment = invoke(reader)

        /** Entry points under the names its callers use */


        val FRAGMENT_DEFINITION: String =
            "fragment BottomSheetLoanFragment on Loan {\n" + "  __typename\n" + "  id\n" +
                "  guid\n" + "  loan_app_guid\n" + "  active\n" + "  allow_loan_app_access\n" +
                "  loan_amount\n" + "  loan_program\n" + "  created_at\n" + "  updated_at\n" +
                "  has_disclosure_packages\n" + "  has_credit_reports\n" +
                "  allow_credit_order\n" + "  allow_voa_order\n" + "  has_voa_order\n" +
                "  pending_voa_orders\n" + "  needing_report_approval_voa_orders\n" +
                "  allow_prequal\n" + "  allow_pre_approval\n" +
                "  can_request_du_findings\n" + "  can_view_du_findings\n" +
                "  allow_request_loan_info_access\n" + "  rate_lock_enabled\n" +
                "  rate_locked\n" + "  rate_expiration_time\n" + "  ob_loan {\n" +
                "    __typename\n" + "    ...OBLoanFragment\n" + "  }\n" + "  borrower {\n" +
                "    __typename\n" + "    app_user {\n" + "      __typename\n" +
                "      ...LoanAppUserFragment\n" + "    }\n" + "  }\n" +
                "  borrower_pairs {\n" + "    __typename\n" + "    ...BorrowerPairFragment\n" +
                "  }\n" + "  appraisals {\n" + "    __typename\n" +
                "    appraisal_histories {\n" + "      __typename\n" + "      nodes {\n" +
                "        __typename\n" + "        servicer_read\n" + "      }\n" + "    }\n" +
                "  }\n" + "  loan_milestones {\n" + "    __typename\n" +
                "    ...LoanMilestoneFragment\n" + "  }\n" + "  loan_doc_folders {\n" +
                "    __typename\n" + "    ...LoanDocFolderFragment\n" + "  }\n" +
                "  allowable_custom_form_requests {\n" + "    __typename\n" +
                "    ...AllowableCustomFormRequestsFragment\n" + "  }\n" + "}"

        // Indexes into this array are used by marshaller() and invoke(); the order matters.
        val FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename",
                "__typename", null, false, null),
            ResponseField.forCustomType("id", "id", null, false,
                ScalarType.ID, null),
            ResponseField.forCustomType("guid", "guid", null, false,
                ScalarType.ID, null),
            ResponseField.forCustomType("loan_app_guid", "loan_app_guid", null,
                true, ScalarType.ID, null),
            ResponseField.forBoolean("active",
                "active", null, true, null),
            ResponseField.forBoolean("allow_loan_app_access",
                "allow_loan_app_access", null, false, null),
            ResponseField.forDouble("loan_amount",
                "loan_amount", null, true, null),
            ResponseField.forString("loan_program",
                "loan_program", null, true, null),
            ResponseField.forCustomType("created_at", "created_at", null, false,
                ScalarType.ISO8601DATETIME, null),
            ResponseField.forCustomType("updated_at", "updated_at", null, false,
                ScalarType.ISO8601DATETIME, null),
            ResponseField.forBoolean("has_disclosure_packages",
                "has_disclosure_packages", null, true, null),
            ResponseField.forBoolean("has_credit_reports",
                "has_credit_reports", null, true, null),
            ResponseField.forBoolean("allow_credit_order",
                "allow_credit_order", null, true, null),
            ResponseField.forBoolean("allow_voa_order",
                "allow_voa_order", null, true, null),
            ResponseField.forBoolean("has_voa_order",
                "has_voa_order", null, true, null),
            ResponseField.forInt("pending_voa_orders",
                "pending_voa_orders", null, true, null),
            ResponseField.forInt("needing_report_approval_voa_orders",
                "needing_report_approval_voa_orders", null, true, null),
            ResponseField.forBoolean("allow_prequal",
                "allow_prequal", null, false, null),
            ResponseField.forBoolean("allow_pre_approval",
                "allow_pre_approval", null, true, null),
            ResponseField.forBoolean("can_request_du_findings",
                "can_request_du_findings", null, false, null),
            ResponseField.forBoolean("can_view_du_findings",
                "can_view_du_findings", null, false, null),
            ResponseField.forBoolean("allow_request_loan_info_access",
                "allow_request_loan_info_access", null, true, null),
            ResponseField.forBoolean("rate_lock_enabled",
                "rate_lock_enabled", null, true, null),
            ResponseField.forBoolean("rate_locked",
                "rate_locked", null, true, null),
            ResponseField.forCustomType("rate_expiration_time",
                "rate_expiration_time", null, true, ScalarType.ISO8601DATETIME, null),
            ResponseField.forObject("ob_loan", "ob_loan", null,
                true, null),
            ResponseField.forObject("borrower", "borrower",
                null, true, null),
            ResponseField.forList("borrower_pairs", "borrower_pairs", null,
                true, null),
            ResponseField.forList("appraisals", "appraisals", null, true,
                null),
            ResponseField.forList("loan_milestones", "loan_milestones", null, false,
                null),
            ResponseField.forList("loan_doc_folders", "loan_doc_folders", null, true,
                null),
            ResponseField.forList("allowable_custom_form_requests", "allowable_custom_form_requests",
                null, true, null)
        )

        /**
         * Builds the fragment by reading every FIELDS entry in index order, from 0 to 31, and then
         * calling the constructor. A nullable property keeps whatever the reader returns,
         * including null. A required property is forced with `!!`, so a missing or null value
         * there stops the whole read with a NullPointerException, and no partly filled object is
         * returned. Nested objects and lists are built by passing lambdas that the reader calls
         * with a reader positioned on the child data.
         */
        fun invoke(reader: ResponseReader): BottomSheetLoanFragment {
            // Required, so a response without __typename fails here before any other field is
            // read.
            val __typename = reader.readString(FIELDS[0])!!

            // readCustomType only accepts a CustomTypeField, hence the cast. If FIELDS were
            // reordered so that index 1 held a field built with forBoolean, this cast would throw
            // ClassCastException at runtime, not at compile time. The ID scalar is converted to
            // String through the scalar type mapping the reader is configured with.
            val id = reader.readCustomType<String>(FIELDS[1] as
                ResponseField.CustomTypeField)!!
            val guid = reader.readCustomType<String>(FIELDS[2] as
                ResponseField.CustomTypeField)!!
            // Same ID path as id and guid but without `!!`, so a loan with no loan_app_guid gives
            // null here, not an exception.
            val loan_app_guid = reader.readCustomType<String>(FIELDS[3] as
                ResponseField.CustomTypeField)
            // A nullable Boolean keeps three states: true, false, and null when the response has
            // no value. Code that reads active should not treat null as false without deciding to.
            val active = reader.readBoolean(FIELDS[4])
            // Required: a null allow_loan_app_access throws here.
            val allow_loan_app_access = reader.readBoolean(FIELDS[5])!!
            // Read as a Double. A null amount stays null, so it is not the same as a loan amount
            // of 0.0.
            val loan_amount = reader.readDouble(FIELDS[6])
            val loan_program = reader.readString(FIELDS[7])
            // created_at and updated_at use the ISO8601DATETIME scalar, so the reader's mapping
            // for that scalar must produce a java.util.Date. The generic argument only tells the
            // compiler what to expect.
            val created_at = reader.readCustomType<Date>(FIELDS[8] as
                ResponseField.CustomTypeField)!!
            val updated_at = reader.readCustomType<Date>(FIELDS[9] as
                ResponseField.CustomTypeField)!!
            // The run of optional Boolean flags from here to index 14 is read without `!!`. Each
            // can independently be true, false or null.
            val has_disclosure_packages = reader.readBoolean(FIELDS[10])
            val has_credit_reports = reader.readBoolean(FIELDS[11])
            val allow_credit_order = reader.readBoolean(FIELDS[12])
            val allow_voa_order = reader.readBoolean(FIELDS[13])
            val has_voa_order = reader.readBoolean(FIELDS[14])
            // Counts are Int?. An absent count is null, not 0. For example, a response with
            // "pending_voa_orders": null yields null, while 0 yields 0.
            val pending_voa_orders = reader.readInt(FIELDS[15])
            val needing_report_approval_voa_orders = reader.readInt(FIELDS[16])
            // allow_prequal is required, unlike its neighbour allow_pre_approval at index 18,
            // which may be null.
            val allow_prequal = reader.readBoolean(FIELDS[17])!!
            val allow_pre_approval = reader.readBoolean(FIELDS[18])
            // Both du_findings flags are required and throw on null. The reading order still
            // follows the FIELDS indexes 19 and 20.
            val can_request_du_findings = reader.readBoolean(FIELDS[19])!!
            val can_view_du_findings = reader.readBoolean(FIELDS[20])!!
            val allow_request_loan_info_access = reader.readBoolean(FIELDS[21])
            val rate_lock_enabled = reader.readBoolean(FIELDS[22])
            val rate_locked = reader.readBoolean(FIELDS[23])
            // The expiration time is read independently of rate_locked. Nothing here requires a
            // date when rate_locked is true, or forbids one when it is false.
            val rate_expiration_time = reader.readCustomType<Date>(FIELDS[24] as
                ResponseField.CustomTypeField)
            // readObject returns null when ob_loan is null in the response. Otherwise it calls the
            // lambda with a reader for the child object. The lambda's parameter shadows the outer
            // reader on purpose: Ob_loan.invoke must read from the child, not from the loan.
            val ob_loan = reader.readObject<Ob_loan>(FIELDS[25],
                { reader -> Ob_loan.invoke(reader) })
            val borrower = reader.readObject<Borrower>(FIELDS[26],
                { reader -> Borrower.invoke(reader) })
            // readList calls the outer lambda once per element, and readObject on each item builds
            // a Borrower_pair. For "borrower_pairs": [{...}, null], the result is a two-element
            // list whose second entry is null. For "borrower_pairs": null, the whole property is
            // null.
            val borrower_pairs = reader.readList<Borrower_pair>(FIELDS[27],
                { listItemReader -> listItemReader.readObject<Borrower_pair>({
                    reader -> Borrower_pair.invoke(reader) }) })
            // Same list pattern as borrower_pairs. Each Appraisal in turn reads its own nested
            // appraisal_histories object and that object's nodes list.
            val appraisals = reader.readList<Appraisal>(FIELDS[28],
                { listItemReader -> listItemReader.readObject<Appraisal>({
                    reader -> Appraisal.invoke(reader) }) })
            // The `!!` applies only to the list. The response must include loan_milestones, but an
            // element inside it can still be null, for example [null, {...}] gives a list of size
            // 2.
            val loan_milestones = reader.readList<Loan_milestone>(FIELDS[29],
                { listItemReader -> listItemReader.readObject<Loan_milestone>({
                    reader -> Loan_milestone.invoke(reader) }) })!!
            // loan_doc_folders and allowable_custom_form_requests follow the same nullable list
            // pattern. Each element is built from a spread fragment by its own Fragments holder.
            val loan_doc_folders = reader.readList<Loan_doc_folder>(FIELDS[30],
                { listItemReader -> listItemReader.readObject<Loan_doc_folder>({
                    reader -> Loan_doc_folder.invoke(reader) }) })
            val allowable_custom_form_requests = reader.readList<Allowable_custom_form_request>(FIELDS[31],
                { listItemReader -> listItemReader.readObject<Allowable_custom_form_request>({
                    reader -> Allowable_custom_form_request.invoke(reader) }) })

            // Arguments are positional and must follow the declared property order. Many
            // neighbours share the type Boolean?, so swapping two of them would still compile and
            // would silently swap their values.
            return BottomSheetLoanFragment(
                __typename, id, guid, loan_app_guid, active, allow_loan_app_access,
                loan_amount, loan_program, created_at, updated_at,
                has_disclosure_packages, has_credit_reports, allow_credit_order,
                allow_voa_order, has_voa_order, pending_voa_orders,
                needing_report_approval_voa_orders, allow_prequal, allow_pre_approval,
                can_request_du_findings, can_view_du_findings,
                allow_request_loan_info_access, rate_lock_enabled, rate_locked,
                rate_expiration_time, ob_loan, borrower, borrower_pairs,
                appraisals, loan_milestones, loan_doc_folders,
                allowable_custom_form_requests)
        }
    }

    /**
     * Returns a marshaller that captures this instance's current values. Nothing is written until
     * the library calls it with a writer. Fields are written in the same FIELDS order that invoke
     * reads them, so a response written by this method can be read back by invoke.
     */
    fun marshaller(): ResponseFieldMarshaller {
        // The lambda becomes a ResponseFieldMarshaller through SAM conversion, and its writer
        // parameter is supplied on each marshal call.
        return ResponseFieldMarshaller { writer ->
            writer.writeString(FIELDS[0], __typename)
            // IDs and dates are written through writeCustom with the same CustomTypeField casts as
            // in invoke. The scalar mapping turns the Kotlin value back into the response form.
            writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField,
                id)
            writer.writeCustom(FIELDS[2] as ResponseField.CustomTypeField,
                guid)
            writer.writeCustom(FIELDS[3] as ResponseField.CustomTypeField,
                loan_app_guid)
            // Nullable values such as active or loan_amount are passed through as they are, so a
            // null property is written as a null field, not left out.
            writer.writeBoolean(FIELDS[4], active)
            writer.writeBoolean(FIELDS[5], allow_loan_app_access)
            writer.writeDouble(FIELDS[6], loan_amount)
            writer.writeString(FIELDS[7], loan_program)
            writer.writeCustom(FIELDS[8] as ResponseField.CustomTypeField,
                created_at)
            writer.writeCustom(FIELDS[9] as ResponseField.CustomTypeField,
                updated_at)
            writer.writeBoolean(FIELDS[10], has_disclosure_packages)
            writer.writeBoolean(FIELDS[11], has_credit_reports)
            writer.writeBoolean(FIELDS[12], allow_credit_order)
            writer.writeBoolean(FIELDS[13], allow_voa_order)
            writer.writeBoolean(FIELDS[14], has_voa_order)
            writer.writeInt(FIELDS[15], pending_voa_orders)
            writer.writeInt(FIELDS[16], needing_report_approval_voa_orders)
            writer.writeBoolean(FIELDS[17], allow_prequal)
            writer.writeBoolean(FIELDS[18], allow_pre_approval)
            writer.writeBoolean(FIELDS[19], can_request_du_findings)
            writer.writeBoolean(FIELDS[20], can_view_du_findings)
            writer.writeBoolean(FIELDS[21], allow_request_loan_info_access)
            writer.writeBoolean(FIELDS[22], rate_lock_enabled)
            writer.writeBoolean(FIELDS[23], rate_locked)
            writer.writeCustom(FIELDS[24] as ResponseField.CustomTypeField,
                rate_expiration_time)
            // When ob_loan is null, the safe call passes null and a null object is written.
            // Otherwise the child's own marshaller writes its fields under ob_loan.
            writer.writeObject(FIELDS[25], ob_loan?.marshaller())
            writer.writeObject(FIELDS[26], borrower?.marshaller())
            // The item lambda is called with the list. A null list skips the forEach, and each
            // null element writes a null object. For example, [pairA, null] writes pairA's fields
            // and then a null entry, matching what invoke would read back.
            writer.writeList(FIELDS[27], borrower_pairs,
                { list, listItemWriter -> list?.forEach {  listItemWriter.writeObject(it?.marshaller()) } })
            writer.writeList(FIELDS[28], appraisals,
                { list, listItemWriter -> list?.forEach {  listItemWriter.writeObject(it?.marshaller()) } })
            // loan_milestones cannot be null, but its elements can, so the same null-tolerant
            // lambda is used as for the optional lists.
            writer.writeList(FIELDS[29], loan_milestones,
                { list, listItemWriter -> list?.forEach {  listItemWriter.writeObject(it?.marshaller()) } })
            writer.writeList(FIELDS[30], loan_doc_folders,
                { list, listItemWriter -> list?.forEach {  listItemWriter.writeObject(it?.marshaller()) } })
            writer.writeList(FIELDS[31], allowable_custom_form_requests,
                { list, listItemWriter -> list?.forEach {  listItemWriter.writeObject(it?.marshaller()) } })
        }
    }

    /**
     * Wraps the loan's ob_loan object: its own __typename plus the fields of OBLoanFragment, which
     * are held in fragments.
     */
    data class Ob_loan(
        val __typename: String,
        val fragments: Fragments
    ) {
        companion object {
            val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename",
                    "__typename", null, false, null),
                ResponseField.forString("__typename",
                    "__typename", null, false, null)
            )

            /**
             * Reads __typename and then hands the same reader, not a child reader, to
             * Fragments.invoke. OBLoanFragment therefore reads its fields from this same ob_loan
             * object.
             */
            fun invoke(reader: ResponseReader): Ob_loan {
                val __typename = reader.readString(FIELDS[0])!!
                val fragments = Fragments.invoke(reader)

                return Ob_loan(__typename, fragments)
            }
        }

        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(FIELDS[0], __typename)
                // Marshals the fragment's fields into the same writer right after __typename. They
                // end up on the same object, with no extra nesting level.
                fragments.marshaller().marshal(writer)
            }
        }

        // Spread fragment, read from the same object as its parent.
        data class Fragments(
            val oBLoanFragment: OBLoanFragment
        ) {
            companion object {
                val FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename",
                        "__typename", null)
                )

                /**
                 * readFragment reads OBLoanFragment from the current object. Any null it returns
                 * becomes a NullPointerException through `!!`, so every Ob_loan must carry a
                 * readable OBLoanFragment.
                 */
                fun invoke(reader: ResponseReader): Fragments {
                    val oBLoanFragment = reader.readFragment<OBLoanFragment>(FIELDS[0],
                        { reader -> OBLoanFragment.invoke(reader) })!!
                    return Fragments(oBLoanFragment)
                }
            }

            fun marshaller(): ResponseFieldMarshaller {
                // writeFragment adds the fragment's fields to the object that is currently being
                // written.
                return ResponseFieldMarshaller { writer ->
                    writer.writeFragment(oBLoanFragment.marshaller())
                }
            }
        }
    }

    /**
     * The borrower object itself has no spread fragment. Its only data besides __typename is the
     * optional app_user child.
     */
    data class Borrower(
        val __typename: String,
        val app_user: App_user?
    ) {
        companion object {
            val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename",
                    "__typename", null, false, null),
                ResponseField.forObject("app_user", "app_user",
                    null, true, null)
            )

            fun invoke(reader: ResponseReader): Borrower {
                val __typename = reader.readString(FIELDS[0])!!
                // A null app_user in the response gives a Borrower whose app_user is null. The
                // Borrower itself is still created as long as __typename is present.
                val app_user = reader.readObject<App_user>(FIELDS[1],
                    { reader -> App_user.invoke(reader) })

                return Borrower(__typename, app_user)
            }
        }

        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(FIELDS[0], __typename)
                // Mirrors the read: a null app_user is written as a null object.
                writer.writeObject(FIELDS[1], app_user?.marshaller())
            }
        }
    }

    /**
     * Holds the borrower's app user as __typename plus the fields of LoanAppUserFragment. It
     * follows the same shared-reader pattern as Ob_loan.
     */
    data class App_user(
        val __typename: String,
        val fragments: Fragments
    ) {
        companion object {
            val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename",
                    "__typename", null, false, null),
                ResponseField.forString("__typename",
                    "__typename", null, false, null)
            )

            /**
             * The child reader from Borrower's readObject call is reused for the fragment, so
             * LoanAppUserFragment reads from the app_user object.
             */
            fun invoke(reader: ResponseReader): App_user {
                val __typename = reader.readString(FIELDS[0])!!
                val fragments = Fragments.invoke(reader)

                return App_user(__typename, fragments)
            }
        }

        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(FIELDS[0], __typename)
                fragments.marshaller().marshal(writer)
            }
        }

        data class Fragments(
            val loanAppUserFragment: LoanAppUserFragment
        ) {
            companion object {
                val FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename",
                        "__typename", null)
                )

                /**
                 * The fragment is required, and a null result throws NullPointerException.
                 */
                fun invoke(reader: ResponseReader): Fragments {
                    val loanAppUserFragment =
                        reader.readFragment<LoanAppUserFragment>(FIELDS[0],
                        { reader -> LoanAppUserFragment.invoke(reader) })!!
                    return Fragments(loanAppUserFragment)
                }
            }

            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller { writer ->
                    writer.writeFragment(loanAppUserFragment.marshaller())
                }
            }
        }
    }

    /**
     * One element of borrower_pairs: __typename plus the fields of BorrowerPairFragment, read from
     * the same list item.
     */
    data class Borrower_pair(
        val __typename: String,
        val fragments: Fragments
    ) {
        companion object {
            val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename",
                    "__typename", null, false, null),
                ResponseField.forString("__typename",
                    "__typename", null, false, null)
            )

            /**
             * Called once per non-null list element, with a reader scoped to that element.
             */
            fun invoke(reader: ResponseReader): Borrower_pair {
                val __typename = reader.readString(FIELDS[0])!!
                val fragments = Fragments.invoke(reader)

                return Borrower_pair(__typename, fragments)
            }
        }

        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(FIELDS[0], __typename)
                fragments.marshaller().marshal(writer)
            }
        }

        data class Fragments(
            val borrowerPairFragment: BorrowerPairFragment
        ) {
            companion object {
                val FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename",
                        "__typename", null)
                )

                /**
                 * A missing BorrowerPairFragment throws through `!!`, which stops the whole
                 * BottomSheetLoanFragment read.
                 */
                fun invoke(reader: ResponseReader): Fragments {
                    val borrowerPairFragment =
                        reader.readFragment<BorrowerPairFragment>(FIELDS[0],
                        { reader -> BorrowerPairFragment.invoke(reader) })!!
                    return Fragments(borrowerPairFragment)
                }
            }

            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller { writer ->
                    writer.writeFragment(borrowerPairFragment.marshaller())
                }
            }
        }
    }

    /**
     * One appraisal history node. It selects only servicer_read, which matches the inline
     * selection in FRAGMENT_DEFINITION.
     */
    data class Node(
        val __typename: String,
        val servicer_read: Boolean
    ) {
        companion object {
            val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename",
                    "__typename", null, false, null),
                ResponseField.forBoolean("servicer_read",
                    "servicer_read", null, false, null)
            )

            fun invoke(reader: ResponseReader): Node {
                val __typename = reader.readString(FIELDS[0])!!
                // servicer_read is required, so a node with a null servicer_read throws. The node
                // itself may still be null inside the nodes list.
                val servicer_read = reader.readBoolean(FIELDS[1])!!

                return Node(__typename, servicer_read)
            }
        }

        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(FIELDS[0], __typename)
                writer.writeBoolean(FIELDS[1], servicer_read)
            }
        }
    }

    /**
     * Holds the appraisal_histories object under each Appraisal, with an optional list of possibly
     * null nodes.
     */
    data class Appraisal_histories(
        val __typename: String,
        val nodes: List<Node?>?
    ) {
        companion object {
            val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename",
                    "__typename", null, false, null),
                ResponseField.forList("nodes", "nodes", null,
                    true, null)
            )

            fun invoke(reader: ResponseReader): Appraisal_histories {
                val __typename = reader.readString(FIELDS[0])!!
                // Both lambda parameters are named reader and shadow the outer one. The inner one
                // is scoped to each list item, which is the reader Node.invoke must use.
                val nodes = reader.readList<Node>(FIELDS[1],
                    { reader -> reader.readObject<Node>({ reader -> Node.invoke(reader) }) })

                return Appraisal_histories(__typename, nodes)
            }
        }

        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(FIELDS[0], __typename)
                // Writes nodes in list order. A null list writes nothing through forEach, and each
                // null node writes a null object.
                writer.writeList(FIELDS[1], nodes,
                    { list, listItemWriter -> list?.forEach {  listItemWriter.writeObject(it?.marshaller()) } })
            }
        }
    }

    /**
     * One element of appraisals. It holds only __typename and the optional appraisal_histories
     * child.
     */
    data class Appraisal(
        val __typename: String,
        val appraisal_histories: Appraisal_histories?
    ) {
        companion object {
            val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename",
                    "__typename", null, false, null),
                ResponseField.forObject("appraisal_histories",
                    "appraisal_histories", null, true, null)
            )

            fun invoke(reader: ResponseReader): Appraisal {
                val __typename = reader.readString(FIELDS[0])!!
                // A null appraisal_histories gives null here, and the Appraisal is still created.
                val appraisal_histories = reader.readObject<Appraisal_histories>(FIELDS[1],
                    { reader -> Appraisal_histories.invoke(reader) })

                return Appraisal(__typename, appraisal_histories)
            }
        }

        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(FIELDS[0], __typename)
                writer.writeObject(FIELDS[1],
                    appraisal_histories?.marshaller())
            }
        }
    }

    /**
     * One element of loan_milestones: __typename plus the fields of LoanMilestoneFragment from the
     * same item.
     */
    data class Loan_milestone(
        val __typename: String,
        val fragments: Fragments
    ) {
        companion object {
            val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename",
                    "__typename", null, false, null),
                ResponseField.forString("__typename",
                    "__typename", null, false, null)
            )

            /**
             * Runs once per non-null milestone, with the item reader passed on to
             * Fragments.invoke.
             */
            fun invoke(reader: ResponseReader): Loan_milestone {
                val __typename = reader.readString(FIELDS[0])!!
                val fragments = Fragments.invoke(reader)

                return Loan_milestone(__typename, fragments)
            }
        }

        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(FIELDS[0], __typename)
                fragments.marshaller().marshal(writer)
            }
        }

        data class Fragments(
            val loanMilestoneFragment: LoanMilestoneFragment
        ) {
            companion object {
                val FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename",
                        "__typename", null)
                )

                /**
                 * A milestone without a readable LoanMilestoneFragment throws
                 * NullPointerException.
                 */
                fun invoke(reader: ResponseReader): Fragments {
                    val loanMilestoneFragment =
                        reader.readFragment<LoanMilestoneFragment>(FIELDS[0],
                        { reader -> LoanMilestoneFragment.invoke(reader) })!!
                    return Fragments(loanMilestoneFragment)
                }
            }

            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller { writer ->
                    writer.writeFragment(loanMilestoneFragment.marshaller())
                }
            }
        }
    }

    /**
     * One element of loan_doc_folders: __typename plus the fields of LoanDocFolderFragment.
     */
    data class Loan_doc_folder(
        val __typename: String,
        val fragments: Fragments
    ) {
        companion object {
            val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename",
                    "__typename", null, false, null),
                ResponseField.forString("__typename",
                    "__typename", null, false, null)
            )

            fun invoke(reader: ResponseReader): Loan_doc_folder {
                val __typename = reader.readString(FIELDS[0])!!
                val fragments = Fragments.invoke(reader)

                return Loan_doc_folder(__typename, fragments)
            }
        }

        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(FIELDS[0], __typename)
                fragments.marshaller().marshal(writer)
            }
        }

        data class Fragments(
            val loanDocFolderFragment: LoanDocFolderFragment
        ) {
            companion object {
                val FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename",
                        "__typename", null)
                )

                /**
                 * The fragment is required for each non-null folder, and a null result throws.
                 */
                fun invoke(reader: ResponseReader): Fragments {
                    val loanDocFolderFragment =
                        reader.readFragment<LoanDocFolderFragment>(FIELDS[0],
                        { reader -> LoanDocFolderFragment.invoke(reader) })!!
                    return Fragments(loanDocFolderFragment)
                }
            }

            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller { writer ->
                    writer.writeFragment(loanDocFolderFragment.marshaller())
                }
            }
        }
    }

    /**
     * One element of allowable_custom_form_requests: __typename plus the fields of
     * AllowableCustomFormRequestsFragment.
     */
    data class Allowable_custom_form_request(
        val __typename: String,
        val fragments: Fragments
    ) {
        companion object {
            val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename",
                    "__typename", null, false, null),
                ResponseField.forString("__typename",
                    "__typename", null, false, null)
            )

            fun invoke(reader: ResponseReader): Allowable_custom_form_request {
                val __typename = reader.readString(FIELDS[0])!!
                val fragments = Fragments.invoke(reader)

                return Allowable_custom_form_request(__typename, fragments)
            }
        }

        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(FIELDS[0], __typename)
                fragments.marshaller().marshal(writer)
            }
        }

        data class Fragments(
            val allowableCustomFormRequestsFragment: AllowableCustomFormRequestsFragment
        ) {
            companion object {
                val FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename",
                        "__typename", null)
                )

                /**
                 * Reads the spread fragment from the same element object. A null result throws
                 * NullPointerException, like the other Fragments holders.
                 */
                fun invoke(reader: ResponseReader):
                    Fragments {
                    val allowableCustomFormRequestsFragment =
                        reader.readFragment<AllowableCustomFormRequestsFragment>(FIELDS[0],
                        { reader -> AllowableCustomFormRequestsFragment.invoke(reader) })!!
                    return Fragments(allowableCustomFormRequestsFragment)
                }
            }

            /**
             * Writes the fragment's fields onto the element object that
             * Allowable_custom_form_request.marshaller is writing.
             */
            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller { writer ->
                    writer.writeFragment(allowableCustomFormRequestsFragment.marshaller())
                }
            }
        }
    }
}
