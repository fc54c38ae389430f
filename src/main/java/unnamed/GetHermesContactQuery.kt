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
import app.loan.fragment.HermesContactFragment

/**
 * Query that fetches one contact by contactGuid, built on the same operation contract as the other
 * generated operations in this package.
 */
class GetHermesContactQuery(
    val contactGuid: String
) : ApolloQuery<GetHermesContactQuery.HermesContactQueryData, GetHermesContactQuery.HermesContactQueryData, Operation.Variables> {
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
            override fun marshal(writer: InputFieldWriter) {
                writer.writeString("contactGuid", this@GetHermesContactQuery.contactGuid)
            }
        }

        // Holds the same single value as the writer above; both must change together or the sent
        // and cached variables disagree.
        override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
            this["contactGuid"] = this@GetHermesContactQuery.contactGuid
        }
    }

    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    override fun responseFieldMapper(): ResponseFieldMapper<HermesContactQueryData> = object : ResponseFieldMapper<HermesContactQueryData> {
        override fun map(responseReader: ResponseReader): HermesContactQueryData = HermesContactQueryData.invoke(responseReader)
    }

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun variables(): Operation.Variables = variables

    override fun operationId(): String = OPERATION_ID

    override fun name(): OperationName = OPERATION_NAME

    override fun wrapData(data: HermesContactQueryData?): HermesContactQueryData? = data

    /**
     * Two queries are equal when they carry the same contactGuid, so a second instance for the
     * same guid compares equal to the first.
     */
    override fun equals(other: Any?) = this === other
        || other is GetHermesContactQuery
        && this.contactGuid == other.contactGuid

    override fun hashCode(): Int = contactGuid.hashCode()

    override fun toString() = "GetHermesContactQuery(contactGuid=$contactGuid)"

    /**
     * Top-level response wrapper; hermesContactQuery is null when the server returns no contact
     * for the guid.
     */
    data class HermesContactQueryData(
         val hermesContactQuery: HermesContactQuery?
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeObject(HermesContactQueryData.selections[0], this@HermesContactQueryData.hermesContactQuery?.marshaller())
                }
            }
        }

        override fun toString(): String = "Data(hermesContactQuery=$hermesContactQuery)"

        companion object {
            /**
             * The field argument contactGuid is bound to the operation variable of the same name,
             * not to a literal value.
             */
            private val selections: Array<ResponseField> = arrayOf(
                ResponseField.forObject("hermesContactQuery", "hermesContactQuery", mapOf(
                        "contactGuid" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "contactGuid"
                        )
                    ), true, null)
            )

            /**
             * A null field in the response yields HermesContactQueryData(null) rather than an
             * exception.
             */
            operator fun invoke(reader: ResponseReader): HermesContactQueryData = HermesContactQueryData(
                hermesContactQuery = reader.readObject(selections[0]) { HermesContactQuery(it) }
            )
        }
    }

    /**
     * A contact that is present always has a non-null __typename and fragment; the reads below
     * throw if either is missing.
     */
    data class HermesContactQuery(
         val __typename: String,
         val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(HermesContactQuery.selections[0], this@HermesContactQuery.__typename)
                    // Fragment fields are written into the same object as __typename, matching the
                    // spread in the query document.
                    this@HermesContactQuery.fragments.marshaller().marshal(writer)
                }
            }
        }

        companion object {
            /**
             * Only the first entry is read here; the second duplicates it.
             */
            private val selections: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            operator fun invoke(reader: ResponseReader): HermesContactQuery = HermesContactQuery(
                __typename = reader.readString(selections[0])!!,
                fragments = Fragments(reader)
            )
        }

        data class Fragments(
             val hermesContactFragment: HermesContactFragment
        ) {
            fun marshaller(): ResponseFieldMarshaller {
                return object : ResponseFieldMarshaller {
                    override fun marshal(writer: ResponseWriter) {
                        // The fragment marshaller writes directly into the parent object, not
                        // under a field of its own.
                        writer.writeFragment(this@Fragments.hermesContactFragment.marshaller())
                    }
                }
            }

            companion object {
                private val selections: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                operator fun invoke(reader: ResponseReader): Fragments = Fragments(
                    hermesContactFragment = reader.readFragment(selections[0]) { HermesContactFragment(it) }!!
                )
            }
        }
    }

    companion object {
        /**
         * The text must stay in step with the selections above and with OPERATION_ID, which
         * identifies this document to the server.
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

        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "getHermesContact"
        }

        /**
         * Changing the query text without changing this id would send an id that no longer matches
         * the document.
         */
        private const val OPERATION_ID: String = "82f698cdd442d2f1ab6b694e3e655cdfdddc461cf0e12f40d8b7844df0befa62"
    }
}
