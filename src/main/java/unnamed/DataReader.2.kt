package unnamed

import com.apollographql.apollo.api.internal.ResponseReader
import unnamed.MarkPushMessageRecordsAsReadMutation.MarkPushMessageRecordsAsRead

/**
 * Reads the nested mark_push_message_records_as_read object for Data.fromResponse.
 */
object DataReader : (ResponseReader) -> MarkPushMessageRecordsAsRead {
    override fun invoke(reader: ResponseReader): MarkPushMessageRecordsAsRead = MarkPushMessageRecordsAsRead.fromResponse(reader)
}
