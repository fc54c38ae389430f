/*
 * Defines the InAppFeedbackLinks query, which takes no variables and reads a list of feedback link
 * objects. Responses go through InAppFeedbackLinksResponseParser into Data.map, which builds each
 * list item with InAppFeedbackLinkAll.map; Data.a writes the list back item by item through each
 * item's marshaller. FIELDS arrays are indexed by position on both the read and write side, so
 * their order must match each other and the field order in QUERY_DOCUMENT.
 */
package unnamed

import e4.a.a.h.r
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import e4.a.a.h.v.n
import e4.a.a.h.v.o
import e4.a.a.h.v.p
import okio.ByteString
import type.CustomType
import com.apollographql.apollo.api.OperationName

class InAppFeedbackLinksQuery : e4.a.a.h.p<InAppFeedbackLinksQuery.Data, InAppFeedbackLinksQuery.Data, e4.a.a.h.n.c> {
    /**
     * Only __typename is required; every other property is nullable and is read without !!, so a
     * missing value stays null.
     */
    class InAppFeedbackLinkAll(
        val __typename: String,
        val id: String?,
        val linkUrl: String?,
        val linkText: String?,
        val pageTitle: String?,
        val showNewPill: Boolean?,
        val enabled: Boolean?
    ) {
        /**
         * FIELDS[1] must stay castable to r.d, since both this writer and map cast it and the cast
         * throws ClassCastException otherwise; it is the only entry built with CustomType.ID.
         */
        fun marshaller(): n = object : n {
            override fun a(writer: p) {
                writer.f(FIELDS[0], __typename)
                writer.b(FIELDS[1] as r.d, id)
                writer.f(FIELDS[2], linkUrl)
                writer.f(FIELDS[3], linkText)
                writer.f(FIELDS[4], pageTitle)
                writer.e(FIELDS[5], showNewPill)
                writer.e(FIELDS[6], enabled)
            }
        }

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
         * With every nullable property null and a __typename hash h, the result is 887503681*h,
         * that is 31 to the sixth power times h, wrapping on Int overflow.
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
            val FIELDS: Array<r> = arrayOf(
                r.i("__typename", "__typename", null, false, null),
                r.b("id", "id", null, true, CustomType.ID, null),
                r.i("link_url", "link_url", null, true, null),
                r.i("link_text", "link_text", null, true, null),
                r.i("page_title", "page_title", null, true, null),
                r.a("show_new_pill", "show_new_pill", null, true, null),
                r.a("enabled", "enabled", null, true, null)
            )

            fun map(reader: o): InAppFeedbackLinkAll {
                val __typename = reader.j(FIELDS[0])!!
                // The value read for id is cast to String?, so a non-string value from the reader
                // throws ClassCastException here.
                val id = reader.c(FIELDS[1] as r.d) as String?
                val linkUrl = reader.j(FIELDS[2])
                val linkText = reader.j(FIELDS[3])
                val pageTitle = reader.j(FIELDS[4])
                val showNewPill = reader.h(FIELDS[5])
                val enabled = reader.h(FIELDS[6])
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

    /**
     * A null list means the field was absent; equality and hashing compare the list element by
     * element through InAppFeedbackLinkAll.equals and hashCode.
     */
    class Data(
        val inAppFeedbackLinkAll: List<InAppFeedbackLinkAll>?
    ) : e4.a.a.h.n.b {
        /**
         * The lambda writes nothing when the list is null and otherwise passes each item's
         * marshaller in list order.
         */
        override fun a(): n = object : n {
            override fun a(writer: p) {
                writer.d(FIELDS[0], inAppFeedbackLinkAll, { list: List<InAppFeedbackLinkAll>?, listItemWriter: p.b ->
                    list?.forEach { 
                        listItemWriter.c(it.marshaller())
                    }
                })
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Data) return false
            return inAppFeedbackLinkAll == other.inAppFeedbackLinkAll
        }

        override fun hashCode(): Int = inAppFeedbackLinkAll?.hashCode() ?: 0

        override fun toString(): String = "Data(in_app_feedback_link_all=$inAppFeedbackLinkAll)"

        companion object {
            val FIELDS: Array<r> = arrayOf(
                r.g("in_app_feedback_link_all", "in_app_feedback_link_all", null, true, null)
            )

            /**
             * Items are built one at a time by InAppFeedbackLinkAll.map; a null item makes the !!
             * throw NullPointerException, so the whole Data fails rather than dropping that item.
             */
            fun map(reader: o): Data {
                // A missing list stays null; every item in a present list must be non-null.
                val inAppFeedbackLinkAll = reader.k(FIELDS[0]) { reader ->
                    reader.c { reader ->
                        InAppFeedbackLinkAll.map(reader)
                    }
                }?.map { value ->
                    value!!
                }
                return Data(inAppFeedbackLinkAll)
            }
        }
    }

    /**
     * Hands this operation and the three arguments unchanged to
     * OperationRequestBodyComposer.compose.
     */
    override fun a(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    override fun c(): e4.a.a.h.v.m<Data> = InAppFeedbackLinksResponseParser()

    /**
     * Returns the parsed data unchanged.
     */
    override fun e(data: Data?): Data? = data

    override fun d(): String = QUERY_DOCUMENT

    /**
     * QUERY_DOCUMENT declares no variables, so f() returns e4.a.a.h.n.a_4 instead of building a
     * holder like the optIn one in EnableChatMutation.
     */
    override fun f(): e4.a.a.h.n.c = e4.a.a.h.n.a_4

    override fun name(): OperationName = OPERATION_NAME

    override fun b(): String = OPERATION_ID

    companion object {
        /**
         * Field order in the selection matches InAppFeedbackLinkAll.FIELDS; trimMargin strips up
         * to each leading pipe before minifying.
         */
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

        val OPERATION_ID: String = "320f5258eeb95a9bdedc17923f5f67a5a3b37c835f8d5029424fc08dce8de9d5"

        val OPERATION_NAME: OperationName = object : OperationName {
            // Must equal the operation name in QUERY_DOCUMENT, InAppFeedbackLinks.
            override fun name(): String = "InAppFeedbackLinks"
        }
    }
}
