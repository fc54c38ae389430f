/*
 * Defines the calculatorLinks GraphQL query, which fetches calculator links for one servicer GUID,
 * and maps its data in both directions. Request bodies come from OperationRequestBodyComposer,
 * using the minified QUERY_DOCUMENT, the operation name and the variables object, which carries
 * servicerGUID as an ID. Parsing goes through SimpleOperationResponseParser to
 * responseFieldMapper. DataMapper then calls Data.map, which reads each calc_links item via
 * CalcLinkBlockReader and CalcLinkFromReader into CalcLink.map. Writing runs the other way: Data's
 * marshaller passes the list to CalcLinkListWriter, which calls each CalcLink's marshaller.
 * Reading and writing share the FIELDS arrays, so index order decides which field is which.
 */
package unnamed

import com.apollographql.apollo.api.internal.InputFieldWriter
import java.io.IOException
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import okio.ByteString
import type.CustomType

/**
 * Two queries are equal, and hash alike, exactly when their servicerGUID strings match, because
 * servicerGUID is the only state a query holds.
 */
class CalculatorLinksQuery(val servicerGUID: String) : Query<CalculatorLinksQuery.Data, CalculatorLinksQuery.Data, Operation.Variables> {
    /**
     * The overloads without adapters fall back to ScalarTypeAdapters.DEFAULT, and ByteString input
     * is written into a Buffer first, so every parse path ends in SimpleOperationResponseParser.
     */
    override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<CalculatorLinksQuery.Data> =
        com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<CalculatorLinksQuery.Data> =
        parse(okio.Buffer().write(byteString), scalarTypeAdapters)

    override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<CalculatorLinksQuery.Data> =
        parse(source, ScalarTypeAdapters.DEFAULT)

    override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<CalculatorLinksQuery.Data> =
        parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * These shorter overloads pass false for autoPersistQueries and true for withQueryDocument, so
     * the full query text is always sent.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
        com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

    override fun composeRequestBody(): okio.ByteString =
        com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

    /**
     * Built once per query instance, and its backing field is marked transient. It reads
     * servicerGUID from the enclosing query each time it is used.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun marshaller(): InputFieldMarshaller {
            return VariablesMarshaller(this@CalculatorLinksQuery)
        }

        // Returns a new map on each call, holding only servicerGUID under the same name that the
        // document declares as $servicerGUID.
        override fun valueMap(): MutableMap<String, Any> {
            return mutableMapOf<String, Any>().apply {
                put("servicerGUID", servicerGUID)
            }
        }
    }

    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    /**
     * Data is returned unchanged, because this query uses Data as both its data type and its
     * wrapped type.
     */
    override fun wrapData(data: Data?) = data

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = DataMapper()

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun variables(): Operation.Variables = variables

    override fun name(): OperationName = OPERATION_NAME
    override fun operationId(): String = "a74076d3f6bd440b97523f922da6f14141bd7bc26cefaea2ce75e1e7278bfc6a"

    /**
     * calc_links may be null as a whole list, and any element may also be null, matching the
     * nullable list field declared in FIELDS.
     */
    class Data(val calcLinks: List<CalcLink?>?) : Operation.Data {
        /**
         * Writes the list under FIELDS[0] and lets CalcLinkListWriter marshal each element.
         */
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeList(FIELDS[0], calcLinks, CalcLinkListWriter)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Data) return false

            if (calcLinks != other.calcLinks) return false

