/*
 * Converts one GraphQL object selected by the LoanAppUserFragment definition between Apollo's
 * ResponseReader/ResponseWriter and Kotlin data classes. Each class, the outer one and every
 * nested one, keeps a private FIELDS array describing its selection. Its companion invoke reads
 * those fields by index, and its marshaller writes them back by the same indexes. Reading recurses
 * downward: the outer invoke builds the nested objects, Loan builds Loan_milestone and
 * Loan_property, and those pass the same reader to their Fragments holders. Fields declared
 * non-optional are forced with !!, so a null there aborts the whole read with a
 * NullPointerException.
 */
package app.loan.fragment

import app.filter.ScalarType
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import java.util.Date

/**
 * Immutable result of one read, with equality and copy coming from the data class. Nullable
 * properties match FIELDS entries marked optional. __typename, id and guid are the only required
 * top-level values, so a response lacking any of them can't become this class.
 */
data class LoanAppUserFragment(
    val __typename: String,
    val id: String,
    val guid: String,
    val first_name: String?,
    val last_name: String?,
    val unformatted_phone: String?,
    val allow_loan_app_access: Boolean?,
    val last_activity_at: Date?,
    val default_loan_guid: String?,
    val user_loan_apps: List<User_loan_app?>?,
    val servicer_profile: Servicer_profile?,
    val loans: List<Loan?>?,
    val loan_borrower: Loan_borrower?,
    val partner: Partner?,
    val user: User?
) {
    /**
     * One entry of the user_loan_apps list. total_phases and phases_complete must be present, and
     * the rest, including the three Date timestamps, may be null. Nothing relates the two counts:
     * total_phases = 5 with phases_complete = 3 is taken as it comes, and so is any other pair.
     */
    data class User_loan_app(
        val __typename: String,
        val guid: String,
        val loan_id: String?,
        val submitted: Boolean?,
        val submitted_at: Date?,
        val created_at: Date?,
        val created_at_index: Int?,
        val updated_at: Date?,
        val total_phases: Int,
        val phases_complete: Int
    ) {
        /**
         * Same text as a data class's default toString: the class name, then each property as
         * name=value in constructor order. Dates print through Date.toString.
         */
        override fun toString(): String =
            "User_loan_app(__typename=$__typename, guid=$guid, loan_id=$loan_id, submitted=$submitted, submitted_at=$submitted_at, created_at=$created_at, created_at_index=$created_at_index, updated_at=$updated_at, total_phases=$total_phases, phases_complete=$phases_complete)"

        companion object {
            /**
             * Order is part of the contract, because invoke and marshaller address entries by
             * index. Inserting a field means shifting every later index in both. The boolean
             * argument is the optional flag. The ID and ISO8601DATETIME entries are custom types,
             * read through the adapter registered for that ScalarType, which is how created_at
             * becomes a Date.
             */
            private val FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forCustomType("guid", "guid", null, false, ScalarType.ID, null),
                ResponseField.forCustomType("loan_id", "loan_id", null, true, ScalarType.ID, null),
                ResponseField.forBoolean("submitted", "submitted", null, true, null),
                ResponseField.forCustomType("submitted_at", "submitted_at", null, true, ScalarType.ISO8601DATETIME,
                    null),
                ResponseField.forCustomType("created_at", "created_at", null, true, ScalarType.ISO8601DATETIME,
                    null),
                ResponseField.forInt("created_at_index", "created_at_index", null, true, null),
                ResponseField.forCustomType("updated_at", "updated_at", null, true, ScalarType.ISO8601DATETIME,
                    null),
                ResponseField.forInt("total_phases", "total_phases", null, false, null),
                ResponseField.forInt("phases_complete", "phases_complete", null, false, null)
            )

            /**
             * reader.run makes the reader the receiver, so readString and the other reads are
             * called directly. Each index must name a field of the matching kind, since the casts
             * to CustomTypeField throw ClassCastException on a plain string, int or boolean entry.
             * A null guid, __typename, total_phases or phases_complete makes !! throw, while a
             * null loan_id or submitted_at stays null.
             */
            operator fun invoke(reader: ResponseReader): User_loan_app = reader.run {
                User_loan_app(
                    __typename = readString(FIELDS[0])!!,
                    guid = readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!,
                    loan_id = readCustomType<String>(FIELDS[2] as ResponseField.CustomTypeField),
                    submitted = readBoolean(FIELDS[3]),
                    submitted_at = readCustomType<Date>(FIELDS[4] as ResponseField.CustomTypeField),
                    created_at = readCustomType<Date>(FIELDS[5] as ResponseField.CustomTypeField),
                    created_at_index = readInt(FIELDS[6]),
                    updated_at = readCustomType<Date>(FIELDS[7] as ResponseField.CustomTypeField),
                    total_phases = readInt(FIELDS[8])!!,
                    phases_complete = readInt(FIELDS[9])!!
                )
            }
        }

        /**
         * Writes the fields back with the writer as receiver, using the same indexes as invoke.
         * Nullable values are passed straight through, with no default filled in.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
            with(it) {
                writeString(FIELDS[0], __typename)
                writeCustom(FIELDS[1] as ResponseField.CustomTypeField, guid)
                writeCustom(FIELDS[2] as ResponseField.CustomTypeField, loan_id)
                writeBoolean(FIELDS[3], submitted)
                writeCustom(FIELDS[4] as ResponseField.CustomTypeField, submitted_at)
                writeCustom(FIELDS[5] as ResponseField.CustomTypeField, created_at)
                writeInt(FIELDS[6], created_at_index)
                writeCustom(FIELDS[7] as ResponseField.CustomTypeField, updated_at)
                writeInt(FIELDS[8], total_phases)
                writeInt(FIELDS[9], phases_complete)
            }
        }
    }

    /**
     * Nested servicer_profile object holding only the typename and its guid, both required.
     */
    data class Servicer_profile(
        val __typename: String,
        val guid: String
    ) {
        override fun toString(): String = "Servicer_profile(__typename=$__typename, guid=$guid)"

        companion object {
            private val FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forCustomType("guid", "guid", null, false, ScalarType.ID, null)
            )

            /**
             * Both reads are forced, so a servicer_profile object that is present but lacks guid
             * fails the outer read. An absent servicer_profile never reaches this, because the
             * outer readObject yields null.
             */
            operator fun invoke(reader: ResponseReader): Servicer_profile = reader.run {
                Servicer_profile(
                    __typename = readString(FIELDS[0])!!,
                    guid = readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!
                )
            }
        }

        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
            with(it) {
                writeString(FIELDS[0], __typename)
                writeCustom(FIELDS[1] as ResponseField.CustomTypeField, guid)
            }
        }
    }

    /**
     * One element of the loans list. Unlike at the top level, created_at, updated_at and
     * loan_milestones are required here. The milestone element type is nullable, and
     * loan_property, loan_amount and active may be null.
     */
    data class Loan(
        val __typename: String,
        val guid: String,
        val created_at: Date,
        val updated_at: Date,
        val loan_milestones: List<Loan_milestone?>,
        val loan_property: Loan_property?,
        val loan_amount: Double?,
        val active: Boolean?
    ) {
        override fun toString(): String =
            "Loan(__typename=$__typename, guid=$guid, created_at=$created_at, updated_at=$updated_at, loan_milestones=$loan_milestones, loan_property=$loan_property, loan_amount=$loan_amount, active=$active)"

        companion object {
            private val FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forCustomType("guid", "guid", null, false, ScalarType.ID, null),
                ResponseField.forCustomType("created_at", "created_at", null, false, ScalarType.ISO8601DATETIME,
                    null),
                ResponseField.forCustomType("updated_at", "updated_at", null, false, ScalarType.ISO8601DATETIME,
                    null),
                ResponseField.forList("loan_milestones", "loan_milestones", null, false, null),
                ResponseField.forObject("loan_property", "loan_property", null, true, null),
                ResponseField.forDouble("loan_amount", "loan_amount", null, true, null),
                ResponseField.forBoolean("active", "active", null, true, null)
            )

            /**
             * Reads indexes 0 to 7 in order: scalars, then the milestone list, then the property
             * object. The !! after readList turns a missing loan_milestones field into a
             * NullPointerException, while an empty list reads as an empty Kotlin list.
             */
            operator fun invoke(reader: ResponseReader): Loan = reader.run {
                Loan(
                    __typename = readString(FIELDS[0])!!,
                    guid = readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!,
                    created_at = readCustomType<Date>(FIELDS[2] as ResponseField.CustomTypeField)!!,
                    updated_at = readCustomType<Date>(FIELDS[3] as ResponseField.CustomTypeField)!!,
                    loan_milestones = readList(FIELDS[4]) {
                        // Each list item is read as an object and handed, with the item's own
                        // reader, to Loan_milestone's companion invoke.
                        it.readObject { Loan_milestone(it) }
                    }!!,
                    loan_property = readObject(FIELDS[5]) { Loan_property(it) },
                    loan_amount = readDouble(FIELDS[6]),
                    active = readBoolean(FIELDS[7])
                )
            }
        }

        /**
         * Mirror of invoke for one loan: scalars through indexes 0 to 3, then the list, the nested
         * object and the two optional scalars.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
            with(it) {
                writeString(FIELDS[0], __typename)
                writeCustom(FIELDS[1] as ResponseField.CustomTypeField, guid)
                writeCustom(FIELDS[2] as ResponseField.CustomTypeField, created_at)
                writeCustom(FIELDS[3] as ResponseField.CustomTypeField, updated_at)
                // The lambda gets the list back as value and writes each element through the list
                // item writer. value?. guards the loop even though loan_milestones is non-null
                // here.
                writeList(FIELDS[4], loan_milestones) { value, listItemWriter ->
                    value?.forEach {
                        // A null milestone writes a null object. A present one writes through its
                        // own marshaller, which also adds the fragment's fields.
                        listItemWriter.writeObject(it?.marshaller())
                    }
                }
                // A null loan_property passes null, so the field is written as null. Otherwise the
                // nested marshaller writes the typename plus the LoanPropertyFragment fields into
                // that object.
                writeObject(FIELDS[5], loan_property?.marshaller())
                writeDouble(FIELDS[6], loan_amount)
                writeBoolean(FIELDS[7], active)
            }
        }
    }

    /**
     * Borrower contact numbers, each an optional string with no format check. Only __typename must
     * be present.
     */
    data class Loan_borrower(
        val __typename: String,
        val home_phone: String?,
        val cell_phone: String?,
        val work_phone: String?
    ) {
        override fun toString(): String =
            "Loan_borrower(__typename=$__typename, home_phone=$home_phone, cell_phone=$cell_phone, work_phone=$work_phone)"

        companion object {
            private val FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("home_phone", "home_phone", null, true, null),
                ResponseField.forString("cell_phone", "cell_phone", null, true, null),
                ResponseField.forString("work_phone", "work_phone", null, true, null)
            )

            /**
             * Only __typename is forced. Each phone read may return null independently of the
             * others.
             */
            operator fun invoke(reader: ResponseReader): Loan_borrower = reader.run {
                Loan_borrower(
                    __typename = readString(FIELDS[0])!!,
                    home_phone = readString(FIELDS[1]),
                    cell_phone = readString(FIELDS[2]),
                    work_phone = readString(FIELDS[3])
                )
            }
        }

        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
            with(it) {
                writeString(FIELDS[0], __typename)
                writeString(FIELDS[1], home_phone)
                writeString(FIELDS[2], cell_phone)
                writeString(FIELDS[3], work_phone)
            }
        }
    }

    /**
     * Partner reference with two required ID values, id and guid. Both are read and written as
     * ScalarType.ID custom values of type String.
     */
    data class Partner(
        val __typename: String,
        val id: String,
        val guid: String
    ) {
        override fun toString(): String = "Partner(__typename=$__typename, id=$id, guid=$guid)"

        companion object {
            private val FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forCustomType("id", "id", null, false, ScalarType.ID, null),
                ResponseField.forCustomType("guid", "guid", null, false, ScalarType.ID, null)
            )

            /**
             * Both IDs go through readCustomType<String> and are forced, so a partner object
             * missing either one fails the read.
             */
            operator fun invoke(reader: ResponseReader): Partner = reader.run {
                Partner(
                    __typename = readString(FIELDS[0])!!,
                    id = readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!,
                    guid = readCustomType<String>(FIELDS[2] as ResponseField.CustomTypeField)!!
                )
            }
        }

        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
            with(it) {
                writeString(FIELDS[0], __typename)
                writeCustom(FIELDS[1] as ResponseField.CustomTypeField, id)
                writeCustom(FIELDS[2] as ResponseField.CustomTypeField, guid)
            }
        }
    }

    /**
     * Linked user record carrying only an optional email.
     */
    data class User(
        val __typename: String,
        val email: String?
    ) {
        override fun toString(): String = "User(__typename=$__typename, email=$email)"

        companion object {
            private val FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("email", "email", null, true, null)
            )

            operator fun invoke(reader: ResponseReader): User = reader.run {
                User(
                    __typename = readString(FIELDS[0])!!,
                    email = readString(FIELDS[1])
                )
            }
        }

        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
            with(it) {
                writeString(FIELDS[0], __typename)
                writeString(FIELDS[1], email)
            }
        }
    }

    /**
     * A milestone whose content beyond __typename comes from LoanMilestoneFragment. That fragment
     * is held under fragments rather than spread into flat properties.
     */
    data class Loan_milestone(
        val __typename: String,
        val fragments: Fragments
    ) {
        override fun toString(): String = "Loan_milestone(__typename=$__typename, fragments=$fragments)"

        companion object {
            private val FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * Only FIELDS[0] is read directly. Fragments(this) passes the same reader, not a
             * nested one. The fragment's fields sit on this milestone object beside __typename, as
             * the ...LoanMilestoneFragment spread in DEFINITION shows.
             */
            operator fun invoke(reader: ResponseReader): Loan_milestone = reader.run {
                Loan_milestone(
                    __typename = readString(FIELDS[0])!!,
                    fragments = Fragments(this)
                )
            }
        }

        /**
         * Writes __typename, then lets the fragment marshaller write into this same writer. The
         * resulting object holds the typename and the fragment's fields side by side, just as
         * invoke read them.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
            with(it) {
                writeString(FIELDS[0], __typename)
                // the fragment's fields go into the same writer
                fragments.marshaller().marshal(this)
            }
        }

        /**
         * Holder for the fragment spread on a milestone. loanMilestoneFragment is non-null, so a
         * milestone without the fragment's data can't be built.
         */
        data class Fragments(
            val loanMilestoneFragment: LoanMilestoneFragment
        ) {
            override fun toString(): String = "Fragments(loanMilestoneFragment=$loanMilestoneFragment)"

            companion object {
                /**
                 * The one descriptor passed to readFragment. Its conditions argument is null, so
                 * no type conditions are attached.
                 */
                private val FIELDS = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                /**
                 * readFragment hands the reader to LoanMilestoneFragment's companion invoke. If
                 * the result is null, !! throws and aborts the whole LoanAppUserFragment read.
                 */
                operator fun invoke(reader: ResponseReader): Fragments = reader.run {
                    Fragments(
                        loanMilestoneFragment = readFragment(FIELDS[0]) { LoanMilestoneFragment(it) }!!
                    )
                }
            }

            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
                with(it) {
                    // writeFragment runs the fragment's marshaller against the current writer
                    // without opening a nested object, so its fields land next to __typename.
                    writeFragment(loanMilestoneFragment.marshaller())
                }
            }
        }
    }

    /**
     * Same shape as Loan_milestone, but for the optional loan_property object and
     * LoanPropertyFragment.
     */
    data class Loan_property(
        val __typename: String,
        val fragments: Fragments
    ) {
        override fun toString(): String = "Loan_property(__typename=$__typename, fragments=$fragments)"

        companion object {
            private val FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * As with milestones, Fragments(this) reuses the current reader, so the fragment reads
             * its fields from the loan_property object itself.
             */
            operator fun invoke(reader: ResponseReader): Loan_property = reader.run {
                Loan_property(
                    __typename = readString(FIELDS[0])!!,
                    fragments = Fragments(this)
                )
            }
        }

        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
            with(it) {
                writeString(FIELDS[0], __typename)
                // the fragment's fields go into the same writer
                fragments.marshaller().marshal(this)
            }
        }

        /**
         * Holds the required LoanPropertyFragment for one loan_property.
         */
        data class Fragments(
            val loanPropertyFragment: LoanPropertyFragment
        ) {
            override fun toString(): String = "Fragments(loanPropertyFragment=$loanPropertyFragment)"

            companion object {
                private val FIELDS = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                /**
                 * Forced like the milestone version: a null fragment result throws, failing the
                 * enclosing Loan and the outer read.
                 */
                operator fun invoke(reader: ResponseReader): Fragments = reader.run {
                    Fragments(
                        loanPropertyFragment = readFragment(FIELDS[0]) { LoanPropertyFragment(it) }!!
                    )
                }
            }

            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
                with(it) {
                    writeFragment(loanPropertyFragment.marshaller())
                }
            }
        }
    }

    /**
     * Prints every top-level property. Nested objects and lists render through their own toString
     * overrides, so one call prints the whole tree.
     */
    override fun toString(): String =
        "LoanAppUserFragment(__typename=$__typename, id=$id, guid=$guid, first_name=$first_name, last_name=$last_name, unformatted_phone=$unformatted_phone, allow_loan_app_access=$allow_loan_app_access, last_activity_at=$last_activity_at, default_loan_guid=$default_loan_guid, user_loan_apps=$user_loan_apps, servicer_profile=$servicer_profile, loans=$loans, loan_borrower=$loan_borrower, partner=$partner, user=$user)"

    /**
     * map adds no behaviour of its own: it returns invoke(reader) unchanged, so both names run the
     * same read against the same FIELDS table.
     */
    companion object {
        /** Entry points under the names its callers use */
        fun map(reader: com.apollographql.apollo.api.internal.ResponseReader): LoanAppUserFragment = invoke(reader)

        /**
         * Top-level field table. Indexes 0 to 14 are used by both invoke and marshaller, in the
         * same order as the top-level selections in DEFINITION. Only the first three are
         * non-optional. user_loan_apps and loans are lists whose items are read as objects, while
         * servicer_profile, loan_borrower, partner and user are single objects.
         */
        private val FIELDS = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forCustomType("id", "id", null, false, ScalarType.ID, null),
            ResponseField.forCustomType("guid", "guid", null, false, ScalarType.ID, null),
            ResponseField.forString("first_name", "first_name", null, true, null),
            ResponseField.forString("last_name", "last_name", null, true, null),
            ResponseField.forString("unformatted_phone", "unformatted_phone", null, true, null),
            ResponseField.forBoolean("allow_loan_app_access", "allow_loan_app_access", null, true, null),
            ResponseField.forCustomType("last_activity_at", "last_activity_at", null,
                true, ScalarType.ISO8601DATETIME, null),
            ResponseField.forCustomType("default_loan_guid", "default_loan_guid", null, true, ScalarType.ID,
                null),
            ResponseField.forList("user_loan_apps", "user_loan_apps", null, true, null),
            ResponseField.forObject("servicer_profile", "servicer_profile", null, true, null),
            ResponseField.forList("loans", "loans", null, true, null),
            ResponseField.forObject("loan_borrower", "loan_borrower", null, true, null),
            ResponseField.forObject("partner", "partner", null, true, null),
            ResponseField.forObject("user", "user", null, true, null)
        )

        /**
         * GraphQL text of this fragment on the AppUser type. Its nested selections line up with
         * the nested FIELDS arrays. The two spreads, ...LoanMilestoneFragment and
         * ...LoanPropertyFragment, are the ones the Fragments holders read. Changing a selection
         * here without changing the matching FIELDS, properties, invoke and marshaller leaves them
         * out of step.
         */
        private const val DEFINITION: String =
            "fragment LoanAppUserFragment on AppUser {\n" +
            "  __typename\n" +
            "  id\n" +
            "  guid\n" +
            "  first_name\n" +
            "  last_name\n" +
            "  unformatted_phone\n" +
            "  allow_loan_app_access\n" +
            "  last_activity_at\n" +
            "  default_loan_guid\n" +
            "  user_loan_apps {\n" +
            "    __typename\n" +
            "    guid\n" +
            "    loan_id\n" +
            "    submitted\n" +
            "    submitted_at\n" +
            "    created_at\n" +
            "    created_at_index\n" +
            "    updated_at\n" +
            "    total_phases\n" +
            "    phases_complete\n" +
            "  }\n" +
            "  servicer_profile {\n" +
            "    __typename\n" +
            "    guid\n" +
            "  }\n" +
            "  loans {\n" +
            "    __typename\n" +
            "    guid\n" +
            "    created_at\n" +
            "    updated_at\n" +
            "    loan_milestones {\n" +
            "      __typename\n" +
            "      ...LoanMilestoneFragment\n" +
            "    }\n" +
            "    loan_property {\n" +
            "      __typename\n" +
            "      ...LoanPropertyFragment\n" +
            "    }\n" +
            "    loan_amount\n" +
            "    active\n" +
            "  }\n" +
            "  loan_borrower {\n" +
            "    __typename\n" +
            "    home_phone\n" +
            "    cell_phone\n" +
            "    work_phone\n" +
            "  }\n" +
            "  partner {\n" +
            "    __typename\n" +
            "    id\n" +
            "    guid\n" +
            "  }\n" +
            "  user {\n" +
            "    __typename\n" +
            "    email\n" +
            "  }\n" +
            "}"


        /**
         * Builds the whole tree in one pass. Scalars come first, then each nested list or object,
         * each built by its class's companion invoke with a reader scoped to it. A null required
         * value anywhere below, such as a loan's created_at, throws out of this call, so no
         * partial result is returned. Absent optional lists or objects become null properties.
         */
        operator fun invoke(_reader: ResponseReader): LoanAppUserFragment = _reader.run {
            LoanAppUserFragment(
                __typename = readString(FIELDS[0])!!,
                id = readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!,
                guid = readCustomType<String>(FIELDS[2] as ResponseField.CustomTypeField)!!,
                first_name = readString(FIELDS[3]),
                last_name = readString(FIELDS[4]),
                unformatted_phone = readString(FIELDS[5]),
                allow_loan_app_access = readBoolean(FIELDS[6]),
                last_activity_at = readCustomType<Date>(FIELDS[7] as ResponseField.CustomTypeField),
                default_loan_guid = readCustomType<String>(FIELDS[8] as ResponseField.CustomTypeField),
                user_loan_apps = readList(FIELDS[9]) {
                    // Each user_loan_apps item is read as an object. The list itself is optional,
                    // so a missing list gives null rather than an empty list.
                    it.readObject { User_loan_app(it) }
                },
                servicer_profile = readObject(FIELDS[10]) { Servicer_profile(it) },
                loans = readList(FIELDS[11]) {
                    // Same pattern for loans. Each item goes through Loan's invoke, which in turn
                    // reads its milestones and property.
                    it.readObject { Loan(it) }
                },
                loan_borrower = readObject(FIELDS[12]) { Loan_borrower(it) },
                partner = readObject(FIELDS[13]) { Partner(it) },
                user = readObject(FIELDS[14]) { User(it) }
            )
        }
    }

    /**
     * Serializes back through the same top-level FIELDS indexes as invoke. Nested objects are
     * written by calling each child's marshaller, and null children pass null, so the output
     * mirrors the nullability of the properties.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
        with(it) {
            writeString(FIELDS[0], __typename)
            writeCustom(FIELDS[1] as ResponseField.CustomTypeField, id)
            writeCustom(FIELDS[2] as ResponseField.CustomTypeField, guid)
            writeString(FIELDS[3], first_name)
            writeString(FIELDS[4], last_name)
            writeString(FIELDS[5], unformatted_phone)
            writeBoolean(FIELDS[6], allow_loan_app_access)
            writeCustom(FIELDS[7] as ResponseField.CustomTypeField, last_activity_at)
            writeCustom(FIELDS[8] as ResponseField.CustomTypeField, default_loan_guid)
            // value?. keeps the lambda from failing on a null list. Otherwise each element, null
            // ones included, is written in list order.
            writeList(FIELDS[9], user_loan_apps) { value, listItemWriter ->
                value?.forEach {
                    listItemWriter.writeObject(it?.marshaller())
                }
            }
            // servicer_profile?.marshaller() is null when the profile is absent, which writes the
            // object field as null.
            writeObject(FIELDS[10], servicer_profile?.marshaller())
            // Each loan's marshaller recurses into its milestones and property, so the whole loan
            // subtree is written here.
            writeList(FIELDS[11], loans) { value, listItemWriter ->
                value?.forEach {
                    listItemWriter.writeObject(it?.marshaller())
                }
            }
            // The remaining single objects, at indexes 12 to 14, follow the same
            // null-or-marshaller rule.
            writeObject(FIELDS[12], loan_borrower?.marshaller())
            writeObject(FIELDS[13], partner?.marshaller())
            writeObject(FIELDS[14], user?.marshaller())
        }
    }
}
