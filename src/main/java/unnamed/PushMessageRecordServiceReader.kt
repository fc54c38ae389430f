package unnamed

import com.apollographql.apollo.api.internal.ResponseReader
import unnamed.MarkPushMessageRecordsAsReadMutation.PushMessageRecordService

/**
 * Child reader handed to the response reader for the nested push_message_record_service object.
 */
object PushMessageRecordServiceReader : (ResponseReader) -> MarkPushMessageRecordsAsReadMutation.PushMessageRecordService {
    override fun invoke(reader: ResponseReader): MarkPushMessageRecordsAsReadMutation.PushMessageRecordService {
        return PushMessageRecordService.fromResponse(reader)
    }
}
