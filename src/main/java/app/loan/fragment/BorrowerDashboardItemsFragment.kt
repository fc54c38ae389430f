/*
 * Converts one object of the GraphQL DashboardDetailsUnion to and from Apollo's response reader
 * and writer. map reads the object's __typename, then passes the same reader to Fragments.map,
 * which tries eleven fragment fields, each guarded by a different type condition. Every fragment
 * whose condition does not match stays null, so which property is set tells the caller which kind
 * of dashboard item arrived. marshaller works the other way, writing __typename and then each
 * fragment's own marshaller in the same fixed order.
 */
package app.loan.fragment

import com.apollographql.apollo.api.internal.b
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter

data class BorrowerDashboardItemsFragment(
    val __typename: String,
    val fragments: Fragments
) {
    /**
     * Builds a write callback that mirrors map: __typename goes out through the first outer field,
     * then Fragments writes whichever fragment is present.
     */
    fun marshaller(): ResponseFieldMarshaller {
        val `$fields` = Companion.fields
        return object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(`$fields`[0], __typename)
                // The fragment marshaller gets the same writer, so fragment fields are written
                // into the current object alongside __typename.
                fragments.marshaller().marshal(writer)
            }
        }
    }

    companion object {
        /** Entry points under the names its callers use */
        fun read(reader: com.apollographql.apollo.api.internal.ResponseReader): BorrowerDashboardItemsFragment = map(reader)

        fun fromReader(reader: com.apollographql.apollo.api.internal.ResponseReader): BorrowerDashboardItemsFragment = map(reader)

        /**
         * As an operator on the companion, this lets callers write
         * BorrowerDashboardItemsFragment(reader) like a constructor call, while still going
         * through map.
         */
        operator fun invoke(reader: com.apollographql.apollo.api.internal.ResponseReader): BorrowerDashboardItemsFragment = map(reader)

        /**
         * GraphQL text of this fragment on DashboardDetailsUnion, spreading the eleven fragments
         * in the same order as the properties of Fragments.
         */
        private val fragmentDefinition: String =
            "fragment BorrowerDashboardItemsFragment on DashboardDetailsUnion {\n" +
            "  __typename\n" +
            "  ...TaskCardFragment\n" +
            "  ...TasklistGroupFragment\n" +
            "  ...ZeroStateCardFragment\n" +
            "  ...SmallButtonFragment\n" +
            "  ...TitleFragment\n" +
            "  ...SpacerFragment\n" +
            "  ...ExpansionPanelFragment\n" +
            "  ...AddDocPaneFragment\n" +
            "  ...FolderHeaderFragment\n" +
            "  ...DocumentFragment\n" +
            "  ...DocumentDraftsFragment\n" +
            "}"

        /**
         * map and marshaller read only index 0, a non-optional string field whose response name
         * and field name are both __typename, with no arguments or conditions.
         */
        private val fields: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("__typename", "__typename", null, false, null)
        )

        fun map(reader: ResponseReader): BorrowerDashboardItemsFragment {
            // readString gives null when the value is absent, and !! then throws
            // NullPointerException, so a response without __typename fails the whole read instead
            // of yielding a partial object.
            val __typename = reader.readString(fields[0])!!
            // The reader is not advanced into a child object, so the fragment fields are read from
            // the same response object that supplied __typename.
            val fragments = Fragments.Companion.map(reader)
            return BorrowerDashboardItemsFragment(__typename, fragments)
        }
    }

    /**
     * One slot per member type of the union. Each slot is read under a distinct type name, so for
     * a single object at most one is non-null. For example, __typename Spacer fills spacerFragment
     * and leaves the other ten null.
     */
    data class Fragments(
        val taskCardFragment: TaskCardFragment?,
        val tasklistGroupFragment: TasklistGroupFragment?,
        val zeroStateCardFragment: ZeroStateCardFragment?,
        val smallButtonFragment: SmallButtonFragment?,
        val titleFragment: TitleFragment?,
        val spacerFragment: SpacerFragment?,
        val expansionPanelFragment: ExpansionPanelFragment?,
        val addDocPaneFragment: AddDocPaneFragment?,
        val folderHeaderFragment: FolderHeaderFragment?,
        val documentFragment: DocumentFragment?,
        val documentDraftsFragment: DocumentDraftsFragment?
    ) {
        /**
         * Writes the slots in constructor order, which is also the order of the fields array and
         * of map, so each value goes back out in the position it was read from.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeFragment(taskCardFragment?.marshaller())
                    writer.writeFragment(tasklistGroupFragment?.marshaller())
                    writer.writeFragment(zeroStateCardFragment?.marshaller())
                    writer.writeFragment(smallButtonFragment?.marshaller())
                    writer.writeFragment(titleFragment?.marshaller())
                    writer.writeFragment(spacerFragment?.marshaller())
                    writer.writeFragment(expansionPanelFragment?.marshaller())
                    writer.writeFragment(addDocPaneFragment?.marshaller())
                    writer.writeFragment(folderHeaderFragment?.marshaller())
                    writer.writeFragment(documentFragment?.marshaller())
                    writer.writeFragment(documentDraftsFragment?.marshaller())
                }
            }
        }

        /**
         * The field at index n pairs with the nth constructor parameter, the nth readFragment in
         * map and the nth writeFragment, so adding a type means changing all three in step. The
         * condition for tasklistGroupFragment names the type TaskGroup.
         */
        companion object {
            // One fragment field per concrete type of the union, each bound to its type name
            private val fields = arrayOf(
                ResponseField.forFragment(
                    "__typename", "__typename",
                    listOf(ResponseField.Condition.typeCondition(arrayOf("TaskCard")))
                ),
                ResponseField.forFragment(
                    "__typename", "__typename",
                    listOf(ResponseField.Condition.typeCondition(arrayOf("TaskGroup")))
                ),
                ResponseField.forFragment(
                    "__typename", "__typename",
                    listOf(ResponseField.Condition.typeCondition(arrayOf("ZeroStateCard")))
                ),
                ResponseField.forFragment(
                    "__typename", "__typename",
                    listOf(ResponseField.Condition.typeCondition(arrayOf("SmallButton")))
                ),
                ResponseField.forFragment(
                    "__typename", "__typename",
                    listOf(ResponseField.Condition.typeCondition(arrayOf("Title")))
                ),
                ResponseField.forFragment(
                    "__typename", "__typename",
                    listOf(ResponseField.Condition.typeCondition(arrayOf("Spacer")))
                ),
                ResponseField.forFragment(
                    "__typename", "__typename",
                    listOf(ResponseField.Condition.typeCondition(arrayOf("ExpansionPanel")))
                ),
                ResponseField.forFragment(
                    "__typename", "__typename",
                    listOf(ResponseField.Condition.typeCondition(arrayOf("AddDocPane")))
                ),
                ResponseField.forFragment(
                    "__typename", "__typename",
                    listOf(ResponseField.Condition.typeCondition(arrayOf("FolderHeader")))
                ),
                ResponseField.forFragment(
                    "__typename", "__typename",
                    listOf(ResponseField.Condition.typeCondition(arrayOf("Document")))
                ),
                ResponseField.forFragment(
                    "__typename", "__typename",
                    listOf(ResponseField.Condition.typeCondition(arrayOf("DocumentDrafts")))
                )
            )

            /**
             * Apollo's readFragment compares the field's type condition with the object's
             * __typename and returns null without running the mapper when they differ. Otherwise
             * the paired Read object builds the fragment from the reader.
             */
            fun map(reader: ResponseReader): Fragments {
                return Fragments(
                    reader.readFragment(fields[0], ReadTaskCardFragment),
                    reader.readFragment(fields[1], ReadTasklistGroupFragment),
                    reader.readFragment(fields[2], ReadZeroStateCardFragment),
                    reader.readFragment(fields[3], ReadSmallButtonFragment),
                    reader.readFragment(fields[4], ReadTitleFragment),
                    reader.readFragment(fields[5], ReadSpacerFragment),
                    reader.readFragment(fields[6], ReadExpansionPanelFragment),
                    reader.readFragment(fields[7], ReadAddDocPaneFragment),
                    reader.readFragment(fields[8], ReadFolderHeaderFragment),
                    reader.readFragment(fields[9], ReadDocumentFragment),
                    reader.readFragment(fields[10], ReadDocumentDraftsFragment)
                )
            }
        }
    }
}
