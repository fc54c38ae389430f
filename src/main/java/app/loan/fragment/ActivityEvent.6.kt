/*
 * Models the GraphQL fragment activityEvent on ActivityEvent as immutable Kotlin values. The outer
 * class holds the event's own fields. Nested classes hold its actor, its affected object, its
 * actions, each action's argument, the per-type variants of that argument, the appraisal history
 * paging data and the loan task. Every nested class has a marshaller whose returned object hands
 * each property, paired with the companion FIELDS entry at the same index, to a writer. The nested
 * classes that define a companion map read those same entries from a reader in the same order to
 * rebuild an instance. Action1.map descends into Argument1.map, and from there into
 * AsAppraisal1.map, AppraisalHistories1.map and PageInfo.map, while marshallers walk the same tree
 * back.
 */
package app.loan.fragment

import app.filter.ScalarType

/**
 * GraphQL fragment activityEvent on ActivityEvent.
 */
class ActivityEvent (
        val typename: String,
        /**
         * Event id
         */
        val eventId: String,
        /**
         * Event title
         */
        val eventName: String,
        /**
         * Verb of the event
         */
        val verb: String,
        /**
         * User actor who performed activity
         */
        val activityActor: ActivityActor1,
        /**
         * Object that is affected by the activity
         */
        val activityObject: ActivityObject1?,
        /**
         * Full text of the events
         */
        val description: String,
        /**
         * Activity status
         */
        val status: String,
        /**
         * List of possible actions that can be performed on the Activity
         */
        val actions: List<Action>?,
        val detail: String?,
        val asLoanTask: AsLoanTask1?
) {
    /**
     * One action of an event: three required strings, two optional UI strings and an optional
     * polymorphic argument. The constructor order matches the FIELDS order, so map can pass its
     * locals straight through.
     */
    class Action1(
            val typename: String,
            val action: String,
            val actionName: String,
            /**
             * Action text displayed by UI
             */
            val text: String?,
            /**
             * Action icon for UI
             */
            val icon: String?,
            /**
             * Action argument
             */
            val argument: Argument1?
    ) {
        /**
         * Builds nothing eagerly: the returned object only touches the properties when its a
         * method is called, and it then passes them in FIELDS order, indices 0 to 5, so each value
         * meets the descriptor that names it.
         */
        fun marshaller(): e4.a.a.h.v.n {
            return object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    writer.f(FIELDS.get(0), this@Action1.typename)
                    writer.f(FIELDS.get(1), this@Action1.action)
                    writer.f(FIELDS.get(2), this@Action1.actionName)
                    writer.f(FIELDS.get(3), this@Action1.text)
                    writer.f(FIELDS.get(4), this@Action1.icon)
                    // A null argument yields a null marshaller here rather than skipping the call,
                    // so the FIELDS entry at index 5 is always passed to writer.c, with or without
                    // a value.
                    writer.c(FIELDS.get(5), this@Action1.argument?.marshaller())
                }
            }
        }

        /**
         * Compares all six properties in declaration order and returns false at the first
         * difference. A null or foreign other is rejected by the !is check, so the later that!!
         * can never throw.
         */
        override fun equals(other: Any?): Boolean {
            if (other === this) {
                return true
            } else if (other !is ActivityEvent.Action1) {
                return false
            } else {
                val that = other as ActivityEvent.Action1?
                if (this.typename != that!!.typename) {
                    return false
                } else if (this.action != that!!.action) {
                    return false
                } else if (this.actionName != that!!.actionName) {
                    return false
                } else if (this.text != that!!.text) {
                    return false
                } else if (this.icon != that!!.icon) {
                    return false
                } else {
                    // Nested arguments compare through Argument1.equals, so two actions match only
                    // when their whole argument trees match.
                    return if (this.argument != that!!.argument) false else true
                }
            }
        }

        /**
         * Folds the six properties into a base-31 polynomial, with a null optional counting as 0.
         * If the typename, action and actionName hashes were 1, 2 and 3 and all optionals null,
         * the result is ((1*31+2)*31+3)*31*31*31 = 1026*29791. Int overflow wraps silently. Equal
         * objects hash alike because the same six properties feed both methods.
         */
        override fun hashCode(): Int {
            var result = this.typename.hashCode()
            result = result * 31 + this.action.hashCode()
            result = result * 31 + this.actionName.hashCode()
            result = result * 31 + (this.text?.hashCode() ?: 0)
            result = result * 31 + (this.icon?.hashCode() ?: 0)
            result = result * 31 + (this.argument?.hashCode() ?: 0)
            return result
        }

        /**
         * Labels use the wire names __typename and action_name rather than the Kotlin property
         * names, so log output lines up with the fragment text.
         */
        override fun toString(): String {
            return "Action1(__typename=" + this.typename + ", action=" + this.action + ", action_name=" + this.actionName + ", text=" + this.text + ", icon=" + this.icon + ", argument=" + this.argument + ")"
        }

        companion object {
            /**
             * Entry order is the contract shared by map and marshaller; inserting or moving an
             * entry shifts every index both use. The fourth argument is false exactly for the
             * three entries whose properties are non-null and read with !! in map.
             */
            private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
                    e4.a.a.h.r.a.i("__typename", "__typename", null, false, null),
                    e4.a.a.h.r.a.i("action", "action", null, false, null),
                    e4.a.a.h.r.a.i("action_name", "action_name", null, false, null),
                    e4.a.a.h.r.a.i("text", "text", null, true, null),
                    e4.a.a.h.r.a.i("icon", "icon", null, true, null),
                    e4.a.a.h.r.a.h("argument", "argument", null, true, null)
            )

            /**
             * Reads the entries by index in the same order marshaller passes them. A missing
             * typename, action or action_name makes its !! throw NullPointerException, while text,
             * icon and argument stay null when absent.
             */
            fun map(reader: e4.a.a.h.v.o): Action1 {
                val typename = reader.j(FIELDS.get(0))!!
                val action = reader.j(FIELDS.get(1))!!
                val actionName = reader.j(FIELDS.get(2))!!
                val text = reader.j(FIELDS.get(3))
                val icon = reader.j(FIELDS.get(4))
                // The lambda builds the argument from whatever reader reader.d passes it, so the
                // nested object is mapped with Argument1's own FIELDS and not this class's.
                val argument = reader.d(FIELDS.get(5)) { Argument1.map(it) }
                return Action1(typename, action, actionName, text, icon, argument)
            }
        }
    }

    /**
     * Polymorphic action argument. Besides the common typename and className, it carries ten
     * nullable variant properties, each mapped from the FIELDS entry whose type-name array names
     * the concrete type that the variant class models.
     */
    class Argument1(
            val typename: String,
            val className: String?,
            val asUserLoanApp: AsUserLoanApp1?,
            val asLoan: AsLoan1?,
            val asRemoteLoan: AsRemoteLoan?,
            val asActionArgumentText: AsActionArgumentText1?,
            val asLoanDoc: AsLoanDoc1?,
            val asAppUser: AsAppUser1?,
            val asVerificationOrder: AsVerificationOrder1?,
            val asDisclosureAssignment: DisclosureAssignment?,
            val asAppraisal: AsAppraisal1?,
            val asCreditReport: AsCreditReport1?
    ) {
        /**
         * Passes typename and className with FIELDS entries 0 and 1, then hands each variant's
         * marshaller to writer.g without any FIELDS entry. An absent variant contributes a null
         * marshaller, and the call order follows the constructor order.
         */
        fun marshaller(): e4.a.a.h.v.n {
            return object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    writer.f(FIELDS.get(0), this@Argument1.typename)
                    writer.f(FIELDS.get(1), this@Argument1.className)
                    writer.g(this@Argument1.asUserLoanApp?.marshaller())
                    writer.g(this@Argument1.asLoan?.marshaller())
                    writer.g(this@Argument1.asRemoteLoan?.marshaller())
                    writer.g(this@Argument1.asActionArgumentText?.marshaller())
                    writer.g(this@Argument1.asLoanDoc?.marshaller())
                    writer.g(this@Argument1.asAppUser?.marshaller())
                    writer.g(this@Argument1.asVerificationOrder?.marshaller())
                    writer.g(this@Argument1.asDisclosureAssignment?.marshaller())
                    writer.g(this@Argument1.asAppraisal?.marshaller())
                    writer.g(this@Argument1.asCreditReport?.marshaller())
                }
            }
        }

        /**
         * Checks typename and className first, then the ten variants in declaration order. Each
         * variant comparison uses that variant class's own equals, and a null variant equals only
         * another null.
         */
        override fun equals(other: Any?): Boolean {
            if (other === this) {
                return true
            } else if (other !is ActivityEvent.Argument1) {
                return false
            } else {
                val that = other as ActivityEvent.Argument1?
                if (this.typename != that!!.typename) {
                    return false
                } else if (this.className != that!!.className) {
                    return false
                } else if (this.asUserLoanApp != that!!.asUserLoanApp) {
                    return false
                } else if (this.asLoan != that!!.asLoan) {
                    return false
                } else if (this.asRemoteLoan != that!!.asRemoteLoan) {
                    return false
                } else if (this.asActionArgumentText != that!!.asActionArgumentText) {
                    return false
                } else if (this.asLoanDoc != that!!.asLoanDoc) {
                    return false
                } else if (this.asAppUser != that!!.asAppUser) {
                    return false
                } else if (this.asVerificationOrder != that!!.asVerificationOrder) {
                    return false
                } else if (this.asDisclosureAssignment != that!!.asDisclosureAssignment) {
                    return false
                } else if (this.asAppraisal != that!!.asAppraisal) {
                    return false
                } else {
                    // The credit report variant is the last of twelve comparisons, so the method
                    // returns true only after every property has matched.
                    return if (this.asCreditReport != that!!.asCreditReport) false else true
                }
            }
        }

        /**
         * Uses the same base-31 chain as Action1 across twelve properties. With only typename set,
         * say hash 5, every later step multiplies by 31 and adds 0, giving 5 times 31 to the 11th
         * power, wrapped to Int.
         */
        override fun hashCode(): Int {
            var result = this.typename.hashCode()
            result = result * 31 + (this.className?.hashCode() ?: 0)
            result = result * 31 + (this.asUserLoanApp?.hashCode() ?: 0)
            result = result * 31 + (this.asLoan?.hashCode() ?: 0)
            result = result * 31 + (this.asRemoteLoan?.hashCode() ?: 0)
            result = result * 31 + (this.asActionArgumentText?.hashCode() ?: 0)
            result = result * 31 + (this.asLoanDoc?.hashCode() ?: 0)
            result = result * 31 + (this.asAppUser?.hashCode() ?: 0)
            result = result * 31 + (this.asVerificationOrder?.hashCode() ?: 0)
            result = result * 31 + (this.asDisclosureAssignment?.hashCode() ?: 0)
            result = result * 31 + (this.asAppraisal?.hashCode() ?: 0)
            result = result * 31 + (this.asCreditReport?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            // Labels for the variants carry a trailing 1 that the property names lack, for example
            // asLoan1 for asLoan. Searches through logs must use these labels.
            return "Argument1(__typename=" + this.typename + ", className=" + this.className + ", asUserLoanApp1=" + this.asUserLoanApp + ", asLoan1=" + this.asLoan + ", asRemoteLoan1=" + this.asRemoteLoan + ", asActionArgumentText1=" + this.asActionArgumentText + ", asLoanDoc1=" + this.asLoanDoc + ", asAppUser1=" + this.asAppUser + ", asVerificationOrder1=" + this.asVerificationOrder + ", asDisclosureAssignment1=" + this.asDisclosureAssignment + ", asAppraisal1=" + this.asAppraisal + ", asCreditReport1=" + this.asCreditReport + ")"
        }

        companion object {
            // One fragment field per concrete type the argument can resolve to
            private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
                    e4.a.a.h.r.a.i("__typename", "__typename", null, false, null),
                    e4.a.a.h.r.a.i("className", "className", null, true, null),
                    e4.a.a.h.r.a.e("__typename", "__typename", listOf(e4.a.a.h.r.c.a.b(arrayOf("UserLoanApp")))),
                    e4.a.a.h.r.a.e("__typename", "__typename", listOf(e4.a.a.h.r.c.a.b(arrayOf("Loan")))),
                    e4.a.a.h.r.a.e("__typename", "__typename", listOf(e4.a.a.h.r.c.a.b(arrayOf("RemoteLoan")))),
                    e4.a.a.h.r.a.e("__typename", "__typename", listOf(e4.a.a.h.r.c.a.b(arrayOf("ActionArgumentText")))),
                    e4.a.a.h.r.a.e("__typename", "__typename", listOf(e4.a.a.h.r.c.a.b(arrayOf("LoanDoc")))),
                    e4.a.a.h.r.a.e("__typename", "__typename", listOf(e4.a.a.h.r.c.a.b(arrayOf("AppUser")))),
                    e4.a.a.h.r.a.e("__typename", "__typename", listOf(e4.a.a.h.r.c.a.b(arrayOf("VerificationOrder")))),
                    e4.a.a.h.r.a.e("__typename", "__typename", listOf(e4.a.a.h.r.c.a.b(arrayOf("DisclosureAssignment")))),
                    e4.a.a.h.r.a.e("__typename", "__typename", listOf(e4.a.a.h.r.c.a.b(arrayOf("Appraisal")))),
                    e4.a.a.h.r.a.e("__typename", "__typename", listOf(e4.a.a.h.r.c.a.b(arrayOf("CreditReport"))))
            )

            /**
             * Reads entries 2 to 11 with reader.b, and the type name in each entry matches the
             * variant class mapped at that index. For example, index 3 names Loan and feeds
             * AsLoan1.map, and index 10 names Appraisal and feeds AsAppraisal1.map. Swapping two
             * entries in FIELDS without swapping these lines would route data into the wrong
             * variant class.
             */
            fun map(reader: e4.a.a.h.v.o): Argument1 {
                val typename = reader.j(FIELDS.get(0))!!
                val className = reader.j(FIELDS.get(1))
                val asUserLoanApp = reader.b(FIELDS.get(2)) { AsUserLoanApp1.map(it) }
                val asLoan = reader.b(FIELDS.get(3)) { AsLoan1.map(it) }
                val asRemoteLoan = reader.b(FIELDS.get(4)) { AsRemoteLoan.map(it) }
                val asActionArgumentText = reader.b(FIELDS.get(5)) { AsActionArgumentText1.map(it) }
                val asLoanDoc = reader.b(FIELDS.get(6)) { AsLoanDoc1.map(it) }
                val asAppUser = reader.b(FIELDS.get(7)) { AsAppUser1.map(it) }
                val asVerificationOrder = reader.b(FIELDS.get(8)) { AsVerificationOrder1.map(it) }
                val asDisclosureAssignment = reader.b(FIELDS.get(9)) { DisclosureAssignment.map(it) }
                val asAppraisal = reader.b(FIELDS.get(10)) { AsAppraisal1.map(it) }
                val asCreditReport = reader.b(FIELDS.get(11)) { AsCreditReport1.map(it) }
                // Argument order must follow the constructor exactly, because the ten variant
                // parameters share nullable types and a transposition would still compile.
                return Argument1(typename, className, asUserLoanApp, asLoan, asRemoteLoan, asActionArgumentText, asLoanDoc, asAppUser, asVerificationOrder, asDisclosureAssignment, asAppraisal, asCreditReport)
            }
        }
    }

    /**
     * Appraisal variant of the argument. It adds a required guid and optional appraisal history
     * paging data to the shared typename and className.
     */
    class AsAppraisal1(
            val typename: String,
            val className: String?,
            val guid: String,
            val appraisalHistories: AppraisalHistories1?
    ) {
        /**
         * Writes typename, className, guid and histories with FIELDS entries 0 to 3, and guid goes
         * through writer.b rather than writer.f.
         */
        fun marshaller(): e4.a.a.h.v.n {
            return object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    writer.f(FIELDS.get(0), this@AsAppraisal1.typename)
                    writer.f(FIELDS.get(1), this@AsAppraisal1.className)
                    // The cast throws ClassCastException unless the entry at index 2 is an
                    // e4.a.a.h.r.d, so the guid entry, built by e4.a.a.h.r.a.b with ScalarType.ID,
                    // must stay at that index.
                    writer.b(FIELDS.get(2) as e4.a.a.h.r.d, this@AsAppraisal1.guid)
                    // Uses an explicit null test instead of a safe call. Because
                    // appraisalHistories is a val, Kotlin smart-casts it inside the true branch.
                    writer.c(FIELDS.get(3), if (this@AsAppraisal1.appraisalHistories != null) this@AsAppraisal1.appraisalHistories.marshaller() else null)
                }
            }
        }

        /**
         * Equality covers typename, className, guid and the nested histories, the last compared
         * through AppraisalHistories1.equals.
         */
        override fun equals(other: Any?): Boolean {
            if (other === this) {
                return true
            } else if (other !is ActivityEvent.AsAppraisal1) {
                return false
            } else {
                val that = other as ActivityEvent.AsAppraisal1?
                if (this.typename != that!!.typename) {
                    return false
                } else if (this.className != that!!.className) {
                    return false
                } else if (this.guid != that!!.guid) {
                    return false
                } else {
                    return if (this.appraisalHistories != that!!.appraisalHistories) false else true
                }
            }
        }

        /**
         * A base-31 chain over four properties, with a null className or null histories adding 0
         * at its step.
         */
        override fun hashCode(): Int {
            var result = this.typename.hashCode()
            result = result * 31 + (this.className?.hashCode() ?: 0)
            result = result * 31 + this.guid.hashCode()
            result = result * 31 + (this.appraisalHistories?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            // The histories label is appraisal_histories, matching the field name in the fragment
            // text rather than the property name.
            return "AsAppraisal1(__typename=" + this.typename + ", className=" + this.className + ", guid=" + this.guid + ", appraisal_histories=" + this.appraisalHistories + ")"
        }

        companion object {
            /**
             * The histories entry carries an arguments map whose first and after keys mirror the
             * arguments written in DOCUMENT's appraisal_histories selection. Changing one without
             * the other makes the descriptor and the fragment text disagree.
             */
            private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
                    e4.a.a.h.r.a.i("__typename", "__typename", null, false, null),
                    e4.a.a.h.r.a.i("className", "className", null, true, null),
                    e4.a.a.h.r.a.b("guid", "guid", null, false, ScalarType.ID, null),
                    e4.a.a.h.r.a.h("appraisal_histories", "appraisal_histories",
                            mapOf("first" to "10", "after" to ""), true, null)
            )

            /**
             * Reads in marshaller order. The histories lambda builds AppraisalHistories1 from the
             * nested reader, and a missing histories object leaves the property null.
             */
            fun map(reader: e4.a.a.h.v.o): AsAppraisal1 {
                val typename = reader.j(FIELDS.get(0))!!
                val className = reader.j(FIELDS.get(1))
                // Two separate failure points: the cast fails if index 2 is not an e4.a.a.h.r.d,
                // and !! fails with NullPointerException if no guid comes back.
                val guid = reader.c<String>(FIELDS.get(2) as e4.a.a.h.r.d)!!
                val appraisalHistories = reader.d(FIELDS.get(3)) { AppraisalHistories1.map(it) }
                return AsAppraisal1(typename, className, guid, appraisalHistories)
            }
        }
    }

    /**
     * Credit report variant of the argument, holding the shared typename and className plus a
     * required guid.
     */
    class AsCreditReport1(
            val typename: String,
            val className: String?,
            val guid: String
    ) {
        /**
         * Mirrors AsAppraisal1's first three writes, including the cast on index 2 that ties guid
         * to its ScalarType.ID descriptor.
         */
        fun marshaller(): e4.a.a.h.v.n {
            return object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    writer.f(FIELDS.get(0), this@AsCreditReport1.typename)
                    writer.f(FIELDS.get(1), this@AsCreditReport1.className)
                    writer.b(FIELDS.get(2) as e4.a.a.h.r.d, this@AsCreditReport1.guid)
                }
            }
        }

        /**
         * Equality over typename, className and guid in that order, with a null className equal
         * only to another null.
         */
        override fun equals(other: Any?): Boolean {
            if (other === this) {
                return true
            } else if (other !is ActivityEvent.AsCreditReport1) {
                return false
            } else {
                val that = other as ActivityEvent.AsCreditReport1?
                if (this.typename != that!!.typename) {
                    return false
                } else if (this.className != that!!.className) {
                    return false
                } else {
                    return if (this.guid != that!!.guid) false else true
                }
            }
        }

        /**
         * Worked case: if typename hashes to 2, className is null and guid hashes to 7, the result
         * is (2*31+0)*31+7 = 1929.
         */
        override fun hashCode(): Int {
            var result = this.typename.hashCode()
            result = result * 31 + (this.className?.hashCode() ?: 0)
            result = result * 31 + this.guid.hashCode()
            return result
        }

        override fun toString(): String {
            return "AsCreditReport1(__typename=" + this.typename + ", className=" + this.className + ", guid=" + this.guid + ")"
        }

        companion object {
            /**
             * Same three entries as the first three in AsAppraisal1, so the indices used by map
             * and marshaller line up identically in both classes.
             */
            private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
                    e4.a.a.h.r.a.i("__typename", "__typename", null, false, null),
                    e4.a.a.h.r.a.i("className", "className", null, true, null),
                    e4.a.a.h.r.a.b("guid", "guid", null, false, ScalarType.ID, null)
            )

            /**
             * typename and guid are forced with !!, so a response missing either throws
             * NullPointerException instead of producing a partial value.
             */
            fun map(reader: e4.a.a.h.v.o): AsCreditReport1 {
                val typename = reader.j(FIELDS.get(0))!!
                val className = reader.j(FIELDS.get(1))
                val guid = reader.c<String>(FIELDS.get(2) as e4.a.a.h.r.d)!!
                return AsCreditReport1(typename, className, guid)
            }
        }
    }

    /**
     * Wrapper around the page information of an appraisal history connection. Its single property
     * is non-null.
     */
    class AppraisalHistories1(
            val pageInfo: PageInfo
    ) {
        /**
         * Passes the page info's own marshaller with FIELDS entry 0 to writer.c, and it never
         * passes null because pageInfo cannot be null.
         */
        fun marshaller(): e4.a.a.h.v.n {
            return object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    writer.c(FIELDS.get(0), this@AppraisalHistories1.pageInfo.marshaller())
                }
            }
        }

        /**
         * Two instances are equal exactly when their PageInfo values are equal under
         * PageInfo.equals.
         */
        override fun equals(other: Any?): Boolean {
            if (other === this) {
                return true
            } else if (other !is ActivityEvent.AppraisalHistories1) {
                return false
            } else {
                val that = other as ActivityEvent.AppraisalHistories1?
                if (this.pageInfo != that!!.pageInfo) {
                    return false
                } else {
                    return true
                }
            }
        }

        /**
         * Uses the 1000003 and xor scheme rather than base 31: result starts at 1 and is
         * multiplied to 1000003, then xored with the page info hash. For example, a page info hash
         * of 0 leaves 1000003, and a hash of 1 gives 1000002.
         */
        override fun hashCode(): Int {
            var result = 1
            result *= 1000003
            result = result xor this.pageInfo.hashCode()
            return result
        }

        override fun toString(): String {
            // Prints the label AppraisalHistories with braces, unlike the parenthesised format of
            // the base-31 classes above.
            return "AppraisalHistories{pageInfo=" + this.pageInfo + "}"
        }

        companion object {
            /**
             * The fourth argument is false here, matching the non-null pageInfo property and the
             * !! in map.
             */
            private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
                    e4.a.a.h.r.a.h("pageInfo", "pageInfo", null, false, null)
            )

            fun map(reader: e4.a.a.h.v.o): AppraisalHistories1 {
                // reader.d may yield null, and !! turns that into a NullPointerException, so
                // histories without page info fail the whole argument mapping.
                val pageInfo = reader.d(FIELDS.get(0)) { PageInfo.map(it) }!!
                return AppraisalHistories1(pageInfo)
            }
        }
    }

    companion object {
        /**
         * The full fragment text as one string with embedded newlines. The appraisal_histories
         * arguments in it are mirrored by the arguments map in AsAppraisal1's FIELDS.
         */
        val DOCUMENT: String = "fragment activityEvent on ActivityEvent {\n  __typename\n  eventId\n  eventName\n  verb\n  description\n  activityActor {\n    __typename\n    classname\n    dp\n    gender\n    lang\n    lastLogin\n    name\n    userRefId\n    contactInit\n  }\n  activityObject {\n    __typename\n    classname\n    type\n    text\n  }\n  status\n  actions {\n    __typename\n    action\n    action_name\n    text\n    icon\n    argument {\n      __typename\n      ... on UserLoanApp {\n        className\n      }\n      ... on Loan {\n        className\n      }\n      ... on RemoteLoan {\n        className\n      }\n      ... on ActionArgumentText {\n        className\n      }\n      ... on LoanDoc {\n        className\n      }\n      ... on AppUser {\n        className\n      }\n      ... on VerificationOrder {\n        className\n      }\n      ... on DisclosureAssignment {\n        className\n      }\n      ... on Appraisal {\n        className\n        guid\n        appraisal_histories(first: 10, after: \"\") {\n          pageInfo {\n            hasNextPage\n            hasPreviousPage\n            count\n            endCursor\n          }\n        }\n      }\n      ... on CreditReport {\n        className\n        guid\n      }\n    }\n  }\n  asLoanTask {\n    __typename\n    className\n    status\n  }\n}"
    }

    /**
     * Loan task part of the event, with a required typename and status and an optional className.
     */
    class AsLoanTask1(
            val typename: String,
            /**
             * Loan Task Object Classname
             */
            val className: String?,
            val status: String
    ) {
        /**
         * Three writer.f calls with FIELDS entries 0 to 2, in the same order as the constructor
         * parameters.
         */
        fun marshaller(): e4.a.a.h.v.n {
            return object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    writer.f(FIELDS.get(0), this@AsLoanTask1.typename)
                    writer.f(FIELDS.get(1), this@AsLoanTask1.className)
                    writer.f(FIELDS.get(2), this@AsLoanTask1.status)
                }
            }
        }

        /**
         * Compares typename, then className, then status, stopping at the first difference.
         */
        override fun equals(other: Any?): Boolean {
            if (other === this) {
                return true
            } else if (other !is ActivityEvent.AsLoanTask1) {
                return false
            } else {
                val that = other as ActivityEvent.AsLoanTask1?
                if (this.typename != that!!.typename) {
                    return false
                } else if (this.className != that!!.className) {
                    return false
                } else {
                    return if (this.status != that!!.status) false else true
                }
            }
        }

        /**
         * Each step multiplies by 1000003 and then xors in the next hash. A null className is
         * replaced by the Int 0, whose hash is 0, so xor leaves the running value unchanged at
         * that step, and Int overflow from the multiplications wraps.
         */
        override fun hashCode(): Int {
            var result = 1
            result *= 1000003
            result = result xor this.typename.hashCode()
            result *= 1000003
            result = result xor (this.className ?: 0).hashCode()
            result *= 1000003
            result = result xor this.status.hashCode()
            return result
        }

        override fun toString(): String {
            // The label is AsLoanTask without the trailing 1 of the class name.
            return "AsLoanTask{__typename=" + this.typename + ", className=" + this.className + ", status=" + this.status + "}"
        }

        companion object {
            /**
             * The entries pair index 0 with typename, 1 with className and 2 with status. Only
             * status among the required strings appears as a non-null entry after the optional
             * one.
             */
            private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
                    e4.a.a.h.r.a.i("__typename", "__typename", null, false, null),
                    e4.a.a.h.r.a.i("className", "className", null, true, null),
                    e4.a.a.h.r.a.i("status", "status", null, false, null)
            )
        }
    }

    /**
     * The user who performed the activity. name and typename are required; the other six strings
     * and the contactInit flag may be null.
     */
    class ActivityActor1(
            val typename: String,
            val className: String?,
            val dp: String?,
            /**
             * Gender of the User
             */
            val gender: String?,
            /**
             * Preferred Language
             */
            val lang: String?,
            /**
             * Last login time of the User
             */
            val lastLogin: String?,
            /**
             * User's Name
             */
            val name: String,
            /**
             * User AutoGenerated Id
             */
            val userRefId: String?,
            /**
             * Does this Actor have Initated Contact with me ?
             */
            val contactInit: Boolean?
    ) {
        /**
         * Each write uses the FIELDS entry at the same index as the property it writes, from 0 for
         * typename to 8 for contactInit.
         */
        fun marshaller(): e4.a.a.h.v.n {
            return object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    writer.f(FIELDS.get(0), this@ActivityActor1.typename)
                    writer.f(FIELDS.get(1), this@ActivityActor1.className)
                    writer.f(FIELDS.get(2), this@ActivityActor1.dp)
                    writer.f(FIELDS.get(3), this@ActivityActor1.gender)
                    writer.f(FIELDS.get(4), this@ActivityActor1.lang)
                    writer.f(FIELDS.get(5), this@ActivityActor1.lastLogin)
                    writer.f(FIELDS.get(6), this@ActivityActor1.name)
                    writer.f(FIELDS.get(7), this@ActivityActor1.userRefId)
                    // contactInit is the only property handed to writer.e, and it is paired with
                    // the one FIELDS entry built by e4.a.a.h.r.a.a rather than e4.a.a.h.r.a.i.
                    writer.e(FIELDS.get(8), this@ActivityActor1.contactInit)
                }
            }
        }

        /**
         * Nine comparisons in declaration order, ending with the nullable Boolean contactInit,
         * where null, true and false are three distinct values.
         */
        override fun equals(other: Any?): Boolean {
            if (other === this) {
                return true
            } else if (other !is ActivityEvent.ActivityActor1) {
                return false
            } else {
                val that = other as ActivityEvent.ActivityActor1?
                if (this.typename != that!!.typename) {
                    return false
                } else if (this.className != that!!.className) {
                    return false
                } else if (this.dp != that!!.dp) {
                    return false
                } else if (this.gender != that!!.gender) {
                    return false
                } else if (this.lang != that!!.lang) {
                    return false
                } else if (this.lastLogin != that!!.lastLogin) {
                    return false
                } else if (this.name != that!!.name) {
                    return false
                } else if (this.userRefId != that!!.userRefId) {
                    return false
                } else {
                    return if (this.contactInit != that!!.contactInit) false else true
                }
            }
        }

        /**
         * Applies the 1000003 and xor chain to nine properties, in the same order as equals, so
         * equal actors always produce equal hashes.
         */
        override fun hashCode(): Int {
            var result = 1
            result *= 1000003
            result = result xor this.typename.hashCode()
            result *= 1000003
            result = result xor (this.className ?: 0).hashCode()
            result *= 1000003
            result = result xor (this.dp ?: 0).hashCode()
            result *= 1000003
            result = result xor (this.gender ?: 0).hashCode()
            result *= 1000003
            result = result xor (this.lang ?: 0).hashCode()
            result *= 1000003
            result = result xor (this.lastLogin ?: 0).hashCode()
            result *= 1000003
            result = result xor this.name.hashCode()
            result *= 1000003
            result = result xor (this.userRefId ?: 0).hashCode()
            result *= 1000003
            // A null contactInit falls back to the Int 0 and hashes to 0. A non-null flag uses
            // Boolean.hashCode, which on the JVM gives 1231 for true and 1237 for false, so the
            // last xor step tells the three states apart.
            result = result xor (this.contactInit ?: 0).hashCode()
            return result
        }

        override fun toString(): String {
            // javaClass.simpleName gives the nested class's own name, ActivityActor1, with no
            // outer class prefix, and each value is printed after its property label.
            return this.javaClass.simpleName + "{__typename=" + this.typename + ", className=" + this.className + ", dp=" + this.dp + ", gender=" + this.gender + ", lang=" + this.lang + ", lastLogin=" + this.lastLogin + ", name=" + this.name + ", userRefId=" + this.userRefId + ", contactInit=" + this.contactInit + "}"
        }

        companion object {
            /**
             * Nine entries in constructor order. The fourth argument is false only for __typename
             * and name, the two properties declared non-null.
             */
            private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
                    e4.a.a.h.r.a.i("__typename", "__typename", null, false, null),
                    e4.a.a.h.r.a.i("className", "className", null, true, null),
                    e4.a.a.h.r.a.i("dp", "dp", null, true, null),
                    e4.a.a.h.r.a.i("gender", "gender", null, true, null),
                    e4.a.a.h.r.a.i("lang", "lang", null, true, null),
                    e4.a.a.h.r.a.i("lastLogin", "lastLogin", null, true, null),
                    e4.a.a.h.r.a.i("name", "name", null, false, null),
                    e4.a.a.h.r.a.i("userRefId", "userRefId", null, true, null),
                    e4.a.a.h.r.a.a("contactInit", "contactInit", null, true, null)
            )
        }
    }

    /**
     * The object affected by the activity. typename and type are required, while className and the
     * localized text may be null.
     */
    class ActivityObject1(
            /**
             * Autogenrated Typename
             */
            val typename: String,
            /**
             * Profile Classname
             */
            val className: String?,
            /**
             * Attachment type
             */
            val type: String,
            /**
             * Localized attachment type text
             */
            val text: String?
    ) {
        /**
         * Hands the four properties to writer.f with FIELDS entries 0 to 3, in constructor order.
         */
        fun marshaller(): e4.a.a.h.v.n {
            return object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    writer.f(FIELDS.get(0), this@ActivityObject1.typename)
                    writer.f(FIELDS.get(1), this@ActivityObject1.className)
                    writer.f(FIELDS.get(2), this@ActivityObject1.type)
                    writer.f(FIELDS.get(3), this@ActivityObject1.text)
                }
            }
        }

        /**
         * Equality over typename, className, type and text. Two objects differing only in the
         * localized text are unequal.
         */
        override fun equals(other: Any?): Boolean {
            if (other === this) {
                return true
            } else if (other !is ActivityEvent.ActivityObject1) {
                return false
            } else {
                val that = other as ActivityEvent.ActivityObject1?
                if (this.typename != that!!.typename) {
                    return false
                } else if (this.className != that!!.className) {
                    return false
                } else if (this.type != that!!.type) {
                    return false
                } else {
                    return if (this.text != that!!.text) false else true
                }
            }
        }

        /**
         * The 1000003 and xor chain over four properties, where null className or text values
         * contribute the Int 0 at their steps.
         */
        override fun hashCode(): Int {
            var result = 1
            result *= 1000003
            result = result xor this.typename.hashCode()
            result *= 1000003
            result = result xor (this.className ?: 0).hashCode()
            result *= 1000003
            result = result xor this.type.hashCode()
            result *= 1000003
            result = result xor (this.text ?: 0).hashCode()
            return result
        }

        override fun toString(): String {
            // Uses the runtime simple class name as the label, as ActivityActor1 does, so a
            // renamed class changes the output automatically.
            return this.javaClass.simpleName + "{__typename=" + this.typename + ", className=" + this.className + ", type=" + this.type + ", text=" + this.text + "}"
        }

        companion object {
            /**
             * Entry order is typename, className, type, text, and the fourth argument is false for
             * the two required properties.
             */
            private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
                    e4.a.a.h.r.a.i("__typename", "__typename", null, false, null),
                    e4.a.a.h.r.a.i("className", "className", null, true, null),
                    e4.a.a.h.r.a.i("type", "type", null, false, null),
                    e4.a.a.h.r.a.i("text", "text", null, true, null)
            )
        }
    }

    /**
     * Text variant of an action argument, holding only the shared typename and className.
     */
    class AsActionArgumentText1(
            val typename: String,
            val className: String?
    ) {
        /**
         * Two writer.f calls with entries 0 and 1. No other data is carried by this variant.
         */
        fun marshaller(): e4.a.a.h.v.n {
            return object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    writer.f(FIELDS.get(0), this@AsActionArgumentText1.typename)
                    writer.f(FIELDS.get(1), this@AsActionArgumentText1.className)
                }
            }
        }

        /**
         * Equal when both typename and className match, with a null className matching only
         * another null.
         */
        override fun equals(other: Any?): Boolean {
            if (other === this) {
                return true
            } else if (other !is ActivityEvent.AsActionArgumentText1) {
                return false
            } else {
                val that = other as ActivityEvent.AsActionArgumentText1?
                if (this.typename != that!!.typename) {
                    return false
                } else {
                    return if (this.className != that!!.className) false else true
                }
            }
        }

        /**
         * Worked case: with typename hash h and className null, the result is (1000003 xor h)
         * multiplied by 1000003 and wrapped to Int, since the final xor with 0 changes nothing.
         */
        override fun hashCode(): Int {
            var result = 1
            result *= 1000003
            result = result xor this.typename.hashCode()
            result *= 1000003
            result = result xor (this.className ?: 0).hashCode()
            return result
        }

        override fun toString(): String {
            return "AsActionArgumentText{__typename=" + this.typename + ", className=" + this.className + "}"
        }

        companion object {
            private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
                    e4.a.a.h.r.a.i("__typename", "__typename", null, false, null),
                    e4.a.a.h.r.a.i("className", "className", null, true, null)
            )

            /**
             * Forces typename with !! and leaves className nullable, mirroring the fourth argument
             * in the two FIELDS entries.
             */
            fun map(reader: e4.a.a.h.v.o): AsActionArgumentText1 {
                val typename = reader.j(FIELDS.get(0))!!
                val className = reader.j(FIELDS.get(1))
                return AsActionArgumentText1(typename, className)
            }
        }
    }

    /**
     * App user variant of an action argument, with the same two-field shape as the text variant.
     */
    class AsAppUser1(
            val typename: String,
            val className: String?
    ) {
        /**
         * Passes typename then className, each with its FIELDS entry at the same index.
         */
        fun marshaller(): e4.a.a.h.v.n {
            return object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    writer.f(FIELDS.get(0), this@AsAppUser1.typename)
                    writer.f(FIELDS.get(1), this@AsAppUser1.className)
                }
            }
        }

        /**
         * Two-step comparison. The !is check rejects null and other classes before any field is
         * read.
         */
        override fun equals(other: Any?): Boolean {
            if (other === this) {
                return true
            } else if (other !is ActivityEvent.AsAppUser1) {
                return false
            } else {
                val that = other as ActivityEvent.AsAppUser1?
                if (this.typename != that!!.typename) {
                    return false
                } else {
                    return if (this.className != that!!.className) false else true
                }
            }
        }

        /**
         * Two rounds of multiply by 1000003 then xor, with the className round reduced to a bare
         * multiply when className is null.
         */
        override fun hashCode(): Int {
            var result = 1
            result *= 1000003
            result = result xor this.typename.hashCode()
            result *= 1000003
            result = result xor (this.className ?: 0).hashCode()
            return result
        }

        override fun toString(): String {
            return "AsAppUser{__typename=" + this.typename + ", className=" + this.className + "}"
        }

        companion object {
            private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
                    e4.a.a.h.r.a.i("__typename", "__typename", null, false, null),
                    e4.a.a.h.r.a.i("className", "className", null, true, null)
            )

            /**
             * Builds the variant once Argument1.map hands it the reader for the
             * AppUser-conditioned entry at index 7 there.
             */
            fun map(reader: e4.a.a.h.v.o): AsAppUser1 {
                val typename = reader.j(FIELDS.get(0))!!
                val className = reader.j(FIELDS.get(1))
                return AsAppUser1(typename, className)
            }
        }
    }

    /**
     * Loan variant of an action argument, carrying typename and className only.
     */
    class AsLoan1(
            val typename: String,
            val className: String?
    ) {
        /**
         * Order of the two calls follows FIELDS, entry 0 then entry 1.
         */
        fun marshaller(): e4.a.a.h.v.n {
            return object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    writer.f(FIELDS.get(0), this@AsLoan1.typename)
                    writer.f(FIELDS.get(1), this@AsLoan1.className)
                }
            }
        }

        /**
         * Compares typename first, so the cheaper mismatch is found before className is read.
         */
        override fun equals(other: Any?): Boolean {
            if (other === this) {
                return true
            } else if (other !is ActivityEvent.AsLoan1) {
                return false
            } else {
                val that = other as ActivityEvent.AsLoan1?
                if (this.typename != that!!.typename) {
                    return false
                } else {
                    return if (this.className != that!!.className) false else true
                }
            }
        }

        /**
         * Same 1000003 and xor recipe as the other two-field variants, so two different variant
         * classes with equal fields hash identically, though equals still tells them apart by
         * class.
         */
        override fun hashCode(): Int {
            var result = 1
            result *= 1000003
            result = result xor this.typename.hashCode()
            result *= 1000003
            result = result xor (this.className ?: 0).hashCode()
            return result
        }

        override fun toString(): String {
            return "AsLoan{__typename=" + this.typename + ", className=" + this.className + "}"
        }

        companion object {
            private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
                    e4.a.a.h.r.a.i("__typename", "__typename", null, false, null),
                    e4.a.a.h.r.a.i("className", "className", null, true, null)
            )

            /**
             * A null typename throws NullPointerException at !!, which aborts the enclosing
             * Argument1.map.
             */
            fun map(reader: e4.a.a.h.v.o): AsLoan1 {
                val typename = reader.j(FIELDS.get(0))!!
                val className = reader.j(FIELDS.get(1))
                return AsLoan1(typename, className)
            }
        }
    }

    /**
     * Loan document variant of an action argument, holding typename and className.
     */
    class AsLoanDoc1(
            val typename: String,
            val className: String?
    ) {
        /**
         * Passes typename and className with entries 0 and 1, the only two entries this class
         * defines.
         */
        fun marshaller(): e4.a.a.h.v.n {
            return object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    writer.f(FIELDS.get(0), this@AsLoanDoc1.typename)
                    writer.f(FIELDS.get(1), this@AsLoanDoc1.className)
                }
            }
        }

        /**
         * Field-by-field equality limited to the same class, so an AsLoanDoc1 never equals an
         * AsLoan1 with the same values.
         */
        override fun equals(other: Any?): Boolean {
            if (other === this) {
                return true
            } else if (other !is ActivityEvent.AsLoanDoc1) {
                return false
            } else {
                val that = other as ActivityEvent.AsLoanDoc1?
                if (this.typename != that!!.typename) {
                    return false
                } else {
                    return if (this.className != that!!.className) false else true
                }
            }
        }

        /**
         * For a null className the result is (1000003 xor typename hash) times 1000003, with
         * overflow wrapping.
         */
        override fun hashCode(): Int {
            var result = 1
            result *= 1000003
            result = result xor this.typename.hashCode()
            result *= 1000003
            result = result xor (this.className ?: 0).hashCode()
            return result
        }

        override fun toString(): String {
            return "AsLoanDoc{__typename=" + this.typename + ", className=" + this.className + "}"
        }

        companion object {
            private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
                    e4.a.a.h.r.a.i("__typename", "__typename", null, false, null),
                    e4.a.a.h.r.a.i("className", "className", null, true, null)
            )

            /**
             * Called from Argument1.map for the entry conditioned on LoanDoc, at index 6 of that
             * array.
             */
            fun map(reader: e4.a.a.h.v.o): AsLoanDoc1 {
                val typename = reader.j(FIELDS.get(0))!!
                val className = reader.j(FIELDS.get(1))
                return AsLoanDoc1(typename, className)
            }
        }
    }

    /**
     * Remote loan variant of an action argument. Unlike its siblings, its name has no trailing 1,
     * which Argument1 uses as written.
     */
    class AsRemoteLoan(
            val typename: String,
            val className: String?
    ) {
        /**
         * Passes the two properties in constructor order with their matching FIELDS entries.
         */
        fun marshaller(): e4.a.a.h.v.n {
            return object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    writer.f(FIELDS.get(0), this@AsRemoteLoan.typename)
                    writer.f(FIELDS.get(1), this@AsRemoteLoan.className)
                }
            }
        }

        /**
         * Equality requires both typename and className to match.
         */
        override fun equals(other: Any?): Boolean {
            if (other === this) {
                return true
            } else if (other !is ActivityEvent.AsRemoteLoan) {
                return false
            } else {
                val that = other as ActivityEvent.AsRemoteLoan?
                if (this.typename != that!!.typename) {
                    return false
                } else {
                    return if (this.className != that!!.className) false else true
                }
            }
        }

        /**
         * Two-round 1000003 and xor hash, with a null className contributing 0.
         */
        override fun hashCode(): Int {
            var result = 1
            result *= 1000003
            result = result xor this.typename.hashCode()
            result *= 1000003
            result = result xor (this.className ?: 0).hashCode()
            return result
        }

        override fun toString(): String {
            return "AsRemoteLoan{__typename=" + this.typename + ", className=" + this.className + "}"
        }

        companion object {
            private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
                    e4.a.a.h.r.a.i("__typename", "__typename", null, false, null),
                    e4.a.a.h.r.a.i("className", "className", null, true, null)
            )

            /**
             * Reached from Argument1.map through the RemoteLoan-conditioned entry at index 4.
             */
            fun map(reader: e4.a.a.h.v.o): AsRemoteLoan {
                val typename = reader.j(FIELDS.get(0))!!
                val className = reader.j(FIELDS.get(1))
                return AsRemoteLoan(typename, className)
            }
        }
    }

    /**
     * User loan application variant of an action argument, holding typename and className.
     */
    class AsUserLoanApp1(
            val typename: String,
            val className: String?
    ) {
        /**
         * Writes entries 0 and 1 in the same order that map reads them.
         */
        fun marshaller(): e4.a.a.h.v.n {
            return object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    writer.f(FIELDS.get(0), this@AsUserLoanApp1.typename)
                    writer.f(FIELDS.get(1), this@AsUserLoanApp1.className)
                }
            }
        }

        /**
         * Returns true only for another AsUserLoanApp1 whose two fields both match.
         */
        override fun equals(other: Any?): Boolean {
            if (other === this) {
                return true
            } else if (other !is ActivityEvent.AsUserLoanApp1) {
                return false
            } else {
                val that = other as ActivityEvent.AsUserLoanApp1?
                if (this.typename != that!!.typename) {
                    return false
                } else {
                    return if (this.className != that!!.className) false else true
                }
            }
        }

        /**
         * Same two-round hash as the other two-field variants.
         */
        override fun hashCode(): Int {
            var result = 1
            result *= 1000003
            result = result xor this.typename.hashCode()
            result *= 1000003
            result = result xor (this.className ?: 0).hashCode()
            return result
        }

        override fun toString(): String {
            return "AsUserLoanApp{__typename=" + this.typename + ", className=" + this.className + "}"
        }

        companion object {
            private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
                    e4.a.a.h.r.a.i("__typename", "__typename", null, false, null),
                    e4.a.a.h.r.a.i("className", "className", null, true, null)
            )

            /**
             * Fed by the first variant entry of Argument1, at index 2, whose type name is
             * UserLoanApp.
             */
            fun map(reader: e4.a.a.h.v.o): AsUserLoanApp1 {
                val typename = reader.j(FIELDS.get(0))!!
                val className = reader.j(FIELDS.get(1))
                return AsUserLoanApp1(typename, className)
            }
        }
    }

    /**
     * Verification order variant of an action argument, holding typename and className.
     */
    class AsVerificationOrder1(
            val typename: String,
            val className: String?
    ) {
        /**
         * Passes typename and className with FIELDS entries 0 and 1.
         */
        fun marshaller(): e4.a.a.h.v.n {
            return object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    writer.f(FIELDS.get(0), this@AsVerificationOrder1.typename)
                    writer.f(FIELDS.get(1), this@AsVerificationOrder1.className)
                }
            }
        }

        /**
         * Compares typename, then className, rejecting null and other classes up front.
         */
        override fun equals(other: Any?): Boolean {
            if (other === this) {
                return true
            } else if (other !is ActivityEvent.AsVerificationOrder1) {
                return false
            } else {
                val that = other as ActivityEvent.AsVerificationOrder1?
                if (this.typename != that!!.typename) {
                    return false
                } else {
                    return if (this.className != that!!.className) false else true
                }
            }
        }

        /**
         * Two rounds of multiply by 1000003 and xor, so equal instances always hash the same.
         */
        override fun hashCode(): Int {
            var result = 1
            result *= 1000003
            result = result xor this.typename.hashCode()
            result *= 1000003
            result = result xor (this.className ?: 0).hashCode()
            return result
        }

        override fun toString(): String {
            return "AsVerificationOrder{__typename=" + this.typename + ", className=" + this.className + "}"
        }

        companion object {
            private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
                    e4.a.a.h.r.a.i("__typename", "__typename", null, false, null),
                    e4.a.a.h.r.a.i("className", "className", null, true, null)
            )

            /**
             * Used by Argument1.map for the VerificationOrder-conditioned entry at index 8. The !!
             * on typename makes a missing typename throw NullPointerException.
             */
            fun map(reader: e4.a.a.h.v.o): AsVerificationOrder1 {
                val typename = reader.j(FIELDS.get(0))!!
                val className = reader.j(FIELDS.get(1))
                return AsVerificationOrder1(typename, className)
            }
        }
    }
}
