/*
 * Defines the GraphQL mutation voaBorrowerFixLink, which sends an order GUID and an optional
 * message and reads back an object carrying __typename and a success flag. Outgoing, the variables
 * object exposes the same values two ways: as a map and through VariablesMarshaller. The request
 * body is built from the whole operation by OperationRequestBodyComposer. Incoming, DataMapper
 * hands the reader to Data.parse, which calls VoaSendBorrowerFixAccountsLink.parse for the nested
 * object. Each class's marshaller writes fields back in the order of its RESPONSE_FIELDS array,
 * and parse reads them by the same indexes.
 */
package unnamed

import java.io.IOException
import app.filter.ScalarType
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ScalarTypeAdapters
import okio.ByteString
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

class VoaBorrowerFixLinkMutation(val orderGuid: String, val message: Input<String>) : e4.a.a.h.m<VoaBorrowerFixLinkMutation.Data, VoaBorrowerFixLinkMutation.Data, e4.a.a.h.n.c> {
    // Operation variables, built once per instance
    @Transient
    private val variables: e4.a.a.h.n.c = object : e4.a.a.h.n.c() {
        override fun b(): e4.a.a.h.v.f {
            // The marshaller reads the mutation's own properties, so it writes the same values
            // that the map below holds.
            return VoaBorrowerFixLinkMutation.VariablesMarshaller(this@VoaBorrowerFixLinkMutation)
        }

        override fun c(): Map<String, Any?> {
            val valueMap = mutableMapOf<String, Any?>()
            valueMap["order_guid"] = orderGuid
            // An undefined message leaves the key out entirely, so the map holds only order_guid.
            // A defined Input whose value is null still adds the key, with a null value.
            if (message.defined) {
                valueMap["message"] = message.value
            }

            return valueMap
        }
    }

    // Serializes the request body
    override fun a(useGraphQLPrimitiveTypes: Boolean, messageIn: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        // The whole operation is passed along with the flags and adapters unchanged.
        return OperationRequestBodyComposer.compose(this, useGraphQLPrimitiveTypes, messageIn, scalarTypeAdapters)
    }

    // Mapper that reads the response data
    override fun c(): e4.a.a.h.v.m<Data> {
        return VoaBorrowerFixLinkMutation.DataMapper()
    }

    // Query text
    override fun d(): String {
        return QUERY_DOCUMENT
    }

    // Operation variables
    override fun f(): e4.a.a.h.n.c {
        return variables
    }

    override fun name(): OperationName {
        return OPERATION_NAME
    }

    // Operation id
    override fun b(): String {
        // A fixed string returned for every instance, whatever its variables.
        return "f251d9a35c5485022086e1ca4cfbe614e46bbc619924b3981e5cab4b516953de"
    }

    /**
     * Two mutations are equal only when both orderGuid and message match; message is compared as
     * an Input, so its defined state counts as well as its value.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is VoaBorrowerFixLinkMutation) {
            return false
        } else if (orderGuid != other.orderGuid) {
            return false
        } else if (message != other.message) {
            return false
        } else {
            return true
        }
    }

    override fun hashCode(): Int {
        // Combines the same two fields that equals compares, so equal mutations get equal hashes.
        return 31 * orderGuid.hashCode() + message.hashCode()
    }

    // Wraps the response data; returned unchanged
    override fun e(data: Data): Data {
        // No transformation is applied, so the wrapped result type is Data itself.
        return data
    }

    override fun toString(): String {
        return "VoaBorrowerFixLinkMutation(order_guid=$orderGuid, message=$message)"
    }

    class DataMapper : e4.a.a.h.v.m<VoaBorrowerFixLinkMutation.Data> {
        override fun a(responseReader: e4.a.a.h.v.o): VoaBorrowerFixLinkMutation.Data {
            return Data.Companion.parse(responseReader)
        }
    }

    /**
     * The link is nullable and holds null when the response field is null.
     */
    class Data(val voaSendBorrowerFixAccountsLink: VoaSendBorrowerFixAccountsLink?
    ) : e4.a.a.h.n.b {
        val voa_send_borrower_fix_accounts_link: VoaSendBorrowerFixAccountsLink? get() = voaSendBorrowerFixAccountsLink
        // Marshaller that writes this data back to a response
        override fun a(): e4.a.a.h.v.n {
            return object : e4.a.a.h.v.n {
                override fun a(responseWriter: e4.a.a.h.v.p) {
                    // Index 0 is the only response field; a null link is written as null rather
                    // than as a nested object.
                    responseWriter.c(VoaBorrowerFixLinkMutation.Data.Companion.RESPONSE_FIELDS[0], if (voaSendBorrowerFixAccountsLink != null) voaSendBorrowerFixAccountsLink.marshaller() else null)
                }
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            } else if (other !is Data) {
                return false
            } else if (voaSendBorrowerFixAccountsLink != other.voaSendBorrowerFixAccountsLink) {
                return false
            } else {
                return true
            }
        }

        override fun hashCode(): Int {
            // A null link hashes to 0.
            return if (voaSendBorrowerFixAccountsLink?.hashCode() == null) 0 else voaSendBorrowerFixAccountsLink.hashCode()
        }

        override fun toString(): String {
            return "Data(voa_send_borrower_fix_accounts_link=$voaSendBorrowerFixAccountsLink)"
        }

        companion object {
            /**
             * The argument map refers to the variables by the names order_guid and message. These
             * names must match the keys in the variables map, the names VariablesMarshaller writes
             * and the variables in the query text, or the arguments will not bind.
             */
            private val RESPONSE_FIELDS: Array<e4.a.a.h.r> = arrayOf(e4.a.a.h.r.h("voa_send_borrower_fix_accounts_link", "voa_send_borrower_fix_accounts_link", mapOf("order_guid" to mapOf("kind" to "Variable", "variableName" to "order_guid"), "message" to mapOf("kind" to "Variable", "variableName" to "message")), true, null))

            fun parse(reader: e4.a.a.h.v.o): VoaBorrowerFixLinkMutation.Data {
                // A nested reader object builds the link from the sub-object at field 0.
                return VoaBorrowerFixLinkMutation.Data(reader.d(RESPONSE_FIELDS[0], VoaSendBorrowerFixAccountsLinkReader))
            }

            private object VoaSendBorrowerFixAccountsLinkReader : Function1<e4.a.a.h.v.o, VoaSendBorrowerFixAccountsLink> {
                override fun invoke(reader: e4.a.a.h.v.o): VoaSendBorrowerFixAccountsLink {
                    return VoaSendBorrowerFixAccountsLink.Companion.parse(reader)
                }

            }
        }
    }

