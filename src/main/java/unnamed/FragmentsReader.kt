/*
 * Builds a ChatMessageDetails fragment from a reader; Fragments passes it to readFragment.
 */
package unnamed

import com.apollographql.apollo.api.internal.ResponseReader
import fragment.ChatMessageDetails

internal object FragmentsReader : (ResponseReader) -> ChatMessageDetails {

    override fun invoke(reader: ResponseReader): ChatMessageDetails =
        ChatMessageDetails(reader = reader)
}
