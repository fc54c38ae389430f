/*
 * Describes the DocumentPortal GraphQL query, with request building, variables and response
 * parsing. The constructor takes four optional Input arguments, and the companion holds the
 * minified query text and the operation name. The overridden methods return these, along with the
 * variables object and a response mapper. Only arguments whose Input is defined become variables.
 * Parsing runs top-down: ResponseMapper calls Data.map, which maps each documentPortal entry with
 * DocumentPortal.map, and that reads __typename and hands the rest to Fragments.map and
 * DocumentPortalItemsFragment. Marshallers walk the same tree back out in the same order.
 */
package unnamed

import app.filter.ScalarType
import app.loan.fragment.DocumentPortalItemsFragment
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ScalarTypeAdapters
import okio.ByteString
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

/**
 * Each argument defaults to e4.a.a.h.k.absent(). equals, hashCode and toString cover all four, so two
 * queries built with the same arguments compare equal.
 */
class DocumentPortalQuery(
        val loanGuid: Input<String> = Input.absent(),
        val loanAppGuid: Input<String> = Input.absent(),
        val appUserGuid: Input<String> = Input.absent(),
        val folderGuid: Input<String> = Input.absent()
) : e4.a.a.h.p<DocumentPortalQuery.Data, DocumentPortalQuery.Data, e4.a.a.h.n.c> {
    companion object {
        /**
         * Minified once, when the companion loads. The text declares loanGuid, loanAppGuid and
         * appUserGuid as ID and folderGuid as String, which is why the variable writer below sends
         * the first three with ScalarType.ID and the last without a scalar type. Every fragment
         * the query spreads is defined in this same text. Aliases such as sliderTitle, bannerTitle
         * and docButtonIcon give those fields response keys distinct from the same-named fields of
         * sibling fragments.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
                "query DocumentPortal(\$loanGuid: ID, \$loanAppGuid: ID, \$appUserGuid: ID, \$folderGuid: String) {\n" +
                "  documentPortal(loanGuid: \$loanGuid, loanAppGuid: \$loanAppGuid, appUserGuid: \$appUserGuid, folderGuid: \$folderGuid) {\n" +
                "    __typename\n" +
                "    ...DocumentPortalItemsFragment\n" +
                "  }\n" +
                "}\n" +
                "fragment DocumentPortalItemsFragment on DocumentPortalItemUnion {\n" +
                "  __typename\n" +
                "  ...SmallButtonFragment\n" +
                "  ...TitleFragment\n" +
                "  ...SpacerFragment\n" +
                "  ...CardSliderFragment\n" +
                "  ...HeroBannerFragment\n" +
                "  ...DocumentCardButtonFragment\n" +
                "}\n" +
                "fragment SmallButtonFragment on SmallButton {\n" +
                "  __typename\n" +
                "  title\n" +
                "  icon\n" +
                "  action\n" +
                "  actionIcon\n" +
                "  wrapInCard\n" +
                "  style\n" +
                "  cardColor\n" +
                "}\n" +
                "fragment TitleFragment on Title {\n" +
                "  __typename\n" +
                "  title\n" +
                "  headingLevel\n" +
                "  count\n" +
                "  countColor\n" +
                "}\n" +
                "fragment SpacerFragment on Spacer {\n" +
                "  __typename\n" +
                "  space\n" +
                "}\n" +
                "fragment CardSliderFragment on CardSlider {\n" +
                "  __typename\n" +
                "  sliderTitle: title {\n" +
                "    __typename\n" +
                "    ...TitleFragment\n" +
                "  }\n" +
                "  cards {\n" +
                "    __typename\n" +
                "    ...CardSliderItemsFragment\n" +
                "  }\n" +
                "}\n" +
                "fragment HeroBannerFragment on HeroBanner {\n" +
                "  __typename\n" +
                "  bannerTitle: title\n" +
                "  subtitle\n" +
                "  image\n" +
                "  fullScreen\n" +
                "  wrapInCard\n" +
                "}\n" +
                "fragment DocumentCardButtonFragment on DocumentCardButton {\n" +
                "  __typename\n" +
                "  docButtonIcon: icon\n" +
                "  docButtonIconColor: iconColor\n" +
                "  title\n" +
                "  docButtonSubtitle: subtitle\n" +
                "  docButtonActionIcon: actionIcon\n" +
                "  documentType\n" +
                "  documentGuid\n" +
                "}\n" +
                "fragment CardSliderItemsFragment on CardSliderCardUnion {\n" +
                "  __typename\n" +
                "  ...DocumentFolderCardFragment\n" +
                "}\n" +
                "fragment DocumentFolderCardFragment on DocumentFolderCard {\n" +
                "  __typename\n" +
                "  title\n" +
                "  subtitle\n" +
                "  image\n" +
                "  guid\n" +
                "}"
        )

        /**
         * A single shared instance whose name matches the operation name declared in
         * QUERY_DOCUMENT.
         */
        private val operation: OperationName = object : OperationName {
            override fun name(): String {
                return "DocumentPortal"
            }
        }
    }

    /**
     * Built once per query object, but both methods read the constructor arguments at call time
     * and check each Input's defined flag. An argument left as Input.absent() is omitted, while
     * one defined with a null value is still emitted, with null.
     */
    @Transient
    private val variables: e4.a.a.h.n.c = object : e4.a.a.h.n.c() {
        // The returned object hands arguments to the writer in declaration order, loanGuid first
        // and folderGuid last.
        override fun b(): e4.a.a.h.v.f {
            return object : e4.a.a.h.v.f {
                override fun a(writer: e4.a.a.h.v.g) {
                    if (loanGuid.defined) {
                        writer.c("loanGuid", ScalarType.ID, loanGuid.value)
                    }
                    if (loanAppGuid.defined) {
                        writer.c("loanAppGuid", ScalarType.ID, loanAppGuid.value)
                    }
                    if (appUserGuid.defined) {
                        writer.c("appUserGuid", ScalarType.ID, appUserGuid.value)
                    }
                    if (folderGuid.defined) {
                        // folderGuid is passed without a scalar type, matching its String
                        // declaration in the query.
                        writer.g("folderGuid", folderGuid.value)
                    }
                }
            }
        }

        // LinkedHashMap keeps the same key order as the writer above. For example, a query built
        // with only folderGuid defined yields a one-entry map holding folderGuid, and a query with
        // all defaults yields an empty map.
        override fun c(): Map<String, Any?> {
            val map = LinkedHashMap<String, Any?>()
            if (loanGuid.defined) {
                map["loanGuid"] = loanGuid.value
            }
            if (loanAppGuid.defined) {
                map["loanAppGuid"] = loanAppGuid.value
            }
            if (appUserGuid.defined) {
                map["appUserGuid"] = appUserGuid.value
            }
            if (folderGuid.defined) {
                map["folderGuid"] = folderGuid.value
            }
            return map
        }
    }

    /**
     * Delegates to Apollo's request body composer, passing this query, both flags and the scalar
     * adapters through unchanged.
     */
    override fun a(firstOption: Boolean, secondOption: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(this, firstOption, secondOption, scalarTypeAdapters)
    }

    /**
     * Creates a new ResponseMapper on every call; the mapper holds no state.
     */
    override fun c(): e4.a.a.h.v.m<Data> {
        return ResponseMapper()
    }

    override fun d(): String {
        return QUERY_DOCUMENT
    }

    override fun f(): e4.a.a.h.n.c {
        return variables
    }

    override fun name(): OperationName {
        return operation
    }

    /**
     * Returns the same constant string for every instance, whatever its arguments.
     */
    override fun b(): String {
        return "93106fd8a7e94d1640f98d379c8b25e2033239c7dad2c638aac7aa219b09d352"
    }

    /**
     * Compares the four Input wrappers with their own equals, in constructor order, and stops at
     * the first mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DocumentPortalQuery) return false
        if (loanGuid != other.loanGuid) return false
        if (loanAppGuid != other.loanAppGuid) return false
        if (appUserGuid != other.appUserGuid) return false
        return folderGuid == other.folderGuid
    }

    override fun hashCode(): Int {
        // Folds the hashes in argument order with a multiplier of 31, letting Int overflow wrap.
        // If each Input hashed to 1, the running result would go 1, 32, 993, 30784.
        var result = loanGuid.hashCode()
        result = (result * 31) + loanAppGuid.hashCode()
        result = (result * 31) + appUserGuid.hashCode()
        result = (result * 31) + folderGuid.hashCode()
        return result
    }

    /**
     * Returns the parsed data unchanged, so the wrapped type and the data type are the same Data.
     */
    override fun e(data: Data): Data = data

    override fun toString(): String {
        return "DocumentPortalQuery(loanGuid=$loanGuid, loanAppGuid=$loanAppGuid, appUserGuid=$appUserGuid, folderGuid=$folderGuid)"
    }

    /**
     * Forwards the reader straight to Data.map.
     */
    class ResponseMapper : e4.a.a.h.v.m<Data> {
        override fun a(responseReader: e4.a.a.h.v.o): Data {
            return Data.map(responseReader)
        }
    }

    /**
     * Root of the parsed response: the documentPortal list, in the order the reader supplies it.
     */
    class Data(
            val documentPortal: List<DocumentPortal>
    ) : e4.a.a.h.n.b {
        companion object {
            /**
             * Describes the single documentPortal field as non-null. Each of the four arguments is
             * passed as a reference to the query variable of the same name, not as a literal
             * value.
             */
            val fields: Array<e4.a.a.h.r> = arrayOf(e4.a.a.h.r.a.g("documentPortal", "documentPortal", mapOf<String, Any>(
                    "loanGuid" to mapOf<String, Any>(
                        "kind" to "Variable",
                        "variableName" to "loanGuid"
                    ),
                    "loanAppGuid" to mapOf<String, Any>(
                        "kind" to "Variable",
                        "variableName" to "loanAppGuid"
                    ),
                    "appUserGuid" to mapOf<String, Any>(
                        "kind" to "Variable",
                        "variableName" to "appUserGuid"
                    ),
                    "folderGuid" to mapOf<String, Any>(
                        "kind" to "Variable",
                        "variableName" to "folderGuid"
                    )
                ), false, null))

            /**
             * Reads the list field and maps each item through DocumentPortal.map. The !! on the
             * list and on every entry means a null list or a null item raises NullPointerException
             * instead of producing partial Data.
             */
            fun map(reader: e4.a.a.h.v.o): Data {
                return Data(
                        reader.k(fields[0]) { itemReader ->
                            itemReader.c { reader2 ->
                                DocumentPortal.map(reader2)
                            }
                        }!!.map { it!! }
                )
            }
        }

        override fun a(): e4.a.a.h.v.n {
            return object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    // Writes the list under the same field descriptor used for reading and hands
                    // each entry's marshaller to the item writer. The null check guards only the
                    // callback parameter, since documentPortal itself is non-null.
                    writer.d(fields[0], documentPortal) { list, listItemWriter ->
                        list?.forEach { listItemWriter.c(it.marshaller()) }
                    }
                }
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Data) return false
            return documentPortal == other.documentPortal
        }

        override fun hashCode(): Int {
            return documentPortal.hashCode()
        }

        override fun toString(): String {
            return "Data(documentPortal=$documentPortal)"
        }
    }

    /**
     * One item of the portal list: its __typename plus the fragment data read from the same
     * object.
     */
    class DocumentPortal(
            val typename: String,
            val fragments: Fragments
    ) {
        companion object {
            val fields: Array<e4.a.a.h.r> = arrayOf(e4.a.a.h.r.a.i("__typename", "__typename", null, false, null), e4.a.a.h.r.a.i("__typename", "__typename", null, false, null))

            /**
             * fields[0] reads __typename, which must be present or !! throws. Fragments.map then
             * reads from this same reader, not a nested one, because the fragment's fields sit on
             * this object.
             */
            fun map(reader: e4.a.a.h.v.o): DocumentPortal {
                return DocumentPortal(
                        reader.j(fields[0])!!,
                        Fragments.map(reader)
                )
            }
        }

        fun marshaller(): e4.a.a.h.v.n {
            return object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    writer.f(fields[0], typename)
                    // Writes __typename first, then lets the fragment write its own fields onto
                    // the same writer, mirroring map.
                    fragments.marshaller().a(writer)
                }
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DocumentPortal) return false
            if (typename != other.typename) return false
            return fragments == other.fragments
        }

        override fun hashCode(): Int {
            return (typename.hashCode() * 31) + fragments.hashCode()
        }

        override fun toString(): String {
            return "DocumentPortal(__typename=$typename, fragments=$fragments)"
        }

        /**
         * Holds the DocumentPortalItemsFragment data for one portal item.
         */
        class Fragments(
                val documentPortalItemsFragment: DocumentPortalItemsFragment
        ) {
            companion object {
                /**
                 * The single descriptor, built from __typename, that map passes to the reader when
                 * reading the fragment.
                 */
                val fields: Array<e4.a.a.h.r> = arrayOf(e4.a.a.h.r.a.e("__typename", "__typename", null))

                /**
                 * The lambda maps the fragment from the reader it is given. The !! turns a null
                 * result into NullPointerException, so every item must yield the fragment.
                 */
                fun map(reader: e4.a.a.h.v.o): Fragments {
                    return Fragments(
                            reader.b(fields[0]) { reader2 ->
                                DocumentPortalItemsFragment.map(reader2)
                            }!!
                    )
                }
            }

            /**
             * Delegates all writing to the fragment's own marshaller; this class writes no field
             * of its own.
             */
            fun marshaller(): e4.a.a.h.v.n {
                return object : e4.a.a.h.v.n {
                    override fun a(writer: e4.a.a.h.v.p) {
                        writer.g(documentPortalItemsFragment.marshaller())
                    }
                }
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Fragments) return false
                return documentPortalItemsFragment == other.documentPortalItemsFragment
            }

            /**
             * Equality and hash both rest only on the fragment, so two Fragments holding equal
             * fragment data compare equal and hash alike.
             */
            override fun hashCode(): Int {
                return documentPortalItemsFragment.hashCode()
            }

            override fun toString(): String {
                return "Fragments(documentPortalItemsFragment=$documentPortalItemsFragment)"
            }
        }
    }
}
