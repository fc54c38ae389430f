/*
 * Maps a HermesSyncRequest GraphQL fragment to and from a data class through Apollo's
 * ResponseReader and ResponseWriter. map reads and marshaller writes the four FIELDS entries by
 * shared index, so reordering that array changes which value each position carries in both
 * directions. The sync state travels as a raw enum string through SyncState. Both timestamps
 * travel as the ISO8601DATETIME custom scalar, and the reader's and writer's adapter for that
 * scalar converts them to and from Date.
 */
package app.loan.fragment

import app.filter.ScalarType
import app.filter.SyncState
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import java.util.Date

data class HermesSyncFragment(
    val __typename: String,
    val state: SyncState,
    val createdAt: Date,
    val updatedAt: Date
) {
    fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller.invoke { writer: ResponseWriter ->
            writer.writeString(FIELDS[0], __typename)
            writer.writeString(FIELDS[1], state.rawValue)
            // The cast is needed because writeCustom takes a CustomTypeField. It holds because
            // FIELDS[2] and FIELDS[3] are built with forCustomType.
            writer.writeCustom(FIELDS[2] as ResponseField.CustomTypeField, createdAt)
            writer.writeCustom(FIELDS[3] as ResponseField.CustomTypeField, updatedAt)
        }
    }
    companion object {
        private val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forEnum("state", "state", null, false, null),
                ResponseField.forCustomType("createdAt", "createdAt", null, false, ScalarType.ISO8601DATETIME, null),
                ResponseField.forCustomType("updatedAt", "updatedAt", null, false, ScalarType.ISO8601DATETIME, null)
        )
        private const val QUERY_DOCUMENT: String = "fragment HermesSyncFragment on HermesSyncRequest {\n  __typename\n  state\n  createdAt\n  updatedAt\n}"
        fun map(reader: ResponseReader): HermesSyncFragment {
            val __typename = reader.readString(FIELDS[0])!!
            val state = SyncState.Companion.fromRawValue(reader.readString(FIELDS[1])!!)
            // The Date comes from the custom-type adapter for ISO8601DATETIME. Both timestamps are
            // non-nullable, so !! rejects a missing timestamp.
            val createdAt = reader.readCustomType<Date>(FIELDS[2] as ResponseField.CustomTypeField)!!
            val updatedAt = reader.readCustomType<Date>(FIELDS[3] as ResponseField.CustomTypeField)!!
            return HermesSyncFragment(__typename = __typename, state = state, createdAt = createdAt, updatedAt = updatedAt)
        }
    }
}
