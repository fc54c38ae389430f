package unnamed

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
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import okio.ByteString
import app.loan.fragment.PartnerFragment
import app.filter.ScalarType

data class GetPartnerQuery(
        private val id: String
) : ApolloQuery<GetPartnerQuery.Data, GetPartnerQuery.Data, Operation.Variables> {

    override fun operationId(): String {
        // This fixed identifier is tied to the text of QUERY_DOCUMENT, so changing the query text
        // without changing it leaves the two out of step.
        return "546276675719300e10b41be2b013f4ba63569260f032285727db859844d4e1dc"
    }

    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    override fun name(): OperationName {
        return OPERATION_NAME
    }

    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return object : ResponseFieldMapper<Data> {
            override fun map(responseReader: ResponseReader): Data {
                return Data.invoke(responseReader)
            }
        }
    }

    fun partnerId(): String {
        return id
    }

    override fun composeRequestBody(autoCall: Boolean, withErrors: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(this, autoCall, withErrors, scalarTypeAdapters)
    }

    /**
     * The response data is passed through unchanged.
     */
    override fun wrapData(data: Data?): Data? {
        return data
    }

    // Created once per query and shared by every f() call
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun valueMap(): Map<String, Any?> {
            val result = mutableMapOf<String, Any?>()
            // This key must be "id" to match $id in QUERY_DOCUMENT and the variableName in
            // Data.FIELDS.
            result["id"] = id
            return result
        }

        override fun marshaller(): InputFieldMarshaller {
            return object : InputFieldMarshaller {
                /**
                 * The value is written as ScalarType.ID to match the ID! type declared for $id.
                 */
                override fun marshal(writer: InputFieldWriter) = writer.writeCustom("id", ScalarType.ID, id)
            }
        }
    }

    override fun variables(): Operation.Variables {
        return variables
    }

    data class Data(
            val partner: Partner?
    ) : Operation.Data {

        override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                // A null partner is written as null rather than skipped, which matches the
                // nullable "partner" field (true) in FIELDS.
                writer.writeObject(FIELDS[0], partner?.marshaller())
            }
        }

        companion object {

            /**
             * The "id" argument points at the query variable named "id", so it must match the key
             * written by the variables object and the $id in QUERY_DOCUMENT.
             */
            val FIELDS = arrayOf<ResponseField>(
                        ResponseField.forObject("partner", "partner", mapOf("id" to mapOf(
                        "kind" to "Variable",
                        "variableName" to "id"
                )), true, null))

            operator fun invoke(reader: ResponseReader): Data {
                return Data(
                        partner = reader.readObject<Partner>(FIELDS[0]) { Partner.invoke(it) }
                )
            }
        }
    }

    data class Partner(
            val __typename: String,
            val fragments: Fragments
    ) {

        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    // __typename is written before the fragment fields, following the order of the
                    // selection set.
                    writer.writeString(FIELDS[0], this@Partner.__typename)
                    this@Partner.fragments.marshaller().marshal(writer)
                }
            }
        }

        data class Fragments(
                val partnerFragment: PartnerFragment
        ) {

            fun marshaller(): ResponseFieldMarshaller {
                return object : ResponseFieldMarshaller {
                    override fun marshal(writer: ResponseWriter) {
                        // The fragment writes its own fields to the same writer, so they appear
                        // alongside __typename instead of under a nested key.
                        writer.writeFragment(partnerFragment.marshaller())
                    }
                }
            }

            companion object {

                val FIELDS = arrayOf<ResponseField>(
                            ResponseField.forFragment("__typename", "__typename", null)
                    )

                operator fun invoke(reader: ResponseReader): Fragments {
                    return Fragments(
                            partnerFragment = reader.readFragment<PartnerFragment>(FIELDS[0]) { PartnerFragment.invoke(it) }!!
                    )
                }
            }
        }

        companion object {

            val FIELDS = arrayOf<ResponseField>(
                        ResponseField.forString("__typename", "__typename", null, false, null),
                        ResponseField.forString("__typename", "__typename", null, false, null)
                )

            operator fun invoke(reader: ResponseReader): Partner {
                // The reader is passed on unchanged, so Fragments reads the same response object
                // that __typename came from; Partner fails with a NullPointerException if
                // __typename is absent.
                return Partner(__typename = reader.readString(FIELDS[0])!!, fragments = Fragments.invoke(reader))
            }
        }
    }

    companion object {
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                // This name must match the operation name "getPartner" in QUERY_DOCUMENT.
                return "getPartner"
            }
        }
        /**
         * The query text is passed through e4.a.a.h.v.k.a before it is stored, so the stored value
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
