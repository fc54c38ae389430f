/*
 * Wraps Data.map in Apollo's ResponseFieldMapper so a response reader produces a
 * NotificationSettingsQuery.Data object.
 */
package unnamed

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class DataResponseParser : ResponseFieldMapper<NotificationSettingsQuery.Data> {
    override fun map(responseReader: ResponseReader) = NotificationSettingsQuery.Data.map(responseReader)
}
