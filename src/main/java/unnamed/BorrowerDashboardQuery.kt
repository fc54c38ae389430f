/*
 * Defines a GraphQL query operation, built on Apollo API types, that asks for dashboard details
 * filtered by up to three optional ID variables and turns the response into a typed tree. In that
 * tree, Data holds a list of DashboardDetail, each DashboardDetail has an optional list of
 * Content, and each Content wraps a BorrowerDashboardItemsFragment through Fragments. The same
 * three Input fields are exposed twice, once as a map and once as a writer callback, and both skip
 * any input that is not defined. Parsing runs top down through the companion invoke operators,
 * which read fields by their index in RESPONSE_FIELDS, while the marshallers walk the same tree
 * back out to a writer.
 */
package unnamed

import app.loan.fragment.BorrowerDashboardItemsFragment
import app.filter.ScalarType
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ScalarTypeAdapters
import okio.ByteString
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

/**
 * Every argument defaults to Input.absent(), so BorrowerDashboardQuery() sends no variables at
 * all. A value wrapped with Input.fromNullable(null) is still defined and is sent as an explicit
 * null.
 */
class BorrowerDashboardQuery(
    val loanGuid: Input<String> = Input.absent(),
    val loanAppGuid: Input<String> = Input.absent(),
    val appUserGuid: Input<String> = Input.absent()
) : e4.a.a.h.p<BorrowerDashboardQuery.Data, BorrowerDashboardQuery.Data, e4.a.a.h.n.c> {
	@Transient
	private val variables: e4.a.a.h.n.c = object : e4.a.a.h.n.c() {
		// Only defined inputs become keys. For example, with loanGuid = Input.fromNullable("abc")
		// and the other two absent, the result is {"loanGuid": "abc"}, and a defined null value
		// still adds its key with null.
		override fun c(): Map<String, Any?> {
			val result = mutableMapOf<String, Any?>()
			if (this@BorrowerDashboardQuery.loanGuid.defined) {
				result["loanGuid"] = this@BorrowerDashboardQuery.loanGuid.value
			}
			if (this@BorrowerDashboardQuery.loanAppGuid.defined) {
				result["loanAppGuid"] = this@BorrowerDashboardQuery.loanAppGuid.value
			}
			if (this@BorrowerDashboardQuery.appUserGuid.defined) {
				result["appUserGuid"] = this@BorrowerDashboardQuery.appUserGuid.value
			}
			return result
		}

		// Checks the same three inputs in the same order as c() and writes each as ScalarType.ID.
		// Both methods must stay in step with the $loanGuid, $loanAppGuid and $appUserGuid ID
		// declarations in QUERY_DOCUMENT.
		override fun b(): e4.a.a.h.v.f = object : e4.a.a.h.v.f {
			override fun a(writer: e4.a.a.h.v.g) {
				if (this@BorrowerDashboardQuery.loanGuid.defined) {
					writer.c("loanGuid", ScalarType.ID, this@BorrowerDashboardQuery.loanGuid.value)
				}
				if (this@BorrowerDashboardQuery.loanAppGuid.defined) {
					writer.c("loanAppGuid", ScalarType.ID, this@BorrowerDashboardQuery.loanAppGuid.value)
				}
				if (this@BorrowerDashboardQuery.appUserGuid.defined) {
					writer.c("appUserGuid", ScalarType.ID, this@BorrowerDashboardQuery.appUserGuid.value)
				}
			}
		}
	}

	/**
	 * Returns the minified document, which is built once in the companion object and shared by
	 * every instance.
	 */
	override fun d(): String = QUERY_DOCUMENT

	override fun f(): e4.a.a.h.n.c = variables

	override fun name(): OperationName = OPERATION_NAME

	/**
	 * Returns a fixed constant that is the same for every instance whatever the variables hold.
	 */
	override fun b(): String = "d6872e0eee4aeffff12947a6f8329c586f5501165a2adaa3fbec73b0074339a1"

	/**
	 * The returned mapper parses each response through Data.invoke with the reader it is given.
	 */
	override fun c(): e4.a.a.h.v.m<Data> = object : e4.a.a.h.v.m<Data> {
		override fun a(responseReader: e4.a.a.h.v.o): Data = Data(responseReader)
	}

	/**
	 * Returns the parsed data as it is, because both type parameters of this operation are Data.
	 */
	override fun e(data: Data?): Data? = data

	/**
	 * Passes this operation and all three arguments unchanged to OperationRequestBodyComposer,
	 * which builds the request body.
	 */
	override fun a(
		persistQuery: Boolean,
		includeDocument: Boolean,
		scalarTypeAdapters: ScalarTypeAdapters
	): ByteString = OperationRequestBodyComposer.compose(this, persistQuery, includeDocument, scalarTypeAdapters)

	/**
	 * Only the three inputs are compared, using Input's own equals, so two queries with equal
	 * inputs are equal even though each has its own variables object.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is BorrowerDashboardQuery) return false
		if (loanGuid != other.loanGuid) return false
		if (loanAppGuid != other.loanAppGuid) return false
		if (appUserGuid != other.appUserGuid) return false
		return true
	}

	/**
	 * Combines the same three fields that equals compares, which keeps equal queries on equal hash
	 * codes.
	 */
	override fun hashCode(): Int {
		var result = loanGuid.hashCode()
		result = 31 * result + loanAppGuid.hashCode()
		result = 31 * result + appUserGuid.hashCode()
		return result
	}

	override fun toString(): String =
		"BorrowerDashboardQuery(loanGuid=$loanGuid, loanAppGuid=$loanAppGuid, appUserGuid=$appUserGuid)"

	class DashboardDetail(
		val __typename: String,
		val content: List<Content>?
	) {
		/**
		 * Writes __typename first, then content, passing each item's own marshaller to the list
		 * item writer. When content is null, the forEach is skipped, so no items are written.
		 */
		fun marshaller(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
			override fun a(writer: e4.a.a.h.v.p) {
				writer.f(RESPONSE_FIELDS[0], this@DashboardDetail.__typename)
				writer.d(RESPONSE_FIELDS[1], this@DashboardDetail.content) { list, listItemWriter ->
					list?.forEach { listItemWriter.c(it.marshaller()) }
				}
			}
		}

		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is DashboardDetail) return false
			if (__typename != other.__typename) return false
			if (content != other.content) return false
			return true
		}

		override fun hashCode(): Int {
			var result = __typename.hashCode()
			// A null content list contributes 0 to the hash.
			result = 31 * result + (content?.hashCode() ?: 0)
			return result
		}

		override fun toString(): String = "DashboardDetail(__typename=$__typename, content=$content)"

		companion object {
			/**
			 * invoke and marshaller reach these entries by position, so index 0 must stay
			 * __typename and index 1 must stay content.
			 */
			private val RESPONSE_FIELDS: Array<e4.a.a.h.r> = arrayOf(
				e4.a.a.h.r.a.i("__typename", "__typename", null, false, null),
				e4.a.a.h.r.a.g("content", "content", null, true, null)
			)

			/**
			 * The !! throws if __typename comes back null. A null content list stays null, but map
			 * { it!! } throws on any null item inside a list that is present.
			 */
			operator fun invoke(reader: e4.a.a.h.v.o): DashboardDetail {
				val __typename = reader.j(RESPONSE_FIELDS[0])!!
				val content = reader.k(RESPONSE_FIELDS[1]) { reader2: e4.a.a.h.v.o.b ->
					reader2.c { itemReader: e4.a.a.h.v.o -> Content(itemReader) }
				}?.map { it!! }
				return DashboardDetail(__typename, content)
			}
		}
	}

	class Content(
		val __typename: String,
		val fragments: Fragments
	) {
		/**
		 * The fragment fields are written through the same writer right after __typename, so they
		 * sit at the same level as Content's own field rather than inside a nested object.
		 */
		fun marshaller(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
			override fun a(writer: e4.a.a.h.v.p) {
				writer.f(RESPONSE_FIELDS[0], this@Content.__typename)
				this@Content.fragments.marshaller().a(writer)
			}
		}

		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is Content) return false
			if (__typename != other.__typename) return false
			if (fragments != other.fragments) return false
			return true
		}

		override fun hashCode(): Int {
			var result = __typename.hashCode()
			result = 31 * result + fragments.hashCode()
			return result
		}

		override fun toString(): String = "Content(__typename=$__typename, fragments=$fragments)"

		companion object {
			private val RESPONSE_FIELDS: Array<e4.a.a.h.r> = arrayOf(
				e4.a.a.h.r.a.i("__typename", "__typename", null, false, null),
				e4.a.a.h.r.a.i("__typename", "__typename", null, false, null)
			)

			/**
			 * Fragments is built from the same reader that Content uses, not from a child reader,
			 * so the fragment is read from the same response object as __typename.
			 */
			operator fun invoke(reader: e4.a.a.h.v.o): Content {
				val __typename = reader.j(RESPONSE_FIELDS[0])!!
				val fragments = Fragments(reader)
				return Content(__typename, fragments)
			}
		}

		class Fragments(
			val borrowerDashboardItemsFragment: BorrowerDashboardItemsFragment
		) {
			/**
			 * Hands the fragment's own marshaller to the writer, which lets
			 * BorrowerDashboardItemsFragment decide which of its fields to write.
			 */
			fun marshaller(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
				override fun a(writer: e4.a.a.h.v.p) {
					writer.g(this@Fragments.borrowerDashboardItemsFragment.marshaller())
				}
			}

			override fun equals(other: Any?): Boolean {
				if (this === other) return true
				if (other !is Fragments) return false
				if (borrowerDashboardItemsFragment != other.borrowerDashboardItemsFragment) return false
				return true
			}

			override fun hashCode(): Int = borrowerDashboardItemsFragment.hashCode()

			override fun toString(): String = "Fragments(borrowerDashboardItemsFragment=$borrowerDashboardItemsFragment)"

			companion object {
				private val RESPONSE_FIELDS: Array<e4.a.a.h.r> = arrayOf(
					e4.a.a.h.r.a.e("__typename", "__typename", null)
				)

				/**
				 * The lambda builds the fragment from the reader it receives. The trailing !!
				 * throws when no fragment comes back, so every Content always carries one.
				 */
				operator fun invoke(reader: e4.a.a.h.v.o): Fragments {
					val borrowerDashboardItemsFragment = reader.b(RESPONSE_FIELDS[0]) { reader2: e4.a.a.h.v.o ->
						BorrowerDashboardItemsFragment.invoke(reader2)
					}!!
					return Fragments(borrowerDashboardItemsFragment)
				}
			}
		}
	}

	/**
	 * Data is the root of the parsed tree. Unlike DashboardDetail.content, its list type is not
	 * nullable.
	 */
	class Data(
		val dashboardDetails: List<DashboardDetail>
	) : e4.a.a.h.n.b {
		/**
		 * Writes dashboardDetails as a list, passing each DashboardDetail's marshaller to the list
		 * item writer.
		 */
		override fun a(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
			override fun a(writer: e4.a.a.h.v.p) {
				writer.d(RESPONSE_FIELDS[0], this@Data.dashboardDetails) { list, listItemWriter ->
					list?.forEach { listItemWriter.c(it.marshaller()) }
				}
			}
		}

		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is Data) return false
			if (dashboardDetails != other.dashboardDetails) return false
			return true
		}

		override fun hashCode(): Int = dashboardDetails.hashCode()

		override fun toString(): String = "Data(dashboardDetails=$dashboardDetails)"

		companion object {
			/**
			 * Each argument is described as a variable reference by name. The names must match the
			 * keys that variables.c() produces and the arguments passed in QUERY_DOCUMENT.
			 */
			private val RESPONSE_FIELDS: Array<e4.a.a.h.r> = arrayOf(
				e4.a.a.h.r.a.g("dashboardDetails", "dashboardDetails", mapOf(
					"loanGuid" to mapOf(
						"kind" to "Variable",
						"variableName" to "loanGuid"
					),
					"loanAppGuid" to mapOf(
						"kind" to "Variable",
						"variableName" to "loanAppGuid"
					),
					"appUserGuid" to mapOf(
						"kind" to "Variable",
						"variableName" to "appUserGuid"
					)
				), false, null)
			)

			/**
			 * The !! after reading the list means a missing or null dashboardDetails throws, and
			 * map { it!! } throws on any null entry. This is stricter than the handling of content
			 * in DashboardDetail.invoke.
			 */
			operator fun invoke(reader: e4.a.a.h.v.o): Data {
				val dashboardDetails = reader.k(RESPONSE_FIELDS[0]) { reader2: e4.a.a.h.v.o.b ->
					reader2.c { itemReader: e4.a.a.h.v.o -> DashboardDetail(itemReader) }
				}!!.map { it!! }
				return Data(dashboardDetails)
			}
		}
	}

	companion object {
		/**
		 * Minified once when the companion is initialised. The document holds the
		 * borrowerDashboard operation together with every fragment it spreads, directly or through
		 * other fragments, so it can be sent as one self-contained string.
		 */
		private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query borrowerDashboard(\$loanGuid: ID, \$loanAppGuid: ID, \$appUserGuid: ID) {\n  dashboardDetails(loanGuid:\$loanGuid, loanAppGuid:\$loanAppGuid, appUserGuid: \$appUserGuid) {\n    __typename\n    content {\n      __typename\n      ...BorrowerDashboardItemsFragment\n    }\n  }\n}\nfragment BorrowerDashboardItemsFragment on DashboardDetailsUnion {\n  __typename\n  ...TaskCardFragment\n  ...TasklistGroupFragment\n  ...ZeroStateCardFragment\n  ...SmallButtonFragment\n  ...TitleFragment\n  ...SpacerFragment\n  ...ExpansionPanelFragment\n  ...AddDocPaneFragment\n  ...FolderHeaderFragment\n  ...DocumentFragment\n  ...DocumentDraftsFragment\n}\nfragment TaskCardFragment on TaskCard {\n  __typename\n  title\n  subtitle\n  taskCardFragmentIcon: icon\n  accentColor\n  action\n  taskCardFragmentActionIcon: actionIcon\n  guid\n  guidType\n  activationRoute\n  taskDetail {\n    __typename\n    ...LoanDetailsDisclosuresFragment\n  }\n  unactionableText\n}\nfragment TasklistGroupFragment on TaskGroup {\n  __typename\n  incompleteTasksTitle\n  completeTasksTitle\n  incompleteTasks {\n    __typename\n    ...TaskCardFragment\n    ...ZeroStateCardFragment\n    ...SpacerFragment\n  }\n  completeTasks {\n    __typename\n    ...TaskCardFragment\n    ...ZeroStateCardFragment\n    ...SpacerFragment\n  }\n}\nfragment ZeroStateCardFragment on ZeroStateCard {\n  __typename\n  title\n  subtitle\n  primaryColor\n  image\n}\nfragment SmallButtonFragment on SmallButton {\n  __typename\n  title\n  icon\n  action\n  actionIcon\n  wrapInCard\n  style\n  cardColor\n}\nfragment TitleFragment on Title {\n  __typename\n  title\n  headingLevel\n  count\n  countColor\n}\nfragment SpacerFragment on Spacer {\n  __typename\n  space\n}\nfragment ExpansionPanelFragment on ExpansionPanel {\n  __typename\n  style\n  panelTitle {\n    __typename\n    ...TitleFragment\n  }\n  cards {\n    __typename\n    ...ExpansionCardFragment\n  }\n}\nfragment AddDocPaneFragment on AddDocPane {\n  __typename\n  addDocPaneIcon: icon\n  text\n  action\n}\nfragment FolderHeaderFragment on FolderHeader {\n  __typename\n  docUploadHeaderTitle: title\n  subtitle\n  subtitleColor\n  description\n}\nfragment DocumentFragment on Document {\n  __typename\n  documentGuid: guid\n  documentTitle: title\n  status\n  accentColor\n  documentAction: action\n  actionIcon\n  url\n}\nfragment DocumentDraftsFragment on DocumentDrafts {\n  __typename\n}\nfragment LoanDetailsDisclosuresFragment on LoanDetailsLoanTaskUnion {\n  __typename\n  ... on DisclosureAssignment {\n    disclosuresGuid: guid\n    disclosuresName: name\n    disclosuresCompleted: completed\n    disclosuresActionType: action_type\n    disclosuresSublabel: sub_label\n    disclosuresDueAt: due_at\n    disclosuresCompletedAt: completed_at\n    disclosuresStartedAt: started_at\n    disclosureStatus: status\n    disclosuresPackage: disclosure_package {\n      __typename\n      disclosurePackageLoanGuid: loan_guid\n    }\n    disclosuresUserAssignments: user_assignments {\n      __typename\n      assignmentType: type\n      assignmentLabel: label\n      assignmentStyle: style\n    }\n    assignee {\n      __typename\n      assigneeContactType: contact_type\n      assigneefullName: full_name\n      assigneePhone: phone\n      assigneeEmail: email\n      assigneeGuid: guid\n    }\n  }\n}\nfragment ExpansionCardFragment on ExpansionCard {\n  __typename\n  cardTitle {\n    __typename\n    ...TitleFragment\n  }\n  items {\n    __typename\n    ...CardContentItemsFragment\n  }\n  footerAction\n  footerText\n}\nfragment CardContentItemsFragment on CardContentUnion {\n  __typename\n  ...TidbitFragment\n  ...DividerFragment\n  ...TitleFragment\n  ...MilestoneFragment\n  ...ZeroStateCardFragment\n}\nfragment TidbitFragment on Tidbit {\n  __typename\n  key\n  value\n  size\n}\nfragment DividerFragment on Divider {\n  __typename\n  show\n}\nfragment MilestoneFragment on Milestone {\n  __typename\n  stepNumber\n  totalSteps\n  currentStep\n  complete\n  title\n  subtitle\n}")

		/**
		 * The returned name matches the operation name declared in QUERY_DOCUMENT.
		 */
		private val OPERATION_NAME: OperationName = object : OperationName {
			override fun name(): String = "borrowerDashboard"
		}
	}
}
