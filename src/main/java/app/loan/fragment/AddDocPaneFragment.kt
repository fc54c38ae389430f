/*
 * Holds one AddDocPane fragment result from a GraphQL response. QUERY_DOCUMENT is the fragment
 * text, and FIELDS describes its four fields in order. invoke and map build an instance from a
 * reader, and marshaller writes it back out.
 */
package app.loan.fragment

import e4.a.a.h.r
import e4.a.a.h.v.n
import e4.a.a.h.v.o

data class AddDocPaneFragment(
    val __typename: String,
    val addDocPaneIcon: String,
    val text: String,
    val action: String
) {
    fun marshaller(): n = n { writer ->
        writer.f(FIELDS[0], __typename)
        writer.f(FIELDS[1], addDocPaneIcon)
        writer.f(FIELDS[2], text)
        writer.f(FIELDS[3], action)
    }

    companion object {
        /** Entry points under the names its callers use */
        val companion: Companion
          get() = this

        /**
         * Wraps the ResponseReader and passes it to invoke.
         */
        fun map(reader: com.apollographql.apollo.api.internal.ResponseReader): AddDocPaneFragment = invoke(e4.a.a.h.v.o.wrap(reader))

        val QUERY_DOCUMENT: String =
            "fragment AddDocPaneFragment on AddDocPane {\n" +
                "  __typename\n" +
                "  addDocPaneIcon: icon\n" +
                "  text\n" +
                "  action\n" +
                "}"

        /**
         * marshaller and invoke read these by position, so they must keep the same order. The
         * response key addDocPaneIcon is read from the schema field icon.
         */
        private val FIELDS: Array<r> = arrayOf(
            r.i("__typename", "__typename", null, false, null),
            r.i("addDocPaneIcon", "icon", null, false, null),
            r.i("text", "text", null, false, null),
            r.i("action", "action", null, false, null)
        )

        /**
         * Every field is required, so a null from the reader throws NullPointerException.
         */
        operator fun invoke(reader: o): AddDocPaneFragment = reader.run {
            AddDocPaneFragment(
                __typename = j(FIELDS[0])!!,
                addDocPaneIcon = j(FIELDS[1])!!,
                text = j(FIELDS[2])!!,
                action = j(FIELDS[3])!!
            )
        }
    }
}
