/*
 * Function object passed to the reader for push_message_record_service; it delegates to
 * PushMessageRecordService.fromResponse, which reads __typename and then the fragment fields.
 */
package unnamed

import e4.a.a.h.v.o
import unnamed.MarkPushMessageRecordsAsReadMutation.PushMessageRecordService

object PushMessageRecordServiceReader : (o) -> MarkPushMessageRecordsAsReadMutation.PushMessageRecordService {
    override fun invoke(reader: o): MarkPushMessageRecordsAsReadMutation.PushMessageRecordService {
        return PushMessageRecordService.fromResponse(reader)
    }
}