            return true
        }

        /**
         * A null list hashes to 0, which agrees with equals treating two null lists as equal.
         */
        override fun hashCode() = calcLinks?.hashCode() ?: 0

        override fun toString() = "Data(calc_links=$calcLinks)"

        companion object {
            /**
             * The servicer_guid argument is a Variable reference to servicerGUID rather than a
             * literal, mirroring calc_links(servicer_guid: $servicerGUID) in QUERY_DOCUMENT.
             */
            private val FIELDS = arrayOf(
                ResponseField.forList(
                    "calc_links", "calc_links", mapOf(
                        "servicer_guid" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "servicerGUID"
                        )
                    ), true, null
                )
            )

            fun map(reader: ResponseReader): Data {
                // readList calls CalcLinkBlockReader once per element, and each call reads that
                // element as a nested object.
                val calcLinks = reader.readList(FIELDS[0], CalcLinkBlockReader)
                return Data(
                    calcLinks = calcLinks
                )
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CalculatorLinksQuery) return false

        if (servicerGUID != other.servicerGUID) return false

        return true
    }

    override fun hashCode() = servicerGUID.hashCode()

    override fun toString() = "CalculatorLinksQuery(servicerGUID=$servicerGUID)"

    companion object {
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            "query calculatorLinks(\$servicerGUID: ID!) {\n" +
                    "  calc_links(servicer_guid: \$servicerGUID) {\n" +
                    "    __typename\n" +
                    "    guid\n" +
                    "    url\n" +
                    "    link_text\n" +
                    "    description\n" +
                    "  }\n" +
                    "}"
        )

        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "calculatorLinks"
        }
    }

    /**
     * typename and guid are non-null, and map enforces this with !!, while url, linkText and
     * description may each be null.
     */
    class CalcLink(
        val typename: String,
        val guid: String,
        val url: String?,
        val linkText: String?,
        val description: String?
    ) {
        /**
         * Writes the fields in FIELDS order. guid goes through writeCustom as an ID custom scalar
         * rather than through writeString.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(FIELDS[0], typename)
            writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, guid)
            writer.writeString(FIELDS[2], url)
            writer.writeString(FIELDS[3], linkText)
            writer.writeString(FIELDS[4], description)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CalcLink) return false

            if (typename != other.typename) return false
            if (guid != other.guid) return false
            if (url != other.url) return false
            if (linkText != other.linkText) return false
            if (description != other.description) return false

            return true
        }

        /**
         * Uses a 31-multiplier hash over all five fields in the same order that equals compares
         * them, with each null optional field contributing 0, so equal CalcLinks hash alike.
         */
        override fun hashCode(): Int {
            var result = typename.hashCode()
            result = 31 * result + guid.hashCode()
            result = 31 * result + (url?.hashCode() ?: 0)
            result = 31 * result + (linkText?.hashCode() ?: 0)
            result = 31 * result + (description?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String =
            "Calc_link(__typename=$typename, guid=$guid, url=$url, link_text=$linkText, description=$description)"

        companion object {
            private val builder = ResponseField

            /**
             * The order matters because marshaller and map address fields by index: 0 is
             * __typename, 1 is guid (an ID custom type), 2 is url, 3 is link_text and 4 is
             * description. Only the first two are non-nullable.
             */
            private val FIELDS = arrayOf(
                builder.forString("__typename", "__typename", null, false, null),
                builder.forCustomType("guid", "guid", null, false, CustomType.ID, null),
                builder.forString("url", "url", null, true, null),
                builder.forString("link_text", "link_text", null, true, null),
                builder.forString("description", "description", null, true, null)
            )

            fun map(reader: ResponseReader): CalcLink {
                // The !! throws a NullPointerException if __typename or guid comes back null,
                // since both are declared non-nullable.
                val typename = reader.readString(FIELDS[0])!!
                // The FIELDS entry is cast to CustomTypeField so that guid is read through the ID
                // custom type adapter as a String.
                val guid = reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!
                val url = reader.readString(FIELDS[2])
                val linkText = reader.readString(FIELDS[3])
                val description = reader.readString(FIELDS[4])
                return CalcLink(
                    typename = typename,
                    guid = guid,
                    url = url,
                    linkText = linkText,
                    description = description
                )
            }
        }
    }

    /**
     * Marshals the single servicerGUID variable as an ID custom scalar. The variables object
     * creates a new one on each marshaller() call.
     */
    class VariablesMarshaller(private val query: CalculatorLinksQuery) : InputFieldMarshaller {
        @Throws(IOException::class)
        override fun marshal(writer: InputFieldWriter) {
            writer.writeCustom("servicerGUID", CustomType.ID, query.servicerGUID)
        }
    }
}
