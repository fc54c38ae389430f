package unnamed

import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import okio.ByteString
import app.filter.PricingVendor

/**
 * Query with no arguments that reads the pricing object with its type name and vendor.
 */
class GetPricingVendorQuery : ApolloQuery<GetPricingVendorQuery.Data, GetPricingVendorQuery.Data, Operation.Variables> {
	override fun composeRequestBody(sendQueryDocument: Boolean, autoPersistQuery: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
		return OperationRequestBodyComposer.compose(this, sendQueryDocument, autoPersistQuery, scalarTypeAdapters)
	}

	override fun responseFieldMapper(): ResponseFieldMapper<Data> {
		return PricingResponseMapper()
	}

	override fun queryDocument(): String {
		return QUERY_DOCUMENT
	}

	/**
	 * This query takes no variables, so it returns the shared empty variables value n.a.
	 */
	override fun variables(): Operation.Variables {
		return Operation.a
	}

	override fun name(): OperationName {
		return OPERATION_NAME
	}

	/**
	 * Fixed hash string that identifies this operation alongside the query document.
	 */
	override fun operationId(): String {
		return "37470945994522cc4d066e947ef005f9ad8a07d968e3410eac142de1fd835957"
	}

	override fun wrapData(data: Data?): Data? {
		return data
	}

	class PricingResponseMapper : ResponseFieldMapper<Data> {
		override fun map(responseReader: ResponseReader): Data {
			return Data.read(responseReader)
		}
	}

	class Data(val pricing: Pricing?) : Operation.Data {
		override fun marshaller(): ResponseFieldMarshaller {
			return object : ResponseFieldMarshaller {
				override fun marshal(writer: ResponseWriter) {
					writer.writeObject(RESPONSE_FIELDS[0], if (pricing != null) pricing.marshaller() else null)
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
			return if (pricing != other.pricing) {
				false
			} else true
		}

		override fun hashCode(): Int {
			return pricing?.hashCode() ?: 0
		}

		override fun toString(): String {
			return "Data(pricing=$pricing)"
		}

		companion object {
			private val RESPONSE_FIELDS = arrayOf(
				ResponseField.forObject("pricing", "pricing", null, true, null)
			)

			fun read(reader: ResponseReader): Data {
				// The reader calls Pricing.read only when the pricing object is present; a null
				// pricing gives Data with a null pricing.
				val pricing = reader.readObject(RESPONSE_FIELDS[0]) { reader -> Pricing.read(reader) }
				return Data(pricing)
			}
		}
	}

	class Pricing(val __typename: String, val vendor: PricingVendor?) {

		fun marshaller(): ResponseFieldMarshaller {
			return object : ResponseFieldMarshaller {
				override fun marshal(writer: ResponseWriter) {
					writer.writeString(RESPONSE_FIELDS[0], __typename)
					// Writes the raw string of the vendor so that reading it back through
					// safeValueOf yields the same value.
					writer.writeString(RESPONSE_FIELDS[1], vendor?.rawValue)
				}
			}
		}

		override fun equals(other: Any?): Boolean {
			if (other === this) {
				return true
			}
			if (other !is Pricing) {
				return false
			}
			return if (__typename != other.__typename) {
				false
			} else vendor == other.vendor
		}

		override fun hashCode(): Int {
			val h = __typename.hashCode()
			// Combines both fields so that equal Pricing objects, as defined by equals, share a
			// hash code.
			return h * 31 + (vendor?.hashCode() ?: 0)
		}

		override fun toString(): String {
			return "Pricing(__typename=$__typename, vendor=$vendor)"
		}

		companion object {
			private val RESPONSE_FIELDS = arrayOf(
				ResponseField.forString("__typename", "__typename", null, false, null),
				ResponseField.forEnum("vendor", "vendor", null, true, null)
			)

			fun read(reader: ResponseReader): Pricing {
				// The typename field is declared non-null, so a missing value fails here instead
				// of producing a Pricing with no type.
				val typename: String = reader.readString(RESPONSE_FIELDS[0])!!
				// Vendor is optional; a null raw value stays null rather than being passed to
				// PricingVendor.safeValueOf.
				val vendor = reader.readString(RESPONSE_FIELDS[1])
				return Pricing(
					typename,
					if (vendor == null) null else PricingVendor.safeValueOf(vendor)
				)
			}
		}
	}

	companion object {
		val QUERY_DOCUMENT = QueryDocumentMinifier.minify(
				"query getPricingVendor {\n"
				+ "  pricing {\n"
				+ "    __typename\n"
				+ "    vendor\n"
				+ "  }\n"
				+ "}")
		val OPERATION_NAME = object : OperationName {
			override fun name(): String {
				return "getPricingVendor"
			}
		}
	}
}
