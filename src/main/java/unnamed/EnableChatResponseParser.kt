package unnamed

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Delegates to Data.map so the mutation and this parser share one mapping path.
 */
class EnableChatResponseParser : ResponseFieldMapper<EnableChatMutation.Data> {
    override fun map(responseReader: ResponseReader): EnableChatMutation.Data = EnableChatMutation.Data.map(responseReader)
}
