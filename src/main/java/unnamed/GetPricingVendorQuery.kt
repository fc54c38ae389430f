/*
 * Builds the getPricingVendor GraphQL query, which takes no variables and asks for the pricing
 * object's __typename and vendor. OperationRequestBodyComposer.compose builds the request body
 * from this object. Responses are read into Data by PricingResponseMapper, which calls Data.read;
 * Data.read gives Pricing.read to the reader for the pricing field. The marshallers write each
 * field back through the same RESPONSE_FIELDS entry that read uses, so each class has a single
 * field list.
 */
package unnamed

import e4.a.a.h.rawValue
import e4.a.a.h.n
import com.apollographql.apollo.api.OperationName
import e4.a.a.h.p
import e4.a.a.h.r
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import e4.a.a.h.v.m
import okio.ByteString
import app.filter.PricingVendor

class GetPricingVendorQuery : p<GetPricingVendorQuery.Data, GetPricingVendorQuery.Data, n.c> {
	override fun a(sendQueryDocument: Boolean, autoPersistQuery: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
		return OperationRequestBodyComposer.compose(this, sendQueryDocument, autoPersistQuery, scalarTypeAdapters)
	}

	override fun c(): m<Data> {
		return PricingResponseMapper()
	}

	override fun d(): String {
		return QUERY_DOCUMENT
	}

	/**
	 * The query text declares no variables, unlike LoanDocUrlQuery, which returns its own
	 * variables object here.
	 */
	override fun f(): n.c {
		return n.a
	}

	override fun name(): OperationName {
		return OPERATION_NAME
	}

	override fun b(): String {
		return "37470945994522cc4d066e947ef005f9ad8a07d968e3410eac142de1fd835957"
	}

	/**
	 * Returns the Data it is given unchanged.
	 */
	override fun e(data: Data?): Data? {
		return data
	}

	class PricingResponseMapper : m<Data> {
		override fun a(responseReader: e4.a.a.h.v.o): Data {
			return Data.read(responseReader)
		}
	}

	class Data(val pricing: Pricing?) : n.b {
		override fun a(): e4.a.a.h.v.n {
			return object : e4.a.a.h.v.n {
				override fun a(writer: e4.a.a.h.v.p) {
					// A null pricing is written as null rather than calling marshaller on it.
					writer.c(RESPONSE_FIELDS[0], if (pricing != null) pricing.marshaller() else null)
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
			// Equality and hashCode both depend on pricing alone.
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
				r.h("pricing", "pricing", null, true, null)
			)

			fun read(reader: e4.a.a.h.v.o): Data {
				val pricing = reader.d(RESPONSE_FIELDS[0]) { reader -> Pricing.read(reader) }
				return Data(pricing)
			}
		}
	}

	/**
	 * __typename is required; vendor is rebuilt from a raw string on read and written back as its
	 * rawValue.
	 */
	class Pricing(val __typename: String, val vendor: PricingVendor?) {

		fun marshaller(): e4.a.a.h.v.n {
			return object : e4.a.a.h.v.n {
				override fun a(writer: e4.a.a.h.v.p) {
					writer.f(RESPONSE_FIELDS[0], __typename)
					writer.f(RESPONSE_FIELDS[1], vendor?.rawValue)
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
			// For example, Pricing("X", null) hashes to "X".hashCode() * 31, because a null vendor
			// adds 0.
			return h * 31 + (vendor?.hashCode() ?: 0)
		}

		override fun toString(): String {
			return "Pricing(__typename=$__typename, vendor=$vendor)"
		}

		companion object {
			private val RESPONSE_FIELDS = arrayOf(
				r.i("__typename", "__typename", null, false, null),
				r.d("vendor", "vendor", null, true, null)
			)

			fun read(reader: e4.a.a.h.v.o): Pricing {
				// The !! makes a response without __typename throw a NullPointerException instead
				// of building a Pricing.
				val typename: String = reader.j(RESPONSE_FIELDS[0])!!
				val vendor = reader.j(RESPONSE_FIELDS[1])
				// A null vendor string stays null and is never passed to safeValueOf.
				return Pricing(
					typename,
					if (vendor == null) null else PricingVendor.safeValueOf(vendor)
				)
			}
		}
	}

	companion object {
		/**
		 * Minified once, when the companion is first used; d() returns this same string on every
		 * call.
		 */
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
