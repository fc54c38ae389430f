package app.loan.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class AddDocPaneFragment(
    val __typename: String,
    val addDocPaneIcon: String,
    val text: String,
    val action: String
) {
    fun marshaller(): n = ResponseFieldMarshaller { writer ->
        writer.writeString(FIELDS[0], __typename)
        // The order of writes follows FIELDS, which mirrors the selection order in QUERY_DOCUMENT.
        writer.writeString(FIELDS[1], addDocPaneIcon)
        writer.writeString(FIELDS[2], text)
        writer.writeString(FIELDS[3], action)
    }

    companion object {
        val QUERY_DOCUMENT: String =
            "fragment AddDocPaneFragment on AddDocPane {\n" +
                "  __typename\n" +
                "  addDocPaneIcon: icon\n" +
                "  text\n" +
                "  action\n" +
                "}"

        /**
         * Each entry maps a response key to its schema field, for example addDocPaneIcon to icon,
         * matching the alias in QUERY_DOCUMENT.
         */
        private val FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("addDocPaneIcon", "icon", null, false, null),
            ResponseField.forString("text", "text", null, false, null),
            ResponseField.forString("action", "action", null, false, null)
        )

        /**
         * Every field is non-null here, so a missing value throws NullPointerException instead of
         * producing a partial object.
         */
        operator fun invoke(reader: ResponseReader): AddDocPaneFragment = reader.run {
            AddDocPaneFragment(
                __typename = readString(FIELDS[0])!!,
                addDocPaneIcon = readString(FIELDS[1])!!,
                text = readString(FIELDS[2])!!,
                action = readString(FIELDS[3])!!
            )
        }
    }
}
