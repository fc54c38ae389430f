/*
 * Builds the loanDocUrl GraphQL query, which sends one guid of type ID and reads back the loan_doc
 * object's __typename and image_url. The variables object captures the guid given to the
 * constructor. It writes the guid as an ID scalar and also returns it as a one-entry map, and f()
 * hands that object to whatever composes the request. Responses pass through
 * LoanDocUrlResponseMapper to Data.read and then LoanDoc.read. The marshallers write the same
 * fields back through the same RESPONSE_FIELDS entries.
 */
package unnamed

import e4.a.a.h.n
import com.apollographql.apollo.api.OperationName
import e4.a.a.h.p
import e4.a.a.h.r
import com.apollographql.apollo.api.ScalarTypeAdapters
import e4.a.a.h.v.f
import e4.a.a.h.v.g
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import e4.a.a.h.v.m
import okio.ByteString
import app.filter.ScalarType

data class LoanDocUrlQuery(val guid: String) : p<LoanDocUrlQuery.Data, LoanDocUrlQuery.Data, n.c> {
	/**
	 * The field is transient for Java serialization. Because it is not a constructor property, the
	 * data class's equals, hashCode and toString use only guid.
	 */
	@Transient
	private val variables: n.c = object : n.c() {
		override fun b(): f {
			return object : f {
				override fun a(writer: g) {
					writer.c("guid", ScalarType.ID, guid)
				}
			}
		}

		override fun c(): Map<String, Any> {
			// LinkedHashMap keeps insertion order, although here the map only ever holds the
			// single guid key.
			val valueMap: MutableMap<String, Any> = java.util.LinkedHashMap()
			valueMap["guid"] = guid
			return valueMap
		}
	}

	override fun a(sendQueryDocument: Boolean, autoPersistQuery: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
		return OperationRequestBodyComposer.compose(this, sendQueryDocument, autoPersistQuery, scalarTypeAdapters)
	}

	override fun c(): m<Data> {
		return LoanDocUrlResponseMapper()
	}

	override fun d(): String {
		return QUERY_DOCUMENT
	}

	override fun f(): n.c {
		// Returns the same variables instance on every call, so the guid sent is always the one
		// this query was built with.
		return variables
	}

	override fun name(): OperationName {
		return OPERATION_NAME
	}

	override fun b(): String {
		return "c862acd3728e83bb5045aa08e1f4b6c4cd47b7f378c8a2d2eba7248901413d8a"
	}

	override fun e(data: Data?): Data? {
		return data
	}

	class LoanDocUrlResponseMapper : m<Data> {
		override fun a(responseReader: e4.a.a.h.v.o): Data {
			return Data.read(responseReader)
		}
	}

	class Data(val loanDoc: LoanDoc?) : n.b {
		override fun a(): e4.a.a.h.v.n {
			return object : e4.a.a.h.v.n {
				override fun a(writer: e4.a.a.h.v.p) {
					// A null loanDoc is written as null rather than calling marshaller on it.
					writer.c(RESPONSE_FIELDS[0], if (loanDoc != null) loanDoc.marshaller() else null)
				}
			}
		}

		override fun equals(other: Any?): Boolean {
			if (other === this) {
				return true
			}
			if (other !is Data) {
				return false
			}
			// Equality and hashCode depend on loanDoc alone.
			return if (loanDoc != other.loanDoc) {
				false
			} else true
		}

		override fun hashCode(): Int {
			return loanDoc?.hashCode() ?: 0
		}

		override fun toString(): String {
			return "Data(loan_doc=$loanDoc)"
		}

		companion object {
			private val RESPONSE_FIELDS = arrayOf(
				r.h(
					"loan_doc", "loan_doc", mapOf("guid" to mapOf("kind" to "Variable", "variableName" to "guid")),
					true, null
				)
			)

			fun read(reader: e4.a.a.h.v.o): Data {
				val loanDoc = reader.d(RESPONSE_FIELDS[0]) { reader -> LoanDoc.read(reader) }
				return Data(loanDoc)
			}
		}
	}

	class LoanDoc(val __typename: String, val imageUrl: String?) {

		fun marshaller(): e4.a.a.h.v.n {
			return object : e4.a.a.h.v.n {
				override fun a(writer: e4.a.a.h.v.p) {
					writer.f(RESPONSE_FIELDS[0], __typename)
					writer.f(RESPONSE_FIELDS[1], imageUrl)
				}
			}
		}

		override fun equals(other: Any?): Boolean {
			if (other === this) {
				return true
			}
			if (other !is LoanDoc) {
				return false
			}
			return if (__typename != other.__typename) {
				false
			} else {
				// Two LoanDoc values are equal only when both __typename and imageUrl match, and a
				// null imageUrl equals only another null.
				if (imageUrl != other.imageUrl) return false
				else true
			}
		}

		override fun hashCode(): Int {
			// For example, LoanDoc("X", null) hashes to "X".hashCode() * 31, because a null
			// imageUrl adds 0.
			var h = __typename.hashCode()
			h *= 31
			h += (imageUrl?.hashCode() ?: 0)
			return h
		}

		override fun toString(): String {
			// Prints the GraphQL field names loan_doc and image_url, not the Kotlin property
			// names.
			return "Loan_doc(" +
					"__typename=$__typename, " +
					"image_url=$imageUrl)"
		}

		companion object {
			private val RESPONSE_FIELDS = arrayOf(
				r.i("__typename", "__typename", null, false, null),
				r.i("image_url", "image_url", null, true, null)
			)

			fun read(reader: e4.a.a.h.v.o): LoanDoc {
				// The !! makes a response without __typename throw a NullPointerException;
				// image_url may be missing and stays null.
				val typename: String = reader.j(RESPONSE_FIELDS[0])!!
				val imageUrl = reader.j(RESPONSE_FIELDS[1])
				return LoanDoc(typename, imageUrl)
			}
		}
	}

	companion object {
		/**
		 * Each \$ keeps $guid as literal query text rather than a Kotlin string template.
		 */
		val QUERY_DOCUMENT = QueryDocumentMinifier.minify(
				"query loanDocUrl(\$guid: ID!) {\n"
				+ "  loan_doc(guid: \$guid) {\n"
				+ "    __typename\n"
				+ "    image_url\n"
				+ "  }\n"
				+ "}")
		val OPERATION_NAME = object : OperationName {
			override fun name(): String {
				return "loanDocUrl"
			}
		}
	}
}
