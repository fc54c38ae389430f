/*
 * Builds the GraphQL request that fetches one HermesContact by its contactGuid, and parses the
 * response into typed data. The query object holds the guid and exposes it as variables in two
 * forms: written to a writer, and as a map. The overrides return the minified QUERY_DOCUMENT,
 * OPERATION_ID and OPERATION_NAME, and a() composes the request body. Responses go through c()
 * into HermesContactQueryData. That reads the nullable hermesContactQuery field, which reads
 * __typename and then builds Fragments from the same reader, ending in HermesContactFragment. Each
 * data class also has a marshaller that writes it back out in the order it was read.
 */
package unnamed

import app.loan.fragment.HermesContactFragment
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ScalarTypeAdapters
import okio.ByteString
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

class GetHermesContactQuery(
    val contactGuid: String
) : e4.a.a.h.p<GetHermesContactQuery.HermesContactQueryData, GetHermesContactQuery.HermesContactQueryData, e4.a.a.h.n.c> {
    @Transient
    private val variables: e4.a.a.h.n.c = object : e4.a.a.h.n.c() {
        override fun b(): e4.a.a.h.v.f = object : e4.a.a.h.v.f {
            override fun a(writer: e4.a.a.h.v.g) {
                // The key "contactGuid" must match $contactGuid in QUERY_DOCUMENT and the
                // variableName in HermesContactQueryData.selections. Renaming only one of them
                // breaks the argument binding.
                writer.g("contactGuid", this@GetHermesContactQuery.contactGuid)
            }
        }

        override fun c(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
            this["contactGuid"] = this@GetHermesContactQuery.contactGuid
        }
    }

    /**
     * Passes this query itself, together with the caller's flags, to OperationRequestBodyComposer,
     * which builds the body bytes.
     */
    override fun a(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    override fun c(): e4.a.a.h.v.m<HermesContactQueryData> = object : e4.a.a.h.v.m<HermesContactQueryData> {
        override fun a(responseReader: e4.a.a.h.v.o): HermesContactQueryData = HermesContactQueryData.invoke(responseReader)
    }

    override fun d(): String = QUERY_DOCUMENT

    override fun f(): e4.a.a.h.n.c = variables

    override fun b(): String = OPERATION_ID

    override fun name(): OperationName = OPERATION_NAME

    /**
     * Returns the parsed data unchanged, so callers get exactly what c()'s mapper produced.
     */
    override fun e(data: HermesContactQueryData?): HermesContactQueryData? = data

    /**
     * Identity depends only on contactGuid, so two queries for the same guid are equal and hash
     * alike.
     */
    override fun equals(other: Any?) = this === other
        || other is GetHermesContactQuery
        && this.contactGuid == other.contactGuid

    override fun hashCode(): Int = contactGuid.hashCode()

    override fun toString() = "GetHermesContactQuery(contactGuid=$contactGuid)"

    data class HermesContactQueryData(
         val hermesContactQuery: HermesContactQuery?
    ) : e4.a.a.h.n.b {
        override fun a(): e4.a.a.h.v.n {
            return object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    // Writes null for the field when hermesContactQuery is absent. Otherwise it
                    // writes the nested marshaller, which emits __typename and then the fragment.
                    writer.c(HermesContactQueryData.selections[0], this@HermesContactQueryData.hermesContactQuery?.marshaller())
                }
            }
        }

        override fun toString(): String = "Data(hermesContactQuery=$hermesContactQuery)"

        companion object {
            /**
             * The only selection is hermesContactQuery. Its contactGuid argument is bound to the
             * operation variable, not to a literal value.
             */
            private val selections: Array<e4.a.a.h.r> = arrayOf(
                e4.a.a.h.r.b.h("hermesContactQuery", "hermesContactQuery", mapOf(
                        "contactGuid" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "contactGuid"
                        )
                    ), true, null)
            )

            /**
             * Builds HermesContactQuery from the reader passed to the lambda. The result stays
             * nullable, unlike the !!-guarded values further down.
             */
            operator fun invoke(reader: e4.a.a.h.v.o): HermesContactQueryData = HermesContactQueryData(
                hermesContactQuery = reader.d(selections[0]) { HermesContactQuery(it) }
            )
        }
    }

    data class HermesContactQuery(
         val __typename: String,
         val fragments: Fragments
    ) {
        fun marshaller(): e4.a.a.h.v.n {
            return object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    writer.f(HermesContactQuery.selections[0], this@HermesContactQuery.__typename)
                    // The fragment is written after __typename into the same writer, mirroring
                    // invoke, which reads __typename and then builds Fragments from the same
                    // reader.
                    this@HermesContactQuery.fragments.marshaller().a(writer)
                }
            }
        }

        companion object {
            private val selections: Array<e4.a.a.h.r> = arrayOf(
                e4.a.a.h.r.b.i("__typename", "__typename", null, false, null),
                e4.a.a.h.r.b.i("__typename", "__typename", null, false, null)
            )

            /**
             * !! turns a missing __typename into a NullPointerException. Fragments gets this same
             * reader, because the spread fragment's fields sit on the same object as __typename.
             */
            operator fun invoke(reader: e4.a.a.h.v.o): HermesContactQuery = HermesContactQuery(
                __typename = reader.j(selections[0])!!,
                fragments = Fragments(reader)
            )
        }

        data class Fragments(
             val hermesContactFragment: HermesContactFragment
        ) {
            fun marshaller(): e4.a.a.h.v.n {
                return object : e4.a.a.h.v.n {
                    override fun a(writer: e4.a.a.h.v.p) {
                        writer.g(this@Fragments.hermesContactFragment.marshaller())
                    }
                }
            }

            companion object {
                private val selections: Array<e4.a.a.h.r> = arrayOf(
                    e4.a.a.h.r.b.e("__typename", "__typename", null)
                )

                /**
                 * !! means a response without HermesContactFragment data fails with a
                 * NullPointerException instead of yielding Fragments.
                 */
                operator fun invoke(reader: e4.a.a.h.v.o): Fragments = Fragments(
                    hermesContactFragment = reader.b(selections[0]) { HermesContactFragment(it) }!!
                )
            }
        }
    }

    companion object {
        /**
         * The fragment lists every HermesContact field read into HermesContactFragment, including
         * the nested connection object. Changing it requires matching changes in that class.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            "query getHermesContact(\$contactGuid: String!) {\n" +
                "  hermesContactQuery(contactGuid: \$contactGuid) {\n" +
                "    __typename\n" +
                "    ... HermesContactFragment\n" +
                "  }\n" +
                "}\n" +
                "fragment HermesContactFragment on HermesContact {\n" +
                "  __typename\n" +
                "  guid\n" +
                "  cellPhone\n" +
                "  createdAt\n" +
                "  updatedAt\n" +
                "  lastName\n" +
                "  homePhone\n" +
                "  workPhone\n" +
                "  email\n" +
                "  firstName\n" +
                "  connection {\n" +
                "    __typename\n" +
                "    createdAt\n" +
                "    crmContactId\n" +
                "    snContactGuid\n" +
                "    crmContactVendor\n" +
                "    guid\n" +
                "    snContactType\n" +
                "    snOwnerGuid\n" +
                "    snOwnerType\n" +
                "    updatedAt\n" +
                "  }\n" +
                "}"
        )

        /**
         * Must equal the operation name declared in QUERY_DOCUMENT, getHermesContact.
         */
        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "getHermesContact"
        }

        private const val OPERATION_ID: String = "82f698cdd442d2f1ab6b694e3e655cdfdddc461cf0e12f40d8b7844df0befa62"
    }
}
