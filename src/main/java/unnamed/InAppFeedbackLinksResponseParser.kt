package unnamed

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Delegates to Data.map so parsing stays in one place.
 */
class InAppFeedbackLinksResponseParser : ResponseFieldMapper<InAppFeedbackLinksQuery.Data> {
    override fun map(responseReader: ResponseReader): InAppFeedbackLinksQuery.Data = InAppFeedbackLinksQuery.Data.map(responseReader)
}