    class VoaSendBorrowerFixAccountsLink(
        val typename: String,
        val success: Boolean
    ) {
        fun marshaller(): e4.a.a.h.v.n {
            return object : e4.a.a.h.v.n {
                override fun a(responseWriter: e4.a.a.h.v.p) {
                    responseWriter.f(VoaSendBorrowerFixAccountsLink.Companion.RESPONSE_FIELDS[0], typename)
                    // Writes __typename at index 0 and success at index 1, the same indexes parse
                    // reads.
                    responseWriter.e(VoaSendBorrowerFixAccountsLink.Companion.RESPONSE_FIELDS[1], success)
                }
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            } else if (other !is VoaBorrowerFixLinkMutation.VoaSendBorrowerFixAccountsLink) {
                return false
            } else if (typename != other.typename) {
                return false
            } else if (success != other.success) {
                return false
            } else {
                return true
            }
        }

        override fun hashCode(): Int {
            // Example: with success true, the hash is typename.hashCode() * 31 + 1; with false,
            // the final term is 0.
            return typename.hashCode() * 31 + (if (success) 1 else 0)
        }

        override fun toString(): String {
            return "Voa_send_borrower_fix_accounts_link(__typename=$typename, success=$success)"
        }

        companion object {
            private val RESPONSE_FIELDS: Array<e4.a.a.h.r> = arrayOf(e4.a.a.h.r.i("__typename", "__typename", null, false, null), e4.a.a.h.r.a("success", "success", null, false, null))

            fun parse(reader: e4.a.a.h.v.o): VoaBorrowerFixLinkMutation.VoaSendBorrowerFixAccountsLink {
                // The !! operators make a missing __typename or success throw a
                // NullPointerException instead of building the object.
                return VoaBorrowerFixLinkMutation.VoaSendBorrowerFixAccountsLink(reader.j(RESPONSE_FIELDS[0])!!, reader.h(RESPONSE_FIELDS[1])!!)
            }
        }
    }

    class VariablesMarshaller(private val mutation: VoaBorrowerFixLinkMutation) : e4.a.a.h.v.f {
        @Throws(IOException::class)
        override fun a(writer: e4.a.a.h.v.g) {
            // order_guid is written with the ID scalar type, matching ID! in the query. message is
            // written only when defined, as the variables map also does.
            writer.c("order_guid", ScalarType.ID, mutation.orderGuid)
            if (mutation.message.defined) {
                writer.g("message", mutation.message.value)
            }
        }
    }

    companion object {
        /**
         * The $ signs are escaped so Kotlin does not interpolate them, and the multi-line text is
         * passed through minify once, when the companion object is initialized.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("mutation voaBorrowerFixLink(\$order_guid: ID!, \$message: String) {\n  voa_send_borrower_fix_accounts_link(order_guid: \$order_guid, message: \$message) {\n    __typename\n    success\n  }\n}")
        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                // This name matches the operation name in the query text.
                return "voaBorrowerFixLink"
            }
        }
    }
}
