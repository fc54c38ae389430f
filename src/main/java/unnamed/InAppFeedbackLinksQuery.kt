package unnamed

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import okio.ByteString
import app.filter.ScalarType as CustomType

class InAppFeedbackLinksQuery : ApolloQuery<InAppFeedbackLinksQuery.Data, InAppFeedbackLinksQuery.Data, Operation.Variables> {
    class InAppFeedbackLinkAll(
        val __typename: String,
        val id: String?,
        val linkUrl: String?,
        val linkText: String?,
        val pageTitle: String?,
        val showNewPill: Boolean?,
        val enabled: Boolean?
    ) {
        fun marshaller(): n = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(FIELDS[0], __typename)
                // The cast is required because the id entry is built as a custom-type field,
                // unlike the plain string entries around it.
                writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, id)
                writer.writeString(FIELDS[2], linkUrl)
                writer.writeString(FIELDS[3], linkText)
                writer.writeString(FIELDS[4], pageTitle)
                writer.writeBoolean(FIELDS[5], showNewPill)
                writer.writeBoolean(FIELDS[6], enabled)
            }
        }

        /**
         * All seven fields take part. Two items with the same id but different text are therefore
         * unequal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is InAppFeedbackLinkAll) return false
            return __typename == other.__typename &&
                    id == other.id &&
                    linkUrl == other.linkUrl &&
                    linkText == other.linkText &&
                    pageTitle == other.pageTitle &&
                    showNewPill == other.showNewPill &&
                    enabled == other.enabled
        }

        /**
         * Each nullable field counts as 0 when absent. For example, an item with only __typename
         * set hashes to that string's hash times 31 to the sixth power, with overflow wrapping.
         */
        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = 31 * result + (id?.hashCode() ?: 0)
            result = 31 * result + (linkUrl?.hashCode() ?: 0)
            result = 31 * result + (linkText?.hashCode() ?: 0)
            result = 31 * result + (pageTitle?.hashCode() ?: 0)
            result = 31 * result + (showNewPill?.hashCode() ?: 0)
            result = 31 * result + (enabled?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String = "In_app_feedback_link_all(__typename=$__typename, id=$id, link_url=$linkUrl, link_text=$linkText, page_title=$pageTitle, show_new_pill=$showNewPill, enabled=$enabled)"

        companion object {
            /**
             * Index order is relied on by marshaller and map. Only __typename is non-nullable, so
             * every other column may be missing in a response.
             */
            val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forCustomType("id", "id", null, true, CustomType.ID, null),
                ResponseField.forString("link_url", "link_url", null, true, null),
                ResponseField.forString("link_text", "link_text", null, true, null),
                ResponseField.forString("page_title", "page_title", null, true, null),
                ResponseField.forBoolean("show_new_pill", "show_new_pill", null, true, null),
                ResponseField.forBoolean("enabled", "enabled", null, true, null)
            )

            fun map(reader: ResponseReader): InAppFeedbackLinkAll {
                val __typename = reader.readString(FIELDS[0])!!
                // The id is declared with a custom scalar type and read back untyped, so the cast
                // assumes that type arrives as a String or null.
                val id = reader.readCustomType(FIELDS[1] as ResponseField.CustomTypeField) as String?
                val linkUrl = reader.readString(FIELDS[2])
                val linkText = reader.readString(FIELDS[3])
                val pageTitle = reader.readString(FIELDS[4])
                val showNewPill = reader.readBoolean(FIELDS[5])
                val enabled = reader.readBoolean(FIELDS[6])
                return InAppFeedbackLinkAll(
                    __typename,
                    id,
                    linkUrl,
                    linkText,
                    pageTitle,
                    showNewPill,
                    enabled
                )
            }
        }
    }

    class Data(
        val inAppFeedbackLinkAll: List<InAppFeedbackLinkAll>?
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeList(FIELDS[0], inAppFeedbackLinkAll, { list: List<InAppFeedbackLinkAll>?, listItemWriter: ResponseWriter.ListItemWriter ->
                    list?.forEach { 
                        listItemWriter.writeObject(it.marshaller())
                    }
                })
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Data) return false
            return inAppFeedbackLinkAll == other.inAppFeedbackLinkAll
        }

        /**
         * List hashing depends on element order and on each item's hashCode, so the same links in
         * a different order hash differently.
         */
        override fun hashCode(): Int = inAppFeedbackLinkAll?.hashCode() ?: 0

        override fun toString(): String = "Data(in_app_feedback_link_all=$inAppFeedbackLinkAll)"

        companion object {
            val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forList("in_app_feedback_link_all", "in_app_feedback_link_all", null, true, null)
            )

            fun map(reader: ResponseReader): Data {
                // A missing list stays null; every item in a present list must be non-null.
                val inAppFeedbackLinkAll = reader.readList(FIELDS[0]) { reader ->
                    reader.readObject { reader ->
                        InAppFeedbackLinkAll.map(reader)
                    }
                }?.map { value ->
                    value!!
                }
                return Data(inAppFeedbackLinkAll)
            }
        }
    }

    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): i = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = InAppFeedbackLinksResponseParser()

    override fun wrapData(data: Data?): Data? = data

    override fun queryDocument(): String = QUERY_DOCUMENT

    /**
     * The query declares no variables, so a shared empty holder is returned instead of a
     * per-instance one.
     */
    override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES

    override fun name(): OperationName = OPERATION_NAME

    override fun operationId(): String = OPERATION_ID

    companion object {
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            """
      |query InAppFeedbackLinks {
      |  in_app_feedback_link_all {
      |    __typename
      |    id
      |    link_url
      |    link_text
      |    page_title
      |    show_new_pill
      |    enabled
      |  }
      |}
      """.trimMargin()
        )

        /**
         * A fixed identifier for this document text, which must be replaced whenever the query
         * changes.
         */
        val OPERATION_ID: String = "320f5258eeb95a9bdedc17923f5f67a5a3b37c835f8d5029424fc08dce8de9d5"

        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "InAppFeedbackLinks"
        }
    }
}
