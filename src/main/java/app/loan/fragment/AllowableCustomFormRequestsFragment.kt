/*
 * Converts an AllowableCustomFormRequest GraphQL fragment between Apollo's response reader and
 * writer and a Kotlin data class. Both map and marshaller walk the shared FIELDS array by index,
 * so each field's position must stay the same in both and in QUERY_DOCUMENT's selection. The
 * form_type enum crosses the wire as its raw string through DocumentType.fromRawValue and
 * rawValue.
 */
package app.loan.fragment

import app.filter.DocumentType
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter

data class AllowableCustomFormRequestsFragment(
    val __typename: String,
    val form_type: DocumentType,
    val button_label: String
) {
    fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller.invoke { writer: ResponseWriter ->
            writer.writeString(FIELDS[0], __typename)
            // Written as the enum's raw string, which matches the forEnum field that map reads
            // back.
            writer.writeString(FIELDS[1], form_type.rawValue)
            writer.writeString(FIELDS[2], button_label)
        }
    }
    companion object {
        /** Entry points under the names its callers use */
        operator fun invoke(reader: com.apollographql.apollo.api.internal.ResponseReader): AllowableCustomFormRequestsFragment = map(reader)

        private val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forEnum("form_type", "form_type", null, false, null),
                ResponseField.forString("button_label", "button_label", null, false, null)
        )
        private const val QUERY_DOCUMENT: String = "fragment AllowableCustomFormRequestsFragment on AllowableCustomFormRequest {\n  __typename\n  form_type\n  button_label\n}"
        fun map(reader: ResponseReader): AllowableCustomFormRequestsFragment {
            // Every field is declared non-nullable, so a null from the reader makes !! throw a
            // NullPointerException instead of building a partial object.
            val __typename = reader.readString(FIELDS[0])!!
            val formType = DocumentType.Companion.fromRawValue(reader.readString(FIELDS[1])!!)
            val buttonLabel = reader.readString(FIELDS[2])!!
            return AllowableCustomFormRequestsFragment(__typename = __typename, form_type = formType, button_label = buttonLabel)
        }
    }
}
