package unnamed

import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import okio.ByteString
import app.filter.ScalarType

/**
 * Data class keyed only on guid, so two queries for the same guid compare as equal.
 */
data class LoanDocUrlQuery(val guid: String) : ApolloQuery<LoanDocUrlQuery.Data, LoanDocUrlQuery.Data, Operation.Variables> {
	/**
	 * Marked transient so the variables object stays out of serialized state and does not join in
	 * data class equality.
	 */
	@Transient
	private val variables: Operation.Variables = object : Operation.c() {
		override fun marshaller(): InputFieldMarshaller {
			return object : InputFieldMarshaller {
				override fun marshal(writer: InputFieldWriter) {
					// The guid is written as the ID scalar so it matches the ID! type declared in
					// the query document.
					writer.writeCustom("guid", ScalarType.ID, guid)
				}
			}
		}

		override fun valueMap(): Map<String, Any> {
			// A LinkedHashMap keeps the insertion order of the variable names; here the only entry
			// is guid.
			val valueMap: MutableMap<String, Any> = java.util.LinkedHashMap()
			valueMap["guid"] = guid
			return valueMap
		}
	}

	override fun composeRequestBody(sendQueryDocument: Boolean, autoPersistQuery: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
		return OperationRequestBodyComposer.compose(this, sendQueryDocument, autoPersistQuery, scalarTypeAdapters)
	}

	override fun responseFieldMapper(): ResponseFieldMapper<Data> {
		return LoanDocUrlResponseMapper()
	}

	override fun queryDocument(): String {
		return QUERY_DOCUMENT
	}

	override fun variables(): Operation.Variables {
		return variables
	}

	override fun name(): OperationName {
		return OPERATION_NAME
	}

	override fun operationId(): String {
		return "c862acd3728e83bb5045aa08e1f4b6c4cd47b7f378c8a2d2eba7248901413d8a"
	}

	override fun wrapData(data: Data?): Data? {
		return data
	}

	class LoanDocUrlResponseMapper : ResponseFieldMapper<Data> {
		override fun map(responseReader: ResponseReader): Data {
			return Data.read(responseReader)
		}
	}

	class Data(val loanDoc: LoanDoc?) : Operation.Data {
		override fun marshaller(): ResponseFieldMarshaller {
			return object : ResponseFieldMarshaller {
				override fun marshal(writer: ResponseWriter) {
					writer.writeObject(RESPONSE_FIELDS[0], if (loanDoc != null) loanDoc.marshaller() else null)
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
			return if (loanDoc != other.loanDoc) {
				false
			} else true
		}

		override fun hashCode(): Int {
			return loanDoc?.hashCode() ?: 0
		}

		override fun toString(): String {
			// The text uses the response field name loan_doc, not the Kotlin property name.
			return "Data(loan_doc=$loanDoc)"
		}

		companion object {
			private val RESPONSE_FIELDS = arrayOf(
				ResponseField.forObject(
					"loan_doc", "loan_doc", mapOf("guid" to mapOf("kind" to "Variable", "variableName" to "guid")),
					true, null
				)
			)

			fun read(reader: ResponseReader): Data {
				// A null loan_doc in the response gives Data with a null loanDoc instead of
				// failing.
				val loanDoc = reader.readObject(RESPONSE_FIELDS[0]) { reader -> LoanDoc.read(reader) }
				return Data(loanDoc)
			}
		}
	}

	class LoanDoc(val __typename: String, val imageUrl: String?) {

		fun marshaller(): ResponseFieldMarshaller {
			return object : ResponseFieldMarshaller {
				override fun marshal(writer: ResponseWriter) {
					writer.writeString(RESPONSE_FIELDS[0], __typename)
					writer.writeString(RESPONSE_FIELDS[1], imageUrl)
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
				if (imageUrl != other.imageUrl) return false
				else true
			}
		}

		override fun hashCode(): Int {
			var h = __typename.hashCode()
			h *= 31
			h += (imageUrl?.hashCode() ?: 0)
			return h
		}

		override fun toString(): String {
			return "Loan_doc(" +
					"__typename=$__typename, " +
					"image_url=$imageUrl)"
		}

		companion object {
			private val RESPONSE_FIELDS = arrayOf(
				ResponseField.forString("__typename", "__typename", null, false, null),
				ResponseField.forString("image_url", "image_url", null, true, null)
			)

			fun read(reader: ResponseReader): LoanDoc {
				// The typename field is declared non-null, so a missing value fails here instead
				// of building a LoanDoc.
				val typename: String = reader.readString(RESPONSE_FIELDS[0])!!
				// image_url is optional, so a loan document without an image still reads with a
				// null URL.
				val imageUrl = reader.readString(RESPONSE_FIELDS[1])
				return LoanDoc(typename, imageUrl)
			}
		}
	}

	companion object {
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
