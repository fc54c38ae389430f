package unnamed

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import app.loan.fragment.LoanAppFragment
import app.loan.fragment.LoanFragment
import okio.ByteString
import app.filter.ScalarType

class AppUserLoansAndAppsQuery(
    val appUserGuid: String
) : ApolloQuery<AppUserLoansAndAppsQuery.Data, AppUserLoansAndAppsQuery.Data, Operation.Variables> {
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables {
			override fun marshaller(): InputFieldMarshaller = AppUserGuidMarshaller(this@AppUserLoansAndAppsQuery)

			// The key "appUserGuid" must match the variable name in QUERY and in the app_user
			// field arguments.
			override fun valueMap(): Map<String, Any> {
				val result = mutableMapOf<String, Any>()
				result["appUserGuid"] = appUserGuid
				return result
			}
		}

    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): i =
        OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    override fun operationId(): String = OPERATION_ID

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseMapper()

    /**
     * The response data is already the result type, so it is returned unchanged.
     */
    override fun wrapData(data: Data): Data = data

    override fun queryDocument(): String = QUERY

    override fun variables(): Operation.Variables = variables

    override fun name(): OperationName = OPERATION_NAME

    /**
     * Equality and hashCode depend only on appUserGuid, so two queries for the same guid are
     * treated as the same operation.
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

    class Data(
        val appUser: AppUser?
    ) : Operation.Data {
		override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
			override fun marshal(writer: ResponseWriter) {
				// A null appUser writes an explicit null for app_user.
				writer.writeObject(FIELDS[0], appUser?.marshaller())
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
             * The guid argument refers to the variable "appUserGuid" rather than a literal, so
             * each guid resolves to its own app_user entry.
             */
            private val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject(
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

            fun map(reader: ResponseReader): Data {
                // app_user is nullable, so an unknown guid yields Data with a null appUser rather
                // than an error.
                return Data(reader.readObject(FIELDS[0]) { AppUser.map(it) })
            }
        }
    }

	class AppUser(
		val typename: String,
		val loans: List<Loan?>?,
		val loanApps: List<LoanApp?>?
	) {
		//Region Marshalling Code <editor-fold desc="Marshalling Code">
        fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
				writer.writeString(FIELDS[0], typename)
				writer.writeList(FIELDS[1], loans) { list, listItemWriter ->
					list?.forEach { loan ->
						listItemWriter.writeObject(loan?.marshaller())
					}
				}
				writer.writeList(FIELDS[2], loanApps) { list, listItemWriter ->
					list?.forEach { loanApp ->
						listItemWriter.writeObject(loanApp?.marshaller())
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
         * The usual 31-multiplier combination, with 0 for a null list, so it agrees with equals.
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
             * The argument maps must match the arguments in QUERY exactly ("active" and "display"
             * true, order "created_at ASC"), since they identify these fields in the response and
             * any cache keyed on them.
             */
            private val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forList(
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
                ResponseField.forList(
                    "loanApps",
                    "unlinked_user_loan_apps",
                    mapOf(
                        "order" to "created_at ASC"
                    ),
                    true,
                    null
                )
            )

            fun map(reader: ResponseReader): AppUser {
                // __typename is declared non-optional and asserted with !!, so a response without
                // it throws; both lists stay nullable and may hold null entries.
                return AppUser(
                    reader.readString(FIELDS[0])!!,
                    reader.readList(FIELDS[1]) { listReader ->
                        listReader.readObject { Loan.map(it) }
                    },
                    reader.readList(FIELDS[2]) { listReader ->
                        listReader.readObject { LoanApp.map(it) }
                    }
                )
            }
        }
    }

	class Loan(
		val typename: String,
		val fragments: LoanFragments
	) {
		//Region Marshalling Code <editor-fold desc="Marshalling Code">
        fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
				writer.writeString(FIELDS[0], typename)
                // Fragment fields are written into the same writer right after __typename,
                // matching how map reads them back from one flat object.
                fragments.marshaller().marshal(writer)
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
            fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeFragment(loanFragment.toMarshaller())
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
                private val FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                fun map(reader: ResponseReader): LoanFragments {
                    // The fragment reader is keyed on "__typename" and the result is asserted
                    // non-null, so a missing LoanFragment in the response throws rather than
                    // yielding a Loan with empty fragments.
                    return LoanFragments(
                        reader.readFragment(FIELDS[0]) { r ->
                            LoanFragment.map(ResponseField)
                        }!!
                    )
                }
            }
        }

        companion object {
            /**
             * Both entries are "__typename" but only the first is read here; the fragment reader
             * declares its own field for the same key.
             */
            private val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * The reader is passed through unchanged to LoanFragments.map, so the fragment fields
             * are read from the same object as __typename, not from a nested object.
             */
            fun map(reader: ResponseReader): Loan {
                return Loan(
                    reader.readString(FIELDS[0])!!,
                    LoanFragments.map(reader)
                )
            }
        }
    }

	class LoanApp(
		val typename: String,
		val fragments: LoanAppFragments
	) {
		//Region Marshalling Code <editor-fold desc="Marshalling Code">
        fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
				writer.writeString(FIELDS[0], typename)
                fragments.marshaller().marshal(writer)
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
            fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeFragment(loanAppFragment.marshaller())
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
                private val FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                fun map(reader: ResponseReader): LoanAppFragments {
                    // The same non-null assertion as for loans applies: every loan app must carry
                    // its LoanAppFragment or mapping fails.
                    return LoanAppFragments(
                        reader.readFragment(FIELDS[0]) { reader ->
                            LoanAppFragment.map(reader)
                        }!!
                    )
                }
            }
        }

        companion object {
            private val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            fun map(reader: ResponseReader): LoanApp {
                return LoanApp(
                    reader.readString(FIELDS[0])!!,
                    LoanAppFragments.map(reader)
                )
            }
        }
    }

    class AppUserGuidMarshaller(private val query: AppUserLoansAndAppsQuery) : InputFieldMarshaller {
        override fun marshal(writer: InputFieldWriter) {
            // The guid is sent as the GraphQL ID scalar, matching the $appUserGuid: ID!
            // declaration in QUERY.
            writer.writeCustom("appUserGuid", ScalarType.ID, query.appUserGuid)
        }
    }

    class ResponseMapper : ResponseFieldMapper<Data> {
        override fun map(responseReader: ResponseReader): Data {
            return Data.map(responseReader)
        }
    }

    companion object {
        /**
         * This ID belongs to the text of QUERY, so it has to be regenerated together with any edit
         * to the query or its fragments.
         */
        private const val OPERATION_ID: String = "48fbf9e37055168c4b8e2bb671ce142c77f48382bdac95a5555d73fcd31c7813"
		/**
		 * The text passes through e4.a.a.h.v.k.a before it is stored; the field names, aliases and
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

        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "appUserLoansAndApps"
            }
        }
    }
}
