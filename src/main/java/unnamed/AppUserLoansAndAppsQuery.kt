/*
 * Defines a GraphQL query that fetches one app user by guid, together with that user's loans
 * filtered to active and displayed ones and the user's unlinked loan applications ordered by
 * created_at. The query object carries the appUserGuid variable and exposes the minified query
 * text, a fixed operation id and the operation name, and it leaves building the request body to
 * OperationRequestBodyComposer. Reading a response goes top-down: ResponseMapper calls Data.map,
 * which reads app_user through AppUser.map, which reads each list element through Loan.map or
 * LoanApp.map, and those hand the same reader on to the fragment classes. Writing goes back the
 * other way through the nested marshaller() objects. Every level keeps a FIELDS array whose names,
 * aliases and arguments have to match QUERY.
 */
package unnamed

import e4.a.a.h.r
import com.apollographql.apollo.api.ScalarTypeAdapters
import e4.a.a.h.v.f
import e4.a.a.h.v.g
import e4.a.a.h.v.m
import app.loan.fragment.LoanAppFragment
import app.loan.fragment.LoanFragment
import okio.ByteString
import app.filter.ScalarType
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

/**
 * Only appUserGuid is held, so two queries for the same guid are equal and hash alike, whatever
 * response they later carry.
 */
class AppUserLoansAndAppsQuery(
    val appUserGuid: String
) : e4.a.a.h.p<AppUserLoansAndAppsQuery.Data, AppUserLoansAndAppsQuery.Data, e4.a.a.h.n.c> {
    @Transient
    private val variables: e4.a.a.h.n.c = object : e4.a.a.h.n.c() {
			// Each call returns a new AppUserGuidMarshaller bound to this query, so it always
			// writes the current appUserGuid.
			override fun b(): f = AppUserGuidMarshaller(this@AppUserLoansAndAppsQuery)

			// A fresh map is built on every call, and it holds exactly one entry, keyed by the
			// same name that QUERY declares as $appUserGuid.
			override fun c(): Map<String, Any> {
				val result = mutableMapOf<String, Any>()
				result["appUserGuid"] = appUserGuid
				return result
			}
		}

    /**
     * Passes the flags through unchanged and hands over this whole operation, so the composer can
     * read the id, query text and variables from the other overrides.
     */
    override fun a(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    override fun b(): String = OPERATION_ID

    override fun c(): m<Data> = ResponseMapper()

    /**
     * The parsed Data is returned as is, because this query uses Data both as the raw response
     * type and as the wrapped result.
     */
    override fun e(data: Data): Data = data

    override fun d(): String = QUERY

    override fun f(): e4.a.a.h.n.c = variables

    override fun name(): OperationName = OPERATION_NAME

    /**
     * Compares only appUserGuid, which keeps equals in step with hashCode below.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppUserLoansAndAppsQuery) return false
        if (appUserGuid != other.appUserGuid) return false
        return true
    }

    override fun hashCode(): Int {
        return appUserGuid.hashCode()
    }

    override fun toString(): String {
        return "AppUserLoansAndAppsQuery(appUserGuid=$appUserGuid)"
    }

    /**
     * The root of the response. appUser is null when the server returns no user for the guid.
     */
    class Data(
        val appUser: AppUser?
    ) : e4.a.a.h.n.b {
        /**
         * Read-only alias that returns the same appUser under the snake_case name used in the
         * response.
         */
        val app_user: AppUser? get() = appUser
		override fun a(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
			override fun a(writer: e4.a.a.h.v.p) {
				// A null appUser is passed on as null instead of a marshaller, so the app_user key
				// is still written, with no object under it.
				writer.c(FIELDS[0], appUser?.marshaller())
			}
		}

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Data) return false
            if (appUser != other.appUser) return false
            return true
        }

        override fun hashCode(): Int {
            return appUser?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Data(app_user=$appUser)"
        }

        companion object {
            /**
             * The guid argument is a variable reference to appUserGuid rather than a literal,
             * matching app_user(guid: $appUserGuid) in QUERY.
             */
            private val FIELDS: Array<r> = arrayOf(
                r.h(
                    "app_user",
                    "app_user",
                    mapOf(
                        "guid" to mapOf(
                        "kind" to "Variable",
                        "variableName" to "appUserGuid"
                        )
                    ),
                    true,
                    null
                )
            )

            fun map(reader: e4.a.a.h.v.o): Data {
                // AppUser.map is only invoked for a non-null object, and a missing user leaves
                // appUser null.
                return Data(reader.d(FIELDS[0]) { AppUser.map(it) })
            }
        }
    }

	/**
	 * One user, with two independent lists. Either list may be absent, and any element may be
	 * null.
	 */
	class AppUser(
		val typename: String,
		val loans: List<Loan?>?,
		val loanApps: List<LoanApp?>?
	) {
		//Region Marshalling Code <editor-fold desc="Marshalling Code">
        fun marshaller(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
            override fun a(writer: e4.a.a.h.v.p) {
				writer.f(FIELDS[0], typename)
				// A null list skips the forEach, so no items are written. A null element writes
				// null through listItemWriter, which keeps the positions of the other elements.
				writer.d(FIELDS[1], loans) { list, listItemWriter ->
					list?.forEach { loan ->
						listItemWriter.c(loan?.marshaller())
					}
				}
				writer.d(FIELDS[2], loanApps) { list, listItemWriter ->
					list?.forEach { loanApp ->
						listItemWriter.c(loanApp?.marshaller())
					}
				}
            }
        }
        //End Region Marshalling Code <editor-fold>

        //Region Default Code <editor-fold desc="Default Code">
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AppUser) return false
            if (typename != other.typename) return false
            if (loans != other.loans) return false
            if (loanApps != other.loanApps) return false
            return true
        }

        /**
         * Null lists add 0. For example, a typename hash h with both lists null gives 31 * (31 * h
         * + 0) + 0 = 961 * h.
         */
        override fun hashCode(): Int {
            var result = typename.hashCode()
            result = 31 * result + (loans?.hashCode() ?: 0)
            result = 31 * result + (loanApps?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "App_user(__typename=$typename, loans=$loans, loanApps=$loanApps)"
        }
        //Endregion Default Code </editor-fold>

        companion object {
            /**
             * The third entry has response name loanApps but field name unlinked_user_loan_apps,
             * mirroring the alias in QUERY. Renaming either side alone breaks reading.
             */
            private val FIELDS: Array<r> = arrayOf(
                r.i("__typename", "__typename", null, false, null),
                r.g(
                    "loans",
                    "loans",
                    mapOf(
                        "filters" to mapOf(
                            "active" to "true",
                            "display" to "true"
                        )
                    ),
                    true,
                    null
                ),
                r.g(
                    "loanApps",
                    "unlinked_user_loan_apps",
                    mapOf(
                        "order" to "created_at ASC"
                    ),
                    true,
                    null
                )
            )

            /**
             * __typename is forced with !!, so a response missing it throws NullPointerException.
             * The lists keep their null.
             */
            fun map(reader: e4.a.a.h.v.o): AppUser {
                return AppUser(
                    reader.j(FIELDS[0])!!,
                    reader.k(FIELDS[1]) { listReader ->
                        listReader.c { Loan.map(it) }
                    },
                    reader.k(FIELDS[2]) { listReader ->
                        listReader.c { LoanApp.map(it) }
                    }
                )
            }
        }
    }

	/**
	 * Pairs the typename with the LoanFragment data, which is read from the same JSON object.
	 */
	class Loan(
		val typename: String,
		val fragments: LoanFragments
	) {
		//Region Marshalling Code <editor-fold desc="Marshalling Code">
        fun marshaller(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
            override fun a(writer: e4.a.a.h.v.p) {
				writer.f(FIELDS[0], typename)
                // The fragment writes into the same writer after the typename, so its fields end
                // up at the same object level rather than nested.
                fragments.marshaller().a(writer)
            }
        }
        //End Region Marshalling Code <editor-fold>

        //Region Default Code <editor-fold desc="Default Code">
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Loan) return false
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
            return "Loan(__typename=$typename, fragments=$fragments)"
        }
        //Endregion Default Code </editor-fold>

        class LoanFragments(
            val loanFragment: LoanFragment
        ) {
            //Region Marshalling Code <editor-fold desc="Marshalling Code">
            fun marshaller(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    // LoanFragment exposes toMarshaller() while LoanAppFragment below exposes
                    // marshaller(). Each call has to use the name its class has.
                    writer.g(loanFragment.toMarshaller())
                }
            }
            //End Region Marshalling Code <editor-fold>

            //Region Default Code <editor-fold desc="Default Code">
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is LoanFragments) return false
                if (loanFragment != other.loanFragment) return false
                return true
            }

            override fun hashCode(): Int {
                return loanFragment.hashCode()
            }

            override fun toString(): String {
                return "Fragments(loanFragment=$loanFragment)"
            }
            //Endregion Default Code </editor-fold>

            companion object {
                private val FIELDS: Array<r> = arrayOf(
                    r.e("__typename", "__typename", null)
                )

                /**
                 * The result of reading the fragment is forced with !!, so a null there throws
                 * NullPointerException instead of producing a LoanFragments with no fragment.
                 */
                fun map(reader: e4.a.a.h.v.o): LoanFragments {
                    return LoanFragments(
                        reader.b(FIELDS[0]) { r ->
                            LoanFragment.map(r)
                        }!!
                    )
                }
            }
        }

        companion object {
            /**
             * map reads only FIELDS[0], and the write path in marshaller() uses it too.
             */
            private val FIELDS: Array<r> = arrayOf(
                r.i("__typename", "__typename", null, false, null),
                r.i("__typename", "__typename", null, false, null)
            )

            /**
             * The same reader is passed to LoanFragments.map, so the fragment fields are read from
             * the loan's own object after its typename.
             */
            fun map(reader: e4.a.a.h.v.o): Loan {
                return Loan(
                    reader.j(FIELDS[0])!!,
                    LoanFragments.map(reader)
                )
            }
        }
    }

	/**
	 * Same shape as Loan, but it wraps LoanAppFragment, which QUERY defines on UserLoanApp.
	 */
	class LoanApp(
		val typename: String,
		val fragments: LoanAppFragments
	) {
		//Region Marshalling Code <editor-fold desc="Marshalling Code">
        fun marshaller(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
            override fun a(writer: e4.a.a.h.v.p) {
				writer.f(FIELDS[0], typename)
                // As in Loan, the fragment's fields are written flat into the loan app's object
                // after the typename.
                fragments.marshaller().a(writer)
            }
        }
        //End Region Marshalling Code <editor-fold>

        //Region Default Code <editor-fold desc="Default Code">
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LoanApp) return false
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
            return "LoanApp(__typename=$typename, fragments=$fragments)"
        }
        //Endregion Default Code </editor-fold>

        class LoanAppFragments(
            val loanAppFragment: LoanAppFragment
        ) {
            //Region Marshalling Code <editor-fold desc="Marshalling Code">
            fun marshaller(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    writer.g(loanAppFragment.marshaller())
                }
            }
            //End Region Marshalling Code <editor-fold>

            //Region Default Code <editor-fold desc="Default Code">
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is LoanAppFragments) return false
                if (loanAppFragment != other.loanAppFragment) return false
                return true
            }

            override fun hashCode(): Int {
                return loanAppFragment.hashCode()
            }

            override fun toString(): String {
                return "Fragments(loanAppFragment=$loanAppFragment)"
            }
            //Endregion Default Code </editor-fold>

            companion object {
                private val FIELDS: Array<r> = arrayOf(
                    r.e("__typename", "__typename", null)
                )

                /**
                 * The result is forced with !!, so a failed or null fragment read throws
                 * NullPointerException.
                 */
                fun map(reader: e4.a.a.h.v.o): LoanAppFragments {
                    return LoanAppFragments(
                        reader.b(FIELDS[0]) { reader ->
                            LoanAppFragment.map(reader)
                        }!!
                    )
                }
            }
        }

        companion object {
            private val FIELDS: Array<r> = arrayOf(
                r.i("__typename", "__typename", null, false, null),
                r.i("__typename", "__typename", null, false, null)
            )

            /**
             * The same reader is shared with LoanAppFragments.map, so typename and fragment fields
             * come from one object.
             */
            fun map(reader: e4.a.a.h.v.o): LoanApp {
                return LoanApp(
                    reader.j(FIELDS[0])!!,
                    LoanAppFragments.map(reader)
                )
            }
        }
    }

    /**
     * Writes the single variable as ScalarType.ID, matching the ID! type that QUERY declares for
     * $appUserGuid. The value is read from the query at write time.
     */
    class AppUserGuidMarshaller(private val query: AppUserLoansAndAppsQuery) : f {
        override fun a(writer: g) {
            writer.c("appUserGuid", ScalarType.ID, query.appUserGuid)
        }
    }

    /**
     * Holds no state, so one instance can be reused for any number of responses. All the parsing
     * lives in Data.map.
     */
    class ResponseMapper : m<Data> {
        override fun a(responseReader: e4.a.a.h.v.o): Data {
            return Data.map(responseReader)
        }
    }

    companion object {
        /**
         * A fixed string returned from b(). It is not derived from QUERY at runtime, so editing
         * QUERY leaves it unchanged.
         */
        private const val OPERATION_ID: String = "48fbf9e37055168c4b8e2bb671ce142c77f48382bdac95a5555d73fcd31c7813"
		/**
		 * The text passes through QueryDocumentMinifier.minify before it is stored; the field names, aliases and
		 * arguments have to stay in step with the FIELDS arrays.
		 */
		private val QUERY: String = QueryDocumentMinifier.minify("query appUserLoansAndApps(\$appUserGuid: ID!) {\n"
              + "  app_user(guid: \$appUserGuid) {\n"
              + "    __typename\n"
              + "    loans(filters: {active: true, display: true}) {\n"
              + "      __typename\n"
              + "      ...LoanFragment\n"
              + "    }\n"
              + "    loanApps: unlinked_user_loan_apps(order: \"created_at ASC\") {\n"
              + "      __typename\n"
              + "      ...LoanAppFragment\n"
              + "    }\n"
              + "  }\n"
              + "}\n"
              + "fragment LoanFragment on Loan {\n"
              + "  __typename\n"
              + "  id\n"
              + "  created_at\n"
              + "  loan_app_guid\n"
              + "  loan_guid\n"
              + "  loan_number\n"
              + "  loan_amount\n"
              + "  has_disclosure_packages\n"
              + "  disclosure_alert_count\n"
              + "  loan_property {\n"
              + "    __typename\n"
              + "    street\n"
              + "  }\n"
              + "}\n"
              + "fragment LoanAppFragment on UserLoanApp {\n"
              + "  __typename\n"
              + "  id\n"
              + "  guid\n"
              + "  created_at_index\n"
              + "  created_at\n"
              + "  embedded_url\n"
              + "  submitted\n"
              + "}")

        /**
         * Returns the same name as the operation in QUERY, query appUserLoansAndApps.
         */
        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "appUserLoansAndApps"
            }
        }
    }
}
