/*
 * Describes the getPartner GraphQL query: its minified text, its operation name, its single id
 * variable, and the code that turns a response into typed objects and back. Reading runs from
 * Data.invoke to Partner.invoke on the nested partner object, then to Fragments.invoke, which
 * hands the same reader to PartnerFragment.invoke. Writing runs the same chain through the nested
 * marshaller() objects and ends in PartnerFragment's own marshaller. The id given to the
 * constructor is the only input, and it feeds both the variables map and the request body.
 */
package unnamed

import app.loan.fragment.PartnerFragment
import app.filter.ScalarType
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ScalarTypeAdapters
import okio.ByteString
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

/**
 * Equality and hashing come only from id, so two queries for the same partner compare equal even
 * though each holds its own variables object.
 */
data class GetPartnerQuery(
        private val id: String
) : e4.a.a.h.p<GetPartnerQuery.Data, GetPartnerQuery.Data, e4.a.a.h.n.c> {

    override fun b(): String {
        return "546276675719300e10b41be2b013f4ba63569260f032285727db859844d4e1dc"
    }

    override fun d(): String {
        return QUERY_DOCUMENT
    }

    override fun name(): OperationName {
        return OPERATION_NAME
    }

    /**
     * Returns a new mapper object on each call, and its a() builds Data from the response reader
     * through Data.invoke.
     */
    override fun c(): e4.a.a.h.v.m<Data> {
        return object : e4.a.a.h.v.m<Data> {
            override fun a(responseReader: e4.a.a.h.v.o): Data {
                return Data.invoke(responseReader)
            }
        }
    }

    fun partnerId(): String {
        return id
    }

    /**
     * Hands the whole body encoding to Apollo's composer, passing this query and the three
     * arguments through unchanged.
     */
    override fun a(autoCall: Boolean, withErrors: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(this, autoCall, withErrors, scalarTypeAdapters)
    }

    /**
     * Returns its argument as it is, so a null Data stays null and no wrapping step is applied.
     */
    override fun e(data: Data?): Data? {
        return data
    }

    // Created once per query and shared by every f() call
    @Transient
    private val variables: e4.a.a.h.n.c = object : e4.a.a.h.n.c() {
        // Builds a new map on every call, so a caller can change the result without touching the
        // query. The key "id" must match $id in QUERY_DOCUMENT and the variableName in
        // Data.FIELDS.
        override fun c(): Map<String, Any?> {
            val result = mutableMapOf<String, Any?>()
            result["id"] = id
            return result
        }

        override fun b(): e4.a.a.h.v.f {
            return object : e4.a.a.h.v.f {
                /**
                 * Writes the same id as c(), tagged with ScalarType.ID to match the ID! type
                 * declared in the query text.
                 */
                override fun a(writer: e4.a.a.h.v.g) = writer.c("id", ScalarType.ID, id)
            }
        }
    }

    override fun f(): e4.a.a.h.n.c {
        return variables
    }

    data class Data(
            val partner: Partner?
    ) : e4.a.a.h.n.b {

        /**
         * A null partner is passed to the writer as a null marshaller rather than being skipped.
         */
        override fun a(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
            override fun a(writer: e4.a.a.h.v.p) {
                writer.c(FIELDS[0], partner?.marshaller())
            }
        }

        companion object {

            /**
             * The one field reads partner with its id argument bound to the query variable named
             * id, not to a fixed value.
             */
            val FIELDS = arrayOf<e4.a.a.h.r>(
                        e4.a.a.h.r.h("partner", "partner", mapOf("id" to mapOf(
                        "kind" to "Variable",
                        "variableName" to "id"
                )), true, null))

            /**
             * Partner.invoke receives the reader handed to the lambda and reads both __typename
             * and the fragment from it.
             */
            operator fun invoke(reader: e4.a.a.h.v.o): Data {
                return Data(
                        partner = reader.d<Partner>(FIELDS[0]) { Partner.invoke(it) }
                )
            }
        }
    }

    data class Partner(
            val __typename: String,
            val fragments: Fragments
    ) {

        /**
         * Writes __typename first, then lets Fragments write the fragment fields into the same
         * writer, in the same order as invoke reads them.
         */
        fun marshaller(): e4.a.a.h.v.n {
            return object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    writer.f(FIELDS[0], this@Partner.__typename)
                    this@Partner.fragments.marshaller().a(writer)
                }
            }
        }

        data class Fragments(
                val partnerFragment: PartnerFragment
        ) {

            fun marshaller(): e4.a.a.h.v.n {
                return object : e4.a.a.h.v.n {
                    override fun a(writer: e4.a.a.h.v.p) {
                        // Passes the whole fragment marshaller to the writer, so PartnerFragment
                        // decides which of its fields are written.
                        writer.g(partnerFragment.marshaller())
                    }
                }
            }

            companion object {

                val FIELDS = arrayOf<e4.a.a.h.r>(
                            e4.a.a.h.r.e("__typename", "__typename", null)
                    )

                /**
                 * Reads the fragment from the partner object's reader, and the !! makes a null
                 * result throw NullPointerException instead of yielding a Partner without fields.
                 */
                operator fun invoke(reader: e4.a.a.h.v.o): Fragments {
                    return Fragments(
                            partnerFragment = reader.b<PartnerFragment>(FIELDS[0]) { PartnerFragment.invoke(it) }!!
                    )
                }
            }
        }

        companion object {

            val FIELDS = arrayOf<e4.a.a.h.r>(
                        e4.a.a.h.r.i("__typename", "__typename", null, false, null),
                        e4.a.a.h.r.i("__typename", "__typename", null, false, null)
                )

            operator fun invoke(reader: e4.a.a.h.v.o): Partner {
                // Both parts come from the same reader: __typename through FIELDS[0], then the
                // fragment through Fragments.invoke. A null __typename throws at the !!.
                return Partner(__typename = reader.j(FIELDS[0])!!, fragments = Fragments.invoke(reader))
            }
        }
    }

    companion object {
        /**
         * Returned by name(), and its string matches the operation name written in QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "getPartner"
            }
        }
        /**
         * The query text is passed through QueryDocumentMinifier.minify before it is stored, so the stored value
         * is not this literal itself.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query getPartner(\$id: ID!) {\n" +
                "  partner(id: \$id) {\n" +
                "    __typename\n" +
                "    ... PartnerFragment\n" +
                "  }\n" +
                "}\n" +
                "fragment PartnerFragment on Partner {\n" +
                "  __typename\n" +
                "  id\n" +
                "  guid\n" +
                "  title\n" +
                "  name\n" +
                "  last_name\n" +
                "  phone\n" +
                "  unformatted_phone\n" +
                "  unformatted_office_phone\n" +
                "  servicer_activation_code {\n" +
                "    __typename\n" +
                "    short_url\n" +
                "    id\n" +
                "  }\n" +
                "  formatted_address\n" +
                "  email\n" +
                "  website\n" +
                "  bio\n" +
                "  license\n" +
                "  profile_file_name\n" +
                "  street1\n" +
                "  street2\n" +
                "  city\n" +
                "  state\n" +
                "  profile_img_url\n" +
                "  header_img_url\n" +
                "  zip\n" +
                "  primary_contact\n" +
                "  send_install_notifications\n" +
                "  email_milestone_progress\n" +
                "  push_milestone_progress\n" +
                "  push_document_upload_notification\n" +
                "  enrollment_status\n" +
                "  servicer_profile {\n" +
                "    __typename\n" +
                "    id\n" +
                "    guid\n" +
                "    effective_company_name\n" +
                "  }\n" +
                "}")
    }
}
